package net.briberix.sim.io.resources;

import java.util.LinkedHashMap;

import net.briberix.core.jexl.JexlHelper;
import net.briberix.core.jexl.JexlRuleScript;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.FWSimIOAdapter;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Base of everything that produces a resource cache: resources, transformers and aliases.
 * Header variables with a "key" attribute form the key map: the attribute names the variable of
 * the variable map whose value selects the row, e.g. key="projectid".
 */
public abstract class FWSimInputAdapter extends FWSimIOAdapter {

	/** var map key to header variable name, in header order */
	protected LinkedHashMap<String, String> iKeyMap = new LinkedHashMap<String, String>();
	protected JexlRuleScript iJexlScript;
	private boolean iCacheToDB = false;

	/**
	 * Reads the adapter from its element.
	 *
	 * @param aResourceElement resource, transform or alias element
	 * @param aSession the session
	 * @param aOrderNumber order number
	 */
	protected FWSimInputAdapter(Element aResourceElement, FWSimSession aSession, int aOrderNumber) {
		super(aResourceElement, aSession, aOrderNumber);
		iCacheToDB = Boolean.parseBoolean(aResourceElement.getAttributeValue("cachetodb"));
		if (!StringHelper.isEmpty(iJexlRule)) {
			iJexlScript = JexlHelper.create(iJexlRule);
		}
		Element tHeader = aResourceElement.getChild("header");
		if (tHeader != null) {
			for (FWSimVariable<?> tVar : iHeaderVariables.values()) {
				for (Element tVarElement : tHeader.getChildren()) {
					String tKey = tVarElement.getAttributeValue("key");
					String tID = tVarElement.getAttributeValue("id");
					if (!StringHelper.isEmpty(tKey) && tID != null && (tID.equals(tVar.getFieldName()) || tVar.getName().equals(iName + "." + tID))) {
						iKeyMap.put(tKey, tVar.getName());
						break;
					}
				}
			}
		}
	}

	/**
	 * Creates an adapter without element (forms).
	 *
	 * @param aName name
	 * @param aSession the session
	 * @param aOrderNumber order number
	 */
	protected FWSimInputAdapter(String aName, FWSimSession aSession, int aOrderNumber) {
		super(null, aName, aOrderNumber, null, FREQUENCE.ONCE, null, aSession);
	}

	/**
	 * Copies an adapter and binds it to another interface.
	 *
	 * @param aAdapter source adapter
	 * @param aInterface new interface
	 */
	protected FWSimInputAdapter(FWSimInputAdapter aAdapter, net.briberix.sim.io.interfaces.FWSimInterface<?> aInterface) {
		super(aAdapter, aInterface);
		iKeyMap = new LinkedHashMap<String, String>(aAdapter.iKeyMap);
		iJexlScript = aAdapter.iJexlScript;
		iCacheToDB = aAdapter.iCacheToDB;
	}

	/**
	 * Produces the cache of this adapter for the variable map.
	 *
	 * @param aVarMap variable map of the current project
	 * @return the cache, or null to keep the previous one
	 * @throws MissingSimResourceException if the data cannot be read
	 */
	public abstract FWSimResourceCache getData(FWSimVarMap aVarMap) throws MissingSimResourceException;

	/**
	 * @return var map key to header variable name
	 */
	public LinkedHashMap<String, String> getKeyMap() {
		return iKeyMap;
	}

	/**
	 * @return the script of the rule attribute, or null
	 */
	public JexlRuleScript getJexlScript() {
		return iJexlScript;
	}

	/**
	 * @return true for transformers
	 */
	public boolean isTransformer() {
		return false;
	}

	/**
	 * @return true if rows are also written to the database (attribute cachetodb)
	 */
	public boolean shouldCacheToDB() {
		return iCacheToDB;
	}

	@Override
	public FWSimVariable.CONTENT_TYPE getContentType() {
		return FWSimVariable.CONTENT_TYPE.res;
	}

	/**
	 * Writes the adapter back: the source element with the current header.
	 */
	@Override
	public Element toXML() {
		Element tElement;
		if (iAdapterElement != null) {
			tElement = iAdapterElement.clone();
			tElement.removeChild("header");
		} else {
			tElement = new Element(isTransformer() ? "transform" : "resource");
			tElement.setAttribute("id", iName);
			if (iInterface != null) {
				tElement.setAttribute("interface", iInterface.getName());
			}
			if (iFrequence != null) {
				tElement.setAttribute("frequence", iFrequence.toString());
			}
			if (iJexlRule != null) {
				tElement.setAttribute("rule", iJexlRule);
			}
		}
		tElement.addContent(getHeaderXML());
		return tElement;
	}

	/**
	 * HTML description for the solution documentation.
	 *
	 * @return table cells describing this adapter
	 */
	public String toHTMLTablestring() {
		StringBuilder tFieldBuilder = new StringBuilder();
		for (FWSimVariable<?> tField : this.iHeaderVariables.values()) {
			tFieldBuilder.append(tField.toHTMLTablestring());
		}
		return "<h3>" + this.iName + "</h3><br>\n"
				+ "Class: " + this.getClass().getName() + "<br>\n"
				+ "Interface: " + (this.iInterface == null ? "-" : this.iInterface.getName()) + "<br>\n"
				+ "Frequence: " + this.iFrequence + "<br>\n"
				+ "Keys: " + this.iKeyMap + "<br>\n"
				+ "\t<table class=\"sortable\" style=\"text-align: left; width: 100%;\" border=\"1\" cellpadding=\"1\" cellspacing=\"1\">\n"
				+ "<thead><tr><th>Content Type</th><th>Name</th><th>Description</th><th>Data Type</th><th>Unit</th><th>Min</th><th>Max</th><th>Default</th></tr></thead>\n"
				+ "<tbody>\n" + tFieldBuilder.toString() + "</tbody>\n</table>\n";
	}
}

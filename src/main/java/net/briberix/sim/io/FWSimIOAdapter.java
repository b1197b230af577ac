package net.briberix.sim.io;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;
import net.briberix.sim.util.FWSimVariable.MODE_TYPE;
import net.briberix.sim.util.analytics.FWRuntimeAnalytics;
import net.briberix.sim.util.analytics.ProcessTime;

import org.jdom2.Element;

/**
 * Base of all input (resource) and output adapters. An adapter has a name, an interface it reads
 * from or writes to, a frequence and an ordered header of variables, one per column.
 */
public abstract class FWSimIOAdapter implements FWSimFieldContainer {

	/**
	 * Frequence of reading a resource or writing an output.
	 */
	public enum FREQUENCE {
		DAILY, MONTHLY, YEARLY, ONCE, NON, COMPLEX, BOOLEAN, CAL
	}

	/** ordered header, one variable per column, keyed by the variable name */
	protected LinkedHashMap<String, FWSimVariable<?>> iHeaderVariables = new LinkedHashMap<String, FWSimVariable<?>>();
	protected String iName;
	protected FWSimInterface<?> iInterface;
	protected FREQUENCE iFrequence;
	protected FWSimSession iSession;
	protected int iOrderNumber;
	protected String iJexlRule;
	protected boolean iArrayMode = false;
	protected Element iAdapterElement;
	private ProcessTime iProcessTime;

	/**
	 * Reads the attributes id, interface, frequence and rule and the children of header.
	 *
	 * @param aAdapterElement resource, transform, alias or output element
	 * @param aSession the session owning the solution with the interfaces
	 * @param aOrderNumber order number of this adapter
	 */
	protected FWSimIOAdapter(Element aAdapterElement, FWSimSession aSession, int aOrderNumber) {
		iAdapterElement = aAdapterElement;
		iSession = aSession;
		iOrderNumber = aOrderNumber;
		iName = aAdapterElement.getAttributeValue("id");
		iJexlRule = aAdapterElement.getAttributeValue("rule");
		String tFrequence = aAdapterElement.getAttributeValue("frequence");
		// A missing frequence reads the resource once.
		iFrequence = tFrequence == null || tFrequence.trim().isEmpty() ? FREQUENCE.ONCE : FREQUENCE.valueOf(tFrequence.trim());
		iInterface = findInterface(aSession, aAdapterElement.getAttributeValue("interface"));
		iProcessTime = FWRuntimeAnalytics.getProcessTime(iName);
		readHeader(aAdapterElement);
	}

	/**
	 * Copies an adapter and binds it to another interface. The header map is copied, so changes to
	 * the copy's header leave the source alone.
	 *
	 * @param aAdapter source adapter
	 * @param aInterface new interface
	 */
	protected FWSimIOAdapter(FWSimIOAdapter aAdapter, FWSimInterface<?> aInterface) {
		iAdapterElement = aAdapter.iAdapterElement;
		iSession = aAdapter.iSession;
		iOrderNumber = aAdapter.iOrderNumber;
		iName = aAdapter.iName;
		iJexlRule = aAdapter.iJexlRule;
		iFrequence = aAdapter.iFrequence;
		iArrayMode = aAdapter.iArrayMode;
		iProcessTime = aAdapter.iProcessTime;
		iHeaderVariables = new LinkedHashMap<String, FWSimVariable<?>>(aAdapter.iHeaderVariables);
		iInterface = aInterface;
	}

	/**
	 * Creates an adapter from given parts; the header is read from the element if there is one.
	 *
	 * @param aAdapterElement element with a header, may be null
	 * @param aName name of the adapter
	 * @param aOrderNumber order number
	 * @param aInterface interface to use
	 * @param aFrequence frequence
	 * @param aProcessTime process time collecting the run time; null: the one of the name
	 * @param aSession session, may be null
	 */
	protected FWSimIOAdapter(Element aAdapterElement, String aName, int aOrderNumber, FWSimInterface<?> aInterface, FREQUENCE aFrequence, ProcessTime aProcessTime, FWSimSession aSession) {
		iAdapterElement = aAdapterElement;
		iName = aName;
		iOrderNumber = aOrderNumber;
		iInterface = aInterface;
		iFrequence = aFrequence;
		iSession = aSession;
		iProcessTime = aProcessTime != null ? aProcessTime : FWRuntimeAnalytics.getProcessTime(aName);
		if (aAdapterElement != null) {
			iJexlRule = aAdapterElement.getAttributeValue("rule");
			readHeader(aAdapterElement);
		}
	}

	/**
	 * Looks up the interface of the solution. The default pool is renamed per session
	 * ("simpool" to "simpool_&lt;sessionid&gt;"), so an unsuffixed default name is resolved to it.
	 */
	protected static FWSimInterface<?> findInterface(FWSimSession aSession, String aInterfaceName) {
		if (aSession == null || aInterfaceName == null || aSession.getSolution() == null) {
			return null;
		}
		FWSimInterface<?> tInterface = aSession.getSolution().getInterface(aInterfaceName);
		String tDefaultPool = aSession.getSolution().CONNECTION_POOL_DEFAULT;
		if (tInterface == null && tDefaultPool != null && tDefaultPool.startsWith(aInterfaceName + "_")) {
			tInterface = aSession.getSolution().getInterface(tDefaultPool);
		}
		if (tInterface == null && Logger.isWARN()) {
			Logger.WARN("Interface " + aInterfaceName + " not defined in solution", aSession);
		}
		return tInterface;
	}

	/**
	 * Creates one variable per child of the header element. Outputs get the leading columns
	 * projectid, CURRENT.DATE and simulationid if the header does not name them.
	 */
	private void readHeader(Element aAdapterElement) {
		Element tHeader = aAdapterElement.getChild("header");
		LinkedHashMap<String, FWSimVariable<?>> tHeaderVariables = new LinkedHashMap<String, FWSimVariable<?>>();
		if (tHeader != null) {
			for (Element tVarElement : tHeader.getChildren()) {
				FWSimVariable<?> tVar = FWSimVariable.createSimVariable(tVarElement, this);
				if (tVar == null) {
					continue;
				}
				tHeaderVariables.put(tVar.getName(), tVar);
				if (tVar.isArray()) {
					iArrayMode = true;
				}
			}
		}
		if ("output".equals(aAdapterElement.getName())) {
			addLeadingColumn(FWSimVarMap.PROJECT_ID, "identifier for project", DATA_TYPE.CHAR, tHeaderVariables);
			addLeadingColumn(FWSimVarMap.CURRENT_DATE, "current model date", DATA_TYPE.DATE, tHeaderVariables);
			addLeadingColumn(FWSimVarMap.SIMULATION_ID, "identifier for simulation", DATA_TYPE.CHAR, tHeaderVariables);
		}
		iHeaderVariables.putAll(tHeaderVariables);
	}

	private void addLeadingColumn(String aFieldName, String aDescription, DATA_TYPE aDataType, LinkedHashMap<String, FWSimVariable<?>> aHeaderVariables) {
		for (FWSimVariable<?> tVar : aHeaderVariables.values()) {
			if (aFieldName.equals(tVar.getFieldName())) {
				iHeaderVariables.put(tVar.getName(), tVar);
				aHeaderVariables.remove(tVar.getName());
				return;
			}
		}
		FWSimVariable<?> tVar = FWSimVariable.createOutputSimVariable(aFieldName, aDescription, aFieldName, aDataType, "", null, aFieldName, MODE_TYPE.IGNORE, this);
		iHeaderVariables.put(tVar.getName(), tVar);
	}

	/**
	 * Returns the ordered header.
	 *
	 * @return header variables keyed by name
	 */
	public LinkedHashMap<String, FWSimVariable<?>> getHeaderVariables() {
		return iHeaderVariables;
	}

	@Override
	public HashMap<String, FWSimVariable<?>> getFieldMap() {
		return iHeaderVariables;
	}

	/**
	 * Variables of this adapter for the variable map, keyed by their full name.
	 */
	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {
		return new HashMap<String, FWSimVariable<?>>(iHeaderVariables);
	}

	/**
	 * Returns the interface this adapter works with.
	 *
	 * @return the interface
	 */
	public FWSimInterface<?> getInterface() {
		return iInterface;
	}

	/**
	 * Returns the text of the rule attribute (COMPLEX and BOOLEAN frequences).
	 *
	 * @return the rule or null
	 */
	public String getJexlRule() {
		return iJexlRule;
	}

	/**
	 * True if the header contains array variables.
	 *
	 * @return array mode
	 */
	public boolean isArrayMode() {
		return iArrayMode;
	}

	/**
	 * Adds run time to the process time of this adapter.
	 *
	 * @param aMillis milliseconds
	 */
	public void addProcessTime(long aMillis) {
		iProcessTime.add(aMillis);
	}

	/**
	 * Writes the header as XML.
	 *
	 * @return the header element
	 */
	public Element getHeaderXML() {
		Element tHeader = new Element("header");
		for (FWSimVariable<?> tVar : iHeaderVariables.values()) {
			Element tVarElement = tVar.toXML();
			if (tVarElement != null) {
				tHeader.addContent(tVarElement);
			}
		}
		return tHeader;
	}

	@Override
	public String getName() {
		return iName;
	}

	@Override
	public FREQUENCE getFrequence() {
		return iFrequence;
	}

	@Override
	public int getOrderNumber() {
		return iOrderNumber;
	}

	@Override
	public FWSimVarMap getVarMap() {
		return iSession == null || iSession.getSolution() == null ? null : iSession.getSolution().getVarMap();
	}

	@Override
	public void addVariable(FWSimVariable<?> aVariable) {
		iHeaderVariables.put(aVariable.getName(), aVariable);
	}

	/**
	 * Finds a header variable by full name or by field name; null if there is none.
	 */
	@Override
	public FWSimVariable<?> getVariable(String aName) {
		FWSimVariable<?> tVar = iHeaderVariables.get(aName);
		if (tVar == null) {
			tVar = iHeaderVariables.get(iName + "." + aName);
		}
		return tVar;
	}

	@Override
	public void removeVariable(String aName) {
		iHeaderVariables.remove(aName);
	}

	@Override
	public Collection<FWSimVariable<?>> getOutputVariables() {
		return iHeaderVariables.values();
	}

	@Override
	public Collection<FWSimVariable<?>> getInputVariables() {
		return new ArrayList<FWSimVariable<?>>();
	}

	@Override
	public Element getCreateFormXML() {
		return null;
	}

	@Override
	public Element getEditFormXML(boolean aEnabled) {
		return null;
	}

	@Override
	public void checkCondition(Boolean aResult, String aMessage) {
		if (iSession != null && iSession.getChecker() != null) {
			iSession.getChecker().checkCondition(aResult, aMessage, this);
		}
	}

	@Override
	public boolean isConditionCheck() {
		return iSession != null && iSession.getChecker() != null && iSession.getChecker().isConditionCheck();
	}

	/**
	 * Releases the resources of this adapter. Adapters holding files or connections override it.
	 */
	@Override
	public void finalize() throws Exception {
		// nothing to release
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + ": " + iName;
	}
}

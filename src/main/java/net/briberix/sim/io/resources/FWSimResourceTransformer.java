package net.briberix.sim.io.resources;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import net.briberix.core.FWObservable;
import net.briberix.core.io.ColumnData;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.DuplicateSimFieldException;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Base of transformers: a transform element names its class, optionally a source resource
 * (attribute "source") whose cache it transforms, and the header of its result. Parameters of a
 * transformer (created by createVariables) take their values from child elements of the same
 * name, e.g. &lt;pedotransferfunction&gt;Rawls&lt;/pedotransferfunction&gt;.
 */
public abstract class FWSimResourceTransformer extends FWSimInputAdapter {

	/** parameters of the transformer, keyed by field name */
	protected HashMap<String, FWSimVariable<?>> iFieldMap = new HashMap<String, FWSimVariable<?>>();
	/** id of the source resource */
	protected String iSourceName;
	protected Element iResourceElement;
	/** database pool (attribute "interface", default: the solution's default pool) */
	protected String iPoolName;
	/** number of header columns */
	protected int iFieldcount;
	/** column data of each header column, by 0-based position */
	protected Map<Integer, ColumnData> iIntColumnMap = new HashMap<Integer, ColumnData>();
	private FWSimResourceCache iLastSourceCache;

	/**
	 * Reads the transformer from its element and fills its parameters.
	 *
	 * @param aSession the session
	 * @param aResourceElement transform element
	 * @param aOrderNumber order number
	 */
	protected FWSimResourceTransformer(FWSimSession aSession, Element aResourceElement, Integer aOrderNumber) {
		super(aResourceElement, aSession, aOrderNumber);
		iResourceElement = aResourceElement;
		iSourceName = aResourceElement.getAttributeValue("source");
		iPoolName = aResourceElement.getAttributeValue("interface");
		if (StringHelper.isEmpty(iPoolName)) {
			iPoolName = aSession.getSolution().CONNECTION_POOL_DEFAULT;
		}
		if (iInterface != null) {
			iPoolName = iInterface.getName();
		}
		createVariables();
		for (FWSimVariable<?> tParameter : iFieldMap.values()) {
			String tValue = aResourceElement.getChildTextTrim(tParameter.getFieldName());
			if (tValue == null) {
				tValue = aResourceElement.getAttributeValue(tParameter.getFieldName());
			}
			if (tValue != null) {
				// the value comes from the solution, which may write constants at every check level
				FWSimVariable.setValueAndDefault(tValue, tParameter, aSession.getSolution());
			}
		}
		int tI = 0;
		for (FWSimVariable<?> tVar : iHeaderVariables.values()) {
			iIntColumnMap.put(tI, new ColumnData(0, 0, StringHelper.getAfterDivider(tVar.getName(), "."), null, tVar.getDataType().toString(), true, tI + 1));
			tI++;
		}
		iFieldcount = iHeaderVariables.size();
	}

	/**
	 * Creates an empty transformer (forms).
	 *
	 * @param aSession the session
	 * @param aOrderNumber order number
	 */
	protected FWSimResourceTransformer(FWSimSession aSession, Integer aOrderNumber) {
		super((String) null, aSession, aOrderNumber);
		iName = getClass().getSimpleName();
		createVariables();
	}

	/**
	 * Creates the transformer named by the attribute "class"; the class needs a constructor
	 * (FWSimSession, Element, Integer).
	 *
	 * @param aSession the session
	 * @param aTransformElement transform element
	 * @param aOrderNumber order number
	 * @return the transformer
	 * @throws MissingSimResourceException if the class cannot be created
	 * @throws DuplicateSimFieldException if the id is already used
	 */
	public static FWSimResourceTransformer createResourceTransformer(FWSimSession aSession, Element aTransformElement, int aOrderNumber) throws MissingSimResourceException, DuplicateSimFieldException {
		String tID = aTransformElement.getAttributeValue("id");
		if (aSession.getResourceManager().getResourceCreator(tID) != null) {
			throw new DuplicateSimFieldException("Duplicate Resource " + tID);
		}
		String tClassName = aTransformElement.getAttributeValue("class");
		if (StringHelper.isEmpty(tClassName)) {
			throw new MissingSimResourceException("Transformer without attribute class: " + tID);
		}
		try {
			Class<?> tClass = Class.forName(tClassName);
			Constructor<?> tConstructor = tClass.getConstructor(FWSimSession.class, Element.class, Integer.class);
			return (FWSimResourceTransformer) tConstructor.newInstance(aSession, aTransformElement, Integer.valueOf(aOrderNumber));
		} catch (Exception aException) {
			Logger.ERROR("Transformer could not be created: " + tClassName, aException, FWSimResourceTransformer.class);
			throw new MissingSimResourceException("Transformer could not be created: " + tClassName, aException);
		}
	}

	/**
	 * Parameters of the transformer.
	 */
	@Override
	public abstract HashMap<String, FWSimVariable<?>> createVariables();

	/**
	 * Takes the values of the form.
	 *
	 * @param aObservable form values
	 */
	public abstract void updateFields(FWObservable aObservable);

	/**
	 * True if the cache has to be produced again: always without source resource, otherwise when
	 * the source cache has changed since the last call.
	 *
	 * @param aVarMap variable map of the project
	 * @return true to call getData
	 */
	public boolean isUpdated(FWSimVarMap aVarMap) {
		if (iSourceName == null) {
			return true;
		}
		FWSimResourceCache tSourceCache = aVarMap.getCurrentSession().getResourceManager().getResourceCache(iSourceName);
		boolean tUpdated = tSourceCache != iLastSourceCache;
		iLastSourceCache = tSourceCache;
		return tUpdated;
	}

	/**
	 * Transforms the given source cache. The default takes the source cache of the session.
	 *
	 * @param aVarMap variable map of the project
	 * @param aResourceCache source cache
	 * @return the transformed cache
	 * @throws MissingSimResourceException if data is missing
	 */
	public FWSimResourceCache getData(FWSimVarMap aVarMap, FWSimResourceCache aResourceCache) throws MissingSimResourceException {
		return getData(aVarMap);
	}

	/**
	 * Fills the variable map from the result of getData.
	 *
	 * @param aVarMap variable map
	 */
	public void fillVarMap(FWSimVarMap aVarMap) {
		try {
			FWSimResourceCache tCache = getData(aVarMap);
			if (tCache != null) {
				tCache.fillVarMapFromCache(aVarMap, this);
			}
		} catch (MissingSimResourceException aException) {
			Logger.ERROR("Transformer could not fill the variable map: " + iName, aException, this);
		}
	}

	/**
	 * Sets the interface the transformer reads through.
	 *
	 * @param aInterface the interface
	 */
	public void setInterface(FWSimInterface<?> aInterface) {
		iInterface = aInterface;
	}

	@Override
	public boolean isTransformer() {
		return true;
	}

	/**
	 * Parameters are kept in the field map by field name.
	 */
	@Override
	public void addVariable(FWSimVariable<?> aVariable) {
		iFieldMap.put(aVariable.getFieldName(), aVariable);
	}

	/**
	 * Finds a parameter by field name, then a header variable.
	 */
	@Override
	public FWSimVariable<?> getVariable(String aName) {
		FWSimVariable<?> tVar = iFieldMap.get(aName);
		if (tVar == null) {
			tVar = super.getVariable(aName);
		}
		return tVar;
	}

	@Override
	public void removeVariable(String aName) {
		if (iFieldMap.remove(aName) == null) {
			super.removeVariable(aName);
		}
	}
}

/*
 * Keeps the variables of one simulation control container in the session's shared control map,
 * under keys that start with the container name and a dot, and reads its input, cal and constraint
 * settings from an XML element. The protected constructor takes the control cache and the
 * solution's variable map from the session, copies the given field map, and stores the result of
 * createVariables in the control map. readInputCalAndConstraint depends on the element and maps
 * set there. Lookups and writes by plain key become "name.key", so the container name must match
 * the prefix the variables were stored with.
 */
package net.briberix.sim.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.briberix.core.jexl.JexlHelper;
import net.briberix.core.jexl.JexlRuleScript;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.SimFieldMissingException;
import net.briberix.sim.io.FWSimIOAdapter;
import net.briberix.sim.util.FWSimCalibrationVariable;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.analytics.FWRuntimeAnalytics;
import net.briberix.sim.util.analytics.ProcessTime;

import org.jdom2.Element;

public abstract class FWSimulationControlContainer implements FWSimFieldContainer
{
	protected String					iName;
	protected FWSimulationControlCache	iCache;
	/** map with all control variables cached in the control cache */
	protected FWSimVarMap				iControlMap;
	/** simulation map of the current simulation */
	protected FWSimVarMap				iSimulationMap;

	protected LinkedHashMap<String, FWSimVariable<?>>	iFieldMap	= new LinkedHashMap<String, FWSimVariable<?>>();
	protected HashMap<String, String>		iInputMap;
	protected Element						iContainerElement;
	protected LinkedHashMap<String, FWSimVariable<?>>	iInputs	= new LinkedHashMap<String, FWSimVariable<?>>();
	protected HashMap<String, FWSimCalibrationVariable<?>>	iCals	= new HashMap<String, FWSimCalibrationVariable<?>>();
	protected HashMap<String, FWSimVariable<?>>				iParams	= new HashMap<String, FWSimVariable<?>>();
	protected FWSimSession								iSession;

	protected Constraint	iConstraint				= null;
	private ProcessTime		iProcessTime;

	/**
	 * Sets only the name, taken from the class name; the element, cache and maps stay null, so the
	 * reading, lookup and constraint methods need an instance built by the protected constructor.
	 */
	public FWSimulationControlContainer()
	{
		iSession = null;
		iName = this.getClass().getSimpleName();
	}

	protected FWSimulationControlContainer(Element aContainerElement, FWSimSession aSession,
			HashMap<String, FWSimVariable<?>> aFieldMap)
	{
		iContainerElement = aContainerElement;
		iSession = aSession;
		iCache = iSession.getControlCache();
		iControlMap = iCache.getControlMap();
		iSimulationMap = iSession.getSolution().getVarMap();
		// Without an element the name is "Default"; otherwise it is the id attribute, which is
		// null when that attribute is absent. Every key built later starts with this name.
		iName = (iContainerElement == null) ? "Default" : iContainerElement.getAttributeValue("id");
		if (aFieldMap != null)
		{
			iFieldMap.putAll(aFieldMap);
		}
		iControlMap.putAllVariables(createVariables());
		iProcessTime = FWRuntimeAnalytics.getProcessTime("SESSION_CONTAINER");
	}

	/**
	 * An input with a source attribute is bound to that variable of the simulation map. Without
	 * one, its trimmed text sets the value and default of the registered variable "name.id". If no
	 * such variable is registered, a new cal variable is made from the datatype attribute.
	 */
	protected void readInputCalAndConstraint()
	{
		for (Object tInputVar : iContainerElement.getChildren("input")) 
		{
			Element tInputElement = (Element) tInputVar;
			String tID = tInputElement.getAttributeValue("id");
			String tSource = tInputElement.getAttributeValue("source");
			String tValueText = tInputElement.getTextTrim();
			if(tSource!=null)
			{
				// The key is "name.id", while the stored object is the simulation variable itself.
				iInputs.put(this.getName() + "." + tID, iSimulationMap
						.getSimVariable(tSource));
			} else {
				if (iControlMap.hasSimVariable(iName + "." + tID))
				{
					FWSimVariable<?> tInputVariable = iControlMap.getSimVariable(iName + "."
							+ tID);
					FWSimVariable.setValueAndDefault(tValueText, tInputVariable, this);
					iInputs.put(tInputVariable.getName(), tInputVariable);
				} else {
					if (Logger.isWARN()) Logger.WARN("Reading value that is not registered in " + iName + ": " + tID, this);
					// Enum valueOf throws IllegalArgumentException for an unknown datatype and
					// NullPointerException when the attribute is missing.
					FWSimVariable.DATA_TYPE tDataType = FWSimVariable.DATA_TYPE.valueOf(tInputElement
							.getAttributeValue("datatype"));
					FWSimVariable<?> tInputVariable = FWSimVariable
							.createSimVariable(
									tID,
									tInputElement.getAttributeValue("description"),
									tDataType,
									FWSimVariable.CONTENT_TYPE.cal,
									null, null, null,
									FWSimVariable.transformDataType(tValueText,
											tDataType), this);
					tInputVariable.setDefaultValue();
					iInputs.put(tInputVariable.getName(), tInputVariable);
				}
			}
		}

		// Inputs reach the control map before the cal children are parsed with that map. Sourced
		// inputs are keyed "name.id"; the others use the variable's own name.
		iControlMap.putAllVariables(iInputs);
		/** first we analyze the CAL entries */

		for (Object tCalVar : iContainerElement.getChildren("cal")) 
		{
			Element tInputElement = (Element) tCalVar;
			FWSimCalibrationVariable<?> tFwSimVariable = FWSimCalibrationVariable
					.createSimVariable(tInputElement, this, iControlMap);
			// Outside FWSimulationIterator instances, a cal with an empty rule is skipped with a
			// warning and never registered. Iterator cals are kept even without a rule.
			if (!(this instanceof FWSimulationIterator))
			{
				if(StringHelper.isEmpty(tFwSimVariable.getRule())) 
				{
					if (Logger.isWARN())
						Logger.WARN("No target given in SimulationGenerator", this);					
					continue;
				}
			}
			
			// Each kept cal goes into iCals and the field map under its name, and the variables it
			// creates are added to the control map.
			iCals.put(tFwSimVariable.getName(), tFwSimVariable);
			HashMap<String, FWSimVariable<?>> tCreatedVariables = tFwSimVariable
					.createVariables();
			iFieldMap.put(tFwSimVariable.getName(), tFwSimVariable);
			iControlMap.putAllVariables(tCreatedVariables);
		}
		Element tConstraintElement = iContainerElement.getChild("constraint");
		if (tConstraintElement != null)
		{
			// Only in GLOBAL calibration mode are the rule's parameters checked against the keys
			// of the cache field map before the constraint is built.
			if(iCache.getCalibrationMode()==FWSimSession.CALIBRATION_MODE.GLOBAL)
			{
				// with a global calibration we check if all parameters of the rule are present in the cache's field map
				iSession.getChecker().checkParametersInScript(null, iCache.getFieldMap().keySet(), tConstraintElement.getAttributeValue("rule"), this);
			}
			iConstraint = new Constraint(tConstraintElement.getAttributeValue("rule"), tConstraintElement.getAttributeValue("description"));	
		}
			
	}

	protected abstract void init();

	public int getOrderNumber()
	{
		return 0;
	}

	public net.briberix.sim.util.FWSimVariable.CONTENT_TYPE getContentType()
	{
		return FWSimVariable.CONTENT_TYPE.sys;
	}

	public void addVariable(FWSimVariable<?> aVariable)
	{
		iFieldMap.put(aVariable.getName(), aVariable);
	}

	/**
	 * Without a constraint every variable map passes; otherwise the rule decides, with aDefault as
	 * the fallback.
	 */
	protected boolean evaluate(FWSimVarMap aVarMap, Boolean aDefault)
	{
		if (iConstraint != null)
		{
			return iConstraint.evaluate(aVarMap, aDefault);
		}
		return true;
	}
	
	/**
	 * For example, in a container named "Gen", "rate" is read as "Gen.rate", while "CURRENT.x" and
	 * "Other.x" are used as given, the latter with a warning.
	 */
	@Override
	public FWSimVariable<?> getVariable(String aKey) throws SimFieldMissingException
	{
		FWSimVariable<?> tSimVariable = null;
		// a CURRENT. prefix means the current session; other keys with a '.' are unexpected,
		// plain keys are looked up in this container's name space
		if(aKey.startsWith("CURRENT."))
		{
			tSimVariable = iControlMap.getSimVariable(aKey);
		} else if (aKey.contains(".")) {
			if (Logger.isWARN()) Logger.WARN("Field requested with '.': "+aKey, this);
			tSimVariable = iControlMap.getSimVariable(aKey);
		} else {
			tSimVariable = iControlMap.getSimVariable(this.getName() + "." + aKey);
		}
		return tSimVariable;
	}

	/**
	 * Unlike getVariable, the key is always prefixed, so "CURRENT.x" would become "Gen.CURRENT.x"
	 * in a container named "Gen".
	 */
	public void setPropertyValue(String aKey, Object aValue) throws SimFieldMissingException
	{
		FWSimVariable.setValue(aValue, iControlMap.getSimVariable(this.getName()+"."+aKey), this);
	}
	@Override
	public void removeVariable(String aID)
	{
		iFieldMap.remove(aID);
	}

	public String getName()
	{
		return iName;
	}

	/**
	 * Both lists keep the field map's insertion order, because that map is a LinkedHashMap.
	 */
	public ArrayList<FWSimVariable<?>> getInputVariables()
	{
		ArrayList<FWSimVariable<?>> tVarList = new ArrayList<FWSimVariable<?>>();
		for (FWSimVariable<?> tVariable : getFieldMap().values())
		{
			if (tVariable.isInputContent()) tVarList.add(tVariable);
		}
		return tVarList;
	}

	public ArrayList<FWSimVariable<?>> getOutputVariables()
	{
		ArrayList<FWSimVariable<?>> tVarList = new ArrayList<FWSimVariable<?>>();
		for (FWSimVariable<?> tVariable : getFieldMap().values())
		{
			if (tVariable.isOutputContent()) tVarList.add(tVariable);
		}
		return tVarList;
	}

	/**
	 * Adds to the shared "SESSION_CONTAINER" process time, which only the protected constructor
	 * fetches.
	 */
	public void addProcessTime(long aProcessTime)
	{
		iProcessTime.add(aProcessTime);
	}
	
	@Override
	public HashMap<String, FWSimVariable<?>> getFieldMap()
	{
		return iFieldMap;
	}
	@Override
	public FWSimVarMap getVarMap()
	{
		return iSimulationMap;
	}

	private class Constraint
	{
		private String			iDescription;
		private String			iRule;
		private JexlRuleScript	iJexlScript;

		Constraint(String aRule, String aDescription)
		{
			iDescription = aDescription;
			iRule = aRule;
		}

		boolean evaluate(FWSimVarMap aVarMap, Boolean aDefault)
		{
			// The script is compiled on the first evaluation and then reused. A Boolean result is
			// returned as is; null or any other type gives aDefault, and an exception logs a
			// warning and also gives aDefault.
			if (iJexlScript == null) iJexlScript = JexlHelper.create(iRule);
			try
			{
				Object tResult = iJexlScript.evaluate(aVarMap);
				return ((tResult == null) || !(tResult instanceof Boolean)) ? aDefault : ((Boolean) tResult).booleanValue();
			} catch (Exception aException) {
				Logger.WARN("Problems evaluating Rule: " + iRule.toString(), aException, this);
				return aDefault;
			}
		}

		private String getDescription()
		{
			return iDescription;
		}

		private String getRule()
		{
			return iRule.toString();
		}

		public String toString()
		{
			StringBuilder buf = new StringBuilder("Constraint for simulation filtering: ");
			buf.append(iRule);
			return buf.toString();
		}
	}

	
	@Override
	public void checkCondition(Boolean aCheckResult, String aMessage)
	{
		// The checker comes from the session reached through the simulation variable map, not from
		// iSession.
		this.getVarMap().getCurrentSession().getChecker().checkCondition(aCheckResult, aMessage, this);
	}
	
	@Override
	public boolean isConditionCheck()
	{
		return this.getVarMap().getCurrentSession().getChecker().isConditionCheck();
	}
	
	/**
	 * This and the three methods below return null in this class.
	 */
	@Override
	public Element toXML()
	{
		return null;
	}

	@Override
	public Element getCreateFormXML()
	{
		return null;
	}

	@Override
	public Element getEditFormXML(boolean aEnabled)
	{
		return null;
	}

	@Override
	public FWSimIOAdapter.FREQUENCE getFrequence() 
	{
		return null;
	}

	
}

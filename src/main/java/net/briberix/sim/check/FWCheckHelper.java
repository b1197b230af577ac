/*
 * Applies consistency checks to simulation variable writes, script parameters, resources and user
 * conditions, with the current CHECK_LEVEL deciding what each check does. CUSTOM passes the call
 * to a checker created by reflection from a class name. STRICT throws on a failed check. INTENSE
 * logs a warning, records the finding and corrects or rejects the write. LAZY logs and records but
 * lets the write through, and OFF skips the checks. Each finding becomes one tab-separated row in
 * CheckResult.csv in the engine output directory; that writer is opened on the first finding and
 * closed in finalize.
 */
package net.briberix.sim.check;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.FWSimSolution;
import net.briberix.sim.components.DefaultManagement;
import net.briberix.sim.components.FWSimpleSimComponent;
import net.briberix.sim.control.FWSimulationControlContainer;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.exceptions.SimLinkInvalidException;
import net.briberix.sim.exceptions.SimValueOutOfRangeException;
import net.briberix.sim.io.resources.FWSimInputAdapter;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.io.resources.FWSimResourceTransformer;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimHelper;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

public class FWCheckHelper {
	/**
	 * Read on every check call, so a change through setCheckLevel applies to the next call.
	 */
	private CHECK_LEVEL iCheckLevel;
	/**
	 * Set only when the level given to the constructor is CUSTOM, and null otherwise.
	 */
	private final FWChecker iChecker;
	/**
	 * Stays null until outputCheckResult records its first finding.
	 */
	private Writer iCheckWriter=null;
	private FWSimSession iSession;
	/**
	 * Reused to assemble each CSV row and cleared after every write.
	 */
	private StringBuffer iBufferWorker=new StringBuffer();
	/**
	 * The first simulation ID seen by checkOnlyMode in ONLY mode; later IDs are compared to it.
	 */
	private String iSimulationID;
	/**
	 * The first project ID seen by checkResource; later var maps must carry the same ID.
	 */
	private String iProjectID;

	/**
	 * Some methods have no branch for a level and then fall back to their default result. For
	 * example, checkLimits returns the value unchanged under OFF and ONLY.
	 */
	public static enum CHECK_LEVEL {
		CUSTOM, STRICT, INTENSE, LAZY, OFF, ONLY;
	}
	
	/**
	 * The checker is created once, here. setCheckLevel changes only the level and keeps this
	 * checker.
	 */
	public FWCheckHelper(CHECK_LEVEL aLevel, String aCustomCheckerClassName, FWSimSession aSession) {
		iCheckLevel=aLevel;
		iSession=aSession;
		if (iCheckLevel==CHECK_LEVEL.CUSTOM)
			iChecker=instanciateChecker(aCustomCheckerClassName);
		else
			iChecker=null;
	}

	/**
	 * Returns null if the class is abstract or if loading or instantiating it fails. Failures are
	 * logged, not thrown. The cast to Class<FWChecker> is unchecked, so a class of another type
	 * only shows up when the object is used.
	 */
	private FWChecker instanciateChecker(String aCustomCheckerClassName) {
		FWChecker tChecker=null;
		try {
			@SuppressWarnings("unchecked")
			Class<FWChecker> tClass=(Class<FWChecker>)Class.forName(aCustomCheckerClassName);
			if (Modifier.isAbstract(tClass.getModifiers()))
				return null;
			tChecker=tClass.newInstance();
		}
		catch (Exception aException) {
			if (Logger.isERROR()) Logger.ERROR(new StringBuilder("Instantiation not possible: ").append(aCustomCheckerClassName).toString(), aException, this);
		}

		return tChecker;
	}

	public CHECK_LEVEL getCheckLevel() {
		return iCheckLevel;
	}

	public void setCheckLevel(CHECK_LEVEL aCheckLevel) {
		iCheckLevel=aCheckLevel;
	}

	/**
	 * Returns the value the caller should store. The max bound is tested before the min, and a
	 * null bound is not checked. Example with value 12, min 0, max 10: STRICT throws, INTENSE
	 * warns and returns 10, and LAZY warns but returns 12.
	 */
	public Number checkLimits(FWSimVariable<?> aSource, Number aValue,  Number aMin, Number aMax) throws SimValueOutOfRangeException {
		Number tValue=aValue;
		
		switch (iCheckLevel) {
		case CUSTOM: return iChecker.checkLimits(aSource, aValue, aMin, aMax);
		case STRICT:
			if (aMax!=null && tValue.doubleValue()>aMax.doubleValue())
				tValue=aMax;
			else if (aMin!=null && tValue.doubleValue()<aMin.doubleValue())
				tValue=aMin;
			// The identity comparison is true only when tValue was replaced by one of the bounds
			// above.
			if (tValue!=aValue)
				throw new SimValueOutOfRangeException(new StringBuilder("Value exceeds limits in: ").append(aSource)
				.append(" Value/Min/Max: ").append(aValue).append("/").append(aMin).append("/").append(aMax).toString());
			break;
		
		case INTENSE:
			if (aMax!=null && tValue.doubleValue()>aMax.doubleValue())
				tValue=aMax;
			else if (aMin!=null && tValue.doubleValue()<aMin.doubleValue())
				tValue=aMin;
			if (tValue!=aValue) {
				if (Logger.isWARN()) Logger.WARN(new StringBuilder("Value replaced by given Min/Max limit in: ").append(aSource)
						.append(" Value/Min/Max: ").append(aValue).append("/").append(aMin).append("/").append(aMax).toString(), this);
				// Records the original value rather than the clamped one, so the CSV shows what
				// was attempted.
				outputCheckResult("checkLimits", aSource.getVarMap().getProjectID(), aSource.getVarMap().getSimulationID(), 
						aSource.getVarMap().getCurrentDateString(), aSource.getName(), ""+aValue, ""+aMin, ""+aMax);
			}
			break;

		case LAZY: 
			// LAZY never clamps, so a value within the bounds returns at once and one outside them
			// is reported but returned as given.
			if (!((aMax!=null && tValue.doubleValue()>aMax.doubleValue()) || (aMin!=null && tValue.doubleValue()<aMin.doubleValue())))
				return tValue;
			
			if (Logger.isWARN()) Logger.WARN(new StringBuilder("Value exceeds limits in: ").append(aSource)
					.append(" Value/Min/Max: ").append(tValue).append("/").append(aMin).append("/").append(aMax).toString(), this);
			outputCheckResult("checkLimits", aSource.getVarMap().getProjectID(), aSource.getVarMap().getSimulationID(), 
					aSource.getVarMap().getCurrentDateString(), aSource.getName(), ""+aValue, ""+aMin, ""+aMax);
			break;
		default:
			break;
		}
		
		return tValue;
	}

	/**
	 * A write is accepted if either container is a FWSimSolution, if the source is a
	 * FWSimulationControlContainer, or if both containers have the same name. Writing from the
	 * owning container itself short-circuits to true.
	 */
	public boolean checkSource(FWSimVariable<?> aTarget, FWSimFieldContainer aSimFieldContainer, FWSimFieldContainer aSource) throws SimLinkInvalidException {
		if (aSimFieldContainer==aSource)
			return true;
		
		try {
			switch (iCheckLevel) {
			case CUSTOM: return iChecker.checkSource(aTarget, aSimFieldContainer, aSource);
			
			case STRICT:
				if ((!(aSource instanceof FWSimSolution) && !(aSimFieldContainer instanceof FWSimSolution)) && !(aSource instanceof FWSimulationControlContainer) 
						&& !(aSimFieldContainer.getName().equals(aSource.getName()))) 
					throw new SimLinkInvalidException(new StringBuilder("Values in ").append(aTarget.getName())
							.append(" should only be written within owning SimComponent: ").append(aSimFieldContainer.getName())
							.append(" instead of ").append(aSource.getName()).toString());
				return true;
								
				
			case INTENSE:
				if ((!(aSource instanceof FWSimSolution) && !(aSimFieldContainer instanceof FWSimSolution)) && !(aSource instanceof FWSimulationControlContainer) 
						&& !(aSimFieldContainer.getName().equals(aSource.getName()))) {
					if (Logger.isWARN()) Logger.WARN(new StringBuilder("Values in ").append(aTarget.getName())
						.append(" should only be written within owning SimComponent: ").append(aSimFieldContainer.getName())
						.append(" instead of ").append(aSource.getName()).toString(), this);
					outputCheckResult("checkSource", aTarget.getVarMap().getProjectID(), aTarget.getVarMap().getSimulationID(), 
							aTarget.getVarMap().getCurrentDateString(), aTarget.getName(), aSource.getName(), aSimFieldContainer.getName());
					// Only INTENSE turns a failed check into false; LAZY reports it and still
					// returns true.
					return false;
				}
				return true;
				
			case LAZY:
				if ((!(aSource instanceof FWSimSolution) && !(aSimFieldContainer instanceof FWSimSolution)) && !(aSource instanceof FWSimulationControlContainer) 
							&& !(aSimFieldContainer.getName().equals(aSource.getName()))) {
					if (Logger.isWARN()) Logger.WARN(new StringBuilder("Values in ").append(aTarget.getName())
							.append(" should only be written within owning SimComponent: ").append(aSimFieldContainer.getName())
							.append(" instead of ").append(aSource.getName()).toString(), this);
					outputCheckResult("checkSource", aTarget.getVarMap().getProjectID(), aTarget.getVarMap().getSimulationID(), 
							aTarget.getVarMap().getCurrentDateString(), aTarget.getName(), aSource.getName(), aSimFieldContainer.getName());
				}
				
				return true;
			}
		}
		catch (Exception aException) {
			Logger.ERROR(new StringBuilder("Error checking Solution in setValue(").append(aTarget).append(")").toString(), aException, this);
		}

		// Reached by OFF and ONLY, which have no branch in the switch, and after a logged
		// exception.
		return true;
	}

	/**
	 * OFF and a null source both accept at once. Otherwise the allowed writer depends on the
	 * content type: var, dyn, constant and input allow solutions, control containers and simple
	 * components. privat allows only the container whose name matches the target's recorded
	 * source. sys allows solutions and control containers, and mgm allows only DefaultManagement.
	 */
	public boolean checkWriteProtectionOnContentType(FWSimVariable<?> aTarget, FWSimVariable.CONTENT_TYPE aContentType, FWSimFieldContainer aSource) throws SimLinkInvalidException {
		if (iCheckLevel==CHECK_LEVEL.OFF)
			return true;
		
		if (aSource==null)
			return true;
		
		if (iCheckLevel==CHECK_LEVEL.CUSTOM)
			return iChecker.checkWriteProtectionOnContentType(aTarget, aContentType, aSource);
		
		
		boolean tResult=true;

		switch (aContentType) {
		case var:
		case dyn:
		case constant:
		case input:
			if ((!(aSource instanceof FWSimSolution) && !(aSource instanceof FWSimulationControlContainer)) && !(aSource instanceof FWSimpleSimComponent)) 
				tResult=false;
			break;
		case privat:
			// A target without a recorded source rejects every writer for private content.
			if (aTarget.getSource()==null || !aTarget.getSource().getName().equals(aSource.getName()))
				tResult=false;
			break;
		case sys:
			if ((!(aSource instanceof FWSimSolution) && !(aSource instanceof FWSimulationControlContainer)))
				tResult=false;
			break;
		case mgm: 
			if (!(aSource instanceof DefaultManagement))
				tResult=false;
			break;
		}

		if (tResult==true) 
			return true;
		
		// Under ONLY there is no branch, so a broken rule returns false without a warning or a CSV
		// row.
		switch (iCheckLevel) {
		case STRICT: 
			throw new SimLinkInvalidException(new StringBuilder("Values in ").append(aTarget.getName())
					.append(" break the write protection rule: ").append(aTarget.getContentType()).append(" from ")
					.append(aSource.getName()).toString());
		case INTENSE:
			if (Logger.isWARN()) Logger.WARN(new StringBuilder("Values in ").append(aTarget.getName())
					.append(" break the write protection rule: ").append(aTarget.getContentType()).append(" from ")
					.append(aSource.getName()).toString(), this);
			outputCheckResult("checkWriteProtectionOnContentType", aTarget.getVarMap().getProjectID(), aTarget.getVarMap().getSimulationID(), 
					aTarget.getVarMap().getCurrentDateString(), aTarget.getName(), ""+aTarget.getContentType(), aSource.getName());
			break;
		case LAZY:
			if (Logger.isWARN()) Logger.WARN(new StringBuilder("Values in ").append(aTarget.getName())
					.append(" break the write protection rule: ").append(aTarget.getContentType()).append(" from ")
					.append(aSource.getName()).toString(), this);
			outputCheckResult("checkWriteProtectionOnContentType", aTarget.getVarMap().getProjectID(), aTarget.getVarMap().getSimulationID(), 
					aTarget.getVarMap().getCurrentDateString(), aTarget.getName(), ""+aTarget.getContentType(), aSource.getName());
			// LAZY reports the breach but still lets the write go through.
			tResult=true;
			break;
		}
		
		return tResult;
	}

	/**
	 * Loads the data of each adapter into aResourcesCacheMap, keyed by adapter name, so a later
	 * adapter with the same name replaces the earlier entry. Transformers and the adapter named
	 * PROJECT_DATA are skipped. A missing resource is logged and recorded, and the loop goes on
	 * with the next adapter.
	 */
	public boolean checkResource(Map<String,FWSimInputAdapter> aResourceCreators, FWSimVarMap aVarMap, Map<String,FWSimResourceCache> aResourcesCacheMap) {
		for (FWSimInputAdapter tAdapter: aResourceCreators.values()) {
			try {
				if (!((tAdapter instanceof FWSimResourceTransformer)) && !tAdapter.getName().equals("PROJECT_DATA")) {
					FWSimResourceCache tCache=tAdapter.getData(aVarMap);
					aResourcesCacheMap.put(tAdapter.getName(), tCache);
				}
			}
			catch (MissingSimResourceException aException) {
				outputCheckResult("Resource Missing", aVarMap.getProjectID(), aVarMap.getSimulationID(), 
						""+tAdapter.getInterface().getInterfaceType(), tAdapter.getName(),aException.getMessage());
				Logger.ERROR("Missing or bad Resource ", aException, this);
			}
		}
		
		// The first call fixes the project ID. A later var map from another project returns false,
		// though its resources have already been loaded above.
		if (iProjectID==null || iProjectID.equals(aVarMap.getProjectID())) {
			iProjectID=aVarMap.getProjectID();
			return true;
			
		}
		else 
			return false;
	}
	
	/**
	 * Lets callers skip building a condition and its message when checkCondition would ignore it,
	 * which happens under CUSTOM and OFF.
	 */
	public boolean isConditionCheck() {
		switch (iCheckLevel) {
		case STRICT:
		case INTENSE:
		case LAZY:
		case ONLY:
			return true;
		default: 
			return false;
		} 
	}
	
	public void checkCondition(Boolean aCheckResult, String aMessage, FWSimFieldContainer aInstance) {
		switch (iCheckLevel) {
		case CUSTOM:
		case OFF: 
			return; 
		case STRICT:
		case INTENSE:
		case LAZY:
		case ONLY:
			// A true argument means the condition was met and is reported; false is ignored.
			if (aCheckResult) {
				String tDate;  											
				if (Logger.isWARN()) {
					// The simulation date is added to the warning only when the instance and its
					// var map are present; otherwise the suffix is empty.
					tDate=aInstance!=null && aInstance.getVarMap()!=null ? new StringBuilder(" [").append(aInstance.getVarMap().getCurrentDateString()).append("]").toString() : "";			
					Logger.WARN(new StringBuilder(String.valueOf(aMessage)).append(" ").append(tDate).toString(), aInstance);
				}
 				// Without a var map there is no project or simulation ID, so only the warning is
 				// emitted.
 				if (aInstance!=null && aInstance.getVarMap()!=null)
 					outputCheckResult("checkResult", aInstance.getVarMap().getProjectID(), aInstance.getVarMap().getSimulationID(), aInstance.getVarMap().getCurrentDateString(), aInstance.getName(), aMessage);
			}
			break;
		}
	}

	public boolean checkOnlyMode(String aSimulationID) {
		boolean tRunSimulation=iCheckLevel!=CHECK_LEVEL.ONLY;
		
		if (tRunSimulation) // we do not need a name, if all simulations are run
			return true;
		else {
			if (iSimulationID!=null)
				return iSimulationID.equals(aSimulationID); // only simulations of same ID should be performed
			else {
				iSimulationID=aSimulationID;
				return true; // we take the first valid simulationID as valid simulationID
			}
		}
	}

	/*
	 * Apply any existing rules to check scripts...
	 */
	public boolean checkParametersInScript(Collection<String> aAllowedFields, Collection<String> aForbiddenFields, String aJexlScript, FWSimFieldContainer aSource) {
		// Fails if the script names a parameter that is missing from aAllowedFields or present in
		// aForbiddenFields, and a null collection skips its test. Example: with allowed {a, b} and
		// a script that uses a and c, the first loop fails on c and the forbidden list is never
		// checked.
		if (iCheckLevel==CHECK_LEVEL.OFF)
			return true;
		
		// The custom checker does not receive aSource.
		if (iCheckLevel==CHECK_LEVEL.CUSTOM)
			return iChecker.checkParametersInScript(aAllowedFields, aForbiddenFields, aJexlScript);
		
		boolean tResult=true;
		
		Set<String> tScriptParameters=FWSimHelper.getParametersFromString(FWSimHelper.PARAMSEARCHPATTERN, aJexlScript);
		
		if (aAllowedFields!=null) {
			for (String tString: tScriptParameters) {
				if (!aAllowedFields.contains(tString)) {
					tResult=false;
					break;
				}
			}
		}
		
		if (tResult && aForbiddenFields!=null) {
			for (String tString: tScriptParameters) {
				if (aForbiddenFields.contains(tString)) {
					tResult=false;
					break;
				}
			}
		}
		
		if (tResult)
			return true;
		
		// INTENSE returns false and LAZY returns true after reporting. ONLY has no branch and
		// returns false silently.
		switch (iCheckLevel) {
		case STRICT: 
			throw new SimLinkInvalidException(new StringBuilder("Parameters in Script (").append(aJexlScript)
					.append(") should not contain forbidden fieds. ").append("Error reported from ")
					.append(aSource.getName()).toString());
		case INTENSE:
			if (Logger.isWARN()) Logger.WARN(new StringBuilder("Parameters in Script (").append(aJexlScript)
					.append(") should not contain forbidden fieds.").toString(), this);
			// No var map is available here, so the project and simulation columns are written as
			// the text null.
			outputCheckResult("checkParametersInScript", null, null, aJexlScript, aSource.getName());
			break;
		case LAZY:
			if (Logger.isWARN()) Logger.WARN(new StringBuilder("Parameters in Script (").append(aJexlScript)
					.append(") should not contain forbidden fieds.").toString(), this);
			outputCheckResult("checkParametersInScript", null, null, aJexlScript, aSource.getName());
			tResult=true;
			break;
		}
		
		return tResult;
	}
	
	/**
	 * Each row has five fixed columns, then one column per extra string; every value is followed
	 * by a tab and the row ends with CRLF. Null values are written as null by String.valueOf.
	 */
	void outputCheckResult(String aCheckMethodName, String aProjectID, String aSimulationID, String aDateRepresentation, String aVariableName, String...aColumnStrings) {
		try {
			// The directory and file are created on first use, followed by a header line with the
			// level and session ID and then the column names. If creating the writer fails, the
			// field stays null and the next call tries again.
			if (iCheckWriter==null) {
				IOHelper.createDir(new File(FWSimEngine.getOutputDir()));
				iCheckWriter=new FileWriter(new StringBuilder(String.valueOf(FWSimEngine.getOutputDir())).append("/CheckResult.csv").toString());
				iCheckWriter.write(new StringBuilder("Output for CheckLevel ").append(iCheckLevel).append(" in Session ").append(iSession.getSessionID()).append("\r\n").toString());
				iCheckWriter.write("CheckMethod\tProjectID\tSimulationID\tSimulationDate\tVariableName\tAdditionalInformation\r\n");
			}
			
			iBufferWorker.append(new StringBuilder(String.valueOf(aCheckMethodName)).append("\t").toString());
			iBufferWorker.append(new StringBuilder(String.valueOf(aProjectID)).append("\t").toString());
			iBufferWorker.append(new StringBuilder(String.valueOf(aSimulationID)).append("\t").toString());
			iBufferWorker.append(new StringBuilder(String.valueOf(aDateRepresentation)).append("\t").toString());
			iBufferWorker.append(new StringBuilder(String.valueOf(aVariableName)).append("\t").toString());
			
			for (String tString: aColumnStrings) 
				iBufferWorker.append(new StringBuilder(String.valueOf(tString)).append("\t").toString());	
			
			iBufferWorker.append("\r\n");	
			
			// FileWriter buffers its output, so rows may reach the disk only when the writer is
			// closed in finalize.
			iCheckWriter.write(iBufferWorker.toString());
			iBufferWorker.setLength(0);
		}
		catch (IOException aException) {
			Logger.ERROR(new StringBuilder("Problems creating writer for check results in: ").append(FWSimEngine.getOutputDir()).append("/CheckResult.csv").toString(), aException, this);
		}
	}

	@Override
	public void finalize() {
		try {
			if (iCheckWriter!=null) {
				iCheckWriter.close();
			}
		}
		catch (IOException aException) {
			Logger.ERROR(new StringBuilder("Problems closing writer for check results in: ").append(FWSimEngine.getOutputDir()).append("/CheckResult.csv").toString(), aException, this);
		}
	}
}

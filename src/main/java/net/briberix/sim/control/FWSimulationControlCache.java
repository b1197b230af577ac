package net.briberix.sim.control;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.briberix.sim.FWSimSession;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * Control state of a session's projects: the control map (var, dyn and system variables of
 * the solution plus those of the generators, iterators and selectors), the project data rows,
 * the current iteration, the batch count and the progress.
 */
public class FWSimulationControlCache {

	private final FWSimSession iSession;
	private final FWSimVarMap iVarMap;
	private final FWSimVarMap iControlMap;
	private final Map<String, List<Map<String, Object>>> iProjectRows = new LinkedHashMap<String, List<Map<String, Object>>>();
	private FWSimSession.CALIBRATION_MODE iCalibrationMode = FWSimSession.CALIBRATION_MODE.LOCAL;
	private int iUpdateSimulationCount = 0;
	private int iCurrentSimulationCount = 0;
	private double iPercentFinished = 0;

	/**
	 * Creates the cache for a session.
	 * @param aSession FWSimSession  the session
	 * @param aVarMap FWSimVarMap  the solution's variable map; the control map is cloned from it
	 */
	public FWSimulationControlCache(FWSimSession aSession, FWSimVarMap aVarMap) {
		iSession = aSession;
		iVarMap = aVarMap;
		iControlMap = aVarMap.cloneToControlMap();
	}

	/**
	 * @return FWSimVarMap  the control map
	 */
	public FWSimVarMap getControlMap() {
		return iControlMap;
	}

	/**
	 * @return FWSimVarMap  the solution's variable map
	 */
	public FWSimVarMap getVarMap() {
		return iVarMap;
	}

	/**
	 * @return FWSimSession  the session
	 */
	public FWSimSession getSession() {
		return iSession;
	}

	/**
	 * @return FWSimVariable<Integer>  the iteration number of the current project
	 */
	@SuppressWarnings("unchecked")
	public FWSimVariable<Integer> getIteration() {
		return (FWSimVariable<Integer>) iControlMap.getSimVariable(FWSimVarMap.PROJECT_ITERATION);
	}

	/**
	 * Starts an iteration of a project: sets project id and iteration and resets the batch count.
	 * @param aProjectID String  the project id
	 * @param aIteration int  the iteration number, 0 for the first
	 */
	public void startIteration(String aProjectID, int aIteration) {
		iControlMap.setProjectID(aProjectID);
		FWSimVariable.setValue(Integer.valueOf(aIteration), getIteration(), iSession.getSolution());
		iUpdateSimulationCount = 0;
		iPercentFinished = 0;
	}

	/**
	 * @return int  the number of batches the generator handed out in this iteration
	 */
	public int getUpdateSimulationCount() {
		return iUpdateSimulationCount;
	}

	/**
	 * Counts one more batch.
	 */
	public void addUpdateSimulationCount() {
		iUpdateSimulationCount++;
	}

	/**
	 * Sets the size of the current batch (called by the generator).
	 * @param aCount int  number of simulations
	 */
	public void setCurrentSimulationCount(int aCount) {
		iCurrentSimulationCount = aCount;
	}

	/**
	 * @return int  the size of the current batch
	 */
	public int getCurrentSimulationCount() {
		return iCurrentSimulationCount;
	}

	/**
	 * Computes the finished part of the current batch.
	 * @param aCompleted long  number of completed simulations
	 */
	public void calculatePercentFinished(long aCompleted) {
		iPercentFinished = iCurrentSimulationCount == 0 ? 100 : Math.min(100.0, aCompleted * 100.0 / iCurrentSimulationCount);
	}

	/**
	 * @return int  percent finished of the current batch
	 */
	public int getPercentFinished() {
		return (int) iPercentFinished;
	}

	/**
	 * @return CALIBRATION_MODE  the calibration mode
	 */
	public FWSimSession.CALIBRATION_MODE getCalibrationMode() {
		return iCalibrationMode;
	}

	/**
	 * Sets the calibration mode (attribute "calibration" of the project file).
	 * @param aMode CALIBRATION_MODE  the mode
	 */
	public void setCalibrationMode(FWSimSession.CALIBRATION_MODE aMode) {
		iCalibrationMode = aMode;
	}

	/**
	 * @return Map<String,FWSimVariable<?>>  the variables of the control map
	 */
	public Map<String, FWSimVariable<?>> getFieldMap() {
		return iControlMap.getVarMap();
	}

	/**
	 * Adds a row of project data.
	 * @param aProjectID String  the project id of the row
	 * @param aRow Map<String,Object>  field name to value
	 */
	public void addProjectRow(String aProjectID, Map<String, Object> aRow) {
		iProjectRows.computeIfAbsent(aProjectID, tKey -> new ArrayList<Map<String, Object>>()).add(aRow);
	}

	/**
	 * @param aProjectID String  the project id
	 * @return List<Map<String,Object>>  the project data rows of the project; null without project data
	 */
	public List<Map<String, Object>> getProjectRows(String aProjectID) {
		return iProjectRows.get(aProjectID);
	}

	/**
	 * @return List<String>  the project ids in the order of the project data
	 */
	public List<String> getProjectIDs() {
		return Collections.unmodifiableList(new ArrayList<String>(iProjectRows.keySet()));
	}

	/**
	 * @return String  the first project id; "testproject" without project data
	 */
	public String getFirstProjectID() {
		return iProjectRows.isEmpty() ? "testproject" : iProjectRows.keySet().iterator().next();
	}
}

package net.briberix.sim.wrapper.util;

import net.briberix.sim.FWSimSession;
import net.briberix.sim.FWSimSimulation;
import net.briberix.sim.wrapper.DataContainer;
import net.briberix.sim.wrapper.BriberixWrapper;

/**
 * Class holding a set of workarounds, making it possible to call Java methods or the {@link BriberixWrapper} directly from the Julia
 * interpreter. Names and values are passed as separate arrays and combined into the parameter table expected by the wrapper.
 */
public class JuliaWorkarounds {

	/**
	 * Returns the given array typed as a plain "Object"-reference.
	 * 
	 * @param anArray
	 *            any array
	 * @return the given array summarized in an "Object"-reference
	 */
	public static Object castArrayToObject(Object[] anArray) {
		// The same array instance is returned, not a copy; only the static type changes.
		return anArray;
	}

	// pairs names and values row by row; surplus entries of the longer array are ignored
	public static Object[][] combineNamesValues(String[] aNames, Object[] aValues) {
		// With 3 names and 2 values the table has 2 rows and the third name is dropped; two empty
		// arrays give a zero-row table.
		int n = StrictMath.min(aNames.length, aValues.length);
		Object[][] tParameterMap = new Object[n][2];
		for (int i=0; i<n; ++i) {
			tParameterMap[i][0] = aNames[i];
			tParameterMap[i][1] = aValues[i];
		}
		return tParameterMap;
	}
	
	
	/**
	 * Each call builds a fresh two-column table, name in column 0 and value in column 1, before
	 * handing it to the wrapper.
	 */
	public static FWSimSimulation callCreateSimulation(BriberixWrapper aWrapper, String[] aNames, Object[] aValues) throws Exception {
		return aWrapper.createSimulation(combineNamesValues(aNames, aValues)); 
	}

	public static FWSimSession callPrepareSession(BriberixWrapper aWrapper, String aProject, String aSolution, String[] aNames, Object[] aValues) {
		return aWrapper.prepareSession(aProject, aSolution, combineNamesValues(aNames, aValues)); 
	}
	
	public static void callSetSimulationValues(BriberixWrapper aWrapper, int aSimulationQueueIndex, String[] aNames, Object[] aValues) {
		aWrapper.setSimulationValues(aSimulationQueueIndex, combineNamesValues(aNames, aValues));
	}

	public static DataContainer callStepSpecific(BriberixWrapper aWrapper, int aSimulationQueueIndex, String[] aNames, Object[] aValues, int aStepCount) throws Exception {
		// No output filter is passed here; the overload below takes one.
		return aWrapper.stepSpecific(aSimulationQueueIndex, combineNamesValues(aNames, aValues), null, aStepCount);
	}

	public static DataContainer callStepSpecific(BriberixWrapper aWrapper, int aSimulationQueueIndex, String[] aNames, Object[] aValues, String[] aOutputFilterArray, int aStepCount) throws Exception {
		return aWrapper.stepSpecific(aSimulationQueueIndex, combineNamesValues(aNames, aValues), aOutputFilterArray, aStepCount);
	}
	
	public static DataContainer[] callStepAll(BriberixWrapper aWrapper, int aStepCount, boolean aParallelized) throws Exception {
		// The first argument and the output filter are always null here; the overload below
		// supplies a filter.
		return aWrapper.stepAll(null, null, aStepCount, aParallelized);
	}

	public static DataContainer[] callStepAll(BriberixWrapper aWrapper, String[] aOutputFilterArray, int aStepCount, boolean aParallelized) throws Exception {
		return aWrapper.stepAll(null, aOutputFilterArray, aStepCount, aParallelized);
	}
	
}

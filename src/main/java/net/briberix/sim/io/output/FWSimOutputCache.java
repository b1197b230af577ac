package net.briberix.sim.io.output;

import java.util.LinkedHashMap;

import net.briberix.core.logging.Logger;
import net.briberix.sim.io.FWSimIOAdapter.FREQUENCE;
import net.briberix.sim.io.FWSimQueueObjectMap;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.MODE_TYPE;

/**
 * Accumulates the values of the output columns of one simulation between two writes. Each column
 * aggregates by its MODE_TYPE: FIRST keeps the first value of the period, SUM adds, AVG
 * averages, MIN and MAX keep the extreme; IGNORE, LAST and none take the current
 * value.
 */
public class FWSimOutputCache {

	private final FWSimVariable<?>[] iVariables;
	private final Object[] iValues;
	private final int[] iCounts;

	/**
	 * @param aVarMap variable map of the simulation
	 * @param aHeaderVariables columns of the output
	 */
	public FWSimOutputCache(FWSimVarMap aVarMap, LinkedHashMap<String, FWSimVariable<?>> aHeaderVariables) {
		iVariables = aHeaderVariables.values().toArray(new FWSimVariable<?>[aHeaderVariables.size()]);
		iValues = new Object[iVariables.length];
		iCounts = new int[iVariables.length];
	}

	/**
	 * Adds the current values of the variable map.
	 *
	 * @param aVarMap variable map of the simulation
	 * @param aFrequence frequence of the output
	 */
	public void fill(FWSimVarMap aVarMap, FREQUENCE aFrequence) {
		for (int tI = 0; tI < iVariables.length; tI++) {
			Object tValue = getCurrentValue(aVarMap, iVariables[tI]);
			MODE_TYPE tMode = iVariables[tI].getModeType() == null ? MODE_TYPE.IGNORE : iVariables[tI].getModeType();
			if (tValue == null) {
				// a missing value counts only for the modes taking the current value
				if (tMode == MODE_TYPE.IGNORE || tMode == MODE_TYPE.LAST) {
					iValues[tI] = null;
				}
				continue;
			}
			if (!(tValue instanceof Number) || iCounts[tI] == 0) {
				if (tMode != MODE_TYPE.FIRST || iCounts[tI] == 0) {
					iValues[tI] = tValue;
				}
				iCounts[tI]++;
				continue;
			}
			double tNew = ((Number) tValue).doubleValue();
			double tOld = iValues[tI] instanceof Number ? ((Number) iValues[tI]).doubleValue() : 0d;
			switch (tMode) {
				case FIRST:
					break;
				case SUM:
				case AVG:
					iValues[tI] = toType(tOld + tNew, tValue);
					break;
				case MIN:
					iValues[tI] = tNew < tOld ? tValue : iValues[tI];
					break;
				case MAX:
					iValues[tI] = tNew > tOld ? tValue : iValues[tI];
					break;
				default:
					iValues[tI] = tValue;
					break;
			}
			iCounts[tI]++;
		}
	}

	private static Object toType(double aValue, Object aExample) {
		if (aExample instanceof Integer) {
			return (int) aValue;
		}
		return aValue;
	}

	/**
	 * Value of an output column: the variable named by its rule, the evaluated rule, or the
	 * variable of the same name.
	 */
	private static Object getCurrentValue(FWSimVarMap aVarMap, FWSimVariable<?> aVariable) {
		String tRule = aVariable.getRule();
		try {
			if (tRule == null || tRule.trim().isEmpty()) {
				return aVarMap.getValue(aVariable.getFieldName());
			} else if (aVarMap.hasSimVariable(tRule.trim())) {
				return aVarMap.getValue(tRule.trim().replace("__", "."));
			}
			return aVariable.evaluate(aVarMap);
		} catch (RuntimeException aException) {
			Logger.ERROR("Output value could not be calculated: " + aVariable.getName() + " <== " + tRule, aException, aVariable);
			return null;
		}
	}

	/**
	 * Drops all accumulated values.
	 */
	public void reset() {
		for (int tI = 0; tI < iValues.length; tI++) {
			iValues[tI] = null;
			iCounts[tI] = 0;
		}
	}

	/**
	 * Creates the row to write from the accumulated values. Averages are divided by the number of
	 * values. Arrays are copied in array mode. Except for COMPLEX and BOOLEAN outputs, whose reset
	 * rule decides, the accumulation starts anew afterwards.
	 *
	 * @param aVarMap variable map of the simulation
	 * @param aHeaderVariables columns of the output
	 * @param aArrayMode true if the header has array columns
	 * @param aFrequence frequence of the output
	 * @return the row
	 */
	public FWSimQueueObjectMap generate(FWSimVarMap aVarMap, LinkedHashMap<String, FWSimVariable<?>> aHeaderVariables, boolean aArrayMode, FREQUENCE aFrequence) {
		FWSimQueueObjectMap tRow = new FWSimQueueObjectMap(aVarMap.getSimulationID(), aVarMap.getCurrentDate());
		int tI = 0;
		for (String tKey : aHeaderVariables.keySet()) {
			Object tValue = tI < iValues.length ? iValues[tI] : null;
			MODE_TYPE tMode = tI < iVariables.length ? iVariables[tI].getModeType() : null;
			if (tMode == MODE_TYPE.AVG && tValue instanceof Number && iCounts[tI] > 0) {
				tValue = ((Number) tValue).doubleValue() / iCounts[tI];
			}
			if (aArrayMode && tValue instanceof Object[]) {
				tValue = ((Object[]) tValue).clone();
			}
			tRow.put(tKey, tValue);
			tI++;
		}
		if (aFrequence != FREQUENCE.COMPLEX && aFrequence != FREQUENCE.BOOLEAN) {
			reset();
		}
		return tRow;
	}
}

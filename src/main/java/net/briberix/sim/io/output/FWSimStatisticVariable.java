package net.briberix.sim.io.output;

import java.util.Map;

import net.briberix.core.logging.Logger;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.statistics.ErrorCalculationFactory;
import net.briberix.sim.util.statistics.ErrorCalculationMethod;

import org.jdom2.Element;

/**
 * One statistic of an output: &lt;stat id sim obs method [description] [unit]/&gt; compares the
 * simulated column sim with the observed column obs over a simulation by an error measure of the
 * ErrorCalculationFactory (e.g. RMSE, EF, Bias).
 */
public class FWSimStatisticVariable {

	private final String iStatID;
	private final String iSimVarID;
	private final String iObsVarID;
	private final String iMethod;
	private final String iDescription;
	private final String iUnit;

	private FWSimStatisticVariable(String aStatID, String aSimVarID, String aObsVarID, String aMethod, String aDescription, String aUnit) {
		iStatID = aStatID;
		iSimVarID = aSimVarID;
		iObsVarID = aObsVarID;
		iMethod = aMethod;
		iDescription = aDescription;
		iUnit = aUnit;
	}

	/**
	 * Reads a stat element; sim and obs are resolved to the keys of the output's header.
	 *
	 * @param aStatElement the stat element
	 * @param aOutputAdapter the output the statistic belongs to
	 * @return the statistic
	 */
	public static FWSimStatisticVariable createStatistic(Element aStatElement, FWSimOutputAdapter aOutputAdapter) {
		String tMethod = aStatElement.getAttributeValue("method");
		String tDescription = aStatElement.getAttributeValue("description");
		if (tDescription == null) {
			tDescription = tMethod + " of " + aStatElement.getAttributeValue("sim") + " and " + aStatElement.getAttributeValue("obs");
		}
		return new FWSimStatisticVariable(aStatElement.getAttributeValue("id"), resolveKey(aStatElement.getAttributeValue("sim"), aOutputAdapter), resolveKey(aStatElement.getAttributeValue("obs"), aOutputAdapter), tMethod, tDescription, aStatElement.getAttributeValue("unit"));
	}

	private static String resolveKey(String aID, FWSimOutputAdapter aOutputAdapter) {
		if (aID == null || aOutputAdapter.getHeaderVariables().containsKey(aID)) {
			return aID;
		}
		if (aOutputAdapter.getHeaderVariables().containsKey(aOutputAdapter.getName() + "." + aID)) {
			return aOutputAdapter.getName() + "." + aID;
		}
		for (Map.Entry<String, FWSimVariable<?>> tEntry : aOutputAdapter.getHeaderVariables().entrySet()) {
			if (aID.equals(tEntry.getValue().getFieldName())) {
				return tEntry.getKey();
			}
		}
		return aID;
	}

	/**
	 * Calculates the error measure over all pairs where both values are numbers.
	 *
	 * @param aObserved observed values
	 * @param aSimulated simulated values
	 * @return the measure, or null without pairs
	 */
	public Double calculateStatistics(Object[] aObserved, Object[] aSimulated) {
		ErrorCalculationMethod tCalculator = ErrorCalculationFactory.getErrorCalculator(iMethod);
		if (tCalculator == null) {
			Logger.ERROR("Unknown statistic method: " + iMethod + " in " + iStatID, null, this);
			return null;
		}
		tCalculator.init();
		int tPairs = 0;
		for (int tI = 0; tI < Math.min(aObserved.length, aSimulated.length); tI++) {
			if (aObserved[tI] instanceof Number && aSimulated[tI] instanceof Number) {
				tCalculator.addDataPair(((Number) aObserved[tI]).doubleValue(), ((Number) aSimulated[tI]).doubleValue());
				tPairs++;
			}
		}
		return tPairs == 0 ? null : tCalculator.getValue();
	}

	/**
	 * @return id of the statistic (its output column)
	 */
	public String getStatID() {
		return iStatID;
	}

	/**
	 * @return header key of the simulated column
	 */
	public String getStatSimVarID() {
		return iSimVarID;
	}

	/**
	 * @return header key of the observed column
	 */
	public String getStatObsVarID() {
		return iObsVarID;
	}

	/**
	 * @return description
	 */
	public String getDescription() {
		return iDescription;
	}

	/**
	 * @return unit
	 */
	public String getUnit() {
		return iUnit;
	}

	/**
	 * @return the stat element
	 */
	public Element toXML() {
		Element tElement = new Element("stat");
		tElement.setAttribute("id", iStatID);
		if (iSimVarID != null) {
			tElement.setAttribute("sim", iSimVarID);
		}
		if (iObsVarID != null) {
			tElement.setAttribute("obs", iObsVarID);
		}
		if (iMethod != null) {
			tElement.setAttribute("method", iMethod);
		}
		if (iDescription != null) {
			tElement.setAttribute("description", iDescription);
		}
		if (iUnit != null) {
			tElement.setAttribute("unit", iUnit);
		}
		return tElement;
	}
}

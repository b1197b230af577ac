package net.briberix.sim.io.output;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.briberix.core.ui.jfreechart.TimePeriod;
import net.briberix.sim.io.FWSimCache;
import net.briberix.sim.io.FWSimIOAdapter.FREQUENCE;
import net.briberix.sim.io.FWSimQueueObjectMap;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.DatasetGroup;
import org.jfree.data.time.Day;
import org.jfree.data.time.Month;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.time.Year;
import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.data.xy.XYIntervalSeries;
import org.jfree.data.xy.XYIntervalSeriesCollection;

/**
 * Cache holding output lines keyed by date, from which chart series can be
 * created.
 */
public class FWSimResultCache extends FWSimCache {

	/**
	 * Dates become milliseconds since this local epoch without a time zone, e.g. 1970-01-02 00:00
	 * gives 86 400 000.
	 */
	private static final LocalDateTime cEpochDate = LocalDateTime.of(1970, 1, 1, 0, 0, 0);

	/**
	 * creates a Cache object with all information from the in-components
	 * 
	 * @param aHeaderVariables
	 *            -> used variables and the matching header
	 * @param aFrequence
	 *            -> frequence of the output
	 * @param aName
	 *            -> name of output
	 * @param aOrderNumber
	 *            -> order number of the output
	 */
	public FWSimResultCache(LinkedHashMap<String, FWSimVariable<?>> aHeaderVariables, FREQUENCE aFrequence, String aName,
			int aOrderNumber) {
		super(aHeaderVariables, aFrequence, aName, aOrderNumber);
	}

	private FWSimResultCache(int aFieldcount, String aName, HashMap<Object, Object[]> aCache, boolean aArrayMode,
			final LinkedHashMap<String, FWSimVariable<?>> aHeaderVariables, FREQUENCE aFrequence, int aOrderNumber,
			HashMap<String, Integer> aVariableIndex) {
		super(aFieldcount, aName, aCache, aArrayMode, aHeaderVariables, aFrequence, aOrderNumber, aVariableIndex);
	}

	@Override
	public Element toXML() {
		return null;
	}

	@Override
	public Element getCreateFormXML() {
		return null;
	}

	/**
	 * updates the cache object with the actual object, keyed by its date
	 * 
	 * @param aObjectToWrite
	 */
	public void update(FWSimQueueObjectMap aObjectToWrite) {
		LocalDateTime tKeyDate = aObjectToWrite.getCurrentDate();
		Object[] tArray = aObjectToWrite.values().toArray();

		// One line per date; a second update for the same date replaces the first.
		iCache.put(tKeyDate, tArray);
	}

	public void getSeriesFromCache(String aVarNameString, Dataset aDataset) {
		getSeriesFromCache(aVarNameString, aDataset, false);
	}

	/**
	 * Adds the series of a variable to the dataset. When several simulations share one dataset,
	 * the series label gets the simulation id, so that the series keys stay unique.
	 * 
	 * @param aVarNameString
	 *            header name of the variable
	 * @param aDataset
	 *            dataset to fill
	 * @param aMultiSimulation
	 *            true if series of several simulations go into the dataset
	 */
	public void getSeriesFromCache(String aVarNameString, Dataset aDataset, boolean aMultiSimulation) {
		String tLabelSuffix = aMultiSimulation ? " " + getSimulationID() : "";
		FWSimVariable<?> tSimVar = iHeaderVariables.get(aVarNameString);
		// The column index is the variable's position in the header, which must match the order of
		// values in each cached line; an unknown name gives -1.
		int tColumnNumber = new ArrayList<String>(iHeaderVariables.keySet()).indexOf(aVarNameString);
		if (aDataset instanceof DefaultXYZDataset) {
			// Arrays are sized for every cache key, so a key that is not a date leaves zeros in
			// its slots while the line counter still advances.
			int tDatasetCount = iCache.size();
			int tDataSetNumber = 0;
			Integer[] tCount = tSimVar.getCount();
			Double[] tVal;
			double[][] data = null;
			double tLayerHight = 0.03; // default layer height if no level values are given
			Integer tIndexOfLayerHight = null;
			if (iHeaderVariables.containsKey(aVarNameString+"_LEVEL")) {
				tIndexOfLayerHight = new ArrayList<String>(iHeaderVariables.keySet()).indexOf(aVarNameString+"_LEVEL");
			}
			Double[] tLayerHights = null;
			for (Object tOuterKey : iCache.keySet()) {
				if (tOuterKey instanceof LocalDateTime) {
					Object[] tCache = iCache.get(tOuterKey);
					long tKeyDate = ChronoUnit.MILLIS.between(cEpochDate, (LocalDateTime) tOuterKey);
					tVal = (Double[]) tCache[tColumnNumber];
					if (tIndexOfLayerHight != null && tLayerHights == null) {
						tLayerHights = (Double[]) tCache[tIndexOfLayerHight];
					}
					if (data == null) {
						// TO BE SAFE
						if (tCount == null || tCount.length == 0) {
							tCount = new Integer[tVal.length];
							for (int i = 0; i < tVal.length; i++) {
								tCount[i] = i;
							}
							tSimVar.setCount(tCount);
						} else if (tCount[tCount.length - 1] >= tVal.length) {
							for (int i = 0; i < tCount.length; i++) {
								if (tCount[i] >= tVal.length) {
									tCount = Arrays.copyOf(tCount, i);
									tSimVar.setCount(tCount);
									break;
								}
							}
						}
						// Flat layout: layer i of line d sits at d * layers + i, e.g. 3 layers,
						// second line, layer 1 gives index 4.
						double[] xvalues = new double[tCount.length * tDatasetCount];
						double[] yvalues = new double[tCount.length * tDatasetCount];
						double[] zvalues = new double[tCount.length * tDatasetCount];
						data = new double[][] { xvalues, yvalues, zvalues };
						((DefaultXYZDataset) aDataset).addSeries("Layer Data" + tLabelSuffix, data);
					}
					for (int i = 0; i < tCount.length; i++) {
						Double tDoubleVal = tVal[tCount[i]];
						data[0][tDataSetNumber * tCount.length + i] = tKeyDate;
						// Depth is layer index times 0.03 unless a _LEVEL column exists; those
						// levels are read from the first date only.
						data[1][tDataSetNumber * tCount.length + i] = tLayerHights == null ? (tCount[i] * tLayerHight)
								: tLayerHights[tCount[i]];
						data[2][tDataSetNumber * tCount.length + i] = tDoubleVal;
					}
				}
				tDataSetNumber++;
			}

		} else if (aDataset instanceof TimeSeriesCollection) {
			TimeSeries tSerie = new TimeSeries(
					tSimVar.getDescription() + "[" + tSimVar.getStringUnit() + "]" + tLabelSuffix);

			((TimeSeriesCollection) aDataset).addSeries(tSerie);
			LocalDateTime tBoolTime = null;
			for (Object tOuterKey : iCache.keySet()) {
				if (tOuterKey instanceof LocalDateTime) {
					// here we have the cached outputs given. tCache....
					Object[] tCache = iCache.get(tOuterKey);
					// this is the actual line for actual date with all tSimVars
					if (iFrequence == FREQUENCE.YEARLY) {
						tSerie.add(new Year(((LocalDateTime) tOuterKey).getYear()), (Double) tCache[tColumnNumber]);
					} else if (iFrequence == FREQUENCE.MONTHLY) {
						tSerie.add(new Month(((LocalDateTime) tOuterKey).getMonthValue(),
								((LocalDateTime) tOuterKey).getYear()), (Double) tCache[tColumnNumber]);
					} else if (iFrequence == FREQUENCE.BOOLEAN || iFrequence == FREQUENCE.COMPLEX) {
						LocalDateTime tNow = (LocalDateTime) tOuterKey;
						// For BOOLEAN and COMPLEX each value spans from the day after the previous
						// date to this date; the first starts on 1 January of its year.
						if (tBoolTime == null) {
							tBoolTime = LocalDateTime.of(tNow.getYear(), 1, 1, 0, 0);
						}
						// Converted to Date in the system default time zone.
						TimePeriod tTimePeriod = new TimePeriod(Date.from(tBoolTime.atZone(ZoneId.systemDefault()).toInstant()), Date.from(tNow.atZone(ZoneId.systemDefault()).toInstant()));
						tBoolTime = tNow.plusDays(1);
						tSerie.add(new TimeSeriesDataItem(tTimePeriod, (Double) tCache[tColumnNumber]));
					} else {
						tSerie.add(new Day(((LocalDateTime) tOuterKey).getDayOfMonth(),
								((LocalDateTime) tOuterKey).getMonthValue(), ((LocalDateTime) tOuterKey).getYear()),
								(Double) tCache[tColumnNumber]);
					}
				}
			}
		} else if (aDataset instanceof XYIntervalSeriesCollection) {
			XYIntervalSeries tSerie = new XYIntervalSeries(
					tSimVar.getDescription() + "[" + tSimVar.getStringUnit() + "]" + tLabelSuffix);

			((XYIntervalSeriesCollection) aDataset).addSeries(tSerie);
			Integer tIndexOfSD = null;
			if (iHeaderVariables.containsKey(aVarNameString+"_SD")) {
				tIndexOfSD = new ArrayList<String>(iHeaderVariables.keySet()).indexOf(aVarNameString+"_SD");
				((XYIntervalSeriesCollection) aDataset).setGroup(new DatasetGroup("SD"));
			}

			for (Object tOuterKey : iCache.keySet()) {
				if (tOuterKey instanceof LocalDateTime) {
					// here we have the cached outputs given. tCache....
					Object[] tCache = iCache.get(tOuterKey);
					long tTimeInMilis = ChronoUnit.MILLIS.between(cEpochDate, (LocalDateTime) tOuterKey);

					// this is the actual line for actual date with all tSimVars
					Double tValue = (Double) tCache[tColumnNumber];
					// Lines with a null value are left out of the series.
					if (tValue != null) {
						if (tIndexOfSD != null) {
							// With a _SD column, the interval spans the value plus and minus one
							// standard deviation; without it, low and high equal the value.
							Double tHighVal = tValue + (Double) tCache[tIndexOfSD];
							Double tLowVal = tValue - (Double) tCache[tIndexOfSD];
							tSerie.add(tTimeInMilis, tTimeInMilis, tTimeInMilis, tValue, tLowVal, tHighVal);
						} else {
							tSerie.add(tTimeInMilis, tTimeInMilis, tTimeInMilis, tValue, tValue, tValue);
						}
	
					}
				}
			}
		}

	}

	/**
	 * The simulation id of the cached lines, taken from the column "simulationid" of the first
	 * line; null for an empty cache.
	 */
	private String getSimulationID() {
		int tColumn = 0;
		for (FWSimVariable<?> tVar : iHeaderVariables.values()) {
			if (FWSimVarMap.SIMULATION_ID.equals(tVar.getFieldName())) {
				for (Object[] tLine : iCache.values()) {
					return tColumn < tLine.length && tLine[tColumn] != null ? tLine[tColumn].toString() : null;
				}
			}
			tColumn++;
		}
		return null;
	}

 	@Override
	public Object clone() {
		// The clone shares the header variables and index map but starts with an empty cache.
		return new FWSimResultCache(this.iFieldcount, this.iName, new HashMap<Object, Object[]>(), this.iArrayMode,
				this.iHeaderVariables, this.iFrequence, this.iOrderNumber, this.iVariablesIndexes);
	}

	@Override
	public Element getEditFormXML(boolean aEnabled) {
		return null;
	}

	@Override
	public FWSimVarMap getVarMap() {
		return null;
	}

}

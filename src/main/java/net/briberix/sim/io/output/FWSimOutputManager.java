package net.briberix.sim.io.output;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimProject;
import net.briberix.sim.FWSimProject.PROJECT_MODE;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.FWSimSimulation;
import net.briberix.sim.event.FWSimOutputEvent;
import net.briberix.sim.event.FWSimOutputListener;
import net.briberix.sim.io.FWSimIOAdapter.FREQUENCE;
import net.briberix.sim.io.FilePoolManager;
import net.briberix.sim.io.interfaces.CSVInterface;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.io.output.adapter.CSVOutputAdapter;
import net.briberix.sim.io.output.adapter.CacheOutputAdapter;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimVarMap;

import org.jdom2.Element;

/**
 * Manages all outputs of the current project.
 */
public class FWSimOutputManager {

	private Map<String, FWSimOutput> iOutputsMap = new HashMap<String, FWSimOutput>();
	
	// Executor for the SimOutput-Threads.
	private ExecutorService iExecutor = Executors.newCachedThreadPool();

	private boolean isWriterThreadStarted = false;

	/**
	 * Numbers start at 1000 and rise by one for each output built from XML; outputs added as
	 * objects keep their own number.
	 */
	private int iOrderNumber = 1000;
	
	private List<FWSimOutputListener> iOutputListeners = new ArrayList<FWSimOutputListener>();

	private final FWSimSession iSession;

	private PROJECT_MODE iCurrentProjectMode;
	
	/**
	 * Constructor
	 * 
	 * @param aSession
	 *            the associated session.
	 */
	public FWSimOutputManager(FWSimSession aSession) {
		iSession = aSession;
	}

	/**
	 * Adds an Output to this manager.
	 * 
	 * @param aOutput
	 *            the output to be added.
	 */
	public void addOutput(Element aOutput, FWSimVarMap aVarMap, PROJECT_MODE aProjectMode) {
		FWSimOutput tOutput;
		// A calibration output is built only in calibration mode and when the frequence attribute
		// is "CAL", compared ignoring case; in any other mode a plain output is built.
		if (aProjectMode == FWSimProject.PROJECT_MODE.CALIBRATION && "CAL".equalsIgnoreCase(aOutput.getAttributeValue("frequence"))) {
			tOutput = new FWSimCalibrationOutput(aOutput, iOrderNumber++, aVarMap, aProjectMode);
		} else {
			tOutput = new FWSimOutput(aOutput, iOrderNumber++, aVarMap, aProjectMode);
		}
		// Outputs are keyed by name, so a later output with the same name replaces the earlier
		// one.
		iOutputsMap.put(tOutput.getName(), tOutput);
	}

	/**
	 * Adds an Output to this manager.
	 * 
	 * @param aOutput
	 */
	public void addOutput(FWSimOutput aOutput) {
		iOutputsMap.put(aOutput.getName(), aOutput);
	}

	public FWSimOutput getOutput(String aName) {
		return iOutputsMap.get(aName);
	}

	/**
	 * Writes output for the given output type, or for all non calibration
	 * outputs if no type is given.
	 * 
	 * @param aCurrentDate
	 * @param aVarMap
	 * @param aOutputType 
	 */
	public synchronized void OUTPUT(LocalDateTime aCurrentDate, FWSimVarMap aVarMap, String aOutputType) {

		// ignore outputs in warm-up period
		if (aVarMap.isSpinupPeriode()) {
			return;
		}

		// Listeners are notified before any output is written, and not at all during spin-up.
		for (FWSimOutputListener tOutputListener : iOutputListeners) {
			tOutputListener.update(new FWSimOutputEvent(aVarMap));
		}

		// write only the requested output, otherwise all outputs if a date is given
		if (aOutputType != null) {
			// With a type given, only that output is written, calibration or not, and an unknown
			// name is ignored; with neither type nor date, only listeners are notified.
			FWSimOutput tOutputter = iOutputsMap.get(aOutputType);
			if (tOutputter != null) {
				tOutputter.OUTPUT(aCurrentDate, aVarMap, iCurrentProjectMode);
			}
		} else if (aCurrentDate != null) {
			for (Entry<String, FWSimOutput> tOutputEntry : iOutputsMap.entrySet()) {
				// Calibration outputs are written only by outputCalibrationResult.
				if (tOutputEntry.getValue().getFrequence() == FREQUENCE.CAL) {
					// Skip calibration Outputs
				} else {
					// Wall-clock time of each output call is added to its adapter's process time.
					long tTimeMillis = System.currentTimeMillis();
					tOutputEntry.getValue().OUTPUT(aCurrentDate, aVarMap, iCurrentProjectMode);
					tOutputEntry.getValue().getAdapter().addProcessTime(System.currentTimeMillis() - tTimeMillis);
				}
			}
		}
		
		if (Logger.isTRACE()) {
			Logger.DEBUG("Logging VarMap: " + aCurrentDate, this);
		}

	}

	/**
	 * Ouputs only calibration outs
	 * 
	 * @param aVarMap the varMap of the simulation
	 */
	public void outputCalibrationResult(FWSimVarMap aVarMap) {

		for (FWSimOutputListener tOutputListener : iOutputListeners) {
			tOutputListener.update(new FWSimOutputEvent(aVarMap));
		}
		
		for (Entry<String, FWSimOutput> tOutputEntry : iOutputsMap.entrySet()) {
			if (tOutputEntry.getValue().getFrequence() == FREQUENCE.CAL) {
				// Every output with frequence CAL must be a FWSimCalibrationOutput here, or the
				// cast throws ClassCastException.
				FWSimCalibrationOutput tFwSimOutput = (FWSimCalibrationOutput) tOutputEntry.getValue();
				tFwSimOutput.OUTPUT(aVarMap);
				if (Logger.isINFO()) {
					Logger.INFO(
							"Calibration output written for Output: " + tOutputEntry.getKey() + " and Project: " + aVarMap.getProjectID(),
							this);
				}
			}
		}
	}

	/**
	 * Calculates Statistics for each output with statistics
	 * for a SIMULATION Project. 
	 * 
	 * @param aVarMap
	 */
	public void calculateStatistics(FWSimVarMap aVarMap) {
		// Statistics only for simulation
		if (iCurrentProjectMode == FWSimProject.PROJECT_MODE.SIMULATION) {
			for (Entry<String, FWSimOutput> tOutputEntry : iOutputsMap.entrySet()) {
				if (tOutputEntry.getValue().hasStatistics()) {
					tOutputEntry.getValue().calculateStatistics(aVarMap.getSimulationID());
				}
			}
		}

		if (Logger.isTRACE()) {
			Logger.DEBUG("Calculated statistics for: " + aVarMap.getSimulationID(), this);
		}

	}

	/**
	 * Runs all available output writers.
	 */
	public void runOutputWriters() {
		// Writers are submitted only once; further calls do nothing until stopOutputWriters clears
		// the flag.
		if (!isWriterThreadStarted) {
			for (Entry<String, FWSimOutput> tOutputEntry : iOutputsMap.entrySet()) {
				iExecutor.execute(tOutputEntry.getValue());
				if (Logger.isDEBUG()) {
					Logger.DEBUG("Started Output writer: " + tOutputEntry.getKey(), this);
				}
				
			}
		}

		isWriterThreadStarted = true;
	}

	/**
	 * Shuts down all available outputwriters
	 */
	public void stopOutputWriters() {
		
		if (isWriterThreadStarted) {
			// shutdown lets submitted writers finish but takes no new tasks, so a new executor is
			// created for writers started again on this manager.
			iExecutor.shutdown();
			iExecutor = Executors.newCachedThreadPool();
		}

		isWriterThreadStarted = false;
	}

	/**
	 * Updates the first outputadapter with the same interface name.
	 * 
	 * @param aInterface the interface
	 * @return true if an interface has been updated
	 */
	public boolean updateInterface(FWSimInterface<?> aInterface, FWSimVarMap aVarMap) {
		for (FWSimOutput fwSimOutput : iOutputsMap.values()) {
			// Only the first matching output is updated; HashMap iteration order is not defined,
			// so with several matches which one is not fixed.
			if (fwSimOutput.getAdapter().getInterface().getName().equals(aInterface.getName())) {
				fwSimOutput.updateAdapter(aInterface, aVarMap);
				return true;
			}
		}
		return false;

	}

	
	/**
	 * Initializes all outputs with given project's varmap.
	 * 
	 * @param aVarMap
	 *            the project's varmap
	 */
	public void initializeOutputs(FWSimVarMap aVarMap, PROJECT_MODE aProject_MODE) {
		iCurrentProjectMode = aProject_MODE;
		for (FWSimOutput tOutput : iOutputsMap.values()) {
			// if statistics mode and the output is solution only, change it to write always
			if (aProject_MODE == PROJECT_MODE.SIMULATION && tOutput.getProjectMode() == PROJECT_MODE.SOLUTION_ONLY) {
				tOutput.iProjectMode = aProject_MODE;
			}
			// Outputs whose mode differs from the project mode are not initialized.
			if (iCurrentProjectMode == tOutput.getProjectMode()) {
				tOutput.initialize(aVarMap);
			}
		}
	}

	/**
	 * Can be checked to verify if the Outputs still write.
	 * 
	 * @return true if any output thread is still writing, false if all are done.
	 */
	public boolean isOutputStillWriting() {
		for (FWSimOutput tOutputEntry : iOutputsMap.values()) {
			if (tOutputEntry.isWriting()) {
				return true;
			}
		}

		return false;
	}

	public void reset() throws Exception {
		if (iOutputsMap != null) {
			for (Entry<String, FWSimOutput> tOutputEntry : iOutputsMap.entrySet()) {
				// Outputs stay in the map after finalize; only the session's file pool is released
				// afterwards.
				tOutputEntry.getValue().finalize();
			}
		}
		
		FilePoolManager.finalize(iSession);

	}

	public ArrayList<FWSimOutputAdapter> getOutputAdapters() {
		ArrayList<FWSimOutputAdapter> tOutputs = new ArrayList<FWSimOutputAdapter>();

		for (FWSimOutput tFwSimOutput : iOutputsMap.values()) {
			tOutputs.add(tFwSimOutput.getAdapter());
		}

		return tOutputs;
	}

	public FWSimInterface<?> getInterface(String aName) {

		for (FWSimOutput tFwSimOutput : iOutputsMap.values()) {
			if (tFwSimOutput.getName().equals(aName)) {
				return tFwSimOutput.getAdapter().getInterface();
			}
		}

		return null;
	}

	public void registerOutputListener(FWSimOutputListener aOutputListener) {
		iOutputListeners.add(aOutputListener);
		
	}
	
	public void removeOutputListener(FWSimOutputListener aOutputListener) {
		iOutputListeners.remove(aOutputListener);
	}

	/**
	 * Registers simulation for OutputAdapters
	 * 
	 * @param aSimulations
	 */
	public void registerSimulations(final List<FWSimSimulation> aSimulations) {
		for (FWSimOutputAdapter tOutputAdapter : getOutputAdapters()) {
			if (tOutputAdapter instanceof CacheOutputAdapter) {
				// Every simulation is registered with every cache adapter.
				for (FWSimSimulation tFwSimSimulation : aSimulations) {
					((CacheOutputAdapter) tOutputAdapter).registerSimulation(tFwSimSimulation);
				}
			}
		}
	}

	/**
	 * Remove the simulation run from the OutputCache
	 * 
	 * @param aVarMap
	 */
	public void finishSimulationOutputs(FWSimVarMap aVarMap) {
		Collection<FWSimOutput> tSimOutputs = iOutputsMap.values();
		for (FWSimOutput tFWSimOutput : tSimOutputs) {
			// Drops only the cached lines of this simulation ID.
			tFWSimOutput.iOutputCache.remove(aVarMap.getSimulationID());
		}
	}

	public void clearSimulations() {
		for (FWSimOutputAdapter tOutputAdapter : getOutputAdapters()) {
			if (tOutputAdapter instanceof CacheOutputAdapter) {
				((CacheOutputAdapter) tOutputAdapter).clearSimulation();
			}
		}
		
	}

	public boolean isWriterThreadStarted() {
		return isWriterThreadStarted;
	}

	/**
	 * Checks the Adapters if the file size is above the skip value.
	 * for all Simulations.
	 * 
	 * @param aVarMap
	 * @return true if all the files which should be skipped
	 */
	public boolean checkSkipAboveSize(FWSimVarMap aVarMap) {
		boolean tShouldSkip = false;
		for (FWSimOutputAdapter tOutputAdapter : getOutputAdapters()) {
			if (tOutputAdapter instanceof CSVOutputAdapter) {
				long tSkipAboveSize = ((CSVInterface)((CSVOutputAdapter)tOutputAdapter).getInterface()).getSkipAboveSize();
				// A skip size of zero or less turns the check off for that adapter.
				if (tSkipAboveSize > 0) {
					// Each check overwrites the flag, so the result comes from the last CSV
					// adapter checked with a positive skip size.
					tShouldSkip = ((CSVOutputAdapter)tOutputAdapter).updateFile(aVarMap, tSkipAboveSize);
				}
			}
		}
		
		return tShouldSkip;
	}

	/**
	 * Updates the File of the Outputadapter for the simulation run.
	 * 
	 * @param aVarMap
	 */
	public void updateAdapter(FWSimVarMap aVarMap) {
		for (FWSimOutputAdapter tOutputAdapter : getOutputAdapters()) {
			if (tOutputAdapter instanceof CSVOutputAdapter) {
				CSVInterface tInterface = ((CSVInterface)((CSVOutputAdapter)tOutputAdapter).getInterface()); 
				((CSVOutputAdapter)tOutputAdapter).updateFile(aVarMap, tInterface.getSkipAboveSize());
			}
		}
	}

	/**
	 * Writes all outputs, in order of their order numbers, as an outputs element.
	 * 
	 * @return the outputs element
	 */
	public Element toXML() {
		Element tOutputsElement = new Element("outputs");
		ArrayList<FWSimOutputAdapter> tAdapters = getOutputAdapters();
		tAdapters.sort((aFirst, aSecond) -> Integer.compare(aFirst.getOrderNumber(), aSecond.getOrderNumber()));
		for (FWSimOutputAdapter tAdapter : tAdapters) {
			tOutputsElement.addContent(tAdapter.toXML());
		}
		return tOutputsElement;
	}

	public void removeAdapter(FWSimFieldContainer aFieldContainer) {
		// The container's name must equal the output name used as key.
		iOutputsMap.remove(aFieldContainer.getName());
	}

}

package net.briberix.sim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.briberix.core.logging.Logger;
import net.briberix.sim.control.FWSimulationControlCache;
import net.briberix.sim.control.FWSimulationGenerator;
import net.briberix.sim.event.FWSimulationErrorEvent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Project representing the information for one or more simulations.
 */
public final class FWSimProject {
	
	/** mode of the project */
	public enum PROJECT_MODE {SOLUTION_ONLY,SIMULATION,SENSITIVITY,CALIBRATION};

	private String 						iName;
	private FWSimulationGenerator 		iGenerator; 
	private PROJECT_MODE 				iProjectMode; 
	private List<FWSimSimulation> 		iSimulations;

	private int							iCurrentIterationCount = 0;	
	private boolean						isSynchronized = false;

	private FWSimulationControlCache iControlCache;


	/**
	 * Constructor with given parameters.
	 * @param aProjectID String  project id
	 * @param aGenerator FWSimulationGenerator  generator for this project
	 * @param aProjectMode PROJECT_MODE  operation mode of the project
	 * @param aCache FWSimulationControlCache  cache holding simulation control variables
	 */
	public FWSimProject(String aProjectID, FWSimulationGenerator aGenerator, PROJECT_MODE aProjectMode,
			FWSimulationControlCache aCache) {
		iName = aProjectID;
		iGenerator = aGenerator;
		iProjectMode = aProjectMode;
		// Constructing a project resets the generator to its initial state.
		iGenerator.setInitial();	
		iControlCache = aCache;
		// The synchronization mode is fixed at construction from the cache's control map.
		isSynchronized = aCache.getControlMap().isSynchronized();
	}


	/**
	 * Initialise a new project
	 * @param aSimulationList List<FWSimSimulation>  simulation list
	 * @return List<FWSimSimulation>  new simulations
	 * @throws Exception  error
	 */
	public static List<FWSimSimulation> initProject(List<FWSimSimulation> aSimulationList) throws Exception {
		// The first simulation's var map stands for the whole project; an empty list throws here.
		FWSimVarMap tVarMap = aSimulationList.get(0).getVarMap();
		boolean match = tVarMap.getCurrentSession().getOutputManager().checkSkipAboveSize(tVarMap);
		if (match) {
			Logger.INFO("Project run skipped: " + tVarMap.getProjectID() + " Output file already exists.",
					FWSimProject.class);
			// A null result signals that the project run was skipped.
			return null;
		}
		tVarMap.getCurrentSession().getResourceManager().updateResources(tVarMap);
		tVarMap.getCurrentSession().getOutputManager().registerSimulations(aSimulationList);
		return aSimulationList;
	}

	/**
	 * Create an XML-representation of this project.
	 * @return Element  XML-representation
	 */
	public Element toXML() {
		List<FWSimSimulation> tSimulations = null;
		try {
			tSimulations = updateSimulations(iControlCache);
		} catch (Exception aException) {
			Logger.ERROR("error updateing Simulations", aException, this);
			tSimulations = new ArrayList<FWSimSimulation>();
		}

		Element tProjectElement = new Element("project");
		tProjectElement.setAttribute("id",iName);
		for (FWSimSimulation tSimulation:tSimulations) {
			Element tSimulationElement = new Element("simulation");
			tSimulationElement.setAttribute("id",tSimulation.getName());
			tProjectElement.addContent(tSimulationElement);
			for (Map.Entry<String,FWSimVariable<?>> tEntry:tSimulation.getVarMap().getVarMap().entrySet()) {
				// Only variables with content type var or dyn are written to XML.
				if ((tEntry.getValue().getContentType() == FWSimVariable.CONTENT_TYPE.var) || (tEntry.getValue().getContentType() == FWSimVariable.CONTENT_TYPE.dyn)) {
					tSimulationElement.addContent(tEntry.getValue().toXML());
				}
			}
		}
		return tProjectElement;
	}


	/**
	 * Modifies project simulations to prepare a new simulation call.
	 * @param aControlCache FWSimulationControlCache  cache with control data
	 * @return List<FWSimSimulation>  list with modified simulations
	 * @throws Exception problems during simulation update
	 */
	public List<FWSimSimulation> updateSimulations(FWSimulationControlCache aControlCache) throws Exception {
		if (iCurrentIterationCount != aControlCache.getIteration().getValue().intValue()) {
			iCurrentIterationCount=aControlCache.getIteration().getValue();
		}
		// The start offset is the number of earlier update calls times MAX_SIMULATION_COUNT. For
		// example, on the third call (count 2) it is 2*MAX_SIMULATION_COUNT.
		List<FWSimSimulation> tUpdateSimulations = iGenerator.updateSimulations(aControlCache, iName,
				aControlCache.getUpdateSimulationCount()*FWSimEngine.MAX_SIMULATION_COUNT);

		if (tUpdateSimulations != null) {
			// Only the first batch goes through project initialisation, which returns null when
			// the run is skipped.
			if (aControlCache.getUpdateSimulationCount() == 0) { //Project startup
				tUpdateSimulations = initProject(tUpdateSimulations);
			}
			// The counter is incremented for every non-null batch, including one that
			// initialisation skipped.
			aControlCache.addUpdateSimulationCount();
			return tUpdateSimulations;
		} 

		return null;
	}

	/**
	 * Set the simulations of this project to a given list.
	 * Previously stored simulations are overridden.
	 * @param aSimulations List<FWSimSimulation>  new simulations
	 */
	public void setSimulations(List<FWSimSimulation> aSimulations) {
		// The list is copied, so later changes to the caller's list do not affect this project.
		iSimulations = new ArrayList<FWSimSimulation>(aSimulations);
	}

	/**
	 * Return the simulation list of the project.
	 * @return List<FWSimSimulation>  simulation list
	 */
	public List<FWSimSimulation> getSimulations() {
		return iSimulations;
	}

	/**
	 * Get the project id.
	 * @return String  project id
	 */
	public String getID() {
		return iName;
	}

	/** 
	 * Return the project mode.
	 * @return PROJECT_MODE  project mode
	 */
	public final PROJECT_MODE getProjectMode() {
		return iProjectMode;
	}

	/** 
	 * Set the project mode.
	 * @param mode PROJECT_MODE  new project mode
	 */
	public final void setProjectMode(PROJECT_MODE mode) {
		this.iProjectMode = mode;
	}


	/**
	 * Start the multi-threaded running of simulations. 
	 * @param aSimulations List<FWSimSimulation>  simulations to be executed
	 */
	void simulate(List<FWSimSimulation> aSimulations) {
		// An empty list returns here, before the zero-capacity ArrayBlockingQueue (which throws
		// IllegalArgumentException) and the get(0) calls below.
		if (aSimulations.size() == 0) {
			return;
		}
		// The queue capacity equals the simulation count, so every task can be queued even when
		// the pool has fewer threads than simulations.
		ArrayBlockingQueue<Runnable> tWorkQueue = new ArrayBlockingQueue<Runnable>(aSimulations.size());
		// In synchronized mode every simulation must be running and waiting at the same time for
		// the exchange below, so each one gets its own thread. Otherwise the pool size is the
		// engine's slot count.
		int tPoolSize = isSynchronized?aSimulations.size():FWSimEngine.getSlotCount(); 
		ThreadPoolExecutor tThreadPool = new ThreadPoolExecutor(tPoolSize, tPoolSize, 10,
				TimeUnit.SECONDS, tWorkQueue);
			
		tThreadPool.allowCoreThreadTimeOut(true);
		
		iControlCache.getSession().getOutputManager().updateAdapter(aSimulations.get(0).getVarMap());
		// Map entries are keyed by simulation ID, so duplicate IDs collapse into one entry.
		// Insertion order follows submission order.
		Map<String,FWSimVarMap> tVarMapsContainer = isSynchronized ? new LinkedHashMap<String,FWSimVarMap>() : null ; 
		Map<String,Future<?>> tFutures = new HashMap<String,Future<?>>();
		for (FWSimSimulation tFWSimSimulation : aSimulations) {
				try {
					tFutures.put(tFWSimSimulation.getID(), tThreadPool.submit(tFWSimSimulation));
					if (isSynchronized) {
						// A simulation is registered only after submit succeeds, so the wait count
						// below includes only submitted simulations.
						tVarMapsContainer.put(tFWSimSimulation.getID(),tFWSimSimulation.getVarMap());
					}
				} catch (Exception aException) {
					iControlCache.getSession().handleModelErrorEvent(new FWSimulationErrorEvent(tFWSimSimulation.getModel(),aException));
					Logger.ERROR("Error in FWSimEngine that let model stop: " + tFWSimSimulation.getName(),aException,this);
				}
		}
		int tUpdateCounter = 0;
		while ((tThreadPool.getCompletedTaskCount() < aSimulations.size()) || (tThreadPool.getActiveCount() > 0)) {
			try {
				if (isSynchronized) {
					// simulations that have ended (or were skipped) wait no more and are not counted
					int tWaitersCount = 0; 
					int tRunningCount = 0;
					for (Map.Entry<String,FWSimVarMap> tEntry:tVarMapsContainer.entrySet()) {
						if (!tFutures.get(tEntry.getKey()).isDone()) {
							tRunningCount++;
							if (tEntry.getValue().isWaiting()) {
								tWaitersCount++;
							}
						}
					}
					// all running simulations wait: exchange data and release them
					if (tWaitersCount > 0 && tWaitersCount == tRunningCount) {
						iControlCache.getSession().getSyncManager().sync(tVarMapsContainer);
						for (FWSimVarMap tFwSimVarMap:tVarMapsContainer.values()) {
							// Each release has its own catch, so one failure does not leave the
							// remaining simulations waiting.
							try {
								tFwSimVarMap.setWaiting(false);
							} catch (InterruptedException aException) {
								Logger.ERROR("Starting thread after transfer phase caused exception ",aException,this);
							}
						}
					}
					Thread.sleep(10);
				} else {
					Thread.sleep(50);
				}

				// Progress is refreshed every 200 polls: about 10 seconds at 50 ms without
				// synchronization, and at least 2 seconds at 10 ms with it.
				if (++tUpdateCounter == 200) {
					tUpdateCounter = 0;
					iControlCache.calculatePercentFinished(tThreadPool.getCompletedTaskCount());
				}
			} catch (InterruptedException aException) {
				Logger.WARN("thread interrupted unexpectedly",aException,this);//FIXME: should we continue waiting on our unfinished threads?
				try {
					iControlCache.getSession().finalize();
				} catch (Exception aException1) {
					Logger.ERROR("Problems finalizing session after interruption ",aException1,this);
				}
			}
		}
		// The full simulation count is reported here, so the final progress covers all
		// simulations.
		iControlCache.calculatePercentFinished(aSimulations.size());
		tThreadPool.shutdown();

		if(Logger.isINFO()) Logger.INFO("Finished "+iControlCache.getPercentFinished()+"% in Threadpool" +
				" of Project: "+ aSimulations.get(0).getVarMap().getProjectID()+
				" with " +aSimulations.size() + " finished simulations " +
				"and " + tThreadPool.getCompletedTaskCount()+ " finished threads",this);
	}


	/**
	 * String representation.
	 * @return String  text
	 */
	@Override
	public String toString() {
		return "Project: "+iName;
	}


	/**
	 * Return the current count of simulations inside the project.
	 * @return int  simulation count
	 */
	public int getSimulationCount() {
		return iControlCache.getCurrentSimulationCount();
	}


	/**
	 * Checks whether the project can create new simulation at the moment
	 * @return boolean  true if the generator can create new simulations for this project
	 */
	public boolean canUpdate() {
		return iGenerator.canUpdate(iName);
	}

	public HashMap<String, FWSimVariable<?>> getFieldMap() {
		return iGenerator.getFieldMap();
	}


	/**
	 * Return the synchronisation variable map.
	 * @return null
	 */
	public FWSimVarMap getSyncVarMap() {
		return null;
	}
}

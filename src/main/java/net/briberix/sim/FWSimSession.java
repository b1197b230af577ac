package net.briberix.sim;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.briberix.core.FWConstants;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimProject.PROJECT_MODE;
import net.briberix.sim.check.FWCheckHelper;
import net.briberix.sim.control.FWSimulationControlCache;
import net.briberix.sim.control.FWSimulationControlContainer;
import net.briberix.sim.control.FWSimulationGenerator;
import net.briberix.sim.control.FWSimulationIterator;
import net.briberix.sim.control.generators.DefaultSimulationGenerator;
import net.briberix.sim.event.FWSimulationErrorEvent;
import net.briberix.sim.event.FWSimulationEvent;
import net.briberix.sim.event.FWSimulationListener;
import net.briberix.sim.io.FileData;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.io.output.FWSimOutputManager;
import net.briberix.sim.io.resources.FWSimResourceAdapter;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.io.resources.FWSimResourceManager;
import net.briberix.sim.model.FWSimModel;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.dataframe.FWSimDataframe;

import org.jdom2.Element;

/**
 * One run context of a solution: its resource and output managers, data frame, checker,
 * control cache and projects. {@link #run()} runs all projects.
 */
public class FWSimSession {

	/** how the client uses a session (the engine runs every session the same way) */
	public enum APPLICATION_MODE {GUI, GUI_RUN_ONLY};

	/** scope of a calibration: per project or over all projects of the session */
	public enum CALIBRATION_MODE {LOCAL, GLOBAL};

	private final String iSessionID;
	private final FWSimResourceManager iResourceManager;
	private final FWSimOutputManager iOutputManager;
	private final FWSimDataframe iDataFrame;
	private final ProjectController iProjectController = new ProjectController();
	private final SyncManager iSyncManager = new SyncManager();
	private final List<FWSimProject> iProjectList = new ArrayList<FWSimProject>();
	private final List<FWSimulationListener> iListeners = new CopyOnWriteArrayList<FWSimulationListener>();

	private FWSimSolution iSolution;
	private FWCheckHelper iChecker;
	private FWSimulationControlCache iControlCache;
	private FileData iSolutionFile;
	private FileData iProjectFile;
	private boolean isFinalized = false;

	/**
	 * Creates an empty session; the engine sets its solution, checker and control cache.
	 * @param aSessionID String  the session id
	 */
	FWSimSession(String aSessionID) {
		iSessionID = aSessionID;
		iResourceManager = new FWSimResourceManager();
		iOutputManager = new FWSimOutputManager(this);
		iDataFrame = new FWSimDataframe();
	}

	/**
	 * Runs all projects of the session (a single "testproject" if there is no project file).
	 * @return List<FWSimProject>  the projects run
	 * @throws Exception  error preparing a project
	 */
	public List<FWSimProject> run() throws Exception {
		iOutputManager.runOutputWriters();
		for (FWSimProject tProject : iProjectList) {
			if (Logger.isINFO()) Logger.INFO("Starting " + tProject, this);
			boolean tNextIteration = true;
			while (tNextIteration) {
				iProjectController.iterate(tProject.getID());
				while (tProject.canUpdate()) {
					List<FWSimSimulation> tSimulations = tProject.updateSimulations(iControlCache);
					if (tSimulations == null) {
						break;
					}
					tProject.setSimulations(tSimulations);
					tProject.simulate(tSimulations);
				}
				FWSimulationEvent<FWSimulationControlCache> tIterationEvent = new FWSimulationEvent<FWSimulationControlCache>(iControlCache, iControlCache.getPercentFinished());
				for (FWSimulationListener tListener : iListeners) {
					tListener.iterationEnded(tIterationEvent);
				}
				tNextIteration = iProjectController.nextIteration();
			}
			if (tProject.getProjectMode() == PROJECT_MODE.CALIBRATION) {
				iOutputManager.outputCalibrationResult(iControlCache.getControlMap());
			}
			FWSimulationEvent<FWSimProject> tProjectEvent = new FWSimulationEvent<FWSimProject>(tProject, 100);
			for (FWSimulationListener tListener : iListeners) {
				tListener.projectEnded(tProjectEvent);
			}
		}
		return getProjectList();
	}

	/**
	 * Completes the preparation: without a project file the session gets the single project
	 * "testproject" (mode SOLUTION_ONLY); then the outputs are initialized for the mode of the
	 * first project.
	 */
	void prepared() {
		if (iProjectList.isEmpty()) {
			iProjectList.add(new FWSimProject("testproject",
					new DefaultSimulationGenerator(null, this, iSolution.getFieldMap(), FWSimVariable.CONTENT_TYPE.sim),
					PROJECT_MODE.SOLUTION_ONLY, iControlCache));
		}
		iOutputManager.initializeOutputs(iSolution.getVarMap(), iProjectList.get(0).getProjectMode());
	}

	/**
	 * Reads the projects of a project file.
	 * @param aProjectRoot Element  root element (projectdata)
	 * @param aProjectLines String  line range of the project data ("3", "2-5") or null for all
	 * @throws IOException  the project data cannot be read
	 */
	void readProjects(Element aProjectRoot, String aProjectLines) throws IOException {
		String tVersion = aProjectRoot.getAttributeValue("version");
		float tVersionNumber = StringHelper.isEmpty(tVersion) ? 3.0f : Float.parseFloat(tVersion);
		if (tVersionNumber < FWConstants.SOLUTION_VERSION) {
			FWSimMigrator.getInstance().migrate(aProjectRoot, tVersionNumber);
		}
		String tCalibrationMode = aProjectRoot.getAttributeValue("calibration");
		iControlCache.setCalibrationMode(tCalibrationMode == null ? CALIBRATION_MODE.LOCAL : CALIBRATION_MODE.valueOf(tCalibrationMode));
		Element tInterfaces = aProjectRoot.getChild("interfaces");
		if (tInterfaces != null) {
			for (Element tInterface : tInterfaces.getChildren("interface")) {
				iSolution.setInterface(FWSimInterface.createInterface(tInterface, this));
			}
		}
		Element tProjects = aProjectRoot.getChild("projects");
		FWSimulationGenerator tGenerator = null;
		PROJECT_MODE tMode = PROJECT_MODE.SIMULATION;
		int tOrder = 0;
		for (Element tElement : tProjects.getChildren()) {
			if (tElement.getName().equals("resource")) {
				readProjectData(tElement, tOrder++, aProjectLines);
			} else if (tElement.getName().equals("generator")) {
				tGenerator = (FWSimulationGenerator) createContainer(tElement);
			} else if (tElement.getName().equals("iterator") || tElement.getName().equals("selector")) {
				iProjectController.iContainers.add(createContainer(tElement));
				if (tElement.getName().equals("selector")) {
					tMode = PROJECT_MODE.CALIBRATION;
				}
			}
		}
		if (tGenerator == null) {
			tGenerator = new DefaultSimulationGenerator(null, this, iSolution.getFieldMap(), FWSimVariable.CONTENT_TYPE.sim);
		}
		Element tOutputs = aProjectRoot.getChild("outputs");
		if (tOutputs != null) {
			for (Element tOutput : tOutputs.getChildren("output")) {
				// calibration outputs write the results of the selectors, which are in the control map
				boolean tCalibration = "CAL".equalsIgnoreCase(tOutput.getAttributeValue("frequence"));
				iOutputManager.addOutput(tOutput, tCalibration ? iControlCache.getControlMap() : iSolution.getVarMap(), tMode);
			}
		}
		for (String tProjectID : iControlCache.getProjectIDs()) {
			iProjectList.add(new FWSimProject(tProjectID, tGenerator, tMode, iControlCache));
		}
	}

	/**
	 * Reads the project resource through its interface and hands its rows (selected by the line
	 * range, counted from 1) to the control cache, grouped by project id.
	 */
	private void readProjectData(Element aResource, int aOrder, String aProjectLines) throws IOException {
		try {
			FWSimResourceAdapter<?> tAdapter = FWSimResourceAdapter.createResourceAdapter(this, aResource, aOrder);
			FWSimResourceCache tCache = tAdapter.getData(iControlCache.getControlMap());
			int[] tRange = parseLines(aProjectLines);
			List<String> tFields = new ArrayList<String>();
			for (FWSimVariable<?> tVariable : tAdapter.getHeaderVariables().values()) {
				tFields.add(tVariable.getFieldName());
			}
			int tLine = 0;
			for (Object[] tRow : tCache.getCache().values()) {
				tLine++;
				if (tLine < tRange[0] || tLine > tRange[1]) {
					continue;
				}
				LinkedHashMap<String, Object> tValues = new LinkedHashMap<String, Object>();
				for (int tI = 0; tI < tFields.size() && tI < tRow.length; tI++) {
					tValues.put(tFields.get(tI), tRow[tI]);
				}
				Object tProjectID = tValues.get(FWSimVarMap.PROJECT_ID);
				iControlCache.addProjectRow(tProjectID == null ? "testproject" : tProjectID.toString(), tValues);
			}
		} catch (Exception aException) {
			throw new IOException("Project data cannot be read: " + aResource.getAttributeValue("id"), aException);
		}
	}

	/**
	 * Parses "3" or "2-5" into first and last line; null or empty gives all lines.
	 */
	static int[] parseLines(String aProjectLines) {
		if (StringHelper.isEmpty(aProjectLines)) {
			return new int[] {1, Integer.MAX_VALUE};
		}
		String[] tParts = aProjectLines.trim().split("-");
		int tFirst = Integer.parseInt(tParts[0].trim());
		int tLast = tParts.length > 1 ? Integer.parseInt(tParts[1].trim()) : tFirst;
		return new int[] {tFirst, tLast};
	}

	/**
	 * Creates a generator, iterator or selector from its class attribute with the constructor
	 * (Element, FWSimSession, HashMap).
	 */
	private FWSimulationControlContainer createContainer(Element aElement) throws IOException {
		String tClassName = aElement.getAttributeValue("class");
		try {
			Constructor<?> tConstructor = Class.forName(tClassName).getConstructor(Element.class, FWSimSession.class, HashMap.class);
			return (FWSimulationControlContainer) tConstructor.newInstance(aElement, this, iSolution.getFieldMap());
		} catch (Exception aException) {
			throw new IOException("Control container cannot be created: " + tClassName, aException);
		}
	}

	/**
	 * Registers a listener for simulation, iteration and project events.
	 * @param aListener FWSimulationListener  the listener
	 */
	public void registerModelListener(FWSimulationListener aListener) {
		iListeners.add(aListener);
	}

	/**
	 * Reports a simulation error to the listeners.
	 * @param aEvent FWSimulationErrorEvent  the error event
	 */
	public void handleModelErrorEvent(FWSimulationErrorEvent aEvent) {
		for (FWSimulationListener tListener : iListeners) {
			tListener.simulationErrored(aEvent);
		}
	}

	/**
	 * Tells the listeners that a simulation started (true) or ended (false).
	 */
	void fireSimulationEvent(FWSimModel aModel, boolean aStarted) {
		FWSimulationEvent<FWSimModel> tEvent = new FWSimulationEvent<FWSimModel>(aModel, iControlCache.getPercentFinished());
		for (FWSimulationListener tListener : iListeners) {
			if (aStarted) {
				tListener.simulationStarted(tEvent);
			} else {
				tListener.simulationEnded(tEvent);
			}
		}
	}

	/**
	 * Waits until the outputs are written, then closes outputs, resources and the checker.
	 * Later calls do nothing.
	 */
	@Override
	public synchronized void finalize() {
		if (isFinalized) {
			return;
		}
		isFinalized = true;
		try {
			while (iOutputManager.isOutputStillWriting()) {
				Thread.sleep(50);
			}
			iOutputManager.stopOutputWriters();
			iOutputManager.reset();
			iResourceManager.reset();
		} catch (Exception aException) {
			Logger.ERROR("Problems finalizing session " + iSessionID, aException, this);
		}
		if (iChecker != null) {
			iChecker.finalize();
		}
	}

	/**
	 * @return String  the session id
	 */
	public String getSessionID() {
		return iSessionID;
	}

	/**
	 * @return FWSimSolution  the solution
	 */
	public FWSimSolution getSolution() {
		return iSolution;
	}

	void setSolution(FWSimSolution aSolution) {
		iSolution = aSolution;
	}

	/**
	 * @return FWSimResourceManager  the resource manager
	 */
	public FWSimResourceManager getResourceManager() {
		return iResourceManager;
	}

	/**
	 * @return FWSimOutputManager  the output manager
	 */
	public FWSimOutputManager getOutputManager() {
		return iOutputManager;
	}

	/**
	 * @return FWSimDataframe  the data frame
	 */
	public FWSimDataframe getDataFrame() {
		return iDataFrame;
	}

	/**
	 * @return FWCheckHelper  the checker; null while the solution is read
	 */
	public FWCheckHelper getChecker() {
		return iChecker;
	}

	void setChecker(FWCheckHelper aChecker) {
		iChecker = aChecker;
	}

	/**
	 * @return FWSimulationControlCache  the control cache
	 */
	public FWSimulationControlCache getControlCache() {
		return iControlCache;
	}

	void setControlCache(FWSimulationControlCache aControlCache) {
		iControlCache = aControlCache;
	}

	/**
	 * @return List<FWSimProject>  the projects of the session
	 */
	public List<FWSimProject> getProjectList() {
		return iProjectList;
	}

	/**
	 * @return ProjectController  the project controller
	 */
	public ProjectController getProjectControler() {
		return iProjectController;
	}

	/**
	 * @return SyncManager  the manager of synchronized simulations
	 */
	public SyncManager getSyncManager() {
		return iSyncManager;
	}

	/**
	 * @return FileData  the solution file; null if the solution was not read from a file
	 */
	public FileData getSolutionFile() {
		return iSolutionFile;
	}

	void setSolutionFile(FileData aSolutionFile) {
		iSolutionFile = aSolutionFile;
	}

	/**
	 * @return FileData  the project file; null without a project
	 */
	public FileData getProjectFile() {
		return iProjectFile;
	}

	void setProjectFile(FileData aProjectFile) {
		iProjectFile = aProjectFile;
	}

	@Override
	public String toString() {
		return "Session: " + iSessionID;
	}

	/**
	 * Starts the iterations of a project and asks its iterators and selectors for further ones.
	 */
	public class ProjectController {

		private final List<FWSimulationControlContainer> iContainers = new ArrayList<FWSimulationControlContainer>();
		private String iProjectID;
		private int iIteration = -1;

		/**
		 * Starts the next iteration of a project: the first one if the project changes.
		 * @param aProjectID String  the project id
		 */
		public void iterate(String aProjectID) {
			if (!aProjectID.equals(iProjectID)) {
				iProjectID = aProjectID;
				iIteration = -1;
			}
			iIteration++;
			iControlCache.startIteration(aProjectID, iIteration);
		}

		/**
		 * Asks the iterators (and selectors derived from them) whether the project needs another
		 * iteration.
		 * @return boolean  true for another iteration
		 */
		boolean nextIteration() {
			boolean tNext = false;
			for (FWSimulationControlContainer tContainer : iContainers) {
				if (tContainer instanceof FWSimulationIterator && ((FWSimulationIterator) tContainer).iterate(iControlCache)) {
					tNext = true;
				}
			}
			return tNext;
		}
	}

	/**
	 * Exchanges data between synchronized simulations while all of them wait.
	 */
	public class SyncManager {

		/**
		 * Called while all synchronized simulations of a batch wait at the same step; they are
		 * released afterwards, so they run in lock-step.
		 * @param aVarMaps Map<String,FWSimVarMap>  variable maps by simulation id
		 */
		public void sync(Map<String, FWSimVarMap> aVarMaps) {
			if (Logger.isTRACE()) Logger.TRACE("Synchronized " + aVarMaps.size() + " simulations", this);
		}
	}
}

package net.briberix.sim;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.sim.check.FWCheckHelper;
import net.briberix.sim.check.FWCheckHelper.CHECK_LEVEL;
import net.briberix.sim.control.FWSimulationControlCache;
import net.briberix.sim.io.FileData;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;
import org.jdom2.JDOMException;

/**
 * The simulation engine: holds the engine-wide settings (directories, slot count, check level)
 * and creates, runs and finalizes sessions from solution and project files.
 */
public final class FWSimEngine {

	/** number of simulations a generator hands out per call */
	public static final int MAX_SIMULATION_COUNT = 1000;

	private static FWSimEngine cInstance;

	private static String cWorkDir;
	private static String cOutputDir;
	private static String cProjectsDir;
	private static String cDataDir;
	private static int cSlotCount = Runtime.getRuntime().availableProcessors();
	private static final AtomicInteger cSessionCounter = new AtomicInteger(0);

	private CHECK_LEVEL iCheckLevel;
	private final List<FWSimSession> iSessions = new ArrayList<FWSimSession>();

	private FWSimEngine() {
	}

	/**
	 * Returns the engine instance.
	 * @return FWSimEngine  the singleton
	 */
	public static synchronized FWSimEngine getInstance() {
		if (cInstance == null) {
			cInstance = new FWSimEngine();
		}
		return cInstance;
	}

	/**
	 * Returns the engine-wide check level; null until the first solution has been read.
	 * @return CHECK_LEVEL  the check level
	 */
	public CHECK_LEVEL getCheckLevel() {
		return iCheckLevel;
	}

	/**
	 * Sets the engine-wide check level.
	 * @param aCheckLevel CHECK_LEVEL  the new level
	 */
	public void setCheckLevel(CHECK_LEVEL aCheckLevel) {
		iCheckLevel = aCheckLevel;
	}

	/**
	 * Returns the work directory (${_WORKDIR_}); the current directory unless set.
	 * @return String  the work directory
	 */
	public static String getWorkDir() {
		return cWorkDir != null ? cWorkDir : System.getProperty("user.dir");
	}

	/**
	 * Sets the work directory (${_WORKDIR_}).
	 * @param aWorkDir String  the directory
	 */
	public static void setWorkDir(String aWorkDir) {
		cWorkDir = aWorkDir;
	}

	/**
	 * Returns the output directory (${_OUTPUTDIR_}); "output" in the work directory unless set.
	 * @return String  the output directory
	 */
	public static String getOutputDir() {
		return cOutputDir != null ? cOutputDir : getWorkDir() + "/output";
	}

	/**
	 * Sets the output directory (${_OUTPUTDIR_}).
	 * @param aOutputDir String  the directory
	 */
	public static void setOutputDir(String aOutputDir) {
		cOutputDir = aOutputDir;
	}

	/**
	 * Returns the projects directory (${_PROJECTSDIR_}); the work directory unless set.
	 * @return String  the projects directory
	 */
	public static String getProjectsDir() {
		return cProjectsDir != null ? cProjectsDir : getWorkDir();
	}

	/**
	 * Sets the projects directory (${_PROJECTSDIR_}).
	 * @param aProjectsDir String  the directory
	 */
	public static void setProjectsDir(String aProjectsDir) {
		cProjectsDir = aProjectsDir;
	}

	/**
	 * Returns the data directory (${_DATADIR_}); the work directory unless set.
	 * @return String  the data directory
	 */
	public static String getDataDir() {
		return cDataDir != null ? cDataDir : getWorkDir();
	}

	/**
	 * Sets the data directory (${_DATADIR_}).
	 * @param aDataDir String  the directory
	 */
	public static void setDataDir(String aDataDir) {
		cDataDir = aDataDir;
	}

	/**
	 * Returns the number of threads that run simulations side by side.
	 * @return int  slot count
	 */
	public static int getSlotCount() {
		return cSlotCount;
	}

	/**
	 * Sets the number of threads that run simulations side by side.
	 * @param aSlotCount int  slot count (at least 1)
	 */
	public static void setSlotCount(int aSlotCount) {
		cSlotCount = Math.max(1, aSlotCount);
	}

	/**
	 * Takes the application mode of the client; the engine runs every session the same way, so
	 * the mode changes nothing.
	 * @param aMode APPLICATION_MODE  the mode
	 */
	public static void setAppMode(FWSimSession.APPLICATION_MODE aMode) {
	}

	/**
	 * Runs a solution, alone or with the projects of a project file, and finalizes the session.
	 * Errors are logged, not thrown.
	 * @param aProjectFile String  project file name (may hold ${...} tokens), null for the solution alone
	 * @param aSolutionFile String  solution file name (may hold ${...} tokens)
	 */
	public static void runProjects(String aProjectFile, String aSolutionFile) {
		runProjects(aProjectFile, aSolutionFile, null);
	}

	/**
	 * Runs a solution with the given lines of a project file and finalizes the session. Errors
	 * are logged, not thrown.
	 * @param aProjectFile String  project file name, null for the solution alone
	 * @param aSolutionFile String  solution file name
	 * @param aProjectLines String  line range of the project data, "3" or "2-5"; null for all
	 */
	public static void runProjects(String aProjectFile, String aSolutionFile, String aProjectLines) {
		FWSimSession tSession = null;
		long tStart = System.currentTimeMillis();
		try {
			tSession = getInstance().createSession(aProjectFile, aSolutionFile, aProjectLines);
			tSession.run();
		} catch (Exception aException) {
			Logger.ERROR("Error running solution " + aSolutionFile + " with project " + aProjectFile, aException, FWSimEngine.class);
		} finally {
			if (tSession != null) {
				getInstance().finalizeSession(tSession);
			}
		}
		if (Logger.isINFO()) Logger.INFO("Run of " + aSolutionFile + " finished in " + (System.currentTimeMillis() - tStart) + " ms", FWSimEngine.class);
	}

	/**
	 * Prepares a session from a solution file and an optional project file.
	 * @param aProjectFile String  project file name, null for the solution alone
	 * @param aSolutionFile String  solution file name
	 * @return FWSimSession  the session, ready to run
	 * @throws IOException  the files cannot be read
	 */
	public static FWSimSession prepareSession(String aProjectFile, String aSolutionFile) throws IOException {
		return getInstance().createSession(aProjectFile, aSolutionFile, null);
	}

	/**
	 * Prepares a session from a parameter map that holds the FILE variable "solution" and
	 * optionally "project"; the other variables become part of the session's variable map.
	 * @param aParameters HashMap  parameters
	 * @param aUnused Object  not used (null)
	 * @param aMode APPLICATION_MODE  the application mode (changes nothing)
	 * @return FWSimSession  the session
	 * @throws IOException  the files cannot be read
	 */
	public FWSimSession prepareSession(HashMap<String, FWSimVariable<?>> aParameters, Object aUnused,
			FWSimSession.APPLICATION_MODE aMode) throws IOException {
		HashMap<String, FWSimVariable<?>> tParameters = new HashMap<String, FWSimVariable<?>>(aParameters);
		FWSimVariable<?> tSolution = tParameters.remove("solution");
		FWSimVariable<?> tProject = tParameters.remove("project");
		if (tSolution == null || tSolution.getValue() == null) {
			throw new IOException("No solution file given");
		}
		String tProjectFile = (tProject == null || tProject.getValue() == null) ? null : fileName(tProject.getValue());
		File tSolutionFile = resolveFile(fileName(tSolution.getValue()));
		FWSimSession tSession = newSession(tSolutionFile);
		initSession(tSession, readRoot(tSolutionFile), tParameters, tSolutionFile.getName());
		addProjects(tSession, tProjectFile, null);
		return registerInEngine(tSession);
	}

	/**
	 * Prepares a session from a solution element that is already read.
	 * @param aSolutionElement Element  root element of the solution
	 * @param aVarMap FWSimVarMap  variables to start from (e.g. from a form)
	 * @param aUnused Object  not used (null)
	 * @param aSessionKey String  name of the solution
	 * @param aMode APPLICATION_MODE  the application mode (changes nothing)
	 * @param aUnused2 Object  not used (null)
	 * @return FWSimSession  the session
	 * @throws IOException  a project file cannot be read
	 */
	public FWSimSession prepareSession(Element aSolutionElement, FWSimVarMap aVarMap, Object aUnused, String aSessionKey,
			FWSimSession.APPLICATION_MODE aMode, Object aUnused2) throws IOException {
		HashMap<String, FWSimVariable<?>> tParameters = new HashMap<String, FWSimVariable<?>>();
		if (aVarMap != null) {
			tParameters.putAll(aVarMap.getVarMap());
		}
		FWSimVariable<?> tProject = tParameters.remove("project");
		tParameters.remove("solution");
		FWSimSession tSession = newSession(null);
		initSession(tSession, aSolutionElement, tParameters, aSessionKey);
		addProjects(tSession, (tProject == null || tProject.getValue() == null) ? null : fileName(tProject.getValue()), null);
		return registerInEngine(tSession);
	}

	/**
	 * Creates a session for a solution that already exists (e.g. edited in the client); the
	 * solution is copied into the new session. A FILE variable "project" in the solution's
	 * variable map adds the projects of that file.
	 * @param aSolution FWSimSolution  the solution
	 * @param aMode APPLICATION_MODE  the application mode (changes nothing)
	 * @return FWSimSession  the new session, or null if the project file cannot be read
	 */
	public static FWSimSession registerSolution(FWSimSolution aSolution, FWSimSession.APPLICATION_MODE aMode) {
		FWSimSession tSession = getInstance().newSession(
				aSolution.getVarMap().getCurrentSession() != null ? fileOf(aSolution.getVarMap().getCurrentSession().getSolutionFile()) : null);
		FWSimSolution tSolution = new FWSimSolution(tSession, aSolution);
		tSolution.setCheckerClassName(aSolution.getCheckerClassName());
		getInstance().completeSession(tSession, tSolution);
		try {
			FWSimVariable<?> tProject = aSolution.getModelTemplate().getVarMap().getVarMap().get("project");
			getInstance().addProjects(tSession, (tProject == null || tProject.getValue() == null) ? null : fileName(tProject.getValue()), null);
		} catch (IOException aException) {
			Logger.ERROR("Project file cannot be read", aException, FWSimEngine.class);
			return null;
		}
		return getInstance().registerInEngine(tSession);
	}

	/**
	 * Registers a session again: its solution is copied into a new session (see
	 * {@link #registerSolution(FWSimSolution, FWSimSession.APPLICATION_MODE)}).
	 * @param aSession FWSimSession  the session
	 * @return FWSimSession  the new session
	 */
	public static FWSimSession registerSession(FWSimSession aSession) {
		return registerSolution(aSession.getSolution(), null);
	}

	/**
	 * Waits for the session's output writers and closes its outputs, resources and checker.
	 * @param aSession FWSimSession  the session
	 */
	public void finalizeSession(FWSimSession aSession) {
		aSession.finalize();
		synchronized (iSessions) {
			iSessions.remove(aSession);
		}
	}

	/**
	 * Finalizes all open sessions and resets the check level, so that the next solution sets it.
	 */
	public void shutDown() {
		List<FWSimSession> tSessions;
		synchronized (iSessions) {
			tSessions = new ArrayList<FWSimSession>(iSessions);
		}
		for (FWSimSession tSession : tSessions) {
			finalizeSession(tSession);
		}
		iCheckLevel = null;
	}

	// ------------------------------------------------------------------ session building

	private FWSimSession createSession(String aProjectFile, String aSolutionFile, String aProjectLines) throws IOException {
		if (StringHelper.isEmpty(aSolutionFile)) {
			throw new IOException("No solution file given");
		}
		File tSolutionFile = resolveFile(aSolutionFile);
		FWSimSession tSession = newSession(tSolutionFile);
		initSession(tSession, readRoot(tSolutionFile), new HashMap<String, FWSimVariable<?>>(), tSolutionFile.getName());
		addProjects(tSession, aProjectFile, aProjectLines);
		return registerInEngine(tSession);
	}

	private FWSimSession newSession(File aSolutionFile) {
		FWSimSession tSession = new FWSimSession(String.valueOf(cSessionCounter.incrementAndGet()));
		if (aSolutionFile != null) {
			tSession.setSolutionFile(new FileData(aSolutionFile));
		}
		return tSession;
	}

	/**
	 * Builds the template map (the session is already set), the solution (sets the check
	 * level), then the checker, then solution.init().
	 */
	private void initSession(FWSimSession aSession, Element aSolutionElement, HashMap<String, FWSimVariable<?>> aParameters,
			String aName) {
		FWSimVarMap tVarMap = new FWSimVarMap(aParameters, null, null, aSession);
		FWSimSolution tSolution = new FWSimSolution(aSolutionElement, tVarMap, aName);
		completeSession(aSession, tSolution);
	}

	private void completeSession(FWSimSession aSession, FWSimSolution aSolution) {
		aSession.setSolution(aSolution);
		aSession.setChecker(new FWCheckHelper(getCheckLevel(), aSolution.getCheckerClassName(), aSession));
		aSolution.init();
		aSession.setControlCache(new FWSimulationControlCache(aSession, aSolution.getVarMap()));
	}

	private void addProjects(FWSimSession aSession, String aProjectFile, String aProjectLines) throws IOException {
		if (StringHelper.isEmpty(aProjectFile)) {
			return;
		}
		File tProjectFile = resolveFile(aProjectFile);
		aSession.setProjectFile(new FileData(tProjectFile));
		aSession.readProjects(readRoot(tProjectFile), aProjectLines);
	}

	private FWSimSession registerInEngine(FWSimSession aSession) {
		aSession.prepared();
		synchronized (iSessions) {
			iSessions.add(aSession);
		}
		if (Logger.isDEBUG()) Logger.DEBUG("Session prepared: " + aSession.getSessionID(), this);
		return aSession;
	}

	// ------------------------------------------------------------------ files

	private static String fileName(Object aValue) {
		return aValue instanceof File ? ((File) aValue).getPath() : aValue.toString();
	}

	private static File fileOf(FileData aFileData) {
		return aFileData == null ? null : aFileData.getFile();
	}

	/**
	 * Replaces the ${_WORKDIR_}, ${_OUTPUTDIR_}, ... tokens of a file name.
	 */
	static File resolveFile(String aFileName) {
		return new File(FWFrameworkHelper.replaceParamTokens(new HashMap<String, Object>(), aFileName, null));
	}

	private static Element readRoot(File aFile) throws IOException {
		try (InputStream tStream = IOHelper.getInputStream(aFile)) {
			return XMLHelper.getInstance().getElementFromStream(tStream);
		} catch (JDOMException aException) {
			throw new IOException("File is no valid XML: " + aFile, aException);
		}
	}
}

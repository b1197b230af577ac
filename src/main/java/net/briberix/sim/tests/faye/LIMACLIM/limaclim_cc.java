package net.briberix.sim.tests.faye.LIMACLIM;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class limaclim_cc extends SimplacerunStandardUnitTest {
	/**
	 * No directories are set here, so ${_WORKDIR_} in the paths below resolves to the work
	 * directory already in effect.
	 */
	@Test
	public void limaclimclimate() throws Exception {

		// set the log level (DEBUG,INFO, WARN or ERROR)
		setLogLevel("INFO");

		// set the directory of the solution file (best to be below ${_WORKDIR_}/project/) and set the file name.
		String tSolFileName = "${_WORKDIR_}/modeler/LIMACLIM/solution/limaclim_cc.sol.xml";

		// set the directory for the project file (best to be below ${_WORKDIR_}/) and set the file name.
		String tProjFileName = "${_WORKDIR_}/modeler/LIMACLIM/project/limaclim_cc.proj.xml";

		// launch the simulation by giving a project and solution file, and specifying 
		//    the range of the simulations to run: here 1223-1319

		runSimulation(tSolFileName, tProjFileName, "1223-1319");

		// Shown only if the whole range ran without an exception.
		showMessage("finished Test limaclim");
	}

}

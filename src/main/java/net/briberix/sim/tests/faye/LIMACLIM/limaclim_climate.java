package net.briberix.sim.tests.faye.LIMACLIM;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class limaclim_climate extends SimplacerunStandardUnitTest {
	@Test
	public void limaclimclimate() throws Exception {

		// set the work, output, project and data directories
		setDirectories("D:/workspace/briberix_run/simulation/", 
				"D:/",
				"D:/projects/",
				"D:/data/");
		
		// set the log level (DEBUG,INFO, WARN or ERROR)
		setLogLevel("INFO");
		// ${_WORKDIR_} refers to the work directory given first to setDirectories above, so that
		// call has to come before runSimulation.
		String tSolFileName = "${_WORKDIR_}/modeler/LIMACLIM/solution/limaclim_climate.sol.xml";

		// set the directory for the project file (best to be below ${_WORKDIR_}/) and set the file name.
		String tProjFileName = "${_WORKDIR_}/modeler/LIMACLIM/project/limaclim_climate.proj.xml";

		// launch the simulation by giving a project and solution file
		runSimulation(tSolFileName, tProjFileName);

		// Shown only if the run ended without an exception.
		showMessage("finished Test limaclim");
	}

}

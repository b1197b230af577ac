package net.briberix.sim.tests.faye.GGCMI;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * Simulation with thermal times and GGCMI parameters
 */
public class thermal_GGCMI_no_initialize extends SimplacerunStandardUnitTest {
	
	/**
	 * set the log level
	 * launch the simulation according to the given solution file
	 */
	@Test
	public void testGGCMI() throws Exception {
		
		// set the log level
		setLogLevel("DEBUG");
			
		// set the directory of the solution file (best to be below ${_WORKDIR_}/project/) and set the file name.
		String tSolFileName = "simulation/modeler/GGCMI/solution/thermal_GGCMI_no_initialize.sol.xml";

		// set the directory for the project file (best to be below ${_WORKDIR_}/) and set the file name.
		String tProjFileName = "simulation/modeler/GGCMI/project/thermal_GGCMI_no_initialize.proj.xml";
		// The project file is passed here, where GGCMI_no_initialize passes null and relies on the
		// solution file.
		runSimulation(tSolFileName, tProjFileName);
		
		// Shown only after a run without an exception, since nothing here catches what
		// runSimulation throws.
		showMessage("finished Test GGCMI");	
	}
	
}

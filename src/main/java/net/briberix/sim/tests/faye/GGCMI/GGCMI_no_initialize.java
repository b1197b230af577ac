package net.briberix.sim.tests.faye.GGCMI;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * Debug logging with a null project file, so the solution file alone has to describe the run.
 */
public class GGCMI_no_initialize extends SimplacerunStandardUnitTest {
	
	/**
	 * set the log level
	 * launch the simulation according to the given solution file
	 */
	@Test
	public void testGGCMI() throws Exception {
		
		// set the log level
		setLogLevel("DEBUG");
			
		// set the directory of the solution file (best to be below ${_WORKDIR_}/project/) and set the file name.
		String tSolFileName = "simulation/modeler/GGCMI/solution/GGCMI_no_initialize.sol.xml";
		
		// If the project file is specified in the SOL.XML file, DO NOT fill tProjFileName (i.e. set a null value)
		runSimulation(tSolFileName, null);
		
		// Reached only if runSimulation returns without throwing.
		showMessage("finished Test GGCMI");	
	}
	
}

/*
 * JUnit load tests that run one generic solution over many project lines, either a fixed range or
 * every line of the project file. Each test sets the log level first and shuts the FWSimEngine
 * singleton down after its run returns.
 */
package net.briberix.sim.tests.heidi.Scaling;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class macsur_scaling_generic extends SimplacerunStandardUnitTest {

	@Test
	public void testAllPointsIndividualIterated() throws Exception { //heavy load-test
		Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
		String tSolutionFileName = "${_WORKDIR_}/greta/Scaling/solution/Scaling_generic.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/greta/Scaling/project/Scaling_generic.proj.xml";
		// A range string, so only project lines from 8253 to 11999 are handed to the run, not the
		// whole project file.
		String tProjectLines = "8253-11999";
		showMessage("starting simulation for lines: "+tProjectLines);
		runSimulation(tSolutionFileName, tProjectFileName, tProjectLines);
		FWSimEngine.getInstance().shutDown();
		showMessage("finished scaling sims\r\n");
	}
	
  @Test
  public void runClusterVersion() throws Exception { //heavy load-test
    Logger.setLogLevel(Logger.LOGLEVEL.INFO);
	//set runtime-variables for work and output directory
    FWSimEngine.setWorkDir("S:/");
    FWSimEngine.setOutputDir("O:/");
    String tSolutionFileName = "${_WORKDIR_}/greta/Scaling_cluster/solution/Scaling_generic.sol.xml";
    String tProjectFileName = "${_WORKDIR_}/greta/Scaling_cluster/project/Scaling_generic.proj.xml";
    //we want to run all available projects
    showMessage("starting simulation for all lines: ");
    runSimulation(tSolutionFileName, tProjectFileName);
    FWSimEngine.getInstance().shutDown();
    showMessage("finished scaling sims\r\n");
  }

}

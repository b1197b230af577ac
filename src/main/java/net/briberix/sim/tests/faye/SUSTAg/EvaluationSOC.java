/*
 * Sets debug logging, then passes the SOC evaluation project and solution files, both under the
 * work-directory placeholder, straight to the engine.
 */
package net.briberix.sim.tests.faye.SUSTAg;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * Runs the SOC evaluation project with its solution file.
 */
public class EvaluationSOC extends SimplacerunStandardUnitTest {

	@Test
	public void  testSUSTAg_RO() {
		setLogLevel("DEBUG");

		String tFileName = "${_WORKDIR_}/modeler/Rotation/solution/EvaluationSOC.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/modeler/Rotation/project/EvaluationSOC.proj.xml";

		// The project path comes first here, the reverse of the argument order used with
		// runSimulation.
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}
}

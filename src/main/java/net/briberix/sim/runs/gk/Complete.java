/*
 * Runs two solution files one after the other with no project file, showing a message after each
 * run and calling exit once, after both have finished.
 */
package net.briberix.sim.runs.gk;

import net.briberix.sim.runs.SimplacerunStandardRun;

public class Complete extends SimplacerunStandardRun {
	public static void main(String[] args) throws Exception {
		String tSolutionFileName1 = "${_WORKDIR_}/kai/solution/complete/Complete.sol.xml";
		setUp();
		runSimulation(tSolutionFileName1);
		showMessage("finished Run Complete");

		String tSolutionFileName2 = "${_WORKDIR_}/kai/solution/complete/CompleteP.sol.xml";
		// setUp is called again here, so each run follows its own setUp call, and exit waits until
		// after the second run.
		setUp();
		runSimulation(tSolutionFileName2);
		showMessage("finished Run CompleteP");
		exit();
	}
}

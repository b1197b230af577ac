/*
 * Runs a single solution file with no project, shows a completion message and exits; setUp is
 * called before the run.
 */
package net.briberix.sim.runs.gk.bugs;

import net.briberix.sim.runs.SimplacerunStandardRun;

public class WrongArrayOutput extends SimplacerunStandardRun {
	public static void main(String[] args) throws Exception {
		String tSolutionFileName = "${_WORKDIR_}/kai/solution/bugs/OutputProblem.sol.xml";
		setUp();
		runSimulation(tSolutionFileName);
		showMessage("finished Run Output Problem");
		exit();
	}
}

/*
 * Runs one solution file three times: alone, then with each of two project files in turn. setUp is
 * called before every run, a message follows each run, and exit is called once at the end.
 */
package net.briberix.sim.runs.gk;

import net.briberix.sim.runs.SimplacerunStandardRun;

public class CompleteNetCDF extends SimplacerunStandardRun {
	public static void main(String[] args) throws Exception {
		String tSolutionFileName1 = "${_WORKDIR_}/kai/solution/complete/CompleteBigOutput.sol.xml";
		String tProjectFileName1 = "${_WORKDIR_}/kai/project/complete/CompleteSensitivity.proj.xml";
		String tProjectFileName2 = "${_WORKDIR_}/kai/project/complete/CompleteSensitivityData.proj.xml";
		setUp();
		runSimulation(tSolutionFileName1);
		showMessage("finished Run CompleteBigOutput");

		setUp();
		// The solution comes first and the project second; the same solution is reused while only
		// the project file changes between the last two runs.
		runSimulation(tSolutionFileName1, tProjectFileName1);
		showMessage("finished Run CompleteBigOutput Project");
		
		setUp();
		runSimulation(tSolutionFileName1, tProjectFileName2);
		showMessage("finished Run CompleteBigOutput Project Data");
		exit();
	}
}

/*
 * Runs one simulation that pairs an hourly solution file with a project file, shows a completion
 * message and exits; setUp is called before runSimulation.
 */
package net.briberix.sim.runs;

public class MARA_Run extends SimplacerunStandardRun {


	public static void main(String[] args) {
		String tSolutionFileName = "${_WORKDIR_}/avery/MARA/solution/MARA_Hourly.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/avery/MARA/project/MARA_Hourly.proj.xml";

		setUp();
		runSimulation(tSolutionFileName,
				tProjectFileName);
		showMessage("finished Run of MARA Project ");
		exit();
	}

	
}

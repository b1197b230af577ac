/*
 * Runs two simulations through FWSimEngine.runProjects, one with a solution and project file, one
 * with a solution alone, logging a debug line after each.
 */
package net.briberix.sim.tests.ehsan;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class PARI_Maize_Burkina extends SimplacerunStandardUnitTest
{

	@Test
	public void runPARI_Maize_Burkina()
	{
		String tSolFileName = "${_WORKDIR_}/modeller/PARI/Burkina_Maize/solution/Lintul5_Burkina_Maize.sol.xml";
		String tProjFileName = "${_WORKDIR_}/modeller/PARI/Burkina_Maize/project/Project_Burkina.proj.xml";

		// Project path comes first, solution second; with no assertions, only an exception fails
		// this test.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		Logger.DEBUG("finished Test HeatStress", this);
	}
	
	@Test
	public void testHeatStress4WithoutProject() {
		
		String tSolFileName = "${_WORKDIR_}/modeller/AgMIP_Canola/Phase1/solution/Lintul5_CNWC.sol.xml";
		String tProjFileName = null;
		// Null means runProjects receives no project file here.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		Logger.DEBUG("finished Test HeatStress", this);
	}

}

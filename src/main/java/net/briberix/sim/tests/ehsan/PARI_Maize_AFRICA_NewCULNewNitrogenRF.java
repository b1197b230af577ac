/*
 * Runs two simulations through FWSimEngine.runProjects, one with a solution and its project file
 * and one with a solution alone, and logs a debug line after each run.
 */
package net.briberix.sim.tests.ehsan;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class PARI_Maize_AFRICA_NewCULNewNitrogenRF extends SimplacerunStandardUnitTest { 
	
	@Test
    public void PARI_Maize_AFRICA_NewCULNewNitrogenRF() {
	  
	  String tSolFileName = "${_WORKDIR_}/modeller/PARI/Africa_Maize/solution/Lintul5_Maize_NewCUL-NewNitrogen_RF.sol.xml";
      String tProjFileName = "${_WORKDIR_}/modeller/PARI/Africa_Maize/project/Project_NewCUL-NewNitrogen_RF.proj.xml";
      // runProjects takes the project path first and the solution path second; nothing is
      // asserted, so only an exception fails this test.
      FWSimEngine.runProjects(tProjFileName, tSolFileName);
      Logger.DEBUG("finished Test HeatStress", this);
      
    }
	
	@Test
	public void testHeatStress4WithoutProject() {
		
		String tSolFileName = "${_WORKDIR_}/modeller/AgMIP_Canola/Phase1/solution/Lintul5_CNWC.sol.xml";
		// Null means runProjects receives no project file for this run.
		String tProjFileName = null;
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		Logger.DEBUG("finished Test HeatStress", this);
	}
}

/*
 * JUnit test that runs one winter wheat solution file through FWSimEngine.runProjects with no
 * project file, then logs at DEBUG that it finished.
 */
package net.briberix.sim.tests.hella.Winter_Wheat_Dikopshof;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class run_winterwheat_Dik extends SimplacerunStandardUnitTest{

	@Test
	public void Cefittest_calOnlySolution_Cal() {

			String tSolFileName = "simulation/hanna/WinterWheat_Dikopshof/solution/Lintul5_Hillflow_SoilCN_WinterWheat_Dikopshof.sol.xml";
			// null fills the project-file argument.
			FWSimEngine.runProjects(null, tSolFileName);
			Logger.DEBUG("finished Test cefittest", this);
	}
	


}

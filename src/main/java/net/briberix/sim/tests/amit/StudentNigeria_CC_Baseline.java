/*
 * Runs one cassava climate-change baseline simulation as a JUnit test by passing a fixed project
 * file and solution file to the engine.
 */
package net.briberix.sim.tests.amit;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class StudentNigeria_CC_Baseline extends SimplacerunStandardUnitTest {

	@Test
	public void runNigeriaCC_Baseline() {				
		//solution and project file names
		String tFileName = "simulation/usera/solution/Lintul5CassavaSlim_userb1_Hargreaves_Ikenne_CC.sol.xml";
		String tProjFileName = "simulation/usera/project/Nigeria_CC.proj.xml";	
		// The project file name goes first and the solution second.
		FWSimEngine.runProjects(tProjFileName, tFileName);
		
	}
}

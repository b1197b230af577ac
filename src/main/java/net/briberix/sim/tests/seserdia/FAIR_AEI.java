/*
 * A single test runs the FAIR_AEI project with its solution file through FWSimEngine, after
 * raising logging to DEBUG.
 */
package net.briberix.sim.tests.seserdia;

import net.briberix.core.logging.Logger;
import net.briberix.core.logging.Logger.LOGLEVEL;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class FAIR_AEI extends SimplacerunStandardUnitTest 
{
	@Test
	public void test_ImprSW_TWRHRZ()
	{
		// DEBUG is set inside the test itself, so the engine run that follows logs at full detail.
		Logger.setLogLevel(LOGLEVEL.DEBUG);

		String tSolFileName =  "simulation/modeller_b/FAIR_AEI/solution/FAIR_AEI.sol.xml";
		String tProjFileName = "simulation/modeller_b/FAIR_AEI/project/FAIR_AEI.proj.xml";
				

		FWSimEngine.runProjects(tProjFileName, tSolFileName);
				
	}
}

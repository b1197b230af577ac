/*
 * JUnit test that runs one simulation project against one solution file, with debug logging
 * switched on before the run starts.
 */
package net.briberix.sim.tests.fabio;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_ET2 extends SimplacerunStandardUnitTest {

	@Test
	public void AgMIP_ET()
	{
		setLogLevel("DEBUG");

		String tFileName = "simulation/fabio/AgMIP_ET2/solution/AgMIP_ET2_S1.sol.xml";
		String tProjectFileName = "simulation/fabio/AgMIP_ET2/project/AgMIP_ET2_S1.proj.xml";
 
		// Argument order is the project file first, then the solution file.
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}
}

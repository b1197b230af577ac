/*
 * JUnit test that runs the S1 project of this package against the S1 solution file, with debug
 * logging switched on first.
 */
package net.briberix.sim.tests.faye.AgMIP_ET2;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_ET2 extends SimplacerunStandardUnitTest {

	@Test
	public void AgMIP_ET()
	{
		setLogLevel("DEBUG");

		String tFileName = "simulation/faye/AgMIP_ET2/solution/AgMIP_ET2_S1.sol.xml";
		String tProjectFileName = "simulation/faye/AgMIP_ET2/project/AgMIP_ET2_S1.proj.xml";

		// Argument order is the project path first, then the solution path.
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}
}

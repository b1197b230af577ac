/*
 * JUnit test that runs the step5 project against the step5 solution file, with logging set to info
 * so debug output is left out.
 */
package net.briberix.sim.tests.faye.AgMIP_Soybean_ET1;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_Soybean_ET5 extends SimplacerunStandardUnitTest {

	@Test
	public void AgMIP_Soybean()
	{
		setLogLevel("INFO");
		
		// Both paths start with the ${_WORKDIR_} token; the project file is passed first to
		// runProjects.
		String tFileName = "${_WORKDIR_}/faye/AgMIP_Soybean_ET1/solution/AgMIP_Soybean_step5.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/faye/AgMIP_Soybean_ET1/project/AgMIP_Soybean_step5.proj.xml";
		
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}
}

/*
 * JUnit test that runs the full calibration project against the full solution file, with debug
 * logging switched on before the run.
 */
package net.briberix.sim.tests.faye.AgMIP_Soybean_ET1;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_Soybean_ET1 extends SimplacerunStandardUnitTest {

	@Test
	public void AgMIP_Soybean()
	{
		setLogLevel("DEBUG");
		
		// Both paths start with the ${_WORKDIR_} token instead of a plain relative path like the
		// tests in the other package.
		String tFileName = "${_WORKDIR_}/faye/AgMIP_Soybean_ET1/solution/AgMIP_Soybean_full.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/faye/AgMIP_Soybean_ET1/project/AgMIP_Soybean_cal_full.proj.xml";
		
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}
}

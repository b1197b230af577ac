/*
 * JUnit test that runs the S2SA project against the S2SA solution file, with logging limited to
 * errors so only failures are printed.
 */
package net.briberix.sim.tests.faye.AgMIP_Soybean_ET1;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_Soybean_ETS2SA extends SimplacerunStandardUnitTest {

	@Test
	public void AgMIP_Soybean()
	{
		setLogLevel("ERROR");
		
		// Both paths start with the ${_WORKDIR_} token; the project file is passed first to
		// runProjects.
		String tFileName = "${_WORKDIR_}/faye/AgMIP_Soybean_ET1/solution/Soybean_ET_S2SA.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/faye/AgMIP_Soybean_ET1/project/Soybean_ET_S2SA.proj.xml";
		
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}
}

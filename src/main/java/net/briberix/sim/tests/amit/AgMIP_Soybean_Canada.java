/*
 * JUnit test that sets the DEBUG log level and runs the step-one soybean solution for the Canada
 * site with its project file; only an exception fails it.
 */
package net.briberix.sim.tests.amit;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_Soybean_Canada extends SimplacerunStandardUnitTest {
	@Test
	public void AgMIP_Soybean_Canada() {
		setLogLevel("DEBUG");
		String tFileName = "${_WORKDIR_}/morgan/AgMIP_Soybean_ET_Canada/solution/crop_Soybean_Canada_Step1.sol.xml";

		String tProjectFileName = "${_WORKDIR_}/morgan/AgMIP_Soybean_ET_Canada/project/AgMIP_Soybean_Canada_Step1.proj.xml";
		// runProjects expects the project path before the solution path.
		FWSimEngine.runProjects(tProjectFileName, tFileName);
	}

}

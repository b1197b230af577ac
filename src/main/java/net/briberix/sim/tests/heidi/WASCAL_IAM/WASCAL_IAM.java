/*
 * JUnit test that hands one solution file, and no project file, to FWSimEngine.runProjects.
 */
package net.briberix.sim.tests.heidi.WASCAL_IAM;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class WASCAL_IAM extends SimplacerunStandardUnitTest{
	String folder = System.getProperty("user.home");


@Test
public void testLintulPotentialGrowth() {
    String tFileName = "${_WORKDIR_}/greta/WASCAL_IAM_testcase/solution/WASCAL_IAM_canopy.sol.xml";
	// runProjects takes the project path first and the solution path second.
	FWSimEngine.runProjects(null, tFileName);
 }
}

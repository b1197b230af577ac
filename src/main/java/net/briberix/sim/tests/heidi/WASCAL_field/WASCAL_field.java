/*
 * JUnit test that passes one solution file, given as a relative path, to FWSimEngine.runProjects
 * without a project file.
 */
package net.briberix.sim.tests.heidi.WASCAL_field;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class WASCAL_field extends SimplacerunStandardUnitTest{
	String folder = System.getProperty("user.home");


@Test
public void testLintulPotentialGrowth() {
		String tSolFileName = "simulation/greta/WASCAL_field_sites/solution/WASCAL_field_canopy.sol.xml";
		// null fills the project-file argument.
		FWSimEngine.runProjects(null, tSolFileName); 
 }
 

}

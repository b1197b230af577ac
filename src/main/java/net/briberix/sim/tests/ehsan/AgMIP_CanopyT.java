/*
 * Two JUnit tests that run the same canopy-temperature solution file. The first pairs it with a
 * project file. The second passes null for the project name. Each writes a debug line after the
 * engine returns.
 */
package net.briberix.sim.tests.ehsan;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * solution files for running AgMIP C T
 */

public class AgMIP_CanopyT extends SimplacerunStandardUnitTest {
	
	@Test
	public void testAgMIP_CanopyT() {	
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/AgMIP_canopy_temperature/solution/LintulHeatanddroughtstress(HSC)_CT.sol.xml";
		// The project file sits beside the solution under the same ${_WORKDIR_} folder.
		String tProjFileName = "${_WORKDIR_}/userf/AgMIP_canopy_temperature/project/AgMIP(HSC)_CT.proj.xml";
		
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		
		Logger.DEBUG("finished Test HeatStress", this);
	}		
	

	@Test
	public void testAgMIP_CanopyTWithoutProject() {		
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/AgMIP_canopy_temperature/solution/LintulHeatanddroughtstress(HSC)_CT.sol.xml";
		// Null is passed as the project file name, so the solution file is the only input.
		String tProjFileName = null;
		
		// The argument order is project first, solution second, as in the test above.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		
		Logger.DEBUG("finished Test HeatStress", this);
	}
	
	
}

/*
 * Two JUnit tests that run the same solution file through the engine. The first pairs it with a
 * project file. The second passes null as the project name. Each writes a debug log line once the
 * engine call has returned.
 */
package net.briberix.sim.tests.ehsan;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * different project files for running AgMIP3
 */

public class AgMIP_P3_INRA extends SimplacerunStandardUnitTest {
	
	@Test
	public void testAgMIP_P3_INRA() {	
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/AgMIP_P3/INRA/solution/AgMIP_P3_INRA.sol.xml";
		String tProjFileName = "${_WORKDIR_}/userf/AgMIP_P3/INRA/project/AgMIP_P3_INRA.proj.xml";
		
		// runProjects takes the project file name first and the solution second.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		
		Logger.DEBUG("finished Test HeatStress", this);
	}	
	

	@Test
	public void testAgMIP_P3_INRAWithoutProject() {		
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/AgMIP_P3/INRA/solution/AgMIP_P3_INRA.sol.xml";
		// Null is passed as the project file name, so the solution file is the only input.
		String tProjFileName = null;
		
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		
		Logger.DEBUG("finished Test HeatStress", this);
	}	
}

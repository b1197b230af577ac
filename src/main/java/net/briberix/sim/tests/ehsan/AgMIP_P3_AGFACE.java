/*
 * Two JUnit tests that pass a solution file under ${_WORKDIR_} to the engine. The first pairs it
 * with a project file. The second passes null as the project name and a solution from the
 * neighbouring folder. Each logs a debug line after the call returns.
 */
package net.briberix.sim.tests.ehsan;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * different project files for running AgMIP3
 */

public class AgMIP_P3_AGFACE extends SimplacerunStandardUnitTest {
	
	@Test
	public void testAgMIP_P3_AGFACE() {	
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/AgMIP_P3/AGFACE/solution/AgMIP_P3_AGFACE.sol.xml";
		String tProjFileName = "${_WORKDIR_}/userf/AgMIP_P3/AGFACE/project/AgMIP_P3_AGFACE.proj.xml";
		
		// runProjects takes the project file name first and the solution second.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		
		Logger.DEBUG("finished Test HeatStress", this);
	}	
	

	@Test
	public void testAgMIP_P3_AGFACEWithoutProject() {		
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/AgMIP_P3/INRA/solution/AgMIP_P3_INRA.sol.xml";
		// Null is passed as the project file name, so only the solution file is given to the
		// engine.
		String tProjFileName = null;
		
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		
		Logger.DEBUG("finished Test HeatStress", this);
	}	
}

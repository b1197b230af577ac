/*
 * Five JUnit tests, each passing one solution file and one project file to the engine and then
 * writing a debug log line. The last three share the same TTable solution and differ only in the
 * project file. They run independently, so any single one can be run alone. All paths start with
 * the ${_WORKDIR_} token.
 */
package net.briberix.sim.tests.ehsan;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * different project files for running AgMIP
 */

public class AgMIP extends SimplacerunStandardUnitTest {
	
	@Test
	public void testHSC() {	
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/AgMIP/solution/LintulHeatanddroughtstress(HSC).sol.xml";
		String tProjFileName = "${_WORKDIR_}/userf/AgMIP/project/AgMIP(HSC).proj.xml";
	
		// runProjects takes the project file name first and the solution second; if it throws, the
		// debug line below is skipped.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		
		Logger.DEBUG("finished AgMIP HSC", this);		
	}	
	

	@Test
	public void testCIMMYT() {		
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/AgMIP/solution/LintulHeatanddroughtstressAGSS_CIMMYT.sol.xml";
		String tProjFileName = "${_WORKDIR_}/userf/AgMIP/project/AgMIPCIMMYT.proj.xml";
		
		// Same call order as in testHSC: project first, then solution.
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		
		Logger.DEBUG("finished agMIP CIMMYT", this);
	}	
	
	@Test
	public void testTT() {	
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/AgMIP/solution/LintulHeatanddroughtstressAG_TTable.sol.xml";
		// The TTable solution here is reused by testTT_2 and testTT_4.
		String tProjFileName = "${_WORKDIR_}/userf/AgMIP/project/AgMIPTT.proj.xml";
		
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		
		Logger.DEBUG("finished AgMIP TT", this);
		
	}	
	
	@Test
	public void testTT_2() {	
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/AgMIP/solution/LintulHeatanddroughtstressAG_TTable.sol.xml";
		// Same solution as testTT; only the project file differs.
		String tProjFileName = "${_WORKDIR_}/userf/AgMIP/project/AgMIPTT_2.proj.xml";
		
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		
		Logger.DEBUG("finished AgMIP TT_2", this);
	}	
	
	
	@Test
	public void testTT_4() {	
		//solution and project file names
		String tSolFileName = "${_WORKDIR_}/userf/AgMIP/solution/LintulHeatanddroughtstressAG_TTable.sol.xml";
		// Same solution as testTT and testTT_2, paired with a third project file.
		String tProjFileName = "${_WORKDIR_}/userf/AgMIP/project/AgMIPTT_4.proj.xml";
		
		FWSimEngine.runProjects(tProjFileName, tSolFileName);
		
		// The log text names the project variant, so the three TTable runs can be told apart in
		// the log.
		Logger.DEBUG("finished AgMIP TT_4", this);
	}	
	

}

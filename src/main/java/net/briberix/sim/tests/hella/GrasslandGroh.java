/*
 * Two JUnit tests run the same solution at INFO logging, once alone and once with its project
 * file.
 */
package net.briberix.sim.tests.hella;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class GrasslandGroh extends SimplacerunStandardUnitTest {

	@Test
	public void TestGrasslandGroh() throws Exception {	
		setLogLevel("INFO");	
		String tSolFileName = "${_WORKDIR_}/hanna/Groh/solution/GLGroh.sol.xml";
    	runSimulation(tSolFileName);
		showMessage ("finished grassland test - solution only");	
	}
	
	@Test
	public void TestGrasslandGrohProject() throws Exception {	
		setLogLevel("INFO");	
		String tSolFileName = "${_WORKDIR_}/hanna/Groh/solution/GLGroh.sol.xml";
		String tProjFileName = "${_WORKDIR_}/hanna/Groh/project/GLGroh.proj.xml";
		// This is the two-argument overload with no line selection, so the project file's lines
		// are not narrowed here.
		runSimulation(tSolFileName, tProjFileName);
		showMessage ("finished grassland test - project");	
	}
}

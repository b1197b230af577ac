/*
 * JUnit test that runs the same solution file as the plain test in this package but pairs it with
 * a sequential project file, with logging at DEBUG.
 */
package net.briberix.sim.tests.heidi.Germany_2018;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Germany_2019_sequential extends SimplacerunStandardUnitTest {

	
	@Test
	public void testGermany_2018() throws Exception
	{
		// Uses the same four directories as the other tests in this package, set before the run.
		setDirectories("D:/briberix/workspace/briberix_run/simulation/", "E:/BRIBERIX_OUTPUTS/", "Z:/Zalf-Projects/", "//fileserver.example/shared/data/");
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		String tSolFileName="simulation/greta/Germany_2018/solution/German2018.sol.xml";
		String tProjFileName="simulation/greta/Germany_2018/project/German2018_sequential.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		Logger.ERROR("finished Test Germany 2018", null, this);
	}
}

/*
 * JUnit test that runs one solution file together with its project file through the inherited
 * runSimulation, with logging at DEBUG.
 */
package net.briberix.sim.tests.heidi.Germany_2018;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Germany_2018 extends SimplacerunStandardUnitTest {

	
	@Test
	public void testGermany_2018() throws Exception
	{
		// Set before any run, because the solution and project paths below are relative and carry
		// no drive of their own.
		setDirectories("D:/briberix/workspace/briberix_run/simulation/", "E:/BRIBERIX_OUTPUTS/", "Z:/Zalf-Projects/", "//fileserver.example/shared/data/");
		Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);
		String tSolFileName="simulation/greta/Germany_2018/solution/German2018.sol.xml";
		String tProjFileName="simulation/greta/Germany_2018/project/German2018.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		Logger.ERROR("finished Test Germany 2018", null, this);
	}
	
}

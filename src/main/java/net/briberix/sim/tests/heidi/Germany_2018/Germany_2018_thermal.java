/*
 * JUnit test that runs the thermal variant of a solution and project pair through the inherited
 * runSimulation, logging at INFO rather than DEBUG.
 */
package net.briberix.sim.tests.heidi.Germany_2018;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Germany_2018_thermal extends SimplacerunStandardUnitTest {

	
	@Test
	public void testGermany_2018_thermal() throws Exception
	{
		setDirectories("D:/briberix/workspace/briberix_run/simulation/", "E:/BRIBERIX_OUTPUTS/", "Z:/Zalf-Projects/", "//fileserver.example/shared/data/");
		// Applied before runSimulation, so the level already holds while the run logs.
		Logger.setLogLevel(Logger.LOGLEVEL.INFO);
		String tSolFileName="simulation/greta/Germany_2018/solution/German2018_thermal.sol.xml";
		String tProjFileName="simulation/greta/Germany_2018/project/German2018_thermal.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		Logger.ERROR("finished Test TWRHRZ", null, this);
	}
}

/*
 * A single test runs the complete hillflow unit-test solution through FWSimEngine, with null for
 * the project, after setUp sets logging to INFO.
 */
package net.briberix.sim.tests.thomas.cefittest;

import net.briberix.core.logging.Logger;
import net.briberix.core.logging.Logger.LOGLEVEL;
import net.briberix.sim.FWSimEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class KomplettHillflow {

	String folder = System.getProperty("user.home");

	@Before
	public void setUp() throws Exception {
		Logger.setLogLevel(LOGLEVEL.INFO);
	}
	@Test
	public void testHillflowKomplett() {

		// The path starts at modeller_c, without the simulation/ prefix that the other tests use.
		String tFileName = "modeller_c/solution/KomplettHillflowTG.unittest.sol.xml";
		FWSimEngine.runProjects(null, tFileName);
		Logger.DEBUG("finished Test HillflowComplete",this);
	}


	@After
	public void tearDown() throws Exception {
	}

}

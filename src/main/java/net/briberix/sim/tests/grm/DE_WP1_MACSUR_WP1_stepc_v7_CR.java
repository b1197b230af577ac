/*
 * Single test that hands its project and solution files to FWSimEngine.runProjects, project path
 * first.
 */
package net.briberix.sim.tests.grm;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class DE_WP1_MACSUR_WP1_stepc_v7_CR extends SimplacerunStandardUnitTest {

	@Test
	public void testHeatStress() {
	     String tSolFileName = "simulation/grm/MACSUR_WP1/stepc/solution/DE_WP1_v7_CR_stepc.sol.xml";
	     String tProjFileName = "simulation/grm/MACSUR_WP1/stepc/project/DE_MACSUR_WP1_stepc_CR.proj.xml";
	      // runProjects has no checked exceptions, so the method needs no throws clause.
	      FWSimEngine.runProjects(tProjFileName, tSolFileName);
	 	}

	}

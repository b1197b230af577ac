/*
 * JUnit tests that each run one solution file with no project file, one test for each combination
 * of year (2007 or 2008), dry or wet, and FACE or ambient, eight in all. The paths are relative
 * and start with "simulation/", with no placeholder. There are no assertions, so only an exception
 * thrown by a run fails a test.
 */
package net.briberix.sim.tests.amit;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class AgMIP_maize_2_step1 extends SimplacerunStandardUnitTest {
	@Test
	public void Test2008_dry_FACE() {
		String tFileName = "simulation/rowan/AgMIP_maize_2_step1/solution/2008_dry_FACE.sol.xml";
		// null is passed as the project argument, so only the solution file is given; every test
		// in this class calls runProjects this way.
		FWSimEngine.runProjects(null, tFileName);
	}

	@Test
	public void Test2008_dry_ambient() {
		String tFileName = "simulation/rowan/AgMIP_maize_2_step1/solution/2008_dry_ambient.sol.xml";
		FWSimEngine.runProjects(null, tFileName);
	}
	
	@Test
	public void Test2008_wet_ambient() {
		String tFileName = "simulation/rowan/AgMIP_maize_2_step1/solution/2008_wet_ambient.sol.xml";
		FWSimEngine.runProjects(null, tFileName);
	}
	/**
	 * Each test differs from the others only in its file name, so a new case means adding one
	 * method with its own solution path.
	 */
	@Test
	public void Test2008_wet_FACE() {
		String tFileName = "simulation/rowan/AgMIP_maize_2_step1/solution/2008_wet_FACE.sol.xml";
		FWSimEngine.runProjects(null, tFileName);
	}
	/**
	 * The 2007 tests repeat the four 2008 combinations with solution files named for that year.
	 */
	@Test
	public void Test2007_dry_FACE() {
		String tFileName = "simulation/rowan/AgMIP_maize_2_step1/solution/2007_dry_FACE.sol.xml";
		FWSimEngine.runProjects(null, tFileName);
	}
	@Test
	public void Test2007_dry_ambient() {
		String tFileName = "simulation/rowan/AgMIP_maize_2_step1/solution/2007_dry_ambient.sol.xml";
		FWSimEngine.runProjects(null, tFileName);
	}
	
	@Test
	public void Test2007_wet_ambient() {
		String tFileName = "simulation/rowan/AgMIP_maize_2_step1/solution/2007_wet_ambient.sol.xml";
		FWSimEngine.runProjects(null, tFileName);
	}
	@Test
	public void Test2007_wet_FACE() {
		String tFileName = "simulation/rowan/AgMIP_maize_2_step1/solution/2007_wet_FACE.sol.xml";
		FWSimEngine.runProjects(null, tFileName);
	}
}

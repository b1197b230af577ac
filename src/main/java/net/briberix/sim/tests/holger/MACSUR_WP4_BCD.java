/*
 * Three JUnit tests that each run the same solution file with a different project file, named 0P,
 * 1P and 3P, and log a DEBUG line when the run returns. No assertions appear in these methods, so
 * an exception from runSimulation propagates through the throws clause and fails the test.
 */
package net.briberix.sim.tests.holger;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class MACSUR_WP4_BCD extends SimplacerunStandardUnitTest{

	@Test
	public void MACSUR_WP4_BCD_0P() throws Exception {
		String tSolFileName="simulation/Konrad/MACSUR_BCD/solution/BCD.sol.xml";
		// Only this project path changes between the three tests.
		String tProjFileName="simulation/Konrad/MACSUR_BCD/project/BCD_0P.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		Logger.DEBUG("finished Test HeatStress", this);		
	}
	
	@Test
	public void MACSUR_WP4_BCD_1P() throws Exception {
		String tSolFileName="simulation/Konrad/MACSUR_BCD/solution/BCD.sol.xml";
		String tProjFileName="simulation/Konrad/MACSUR_BCD/project/BCD_1P.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		Logger.DEBUG("finished Test HeatStress", this);		
	}
	
	@Test
	public void MACSUR_WP4_BCD_3P() throws Exception {
		String tSolFileName="simulation/Konrad/MACSUR_BCD/solution/BCD.sol.xml";
		String tProjFileName="simulation/Konrad/MACSUR_BCD/project/BCD_3P.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		Logger.DEBUG("finished Test HeatStress", this);		
	}
	
}

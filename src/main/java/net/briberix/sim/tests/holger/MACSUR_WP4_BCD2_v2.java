/*
 * Three JUnit tests that pair the BCD_v2 solution file with each of the project files 0P, 1P and
 * 3P, the same project files used with BCD.sol.xml. Each test passes the pair to the inherited
 * runSimulation and logs a DEBUG line afterwards.
 */
package net.briberix.sim.tests.holger;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class MACSUR_WP4_BCD2_v2 extends SimplacerunStandardUnitTest{

	@Test
	public void MACSUR_WP4_BCD_0P() throws Exception {
		String tSolFileName="simulation/Konrad/MACSUR_BCD/solution/BCD_v2.sol.xml";
		// Only the project file varies across the three tests.
		String tProjFileName="simulation/Konrad/MACSUR_BCD/project/BCD_0P.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		Logger.DEBUG("finished Test HeatStress", this);		
	}
	
	@Test
	public void MACSUR_WP4_BCD_1P() throws Exception {
		String tSolFileName="simulation/Konrad/MACSUR_BCD/solution/BCD_v2.sol.xml";
		String tProjFileName="simulation/Konrad/MACSUR_BCD/project/BCD_1P.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		Logger.DEBUG("finished Test HeatStress", this);		
	}
	
	@Test
	public void MACSUR_WP4_BCD_3P() throws Exception {
		String tSolFileName="simulation/Konrad/MACSUR_BCD/solution/BCD_v2.sol.xml";
		String tProjFileName="simulation/Konrad/MACSUR_BCD/project/BCD_3P.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		Logger.DEBUG("finished Test HeatStress", this);		
	}
	
}

/*
 * JUnit test that runs PD_ww_dev.sol.xml with PD_ww.proj.xml, the same project file that is also
 * paired with PD_ww.sol.xml, then logs at DEBUG.
 */
package net.briberix.sim.tests.holger;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class PD_Matlab_dev extends SimplacerunStandardUnitTest{

	@Test
	public void PD_0() throws Exception {
		String tSolFileName="simulation/Konrad/PD/solution/PD_ww_dev.sol.xml";
		String tProjFileName="simulation/Konrad/PD/project/PD_ww.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		Logger.DEBUG("finished Test HeatStress", this);		
	}
	
}

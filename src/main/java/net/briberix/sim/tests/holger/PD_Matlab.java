/*
 * JUnit test that runs a solution file together with its project file through the inherited
 * runSimulation, then logs a DEBUG line.
 */
package net.briberix.sim.tests.holger;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class PD_Matlab extends SimplacerunStandardUnitTest{

	@Test
	public void PD_0() throws Exception {

		String tSolFileName="simulation/Konrad/PD/solution/PD_ww.sol.xml";
		String tProjFileName="simulation/Konrad/PD/project/PD_ww.proj.xml";
		
		runSimulation(tSolFileName, tProjFileName);
	
		Logger.DEBUG("finished Test HeatStress", this);		
	}
	
}

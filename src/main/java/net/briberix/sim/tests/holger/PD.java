/*
 * JUnit test that runs one solution file through the two-argument runSimulation with null as the
 * project file, then logs at DEBUG.
 */
package net.briberix.sim.tests.holger;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class PD extends SimplacerunStandardUnitTest{

	@Test
	public void PD_0() throws Exception {
		String tSolFileName="simulation/Konrad/PD/solution/PD_ww.sol.xml";
		runSimulation(tSolFileName, null);
		Logger.DEBUG("finished Test HeatStress", this);		
	}
	
}

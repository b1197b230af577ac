/*
 * JUnit test that hands a single solution and project file pair to the inherited runSimulation and
 * logs a DEBUG line after it returns.
 */
package net.briberix.sim.tests.holger;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class TAMS extends SimplacerunStandardUnitTest{

	@Test
	public void PD_0() throws Exception {
		String tSolFileName="simulation/Konrad/TAMS/solution/a.sol.xml";
		String tProjFileName="simulation/Konrad/TAMS/project/a.proj.xml";
		runSimulation(tSolFileName, tProjFileName);
		Logger.DEBUG("finished Test HeatStress", this);		
	}
	
}

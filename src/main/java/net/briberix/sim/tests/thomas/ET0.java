/*
 * Two tests run the ETPcalc setup through the inherited runSimulation helper: one with both the
 * solution and the project file, one with the solution file alone.
 */
package net.briberix.sim.tests.thomas;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class ET0 extends SimplacerunStandardUnitTest{
	
	@Test 
	public void ET0project() throws Exception {
		setLogLevel("INFO");
		
		String tSolFileName = null;
		String tProjFileName = null;
		
		// The paths keep the ${_WORKDIR_} placeholder and are passed to runSimulation as written.
		tSolFileName = "${_WORKDIR_}/modeller_c/ETPcalc/solution/ETPcalc.sol.xml";
		tProjFileName = "${_WORKDIR_}/modeller_c/ETPcalc/project/ETPcalc.proj.xml";
		
		runSimulation(tSolFileName, tProjFileName);
		Logger.DEBUG("finished Test HeatStress",this);
	}

	@Test 
	public void ET0calc() throws Exception {
		setLogLevel("INFO");
		
		String tSolFileName = null;
		
		tSolFileName = "${_WORKDIR_}/modeller_c/ETPcalc/solution/ETPcalc.sol.xml";
		
		runSimulation(tSolFileName);
	}

}

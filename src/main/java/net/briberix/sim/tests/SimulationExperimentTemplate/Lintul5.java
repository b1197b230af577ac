/*
 * JUnit tests that run a solution file, alone or with a project file, and check single values from
 * the results. Each test builds a Consumer of variable maps, and assertSimulation applies it to
 * the map values. The Consumer asserts only when the map matches a chosen day, and for the project
 * test a chosen project and year as well; all other maps pass unchecked.
 */
package net.briberix.sim.tests.SimulationExperimentTemplate;

import java.util.function.Consumer;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;
import net.briberix.sim.util.FWSimVarMap;

import org.junit.Assert;
import org.junit.Test;

public class Lintul5 extends SimplacerunStandardUnitTest {

	@Test
	public void testLintul5() throws Exception {
		String tSolutionFileName = "simulation/SimulationExperimentTemplate/solution/Lintul5.sol.xml";

		// Asserts only for day of year 190; when called for any other day the lambda does nothing.
		Consumer<FWSimVarMap> myAsserts = vm -> {			
			if ((int)vm.getValue("CURRENT.DOY")==190) {				
				// The tolerance of 1e-8 equals one unit in the last decimal place of 96.35899041,
				// so the stored value must match to all eight decimals.
				Assert.assertEquals(96.35899041,(double)vm.getValue("Lintul5.sWSO"), 0.00000001 );
			}
		};
		assertSimulation(tSolutionFileName, myAsserts);
		
		showMessage("finished Test Lintul5");
	}
	
	@Test
	public void testLintul5Project() throws Exception {
		String tSolutionFileName = "simulation/SimulationExperimentTemplate/solution/Lintul5.sol.xml";
		String tProjectFileName = "simulation/SimulationExperimentTemplate/project/Lintul5All.proj.xml";

		// Two separate checks, each keyed on project id, year and day, so one lambda covers two
		// projects from the same project file.
		Consumer<FWSimVarMap> myAsserts = vm -> {
			if (vm.getValue("projectid").equals("wg4") &&
				((int)vm.getValue("CURRENT.YEAR")==1974) && 
				((int)vm.getValue("CURRENT.DOY")==218)) {
					// Tolerance 1e-7 is one unit in the seventh decimal of 200.7268806.
					Assert.assertEquals(200.7268806,(double)vm.getValue("Lintul5.sWSO"), 0.0000001 );
			}
			if (vm.getValue("projectid").equals("sv5") &&
				((int)vm.getValue("CURRENT.YEAR")==1987) && 
				((int)vm.getValue("CURRENT.DOY")==190)) {
					// Here the expected value 1022.826659 has six decimals, so the tolerance
					// widens to 1e-6.
					Assert.assertEquals(1022.826659,(double)vm.getValue("Lintul5.sWSO"), 0.000001 );
			}
		};
		assertSimulation(tSolutionFileName, tProjectFileName, myAsserts);
		showMessage("finished Test Lintul5 Project");
	}

}

/*
 * Six independent JUnit tests each pass null as the project file and one solution file under
 * mk/solution/lintul to FWSimEngine.runProjects. Each then logs a debug line naming its test.
 * Nothing is asserted, so a test fails only when the run throws, and the debug line appears only
 * for runs that returned.
 */
package net.briberix.sim.tests.mk;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Lintul extends SimplacerunStandardUnitTest
{
    @Test
	public void testLintulPotentialGrowth()
    {
    	String tFileName="mk/solution/lintul/PotentialGrowth.sol.xml";
        // null takes the project-file position; only the solution path is given.
        FWSimEngine.runProjects(null, tFileName);

        Logger.DEBUG("finished Test LintulPotentialGrowth",this);
    }
    
    @Test
	public void testRunLintulWaterstress()
	{
		String tFileName="mk/solution/lintul/LintulWaterstress.sol.xml";
		FWSimEngine.runProjects(null, tFileName);
		
		Logger.DEBUG("finished Test LintulWaterstress",this);
	}
	
    @Test
	public void testLintulSlim()
	{
		String tFileName = "mk/solution/lintul/LintulSlim.sol.xml";
		FWSimEngine.runProjects(null, tFileName);
		
		Logger.DEBUG("finished Test LintulSlim",this);
	}
	
  
    @Test
	public void testLintulSlimIrrigation()
	{
		String tFileName = "mk/solution/lintul/LintulSlimIrrigation.sol.xml";	
		// Same call shape as testLintulSlim, with only the solution file changed.
		FWSimEngine.runProjects(null,tFileName);
		
		Logger.DEBUG("finished Test LintulSlimIrrigation",this);
	}
    
    @Test
	public void testLintulHeatstress()
	{

		String tFileName = "mk/solution/lintul/LintulHeatstress.sol.xml";	
		FWSimEngine.runProjects(null,tFileName);
	
		Logger.DEBUG("finished Test LintulHeatstress",this);
	}
	
    @Test
	public void testLintulSimplePhotosynthesis()
	{
		String tFileName = "mk/solution/lintul/SimplePhotosynthesis.sol.xml";	
		
		FWSimEngine.runProjects(null,tFileName);
		
		Logger.DEBUG("finished Test LintulSimplePhotosynthesis",this);
	}
}

/*
 * Six JUnit tests each pass one solution file from mk/solution/gecros to FWSimEngine.runProjects
 * and log a debug line once the call returns. The first four pass null in place of a project file.
 * The two sensitivity tests pair Gecros.sol.xml with different project files. No test inspects
 * output, so each one passes whenever runProjects returns.
 */
package net.briberix.sim.tests.mk;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class Gecros extends SimplacerunStandardUnitTest
{
	@Test
	public void testGecros()
	{
		String tFileName="mk/solution/gecros/Gecros.sol.xml";
		// null stands in the project-file position, so only the solution file is named.
		FWSimEngine.runProjects(null, tFileName);
		
		// This line is reached only after runProjects returns without throwing.
		Logger.DEBUG("finished Test Gecros",this);
	}
	
	@Test
	public void testGecrosSplit()
	{
		String tFileName="mk/solution/gecros/GecrosSplit.sol.xml";
		FWSimEngine.runProjects(null, tFileName);
		
		Logger.DEBUG("finished Test GecrosSplit",this);
	}
	
	@Test
	public void testGecrosSplitReverse()
	{
		String tFileName="mk/solution/gecros/GecrosSplitReverse.sol.xml";
		FWSimEngine.runProjects(null, tFileName);
		
		Logger.DEBUG("finished Test GecrosSplitReverse",this);
	}
	
	@Test
	public void testGecrosSlim()
	{
		String tFileName="mk/solution/gecros/GecrosSlim.sol.xml";
		FWSimEngine.runProjects(null, tFileName);
		
		Logger.DEBUG("finished Test GecrosSlim",this);
	}

	@Test
	public void testGecrosSensitivity()
	{
		// This is the same solution as testGecros, so the two sensitivity tests differ only in
		// their project file.
		String tSolutionFileName = "mk/solution/gecros/Gecros.sol.xml";
		String tProjectFileName = "mk/project/gecros/GecrosSensitivityTest.proj.xml";
		FWSimEngine.runProjects(tProjectFileName, tSolutionFileName);
		
		Logger.DEBUG("finished Test GecrosSensitivity",this);
	}
	
	@Test
	public void testGecrosSensitivityNPL()
	{
		String tSolutionFileName = "mk/solution/gecros/Gecros.sol.xml";
		String tProjectFileName = "mk/project/gecros/GecrosSensitivityTestNPL.proj.xml";
		FWSimEngine.runProjects(tProjectFileName, tSolutionFileName);
		
		Logger.DEBUG("finished Test GecrosSensitivityNPL", this);
	}
}

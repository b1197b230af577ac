package net.briberix.core;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import net.briberix.sim.FWSimEngine;

import org.junit.After;
import org.junit.Test;

/**
 * Replacement of ${...} tokens, as file names and parameters of solutions and pipelines use it.
 */
public class FWFrameworkHelperTest
{
	@After
	public void resetWorkDir()
	{
		FWSimEngine.setWorkDir(null);
	}

	@Test
	public void tokensAreReplacedFromMapAndDirectories()
	{
		FWSimEngine.setWorkDir("/data/work");
		Map<String, Object> tMap = new HashMap<String, Object>();
		tMap.put("site", "north");
		tMap.put("file", "${site}_1.csv");
		// a replaced value that holds a token is expanded in the next pass
		assertEquals("/data/work/north_1.csv", FWFrameworkHelper.replaceParamTokens(tMap, "${_WORKDIR_}/${file}", null));
		// an unknown parameter: left in place, or the default, or (ignoring nulls) removed
		assertEquals("${nothing}", FWFrameworkHelper.replaceParamTokens(tMap, "${nothing}", null));
		assertEquals("none", FWFrameworkHelper.replaceParamTokens(tMap, "${nothing}", "none"));
		assertEquals("north/", FWFrameworkHelper.replaceParamTokens(tMap, "${site}/${nothing}", null, true));
	}

	/** a token no branch knows stays in place, and the replacement ends (it once looped forever) */
	@Test(timeout = 5000)
	public void unknownSpecialTokenStaysNextToReplacedOnes()
	{
		Map<String, Object> tMap = new HashMap<String, Object>();
		tMap.put("site", "north");
		assertEquals("north/${_UNKNOWN_}", FWFrameworkHelper.replaceParamTokens(tMap, "${site}/${_UNKNOWN_}", null));
		// in a result title the unknown token gives way to its name
		assertEquals("north: _UNKNOWN_", FWFrameworkHelper.processTemplate("${site}: ${_UNKNOWN_}", null, null, tMap));
	}
}

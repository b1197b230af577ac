package net.briberix.sim.transformers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static net.briberix.sim.SimRunSupport.lines;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.briberix.sim.SimRunSupport;

import org.junit.Rule;
import org.junit.Test;

/**
 * The pedotransfer transform in a solution: the shipped example examples/pedotransfer (a silt loam
 * of three layers) with each of the four function sets.
 */
public class PedotransferTransformerTest
{
	/** The water content columns of the example output, from wet to dry. */
	private static final String[] WATER = { "VolumetricWaterContent0", "VolumetricWaterContent6", "VolumetricWaterContent33",
			"VolumetricWaterContent200", "VolumetricWaterContent1500", "VolumetricWaterContent3100", "VolumetricWaterContentResidual" };

	@Rule
	public SimRunSupport iFolder = new SimRunSupport();

	/**
	 * Every function set gives per layer water contents between 0 and 0.6 that fall as the suction
	 * rises. Hand values of the texture class set (class table "Medium", topsoil layer 1: residual
	 * 0.01, saturated 0.439, alpha 0.0314/cm, n 1.1804, m = 1 - 1/n): at 1500 kPa (pF 4.2)
	 * 0.01 + 0.429 * (1 + (0.0314 * 10^4.2)^n)^-m = 0.14992, at 3100 kPa (pF 4.5) 0.13354; layer 2
	 * (subsoil, saturated 0.392) has 5 % gravel, so its saturated content is 0.95 * 0.392 = 0.3724.
	 */
	@Test
	public void waterContentsOfEveryFunctionSetAreOrderedBySuction() throws Exception
	{
		File tOut = iFolder.runSolution("examples/pedotransfer", "examples/pedotransfer/pedotransfer.sol.xml");

		for (String tSet : new String[] { "hypres", "rawls", "ka5", "texture" })
		{
			List<String> tLines = lines(tOut, tSet + ".csv");
			assertEquals(tSet, 2, tLines.size());
			List<String> tHeader = Arrays.asList(tLines.get(0).split(";"));
			String[] tCells = tLines.get(1).split(";");
			double[][] tWater = new double[WATER.length][];
			for (int tI = 0; tI < WATER.length; tI++)
			{
				tWater[tI] = layers(tCells[tHeader.indexOf(WATER[tI])]);
				assertEquals(tSet, 3, tWater[tI].length);
			}
			for (int tLayer = 0; tLayer < 3; tLayer++)
			{
				assertTrue(tSet, tWater[0][tLayer] < 0.6 && tWater[WATER.length - 1][tLayer] > 0);
				for (int tI = 1; tI < WATER.length; tI++)
				{
					assertTrue(tSet + " " + WATER[tI] + " layer " + tLayer, tWater[tI][tLayer] < tWater[tI - 1][tLayer]);
				}
			}
			if (tSet.equals("texture"))
			{
				assertEquals("{Medium,Medium,Medium}", tCells[tHeader.indexOf("TextureClass")]);
				assertEquals(0.14992, tWater[4][0], 1e-5);
				assertEquals(0.13354, tWater[5][0], 1e-5);
				assertEquals(0.3724, tWater[0][1], 1e-9);
			}
		}
	}

	private static double[] layers(String aCell)
	{
		return Arrays.stream(aCell.replaceAll("[{}]", "").split(",")).mapToDouble(Double::parseDouble).toArray();
	}
}

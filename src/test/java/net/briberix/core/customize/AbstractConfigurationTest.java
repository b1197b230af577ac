package net.briberix.core.customize;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Configuration subclasses that read a value at start and write it back on commit: a text file
 * with fixed columns and an XML file.
 */
public class AbstractConfigurationTest
{
	@Rule
	public TemporaryFolder iFolder = new TemporaryFolder();

	/** the rate in columns 10 to 15 of line 1 */
	private static class RateFile extends AbstractConfiguration
	{
		String iRate;

		RateFile(File aFile)
		{
			super(aFile, null);
		}

		@Override
		protected void initializeFileValues()
		{
			iRate = readValue(1, 10, 15).trim();
		}

		@Override
		protected void commitValues()
		{
			writeValue(iRate, 1, 10, 15);
		}
	}

	/** the rate and name elements of an XML file */
	private static class RateXMLFile extends AbstractXMLConfiguration
	{
		String iRate;
		String iName;

		RateXMLFile(File aFile, Map<String, Object> aParameters)
		{
			super(aFile, null, aParameters);
		}

		@Override
		protected void initializeFileValues()
		{
			iRate = readValue("/config/rate");
			iName = readValue("/config/name");
		}

		@Override
		protected void commitValues()
		{
			iDocument.getRootElement().getChild("rate").setText(iRate);
		}
	}

	@Test
	public void fixedColumnsReadAndCommitted() throws Exception
	{
		File tFile = iFolder.newFile("rate.txt");
		Files.write(tFile.toPath(), Arrays.asList("HEADER", "RATE      12.50 kg"), StandardCharsets.UTF_8);
		RateFile tConfig = new RateFile(tFile);
		assertEquals("12.50", tConfig.iRate);

		// nothing is written before setModified; then the shorter value is right-aligned
		tConfig.iRate = "7.5";
		tConfig.commit();
		assertEquals("RATE      12.50 kg", Files.readAllLines(tFile.toPath()).get(1));
		tConfig.setModified();
		tConfig.commit();
		assertEquals(Arrays.asList("HEADER", "RATE        7.5 kg"), Files.readAllLines(tFile.toPath()));
	}

	@Test
	public void xmlReadWithTokensAndCommitted() throws Exception
	{
		File tFile = iFolder.newFile("rate.xml");
		Files.write(tFile.toPath(), "<config>\n  <rate>12.5</rate>\n  <name>plot ${plot}</name>\n</config>\n".getBytes(StandardCharsets.UTF_8));
		Map<String, Object> tParameters = new HashMap<String, Object>();
		tParameters.put("plot", "7");
		RateXMLFile tConfig = new RateXMLFile(tFile, tParameters);
		assertEquals("12.5", tConfig.iRate);
		assertEquals("plot 7", tConfig.iName);

		tConfig.iRate = "7.5";
		tConfig.setModified();
		tConfig.commit();
		RateXMLFile tReread = new RateXMLFile(tFile, null);
		assertEquals("7.5", tReread.iRate);
		assertEquals("plot 7", tReread.iName);
	}
}

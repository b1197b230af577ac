package net.briberix.core.service;

import java.io.InputStream;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import net.briberix.core.logging.Logger;

/**
 * Serves the DTDs named by the project's XML files from resources bundled with the program, so
 * that parsing never goes to the network.<br>
 * The DTD is found by the file name of the system ID without its version suffix (e.g.
 * "http://briberix.net/dtd/SimSolution_5_0.dtd" gives dtd/SimSolution.dtd beside this class), or
 * else by the public ID ("-//BRIBERIX/DTD PRJ 1.0//EN" gives SimProject.dtd, "-//BRIBERIX/DTD GRP
 * 1.0//EN" gives GroupComponent.dtd). Any other entity is served empty.
 */
public class DTDResolver implements EntityResolver
{
	/** folder of the DTDs, relative to this class */
	private static final String DTD_FOLDER = "dtd/";
	/** file name of a DTD with an optional version suffix, e.g. SimProject_5_0.dtd */
	private static final Pattern DTD_NAME_PATTERN = Pattern.compile("([A-Za-z]+)(_[0-9_]+)?\\.dtd");

	/**
	 * Creates the resolver.
	 */
	public DTDResolver()
	{
	}

	/**
	 * Returns the bundled DTD for the entity, or an empty source if there is none.
	 * @param aPublicId public ID of the entity; may be null
	 * @param aSystemId system ID of the entity
	 * @return the source to read the entity from
	 */
	@Override
	public InputSource resolveEntity(String aPublicId, String aSystemId)
	{
		String tName = null;
		if (aSystemId != null)
		{
			String tFileName = aSystemId.substring(Math.max(aSystemId.lastIndexOf('/'), aSystemId.lastIndexOf('\\')) + 1);
			Matcher tMatcher = DTD_NAME_PATTERN.matcher(tFileName);
			if (tMatcher.matches())
			{
				tName = tMatcher.group(1);
			}
		}
		InputStream tIn = tName != null ? DTDResolver.class.getResourceAsStream(DTD_FOLDER + tName + ".dtd") : null;
		if (tIn == null && aPublicId != null)
		{
			if (aPublicId.startsWith("-//BRIBERIX/DTD PRJ"))
			{
				tIn = DTDResolver.class.getResourceAsStream(DTD_FOLDER + "SimProject.dtd");
			}
			else if (aPublicId.startsWith("-//BRIBERIX/DTD GRP"))
			{
				tIn = DTDResolver.class.getResourceAsStream(DTD_FOLDER + "GroupComponent.dtd");
			}
		}
		InputSource tSource;
		if (tIn != null)
		{
			tSource = new InputSource(tIn);
		}
		else
		{
			if (Logger.isDEBUG())
			{
				Logger.DEBUG("No bundled DTD for '" + aPublicId + "' '" + aSystemId + "', serving it empty", this);
			}
			tSource = new InputSource(new StringReader(""));
		}
		tSource.setPublicId(aPublicId);
		tSource.setSystemId(aSystemId);
		return tSource;
	}
}

package net.briberix.core.service;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves the DTDs named by the project's XML files (e.g.
 * "http://briberix.example/dtd/SimProject_5_0.dtd") without going to the network.<br>
 * The files are parsed without validation and use no entities declared in a DTD, so every
 * external entity is served empty.
 */
public class DTDResolver implements EntityResolver
{
	/**
	 * Creates the resolver.
	 */
	public DTDResolver()
	{
	}

	/**
	 * Returns an empty source for the entity.
	 * @param aPublicId public ID of the entity; may be null
	 * @param aSystemId system ID of the entity
	 * @return the source to read the entity from
	 */
	@Override
	public InputSource resolveEntity(String aPublicId, String aSystemId)
	{
		InputSource tSource = new InputSource(new StringReader(""));
		tSource.setPublicId(aPublicId);
		tSource.setSystemId(aSystemId);
		return tSource;
	}
}

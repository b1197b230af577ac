/*
 * Keeps an XML configuration file as a JDOM document: the constructor reads the file's text and
 * may first substitute parameter tokens. It then parses the text and calls the subclass's
 * initializeFileValues. Values are read by XPath; commit, after setModified, lets the subclass
 * write its values through commitValues and then saves the whole document as UTF-8.
 * Configuration-element parameters are cached in a map built on first use, as in the line-based
 * variant.
 */
package net.briberix.core.customize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.XMLHelper;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;

public abstract class AbstractXMLConfiguration {

	protected Document iDocument ;
	protected File iFile = null;
	private boolean iIsModified = false;
	protected Element iConfiguration = null;
	
	private Map<String, Object> iParamMap = null;
	
	public AbstractXMLConfiguration(File aConfigFile, Element aConfiguration)
	{
		// Delegates with no parameter map.
		this(aConfigFile, aConfiguration, null);
	}
	
	public AbstractXMLConfiguration(File aConfigFile, Element aConfiguration, Map<String, Object> aParameterMap)
	{
		iFile = aConfigFile;
		FileInputStream tFis = null;
		iConfiguration = aConfiguration;
		try {
			// For a missing file nothing is read or logged and iDocument stays null.
			if (iFile.exists()) {
				tFis = new FileInputStream(iFile);	
				String tDocument = IOHelper.stringFromInputStream(tFis);
				// Token replacement runs only when the whole text matches PARAMPATTERN, since
				// matches() tests the entire input.
				if (FWFrameworkHelper.PARAMPATTERN.matcher(tDocument).matches()) 
					tDocument = FWFrameworkHelper.replaceParamTokens(aParameterMap, tDocument, tDocument);
				iDocument = XMLHelper.getInstance().getDocumentFromString(tDocument);
				tFis.close();
			}
		} catch (FileNotFoundException aException) {
			Logger.ERROR("Exception while reading lines of File - File could not be found!", aException, this);
		} catch (IOException aException){
			Logger.ERROR("File exists? " + iFile + iFile.exists(), aException, this);			
		} catch (JDOMException aException) {
			Logger.ERROR("File exists? " + iFile + iFile.exists(), aException, this);			
		} finally {
			try {
				if (tFis != null) tFis.close();
			} catch (IOException aException){
				Logger.ERROR("File exists? " + iFile + iFile.exists(), aException, this);				
			}
		}
		
		// Called even when the file was missing or parsing failed, so the subclass may see a null
		// iDocument.
		initializeFileValues();
	}
	
	protected AbstractXMLConfiguration() {
		super();
	}
	
	protected abstract void initializeFileValues ();
	
	protected abstract void commitValues ();
	
	public void commit ()
	{		
		// Same dirty-flag rule as the line-based class; the flag is not reset after writing.
		if (!iIsModified)
			return;
	    commitValues ();
	    try
	    {
	      String tDocument = XMLHelper.getInstance().outputToString(iDocument);
	      IOHelper.stringToFile(tDocument, iFile, "UTF-8");
	    }
	    catch (FileNotFoundException aException)
	    {
	      Logger.ERROR("Could not write configuration file " + iFile, aException, this);
	      // Unlike AbstractConfiguration.commit, a write failure is rethrown unchecked after
	      // logging, so callers see it.
	      throw new RuntimeException("Could not write configuration file " + iFile, aException);
	    }
	    catch (IOException aException)
	    {
	      Logger.ERROR("Could not write configuration file " + iFile, aException, this);
	      throw new RuntimeException("Could not write configuration file " + iFile, aException);
	    }
	}
	
	protected String readValue (String aXPath) {
		// Returns the trimmed text of the first element the XPath selects.
		List<Element> tResult = XMLHelper.evaluateXPath(iDocument, aXPath);
		if (tResult.get(0) instanceof Element) return tResult.get(0).getTextTrim();
		return tResult.toString();
	}
	
	/**
	 * Does nothing here, since values live in the parsed document rather than in fixed columns.
	 */
	protected void writeValue (String aValue, int aLineNumber, int aBeginColumnNumber, int aEndColumnNumber) {}
	
	/**
	 * Does nothing here; tokens are replaced only once, in the constructor, on the raw text.
	 */
	public void replaceParametersFromMap (Map<String, Object> aParamMap) {}
	
	public String getConfigurationParmeterValue (String aKey) {
		if (iParamMap == null)
			iParamMap = XMLHelper.transformElementToMap(iConfiguration);
		// Built once from iConfiguration; missing keys give null, others their toString.
		return iParamMap.get(aKey) == null ? null : iParamMap.get(aKey).toString(); 
	}
	
	public void setModified () {
		iIsModified = true;
	}
	
	public void setUnModified () {
		iIsModified = false;
	}
	
	public String toString()
	{
	    return "XMLConfigFile: " + iFile;
	  }
	
}

/*
 * Loads a text configuration file into a list of lines, lets subclasses read and write
 * fixed-column fields in those lines, and writes the lines back on commit. The constructor reads
 * the file and then calls the subclass's initializeFileValues. commit asks the subclass to push
 * its values into the lines through commitValues, then rewrites the file, but only after
 * setModified. The class can also replace parameter tokens across all lines and read values from
 * the configuration element through a map it builds on first use.
 */
package net.briberix.core.customize;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.XMLHelper;

import org.jdom2.Element;

public abstract class AbstractConfiguration {

	/**
	 * Suffix that marks a parameter name as relative; the three name helpers below add or strip
	 * it.
	 */
	public static final String RELATIVE_SUFFIX = "_rel"; 
	
	/**
	 * Zero-based line index is the line number that readValue and writeValue take; if reading
	 * fails the initial empty vector stays in place.
	 */
	protected Vector<String> iLinesOfFile = new Vector<String>();
	protected File iFile = null;
	/**
	 * Dirty flag; commit does nothing until it is set, and commit does not clear it.
	 */
	private boolean iIsModified = false;
	protected Element iConfiguration = null;
	
	private Map<String, Object> iParamMap = null;
	
	public AbstractConfiguration(File aConfigFile, Element aConfiguration)
	{
		iFile = aConfigFile;
		iConfiguration = aConfiguration;
		try {
			// A read failure is only logged, so construction continues with no lines and the
			// subclass still gets initializeFileValues.
			iLinesOfFile = net.briberix.core.service.IOHelper.readLinesOfFile(iFile);
		} catch (FileNotFoundException aException) {
			Logger.ERROR("Exception while reading lines of File - File could not be found!", aException, this);
		} catch (IOException aException){
			Logger.ERROR("Exception while reading lines of File", aException, this);			
		}
		// Runs inside the superclass constructor, so subclass field initializers have not run yet
		// when the override executes.
		initializeFileValues();
	}
	
	/**
	 * Leaves file, lines and element unset and skips initializeFileValues.
	 */
	protected AbstractConfiguration() {
		super();
	}
	
	protected abstract void initializeFileValues ();
	
	protected abstract void commitValues ();
	
	public void commit ()
	{		
		if (!iIsModified)
			return;
	    // The subclass copies its values into iLinesOfFile first; only then are the lines written.
	    commitValues ();
	    try
	    {
	      net.briberix.core.service.IOHelper.writeLinesOfFile(iLinesOfFile, iFile);
	    }
	    catch (FileNotFoundException aException)
	    {
	      Logger.ERROR("Enter Message here", aException, this);
	    }
	    catch (IOException aException)
	    {
	      Logger.ERROR("Enter Message here", aException, this);
	    }
	}
	
	protected String readValue (int aLineNumber, int aBeginColumnNumber, int aEndColumnNumber)
	{
		// A line number past the end yields the placeholder "???" and a warning instead of an
		// exception; columns follow substring, begin inclusive and end exclusive.
		String tLine = aLineNumber < iLinesOfFile.size() ? iLinesOfFile.get(aLineNumber) : null;
		if (tLine == null)
		{
			if (Logger.isWARN())
				Logger.WARN("Line: " + aLineNumber + " not in File: " + iFile, this);
			return "???";
		}
		return tLine.substring(aBeginColumnNumber, aEndColumnNumber);
	}
	
	protected void writeValue (String aValue, int aLineNumber, int aBeginColumnNumber, int aEndColumnNumber)
	{
		// The line must already exist, since Vector.get throws for an index past the end.
		StringBuffer tLine = new StringBuffer(iLinesOfFile.get(aLineNumber));
		String tValue = aValue;
		// Field width is end minus begin: for begin 10 and end 15, "42" becomes "   42"; a longer
		// value is inserted whole after a warning, shifting the rest of the line right.
		if (tValue.length() > aEndColumnNumber - aBeginColumnNumber)
		{
			if (Logger.isWARN())
				Logger.WARN("Value '" + tValue + "' too long in Line: " + aLineNumber + " in file: " + iFile, this);
		} else if (tValue.length() < aEndColumnNumber - aBeginColumnNumber) {
			// right-align the value by padding with blanks
			int tHowMany = aEndColumnNumber - aBeginColumnNumber - tValue.length();
			char[] tEmpties = new char[tHowMany];			
			Arrays.fill(tEmpties, ' ');
			tValue = new String(tEmpties) + tValue;
		}
		
		tLine.replace(aBeginColumnNumber, aEndColumnNumber, tValue);
		iLinesOfFile.set(aLineNumber, tLine.toString());
	}
	
	public boolean isRelativeParameter (String aKey) {
		// Null-safe: a null key is not relative.
		return aKey != null && aKey.endsWith(RELATIVE_SUFFIX);
	}
	
	public String getBaseParameterName (String aKey) {
		// For example "depth_rel" gives "depth"; a name without the suffix is returned as is.
		if (isRelativeParameter(aKey))
			return aKey.substring(0, aKey.length() - RELATIVE_SUFFIX.length());
		return aKey;
	}
	
	/**
	 * For example "depth" gives "depth_rel"; a name already ending in the suffix is returned
	 * unchanged.
	 */
	public String getRelativeParameterName (String aKey) {
		if (isRelativeParameter(aKey))
			return aKey;
		else 
			return aKey + RELATIVE_SUFFIX;			
	}
	
	public void replaceParametersFromMap (Map<String, Object> aParamMap) {
		
		for (int i = 0; i < iLinesOfFile.size(); i++) {
			String tLine = iLinesOfFile.get(i);
			
			// Matches lines with a '$' or '{' followed later by '}'; every matching line is marked
			// modified, even if replacement leaves it unchanged.
			if (tLine != null && tLine.matches(".*[${].*[}].*")) {				
				tLine = FWFrameworkHelper.replaceParamTokens(aParamMap, tLine, tLine);
				
				// Removing and re-adding at the same index keeps the line in place, so the loop
				// index stays valid.
				iLinesOfFile.remove(i);
				iLinesOfFile.add(i, tLine);
				setModified();
			}
		}
		
	}
	
	public String getConfigurationParmeterValue (String aKey) {
		if (iParamMap == null)
			iParamMap = XMLHelper.transformElementToMap(iConfiguration);
		// The map is built once from iConfiguration, so later changes to that element are not
		// seen; missing keys give null, others their toString.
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
	    return "ASCIIConfigFile: " + iFile;
	  }
	
}

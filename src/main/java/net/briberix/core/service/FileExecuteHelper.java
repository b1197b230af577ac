/*
 * Opens URLs in a browser and hands files, scripts and shell commands to the operating system,
 * choosing the launcher from the os.name and os.version system properties. The executeFile and
 * executeFileExtern overloads all call executeFileExtern(File, boolean). That method normalises
 * path separators, then uses a desktop launcher picked by getLinuxDesktop on Linux, a rundll32
 * call on Windows NT 4.0, or java.awt.Desktop otherwise. The class keeps no state, so each call
 * reads system properties and environment variables afresh.
 */
package net.briberix.core.service;

import edu.stanford.ejalbert.BrowserLauncher;
import edu.stanford.ejalbert.exception.BrowserLaunchingInitializingException;
import edu.stanford.ejalbert.exception.UnsupportedOperatingSystemException;

import java.awt.Desktop;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.briberix.core.logging.Logger;
import net.briberix.pipe.util.exceptions.ExecutionException;

public class FileExecuteHelper
{
	public static void showInExternalBrowser( String aURL , boolean aNewWindows )
	throws BrowserLaunchingInitializingException, UnsupportedOperatingSystemException
	{
		BrowserLauncher tBrowserLaucher = new BrowserLauncher();
		tBrowserLaucher.setNewWindowPolicy( aNewWindows );
		String tURL = aURL;
		if ( tURL != null && tURL.indexOf( "/" ) < 0 )
		{
			tURL = "http://" + tURL;
		}
		tBrowserLaucher.openURLinBrowser( IOHelper.checkURL( tURL ).toExternalForm() );
	} 
	
	public static Process executeFile(File aFile) throws ExecutionException {
		return executeFileExtern(aFile, false);
	}
	
	/**
	 * Unlike the File overload, this one catches the ExecutionException, logs it at error level
	 * and returns null.
	 */
	public static Process executeFile(String aFileName) {
		try {
			return executeFileExtern(new File(aFileName), false);
		}
		catch (ExecutionException aException) {
			Logger.ERROR(aException.getMessage(), aException, FileExecuteHelper.class);
		}
		return null;
	}
	
	public static Process executeFileExtern(File aFile) throws ExecutionException {
		return executeFileExtern(aFile, false);
	}
	
	public static Process executeFileExtern(String aFile) throws ExecutionException {
		return executeFileExtern(new File(aFile), false);
	}
	
	/**
	 * Returns the launched Process in the Linux and Windows NT 4.0 branches and null in the
	 * Desktop branch. Any exception, including a failed copy, is turned into an ExecutionException
	 * with no message or cause, and the details appear only in the debug log.
	 */
	public static Process executeFileExtern(File aFile, boolean aCreateTemporaryCopy) throws ExecutionException {
		String tOS = System.getProperty("os.name");
		String tVersion = System.getProperty("os.version");
		try {
			String tFileName = aFile.getAbsolutePath();
			if (aCreateTemporaryCopy) {
				// The copy keeps aFile's name but sits in a new directory from getRandomTempDir,
				// so copies made by repeated calls do not overwrite each other.
				File tFileCopy = new File (FilePathHelper.getInstance().getRandomTempDir(), aFile.getName());
				IOHelper.copyFile(aFile, tFileCopy, true);
				tFileName = tFileCopy.getAbsolutePath();
			}
			if (Logger.isDEBUG()) {
				Logger.DEBUG( new StringBuilder().append("Detecting os and version for file execute: ").append(tOS).append(",").append(tVersion).append(" (").append(tFileName).append(")").toString(), FileExecuteHelper.class);
			}

			// On every OS whose name is not Linux, slashes become backslashes, e.g. C:/data/a.pdf
			// becomes C:\data\a.pdf; on Linux the reverse mapping is applied.
			if (!"Linux".equalsIgnoreCase(tOS)) {
				tFileName = StringHelper.replacePlaceholder(tFileName, "/", "\\");
			}
			else {
				tFileName = StringHelper.replacePlaceholder(tFileName, "\\", "/");
			}
			
			if ( "Linux".equalsIgnoreCase(tOS) ) {
				// getLinuxDesktop returns kde, gnome or an empty string, so anything other than
				// kde, including no detected desktop, goes to the second launcher.
				if (getLinuxDesktop().equals("kde")){
	            	String tKdeFile = "file://"+ tFileName;
	            	if (Logger.isDEBUG()) {
						Logger.DEBUG(new StringBuilder("trying to execute an extern file using KDE: ").append( tKdeFile ).toString(), FileExecuteHelper.class );
	        		}
	    			Process tProcess = Runtime.getRuntime().exec(new String[]{"/usr/bin/kfmclient", "exec", tKdeFile});
	    			return tProcess;
				} else {
        			String tGnomeFile = "file://"+ tFileName;
        			if (Logger.isDEBUG()) {
						Logger.DEBUG(new StringBuilder("trying to execute an extern file using Gnome: ").append( tGnomeFile ).toString(), FileExecuteHelper.class );
	        		}
	    			Process tProcess = Runtime.getRuntime().exec(new String[]{"/usr/bin/gnome-open", tGnomeFile});
	    			return tProcess;
				}
			}
			else if( "WINDOWS NT".equalsIgnoreCase(tOS) && "4.0".equalsIgnoreCase(tVersion) ) {
				if (Logger.isDEBUG()) {
					Logger.DEBUG("Windows NT 4.0 detected: Using legacy file execution mode", FileExecuteHelper.class );
				}
				return Runtime.getRuntime().exec( new String[]{"rundll32.exe", "url.dll,FileProtocolHandler", tFileName} );
			}
			else {
				if (Logger.isDEBUG()) {
					Logger.DEBUG(new StringBuilder("trying to execute an extern file using JDIC:").append(tFileName).toString(), FileExecuteHelper.class );
				}
				// Desktop.open returns no process handle, so this branch ends at the final return
				// null.
				Desktop.getDesktop().open(new File(tFileName));
			}
		}
		catch (Exception aExc) {
			if (Logger.isDEBUG()) {
				Logger.DEBUG(aExc.getMessage(), aExc, FileExecuteHelper.class);
			}
			throw new ExecutionException();
		}
		return null;
	}

	/**
	 * Returns the name of the current Linux Desktop environment.
	 * Values: 'gnome', 'kde', '' (none found or detected)
	 */
	private static String getLinuxDesktop() {
		String tLinuxDesktop = null;
		// The first pair of session variables is checked first, so a session where variables from
		// both pairs are set reports kde.
		if (getEnv("KDE_FULL_SESSION").equals("") && getEnv("KDE_MULTIHEAD").equals("")) {
            if ( getEnv( "GNOME_DESKTOP_SESSION_ID" ).equals("") && getEnv("GNOME_KEYRING_SOCKET").equals("") ) {
            	tLinuxDesktop = "";
            }
            else {
            	tLinuxDesktop = "gnome";
            }
        }
        else {
        	tLinuxDesktop = "kde";
        }
		return tLinuxDesktop;
	}
	
	/**
	 * Returns the trimmed value, or an empty string when the variable is unset or System.getenv
	 * throws, so callers can call equals without a null check.
	 */
	private static String getEnv(String aEnv){
        try {
        	String tValue = System.getenv(aEnv);
			if (Logger.isINFO()) {
				Logger.INFO( new StringBuilder().append("Envoirement: ").append(aEnv).append(" = ").toString(), tValue);
			}
			return tValue == null ? "" : tValue.trim();
        } catch (Exception aError) {
			if (Logger.isDEBUG()) {
				Logger.DEBUG("error while getting Envoirement variables: ", aError.getMessage());
			}
        	return "";
		}   
	}
	
	
	/**
	 * Builds one command string with every slash turned into a backslash and double quotes around
	 * it, e.g. C:/Tools/app.exe becomes "C:\Tools\app.exe". Any failure is logged at debug level
	 * and gives null.
	 */
	public static Process executeExecutable(String aWholePathAndProgName) {
		try {
			String tWholePathAndProgName = aWholePathAndProgName.replace('/', '\\');
			return Runtime.getRuntime().exec( new StringBuilder().append("\"").append(tWholePathAndProgName).append("\"").toString() );
		} catch(Exception aExc) {
			if (Logger.isDEBUG()) {
				Logger.DEBUG("", aExc, FileExecuteHelper.class);
			}
			return null;
		}
	}
	
	/**
	 * Runs aAppName through cmd.exe /C in aWorkingDir, which inherits the current directory when
	 * it is null. It returns everything written to standard output, read one byte at a time until
	 * end of stream, with each byte cast to one char. Standard error is not read.
	 */
	public static String executeApplication(String aAppName,File aWorkingDir) throws IOException {
		String tCmd[] = new String[3];
		tCmd[0] = "cmd.exe";
		tCmd[1] = "/C";
		tCmd[2] = aAppName.replace('/','\\');
		Process tProcess = Runtime.getRuntime().exec(tCmd,null,aWorkingDir);
		InputStream tInputStream = new BufferedInputStream(tProcess.getInputStream());
		StringBuffer tStringBuffer = new StringBuffer();
		while (true) {
			int tChar = tInputStream.read();
			if (tChar == -1) {
				break;
			}
			tStringBuffer.append((char)tChar);
		}
		tInputStream.close();
		return tStringBuffer.toString();

	}
	
	/**
	 * The Linux branch runs ./name.sh relative to the working directory and does not use aPath.
	 * Elsewhere aPath/name.bat runs only if it exists, and nothing happens if it does not.
	 * Runtime.exec splits the appended parameter string on whitespace, and neither branch waits
	 * for the process.
	 */
	public static void executeScript(String aPath, String aExecutableName, String aParameterString) throws ExecutionException {
		String tOS = System.getProperty("os.name");
		File tFileToExecute;
		if( "Linux".equalsIgnoreCase(tOS) ) {
			try {
				Runtime.getRuntime().exec("/bin/sh ." + File.separator + aExecutableName + ".sh " + aParameterString);
			}
			catch (IOException aExc) {
				throw new ExecutionException();
			}
		}
		else {
			tFileToExecute = new File(aPath + File.separator + aExecutableName + ".bat");
			if(tFileToExecute.exists()) {
				try {
					Runtime.getRuntime().exec(tFileToExecute.getAbsolutePath() + " " + aParameterString);
				}
				catch (IOException aExc) {
					throw new ExecutionException();
				}
			}
		}
		
	}
	
	
	/**
	 * Open the standard mail client and create a new email.
	 * 
	 * @param aToAddrsList A java list with email addresses (for example "user@mail.example").
	 * @param aSubject Subject string.
	 * @param aBody Body string.
	 * @param aAttachementPath Absolute path to an attachement.
	 * @throws IOException
	 */
	public static void newMailInStandardClient(List<String> aToAddrsList, String aSubject, String aBody, String aAttachementPath) throws IOException {
		// tProcessedList is used here only for its size, which decides whether a comma comes
		// first. For example, [a@x, b@y] yields to='a@x,b@y'.
		List<String> tProcessedList = new ArrayList<String>();
		Iterator<String> tToIterator = aToAddrsList.iterator();
		
		String tComposeString = "to='"; 
		while (tToIterator.hasNext())
		{
			String tString = tToIterator.next();
			tProcessedList.add("SMTP:"+tString);
			 tComposeString = tComposeString + (tProcessedList.size() > 1 ? "," : "") + tString;
		}
		tComposeString = tComposeString+"'"; 
		
		if (aAttachementPath != null) {
			List<String> tAttachementsList = new ArrayList<String>();
			tAttachementsList.add(aAttachementPath);
		}
		
		if ( "Linux".equalsIgnoreCase(System.getProperty("os.name")) && getLinuxDesktop() != "gnome" ) {
			// Fields are appended in the order to, subject, attachment, body and passed to the
			// mail program as a single -compose argument.
			tComposeString = tComposeString + ",subject='"+aSubject+"'";
			if (aAttachementPath != null) {
				tComposeString = tComposeString + ",attachment=file://"+aAttachementPath;
			}
			tComposeString = tComposeString + ",body='"+aBody+"'";
			
	         Runtime.getRuntime().exec( new String[]{"thunderbird", "-compose", tComposeString} );
	         
			if (Logger.isINFO()) {
				Logger.INFO(
						new StringBuilder().append("newMailInThunderbird(").append(aToAddrsList).append(aSubject).append(aBody).append(aAttachementPath).append(") ").toString(),
						FileExecuteHelper.class);
			} 
		}
		else {
			try {
	        	if (Logger.isINFO()) {
					Logger.INFO(
							new StringBuilder().append("newMailInStandardClient(").append(aToAddrsList).append(aSubject).append(aBody).append(aAttachementPath).append(") ").toString(),
							FileExecuteHelper.class);
	        	}
			}
			catch (Exception aException) {
				String tMessage2 = aException.getMessage();
				Logger.ERROR(tMessage2, aException, FileExecuteHelper.class);
			}
		}
		
	
	}
	
}

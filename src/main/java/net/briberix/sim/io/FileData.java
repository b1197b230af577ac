package net.briberix.sim.io;

import java.io.File;

/**
 * A file registered in a file pool under its resolved name.
 */
public class FileData {

	private final File iFile;

	/**
	 * @param aFile the file
	 */
	public FileData(File aFile) {
		iFile = aFile;
	}

	/**
	 * @return the file
	 */
	public File getFile() {
		return iFile;
	}

	@Override
	public String toString() {
		return iFile == null ? "null" : iFile.getAbsolutePath();
	}
}

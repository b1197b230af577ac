package net.briberix.sim.io;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import net.briberix.core.logging.Logger;
import net.briberix.sim.util.FWSimHelper;
import net.briberix.sim.util.FWSimVarMap;

/**
 * Pool of the files of one file interface. The file name may hold parameters (${name}); each
 * simulation resolves it with its own variable map. Up to pool size resolved files are kept,
 * the least recently used one is dropped first.
 */
public class FilePool {

	private final String iFileName;
	private final int iPoolSize;
	private final LinkedHashMap<String, FileData> iFiles;

	/**
	 * @param aFileName file name, may contain parameters
	 * @param aPoolSize number of files kept
	 */
	public FilePool(String aFileName, int aPoolSize) {
		iFileName = aFileName;
		iPoolSize = aPoolSize < 1 ? 1 : aPoolSize;
		iFiles = new LinkedHashMap<String, FileData>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<String, FileData> aEldest) {
				return size() > iPoolSize;
			}
		};
	}

	/**
	 * Resolves the file name for the given variable map and returns its file data.
	 *
	 * @param aVarMap variable map of the simulation
	 * @return the file data
	 */
	public synchronized FileData registerFile(FWSimVarMap aVarMap) {
		String tFileName = aVarMap == null ? iFileName : FWSimHelper.replaceParamTokens(aVarMap, iFileName, iFileName);
		FileData tFileData = iFiles.get(tFileName);
		if (tFileData == null) {
			tFileData = new FileData(new File(tFileName));
			iFiles.put(tFileName, tFileData);
			if (Logger.isDEBUG()) {
				Logger.DEBUG("File registered: " + tFileData, this);
			}
		}
		return tFileData;
	}

	/**
	 * Forgets all registered files.
	 */
	@Override
	public synchronized void finalize() {
		iFiles.clear();
	}
}

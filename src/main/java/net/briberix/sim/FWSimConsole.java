package net.briberix.sim;

import java.util.ArrayList;
import java.util.List;

/**
 * Console start of the engine (launched by the executable "briberix"):
 * <pre>briberix [-w workdir] [-o outputdir] solution [project [lines]]</pre>
 * The directories replace ${_WORKDIR_} and ${_OUTPUTDIR_} in file names (defaults: the current
 * directory and its "output" folder); lines is a project data range such as "3" or "2-5".
 */
public final class FWSimConsole {

	private static final String USAGE = "Usage: briberix [-w workdir] [-o outputdir] solution.sol.xml [project.proj.xml [lines, e.g. 3 or 2-5]]";

	private FWSimConsole() {
	}

	/**
	 * Runs the solution (and project) given on the command line, then exits.
	 * @param args String[]  the arguments (see class comment)
	 */
	public static void main(String[] args) {
		List<String> tFiles = new ArrayList<String>();
		for (int tI = 0; tI < args.length; tI++) {
			if (("-w".equals(args[tI]) || "-o".equals(args[tI])) && tI + 1 < args.length) {
				if ("-w".equals(args[tI])) {
					FWSimEngine.setWorkDir(args[++tI]);
				} else {
					FWSimEngine.setOutputDir(args[++tI]);
				}
			} else {
				tFiles.add(args[tI]);
			}
		}
		if (tFiles.isEmpty() || tFiles.size() > 3) {
			System.out.println(USAGE);
			System.exit(1);
		}
		FWSimEngine.runProjects(tFiles.size() > 1 ? tFiles.get(1) : null, tFiles.get(0), tFiles.size() > 2 ? tFiles.get(2) : null);
		FWSimEngine.getInstance().shutDown();
		System.exit(0);
	}
}

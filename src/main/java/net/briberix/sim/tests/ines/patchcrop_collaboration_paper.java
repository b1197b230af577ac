/*
 * Runs a rotation simulation for a collaboration study as a JUnit test through the inherited
 * runSimulation helper. Logging is set to debug level first, and a message is shown once the run
 * returns.
 */
package net.briberix.sim.tests.ines;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

@SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray", "ManualArrayCopy", "PointlessArithmeticExpression", "StringConcatenationInsideStringBufferAppend", "MismatchedQueryAndUpdateOfCollection", "ArraysAsListWithZeroOrOneArgument"})

public class patchcrop_collaboration_paper extends SimplacerunStandardUnitTest {

    @Test
    public void testSUSTAg_RO() throws Exception {
        // The level is set before the call, so it applies throughout the run.
        Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);

        String tSolFileName = "simulation/bob/Collaboration_paper/solution/patchcrop_Col.sol.xml";
        String tProjFileName = "simulation/bob/Collaboration_paper/project/patchcrop_Col.proj.xml";
        // The solution path comes first, then the project path.
        runSimulation(tSolFileName, tProjFileName);

        showMessage("finished Test ");
    }
}

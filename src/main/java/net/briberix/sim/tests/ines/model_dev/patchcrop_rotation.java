/*
 * Runs a crop-rotation simulation as a JUnit test by handing a solution file and a project file to
 * the inherited runSimulation helper. Logging is set to debug level first, and a message is shown
 * after the run returns.
 */
package net.briberix.sim.tests.ines.model_dev;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

@SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray", "ManualArrayCopy", "PointlessArithmeticExpression", "StringConcatenationInsideStringBufferAppend", "MismatchedQueryAndUpdateOfCollection", "ArraysAsListWithZeroOrOneArgument"})

public class patchcrop_rotation extends SimplacerunStandardUnitTest {

    @Test
    public void testSUSTAg_RO() throws Exception {
        // The level is set before the call, so it covers the whole simulation run.
        Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);

        String tSolFileName = "simulation/bob/model_dev/solution/patchcrop_rotation.sol.xml";
        String tProjFileName = "simulation/bob/model_dev/project/patchcrop_rotation.proj.xml";
        // runSimulation takes the solution path first and the project path second.
        runSimulation(tSolFileName, tProjFileName);

        showMessage("finished Test ");
    }
}

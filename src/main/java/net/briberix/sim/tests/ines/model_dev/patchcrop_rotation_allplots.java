/*
 * Runs the all-plots rotation simulation as a JUnit test through the inherited runSimulation
 * helper, with logging at debug level. Its paths point to a different folder from the single
 * rotation test in the same package.
 */
package net.briberix.sim.tests.ines.model_dev;

import net.briberix.core.logging.Logger;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

@SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray", "ManualArrayCopy", "PointlessArithmeticExpression", "StringConcatenationInsideStringBufferAppend", "MismatchedQueryAndUpdateOfCollection", "ArraysAsListWithZeroOrOneArgument"})

public class patchcrop_rotation_allplots extends SimplacerunStandardUnitTest {

    @Test
    public void testSUSTAg_RO() throws Exception {
        // The level is set before the run, so it already applies while the simulation executes.
        Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);

        String tSolFileName = "simulation/bob/model_dev_allplot/solution/patchcrop_rotation_allplots.sol.xml";
        String tProjFileName = "simulation/bob/model_dev_allplot/project/patchcrop_rotation_allplots.proj.xml";
        // The solution path comes first, then the project path, which is the order runSimulation
        // expects.
        runSimulation(tSolFileName, tProjFileName);

        showMessage("finished Test ");
    }
}

/*
 * Runs a variant solution of the all-plots rotation against the same project file, as a JUnit
 * test. Unlike its neighbours, it leaves the log level as it finds it.
 */
package net.briberix.sim.tests.ines.model_dev;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

@SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray", "ManualArrayCopy", "PointlessArithmeticExpression", "StringConcatenationInsideStringBufferAppend", "MismatchedQueryAndUpdateOfCollection", "ArraysAsListWithZeroOrOneArgument"})

public class patchcrop_rotation_allplots_newsom extends SimplacerunStandardUnitTest {

    @Test
    public void testSUSTAg_RO_newsom() throws Exception {
        String tSolFileName = "simulation/bob/model_dev_allplot/solution/patchcrop_rotation_allplots_newsom.sol.xml";
        // This is the same project file used by patchcrop_rotation_allplots; only the solution
        // file differs.
        String tProjFileName = "simulation/bob/model_dev_allplot/project/patchcrop_rotation_allplots.proj.xml";
        // The third argument, the string "1-6", is passed to runSimulation unchanged.
        runSimulation(tSolFileName, tProjFileName, "1-6");
        showMessage("finished Test ");
    }
}

/*
 * Runs the soil-property generator solution against one project file as a JUnit test. It calls
 * FWSimEngine.runProjects directly rather than the inherited runSimulation helper, and sets
 * logging to warning level first.
 */
package net.briberix.sim.tests.ines.model_dev;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

@SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray", "ManualArrayCopy", "PointlessArithmeticExpression", "StringConcatenationInsideStringBufferAppend", "MismatchedQueryAndUpdateOfCollection", "ArraysAsListWithZeroOrOneArgument"})
public class Pedotransfer_patchcrop extends SimplacerunStandardUnitTest {

    @Test
    public void Test_Pedotransfer() {
        // The level is set before the run, so it is already in effect while the projects execute.
        Logger.setLogLevel(Logger.LOGLEVEL.WARN);
        String tSolFileName = "simulation/bob/pedotransfer_functions/solution/Lintul5_SoilpropertyGenerator.sol.xml";
        String tProjFileName = "simulation/bob/pedotransfer_functions/project/SoilpropertyGenerator_patchcrop.proj.xml";

        // The project path comes first here, which is the reverse of the runSimulation calls in
        // sibling tests.
        FWSimEngine.runProjects(tProjFileName, tSolFileName);
    }
}

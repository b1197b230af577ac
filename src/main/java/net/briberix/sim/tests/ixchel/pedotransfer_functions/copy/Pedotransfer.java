/*
 * Runs the soil-property generator solution in two ways as JUnit tests. One test calls
 * FWSimEngine.runProjects with no project file. The other goes through runSimulation with a
 * project file and a third string argument.
 */
package net.briberix.sim.tests.ixchel.pedotransfer_functions.copy;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

@SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray", "ManualArrayCopy", "PointlessArithmeticExpression", "StringConcatenationInsideStringBufferAppend", "MismatchedQueryAndUpdateOfCollection", "ArraysAsListWithZeroOrOneArgument"})
public class Pedotransfer extends SimplacerunStandardUnitTest {

    @Test
    public void Pedotransfer_calOnlySolution_Cal() {
        String tSolFileName = "simulation/carol/pedotransfer_functions/solution/Lintul5_SoilpropertyGenerator.sol.xml";

        // Null is passed in the project position, so only the solution file is named.
        FWSimEngine.runProjects(null, tSolFileName);

        // This logs at debug level after runProjects returns, and passes the test instance as the
        // second argument.
        Logger.DEBUG("finished Test cefittest", this);

    }

    @Test
    public void PedotransferProject() throws Exception {


        String tSolFileName = "simulation/carol/pedotransfer_functions/solution/Lintul5_SoilpropertyGenerator.sol.xml";
        String tProjFileName = "simulation/carol/pedotransfer_functions/project/SoilpropertyGenerator.proj.xml";

        // The solution path comes first, then the project path; the string "1-176" is passed on
        // unchanged as a third argument.
        runSimulation(tSolFileName, tProjFileName, "1-176");

        showMessage("finished Test cefittest");
    }
}

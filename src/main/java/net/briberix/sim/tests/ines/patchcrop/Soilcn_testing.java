/*
 * Runs a soil carbon and nitrogen test simulation as a JUnit test, with logging at debug level. It
 * passes a project file and a solution file to FWSimEngine.runProjects.
 */
package net.briberix.sim.tests.ines.patchcrop;

import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

@SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray", "ManualArrayCopy", "PointlessArithmeticExpression", "StringConcatenationInsideStringBufferAppend", "MismatchedQueryAndUpdateOfCollection", "ArraysAsListWithZeroOrOneArgument"})
public class Soilcn_testing extends SimplacerunStandardUnitTest {

    @Test
    public void test_ImprSW_TWRHRZ() {
        // The level is set before the run, so the run itself logs at debug level.
        Logger.setLogLevel(Logger.LOGLEVEL.DEBUG);

        String tSolFileName = "simulation/bob/patchcrop/solution/soilcn_testing.sol.xml";
		String tProjFileName = "simulation/bob/patchcrop/project/soilcn_testing.proj.xml";

        // The project path goes first here, the reverse of runSimulation's order.
        FWSimEngine.runProjects(tProjFileName, tSolFileName);

    }
}

/*
 * Holds four JUnit tests that each run a simulation through the inherited runSimulation helper.
 * Three of them name only a solution file, and the fourth adds a project file. Each test sets its
 * own log level before running, so the order in which the tests run does not change the level a
 * given run sees.
 */
package net.briberix.sim.tests.ixchel.patchcrop;

import net.briberix.sim.tests.SimplacerunStandardUnitTestLocal;

import org.junit.Test;

@SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray", "ManualArrayCopy", "PointlessArithmeticExpression", "StringConcatenationInsideStringBufferAppend", "MismatchedQueryAndUpdateOfCollection", "ArraysAsListWithZeroOrOneArgument"})
public class patchcroptest extends SimplacerunStandardUnitTestLocal {

    @Test
    public void testRotation() throws Exception {

        // This test runs the solution for a single maize crop.
        setLogLevel("DEBUG");
        String tSolFileName = "simulation/carol/patchcrop/solution/patchcropMaize.sol.xml";

        runSimulation(tSolFileName);

        showMessage("finished Test patchcrop");
    }
    @Test
    public void testRotationSolutionOnly() throws Exception {

        setLogLevel("DEBUG");
        // This is the same solution file that testRotationProject uses, but here it runs without a
        // project file.
        String tSolFileName = "simulation/carol/patchcrop/solution/patchcropgeneric.sol.xml";

        runSimulation(tSolFileName);

        showMessage("finished Test patchcrop solution only");
    }

    @Test
    public void testSingleRun() throws Exception {

        setLogLevel("DEBUG");
        // The solution file differs from the other tests, but the finishing message repeats the
        // one from testRotationSolutionOnly.
        String tSolFileName = "simulation/carol/patchcrop/solution/patchcropRun.sol.xml";

        runSimulation(tSolFileName);

        showMessage("finished Test patchcrop solution only");
    }

    @Test
    public void testRotationProject() throws Exception {

        // Warning level is used here, while the other three tests use debug.
        setLogLevel("WARN");
        String tSolFileName = "simulation/carol/patchcrop/solution/patchcropgeneric.sol.xml";
        String tProjFileName = "simulation/carol/patchcrop/project/patchcrop.proj.xml";

        // The solution path comes first, then the project path.
        runSimulation(tSolFileName, tProjFileName);

        showMessage("finished Test patchcrop solution only");
    }


}

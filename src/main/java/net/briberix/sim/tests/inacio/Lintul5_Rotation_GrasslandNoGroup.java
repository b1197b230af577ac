/*
 * Runs one grassland crop-rotation simulation as a JUnit test, naming only a solution file.
 * Logging is set to error level first, and a message is shown before and after the run.
 */
package net.briberix.sim.tests.inacio;

import net.briberix.sim.tests.SimplacerunStandardUnitTestLocal;

import org.junit.Test;

public class Lintul5_Rotation_GrasslandNoGroup extends SimplacerunStandardUnitTestLocal {

    @Test
    public void testLINTULRotation() throws Exception {
        showMessage("*** Testing LINTUL5 Rotation Grassland NoGroup ***");
        setLogLevel("ERROR");
        // The path keeps the ${_WORKDIR_} token exactly as written.
        String tSolutionFileName = "${_WORKDIR_}/alice/trainning/grassland/solution/Lintul5_CropRotationGrasslandNoGroup.sol.xml";
        runSimulation(tSolutionFileName);
        showMessage("*** Finished LINTUL5 Rotation Grassland NoGroup ***");
    }
}

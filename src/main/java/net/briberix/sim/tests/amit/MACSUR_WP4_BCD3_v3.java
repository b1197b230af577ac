/*
 * One JUnit test runs a solution file with a project file through the inherited two-argument
 * runSimulation, and any exception fails the test.
 */
package net.briberix.sim.tests.amit;

import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class MACSUR_WP4_BCD3_v3 extends SimplacerunStandardUnitTest {

    @Test
    public void MACSUR_WP4_BCD3_0P() throws Exception {
        String tSolFileName = "simulation/kira/MACSUR_BCD3/solution/BCD_v3.sol.xml";
        String tProjFileName = "simulation/kira/MACSUR_BCD3/project/BCD_0P.proj.xml";
        runSimulation(tSolFileName, tProjFileName);
    }

}

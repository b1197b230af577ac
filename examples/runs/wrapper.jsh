// Steps the runoff example through the BriberixWrapper, as a Matlab, Julia or R script does.
// Run from the repository root: jshell --class-path "$CP" examples/runs/wrapper.jsh
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.wrapper.BriberixWrapper;
import net.briberix.sim.wrapper.DataContainer;

FWSimEngine.setWorkDir("examples/runoff");
FWSimEngine.setOutputDir("/tmp/wrapper");
BriberixWrapper tWrapper = new BriberixWrapper();
// the session with the curve number 85 for all its simulations
tWrapper.prepareSession(null, "${_WORKDIR_}/runoff.sol.xml", new Object[][] { { "CN2", 85.0 } });
tWrapper.createSimulation(null);                                   // queue index 0: CN2 85
tWrapper.createSimulation(new Object[][] { { "CN2", 75.0 } });     // queue index 1: CN2 75
String[] tFilter = { "CURRENT.DATE", "Runoff.Runoff" };
DataContainer tFirst = tWrapper.stepSpecific(0, null, tFilter, 6);  // 1 to 6 April
System.out.println("simulation 0: " + tFirst.getValue("CURRENT.DATE") + " runoff " + tFirst.getValue("Runoff.Runoff"));
for (DataContainer tValues : tWrapper.stepAll(null, tFilter, 30, true))  // both to the end (28 April)
    for (String tName : tValues.getNames())
        System.out.println(tName + " = " + tValues.getValue(tName));
FWSimEngine.getInstance().shutDown();  // writes the rest of /tmp/wrapper/runoff_daily.csv
/exit

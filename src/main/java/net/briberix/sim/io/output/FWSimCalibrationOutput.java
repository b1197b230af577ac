/*
 * Wraps FWSimOutput for calibration runs. The name-based constructor adds the given variables to
 * the adapter's header variables. OUTPUT passes no date and this output's own project mode, so the
 * mode check in the parent always passes.
 */
package net.briberix.sim.io.output;

import java.util.LinkedHashMap;

import net.briberix.sim.FWSimProject;
import net.briberix.sim.io.FWSimIOAdapter;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class FWSimCalibrationOutput extends FWSimOutput {

	public FWSimCalibrationOutput(String aName, FWSimIOAdapter.FREQUENCE aFrequence, LinkedHashMap<String, FWSimVariable<?>> aVarList, FWSimVarMap aVarMap, String aRule, String aResetRule) {
		super(aName, aFrequence, aVarMap, aRule, aResetRule);
		iAdapter.getHeaderVariables().putAll(aVarList);
	}


	public FWSimCalibrationOutput(Element aOutput, int aI, FWSimVarMap aVarMap, FWSimProject.PROJECT_MODE aProjectMode) {
		super(aOutput, aI, aVarMap, aProjectMode);
	}


	public void OUTPUT(FWSimVarMap aVarMap){
		super.OUTPUT(null, aVarMap, this.iProjectMode);
	}
}

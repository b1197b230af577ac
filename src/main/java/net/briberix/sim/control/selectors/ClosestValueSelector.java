package net.briberix.sim.control.selectors;

import java.util.HashMap;

import net.briberix.sim.FWSimProject;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.FWSimSimulation;
import net.briberix.sim.control.FWSimulationControlCache;
import net.briberix.sim.control.FWSimulationIterator;
import net.briberix.sim.util.FWSimCalibrationVariable;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Selector for calibration projects: each iteration runs the project with the next of the
 * "values" of its &lt;cal&gt; entry (set on the solution variable its rule names) and keeps the
 * simulation whose final value of the variable named by the input "target" is closest to the
 * input "observed". Results: &lt;id&gt;.SimulationID, &lt;id&gt;.BestValue, &lt;id&gt;.BestErrorValue.
 */
public class ClosestValueSelector extends FWSimulationIterator {

	private int iIndex;

	public ClosestValueSelector(Element aElement, FWSimSession aSession, HashMap<String, FWSimVariable<?>> aFieldMap) {
		super(aElement, aSession, aFieldMap);
	}

	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {
		HashMap<String, FWSimVariable<?>> tVariables = new HashMap<String, FWSimVariable<?>>();
		for (String tField : new String[] {"SimulationID", "BestValue", "BestErrorValue"}) {
			FWSimVariable.DATA_TYPE tType = "SimulationID".equals(tField) ? FWSimVariable.DATA_TYPE.CHAR : FWSimVariable.DATA_TYPE.DOUBLE;
			FWSimVariable<?> tVariable = FWSimVariable.createSimVariable(tField, null, tType, FWSimVariable.CONTENT_TYPE.out, null, null, null, null, this);
			tVariables.put(tVariable.getName(), tVariable);
		}
		return tVariables;
	}

	@Override
	protected void init() {
		iIndex = 0;
		setCalValues();
	}

	/** sets the current value of each cal entry on the solution variable of its rule */
	private boolean setCalValues() {
		boolean tSet = false;
		for (FWSimCalibrationVariable<?> tCal : iCals.values()) {
			Double[] tValues = (Double[]) tCal.getPropertyValue("values", iControlMap);
			if (iIndex < tValues.length) {
				FWSimVariable.setValue(tValues[iIndex], tCal, this);
				FWSimVariable.setValue(tValues[iIndex], iSimulationMap.getSimVariable(tCal.getRule()), this);
				tSet = true;
			}
		}
		return tSet;
	}

	@Override
	public boolean iterate(FWSimulationControlCache aCache) {
		String tTarget = getVariable("target").getValue().toString();
		double tObserved = getVariable("observed").forceDoubleValue();
		FWSimVariable<?> tBestError = getVariable("BestErrorValue");
		for (FWSimProject tProject : iSession.getProjectList()) {
			if (!tProject.getID().equals(iControlMap.getProjectID()) || tProject.getSimulations() == null) {
				continue;
			}
			for (FWSimSimulation tSimulation : tProject.getSimulations()) {
				double tError = Math.abs(tSimulation.getVarMap().getSimVariable(tTarget).forceDoubleValue() - tObserved);
				if (tBestError.getValue() == null || tError < tBestError.forceDoubleValue()) {
					FWSimVariable.setValue(tError, tBestError, this);
					FWSimVariable.setValue(tSimulation.getID(), getVariable("SimulationID"), this);
					for (FWSimCalibrationVariable<?> tCal : iCals.values()) {
						FWSimVariable.setValue(tCal.getValue(), getVariable("BestValue"), this);
					}
				}
			}
		}
		iIndex++;
		return setCalValues();
	}
}

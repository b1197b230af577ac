/*
 * Simulation component that converts rainfall into surface runoff by the curve-number method.
 * createVariables registers a constant slope, inputs for CN2 and rain, and four outputs. On each
 * process call it adjusts CN2 for slope, derives retention S and runoff through CNEquations, and
 * writes S, the resulting CN, the runoff, and the rain left after runoff.
 */
package net.briberix.sim.components.experimental.runoff;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class RunoffCurveNumber extends FWSimComponent {
    /**
     * Optional constant; when null, CN2slope skips the slope correction.
     */
    private FWSimVariable<Double> cSlope;
    private FWSimVariable<Double> iCN2;
    private FWSimVariable<Double> iRain;
    
    /**
     * Output fields are filled by process on every step.
     */
    private FWSimVariable<Double> S;
    private FWSimVariable<Double> CN;
    private FWSimVariable<Double> Runoff;
    private FWSimVariable<Double> RainAdj;
    
    @Override
    public HashMap<String, FWSimVariable<?>> createVariables() {
        // Each registration gives the name, description, type, role, unit and the allowed minimum
        // and maximum; slope is allowed from 0 to 100 percent.
        this.addVariable(FWSimVariable.createSimVariable(
        					"cSlope",
        					"Slope (leave out to disable slope correction)",
        					FWSimVariable.DATA_TYPE.DOUBLE, 
        					FWSimVariable.CONTENT_TYPE.constant,
        					"http://www.wurvoc.org/vocabularies/om-1.8/percent", 
        					0, 100.0, null, 
        					this));
        this.addVariable(FWSimVariable.createSimVariable(
				"iCN2",
				"Curve Number for average moisture",
				FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", 
				30.0, 100.0, null, 
				this));
        this.addVariable(FWSimVariable.createSimVariable(
				"iRain",
				"Rainfall",
				FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/milimetre", 
				0, 1000.0, null, 
				this));
        this.addVariable(FWSimVariable.createSimVariable(
				"S",
				"Retention parameter",
				FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", 
				0.0, 1000.0, null, 
				this));
        this.addVariable(FWSimVariable.createSimVariable(
				"CN",
				"Curve number after slope adjustment",
				FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", 
				0.0, 100.0, null, 
				this));
        this.addVariable(FWSimVariable.createSimVariable(
				"Runoff",
				"Runoff",
				FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/milimetre", 
				0.0, 1000.0, null, 
				this));
        this.addVariable(FWSimVariable.createSimVariable(
				"RainAdj",
				"Adjusted rain (i.e. minus runoff)",
				FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/milimetre", 
				0.0, 1000.0, null, 
				this));
		// Returns the field map the registrations above were added to.
		return iFieldMap;
    }

	@Override
	protected void init() {
	}
	
	@Override
	protected void process() {
		// The slope is given in percent; CN2slope divides it by 100 before adjusting.
		double CN2s = CNEquations.CN2slope(iCN2.getValue(), cSlope.getValue());
		// Retention from the slope-adjusted curve number.
		double S_org = CNEquations.S(CN2s);
		double Q_surf = CNEquations.Q_surf(iRain.getValue(), S_org);
		
		S.setValue(S_org, this);
		// Computes CN back from S, so the output equals the slope-adjusted CN2 rather than the raw
		// input.
		CN.setValue(CNEquations.CN(S.getValue()), this);
		Runoff.setValue(Q_surf, this);
		// Runoff never exceeds rain here, because Q_surf is at most P minus the initial
		// abstraction, so RainAdj stays non-negative.
		RainAdj.setValue(iRain.getValue() - Q_surf, this);
	}
	
	/**
	 * Used only by clone to build a copy bound to another variable map.
	 */
	private RunoffCurveNumber (String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap, Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber){
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
	}
	
	public RunoffCurveNumber() {
		super();
	}

	
	@Override
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex,TEST_STATE aDefineOrCheck) {
		// Returns the field map as is, without defining or checking any test values.
		return iFieldMap;
	}
	
	@Override
	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		// The copy receives the same name, field map, input map, element and order number, with
		// only the variable map replaced.
		return new RunoffCurveNumber(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
	}
}

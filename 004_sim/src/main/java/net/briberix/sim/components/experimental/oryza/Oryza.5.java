package net.briberix.sim.components.experimental.oryza;

import java.util.HashMap;

import net.briberix.sim.components.util.FSTFunctions;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * Daily process step of the Oryza crop component: reads the weather and crop
 * state, runs the water, nitrogen and paddy routines, integrates the state
 * variables and updates the crop stage.
 */
public class Oryza extends FWSimComponent{

	private FWSimVariable<Double> cLAT;
	private FWSimVariable<Double> cCOLDEAD;
	private FWSimVariable<Double> cWGRMX;
	private FWSimVariable<Double> cZRTMCW;
	private FWSimVariable<Double> cZRTMCD;
	private FWSimVariable<Double> cULLS;
	private FWSimVariable<Double> cLLLS;
	private FWSimVariable<Double> cULDL;
	private FWSimVariable<Double> cLLDL;
	private FWSimVariable<Double> cULLE;
	private FWSimVariable<Double> cLLLE;
	private FWSimVariable<Double> cULRT;
	private FWSimVariable<Double> cLLRT;
	private FWSimVariable<String> cSWIRTR;
	private FWSimVariable<Double> cWL0MX;
	private FWSimVariable<Integer> cNL;
	private FWSimVariable<Double[]> cTKL;
	private FWSimVariable<Integer> cSWITPD;
	private FWSimVariable<Integer> cNLPUD;
	private FWSimVariable<Integer> cSWITGW;
	private FWSimVariable<Integer> cSWITVP;
	private FWSimVariable<Double> cFIXPERC;
	private FWSimVariable<Integer> cSWITKH;
	private FWSimVariable<Integer> cSWITPF;
	private FWSimVariable<Double[]> cKST;
	private FWSimVariable<Double[]> cVGA;
	private FWSimVariable<Double[]> cVGL;
	private FWSimVariable<Double[]> cVGN;
	private FWSimVariable<Double[]> cVGR;
	private FWSimVariable<Double[]> cPN;
	private FWSimVariable<Double> cWL0I;
	private FWSimVariable<String> cRIWCLI;
	private FWSimVariable<String> cPRODENV;
	private FWSimVariable<String> cWATBAL;
	private FWSimVariable<String> cNITROENV;
	private FWSimVariable<String> cETMOD;
	private FWSimVariable<Double> cANGA;
	private FWSimVariable<Double> cANGB;
	private FWSimVariable<Double> cFAOF;
	private FWSimVariable<String> cRHX100;
	private FWSimVariable<String> cESTAB;
	private FWSimVariable<Integer> cEMD;
	private FWSimVariable<Integer> cEMYR;
	private FWSimVariable<Integer> cSBDUR;
	private FWSimVariable<Double> cIRRI;
	private FWSimVariable<Double> iRDD;
	private FWSimVariable<Double> iTMMN;
	private FWSimVariable<Double> iTMMX;
	private FWSimVariable<Double> iVP;
	private FWSimVariable<Double> iWN;
	private FWSimVariable<Double> iRAIN;
	private FWSimVariable<Double> rDPARI;
	private FWSimVariable<Double> rPARI1;
	private FWSimVariable<Double> rHU;
	private FWSimVariable<Double> rHULV;
	private FWSimVariable<Double> rTMAX;
	private FWSimVariable<Double> rTMIN;
	private FWSimVariable<Double> rDVR;
	private FWSimVariable<Double> rRWLVG;
	private FWSimVariable<Double> rDLDR;
	private FWSimVariable<Double> rLLV;
	private FWSimVariable<Double> rGST;
	private FWSimVariable<Double> rRWSTR;
	private FWSimVariable<Double> rGSO;
	private FWSimVariable<Double> rGRT;
	private FWSimVariable<Double> rGGR;
	private FWSimVariable<Double> rGNGR;
	private FWSimVariable<Double> rGNSP;
	private FWSimVariable<Double> rRDAE;
	private FWSimVariable<Double> rRTNASS;
	private FWSimVariable<Double> rTAV;
	private FWSimVariable<Double> rGZRT;
	private FWSimVariable<Double> sPARCUM;
	private FWSimVariable<Double> sPARCM1;
	private FWSimVariable<Double> sTS;
	private FWSimVariable<Double> sTSLV;
	private FWSimVariable<Double> sTMAXC;
	private FWSimVariable<Double> sTMINC;
	private FWSimVariable<Double> sDVS;
	private FWSimVariable<Double> sWLVG;
	private FWSimVariable<Double> sWLVD;
	private FWSimVariable<Double> sDLDRT;
	private FWSimVariable<Double> sWSTS;
	private FWSimVariable<Double> sWSTR;
	private FWSimVariable<Double> sWSO;
	private FWSimVariable<Double> sWRT;
	private FWSimVariable<Double> sWRR;
	private FWSimVariable<Double> sNGR;
	private FWSimVariable<Double> sNSP;
	private FWSimVariable<Double> sDAE;
	private FWSimVariable<Double> sTNASS;
	private FWSimVariable<Double> sCTM;
	private FWSimVariable<Double> sZRT;
	private FWSimVariable<Double> sLAI;
	private FWSimVariable<Double> rGLAI;
	private FWSimVariable<Double> LAIMAX;
	private FWSimVariable<Double> WL0;
	private FWSimVariable<Double[]> WCLQT;
	private FWSimVariable<Double[]> MSKPA;

	// non-Datastore Variables
	private double VP;

	protected void process() {
		// Once DVS is above 2.0 the whole daily step is skipped, so all states stay as they were
		// at maturity.
		if (sDVS.getValue() <= 2.0) {
			IDOY = (Integer)getVariable("CURRENT.DOY").getValue();
			IYEAR = (Integer)getVariable("CURRENT.YEAR").getValue();
			OryzaFunctions.SASTRO sastro = OryzaFunctions.SASTRO(IDOY, cLAT.getValue());
			DAYL = sastro.DAYL();
			double TMDA;
			// With RHX100 "1" the vapour pressure is the saturated value at minimum temperature
			// instead of the weather input.
			if ("1".equals(cRHX100.getValue())) {
				OryzaFunctions.SVPS1 svps1 = OryzaFunctions.SVPS1(iTMMN.getValue());
				VP = svps1.VPS();
				VPSL = svps1.VPSL();
			} else{
				VP = iVP.getValue();
			}
			TMDA = (iTMMX.getValue() + iTMMN.getValue())/2.0;
			OryzaFunctions.ET2 et2 = OryzaFunctions.ET2(cANGA.getValue(), cANGB.getValue(), iRDD.getValue(), TMDA, VP, iWN.getValue(),
							                   cLAT.getValue(), IDOY, DELT, cETMOD.getValue(), CROPSTA.getValue(),
							                   cESTAB.getValue(), cNL.getValue(), cFAOF.getValue(), WL0.getValue(),
							                   WCLQT.getValue(), WCST, sLAI.getValue());
			double EVSC = et2.EVSC();
			et2.ETD();
			double TRC = et2.TRC();
			et2.DT();
			// No-stress values are the default; they are replaced only when PRODENV is "WATER
			// BALANCE".
			OryzaFunctions.WSTRESS wstress = OryzaFunctions.WNOSTRESS(cNL.getValue());
			if (cPRODENV.getValue().equals("WATER BALANCE")) {
				wstress = OryzaFunctions.WSTRESS(TRC, sZRT.getValue(), cTKL.getValue(), CROPSTA.getValue(), WCLQT.getValue(), 
						                               WCWP, MSKPA.getValue(), cSWIRTR.getValue(), cLLLS.getValue(), 
						                               cULLS.getValue(), cLLLE.getValue(), cULLE.getValue(), cLLDL.getValue(), 
						                               cULDL.getValue(), cLLRT.getValue(), cULRT.getValue());
			}
			TRW = wstress.TRW();
			TRWL = wstress.TRWL();
			LRSTRS = wstress.LRSTRS();
			LDSTRS = wstress.LDSTRS();
			LESTRS = wstress.LESTRS();
			PCEW = wstress.PCEW();
			CPEW = wstress.CPEW();
			// Order: all water stress fields are assigned before processBiomass is called.
			processBiomass();

			OryzaFunctions.NSTRESS nstress = OryzaFunctions.NNOSTRESS2();
			NSLLV = nstress.NSLLV();
			RNSTRS = nstress.RNSTRS();
			// the nitrogen balance has no own routine; the no-stress values above are used
			if (cNITROENV.getValue().equals("NITROGEN BALANCE")) {
				;
			}
			// Without a water balance the soil is taken as 100 deep with every layer at water
			// content 0.3 and no ponded water; only the first NL entries are set, and the WCLQT
			// array is changed in place.
			if (!cPRODENV.getValue().equals("WATER BALANCE")) {
				TKLT = 100.0;
				ZRTMS = 100;
				WL0.setValue(0.0,this);
				for(int i = 0; i < cNL.getValue(); i++ ){
					WCLQT.getValue()[i] = 0.3;
					WCST[i] = 0.3;
				}
			} else {
				if (cWATBAL.getValue().equals("PADDY")) {
					// Re-initialisation runs first so that PADDY receives the updated WL0, WL and
					// WCL.
					OryzaFunctions.PADDYReInit pinit = OryzaFunctions.PADDYReInit(cRIWCLI.getValue().equals("YES"), cESTAB.getValue(), CROPSTA.getValue(), 
									                                                   cWL0I.getValue(), cWL0MX.getValue(), TKL, WCST, WL0.getValue(), WL, WCL);
					WL0.setValue(pinit.WL0(), this);
					WL = pinit.WL();
					WCL = pinit.WCL();
					double irrigation = cIRRI.getValue();
					paddy = OryzaFunctions.PADDY(IDOY, DELT, IDOY, CROPSTA.getValue(), iRAIN.getValue(), EVSC, TRWL, TRW,
											           irrigation, cVGA.getValue(), cVGL.getValue(), cVGN.getValue(), cVGR.getValue(),
		                                         cKST.getValue(), WCAD, WCSTRP, cPN.getValue(), cSWITKH.getValue(), TKL, WCWP, 
		                                         WCFC, WCST, WLAD, WLFC, WLST, WL0.getValue(), WL, WCL, PERFun, PFun, 
		                                         CRACKS, PUDDLD, GRWAT, cSWITVP.getValue(), cSWITGW.getValue(), cSWITPD.getValue(), 
											               cSWITPF.getValue(), cNLPUD.getValue(), ZW, cWL0I.getValue(), 
											               cWL0MX.getValue(), cFIXPERC.getValue(), IGW, HSPREV, DSPW);
				}
			}

			// States are integrated only from crop stage 1 on; before that only the weather and
			// water routines run.
			if (CROPSTA.getValue() >= 1) {
				FSTFunctions.INTGRL(sPARCUM, rDPARI, DELT);  
				FSTFunctions.INTGRL(sPARCM1, rPARI1, DELT);       
				FSTFunctions.INTGRL(sTS, rHU, DELT);  
				FSTFunctions.INTGRL(sTSLV, rHULV, DELT);  
				FSTFunctions.INTGRL(sTMAXC, rTMAX, DELT);  
				FSTFunctions.INTGRL(sTMINC, rTMIN, DELT);  
				FSTFunctions.INTGRL(sDVS, rDVR, DELT);  
				// DLDR moves mass from green to dead leaves: it is subtracted here and added to
				// WLVD below.
				FSTFunctions.INTGRL(sWLVG, rRWLVG.getValue() - rDLDR.getValue(), DELT); 
				FSTFunctions.INTGRL(sWLVD, rLLV.getValue() + rDLDR.getValue(), DELT);  
				FSTFunctions.INTGRL(sDLDRT, rDLDR, DELT);  
				FSTFunctions.INTGRL(sWSTS, rGST, DELT);  
				FSTFunctions.INTGRL(sWSTR, rRWSTR, DELT);  
				FSTFunctions.INTGRL(sWSO, rGSO, DELT);  
				FSTFunctions.INTGRL(sWRT, rGRT, DELT);
				FSTFunctions.INTGRL(sWRR, rGGR, DELT);  
				FSTFunctions.INTGRL(sNGR, rGNGR, DELT);  
				FSTFunctions.INTGRL(sNSP, rGNSP, DELT);  
				FSTFunctions.INTGRL(sDAE, rRDAE, DELT);  
				FSTFunctions.INTGRL(sTNASS, rRTNASS, DELT);  
				FSTFunctions.INTGRL(sCTM, rTAV, DELT);
				// Totals are built after integration, so they use today's updated states. WAG
				// counts green leaves only, WAGT adds dead leaves and TDRW adds roots.
				WST.setValue(sWSTS.getValue() + sWSTR.getValue(),this);
				WLV.setValue(sWLVG.getValue() + sWLVD.getValue(),this);
				WAG.setValue(sWLVG.getValue() + WST.getValue() + sWSO.getValue(),this);
				WAGT.setValue(WLV.getValue() + WST.getValue() + sWSO.getValue(),this);
				TDRW.setValue(WLV.getValue() + WST.getValue() + sWSO.getValue() + sWRT.getValue(),this);
				NCFG = sWRR.getValue()/cWGRMX.getValue();
				NPFG = 0.0;
				NUFG = sNSP.getValue() - NCFG;
				NECG = sNGR.getValue();
				// The M2 values are the field totals divided by 10000; e.g. NGR 2.4e8 gives NGRM2
				// 24000.
				NGRM2 = sNGR.getValue()/10000.0;
				NSPM2 = sNSP.getValue()/10000.0;
				NUFGM2 = NUFG/10000.0;
				NPFGM2 = NPFG/10000.0;
				NCFGM2 = NCFG/10000.0;
				NECGM2 = NECG/10000.0;
				WHSKBR = sWSO.getValue() - sWRR.getValue();
				// Double division: with WSO at 0 this gives NaN or infinity rather than an
				// exception.
				FHSKBR = WHSKBR/sWSO.getValue();
				// e.g. WRR 8600 gives WRR14 10000.
				WRR14 = sWRR.getValue()/0.86;
				FSTFunctions.INTGRL(sLAI, rGLAI, DELT);
				ALAI = sLAI.getValue() + 0.5 * SAI;
				// LAIMAX only ever grows; it holds the largest LAI reached so far.
				if (sLAI.getValue() > LAIMAX.getValue()) {
					LAIMAX.setValue(sLAI.getValue(), this);
				}
				// Root depth cap: the smaller of the crop limit (ZRTMCW when wet, ZRTMCD in
				// drought) and the soil limits ZRTMS and TKLT. If roots are already deeper than
				// ZRTMCW, the cap is the current depth, so they stop growing; e.g. ZRT 0.5, ZRTMCW
				// 0.4, ZRTMS and TKLT 1 give ZRTM 0.5.
				if( DROUT == false && sZRT.getValue() <= cZRTMCW.getValue() ){
					ZRTM = StrictMath.min(cZRTMCW.getValue(), StrictMath.min(ZRTMS, TKLT)); 
				} else if( DROUT == false && sZRT.getValue() > cZRTMCW.getValue() ){
					ZRTM = StrictMath.min(sZRT.getValue(), StrictMath.min(ZRTMS, TKLT));
				}else if( DROUT == true ){
					ZRTM = StrictMath.min(cZRTMCD.getValue(), StrictMath.min(ZRTMS, TKLT));
				}
				FSTFunctions.INTGRL(sZRT, rGZRT, DELT);
				// Depth is clamped after integration, so a large GZRT cannot push roots past ZRTM.
				sZRT.setValue(StrictMath.min(sZRT.getValue(), ZRTM), this);
				// TERMNL is only ever set to true here, never reset.
				if (sDVS.getValue() > 2) {
					TERMNL.setValue(true,this);
				}
				if (NCOLD > cCOLDEAD.getValue()) {
					TERMNL.setValue(true,this);
				}
			}                                                 
			if (cWATBAL.getValue().equals("PADDY")) {
				paddyUpdateStates();
			}
			// Stages are checked from highest to lowest so that a stage set here is not tested
			// again the same day, and the crop advances at most one stage per call.
			if (CROPSTA.getValue() == 3) {
				CROPSTA.setValue(4,this);
			}
			if (CROPSTA.getValue() == 2) {
				// Exact equality on doubles: stage 3 is reached only on the day DAE equals SBDUR,
				// not on any later day.
				if (Double.valueOf(cSBDUR.getValue()) - sDAE.getValue() == 0.0) {
					CROPSTA.setValue(3, this);
				}
			}
			// Transplanted crops go to stage 2 (seedbed) and direct-seeded crops go straight to 4;
			// any other ESTAB value leaves the crop at stage 1.
			if (CROPSTA.getValue() == 1) {
				if ( cESTAB.getValue().equals("TRANSPLANT")) {
					CROPSTA.setValue(2,this);
				} else if (cESTAB.getValue().equals("DIRECT-SEED")) {
					CROPSTA.setValue(4,this);
				}
			}
			if (CROPSTA.getValue() == 0) {
				// Days left until the emergence date, counting 365 days per year; e.g. EMYR one
				// above IYEAR, EMD 10 and IDOY 300 give 365 + 10 - 300 = 75. Stage 1 starts only
				// on the day this is exactly 0.
				int IDATE = (cEMYR.getValue()-IYEAR)*365+cEMD.getValue()-IDOY;
				if (IDATE == 0) {
					CROPSTA.setValue(1,this);
				}
			}
		}
	}
	
	protected void paddyUpdateStates(){}


	/**
	 * Returns the field map unchanged; no test values are set.
	 * 
	 * @param aParamIndex index of the test parameter set
	 * @param aDefineOrCheck whether values are defined or checked
	 * @return the component's field map
	 */
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck) {
		return iFieldMap;
	}

	/**
	 * Creates a copy of this component bound to the given variable map
	 * 
	 * @param aVarMap the variable map of the copy
	 * @return the new component
	 */
	@Override
	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		return new Oryza(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
	}

}

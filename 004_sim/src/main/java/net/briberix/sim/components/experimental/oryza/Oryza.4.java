package net.briberix.sim.components.experimental.oryza;

import net.briberix.sim.components.util.FSTFunctions;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVariable;

/**
 * Daily crop growth component: phenology, light use, partitioning, respiration, leaf area and a
 * carbon balance check. Prefixes follow the grouping below: c constants, i inputs, r rates, s
 * states.
 */
public class Oryza extends FWSimComponent {
	
	private FWSimVariable<Double> cLAT;
	private FWSimVariable<Double> cTBD;
	private FWSimVariable<Double> cTMD;
	private FWSimVariable<Double> cTOD;
	private FWSimVariable<Double> cDVRJ;
	private FWSimVariable<Double> cDVRI;
	private FWSimVariable<Double> cDVRP;
	private FWSimVariable<Double> cDVRR;
	private FWSimVariable<Double> cMOPP;
	private FWSimVariable<Double> cPPSE;
	private FWSimVariable<Double> cSHCKD;
	private FWSimVariable<Double> cCOLDMIN;
	
	private FWSimVariable<Double> cRGRLMX;
	private FWSimVariable<Double> cRGRLMN;
	private FWSimVariable<Double> cSHCKL;

	// SLA and growth formulation
	private FWSimVariable<String> cSWISLA;
	private FWSimVariable<Double> cSLA;
	private FWSimVariable<Double> cASLA;
    private FWSimVariable<Double> cBSLA, cCSLA, cDSLA;
    private FWSimVariable<Double> cSLAMAX;
    private FWSimVariable<Double> cRGRMX;
    private FWSimVariable<Double> cRGRA, cRGRB;
    
    // Photosyn.
    private FWSimVariable<Double> cFRPAR;
	private FWSimVariable<Double> cSCP;
	
	// Effects of CO2
	private FWSimVariable<Double> cCO2REF;
	private FWSimVariable<Double> cCO2;
	
	private FWSimVariable<Double> cMAINLV;
	private FWSimVariable<Double> cMAINST;
	private FWSimVariable<Double> cMAINSO;
	private FWSimVariable<Double> cMAINRT;
	
	private FWSimVariable<Double> cTREF;
	private FWSimVariable<Double> cQ10;
	
	private FWSimVariable<Double> cCRGLV;
	private FWSimVariable<Double> cCRGST;
	private FWSimVariable<Double> cCRGSO;
	private FWSimVariable<Double> cCRGRT;
	private FWSimVariable<Double> cCRGSTR;
	private FWSimVariable<Double> cLRSTR;
	private FWSimVariable<Double> cFSTR;
	private FWSimVariable<Double> cTCLSTR;
	
	private FWSimVariable<Double> cSPGF;
	private FWSimVariable<Double> cWGRMX;
    
    private FWSimVariable<Integer> cNSP_FRC;
    private FWSimVariable<Double> cNSP_OBS;
    
	private FWSimVariable<Double> cFCLV;
	private FWSimVariable<Double> cFCST;
	private FWSimVariable<Double> cFCSO;
	private FWSimVariable<Double> cFCRT;
	private FWSimVariable<Double> cFCSTR;

	// Establishment
	private FWSimVariable<Double> cTMPSB;
	private FWSimVariable<String> cESTAB;
	private FWSimVariable<Double> cNPLH;
	private FWSimVariable<Double> cNH;
	private FWSimVariable<Double> cNPLSB;
	private FWSimVariable<Double> cNPLDS;
	private FWSimVariable<Double> cLAPE;

	// Initial constants overall
	private FWSimVariable<Double> cDVSI;
	private FWSimVariable<Double> cWLVGI;
	private FWSimVariable<Double> cWSTI;
	private FWSimVariable<Double> cWRTI;
	private FWSimVariable<Double> cWSOI;
	private FWSimVariable<Double> cZRTI;
	private FWSimVariable<Double> cZRTTR;


	// Inputs
	private FWSimVariable<Double> iRDD;
	private FWSimVariable<Double> iTMMN;
	private FWSimVariable<Double> iTMMX;
	
	// Daily rates of change and aux vars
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

	// State variables
	private FWSimVariable<Double> sTS;

	private FWSimVariable<Double> sTSLV;
	private FWSimVariable<Double> sDVS;

	private FWSimVariable<Double> sWLVG;
	private FWSimVariable<Double> sWLVD;
	private FWSimVariable<Double> sWSTS;
	private FWSimVariable<Double> sWSTR;
	private FWSimVariable<Double> sWSO;
	private FWSimVariable<Double> sWRT;

	private FWSimVariable<Double> sWRR;
	private FWSimVariable<Double> sNGR;

	/**
	 * Runs once per time step. Values such as GRAINS, TSTR, NCOLD, GCR and DURPI persist between
	 * calls, so several steps read the previous day's results.
	 */
	protected void processBiomass() {
		
		// Running mean of the minimum temperature over the last seven days
		TMIN7_Array[IDOY % 7] = iTMMN.getValue();
		TMIN7 = 0.0;
		for (int i=0; i<TMIN7_Array.length; i++) {
			// Dividing by 7.0 assumes the array has exactly seven entries, matching the modulus
			// above.
			TMIN7 += TMIN7_Array[i] / 7.0;
		}

		//--- emergence or transplanting --------------------------------------*
		//----------------------------------------------------------------------*
		if (CROPSTA.getValue() == 1) {
			
			// Every step with CROPSTA == 1 resets the states to their initial constants.
			sDVS.setValue(cDVSI.getValue(), this);
			sWLVG.setValue(cWLVGI.getValue(), this);
			sWLVD.setValue(0.0, this);
			sWSTS.setValue(cWSTI.getValue(), this);
			sWSTR.setValue(0.0, this);
			// WST depends on both stem pools, so it is set after them.
			WST.setValue(sWSTS.getValue() + sWSTR.getValue(), this);
			sWSO.setValue(cWSOI.getValue(), this);
			sWRT.setValue(cWRTI.getValue(), this);
			sZRT.setValue(cZRTI.getValue(), this);
	
			// Exact string match. Any other ESTAB value leaves sLAI unchanged.
			if (cESTAB.getValue().equals("TRANSPLANT")) {
				sLAI.setValue(cLAPE.getValue() * cNPLSB.getValue(), this);
			}
			if (cESTAB.getValue().equals("DIRECT-SEED")) {
				sLAI.setValue(cLAPE.getValue() * cNPLDS.getValue(), this);
			}
	
		}
		
		if (CROPSTA.getValue() == 3) {
			// At CROPSTA 3 root depth is reset to the transplant value.
			sZRT.setValue(cZRTTR.getValue(), this);
		}
		
		//--- if plants are established ---------------------------------------
		//----------------------------------------------------------------------
		
		if (CROPSTA.getValue() >= 1) {
			 
			if ((sDVS.getValue() < 1.0) && (LESTRS < 1.0)) {
				DROUT = true;
			} else {
				DROUT = false;
			}
	
			// Temperature effects
			double TMPCOV = 0.0;
			// The seedbed offset applies only to TMAX and only while CROPSTA <= 2.
			if (CROPSTA.getValue() <= 2) {
				TMPCOV = cTMPSB.getValue(); // * SF(RGNTYP)
			} else {
				TMPCOV = 0;
			}
	
			double TCOR = TMCFun.apply(IDOY); // Temperature correction
			double TMAX = iTMMX.getValue() + TCOR + TMPCOV;
			double TMIN = iTMMN.getValue() + TCOR;
			
			rTMAX.setValue(TMAX, this);
			rTMIN.setValue(TMIN, this);
	
			// Example: TMIN 20 and TMAX 30 give TAV 25 and TAVD 27.5. TAVD weights TMAX three to
			// one.
			double TAV = (TMIN + TMAX) / 2;
			double TAVD = (TMAX + TAV) / 2;
			// Scaled by 1000. DPAR later divides by 1e6, so DPAR = FRPAR * iRDD / 1000.
			double DTR = iRDD.getValue() * 1E3;
	
			// Average minimum temperature since flowering
			if (sDVS.getValue() >= 1.0) {
				// Uses uncorrected iTMMN. The value -99 marks days before flowering, and IDAY
				// restarts at 0 each such day.
				IDAY = IDAY + 1;
				XAVTMN = XAVTMN + iTMMN.getValue();
				AVTMN = XAVTMN / IDAY;
			} else { 
				IDAY = 0;
				XAVTMN = -99.0;
				AVTMN = -99.0;
			}
			
			// Degree days
			rRDAE.setValue(1.0, this);
			rHU.setValue(OryzaFunctions.SUBDDN(TMAX,TMIN,cTBD.getValue(),cTOD.getValue(),cTMD.getValue()), this);
	
			// Phenological development
			OryzaFunctions.PHENOL phenol = OryzaFunctions.PHENOL(sDVS.getValue(), cDVRJ.getValue(), cDVRI.getValue(),
				cDVRP.getValue(), cDVRR.getValue(), rHU.getValue(), DAYL, cMOPP.getValue(), cPPSE.getValue(), sTS.getValue(), 
				cSHCKD.getValue(), CROPSTA.getValue(), TSTR);
			rDVR.setValue(phenol.DVR(), this);
			phenol.TSHCKD();
			// TSTR and NCOLD are passed back into the next day's calls.
			TSTR = phenol.TSTR();
			NCOLD = OryzaFunctions.SUBCD2(cCOLDMIN.getValue(),CROPSTA.getValue(),TAV,NCOLD);
	
			// DURPI == 0 means not yet recorded, so it is captured only on the first day DVS
			// passes 0.65.
			if ((sDVS.getValue() > 0.65) && (DURPI == 0)) {
				DURPI = sDAE.getValue();
				TMPif = sCTM.getValue() / DURPI;
			}
	
			if ((sDVS.getValue() > 1.0) && (DUREF == 0)) {
				DUREF = sDAE.getValue();
				TMEFL = sCTM.getValue() / DUREF;
				// sCTM is cleared at flowering, so TMFLM averages only the days from flowering to
				// DVS 2.
				sCTM.setValue(0.0, this);
				DURPif = DUREF - DURPI;
			}
	
			if ((sDVS.getValue() > 2.0) && (DURFM == 0.0)) {
				DURFM = sDAE.getValue() - DUREF;
				TMFLM = sCTM.getValue() / DURFM;
			}
	
			double DVEW = 1;
			if (sDVS.getValue() < 1.0) {
				DVEW = 1.0;
			} else if (sDVS.getValue() >= 1.0) {
				DVEW = 1.0;
			}
			
			rDVR.setValue(rDVR.getValue() * DVEW, this);
	
			// CO2 effects
			double CO2EFF = (1.0-StrictMath.exp(-0.00305*cCO2.getValue() -0.222)) / (1.0-StrictMath.exp(-0.00305*cCO2REF.getValue() -0.222));
			
			//--- Assimilation, photosynthesis and respiration ---------------------
			double EFF = EFFFun.apply(TAVD) * CO2EFF;
			// LRSTRS 0 halves the LAI and 1 keeps it all, e.g. LAI 3 with LRSTRS 0.6 gives 2.4.
			double LAIROL = sLAI.getValue() * ( 0.5*LRSTRS + 0.5);

			//--- Specific green stem area as a function of development stage
			double SSGA = SSGAFun.apply(sDVS.getValue());

			//--- Add stem area index
			SAI = SSGA * WST.getValue();
			ALAI = LAIROL + 0.5 * SAI;

			double KDF = KDFFun.apply(sDVS.getValue());
			double REDFT = REDFTFun.apply(TAVD);
			double KNF = KNFFun.apply(sDVS.getValue());
	
			//--- Distinguishes direct and diffuse light to calculate canopy gross
			//--- assimilation
	
			OryzaFunctions.SGPCDT sgpcdt = OryzaFunctions.SGPCDT(1,IDOY,cLAT.getValue(),DTR,cFRPAR.getValue(),
				cSCP.getValue(),EFF,KDF,ALAI,cCO2.getValue(),KNF,NFLV.getValue(),REDFT);
			
			DTGA.setValue(sgpcdt.GPCDT(), this);
			rPARI1.setValue(sgpcdt.RAPCDT()/1e6, this);
			rDPARI.setValue(sgpcdt.RAPCDT()/1e6, this);
	
			double DPAR = cFRPAR.getValue() * DTR / 1e6;
			// Recomputed with unrolled leaves after the light call, so only SGPCDT sees the rolled
			// canopy.
			ALAI = sLAI.getValue() + 0.5 * SAI;
			
			DTGA.setValue(DTGA.getValue() * PCEW, this);
	
			//*=====================================================================*
			//*==                   P A R T I T I O N I N G                       ==*
			//*=====================================================================*
	
			double FSH = FSHFun.apply(sDVS.getValue());
			//*---------------------------------------------------------------------*
			//*-----                       PRE-ANTHESIS                        -----*
			//*---------------------------------------------------------------------*
	
			if (sDVS.getValue() < 1.0) {
				// CPEW 1 leaves FSH unchanged. Example: FSH 0.8 and CPEW 0.5 give 0.4 / 0.9 =
				// 0.444, moving assimilates to roots.
				FSH = FSH * CPEW / FSTFunctions.NOTNUL(1.0+(CPEW-1.0)*FSH);
			}
	
			// Derived from the adjusted FSH. FLV, FST and FSO are shares of the shoot part only.
			double FRT= 1.0 - FSH;
			double FLV = FLVFun.apply(sDVS.getValue());
			double FST = FSTFun.apply(sDVS.getValue());
			double FSO = FSOFun.apply(sDVS.getValue());
	
			//*---------------------------------------------------------------------*
			//*-----                       POST-ANTHESIS                       -----*
			//*---------------------------------------------------------------------*
			double WGCOR = 1.0;
			if ((sDVS.getValue() >= 1.0) && (sDVS.getValue() <= 1.4)) {
				WGCOR = StrictMath.max(0, StrictMath.min(1.0,(AVTMN-10)/10.0));
			} 
			WGCOR = 1.0; // Temporarily switch off limitation
			// Potential grain weight is never below the current grain weight.
			double PWRR = StrictMath.max(sWRR.getValue(), sNGR.getValue() * cWGRMX.getValue() * WGCOR);
			
			// GCR and rGGR still hold the previous day's values here, because both are reassigned
			// further down. When today's grain sink (PWRR - WRR) is no larger than that growth,
			// FSO shrinks to just fill it, and FST takes the rest so the shoot fractions still sum
			// to 1.
			if (GRAINS && (rGGR.getValue()>= PWRR - sWRR.getValue())) {
				FSO = StrictMath.max(0, ((PWRR-sWRR.getValue())/FSTFunctions.NOTNUL(GCR*FSH)));
				FST = 1.0 - FSO - FLV;
			}
	
			//*---------------------------------------------------------------------*
			//*-----                      Spikelet sterility                   -----*
			//*---------------------------------------------------------------------*
	
			OryzaFunctions.SUBGRN4 subgrn4 = OryzaFunctions.SUBGRN4(GCR,CROPSTA.getValue(),LRSTRS,sDVS.getValue(),
				sLAI.getValue(),cSLA.getValue(),NFLV.getValue(),WLV.getValue(),WST.getValue(),cNSP_FRC.getValue(),cNSP_OBS.getValue(),
				cSPGF.getValue(),DAYL,TMIN,TMAX,TMIN7,VP,sNSP.getValue(),sNGR.getValue(),SUMTMI,CNTTMI,SF3SUM,
				SF3CNT,rGNSP.getValue(),SF3,SFHEAT,SFCOLD,SFCOLD1,SFCOLD2,SPFERT,GRAINS,COLDTT,GCR2BF,
				CNT2BF,SFC1CNT,SFC2CNT,SFC1SUM,SFC2SUM,NSPJUV,PANEX);

			GRAINS = subgrn4.GRAINS();
			PANEX = subgrn4.PANEX();
			COLDTT = subgrn4.COLDTT();
			SFC1CNT = subgrn4.SFC1CNT();
			SFC2CNT = subgrn4.SFC2CNT();
			SFC1SUM = subgrn4.SFC1SUM();
			SFC2SUM = subgrn4.SFC2SUM();
			GCR2BF = subgrn4.GCR2BF();
			CNT2BF = subgrn4.CNT2BF();
			SUMTMI = subgrn4.SUMTMI();
			CNTTMI = subgrn4.CNTTMI();
			SF3SUM = subgrn4.SF3SUM();
			SF3CNT = subgrn4.SF3CNT();
			rGNSP.setValue(subgrn4.GNSP(), this);		
			SF3 = subgrn4.SF3();
			SFHEAT = subgrn4.SFHEAT();
			SFCOLD = subgrn4.SFCOLD();
			SFCOLD1 = subgrn4.SFCOLD1();
			SFCOLD2 = subgrn4.SFCOLD2();
			SPFERT = subgrn4.SPFERT();
			rGNGR.setValue(subgrn4.GNGR(), this);
			NSPJUV = subgrn4.NSPJUV();
	
			//*=====================================================================*
			//*==                     G R O W T H   P R O C E S S E S             ==*
			//*=====================================================================*
	
			//*---------------------------------------------------------------------*
			//*----                       Leaf dynamics                         ----*
			//*---------------------------------------------------------------------*
			rLLV.setValue(NSLLV*sWLVG.getValue()*DRLVFun.apply(sDVS.getValue()), this);
			
			double LSTR = 0;
			// Reserve translocation starts at flowering, e.g. WSTR 500 with TCLSTR 10 moves 50 per
			// step.
			if (sDVS.getValue()-1.0 < 0) {
				LSTR = 0.0;
			} else {
				LSTR = sWSTR.getValue() / cTCLSTR.getValue(); 
			}
			
			// Leaf loss due to self-shading above a critical LAI
			double LLVSH = 0;
			if (CROPSTA.getValue() >= 3) {
				double LAICR = 4.0;
				// Zero at LAI <= 4. LAI 5 loses 0.0075 of green leaf, and the loss caps at 0.03
				// from LAI 8.
				LLVSH = StrictMath.max(0,StrictMath.min(0.03,0.03*(sLAI.getValue()-LAICR)/LAICR)) * sWLVG.getValue();	
			} else {
				LLVSH = 0;
			}
	
			rLLV.setValue(rLLV.getValue() + LLVSH, this);
	
			//*---------------------------------------------------------------------*
			//*-----                          Respiration                      -----*
			//*---------------------------------------------------------------------*
	
			double TEFF = StrictMath.pow(cQ10.getValue(), (TAV-cTREF.getValue())/10.0);
			// Green share of all leaf mass, which scales maintenance respiration down as leaves
			// die.
			double MNDVS = sWLVG.getValue() / FSTFunctions.NOTNUL(sWLVG.getValue() + sWLVD.getValue());
	
			double RMCR = (sWLVG.getValue() * cMAINLV.getValue() + WST.getValue() * cMAINST.getValue() + 
				sWSO.getValue() * cMAINSO.getValue() + sWRT.getValue() * cMAINRT.getValue()) * TEFF * MNDVS;
	
			double CRGCR = FSH*(cCRGLV.getValue()*FLV + cCRGST.getValue()*FST * (1.0-cFSTR.getValue()) + 
				cCRGSTR.getValue()*cFSTR.getValue()*FST + cCRGSO.getValue()*FSO) + cCRGRT.getValue()*FRT;
	
			// 30/44 turns CO2 into CH2O and 30/12 turns carbon into CH2O, so both terms share
			// units before dividing by the weighted CH2O cost CRGCR. NOTNUL keeps the divisor from
			// being zero.
			GCR = (DTGA.getValue() * 30.0 / 44.0 - RMCR + LSTR * cLRSTR.getValue() * cFCSTR.getValue() * 30.0 / 12.0)/FSTFunctions.NOTNUL(CRGCR);
	
			StrictMath.max(0, GCR - (LSTR * cLRSTR.getValue() * cFCSTR.getValue() * 30.0 / 12.0));
			
			// Now partition this over the plant organs
			// PLTR --- Plant density factor to correct for plant density of transplanted rice. 
	
			double PLTR = 1.0;
			// After transplanting, PLTR is field density over seedbed density, e.g. 3 * 25 / 1000
			// = 0.075. The 1-PLTR share (0.925) of each seedbed organ is then removed within one
			// DELT. With PLTR at 1 these removal terms are zero.
			if (CROPSTA.getValue() == 3) { 
				PLTR = cNPLH.getValue() * cNH.getValue() / cNPLSB.getValue();
			} else {
				PLTR = 1.0; 
			}
			
			double RWLVG1 = sWLVG.getValue() * ( 1-PLTR) / DELT;
			double GST1 = sWSTS.getValue() * ( 1-PLTR) / DELT;
			double RWSTR1 = sWSTR.getValue() * ( 1-PLTR) / DELT;
			double GRT1 = sWRT.getValue() * ( 1-PLTR) / DELT;
			rGRT.setValue(GCR * FRT - GRT1, this);
	
			// Growth assimilates are translated to growth using CRG values (crop growth effic.).
			
			double GLV = GCR * FSH * FLV - (RWLVG1);
			rRWLVG.setValue(GLV - rLLV.getValue(), this);
	    	double GST = GCR * FSH * FST * (1.0 - cFSTR.getValue()) - (GST1);
			double GSTR = GCR * FSH * FST * cFSTR.getValue() - (RWSTR1);
			rGST.setValue(GST, this);
			// Net of reserves moved out by LSTR.
			rRWSTR.setValue(GSTR - LSTR, this);
			rGSO.setValue(GCR * FSH * FSO, this);
	    
	    	// Grain growth only after DVS 0.95
			if (sDVS.getValue() > 0.95) {
				rGGR.setValue(rGSO.getValue(), this);
			} else {
				rGGR.setValue(0.0, this);
			}
	
     		// ------------------------------------------------------------------------*
			// Leaf area index and specific leaf area
			// ------------------------------------------------------------------------*
			rHULV.setValue(OryzaFunctions.SUBDD(TMAX, TMIN, cTBD.getValue ( ), cTOD.getValue(), cTMD.getValue() ), this);
			
			//*=====================================================================*
			//*==                     L A I                                       ==*
			//*=====================================================================*
	
			double SLA = 0;
			if (cSWISLA.getValue().equals("TABLE")) {
				SLA = SLAFun.apply(sDVS.getValue());
			} else {
				SLA = cASLA.getValue() + cBSLA.getValue() *
						StrictMath.exp(cCSLA.getValue() * (sDVS.getValue() - cDSLA.getValue()));
				SLA = StrictMath.min(cSLAMAX.getValue(), SLA);
			}
	
			double WLVGIT = sWLVG.getValue() - rLLV.getValue();
	
			// LDSTRS 1 gives zero. Loss rLLV is taken off before dividing by DELT.
			rDLDR.setValue( (WLVGIT / DELT) * (1.0 - LDSTRS), this);
			double RGRMAX = cRGRMX.getValue() / (1.0+StrictMath.exp(cRGRA.getValue() + cRGRB.getValue()*TMIN));
			
			OryzaFunctions.SUBLAI sublai4 = OryzaFunctions.SUBLAI4(CROPSTA.getValue(),cRGRLMX.getValue(),
				cRGRLMN.getValue(),sTSLV.getValue(),rHULV.getValue(),RGRMAX,cSHCKL.getValue(),LESTRS,
     			RNSTRS,cSLA.getValue(),cNH.getValue(),cNPLH.getValue(),cNPLSB.getValue(),sDVS.getValue(),
     			sLAI.getValue(),cESTAB.getValue(),rRWLVG.getValue(),rDLDR.getValue(),sWLVG.getValue(),
     			X,TESTSET,TESTL,WLVGEXS,LAIEXS,WLVGEXP,LAIEXP,TSHCKL,TSLVTR);
			
			// SUBLAI4 working values are copied back so the next day continues from them.
			X = sublai4.X();
			TESTL = sublai4.TESTL();
			TESTSET = sublai4.TESTSET();
			WLVGEXS = sublai4.WLVGEXS();
			LAIEXS = sublai4.LAIEXS();
			WLVGEXP = sublai4.WLVGEXP();
			LAIEXP = sublai4.LAIEXP();
			TSHCKL = sublai4.TSHCKL();
			TSLVTR = sublai4.TSLVTR();
			
			rGLAI.setValue(sublai4.GLAI(), this);			
			sublai4.RGRL();
			
			//*=====================================================================*
			//*==                     M A S S   B A L A N C E                     ==*
			//*=====================================================================*
			// Checks the carbon balance of the state variables against the
			// net assimilation; a failed check terminates the run.

			double CO2RT = (44. / 12. ) * (cCRGRT.getValue() * 12. / 30. - cFCRT.getValue());
			double CO2LV = (44. / 12. ) * (cCRGLV.getValue() * 12. / 30. - cFCLV.getValue());
			double CO2ST = (44. / 12. ) * (cCRGST.getValue() * 12. / 30. - cFCST.getValue());
			double CO2STR= (44. / 12. ) * (cCRGSTR.getValue()* 12. / 30. - cFCSTR.getValue()); 
			double CO2SO = (44. / 12. ) * (cCRGSO.getValue() * 12. / 30. - cFCSO.getValue());

			// Removed transplant biomass is added back, so growth respiration covers all new
			// tissue.
			double RGCR = (rGRT.getValue() + GRT1)    * CO2RT +
	      	(GLV + RWLVG1)    * CO2LV +
	      	(GST + GST1)      * CO2ST +
	      	rGSO.getValue() * CO2SO +
	      	(GSTR + RWSTR1) * CO2STR+
	      	(1 - cLRSTR.getValue()) * LSTR * cFCSTR.getValue() * 44. / 12.;

			double CTRANS = RWLVG1 * cFCLV.getValue() +
	      	GST1 * cFCST.getValue() +
	     	RWSTR1 * cFCSTR.getValue() +
	      	GRT1 * cFCRT.getValue();

			// Net assimilation in CO2 terms: gross minus maintenance, minus growth respiration,
			// minus carbon lost at transplanting.
			rRTNASS.setValue((DTGA.getValue() * 30. / 44. - RMCR) * 44. / 30. - RGCR - CTRANS * 44. / 12., this) ;
	
			// Carbon gained in tissue since the initial weights.
			double CKCIN = (sWLVG.getValue() + sWLVD.getValue() - cWLVGI.getValue()) * cFCLV.getValue() +
	      	(sWSTS.getValue() - cWSTI.getValue()) * cFCST.getValue() +
	       	sWSTR.getValue()  * cFCSTR.getValue() +
	       	(sWRT.getValue() - cWRTI.getValue())  * cFCRT.getValue() +
	       	sWSO.getValue()   * cFCSO.getValue();
			// 24/88 equals 12/44, the carbon share of CO2, so both sides of the check are carbon
			// amounts.
			double CKCFL = sTNASS.getValue() * (24./88.);

			TERMNL.setValue(OryzaFunctions.SUBCBC(CKCIN,CKCFL), this); // logical: true = errors
	
	
			// Crop not established: 0 final LAI
	
			if (CROPSTA.getValue() == 0) {
				sLAI.setValue(0.0, this);
				ALAI=0;
				LAIROL=0;
			}
	
			// Negative biomass or LAI < -0.01 means there are big assimilation errors
	
			if ((sWSO.getValue() < -5.) || (sWLVG.getValue() < -5.)
					|| (WST.getValue()  < -5.)) {
					TERMNL.setValue(true, this);
			}
		
	
			if (sLAI.getValue() < -0.01){
					TERMNL.setValue(true, this);
			}
	
	
			// No leaf growth left after transplanting: simulation is terminated
	
			if ((CROPSTA.getValue() >= 4) && (LDSTRS <= 0.0)){
				TERMNL.setValue(true, this);
			}
	
		} // if (CROPSTA >= 1)  (plants established)
	}
}

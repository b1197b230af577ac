/*
 * Simulates a rice crop one day at a time inside the simulation framework. createVariables
 * registers every parameter, weather input, rate, state and output with its default; init turns
 * the paired x/y arrays into lookup tables and sets the starting biomass, and calls initPaddy only
 * when the water balance is PADDY. Each process call, while the development stage is at most 2,
 * computes day length, evapotranspiration and water stress, then runs processBiomass for the day's
 * rates, integrates the states, takes over the paddy soil water and advances the crop stage by at
 * most one step. Much of the day-to-day memory sits in private fields rather than framework
 * variables, so values computed on one day, such as GCR, NCOLD, TSTR and the stress factors, feed
 * the next day's calculation.
 */
package net.briberix.sim.components.experimental.oryza;

import static net.briberix.sim.util.FWSimVariable.createSimVariable;

import java.util.HashMap;

import net.briberix.sim.components.util.FSTFunctions;
import net.briberix.sim.components.util.helper.TableDefinedFunction;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.jdom2.Element;

/**
 * Rice crop component. It registers the model's full variable table: constants, daily
 * weather inputs, rates, states and outputs.
 * <p>
 * Daily crop growth: phenology, light use, partitioning, respiration, leaf area and a
 * carbon balance check. Prefixes follow the grouping below: c constants, i inputs, r rates, s
 * states.
 * <p>
 * Daily process step: reads the weather and crop
 * state, runs the water, nitrogen and paddy routines, integrates the state
 * variables and updates the crop stage.
 */
public class Oryza extends FWSimComponent {
	/**
	 * Latitude in degrees, registered with bounds -90 and 90; it feeds the day length (SASTRO),
	 * canopy assimilation (SGPCDT) and evapotranspiration (ET2).
	 */
	private FWSimVariable<Double> cLAT;
	/**
	 * cTBD, cTOD and cTMD are the base, optimum and maximum temperatures given to SUBDDN for the
	 * development heat units rHU; SUBDD uses cTBLV in place of cTBD for the leaf heat units rHULV.
	 */
	private FWSimVariable<Double> cTBD;
	private FWSimVariable<Double> cTBLV;
	private FWSimVariable<Double> cTMD;
	private FWSimVariable<Double> cTOD;
	/**
	 * The four phase rates go to PHENOL together with the day's rHU, the day length and the
	 * photoperiod constants cMOPP and cPPSE; PHENOL returns the rate rDVR that is integrated into
	 * sDVS.
	 */
	private FWSimVariable<Double> cDVRJ;
	private FWSimVariable<Double> cDVRI;
	private FWSimVariable<Double> cDVRP;
	private FWSimVariable<Double> cDVRR;
	private FWSimVariable<Double> cMOPP;
	private FWSimVariable<Double> cPPSE;
	/**
	 * Passed to PHENOL along with the carried field TSTR; the TSTR that PHENOL returns replaces
	 * the field for the next day.
	 */
	private FWSimVariable<Double> cSHCKD;
	/**
	 * SUBCD2 counts cold days against cCOLDMIN into NCOLD; process sets TERMNL once NCOLD exceeds
	 * cCOLDEAD.
	 */
	private FWSimVariable<Double> cCOLDMIN;
	private FWSimVariable<Double> cCOLDEAD;
	/**
	 * The leaf growth limits cRGRLMX and cRGRLMN and the transplanting delay cSHCKL go straight
	 * into SUBLAI4 each day.
	 */
	private FWSimVariable<Double> cRGRLMX;
	private FWSimVariable<Double> cRGRLMN;
	private FWSimVariable<Double> cSHCKL;
	/**
	 * Only the exact string TABLE selects the SLAFun lookup; any other value, the default FUNCTION
	 * included, uses the exponential formula built from cASLA to cSLAMAX.
	 */
	private FWSimVariable<String> cSWISLA;
	/**
	 * Not part of the leaf area calculation in processBiomass; its only use in this class is as an
	 * argument to SUBGRN4.
	 */
	private FWSimVariable<Double> cSLA;
	/**
	 * SLA = cASLA + cBSLA * exp(cCSLA * (DVS - cDSLA)), capped at cSLAMAX. With the defaults, DVS
	 * 0 gives 0.0024 + 0.0025 * e^0.63, about 0.0071, capped to 0.0045; DVS 1 gives about 0.00245.
	 */
	private FWSimVariable<Double> cASLA;
	private FWSimVariable<Double> cBSLA;
	private FWSimVariable<Double> cCSLA;
	private FWSimVariable<Double> cDSLA;
	private FWSimVariable<Double> cSLAMAX;
	private FWSimVariable<Double[]> cRGRMAX;
	/**
	 * RGRMAX = cRGRMX / (1 + exp(cRGRA + cRGRB * TMIN)). With the defaults 0.16, 12.4 and -0.73, a
	 * TMIN of 17 gives about 0.080 and a TMIN of 22 about 0.156, so cold nights slow leaf area
	 * growth.
	 */
	private FWSimVariable<Double> cRGRMX;
	private FWSimVariable<Double> cRGRA;
	private FWSimVariable<Double> cRGRB;
	/**
	 * Each ...TableX array is paired with the y array declared after it, and init builds one
	 * TableDefinedFunction from each pair; these two give SLAFun.
	 */
	private FWSimVariable<Double[]> cSLATableDVS;
	private FWSimVariable<Double[]> cSLATableSLA;
	/**
	 * Specific green stem area by DVS; multiplied by WST it gives the stem area index SAI that
	 * adds to the light-intercepting area.
	 */
	private FWSimVariable<Double[]> cSSGATableDVS;
	private FWSimVariable<Double[]> cSSGATableSSGA;
	/**
	 * Used twice: handed to SGPCDT, and multiplied by the day's radiation to form DPAR.
	 */
	private FWSimVariable<Double> cFRPAR;
	private FWSimVariable<Double> cSCP;
	/**
	 * CO2EFF divides a response at cCO2 by the same response at cCO2REF, so it is exactly 1 when
	 * both are equal, as with the defaults of 340.
	 */
	private FWSimVariable<Double> cCO2REF;
	private FWSimVariable<Double> cCO2;
	/**
	 * KDF (leaf light extinction) and KNF (canopy N profile) are both looked up at the current
	 * sDVS and passed to SGPCDT.
	 */
	private FWSimVariable<Double[]> cKDFTableDVS;
	private FWSimVariable<Double[]> cKDFTableCoefficient;
	private FWSimVariable<Double[]> cKNFTableDVS;
	private FWSimVariable<Double[]> cKNFTableCoefficient;
	/**
	 * EFF and REDFT are both looked up at TAVD, the temperature weighted three to one towards the
	 * maximum.
	 */
	private FWSimVariable<Double[]> cEFFTableTemperature;
	private FWSimVariable<Double[]> cEFFTableFactorCoefficient;
	private FWSimVariable<Double[]> cREDFTTableTemperature;
	private FWSimVariable<Double[]> cREDFTTableFactor;
	/**
	 * NFLVFun is read in process after processBiomass, at the DVS the integration produced, so
	 * assimilation on any day uses the previous day's NFLV.
	 */
	private FWSimVariable<Double[]> cNFLVTableDVS;
	private FWSimVariable<Double[]> cNFLVTableFraction;
	/**
	 * Maintenance coefficients per organ; RMCR weights each organ's dry weight by its coefficient,
	 * then scales by TEFF and by the green share of the leaves.
	 */
	private FWSimVariable<Double> cMAINLV;
	private FWSimVariable<Double> cMAINST;
	private FWSimVariable<Double> cMAINSO;
	private FWSimVariable<Double> cMAINRT;
	/**
	 * TEFF = cQ10 ^ ((TAV - cTREF) / 10). With Q10 2 and reference 25, a TAV of 35 doubles
	 * maintenance respiration and a TAV of 15 halves it.
	 */
	private FWSimVariable<Double> cTREF;
	private FWSimVariable<Double> cQ10;
	/**
	 * Growth requirements per organ. They weight the partitioning fractions in CRGCR, the divisor
	 * of GCR, and form the CO2 loss factors of the carbon balance check.
	 */
	private FWSimVariable<Double> cCRGLV;
	private FWSimVariable<Double> cCRGST;
	private FWSimVariable<Double> cCRGSO;
	private FWSimVariable<Double> cCRGRT;
	private FWSimVariable<Double> cCRGSTR;
	/**
	 * Share of the released stem reserves LSTR that is added to the growth pool in GCR; the
	 * remaining (1 - cLRSTR) share appears as a loss term in RGCR.
	 */
	private FWSimVariable<Double> cLRSTR;
	/**
	 * Of the carbohydrate allocated to stems, this share goes to the reserve pool sWSTR and the
	 * rest to structural stem sWSTS.
	 */
	private FWSimVariable<Double> cFSTR;
	/**
	 * After DVS 1, reserves are released at LSTR = sWSTR / cTCLSTR per day; 500 kg/ha of reserves
	 * with the default 10 gives 50 kg/ha/d.
	 */
	private FWSimVariable<Double> cTCLSTR;
	/**
	 * The spikelet and grain constants from cSPGF to cNSP_OBS go into SUBGRN4, which returns the
	 * spikelet and grain number rates.
	 */
	private FWSimVariable<Double> cSPGF;
	private FWSimVariable<Double> cNSPM2X;
	private FWSimVariable<Double> cNSJA;
	/**
	 * Sets the potential grain weight PWRR = max(sWRR, sNGR * cWGRMX) and the filled grain count
	 * NCFG = sWRR / cWGRMX.
	 */
	private FWSimVariable<Double> cWGRMX;
	private FWSimVariable<Integer> cNSP_FRC;
	private FWSimVariable<Double> cNSP_OBS;
	private FWSimVariable<Double> cGFRCP;
	private FWSimVariable<Double> cWGREC;
	/**
	 * Partitioning tables: FSH splits dry matter between shoot and root, and FLV, FST and FSO
	 * split the shoot among leaves, stems and panicles; all are read at sDVS.
	 */
	private FWSimVariable<Double[]> cFSHTableDVS;
	private FWSimVariable<Double[]> cFSHTableFraction;
	private FWSimVariable<Double[]> cFLVTableDVS;
	private FWSimVariable<Double[]> cFLVTableFraction;
	private FWSimVariable<Double[]> cFSTTableDVS;
	private FWSimVariable<Double[]> cFSTTableFraction;
	private FWSimVariable<Double[]> cFSOTableDVS;
	private FWSimVariable<Double[]> cFSOTableFraction;
	/**
	 * Leaf death coefficient by DVS; rLLV multiplies it by sWLVG and the N stress factor NSLLV.
	 */
	private FWSimVariable<Double[]> cDRLVTTableDVS;
	private FWSimVariable<Double[]> cDRLVTTableCoefficient;
	/**
	 * Carbon fractions per organ, used for the carbon transferred at transplanting (CTRANS), the
	 * carbon stored in states (CKCIN) and the CO2 factors CO2RT to CO2SO.
	 */
	private FWSimVariable<Double> cFCLV;
	private FWSimVariable<Double> cFCST;
	private FWSimVariable<Double> cFCSO;
	private FWSimVariable<Double> cFCRT;
	private FWSimVariable<Double> cFCSTR;
	/**
	 * Maximum rooting depth without drought (cZRTMCW) and with drought (cZRTMCD); process picks
	 * one through DROUT when it sets ZRTM.
	 */
	private FWSimVariable<Double> cZRTMCW;
	private FWSimVariable<Double> cZRTMCD;
	/**
	 * The leaf rolling, leaf death, leaf expansion and transpiration limits in kPa are read only
	 * when cPRODENV is WATER BALANCE, as arguments to WSTRESS.
	 */
	private FWSimVariable<Double> cULLS;
	private FWSimVariable<Double> cLLLS;
	private FWSimVariable<Double> cULDL;
	private FWSimVariable<Double> cLLDL;
	private FWSimVariable<Double> cULLE;
	private FWSimVariable<Double> cLLLE;
	private FWSimVariable<Double> cULRT;
	private FWSimVariable<Double> cLLRT;
	/**
	 * Handed unchanged to WSTRESS, which takes it as a string.
	 */
	private FWSimVariable<String> cSWIRTR;
	private FWSimVariable<Double> cTRANSC;
	private FWSimVariable<Double[]> cEDPTFTTableDVS;
	private FWSimVariable<Double[]> cEDPTFTTableCoefficient;
	private FWSimVariable<Double> cNMAXUP;
	private FWSimVariable<Double> cRFNLV;
	private FWSimVariable<Double> cFNTRT;
	private FWSimVariable<Double> cRFNST;
	private FWSimVariable<Double> cTCNTRF;
	private FWSimVariable<Double> cNFLVI;
	private FWSimVariable<Double> cFNLVI;
	private FWSimVariable<Double> cNMAXSO;
	private FWSimVariable<Double[]> cNMINSOTTableAmountN;
	private FWSimVariable<Double[]> cNMINSOTTableMinNSO;
	private FWSimVariable<Double[]> cNMAXLTTableDVS;
	private FWSimVariable<Double[]> cNMAXLTTableFraction;
	private FWSimVariable<Double[]> cNMINLTTableDVS;
	private FWSimVariable<Double[]> cNMINLTTableFraction;
	private FWSimVariable<Double[]> cNSLLVTTableNStressLevel;
	private FWSimVariable<Double[]> cNSLLVTTableFactor;
	private FWSimVariable<String> cSCODE;
	/**
	 * Bund height in mm, passed to PADDYReInit and PADDY.
	 */
	private FWSimVariable<Double> cWL0MX;
	/**
	 * Every per-layer array in the class is sized by cNL and every per-layer loop runs from 0 to
	 * cNL - 1, so each per-layer input needs at least cNL entries; the registered upper bound is
	 * 10.
	 */
	private FWSimVariable<Integer> cNL;
	/**
	 * Layer thickness in metres. initPaddy sums it into TKLT and converts it to millimetres in
	 * TKL.
	 */
	private FWSimVariable<Double[]> cTKL;
	private FWSimVariable<Double> cZRTMS;
	/**
	 * A value of 1 marks the soil as puddled (PUDDLD); 0 leaves it non-puddled.
	 */
	private FWSimVariable<Integer> cSWITPD;
	/**
	 * Count of puddled layers; the plow sole is the zero-based index cNLPUD - 1.
	 */
	private FWSimVariable<Integer> cNLPUD;
	/**
	 * Read only for puddled soil; otherwise WCSTRP is set equal to WCST layer by layer.
	 */
	private FWSimVariable<Double[]> cWCSTRP;
	/**
	 * pF at which the plow sole cracks; initPaddy turns it into the water content WCCR.
	 */
	private FWSimVariable<Double> cPFCR;
	/**
	 * Values 1 and 2 switch groundwater on (GRWAT); 1 takes the initial depth from ZWFun and 2
	 * from cZWTBI.
	 */
	private FWSimVariable<Integer> cSWITGW;
	private FWSimVariable<Integer[]> cZWTableCalendarDay;
	private FWSimVariable<Double[]> cZWTableValue;
	/**
	 * Initial groundwater depth used when cSWITGW is 2.
	 */
	private FWSimVariable<Double> cZWTBI;
	private FWSimVariable<Double> cMINGW;
	private FWSimVariable<Double> cMAXGW;
	private FWSimVariable<Double> cZWA;
	private FWSimVariable<Double> cZWB;
	/**
	 * Passed unchanged to PADDY.
	 */
	private FWSimVariable<Integer> cSWITVP;
	private FWSimVariable<Double> cFIXPERC;
	/**
	 * PERFun is keyed by water table depth and PFun by calendar day; both are passed as functions
	 * to PADDY.
	 */
	private FWSimVariable<Double[]> cPERTableWaterTableDepth;
	private FWSimVariable<Double[]> cPERTableRate;
	private FWSimVariable<Integer[]> cPTABLETableCalendarDay;
	private FWSimVariable<Double[]> cPTABLETableRate;
	/**
	 * Passed unchanged to PADDY as the conductivity switch.
	 */
	private FWSimVariable<Integer> cSWITKH;
	/**
	 * 0 copies the retention arrays cWCAD, cWCFC and cWCWP as given; 1 computes them from the van
	 * Genuchten parameters and also makes paddyUpdateStates refresh the suction output MSKPA.
	 */
	private FWSimVariable<Integer> cSWITPF;
	/**
	 * Per-layer saturated conductivity; copied into KSAT and passed to the van Genuchten helper
	 * and PADDY.
	 */
	private FWSimVariable<Double[]> cKST;
	/**
	 * Per-layer saturated water content; initPaddy replaces the working array WCST with a copy of
	 * it.
	 */
	private FWSimVariable<Double[]> cWCST;
	private FWSimVariable<Double[]> cVGA;
	private FWSimVariable<Double[]> cVGL;
	private FWSimVariable<Double[]> cVGN;
	private FWSimVariable<Double[]> cVGR;
	private FWSimVariable<Double[]> cPN;
	private FWSimVariable<Double[]> cWCFC;
	private FWSimVariable<Double[]> cWCWP;
	private FWSimVariable<Double[]> cWCAD;
	/**
	 * Starting ponded depth in mm. initPaddy writes it into WL0, and PADDYReInit and PADDY receive
	 * it again each day.
	 */
	private FWSimVariable<Double> cWL0I;
	/**
	 * Starting water content per layer; it fills WL (as WCLI * TKL) and WCL in initPaddy.
	 */
	private FWSimVariable<Double[]> cWCLI;
	/**
	 * Only the string YES turns re-initialisation on when passed to PADDYReInit.
	 */
	private FWSimVariable<String> cRIWCLI;
	private FWSimVariable<Integer[]> cWCLINTTableSoilLayer;
	private FWSimVariable<Double[]> cWCLINTTableWaterContent;
	private FWSimVariable<String> cRICETYPE;
	/**
	 * cPRODENV and cWATBAL are compared with the exact strings WATER BALANCE and PADDY; any other
	 * text counts as not selected.
	 */
	private FWSimVariable<String> cRUNMODE;
	private FWSimVariable<String> cPRODENV;
	private FWSimVariable<String> cWATBAL;
	private FWSimVariable<String> cNITROENV;
	/**
	 * Passed unchanged to ET2 as the evapotranspiration method.
	 */
	private FWSimVariable<String> cETMOD;
	/**
	 * cSTTIME, cast to int, is the day at which ZWFun is read; cDELT is copied into DELT by init.
	 */
	private FWSimVariable<Double> cSTTIME;
	private FWSimVariable<Double> cFINTIM;
	private FWSimVariable<Double> cDELT;
	private FWSimVariable<String> cWTRDIR;
	private FWSimVariable<String> cCNTR;
	private FWSimVariable<Double> cISTN;
	/**
	 * Angstrom coefficients passed to ET2 with the day's radiation.
	 */
	private FWSimVariable<Double> cANGA;
	private FWSimVariable<Double> cANGB;
	/**
	 * TMCFun, keyed by IDOY, gives the temperature correction TCOR added to both the daily maximum
	 * and minimum; the default all-zero table leaves temperatures unchanged.
	 */
	private FWSimVariable<Integer[]> cTMCTableDayOfYear;
	private FWSimVariable<Double[]> cTMCTableValue;
	/**
	 * Multiplier passed to ET2.
	 */
	private FWSimVariable<Double> cFAOF;
	/**
	 * Added to TMAX only while CROPSTA is at most 2, i.e. before transplanting.
	 */
	private FWSimVariable<Double> cTMPSB;
	/**
	 * Compared with the string 1; only then is VP computed by SVPS1 from the minimum temperature
	 * instead of taken from iVP.
	 */
	private FWSimVariable<String> cRHX100;
	/**
	 * Compared with TRANSPLANT and DIRECT-SEED; it picks the plant count for the starting LAI and
	 * whether stage 1 leads to stage 2 or straight to 4.
	 */
	private FWSimVariable<String> cESTAB;
	/**
	 * cEMD and cEMYR set the emergence date; CROPSTA leaves 0 on the day IDATE, built from them
	 * and the current date, reaches zero.
	 */
	private FWSimVariable<Integer> cEMD;
	private FWSimVariable<Integer> cEMYR;
	/**
	 * Days in the seed-bed; CROPSTA moves from 2 to 3 when sDAE equals this value.
	 */
	private FWSimVariable<Integer> cSBDUR;
	/**
	 * cNPLH * cNH / cNPLSB is the share PLTR of seed-bed plants kept at transplanting; cNPLSB also
	 * sets the starting LAI of a transplanted crop.
	 */
	private FWSimVariable<Double> cNPLH;
	private FWSimVariable<Double> cNH;
	private FWSimVariable<Double> cNPLSB;
	/**
	 * Plant density that sets the starting LAI of a direct-seeded crop.
	 */
	private FWSimVariable<Double> cNPLDS;
	/**
	 * Leaf area per plant at emergence, multiplied by cNPLSB or cNPLDS to give the starting sLAI.
	 */
	private FWSimVariable<Double> cLAPE;
	/**
	 * The starting values from cDVSI to cWSOI are loaded in init and again when CROPSTA is 1; the
	 * carbon check subtracts cWLVGI, cWSTI and cWRTI from the states before comparing.
	 */
	private FWSimVariable<Double> cDVSI;
	private FWSimVariable<Double> cWLVGI;
	private FWSimVariable<Double> cWSTI;
	private FWSimVariable<Double> cWRTI;
	private FWSimVariable<Double> cWSOI;
	/**
	 * cZRTI is the root depth at emergence; cZRTTR replaces sZRT on the transplanting day (CROPSTA
	 * 3).
	 */
	private FWSimVariable<Double> cZRTI;
	private FWSimVariable<Double> cZRTTR;
	/**
	 * Stored as a double and compared with 0.0 (no irrigation) and 1.0 (RIRRIFun by day of year);
	 * any other value uses the fixed cIRRI.
	 */
	private FWSimVariable<Double> cSWITIR;
	/**
	 * Irrigation amount by day of year, read only when cSWITIR is 1.
	 */
	private FWSimVariable<Integer[]> cRIRRITTableDOY;
	private FWSimVariable<Double[]> cRIRRITTableIrrigationAmount;
	/**
	 * Irrigation amount used for every cSWITIR value other than 0 and 1.
	 */
	private FWSimVariable<Double> cIRRI;
	private FWSimVariable<Double> cWL0MIN;
	private FWSimVariable<Double> cKPAMIN;
	private FWSimVariable<Double> cWCMIN;
	private FWSimVariable<Double> cSLMIN;
	private FWSimVariable<Double> cWL0DAY;
	private FWSimVariable<Double> cSOILSP;
	private FWSimVariable<Integer[]> cFERTILTableDayAfterSowing;
	private FWSimVariable<Double[]> cFERTILTableFertilizer;
	private FWSimVariable<Double[]> cRECNITTableDVS;
	private FWSimVariable<Double[]> cRECNITTableFraction;
	private FWSimVariable<Double> cIDOYTR;
	private FWSimVariable<Double> cIYRTR;
	private FWSimVariable<Double> cIDOYPI;
	private FWSimVariable<Double> cIYRPI;
	private FWSimVariable<Double> cIDOYFL;
	private FWSimVariable<Double> cIYRFL;
	private FWSimVariable<Double> cIDOYM;
	private FWSimVariable<Double> cIYRM;
	private FWSimVariable<Double> rRTNSOIL;
	private FWSimVariable<Double> rRNFERTP;
	private FWSimVariable<Double> sTNSOIL;
	private FWSimVariable<Double> sNFERTP;
	/**
	 * Daily weather inputs. iRDD is in kJ m-2 d-1 and is multiplied by 1000 before use; iTMMN also
	 * feeds the seven-day minimum TMIN7 and the post-flowering mean AVTMN.
	 */
	private FWSimVariable<Double> iRDD;
	private FWSimVariable<Double> iTMMN;
	private FWSimVariable<Double> iTMMX;
	private FWSimVariable<Double> iVP;
	private FWSimVariable<Double> iWN;
	private FWSimVariable<Double> iRAIN;
	/**
	 * Both PAR rates are set from the same SGPCDT value divided by 1e6, so sPARCUM and sPARCM1
	 * accumulate identically.
	 */
	private FWSimVariable<Double> rDPARI;
	private FWSimVariable<Double> rPARI1;
	/**
	 * Daily heat units for development (rHU) and leaf growth (rHULV), integrated into sTS and
	 * sTSLV.
	 */
	private FWSimVariable<Double> rHU;
	private FWSimVariable<Double> rHULV;
	/**
	 * Temperatures after TCOR and, for TMAX, the seed-bed cover increase; integrated into sTMAXC
	 * and sTMINC.
	 */
	private FWSimVariable<Double> rTMAX;
	private FWSimVariable<Double> rTMIN;
	/**
	 * Development rate from PHENOL; integrated into sDVS.
	 */
	private FWSimVariable<Double> rDVR;
	/**
	 * Green leaf growth already net of the leaf death rLLV; process subtracts the drought loss
	 * rDLDR on top when it integrates sWLVG.
	 */
	private FWSimVariable<Double> rRWLVG;
	/**
	 * Green leaf lost to drought per day; it moves from sWLVG to sWLVD and is also summed in
	 * sDLDRT.
	 */
	private FWSimVariable<Double> rDLDR;
	private FWSimVariable<Double> rLLV;
	private FWSimVariable<Double> rGST;
	/**
	 * Stem reserve growth net of the daily release LSTR.
	 */
	private FWSimVariable<Double> rRWSTR;
	private FWSimVariable<Double> rGSO;
	private FWSimVariable<Double> rGRT;
	/**
	 * Equals rGSO once DVS exceeds 0.95, otherwise 0; integrated into the grain weight sWRR.
	 */
	private FWSimVariable<Double> rGGR;
	private FWSimVariable<Double> rGNGR;
	private FWSimVariable<Double> rGNSP;
	/**
	 * processBiomass sets it to 1 every day, so sDAE counts days since establishment.
	 */
	private FWSimVariable<Double> rRDAE;
	/**
	 * Net canopy CO2 gain after maintenance, growth and transplanting losses; integrated into
	 * sTNASS for the carbon check.
	 */
	private FWSimVariable<Double> rRTNASS;
	private FWSimVariable<Double> rTAV;
	/**
	 * No shown code assigns it after registration, so with the default 0.01 sZRT grows 0.01 * DELT
	 * per day until capped at ZRTM.
	 */
	private FWSimVariable<Double> rGZRT;
	private FWSimVariable<Double> rNSO;
	private FWSimVariable<Double> rNLV;
	private FWSimVariable<Double> rNST;
	private FWSimVariable<Double> rNLDLV;
	private FWSimVariable<Double> rNLVAN;
	private FWSimVariable<Double> rNSTAN;
	private FWSimVariable<Double> rNALV;
	private FWSimVariable<Double> rNAST;
	private FWSimVariable<Double> rNASO;
	/**
	 * Running totals of intercepted PAR.
	 */
	private FWSimVariable<Double> sPARCUM;
	private FWSimVariable<Double> sPARCM1;
	private FWSimVariable<Double> sTS;
	private FWSimVariable<Double> sTSLV;
	private FWSimVariable<Double> sTMAXC;
	private FWSimVariable<Double> sTMINC;
	/**
	 * Development stage. Thresholds used in the code: 0.65 (DURPI), 0.95 (grain growth), 1.0
	 * (flowering, reserve release, DROUT), 2.0 (end of the run).
	 */
	private FWSimVariable<Double> sDVS;
	/**
	 * Green and dead leaf weights; leaf that dies leaves the green pool and enters the dead pool
	 * in the same integration step.
	 */
	private FWSimVariable<Double> sWLVG;
	private FWSimVariable<Double> sWLVD;
	private FWSimVariable<Double> sDLDRT;
	private FWSimVariable<Double> sWSTS;
	private FWSimVariable<Double> sWSTR;
	private FWSimVariable<Double> sWSO;
	private FWSimVariable<Double> sWRT;
	/**
	 * Grain weight, grown by rGGR; NCFG, WHSKBR and WRR14 are derived from it.
	 */
	private FWSimVariable<Double> sWRR;
	private FWSimVariable<Double> sNGR;
	private FWSimVariable<Double> sNSP;
	/**
	 * Days after emergence, starting at its registered 0; compared with cSBDUR and used for the
	 * phase durations.
	 */
	private FWSimVariable<Double> sDAE;
	/**
	 * Cumulative net CO2 gain; times 24/88 it is the carbon the states should hold.
	 */
	private FWSimVariable<Double> sTNASS;
	/**
	 * Sum of daily mean temperatures, reset to 0 when flowering is first detected.
	 */
	private FWSimVariable<Double> sCTM;
	/**
	 * Root depth; after each integration it is capped at ZRTM.
	 */
	private FWSimVariable<Double> sZRT;
	private FWSimVariable<Double> sANSO;
	private FWSimVariable<Double> sANLV;
	private FWSimVariable<Double> sANST;
	private FWSimVariable<Double> sANLD;
	private FWSimVariable<Double> sANLVA;
	private FWSimVariable<Double> sANSTA;
	private FWSimVariable<Double> sNALVS;
	private FWSimVariable<Double> sNASTS;
	private FWSimVariable<Double> sNASOS;
	/**
	 * Leaf area index, set at emergence and then grown by rGLAI from SUBLAI4.
	 */
	private FWSimVariable<Double> sLAI;
	private FWSimVariable<Double> rGLAI;
	/**
	 * Highest sLAI seen; only ever raised.
	 */
	private FWSimVariable<Double> LAIMAX;
	/**
	 * Ponded water depth in mm, taken from PADDYReInit and PADDY; set to 0 each day without a
	 * water balance.
	 */
	private FWSimVariable<Double> WL0;
	/**
	 * Per-layer water content and suction outputs; ET2 and WSTRESS read them from the previous
	 * day.
	 */
	private FWSimVariable<Double[]> WCLQT;
	private FWSimVariable<Double[]> MSKPA;
	/**
	 * Derived totals recomputed after each integration: WST = reserves plus structural stem, WLV =
	 * green plus dead leaf, WAG = green leaf + WST + panicles, WAGT uses WLV in place of green
	 * leaf, and TDRW adds roots to WAGT.
	 */
	private FWSimVariable<Double> WST;
	private FWSimVariable<Double> WLV;
	private FWSimVariable<Double> WAG;
	private FWSimVariable<Double> WAGT;
	private FWSimVariable<Double> TDRW;
	/**
	 * Crop stage: 0 before emergence, 1 on the emergence day, 2 in the seed-bed, 3 on the
	 * transplanting day and 4 in the field; process changes it by at most one step per day.
	 */
	private FWSimVariable<Integer> CROPSTA;
	/**
	 * Leaf N per unit leaf area; starts at cNFLVI and then follows NFLVFun.
	 */
	private FWSimVariable<Double> NFLV;
	/**
	 * Stays true once set; set by a failed carbon check, strongly negative biomass or LAI, DVS
	 * above 2, too many cold days, or no leaf growth left after transplanting.
	 */
	private FWSimVariable<Boolean> TERMNL;
	/**
	 * Daily gross assimilation from SGPCDT, scaled by the water factor PCEW.
	 */
	private FWSimVariable<Double> DTGA;
	/**
	 * Lookup functions built by init from the constant table pairs; init has to run before any
	 * process call reads them.
	 */
	private TableDefinedFunction<Double, Double> SLAFun;
	private TableDefinedFunction<Double, Double> SSGAFun;
	private TableDefinedFunction<Double, Double> KDFFun;
	private TableDefinedFunction<Double, Double> KNFFun;
	private TableDefinedFunction<Double, Double> EFFFun;
	private TableDefinedFunction<Double, Double> REDFTFun;
	private TableDefinedFunction<Double, Double> NFLVFun;
	private TableDefinedFunction<Double, Double> FSHFun;
	private TableDefinedFunction<Double, Double> FLVFun;
	private TableDefinedFunction<Double, Double> FSTFun;
	private TableDefinedFunction<Double, Double> FSOFun;
	private TableDefinedFunction<Double, Double> DRLVFun;
	private TableDefinedFunction<Double, Double> EDPTFFun;
	private TableDefinedFunction<Double, Double> NMINSOFun;
	private TableDefinedFunction<Double, Double> NMAXLFun;
	private TableDefinedFunction<Double, Double> NMINLFun;
	private TableDefinedFunction<Double, Double> NSLLVFun;
	/**
	 * Keyed by calendar day and queried with the simulation start day.
	 */
	private TableDefinedFunction<Integer, Double> ZWFun;
	/**
	 * PERFun is keyed by a double (water table depth) and the others below by int; PFun, RIRRIFun
	 * and TMCFun are read with day numbers.
	 */
	private TableDefinedFunction<Double, Double> PERFun;
	private TableDefinedFunction<Integer, Double> PFun;
	private TableDefinedFunction<Integer, Double> WCLINFun;
	private TableDefinedFunction<Integer, Double> TMCFun;
	private TableDefinedFunction<Integer, Double> RIRRIFun;
	private TableDefinedFunction<Integer, Double> FERTILFun;
	private TableDefinedFunction<Double, Double> RECNIFun;
	/**
	 * Days since DVS first reached 1; reset to 0 whenever DVS is below 1.
	 */
	private int IDAY = 0;
	/**
	 * The current day of year.
	 */
	private int IDOY = 0;
	/**
	 * Current year, read in process; used only for the emergence date.
	 */
	private int IYEAR = 0;
	/**
	 * Time step in days, copied from cDELT in init; every integration and the transplanting
	 * transfers use it.
	 */
	private double DELT = 1.d;
	/**
	 * Day length in hours from SASTRO, refreshed in process before processBiomass reads it.
	 */
	private double DAYL;
	/**
	 * Ring buffer of the last seven minimum temperatures, filled with the iTMMN value present at
	 * init time.
	 */
	private Double TMIN7_Array[] = new Double[7];
	private double TMIN7;
	/**
	 * -99 marks "not since flowering"; processBiomass resets both to -99 whenever DVS is below 1.
	 */
	private double XAVTMN = -99.d;
	private double AVTMN = -99.d;
	/**
	 * Carried between PHENOL calls: each day's call receives the previous TSTR and the returned
	 * value replaces it.
	 */
	private double TSTR = 0.d;
	/**
	 * Cold day count carried through SUBCD2; process ends the run once it exceeds cCOLDEAD.
	 */
	private double NCOLD;
	/**
	 * 0 means the phase end has not been seen yet; DURPI, DUREF and DURFM each record sDAE once,
	 * when DVS first passes 0.65, 1.0 and 2.0, and the TM fields hold the mean temperature over
	 * those phases.
	 */
	private double DURPI = 0.d;
	private double DUREF = 0.d;
	private double DURPif = 0.d;
	private double DURFM = 0.d;
	private double TMPif = 0.d;
	private double TMEFL = 0.d;
	private double TMFLM = 0.d;
	/**
	 * Water stress factors. process overwrites them from WSTRESS, or WNOSTRESS without a water
	 * balance, before every processBiomass call, so the initial values are never read.
	 */
	private double LESTRS = 0.d;
	private double LRSTRS = 0.d;
	private double LDSTRS;
	private double PCEW;
	private double CPEW;
	/**
	 * Transpiration totals from the stress routine, passed on to PADDY.
	 */
	private double TRW;
	private Double TRWL[];
	/**
	 * Working copy of saturated water content: 0.3 per layer after init, replaced by cWCST in
	 * initPaddy, and set back to 0.3 each day without a water balance.
	 */
	private Double WCST[];
	/**
	 * Growth rate of the crop; on each day the partitioning and SUBGRN4 still see the previous
	 * day's value before processBiomass recomputes it.
	 */
	private double GCR = 0.d;
	/**
	 * Flags returned by SUBGRN4 and passed back to it the next day; GRAINS also turns on the
	 * grain-limited partitioning.
	 */
	private boolean GRAINS = false;
	private boolean PANEX = false;
	/**
	 * Running counts, sums and factors that only SUBGRN4 updates: each call gets the stored values
	 * and all are replaced from its result.
	 */
	private double COLDTT = 0.d;
	private double CNTTMI = 0.d;
	private double SUMTMI = 0.d;
	private double SFC1CNT = 0.d;
	private double SFC2CNT = 0.d;
	private double SFC1SUM = 0.d;
	private double SFC2SUM = 0.d;
	private double SFCOLD = 1.0d;
	private double SFCOLD1 = 1.d;
	private double SFCOLD2 = 1.d;
	private double SF3 = 1.d;
	private double SF3SUM = 0.d;
	private double SF3CNT = 0.d;
	private double SPFERT = 1.d;
	private double SFHEAT = 1.d;
	private double GCR2BF = 0.d;
	private double CNT2BF = 0.d;
	private double NSPJUV = 0.d;
	/**
	 * N stress factors from NNOSTRESS2 after each processBiomass call, so the leaf death and leaf
	 * area steps see the previous day's values; both start at 1.
	 */
	private double NSLLV = 1.d;
	private double RNSTRS = 1.d;
	private int X = 1;
	/**
	 * X and the fields from here to TSLVTR go into SUBLAI4 each day and are replaced by its
	 * returned values.
	 */
	private double TESTSET = 0.01d;
	private boolean TESTL = false;
	private double WLVGEXS = 0.d;
	private double LAIEXS = 0.d;
	private double WLVGEXP = 0.d;
	private double LAIEXP = 0.d;
	private double TSHCKL = 0.d;
	private double TSLVTR = 0.d;
	/**
	 * Vapour pressure, from iVP or from SVPS1 at the minimum temperature; VPSL is set only in the
	 * latter case.
	 */
	private double VP;
	private double VPSL;
	/**
	 * ALAI is the leaf plus half the stem area; SAI = SSGA * WST.
	 */
	private double ALAI;
	private double SAI;
	/**
	 * ZRTMS and TKLT bound the maximum root depth ZRTM; without a water balance both are set to
	 * 100.
	 */
	private double ZRTMS;
	private double TKLT;
	private double ZRTM;
	/**
	 * True while DVS is below 1 and LESTRS is below 1; it selects the drought root depth limit.
	 */
	private boolean DROUT = false;
	/**
	 * Grain and spikelet counts per hectare and, with the M2 suffix, per square metre (divided by
	 * 10000).
	 */
	private double NCFG;
	private double NPFG;
	private double NUFG;
	private double NECG;
	private double NGRM2;
	private double NSPM2;
	private double NUFGM2;
	private double NPFGM2;
	private double NCFGM2;
	private double NECGM2;
	/**
	 * Husk and bran weight is sWSO minus sWRR; FHSKBR is its share of sWSO.
	 */
	private double WHSKBR;
	private double FHSKBR;
	private double WRR14;
	/**
	 * Per-layer water amounts in mm: WL actual, WLAD air dry, WLFC field capacity, WLST
	 * saturation; WCL is the actual volumetric content.
	 */
	private Double WL[];
	private Double WCL[];
	private Double WLAD[];
	private Double WLFC[];
	private Double WLST[];
	/**
	 * Soil mode flags; initPaddy sets PUDDLD and GRWAT from the switches, and all three are passed
	 * to PADDY.
	 */
	private boolean CRACKS;
	private boolean PUDDLD;
	private boolean GRWAT;
	/**
	 * Passed unchanged to each PADDY call; DSPW is set to 1 by initPaddy.
	 */
	private int IGW;
	private double HSPREV;
	private int DSPW;
	/**
	 * Groundwater depth, set in initPaddy only when GRWAT is true and passed to PADDY.
	 */
	private double ZW;
	private Double WCAAD[];
	private Double WCSTRP[];
	/**
	 * Per-layer saturated conductivity copied element by element from cKST.
	 */
	private Object KSAT[];
	private Double WCFC[];
	private Double WCWP[];
	private Double WCAD[];
	/**
	 * Water content of the plow sole layer at the cracking pF cPFCR; set only for puddled soil.
	 */
	private double WCCR;
	private double ZWPREV;
	/**
	 * Layer thickness in mm, 1000 times cTKL; all water amounts in mm are volumetric contents
	 * times this.
	 */
	private Double TKL[];
	/**
	 * Depth of the top of each layer in cm.
	 */
	private Double ZL[];
	/**
	 * Set only for the puddled layers 0 to cNLPUD - 1.
	 */
	private Double WLLOW[];
	private Double VL[];
	private Double TOTPOR[];

	/**
	 * Last PADDY result; null until the first PADDY call, which paddyUpdateStates checks before
	 * reading it.
	 */
	OryzaFunctions.PADDY paddy;

	/**
	 * Leaves every field at its declared default; the constructor further down is the one that
	 * binds the variable maps.
	 */
	public Oryza() {
	}

    /**
     * Builds the table of simulation variables (constants, inputs, rates, states and outputs)
     * of the rice model.
     */
     @Override
    public HashMap<String, FWSimVariable<?>> createVariables() {
        // Arguments after the unit are a lower bound, an upper bound and the default, with null
        // for none; this variable is the only one bounded on both sides.
        addVariable(createSimVariable("cLAT", "Latitude", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree", -90d, 90d, 0d, this));
        addVariable(createSimVariable("cTBD", "Base temperature for development (oC)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 8d, this));
        addVariable(createSimVariable("cTBLV", "Base temperature for juvenile leaf area growth (oC)\t! not calibrated by pheno_opt", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 8d, this));
        addVariable(createSimVariable("cTMD", "Maximum temperature for development (oC)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 42d, this));
        addVariable(createSimVariable("cTOD", "Optimum temperature for development (oC)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 30d, this));
        // cDVRJ and cDVRI share one default; cDVRP and cDVRR set faster rates for the later
        // phases.
        addVariable(createSimVariable("cDVRJ", "Development rate in juvenile phase (oCd-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_per_day", null, null, 0.0135417, this));
        addVariable(createSimVariable("cDVRI", "Development rate in photoperiod-sensitive phase (oCd-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_per_day", null, null, 0.0135417, this));
        addVariable(createSimVariable("cDVRP", "Development rate in panicle development (oCd-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_per_day", null, null, 0.0184211, this));
        addVariable(createSimVariable("cDVRR", "Development rate in reproductive phase (oCd-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_per_day", null, null,0.05, this));
        addVariable(createSimVariable("cMOPP", "Maximum optimum photoperiod (h)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/hour", null, null, 10d, this));
        addVariable(createSimVariable("cPPSE", "Photoperiod sensitivity (h-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/per_hour", null, null, 0d, this));
        addVariable(createSimVariable("cSHCKD", "Relation between seedling age and delay in phenological", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius _day_per_degree_Celsius_day", null, null, 0.4, this));

         // Stored as a double; process terminates when NCOLD is greater than this, so with the
         // default 3 a count of exactly 3 does not end the run.
         addVariable(createSimVariable("cCOLDMIN", "Lower air temperature treshhold for growth (oC)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 12d, this));
         addVariable(createSimVariable("cCOLDEAD", "Consecutive number of days below COLDMIN that crop dies (-)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 3d, this));
         // Registered with no lower bound, an upper bound of 0.0095 and a default of 0.0085.
         addVariable(createSimVariable("cRGRLMX", "Maximum relative growth rate of leaf area (oCd-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_per_day", null, 0.0095, 0.0085, this));

         addVariable(createSimVariable("cRGRLMN", "Minimum relative growth rate of leaf area (oCd-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_per_day", null, null, 0.004, this));
         addVariable(createSimVariable("cSHCKL", "Relation between seedling age and delay in leaf area development", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius _day_per_degree_Celsius_day", null, null, 0.25, this));

         // Declared CHAR but holds a whole word; processBiomass compares it with equals("TABLE").
         addVariable(createSimVariable("cSWISLA", "Switch to use SLA from calculated function or as provied table (FUNCTION = Give function parameters  ASLA, BSLA, CSLA, DSLA, SLAMAX and TABLE = Give SLA as a function of DVS in the table SLATB)", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "FUNCTION", this));
         addVariable(createSimVariable("cSLA", "Specific leaf area as function of development stage, ASLA, BSLA, CSLA, DSLA, and SLAMAX", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/hectares_per_kilogram", null, null, 0.02, this));
         addVariable(createSimVariable("cASLA", "Parameter A of SLA", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 2.4e-3, this));
         addVariable(createSimVariable("cBSLA", "Parameter B of SLA", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 2.5e-3, this));
         addVariable(createSimVariable("cCSLA", "Parameter C of SLA", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, -4.5d, this));
         addVariable(createSimVariable("cDSLA", "Parameter D of SLA", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1.4e-1, this));
         addVariable(createSimVariable("cSLAMAX", "maximum value of SLA (ha/kg)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/hectares_per_kilogram", null, null, 4.5e-3, this));

         addVariable(createSimVariable("cRGRMAX", "RGRMAX as function of TMIN", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, this));
         addVariable(createSimVariable("cRGRMX", "RGRMX parameter for RGRMAX", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1.6e-1, this));
         addVariable(createSimVariable("cRGRA", "RGRA parameter for RGRMAX", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1.24e1, this));
         addVariable(createSimVariable("cRGRB", "RGRB parameter for RGRMAX", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, -7.3e-1, this));

         // Two points: SLA 0.00333 at DVS 0 and 0.00177 at DVS 2.1.
         addVariable(createSimVariable("cSLATableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 2.1d}, this));
         addVariable(createSimVariable("cSLATableSLA", " - y value Table of specific leaf area (ha kg-1)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/hectares_per_kilogram", null, null, new Double[]{3.33e-3, 1.77e-3}, this));
         addVariable(createSimVariable("cSSGATableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0.9d, 2.1d, 2.5d}, this));
         // Green stem area stays at 0.0003 up to DVS 0.9 and is 0 from DVS 2.1, so SAI vanishes
         // late in the season.
         addVariable(createSimVariable("cSSGATableSSGA", " - y value Table of specific green stem area (ha kg-1)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/hectares_per_kilogram", null, null,  new Double[]{3.e-4, 3.e-4, 0d, 0d}, this));
         addVariable(createSimVariable("cFRPAR", "Fraction of sunlight energy that is photosynthetically active", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.5, this));

         addVariable(createSimVariable("cSCP", "Scattering coefficient of leaves for PAR (-)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.2, this));
         // Both CO2 defaults are 340, which makes CO2EFF exactly 1.
         addVariable(createSimVariable("cCO2REF", "Reference level of atmospheric CO2 (ppm) ! don't touch this parameter", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/micromole_per_mole", null, null, 340d, this));
         addVariable(createSimVariable("cCO2", "Ambient CO2 concentration (ppm), as input", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/micromole_per_mole", null, null, 340d, this));

         addVariable(createSimVariable("cKDFTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0.65d, 1d, 2.5d}, this));
         // Leaf extinction rises from 0.4 up to DVS 0.65 to 0.6 from DVS 1.
         addVariable(createSimVariable("cKDFTableCoefficient", " - y value Table of light extinction coefficient for leaves", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0.4, 0.4, 0.6, 0.6}, this));
         addVariable(createSimVariable("cKNFTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 2.5d}, this));
         addVariable(createSimVariable("cKNFTableCoefficient", " - y value Table of Extinction coefficient of N profile in the canopy", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0.40, 0.40}, this));
         addVariable(createSimVariable("cEFFTableTemperature", " - x value Table of temperature", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, new Double[]{0d, 10d, 40d, 100d}, this));
         // EFF is 0.54 up to 10 °C, 0.36 at 40 °C and 0 at 100 °C, before the CO2 factor.
         addVariable(createSimVariable("cEFFTableFactorCoefficient", " - y value Table of light use efficiency coefficient as a function of temperature", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0.54, 0.54, 0.36, 0d}, this));

         addVariable(createSimVariable("cREDFTTableTemperature", " - x value Table of Temperature", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, new Double[]{-10d, 10d, 20d, 37d, 43d, 99d}, this));
         // REDFT is 0 below 10 °C, 1 from 20 to 37 °C and 0 from 43 °C on.
         addVariable(createSimVariable("cREDFTTableFactor", " - y value Table of factor considering the effect of temperature on maximum assimilation rate AMAX", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0d, 1d, 1d, 0d, 0d}, this));

         addVariable(createSimVariable("cNFLVTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0.16, 0.33, 0.65, 0.79, 1d, 1.46, 2.02, 2.5d}, this));
         // Nine DVS points with leaf N per area; the x array and the y array have the same length.
         addVariable(createSimVariable("cNFLVTableFraction", " - y value Table of N fraction in leaves per unit of leaf area as function of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, new Double[]{0.54, 0.54, 1.53, 1.22, 1.56, 1.29, 1.37, 0.83, 0.83}, this));

         addVariable(createSimVariable("cMAINLV", "Maintenance respiration coefficient of leaves", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram_per_day", null, null, 0.02, this));
         addVariable(createSimVariable("cMAINST", "Maintenance respiration coefficient of stems", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram_per_day", null, null, 0.015, this));
         addVariable(createSimVariable("cMAINSO", "Maintenance respiration coefficient of storage organs (panicles)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram_per_day", null, null, 0.003, this));
         addVariable(createSimVariable("cMAINRT", "Maintenance respiration coefficient of roots", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram_per_day", null, null, 0.01, this));
         // Reference temperature at which TEFF equals 1.
         addVariable(createSimVariable("cTREF", "Reference temperature (oC) (ORYZA2000)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 25d, this));

         addVariable(createSimVariable("cQ10", "Factor accounting for increase in maintenance respiration with a 10 oC rise in temperature", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 2d, this));
         addVariable(createSimVariable("cCRGLV", "Carbohydrate requirement for dry matter production of leaves", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 1.326, this));
         addVariable(createSimVariable("cCRGST", "Carbohydrate requirement for dry matter production of stems", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 1.326, this));

         // Panicles carry the highest growth requirement, 1.462, against 1.326 for leaves, stems
         // and roots and 1.11 for reserves.
         addVariable(createSimVariable("cCRGSO", "Carbohydrate requirement for dry matter production of storage organs (panicles)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 1.462, this));
         addVariable(createSimVariable("cCRGRT", "Carbohydrate requirement for dry matter production of roots", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 1.326, this));
         addVariable(createSimVariable("cCRGSTR", "Carbohydrate requirement for dry matter production of stem reserves", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null,1.11, this));
         addVariable(createSimVariable("cLRSTR", "Fraction of allocated stem reserves that is available for growth", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.947, this));

         addVariable(createSimVariable("cFSTR", "Fraction of carbohydrates allocated to stems that is stored as reserves", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.2, this));
         addVariable(createSimVariable("cTCLSTR", "Time coefficient for loss of stem reserves (1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/per_day", null, null, 10d, this));
         // Spikelet and grain constants passed to SUBGRN4 without further use here.
         addVariable(createSimVariable("cSPGF", "Spikelet growth factor (no kg-1) ! value for IR72", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/number_per_kilogram", null, null, 64900d, this));
         addVariable(createSimVariable("cNSPM2X", "Maximum number of spikelets per m2 ! average from Cotonou experiment, varieties IR64, FARO 35 (ITA212), Kogoni 91-1", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/number_per_square_metre", null, null, null, this));
         addVariable(createSimVariable("cNSJA", "Juvenile spikelets per g-1 N at 14 days before heading. Range: 1000.-3000.", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 2000d, this));
         addVariable(createSimVariable("cWGRMX", "Maximum individual grain weight (kg grain-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_grain", null, null, 2.5e-5, this));

         // Integer switch passed to SUBGRN4 together with the observed count cNSP_OBS.
         addVariable(createSimVariable("cNSP_FRC", "Switch to simulate number of spikelet (NSP) (0 = Simulate NSP and 2 = force NSP to observed value)", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0, this));
         addVariable(createSimVariable("cNSP_OBS", "Observed number of spikelets per hectare", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 400e6, this));

         addVariable(createSimVariable("cGFRCP", "Grain Filling Ratio Complete / Partial (0 to 1).", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1d, this));
         addVariable(createSimVariable("cWGREC", "Weight GRain EConomic (kg grain-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_grain", null, null, 2e-05, this));

         addVariable(createSimVariable("cFSHTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0.43, 1d, 2.5d}, this));
         // FSH rises from 0.5 at DVS 0 to 1 at DVS 1, so roots get no new dry matter from
         // flowering on.
         addVariable(createSimVariable("cFSHTableFraction", " - y value Fraction total dry matter partitioned to the shoot", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0.5, 0.75, 1d, 1d}, this));
         addVariable(createSimVariable("cFLVTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0.5, 0.75, 1d, 1.2, 2.5d}, this));
         addVariable(createSimVariable("cFLVTableFraction", " - y value Total dry matter partitioned to the leaf", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0.6, 0.6, 0.3, 0d, 0d, 0d}, this));

         addVariable(createSimVariable("cFSTTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0.5, 0.75, 1d, 1.2, 2.5d}, this));
         addVariable(createSimVariable("cFSTTableFraction", " - y value Total dry matter partitioned to the stem", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0.4, 0.4, 0.7, 0.4, 0d, 0d}, this));
         addVariable(createSimVariable("cFSOTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0.5, 0.75, 1d, 1.2, 2.5d}, this));
         // At DVS 1 the defaults give FLV 0, FST 0.4 and FSO 0.6, which sum to 1; from DVS 1.2 all
         // shoot growth goes to panicles.
         addVariable(createSimVariable("cFSOTableFraction", " - y value Total dry matter partitioned to the panicles ", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0d, 0d, 0.6, 1d, 1d}, this));

         addVariable(createSimVariable("cDRLVTTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0.6, 1d, 1.6, 2.1, 2.5d}, this));
         // No leaf death before DVS 0.6; the coefficient rises to 0.05 per day by DVS 2.1.
         addVariable(createSimVariable("cDRLVTTableCoefficient", " - y value Leaf death coefficient (d-1)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/per_day", null, null, new Double[]{0d, 0d, 0.015, 0.025, 0.05, 0.05}, this));
         addVariable(createSimVariable("cFCLV", "Mass fraction carbon of leaves", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.419, this));

         addVariable(createSimVariable("cFCST", "Mass fraction carbon of stems", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.431, this));
         addVariable(createSimVariable("cFCSO", "Mass fraction carbon of storage organs (panicles)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.487, this));
         addVariable(createSimVariable("cFCRT", "Mass fraction carbon of roots", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.431, this));
         addVariable(createSimVariable("cFCSTR", "Mass fraction carbon of stem reserves", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.444, this));

         // Root depth limits in metres, without and with drought.
         addVariable(createSimVariable("cZRTMCW", "Maximum depth of roots if no drought stress (m)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, 0.25, this));
         addVariable(createSimVariable("cZRTMCD", "Maximum depth of roots if drought (m)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, 0.4, this));
         addVariable(createSimVariable("cULLS", "Upper limit leaf rolling (kPa)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 74.13, this));
         addVariable(createSimVariable("cLLLS", "Lower limit leaf rolling (kPa)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 794.33, this));
         addVariable(createSimVariable("cULDL", "Upper limit death of leaves (kPa)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 630.95, this));
         addVariable(createSimVariable("cLLDL", "Lower limit death of leaves (kPa)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 1584.89, this));
         addVariable(createSimVariable("cULLE", "Upper limit leaf expansion (kPa) !PVO20131104: oryza2000 book", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 50d, this));
         addVariable(createSimVariable("cLLLE", "Lower limit leaf expansion (kPa)  !PVO20131104: oryza2000 book", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 260d, this));
         addVariable(createSimVariable("cULRT", "Upper limit relative transpiration reduction (kPa)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 74.13, this));
         addVariable(createSimVariable("cLLRT", "Lower limit relative transpiration reduction (kPa)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 1584.89, this));

         addVariable(createSimVariable("cSWIRTR", "Switch to use function that built in ORYZA for the reduction in relative transpiration (DATA = use data and FUNCTIONS = use function)", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "DATA", this));
         addVariable(createSimVariable("cTRANSC", "potential transpiration rate at a soil water content halfway wilting point and field capacity", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milimetre_per_day", null, null, 6d, this));
         addVariable(createSimVariable("cEDPTFTTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d}, this));
         addVariable(createSimVariable("cEDPTFTTableCoefficient", " - y value Root activitiy coefficient", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0.15d}, this));

         addVariable(createSimVariable("cNMAXUP", "Maximum daily N uptake (kg N ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_per_day", null, null, 8d, this));
         addVariable(createSimVariable("cRFNLV", "Residual N fraction of leaves (kg N kg-1 leaves)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.004, this));
         addVariable(createSimVariable("cFNTRT", "Fraction N translocation from roots (additonal) fraction of total N translocation from stems and leaves (-)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.15, this));
         addVariable(createSimVariable("cRFNST", "Residual N fraction of stems (kg N kg-1 stems)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.0015, this));
         addVariable(createSimVariable("cTCNTRF", "Time coefficient for N translocation to grains (d)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/day", null, null, 10d, this));

         addVariable(createSimVariable("cNFLVI", "Initial leaf N fraction (on area basis: g N m-2 leaf)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.5d, this));
         addVariable(createSimVariable("cFNLVI", "Initial leaf N fraction (on weight basis: kg N kg-1 leaf)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.025, this));
         addVariable(createSimVariable("cNMAXSO", "Maximum N concentration in storage organs (kg N kg-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.0175, this));

         addVariable(createSimVariable("cNMINSOTTableAmountN", " - x value Table of the amount N in the crop till flowering", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, new Double[]{ 0d, 50d, 150d, 250d, 400d, 1000d }, this));
         addVariable(createSimVariable("cNMINSOTTableMinNSO", " - y value Minimum N concentration in storage organs", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, new Double[]{ 0.0060, 0.0008, 0.0125, 0.0150, 0.0170, 0.0170}, this));
         addVariable(createSimVariable("cNMAXLTTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{ 0d, 0.4, 0.75, 1d, 2d, 2.5d }, this));
         addVariable(createSimVariable("cNMAXLTTableFraction", " - y value Maximum leaf N fraction on weight basis", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, new Double[]{ 0.053, 0.053, 0.040, 0.028, 0.022, 0.015}, this));
         addVariable(createSimVariable("cNMINLTTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{ 0d, 1d, 2.1, 2.5d }, this));
         addVariable(createSimVariable("cNMINLTTableFraction", " - y value Minimum leaf N fraction on weight basis", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, new Double[]{ 0.025, 0.012, 0.007, 0.007}, this));
         addVariable(createSimVariable("cNSLLVTTableNStressLevel", " - x value Table of N stress level", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{ 0d, 1.1, 1.5, 2d, 2.5d}, this));
         addVariable(createSimVariable("cNSLLVTTableFactor", " - y value Effect of N stress on leaf death rate", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{ 1.0, 1.0, 1.4, 1.5, 1.5}, this));

         addVariable(createSimVariable("cSCODE", "Name of soil data file (PADDY)", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "PADDY", this));
         addVariable(createSimVariable("cWL0MX", "Bund height (mm)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milimetre", null, null, 250d, this));
         // Bounded above by 10; the default fills all ten layers.
         addVariable(createSimVariable("cNL", "Number of soil layers (maximum is 10) (-)", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, 10d, 10, this));
         // No default; any run through initPaddy needs this filled with cNL thicknesses.
         addVariable(createSimVariable("cTKL", "Thickness of each soil layer (m)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, null, this));
         addVariable(createSimVariable("cZRTMS", "Maximum rooting depth in the soil (m)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, 1d, this));

         addVariable(createSimVariable("cSWITPD", "Switch to consider ( 0= Non puddled  and  1 = pubbled)", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0, this));
         addVariable(createSimVariable("cNLPUD", "Number of puddled soil layers, including the plow sole", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 3, this));
         addVariable(createSimVariable("cWCSTRP", "Saturated volumetric water content of ripened (previously puddled)  soil (m3 m-3), for each soil layer", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
         addVariable(createSimVariable("cPFCR", "Soil water tension of puddled soil layer at which cracks reach break through the plow sole (pF)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 6d, this));
         addVariable(createSimVariable("cSWITGW", "Switch of groundwater mode (0 = Deep groundwater, 1 = groundwater from supplied data and 2 = Calculated ground water)", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0, this));
         // Calendar day keys bounded to 1..365; a single point gives a constant 100 cm.
         addVariable(createSimVariable("cZWTableCalendarDay", " - x value Table of calendar day", DATA_TYPE.INTARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/day", 1, 365, new Integer[]{1}, this));
         addVariable(createSimVariable("cZWTableValue", " - y value Table of groundwater table depth", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/centimetre", null, null, new Double[]{100d}, this));

         addVariable(createSimVariable("cZWTBI", "Initial groundwater table depth (cm)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/centimetre", null, null, 1000d, this));
         addVariable(createSimVariable("cMINGW", "Minimum groundwater table depth (cm)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/centimetre", null, null, 20d, this));
         addVariable(createSimVariable("cMAXGW", "Maximum groundwater table depth (cm)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/centimetre", null, null, 1000d, this));
         addVariable(createSimVariable("cZWA", "Receding rate of groundwater with no recharge (cm d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/centimetre_per_day", null, null, 1d, this));
         addVariable(createSimVariable("cZWB", "Sensitivity factor of groundwater recharge (-)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.5, this));

         // Integer switch passed to PADDY; the registered default 0 selects the table by water
         // table depth.
         addVariable(createSimVariable("cSWITVP", "Switch to consider the percolation (SWITVP can not be 1 (CALCULATE) for nonpuddled soil, -1 = fixed percolation rate, 0 = percolation as function of groundwater depth , 1 = calculation percolation, and 2 = fixed percolation rate as function of time)", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0, this));
         addVariable(createSimVariable("cFIXPERC", "Fixed percolation rate when SWITVP = -1", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milimetre_per_day", null, null, 10000d, this));
         addVariable(createSimVariable("cPERTableWaterTableDepth", " - x value Table of water table depth", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/centimetre", null, null, new Double[]{0.0, 200.0}, this));
         // A flat 3 mm/d over 0 to 200 cm water table depth.
         addVariable(createSimVariable("cPERTableRate", " - y value Supply tale of percolation rate when SWITVP = 0", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milimetre_per_day", null, null, new Double[]{3.0, 3.0}, this));
         addVariable(createSimVariable("cPTABLETableCalendarDay", " - x value Table of calendar day", DATA_TYPE.INTARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/day", null, null, new Integer[]{1, 50, 100, 366}, this));
         // 1 mm/d up to day 50 and 20 mm/d from day 100.
         addVariable(createSimVariable("cPTABLETableRate", " - y value Table of given percolation rate when SWITVP = 2", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milimetre_per_day", null, null, new Double[]{1.0, 1.0, 20.0, 20.0}, this));

         // An int like cSWITPF, because the field is read as Integer. The values are 0, 1 and 2:
         // 1 uses the van Genuchten arrays, 2 uses cPN.
         addVariable(createSimVariable("cSWITKH", "Switch for consideration of soil conductivity (0 = nodata, 1 = van Genuchten, 2 = power function used)", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1, this));
         // Integer switch; initPaddy handles 0 and 1, and paddyUpdateStates computes suction only
         // for 1.
         addVariable(createSimVariable("cSWITPF", "Switch for considration of water retention (0 = no data, 1 =van Genuchten, When DATA, data have to be supplied for saturation, field capacity, wilting point and at air dryness", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1, this));

        //Soil hydraulic data
         addVariable(createSimVariable("cKST", "Saturated hydraulic conductivity, for each soil layer ", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/centimetre_per_day", null, null, null, this));
         // No default. The soil arrays from cKST to cWCAD must be supplied when the PADDY balance
         // runs, because initPaddy clones or indexes them.
         addVariable(createSimVariable("cWCST", "Saturated volumetric water content, for each soil layer  ", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
         addVariable(createSimVariable("cVGA", "Van Genuchten parameters, for each soil layer, a parameter (cm-1)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/per_centimetre", null, null, null, this));
         addVariable(createSimVariable("cVGL", "Van Genuchten parameters, for each soil layer, l parameter (-)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, this));
         addVariable(createSimVariable("cVGN", "Van Genuchten parameters, for each soil layer, n parameter (-)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, this));
         addVariable(createSimVariable("cVGR", "Van Genuchten parameters, for each soil layer, residual water content (-)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, this));
         // Power function parameters passed to PADDY with cSWITKH.
         addVariable(createSimVariable("cPN", "Power function parameters, for each soil layer (-)  (needed if SWITKH = 2):", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, this));
         // Field capacity, wilting point and air dryness arrays are copied only when cSWITPF is 0.
         addVariable(createSimVariable("cWCFC", "Volumetric water content at field capacity, for each soil layer  (m3 m-3)(needed if SWITPF = 0)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
         addVariable(createSimVariable("cWCWP", "Volumetric water content at wilting point, for each soil layer  (m3 m-3)(needed if SWITPF = 0)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
         addVariable(createSimVariable("cWCAD", "Volumetric water content at air dryness, for each soil layer  (m3 m-3)(needed if SWITPF = 0)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));

         // No default; initPaddy writes its value into WL0.
         addVariable(createSimVariable("cWL0I", "Initial ponded water depth at start of simulation", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milimetre", null, null, null, this));
         addVariable(createSimVariable("cWCLI", "Initial volumetric water content at the start of simulation, for each soil layer (m3 m-3):  USE ALWAYS FIELD CAPACITY, OR 0.5 TIMES WCST", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
         addVariable(createSimVariable("cRIWCLI", "Re-initialize switch for the WCLI, RIWCLI = NO, RIWCLI = YES", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "YES", this));
         // Ten layers keyed 1 to 10.
         addVariable(createSimVariable("cWCLINTTableSoilLayer", " - x value Table of soil layer", DATA_TYPE.INTARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Integer[]{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, this));
         addVariable(createSimVariable("cWCLINTTableWaterContent", " - y value Water content for interpotation between soil layers which no observations were made", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, new Double[]{ 1.00, 2.00, 3.00, 4.00, 5.00, 6.00, 7.00, 8.00, 9.00, 10.00}, this));
         addVariable(createSimVariable("cRICETYPE", "Lowland rice or aerobic (upland)", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "LOWLAND", this));
        //Model control
         addVariable(createSimVariable("cRUNMODE", "Mode of running ORYZA either EXPERIMENT- particular experiment or EXPLORATION - ORYZA used for exploraton", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "EXPLORATION", this));
         // The default POTENTIAL skips WSTRESS, so the crop grows without water stress.
         addVariable(createSimVariable("cPRODENV", "Water production situation setting (either POTENTIAL - Potential production or WATER BALANCE - production may be water-limited", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "POTENTIAL", this));
         // The empty default skips initPaddy, the daily PADDY call and paddyUpdateStates.
         addVariable(createSimVariable("cWATBAL", "Choice of water balance, this only used when PRODENV = WATER BALANCE, either PADDY - paddy water balacen for lowland soils, SAHEL - Sahel water balance for freely draining upland soils, and SAWAH - Sawah water balance for lowland or upland soils", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one",  null, null,  "" , this));
         addVariable(createSimVariable("cNITROENV", "Nitrogen production situation setting: either POTENTIAL: - Potential production or NITROGEN BALANCE - Production may be nitrogen-limited", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "POTENTIAL", this));
         // Default method passed to ET2.
         addVariable(createSimVariable("cETMOD", "Method for evapotranspiraton calculation, either PENMAN - Penman-based (Van Kraalingen & Stol,1996), PRIESTLEY TAYLOR: - Priestleu-Taylor, and MAKKINK - Makkink (van Kraalingen and Stol, 1996)", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null,"PENMAN", this));
         // Start day, used only for reading ZWFun; the finish time has no reader in this class.
         addVariable(createSimVariable("cSTTIME", "Start time  (day number)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1d, this));
         addVariable(createSimVariable("cFINTIM", "Finish time (days after start)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1000d, this));
         // Time step in days; init copies it into DELT.
         addVariable(createSimVariable("cDELT", "Time step   (day)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1d, this));

        //Model parameters
         addVariable(createSimVariable("cWTRDIR", "Directory of weather data", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "", this));
         addVariable(createSimVariable("cCNTR", "Country code", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "SENRHX", this));
         addVariable(createSimVariable("cISTN", "Station code", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 5d, this));
         // Angstrom coefficients for ET2.
         addVariable(createSimVariable("cANGA", "Angstrom A parameter", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.29, this));
         addVariable(createSimVariable("cANGB", "Angstrom B parameter", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.45, this));
         // Two points with zero correction give a TCOR of 0 on every day.
         addVariable(createSimVariable("cTMCTableDayOfYear", " x value Table of day of year", DATA_TYPE.INTARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Integer[]{0,366}, this));

         addVariable(createSimVariable("cTMCTableValue", " y value Table for temperature increase for climate change stuides", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0.0,0.0}, this));
         addVariable(createSimVariable("cFAOF", "MultipL. factor for potential evapotranspiration (FAO)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1d, this));
         // Default 0 leaves the seed-bed temperature uncorrected.
         addVariable(createSimVariable("cTMPSB", "Temperature increase in seed-bed due to cover, Zero when no cover over seed-bed, 9.5 with seed-bed", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0d, this));
         // The default is not the string 1, so VP is read from iVP.
         addVariable(createSimVariable("cRHX100", "Switch to consider the vapor pressure (0 = take VP from weather file, 1 = set RH = 100% at TMIN from this calculate VP)", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0, this));

         // Default TRANSPLANT: the crop passes through the seed-bed stage 2.
         addVariable(createSimVariable("cESTAB", "Method of plant establishment either TRANSPLANT or DIRECT-SEED", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "TRANSPLANT", this));
         // Emergence day and year compared with the current date in process.
         addVariable(createSimVariable("cEMD", "Day of emergence (either direct or in seed-bed)", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0, this));
         addVariable(createSimVariable("cEMYR", "Year of emergence", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 2006, this));
         // Default 21: the seed-bed lasts until sDAE reaches 21.
         addVariable(createSimVariable("cSBDUR", "Seed-bed duration (days between emerging and transplanting)", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/day", null, null, 21, this));
         // Defaults 2 plants per hill and 25 hills against 1000 seed-bed plants give PLTR = 50 /
         // 1000 = 0.05.
         addVariable(createSimVariable("cNPLH", "Number of plants per hill", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 2.0, this));
         addVariable(createSimVariable("cNH", "Number of hills", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 25.0, this));
         addVariable(createSimVariable("cNPLSB", "Number of plants in seed-bed (???)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1000.0, this));
         addVariable(createSimVariable("cNPLDS", "Number of plants/m2 direct-seeded", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 200.0, this));
         // Default 0.0001 gives a starting LAI of 0.1 for transplanting (times 1000) or 0.02 for
         // direct seeding (times 200).
         addVariable(createSimVariable("cLAPE", "Initial leaf area per plant (data at emergence, for either direct-seeding or seed-bed)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.0001, this));

         // Starting development stage and organ weights; roots and panicles start at 0.
         addVariable(createSimVariable("cDVSI", "Initial development stage  (data at emergence, for either direct-seeding or seed-bed)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.0, this));
         addVariable(createSimVariable("cWLVGI", "Initial leaf weight  (data at emergence, for either direct-seeding or seed-bed)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, 0.01, this));
         addVariable(createSimVariable("cWSTI", "Initial stem weight  (data at emergence, for either direct-seeding or seed-bed)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, 0.01, this));
         addVariable(createSimVariable("cWRTI", "Initial root weight  (data at emergence, for either direct-seeding or seed-bed)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, 0.0, this));
         addVariable(createSimVariable("cWSOI", "Initial weight storage organs  (data at emergence, for either direct-seeding or seed-bed)",  DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, 0.0, this));

         // Starting root depth and the depth set at transplanting, in metres.
         addVariable(createSimVariable("cZRTI", "Initial root depth (m)  (data at emergence, for either direct-seeding or seed-bed)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, 0.0001, this));
         addVariable(createSimVariable("cZRTTR", "Root depth at transplanting (m) (Re-initialization at transplanting)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, 0.05, this));
         // Stored as a double; process checks only 0.0 and 1.0.
         addVariable(createSimVariable("cSWITIR", "Switch for considering the irrigation modes (0 = No irrigation, rainfed, 1  = Irrigation supplied as input data, 2 = Irrigation at minimum standing soil water depth, 3 = Irrigation at minimum soil water potential, = irrigation at minimul soil water content, and 5 = Irrigation at x days after disappeared standing water)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.0, this));

         addVariable(createSimVariable("cRIRRITTableDOY", " - x value Table of day of year", DATA_TYPE.INTARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Integer[]{0}, this));
         addVariable(createSimVariable("cRIRRITTableIrrigationAmount", " - y value Table of supply amount of irrigation", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milimetre", null, null, new Double[]{50.0}, this));
         // Amount applied whenever cSWITIR is neither 0 nor 1.
         addVariable(createSimVariable("cIRRI", "Supply amount of irrigation as Irrigation gift (mm) when SWITIR = 2-5", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milimetre", null, null, 75.0, this));
         addVariable(createSimVariable("cWL0MIN", "Provided minimum standing water depth (mm) below which irrigation water is applied when SWITIR = 2", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 10.0, this));
         addVariable(createSimVariable("cKPAMIN", "Minimum soil water potential (Kpa) if SWITIR = 3", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 50.0, this));
         addVariable(createSimVariable("cWCMIN", "Minimum soil water content (-) if SWITIR = 4", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.3, this));
         addVariable(createSimVariable("cSLMIN", "Soil layer for which KPAMIN or WCMIN applies (-) in case of SWITIR =3 or 4", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 4.0, this));
         addVariable(createSimVariable("cWL0DAY", "Number of days after disappearence of standing water at which irrigation water is applied (-) INTEGER!!", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.0, this));
        //	SOIL INITIALISATION N
         addVariable(createSimVariable("cSOILSP", "Indigenous soil N-supply rate (kg N/ha/d) (0.8)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_per_day", null, null, 0.8, this));
         addVariable(createSimVariable("cFERTILTableDayAfterSowing", " - x value Table of day after sowing",  DATA_TYPE.INTARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Integer[]{ 0, 1, 11, 12, 13, 29, 30, 31, 66, 67, 68, 94, 95, 96, 366 }, this));
         addVariable(createSimVariable("cFERTILTableFertilizer", " - y value Table of fertilizer rate in the seed-bed",  DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",  null, null, new Double[]{ 0.0, 0.0, 0.0, 60.0, 0.0, 0.0, 60.0, 0.0, 0.0, 60.0, 0.0, 0.0, 45.0, 0.0, 0.0 }, this));
         addVariable(createSimVariable("cRECNITTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{ 0.0, 0.2, 0.4, 0.8, 1.0, 2.5 }, this));
         addVariable(createSimVariable("cRECNITTableFraction", " - y value Table of recovery fraction of nitrogen in the soil", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{ 0.30,  0.35, 0.50, 0.75, 0.75, 0.75 }, this));
        //	Observed transplanting, panicle initiation, flowering and maturity dates
         addVariable(createSimVariable("cIDOYTR", "Day of transplanting (give 0 if direct-seeded)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 16.0, this));
         addVariable(createSimVariable("cIYRTR", "Year of transplanting (give 0 if direct-seeded)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1992.0, this));
         addVariable(createSimVariable("cIDOYPI", "Day of panicle initiation (give -99 if not observed)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 58.0, this));
         addVariable(createSimVariable("cIYRPI", "Year of panicle initiation (give -99 if not observed)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1992.0, this));
         addVariable(createSimVariable("cIDOYFL", "Day of flowering", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 83.0, this));
         addVariable(createSimVariable("cIYRFL", "Year of flowering", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1992.0, this));
         addVariable(createSimVariable("cIDOYM", "Day of maturity", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 114.0, this));
         addVariable(createSimVariable("cIYRM", "Year of maturity", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1992.0, this));

         // -------------------------- Daily weather inputs
         addVariable(createSimVariable("iRDD", "Daily shortwave radiation (kJ m-2 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "kJ m-2 d-1", null, null, 0.0, this));
         // Weather inputs registered with defaults of 0.0; the framework fills them each day.
         addVariable(createSimVariable("iTMMN", "Daily minimum temperature (\u00b0C)                 ", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "°C", null, null, 0.0, this));
         addVariable(createSimVariable("iTMMX", "Daily maximum temperature (\u00b0C)                 ", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "°C", null, null, 0.0, this));
         addVariable(createSimVariable("iVP", "Early morning vapour pressure (kPa)           ", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "kPa", null, null, 0.0, this));
         addVariable(createSimVariable("iWN", "Average wind speed (m s-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "m s-1", null, null, 0.0, this));
         addVariable(createSimVariable("iRAIN", "R4  Daily amount of rainfall (mm d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "mm d-1", null, null, 0.0, this));

         // -------------------------- Soil N and fertiliser
         //rate
         addVariable(createSimVariable("rRTNSOIL", "Daily change of soil available N for uptake", DATA_TYPE.DOUBLE,  CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null,  null , this));
         addVariable(createSimVariable("rRNFERTP", "Daily fertiliser added", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, this));
         //state
         addVariable(createSimVariable("sTNSOIL", "Soil available N for uptake", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null,  null, this));
         addVariable(createSimVariable("sNFERTP", "Cumulative fertiliser", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null , this));

         //========================= RATE ==================================================== RATE =========================
         addVariable(createSimVariable("rGLAI", "Daily increment in leaf area index", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "NA", null, null, 0.0, this));
         // PAR rates in MJ m-2 d-1 from SGPCDT.
         addVariable(createSimVariable("rDPARI", "Daily photosynthetically active radiation of canopy (MJ m-2 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "MJ m-2 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rPARI1", "Daily photosynthetically active radiation of canopy number 1 (MJ m-2 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "MJ m-2 d-1", null, null, 0.0, this));

         // Heat units from SUBDDN (development) and SUBDD (leaf growth).
         addVariable(createSimVariable("rHU", "Heat unit for old ORYZA2000 phenology subroutine (°C), HU is unitless in other calculation", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "°C", null, null, 0.0, this));
         addVariable(createSimVariable("rHULV", "Heat unit for leaf growth in old ORYZA2000 phenology subroutine (°Cday), HULV is unitless in other calculation", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "°C", null, null, 0.0, this));

         addVariable(createSimVariable("rTMAX", "Maximum daily temperature after correction", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "°C", null, null, 0.0, this));
         addVariable(createSimVariable("rTMIN", "Minimum daily temperature after correction", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "°C", null, null, 0.0, this));
         addVariable(createSimVariable("rDVR", "Development rate", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rRWLVG", "Growth rate of leaf (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rLLV", "Death rate of leaves caused by nitrogen and shaded", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rDLDR", "Death rate of leaves caused by drought (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rGST", "Growth rate of stem (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rRWSTR", "Growth rate of storage in stem (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rGSO", "Growth rate of storage organs (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null,0.0, this));
         addVariable(createSimVariable("rGRT", "Growth rate of root (kg ha-1 d-1) ", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rGGR", "Rate of increase in grain weight (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rGNGR", "Growth rate of number of grain (-)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rGNSP", "Growth rate of number of spikelet", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rRDAE", "Countter for days after emergence", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "1", null, null, 0.0, this));
         addVariable(createSimVariable("rRTNASS", "Daily net canopy carbon (g m-2 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "g m-2 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rTAV", "Daily mean of maximum and mininum temperature after correction (°C)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "°C", null, null, 0.0, this));
         // The only rate with a non-zero default; it sets the daily root deepening.
         addVariable(createSimVariable("rGZRT", "Growth rate of root depth ( m d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "m d-1", null, null, 0.01, this));

         addVariable(createSimVariable("rNSO", "Net N flow to storage organ (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rNLV", "Net N flow to leaf (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rNST", "Net N flow to stem ()", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rNLDLV", "Net N flow to dead leaf (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rNLVAN", "Net N flow to leaf before flowering (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rNSTAN", "Net N flow to stem before flowering (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rNALV", "Actual uptake to leaf (is minimum of availability and demand ) (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rNAST", "Actual uptake to stem(is minimum of availability and demand ) (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rNASO", "Actual uptake to storage organ (is minimum of availability and demand ) (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));

         //========================= STATE ==================================================== STATE =========================
         addVariable(createSimVariable("sLAI", "Leaf area index", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "NA", null, null, 0.0, this));
         // PAR totals in MJ m-2.
         addVariable(createSimVariable("sPARCUM", "Cumulative photosynthetically active radiation of canopy (MJ m-2)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "MJ m-2", null, null, 0.0, this));
         addVariable(createSimVariable("sPARCM1", "Cumulative photosynthetically active radiation of canopy number 1 (MJ m-2)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "MJ m-2", null, null, 0.0, this));

         // Phenology
         addVariable(createSimVariable("sTS", "Thermal sum for old ORYZA2000 phenology subroutine (°Cday)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "°C d", null, null, 0.0, this));
         // Heat sums; sTSLV is also passed to SUBLAI4.
         addVariable(createSimVariable("sTSLV", "Thermal sum for leaf growth in old ORYZA2000 phenology subroutine (°Cday)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "°C d", null, null, 0.0, this));

         addVariable(createSimVariable("sTMAXC", "Cumulative maximum daily temperature after correction", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "°C d", null, null, 0.0, this));
         addVariable(createSimVariable("sTMINC", "Cumulative minimum daily temperature after correction", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "°C d", null, null, 0.0, this));

         // Development stage; the run stops once it exceeds 2.
         addVariable(createSimVariable("sDVS", "Integrated/cumulated development rate or development stage", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "-", null, null, 0.0, this));
         addVariable(createSimVariable("sWLVG", "Dry weight of green leaves (kg ha-1) ", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sWLVD", "Dry weight of dead leave due to nitrogen, shaded, and drought (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sDLDRT", "Dry weight of dead leaves due to drought", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sWSTS", "Dry weight of stem (kg ha-1) ", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sWSTR", "Dry weight of storage stem (kg ha-1) ", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sWSO", "Dry weight of storage organs (kg ha-1)   ", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sWRT", "Dry weight of root (kg ha-1) ", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sWRR", "Dry weight of rough rice grain (kg ha-1) ", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sNGR", "Number of grain (-)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "-", null, null, 0.0, this));
         addVariable(createSimVariable("sNSP", "Number of spikelet (-)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "-", null, null, 0.0, this));

         // Day counter against which cSBDUR and the phase durations are measured.
         addVariable(createSimVariable("sDAE", "Days after emergence (d) ", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "d", null, null, 0.0, this));

         addVariable(createSimVariable("sTNASS", "Cumulative net canopy carbon (g m-2)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "g m-2", null, null, 0.0, this));

         addVariable(createSimVariable("sCTM", "Cumulative daily mean temperature after correction (°C)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "°C d", null, null, 0.0, this));

         // Growth module (root module) state
         addVariable(createSimVariable("sZRT", "Rooting depth (m)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "m", null, null, 0.0, this));

         // Growth module (N Uptake) state
         addVariable(createSimVariable("sANSO", "N amount in storage organ (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         // N states registered with defaults of 0.
         addVariable(createSimVariable("sANLV", "N amount in leaf (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sANST", "N amount in stem (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));

         addVariable(createSimVariable("sANLD", "N amount in dead leaf (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sANLVA", "N amount in leaf before flowering (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sANSTA", "N amount in stem before flowering (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));

         addVariable(createSimVariable("sNALVS", "Total N uptake from soil to leaf (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sNASTS", "Total N uptake from soil to stem (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sNASOS", "Total N uptake from soil to storage organ (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));


         //========================= OUTPUT ==================================================== OUTPUT =========================
         addVariable(createSimVariable("LAIMAX", "NA", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "NA", null, null, 0.0, this));
         // Outputs registered with defaults; WCLQT and MSKPA get their arrays in init.
         addVariable(createSimVariable("WL0", "NA", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "NA", null, null, 0.0, this));
         addVariable(createSimVariable("WCLQT", "NA", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.out, "NA", null, null, null, this));
         addVariable(createSimVariable("MSKPA", "NA", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.out, "NA", null, null, null, this));
         // Starts at 0, before emergence.
         addVariable(createSimVariable("CROPSTA", "NA", DATA_TYPE.INT, CONTENT_TYPE.out, "NA", null, null, 0, this));
         addVariable(createSimVariable("WST", "NA", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "NA", null, null, 0.0, this));
         addVariable(createSimVariable("WLV", "NA", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "NA", null, null, 0.0, this));
         addVariable(createSimVariable("WAG", "NA", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "NA", null, null, 0.0, this));
         addVariable(createSimVariable("WAGT", "NA", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "NA", null, null, 0.0, this));
         addVariable(createSimVariable("TDRW", "NA", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "NA", null, null, 0.0, this));

         // Leaf N per area, refreshed from NFLVFun each day.
         addVariable(createSimVariable("NFLV", "leaf N fraction (on area basis: g N m-2 leaf)", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
         addVariable(createSimVariable("DTGA", "daily total gross assimilation rate", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0.0, this));

         // Starts false; the class only ever sets it to true.
         addVariable(createSimVariable("TERMNL", "Flag that indicates that the simulation terminated", DATA_TYPE.BOOLEAN, CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/one",
                 null, null, false, this));

        // Returns the map that the addVariable calls above filled.
        return iFieldMap;
    }
	

	
	/**
	 * Binds the component to the framework's field, input and variable maps; clone uses it.
	 */
	public Oryza(String aName, HashMap<String, FWSimVariable<?>> aFieldMap,
			HashMap<String, String> aInputMap,
			Element aSimComponentElement, FWSimVarMap aVarMap,
			int aOrderNumber)
	{
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap,
				aOrderNumber);
	}
	
	
	
	
	/**
	 * Derives the per-layer soil water quantities for the PADDY balance from the soil switches and
	 * arrays. Called at the end of init, after the lookup tables exist, because it reads ZWFun.
	 * Every per-layer array is first reset to a fresh zero array of length cNL.
	 */
	protected void initPaddy() {
	
		// Start from flags off and no groundwater; the switches below may turn them on.
		this.CRACKS=false;
        this.PUDDLD=false;
        this.GRWAT=false;
        this.ZW=0.d;
        // One zero template, cloned below so that each array is a separate object and writing one
        // layer value does not change another array.
        Double[] zeroArray = new Double[cNL.getValue()]; 
        for (int i = 0; i < cNL.getValue(); i++) {
        	zeroArray[i] = 0d;
        }
        this.WCSTRP = zeroArray.clone();
        this.KSAT = zeroArray.clone();
        this.WCAD = zeroArray.clone();
        this.WCFC = zeroArray.clone();
        this.WCWP = zeroArray.clone();
        this.WCAAD = zeroArray.clone();
        this.WL = zeroArray.clone();
        this.WCL = zeroArray.clone();
        this.WLAD = zeroArray.clone();
        this.WLFC = zeroArray.clone();
        this.WLST = zeroArray.clone();
        this.TKL = zeroArray.clone();
        this.ZL = zeroArray.clone();
        this.WLLOW = zeroArray.clone();
        this.VL = zeroArray.clone();
        this.TOTPOR = zeroArray.clone();

		// Only the values 1 and 0 are handled; any other cSWITPD leaves PUDDLD false.
		if(this.cSWITPD.getValue() == 1)
    	{
    		this.PUDDLD=true;
    	}	
    	else if(this.cSWITPD.getValue() == 0)
    	{
    		this.PUDDLD=false;
    	}
               
        // Switches 1 and 2 both turn groundwater on; any other value leaves it off.
        if(this.cSWITGW.getValue() == 1 || this.cSWITGW.getValue() == 2)
        {
        	this.GRWAT=true;
        }
        else if(this.cSWITGW.getValue() == 0)
        {
        	this.GRWAT=false;
        }
        
        // The working WCST is a copy, so later per-layer changes do not reach the registered
        // constant.
        this.WCST = this.cWCST.getValue().clone();
        
        // water retention values taken directly from the input
        if(this.cSWITPF.getValue() == 0) {
        	// Retention data taken as given; each array is copied and WCAAD mirrors WCAD.
        	this.WCAD=this.cWCAD.getValue().clone();
        	this.WCFC=this.cWCFC.getValue().clone();
        	this.WCWP=this.cWCWP.getValue().clone();
         	 
        	 for(int I=0;I < this.cNL.getValue() ;I++)
        		 this.WCAAD[I] = this.WCAD[I];
         }
         
         // unsupported switch values: no action taken
         if(this.cSWITVP.getValue() != -1 && this.cSWITVP.getValue() != 0)
        	 ;

         if(this.cSWITKH.getValue() != 0 && this.cSWITKH.getValue() != 1 && this.cSWITKH.getValue() != 2)
        	 ;

         if(this.cSWITKH.getValue() != 1)
        	 ;

         if(this.GRWAT && this.cSWITGW.getValue() != 1)
        	 ;

         // Puddled soil uses its own saturated content; the loop below otherwise makes WCSTRP
         // equal to WCST per layer.
         if(this.PUDDLD)
        	 this.WCSTRP = this.cWCSTRP.getValue().clone();
         
         int I;
         // KSAT copies cKST element by element for the first cNL layers.
         for(I = 0; I < this.cNL.getValue(); I++)
         {
        	 this.KSAT[I] = this.cKST.getValue()[I];
        	 if(!this.PUDDLD)
        		 this.WCSTRP[I] = this.WCST[I];
         }
         
         // water retention values from the van Genuchten parameters at field capacity, wilting point and air dryness
         if(this.cSWITPF.getValue() == 1)
         {
        	 // Suctions of 100, 16000 and 1E07 cm are the pF values 2, about 4.2 and 7 (log10 of
        	 // each), the same anchor points the linear pF interpolation below uses for field
        	 // capacity, wilting point and air dryness.
        	 for(I = 0; I < this.cNL.getValue(); I++)
        	 {
        		 this.WCFC[I] = OryzaFunctions.SUWCMS2Water(I, this.WCST[I], 100.0d, this.cVGA.getValue(),
        				 this.cVGL.getValue(), this.cVGN.getValue(), this.cVGR.getValue(),
        				 this.cKST.getValue(), this.WCSTRP);
        		 this.WCWP[I] = OryzaFunctions.SUWCMS2Water(I, this.WCST[I], 16000.0d, this.cVGA.getValue(),
        				 this.cVGL.getValue(), this.cVGN.getValue(), this.cVGR.getValue(),
        				 this.cKST.getValue(), this.WCSTRP);
        		 this.WCAD[I] = OryzaFunctions.SUWCMS2Water(I, this.WCST[I], 1E07, this.cVGA.getValue(),
        				 this.cVGL.getValue(), this.cVGN.getValue(), this.cVGR.getValue(),
        				 this.cKST.getValue(), this.WCSTRP);
        	 }
         }
         
         // initial water content outside [WCAD, WCST] with plow sole porosity above WCST: no correction applied
         for(I = 0; I < this.cNL.getValue(); I++)
         {
        	 if((this.cWCLI.getValue()[I] < this.WCAD[I] || this.cWCLI.getValue()[I] > this.WCST[I])
        			 && this.WCSTRP[I] > this.WCST[I])
        		 ;
         }
         
         // TKLT sums the thicknesses in metres; the water amounts use TKL in mm. For a layer of
         // 0.05 m with field capacity 0.4: TKL 50 mm and WLFC 20 mm.
         this.TKLT = 0.0d;
         for(I = 0; I < this.cNL.getValue(); I++)
         {
        	 this.TKLT += this.cTKL.getValue()[I];
        	 this.TKL[I] = 1000.0d * this.cTKL.getValue()[I];
        	 this.WLFC[I] = this.WCFC[I] * this.TKL[I];
        	 this.WLAD[I] = this.WCAD[I] * this.TKL[I];
        	 this.WLST[I] = this.WCST[I] * this.TKL[I];
        	 this.WL[I] = this.cWCLI.getValue()[I] * this.TKL[I];
         }
         
         if(this.PUDDLD)
         {
        	 // water content of layer NLPUD at pF = PFCR
        	 if(this.cSWITPF.getValue() == 1)
        	 {
        		 // NLPUD counts layers, so the plow sole is the zero-based index NLPUD-1. The
        		 // loop after this covers layers 0 to NLPUD-1 only.
        		 this.WCCR = OryzaFunctions.SUWCMS2Water(this.cNLPUD.getValue() - 1,
        				 this.WCST[this.cNLPUD.getValue() - 1], StrictMath.pow(10.0d, this.cPFCR.getValue()),
        				 this.cVGA.getValue(), this.cVGL.getValue(), this.cVGN.getValue(),
        				 this.cVGR.getValue(), this.cKST.getValue(), this.WCSTRP);
        	 }
        	 else if(this.cPFCR.getValue() <= 4.2d && this.cPFCR.getValue() >= 0.0d)
        	 {
        		 // Linear in pF between wilting point (pF 4.2) and field capacity (pF 2, since 4.2
        		 // - 2.2). With WCWP 0.2, WCFC 0.4 and PFCR 3.0: 0.2 + 0.2 / 2.2 * 1.2, about
        		 // 0.309.
        		 this.WCCR = this.WCWP[this.cNLPUD.getValue() - 1] + (this.WCFC[this.cNLPUD.getValue() - 1]
        				 - this.WCWP[this.cNLPUD.getValue() - 1]) / 2.2d * (4.2d - this.cPFCR.getValue());
        	 }
        	 else if(this.cPFCR.getValue() > 4.2d && this.cPFCR.getValue() <= 7.0d)
        	 {
        		 // Between air dryness (pF 7) and wilting point (pF 4.2); a PFCR outside 0..7
        		 // leaves WCCR unchanged.
        		 this.WCCR = this.WCAD[this.cNLPUD.getValue() - 1] + (this.WCWP[this.cNLPUD.getValue() - 1]
        				 - this.WCAD[this.cNLPUD.getValue() - 1]) / 2.8d * (7.0d - this.cPFCR.getValue());
        	 }
        	 
        	 // Only the puddled layers, and never more than cNL of them.
        	 for(I = 0; I < this.cNL.getValue() && I < this.cNLPUD.getValue(); I++)
        	 {
        		 this.WLST[I] = this.WCST[I] * this.TKL[I];
        		 double WLSTRP = this.WCSTRP[I] * this.TKL[I];
        		 this.WLLOW[I] = this.WL[I];
        		 // TOTPOR is the larger of the actual and the ripened saturated amount, per mm of
        		 // layer; VL is the full layer thickness in both branches.
        		 if(this.WL[I] >= WLSTRP)
        		 {
        			 this.VL[I] = this.TKL[I];
        			 this.TOTPOR[I] = this.WL[I] / this.TKL[I];
        			 this.WCL[I] = this.WL[I] / this.TKL[I];
        		 }
        		 else
        		 {
        			 this.VL[I] = this.TKL[I];
        			 this.TOTPOR[I] = WLSTRP / this.TKL[I];
        			 this.WCL[I] = this.WL[I] / this.TKL[I];
        		 }
        	 }
         }
         
         // depth of the top of each layer
         for(I = 0; I < this.cNL.getValue(); I++)
         {
        	 // ZL divides TKL (mm) by 10, so depths are in cm: three layers of 0.05 m give tops at
        	 // 0, 5 and 10 cm.
        	 if(I == 0)
        		 this.ZL[I] = 0.0d;
        	 else
        		 this.ZL[I] = this.ZL[I-1] + this.TKL[I-1] / 10.0d;
         }
         
         if(this.GRWAT)
         {
        	 // Switch 1 reads the table at the start day; switch 2 uses the fixed ZWTBI. ZWFun must already
        	 // be built, which init() does before calling this method.
        	 if(this.cSWITGW.getValue() == 1)
        		 this.ZW = this.ZWFun.apply(this.cSTTIME.getValue().intValue()).doubleValue();
        	 else
        		 this.ZW = this.cZWTBI.getValue();
        	 // The previous depth starts equal to the current one.
        	 this.ZWPREV = this.ZW;
         }
         
         // Ponded water starts at cWL0I.
         this.WL0.setValue(this.cWL0I.getValue(), this);
     	
     	I = 0;
     	double WCUMI = 0.0d;
     	// Sets WCL of every layer to cWCLI, so after this method each layer's WCL equals its
     	// starting input, puddled layers included.
     	for(; I < this.cNL.getValue();I++) 
     	{
     		this.WCL[I]=this.cWCLI.getValue()[I];
     		WCUMI += this.WL[I];
     	}
     	
     	double WCUM=WCUMI;
     	
	// Passed to every PADDY call.
	DSPW=1;	
}
	
	
	/**
	 * Must run before process: it copies the time step, builds every lookup function from its x/y
	 * pair, sizes the per-layer outputs, loads the starting states and derived totals, and
	 * prepares the PADDY soil when that balance is chosen.
	 */
	protected void init()
	{
		this.DELT = this.cDELT.getValue();
		// Each function pairs an x array with a y array of the same table.
		this.SLAFun = new TableDefinedFunction<Double, Double>(cSLATableDVS, cSLATableSLA);
		this.SSGAFun = new TableDefinedFunction<Double, Double>(cSSGATableDVS, cSSGATableSSGA);
		this.KDFFun = new TableDefinedFunction<Double, Double>(cKDFTableDVS, cKDFTableCoefficient);
		this.KNFFun = new TableDefinedFunction<Double, Double>(cKNFTableDVS, cKNFTableCoefficient);
		this.EFFFun = new TableDefinedFunction<Double, Double>(cEFFTableTemperature, cEFFTableFactorCoefficient);
		this.REDFTFun = new TableDefinedFunction<Double, Double>(cREDFTTableTemperature, cREDFTTableFactor);
		this.NFLVFun = new TableDefinedFunction<Double, Double>(cNFLVTableDVS, cNFLVTableFraction);
		this.FSHFun = new TableDefinedFunction<Double, Double>(cFSHTableDVS, cFSHTableFraction);
		this.FLVFun = new TableDefinedFunction<Double, Double>(cFLVTableDVS, cFLVTableFraction);
		this.FSTFun = new TableDefinedFunction<Double, Double>(cFSTTableDVS, cFSTTableFraction);
		this.FSOFun = new TableDefinedFunction<Double, Double>(cFSOTableDVS, cFSOTableFraction);
		this.DRLVFun = new TableDefinedFunction<Double, Double>(cDRLVTTableDVS, cDRLVTTableCoefficient);
		this.EDPTFFun = new TableDefinedFunction<Double, Double>(cEDPTFTTableDVS, cEDPTFTTableCoefficient);
		this.NMINSOFun = new TableDefinedFunction<Double, Double>(cNMINSOTTableAmountN, cNMINSOTTableMinNSO);
		this.NMAXLFun = new TableDefinedFunction<Double, Double>(cNMAXLTTableDVS, cNMAXLTTableFraction);
		this.NMINLFun = new TableDefinedFunction<Double, Double>(cNMINLTTableDVS, cNMINLTTableFraction);
		this.NSLLVFun = new TableDefinedFunction<Double, Double>(cNSLLVTTableNStressLevel, cNSLLVTTableFactor);
		this.ZWFun = new TableDefinedFunction<Integer, Double>(cZWTableCalendarDay, cZWTableValue);
		this.PERFun = new TableDefinedFunction<Double, Double>(cPERTableWaterTableDepth, cPERTableRate);
		this.PFun = new TableDefinedFunction<Integer, Double>(cPTABLETableCalendarDay, cPTABLETableRate);
		this.WCLINFun = new TableDefinedFunction<Integer, Double>(cWCLINTTableSoilLayer, cWCLINTTableWaterContent);
		this.TMCFun = new TableDefinedFunction<Integer, Double>(cTMCTableDayOfYear, cTMCTableValue);
		this.RIRRIFun = new TableDefinedFunction<Integer, Double>(cRIRRITTableDOY, cRIRRITTableIrrigationAmount);
		this.FERTILFun = new TableDefinedFunction<Integer, Double>(cFERTILTableDayAfterSowing, cFERTILTableFertilizer);
		this.RECNIFun = new TableDefinedFunction<Double, Double>(cRECNITTableDVS, cRECNITTableFraction);
		
		// Seeds all seven slots with the current minimum temperature so the seven-day mean is
		// defined from the first day.
		for(int i = 0 ; i < TMIN7_Array.length; i++){
			TMIN7_Array[i] = this.iTMMN.getValue();
		}
		
		// WCLQT and WCST start at 0.3 in every layer and MSKPA at 0; initPaddy replaces WCST when
		// it runs.
		Double[] zeroArray = new Double[cNL.getValue()]; 
		WCST = new Double[cNL.getValue()];
		this.WCLQT.setValue(new Double[cNL.getValue()], this);
		for (int i = 0; i < cNL.getValue(); i++) {
			zeroArray[i] = 0d; WCST[i]=0.3; this.WCLQT.getValue()[i]=0.3d;
		}
		this.MSKPA.setValue(zeroArray, this);
		
		
		// Starting states; sWLVD and sWSTR begin empty because only green leaf and structural stem
		// have starting values.
		this.NFLV.setValue(this.cNFLVI.getValue(), this);
		this.sDVS.setValue(this.cDVSI.getValue(), this);
		this.sZRT.setValue(this.cZRTI.getValue(), this);
		this.sWLVG.setValue(this.cWLVGI.getValue(), this);
		this.sWLVD.setValue(0d,this);
		this.sWSTS.setValue(this.cWSTI.getValue(), this);
		this.sWSTR.setValue(0d,this);
		this.sWSO.setValue(this.cWSOI.getValue(), this);
		this.sWRT.setValue(this.cWRTI.getValue(), this);
		// Derived totals from the starting states, so they are valid before the first integration.
		this.WST.setValue(this.sWSTS.getValue()+this.sWSTR.getValue(), this);
		this.WLV.setValue(this.sWLVG.getValue()+this.sWLVD.getValue(), this);
		this.WAG.setValue(this.sWLVG.getValue()+this.WST.getValue()+this.sWSO.getValue(), this);
		this.WAGT.setValue(this.WLV.getValue()+this.WST.getValue()+this.sWSO.getValue(), this);
		this.TDRW.setValue(this.WLV.getValue()+this.WST.getValue()+this.sWSO.getValue()+this.sWRT.getValue(), this);

		// No drought and no grain filling at the start.
		this.DROUT=false;
		this.GRAINS=false;

		// Last, because initPaddy needs ZWFun and the cNL-sized arrays built above.
		if(this.cWATBAL.getValue().equals("PADDY"))
			initPaddy();
		
	}

	

	/**
	 * Computes the day's crop rates from weather, water and N stress and the current states. It
	 * updates the carried fields along the way (TSTR, NCOLD, GCR, the SUBGRN4 and SUBLAI4 values)
	 * and may set TERMNL; the states themselves are integrated afterwards in process.
	 */
	protected void processBiomass() {
		
		// Running mean of the minimum temperature over the last seven days
		TMIN7_Array[IDOY % 7] = iTMMN.getValue();
		TMIN7 = 0.0;
		for (int i=0; i<TMIN7_Array.length; i++) {
			TMIN7 += TMIN7_Array[i] / 7.0;
		}

		//--- emergence or transplanting --------------------------------------*
		//----------------------------------------------------------------------*
		if (CROPSTA.getValue() == 1) {
			
			// Emergence day: the states go back to their starting values, which makes stage 1 a
			// clean restart even if earlier steps changed them.
			sDVS.setValue(cDVSI.getValue(), this);
			sWLVG.setValue(cWLVGI.getValue(), this);
			sWLVD.setValue(0.0, this);
			sWSTS.setValue(cWSTI.getValue(), this);
			sWSTR.setValue(0.0, this);
			WST.setValue(sWSTS.getValue() + sWSTR.getValue(), this);
			sWSO.setValue(cWSOI.getValue(), this);
			sWRT.setValue(cWRTI.getValue(), this);
			sZRT.setValue(cZRTI.getValue(), this);
	
			// Starting LAI = leaf area per plant times the plant count of the chosen method; with
			// any other cESTAB value sLAI is left unchanged.
			if (cESTAB.getValue().equals("TRANSPLANT")) {
				sLAI.setValue(cLAPE.getValue() * cNPLSB.getValue(), this);
			}
			if (cESTAB.getValue().equals("DIRECT-SEED")) {
				sLAI.setValue(cLAPE.getValue() * cNPLDS.getValue(), this);
			}
	
		}
		
		// Transplanting day: root depth jumps to cZRTTR.
		if (CROPSTA.getValue() == 3) {
			sZRT.setValue(cZRTTR.getValue(), this);
		}
		
		//--- if plants are established ---------------------------------------
		//----------------------------------------------------------------------
		
		if (CROPSTA.getValue() >= 1) {
			 
			// Drought is only recognised before flowering.
			if ((sDVS.getValue() < 1.0) && (LESTRS < 1.0)) {
				DROUT = true;
			} else {
				DROUT = false;
			}
	
			// Temperature effects
			double TMPCOV = 0.0;
			// The seed-bed cover warms TMAX only in stages 1 and 2.
			if (CROPSTA.getValue() <= 2) {
				TMPCOV = cTMPSB.getValue(); // * SF(RGNTYP)
			} else {
				TMPCOV = 0;
			}
	
			// TMCFun is read with the current day of year; the same TCOR shifts both TMAX and
			// TMIN.
			double TCOR = TMCFun.apply(IDOY); // Temperature correction
			double TMAX = iTMMX.getValue() + TCOR + TMPCOV;
			double TMIN = iTMMN.getValue() + TCOR;
			
			rTMAX.setValue(TMAX, this);
			rTMIN.setValue(TMIN, this);
	
			// TAVD = (TMAX + TAV) / 2 = (3 TMAX + TMIN) / 4; TMAX 32 and TMIN 22 give TAV 27 and
			// TAVD 29.5.
			double TAV = (TMIN + TMAX) / 2;
			double TAVD = (TMAX + TAV) / 2;
			rTAV.setValue(TAV, this);
			// Converts kJ to J, so DTR is in J m-2 d-1.
			double DTR = iRDD.getValue() * 1E3;
	
			// Average minimum temperature since flowering
			if (sDVS.getValue() >= 1.0) {
				// On the first day after flowering XAVTMN restarts from 0, discarding the -99
				// marker. Minimums of 20 and 22 give XAVTMN 20 then 42 and AVTMN 20 then 21.
				IDAY = IDAY + 1;
				XAVTMN = (IDAY == 1 ? 0.0 : XAVTMN) + iTMMN.getValue();
				AVTMN = XAVTMN / IDAY;
			} else { 
				IDAY = 0;
				XAVTMN = -99.0;
				AVTMN = -99.0;
			}
			
			// Degree days
			rRDAE.setValue(1.0, this);
			// rRDAE is set first, so the day counter always advances by 1 once the plants are
			// established.
			rHU.setValue(OryzaFunctions.SUBDDN(TMAX,TMIN,cTBD.getValue(),cTOD.getValue(),cTMD.getValue()), this);
	
			// Phenological development
			OryzaFunctions.PHENOL phenol = OryzaFunctions.PHENOL(sDVS.getValue(), cDVRJ.getValue(), cDVRI.getValue(),
				cDVRP.getValue(), cDVRR.getValue(), rHU.getValue(), DAYL, cMOPP.getValue(), cPPSE.getValue(), sTS.getValue(), 
				cSHCKD.getValue(), CROPSTA.getValue(), TSTR);
			// PHENOL gives the development rate from the heat units, day length and transplanting
			// shock; TSTR is kept for the next call.
			rDVR.setValue(phenol.DVR(), this);
			phenol.TSHCKD();
			TSTR = phenol.TSTR();
			// SUBCD2 receives the current count and returns the new one.
			NCOLD = OryzaFunctions.SUBCD2(cCOLDMIN.getValue(),CROPSTA.getValue(),TAV,NCOLD);
	
			// Fires once: the days to DVS 0.65 and the mean of sCTM over them.
			if ((sDVS.getValue() > 0.65) && (DURPI == 0)) {
				DURPI = sDAE.getValue();
				TMPif = sCTM.getValue() / DURPI;
			}
	
			// Fires once at DVS 1; resetting sCTM makes the later TMFLM a mean over post-flowering
			// days only.
			if ((sDVS.getValue() > 1.0) && (DUREF == 0)) {
				DUREF = sDAE.getValue();
				TMEFL = sCTM.getValue() / DUREF;
				sCTM.setValue(0.0, this);
				DURPif = DUREF - DURPI;
			}
	
			// Fires once at DVS 2, with days counted from flowering.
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
			// EFF just above includes CO2EFF. LAIROL scales LAI by leaf rolling: LRSTRS 1 keeps
			// full LAI and LRSTRS 0 halves it.
			double LAIROL = sLAI.getValue() * ( 0.5*LRSTRS + 0.5);

			//--- Specific green stem area as a function of development stage
			double SSGA = SSGAFun.apply(sDVS.getValue());

			//--- Add stem area index
			SAI = SSGA * WST.getValue();
			// Stems count half as much as leaves in the light-intercepting area.
			ALAI = LAIROL + 0.5 * SAI;

			double KDF = KDFFun.apply(sDVS.getValue());
			double REDFT = REDFTFun.apply(TAVD);
			double KNF = KNFFun.apply(sDVS.getValue());
	
			//--- Distinguishes direct and diffuse light to calculate canopy gross
			//--- assimilation
	
			OryzaFunctions.SGPCDT sgpcdt = OryzaFunctions.SGPCDT(1,IDOY,cLAT.getValue(),DTR,cFRPAR.getValue(),
				cSCP.getValue(),EFF,KDF,ALAI,cCO2.getValue(),KNF,NFLV.getValue(),REDFT);
			
			// SGPCDT returns gross assimilation and absorbed PAR in one result, read here.
			DTGA.setValue(sgpcdt.GPCDT(), this);
			rPARI1.setValue(sgpcdt.RAPCDT()/1e6, this);
			rDPARI.setValue(sgpcdt.RAPCDT()/1e6, this);
	
			double DPAR = cFRPAR.getValue() * DTR / 1e6;
			ALAI = sLAI.getValue() + 0.5 * SAI;
			
			// Water stress cuts assimilation: PCEW 0.7 keeps 70 % of DTGA.
			DTGA.setValue(DTGA.getValue() * PCEW, this);
	
			//*=====================================================================*
			//*==                   P A R T I T I O N I N G                       ==*
			//*=====================================================================*
	
			double FSH = FSHFun.apply(sDVS.getValue());
			//*---------------------------------------------------------------------*
			//*-----                       PRE-ANTHESIS                        -----*
			//*---------------------------------------------------------------------*
	
			if (sDVS.getValue() < 1.0) {
				// Before flowering the shoot share falls with CPEW: FSH 0.75 with CPEW 0.5 becomes
				// 0.375 / 0.625 = 0.6, and CPEW 1 leaves it unchanged.
				FSH = FSH * CPEW / FSTFunctions.NOTNUL(1.0+(CPEW-1.0)*FSH);
			}
	
			// Roots take everything the shoot does not.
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
			// Potential grain weight is never below the current sWRR.
			double PWRR = StrictMath.max(sWRR.getValue(), sNGR.getValue() * cWGRMX.getValue() * WGCOR);
			
			// Once grains exist and the last grain growth covered the remaining potential,
			// panicles get only what fills the gap PWRR - sWRR, using the previous day's GCR, and
			// stems take the rest of the shoot share.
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

			// Copies every carried value back from SUBGRN4 so the next call resumes from it.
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
			
			// No reserve release before flowering.
			double LSTR = 0;
			if (sDVS.getValue()-1.0 < 0) {
				LSTR = 0.0;
			} else {
				LSTR = sWSTR.getValue() / cTCLSTR.getValue(); 
			}
			
			// Leaf loss due to self-shading above a critical LAI
			double LLVSH = 0;
			if (CROPSTA.getValue() >= 3) {
				double LAICR = 4.0;
				// Self-shading loss starts above LAI 4 in the field: LAI 6 gives 0.03 * 2 / 4 =
				// 0.015 of green leaf per day; the share is capped at 0.03, reached at LAI 8.
				LLVSH = StrictMath.max(0,StrictMath.min(0.03,0.03*(sLAI.getValue()-LAICR)/LAICR)) * sWLVG.getValue();	
			} else {
				LLVSH = 0;
			}
	
			// Total leaf death is the N-driven rate plus self-shading.
			rLLV.setValue(rLLV.getValue() + LLVSH, this);
	
			//*---------------------------------------------------------------------*
			//*-----                          Respiration                      -----*
			//*---------------------------------------------------------------------*
	
			double TEFF = StrictMath.pow(cQ10.getValue(), (TAV-cTREF.getValue())/10.0);
			// Green share of all leaf weight; maintenance falls as leaves die.
			double MNDVS = sWLVG.getValue() / FSTFunctions.NOTNUL(sWLVG.getValue() + sWLVD.getValue());
	
			// Maintenance of all organs at the reference temperature, scaled by TEFF and the green
			// share.
			double RMCR = (sWLVG.getValue() * cMAINLV.getValue() + WST.getValue() * cMAINST.getValue() + 
				sWSO.getValue() * cMAINSO.getValue() + sWRT.getValue() * cMAINRT.getValue()) * TEFF * MNDVS;
	
			// Weighted growth requirement. With FSH 0.5, FLV 0.6, FST 0.4, FSO 0 and the default
			// coefficients it is about 0.654 for the shoot plus 0.663 for roots, 1.317 in total.
			double CRGCR = FSH*(cCRGLV.getValue()*FLV + cCRGST.getValue()*FST * (1.0-cFSTR.getValue()) + 
				cCRGSTR.getValue()*cFSTR.getValue()*FST + cCRGSO.getValue()*FSO) + cCRGRT.getValue()*FRT;
	
			// Growth rate: gross assimilation minus maintenance plus usable released reserves,
			// divided by the weighted requirement.
			GCR = (DTGA.getValue() * 30.0 / 44.0 - RMCR + LSTR * cLRSTR.getValue() * cFCSTR.getValue() * 30.0 / 12.0)/FSTFunctions.NOTNUL(CRGCR);
	
			StrictMath.max(0, GCR - (LSTR * cLRSTR.getValue() * cFCSTR.getValue() * 30.0 / 12.0));
			
			// Now partition this over the plant organs
			// PLTR --- Plant density factor to correct for plant density of transplanted rice. 
	
			double PLTR = 1.0;
			// On the transplanting day only the PLTR share of seed-bed plants stays; the defaults
			// give 0.05.
			if (CROPSTA.getValue() == 3) { 
				PLTR = cNPLH.getValue() * cNH.getValue() / cNPLSB.getValue();
			} else {
				PLTR = 1.0; 
			}
			
			// Biomass removed at transplanting per organ: with PLTR 0.05 and DELT 1, 95 % of each
			// organ weight leaves on that one day. On other days PLTR is 1 and these terms are 0.
			double RWLVG1 = sWLVG.getValue() * ( 1-PLTR) / DELT;
			double GST1 = sWSTS.getValue() * ( 1-PLTR) / DELT;
			double RWSTR1 = sWSTR.getValue() * ( 1-PLTR) / DELT;
			double GRT1 = sWRT.getValue() * ( 1-PLTR) / DELT;
			// Root growth less the transplanting removal.
			rGRT.setValue(GCR * FRT - GRT1, this);
	
			// Growth assimilates are translated to growth using CRG values (crop growth effic.).
			
			double GLV = GCR * FSH * FLV - (RWLVG1);
			// Leaf growth net of leaf death; the drought loss is subtracted later in process.
			rRWLVG.setValue(GLV - rLLV.getValue(), this);
	    	double GST = GCR * FSH * FST * (1.0 - cFSTR.getValue()) - (GST1);
			double GSTR = GCR * FSH * FST * cFSTR.getValue() - (RWSTR1);
			rGST.setValue(GST, this);
			rRWSTR.setValue(GSTR - LSTR, this);
			// Panicles get their full share; there is no panicle removal at transplanting.
			rGSO.setValue(GCR * FSH * FSO, this);
	    
	    	// Grain growth only after DVS 0.95
			if (sDVS.getValue() > 0.95) {
				// Grain weight grows with the panicles only after DVS 0.95.
				rGGR.setValue(rGSO.getValue(), this);
			} else {
				rGGR.setValue(0.0, this);
			}
	
     		// ------------------------------------------------------------------------*
			// Leaf area index and specific leaf area
			// ------------------------------------------------------------------------*
			rHULV.setValue(OryzaFunctions.SUBDD(TMAX, TMIN, cTBLV.getValue ( ), cTOD.getValue(), cTMD.getValue() ), this);
			
			//*=====================================================================*
			//*==                     L A I                                       ==*
			//*=====================================================================*
	
			double SLA = 0;
			// Only the exact string TABLE uses the lookup table.
			if (cSWISLA.getValue().equals("TABLE")) {
				SLA = SLAFun.apply(sDVS.getValue());
			} else {
				SLA = cASLA.getValue() + cBSLA.getValue() *
						StrictMath.exp(cCSLA.getValue() * (sDVS.getValue() - cDSLA.getValue()));
				SLA = StrictMath.min(cSLAMAX.getValue(), SLA);
			}
	
			// Green leaf left after today's death, the base for the drought loss.
			double WLVGIT = sWLVG.getValue() - rLLV.getValue();
	
			// LDSTRS 1 means no drought death; LDSTRS 0.8 removes 20 % of WLVGIT per day.
			rDLDR.setValue( (WLVGIT / DELT) * (1.0 - LDSTRS), this);
			double RGRMAX = cRGRMX.getValue() / (1.0+StrictMath.exp(cRGRA.getValue() + cRGRB.getValue()*TMIN));
			
			OryzaFunctions.SUBLAI sublai4 = OryzaFunctions.SUBLAI4(CROPSTA.getValue(),cRGRLMX.getValue(),
				cRGRLMN.getValue(),sTSLV.getValue(),rHULV.getValue(),RGRMAX,cSHCKL.getValue(),LESTRS,
     			RNSTRS,SLA,cNH.getValue(),cNPLH.getValue(),cNPLSB.getValue(),sDVS.getValue(),
     			sLAI.getValue(),cESTAB.getValue(),rRWLVG.getValue(),rDLDR.getValue(),sWLVG.getValue(),
     			X,TESTSET,TESTL,WLVGEXS,LAIEXS,WLVGEXP,LAIEXP,TSHCKL,TSLVTR);
			
			// Copies the carried values back from SUBLAI4.
			X = sublai4.X();
			TESTL = sublai4.TESTL();
			TESTSET = sublai4.TESTSET();
			WLVGEXS = sublai4.WLVGEXS();
			LAIEXS = sublai4.LAIEXS();
			WLVGEXP = sublai4.WLVGEXP();
			LAIEXP = sublai4.LAIEXP();
			TSHCKL = sublai4.TSHCKL();
			TSLVTR = sublai4.TSLVTR();
			
			// Leaf area growth from SUBLAI4, integrated into sLAI in process.
			rGLAI.setValue(sublai4.GLAI(), this);			
			sublai4.RGRL();
			
			//*=====================================================================*
			//*==                     M A S S   B A L A N C E                     ==*
			//*=====================================================================*
			// Checks the carbon balance of the state variables against the
			// net assimilation; a failed check terminates the run.

			double CO2RT = (44. / 12. ) * (cCRGRT.getValue() * 12. / 30. - cFCRT.getValue());
			// CO2 lost per kg of organ growth. For roots: (1.326 * 12 / 30 - 0.431) * 44 / 12,
			// about 0.364.
			double CO2LV = (44. / 12. ) * (cCRGLV.getValue() * 12. / 30. - cFCLV.getValue());
			double CO2ST = (44. / 12. ) * (cCRGST.getValue() * 12. / 30. - cFCST.getValue());
			double CO2STR= (44. / 12. ) * (cCRGSTR.getValue()* 12. / 30. - cFCSTR.getValue()); 
			double CO2SO = (44. / 12. ) * (cCRGSO.getValue() * 12. / 30. - cFCSO.getValue());

			// The transplanting removals are added back so the CO2 cost counts gross growth.
			double RGCR = (rGRT.getValue() + GRT1)    * CO2RT +
	      	(GLV + RWLVG1)    * CO2LV +
	      	(GST + GST1)      * CO2ST +
	      	rGSO.getValue() * CO2SO +
	      	(GSTR + RWSTR1) * CO2STR+
	      	(1 - cLRSTR.getValue()) * LSTR * cFCSTR.getValue() * 44. / 12.;

			// Carbon leaving with the removed seed-bed plants.
			double CTRANS = RWLVG1 * cFCLV.getValue() +
	      	GST1 * cFCST.getValue() +
	     	RWSTR1 * cFCSTR.getValue() +
	      	GRT1 * cFCRT.getValue();

			// Net CO2 gain of the day, net of maintenance, growth cost and transplanting removal.
			rRTNASS.setValue((DTGA.getValue() * 30. / 44. - RMCR) * 44. / 30. - RGCR - CTRANS * 44. / 12., this) ;
	
			// Carbon stored in the states above their starting values.
			double CKCIN = (sWLVG.getValue() + sWLVD.getValue() - cWLVGI.getValue()) * cFCLV.getValue() +
	      	(sWSTS.getValue() - cWSTI.getValue()) * cFCST.getValue() +
	       	sWSTR.getValue()  * cFCSTR.getValue() +
	       	(sWRT.getValue() - cWRTI.getValue())  * cFCRT.getValue() +
	       	sWSO.getValue()   * cFCSO.getValue();
			// Carbon expected from the cumulative net gain: 24/88 equals 12/44.
			double CKCFL = sTNASS.getValue() * (24./88.);

			TERMNL.setValue(TERMNL.getValue() || OryzaFunctions.SUBCBC(CKCIN,CKCFL), this); // logical: true = errors, kept once set
	
	
			// Crop not established: 0 final LAI
	
			if (CROPSTA.getValue() == 0) {
				sLAI.setValue(0.0, this);
				ALAI=0;
				LAIROL=0;
			}
	
			// Negative biomass or LAI < -0.01 means there are big assimilation errors
	
			if ((sWSO.getValue() < -5.) || (sWLVG.getValue() < -5.)
					|| (WST.getValue()  < -5.)) {
					// Any organ weight below -5 kg/ha ends the run.
					TERMNL.setValue(true, this);
			}
		
	
			// A small negative tolerance, 0.01, is allowed for LAI.
			if (sLAI.getValue() < -0.01){
					TERMNL.setValue(true, this);
			}
	
	
			// No leaf growth left after transplanting: simulation is terminated
	
			if ((CROPSTA.getValue() >= 4) && (LDSTRS <= 0.0)){
				// In the field, an LDSTRS of 0 or less ends the run.
				TERMNL.setValue(true, this);
			}
	
		} // if (CROPSTA >= 1)  (plants established)
	}

	/**
	 * Runs one day while DVS is at most 2: astronomy and vapour pressure, evapotranspiration,
	 * water stress, processBiomass, N stress, water balance, integration, paddy state and then the
	 * stage change. The order matters because each step reads what the one before it set.
	 */
	protected void process() {
		if (sDVS.getValue() <= 2.0) {
			// Current day and year are read from framework variables and cast to Integer.
			IDOY = (Integer)getVariable("CURRENT.DOY").getValue();
			IYEAR = (Integer)getVariable("CURRENT.YEAR").getValue();
			// Day length for today, needed by PHENOL and SUBGRN4.
			OryzaFunctions.SASTRO sastro = OryzaFunctions.SASTRO(IDOY, cLAT.getValue());
			DAYL = sastro.DAYL();
			double TMDA;
			// Only the string 1 selects the computed vapour pressure.
			if ("1".equals(cRHX100.getValue())) {
				OryzaFunctions.SVPS1 svps1 = OryzaFunctions.SVPS1(iTMMN.getValue());
				VP = svps1.VPS();
				VPSL = svps1.VPSL();
			} else{
				VP = iVP.getValue();
			}
			// Daily mean temperature for ET2, taken from the raw inputs without TCOR.
			TMDA = (iTMMX.getValue() + iTMMN.getValue())/2.0;
			OryzaFunctions.ET2 et2 = OryzaFunctions.ET2(cANGA.getValue(), cANGB.getValue(), iRDD.getValue(), TMDA, VP, iWN.getValue(),
							                   cLAT.getValue(), IDOY, DELT, cETMOD.getValue(), CROPSTA.getValue(),
							                   cESTAB.getValue(), cNL.getValue(), cFAOF.getValue(), WL0.getValue(),
							                   WCLQT.getValue(), WCST, sLAI.getValue());
			// ET2 gives soil evaporation and crop transpiration demand from the previous day's
			// water content, ponded water and LAI.
			double EVSC = et2.EVSC();
			et2.ETD();
			double TRC = et2.TRC();
			et2.DT();
			// Starts from the no-stress values; replaced only under the water balance.
			OryzaFunctions.WSTRESS wstress = OryzaFunctions.WNOSTRESS(cNL.getValue());
			if (cPRODENV.getValue().equals("WATER BALANCE")) {
				wstress = OryzaFunctions.WSTRESS(TRC, sZRT.getValue(), cTKL.getValue(), CROPSTA.getValue(), WCLQT.getValue(), 
						                               WCWP, MSKPA.getValue(), cSWIRTR.getValue(), cLLLS.getValue(), 
						                               cULLS.getValue(), cLLLE.getValue(), cULLE.getValue(), cLLDL.getValue(), 
						                               cULDL.getValue(), cLLRT.getValue(), cULRT.getValue());
			}
			// The stress factors must be in place before processBiomass, which reads them.
			TRW = wstress.TRW();
			TRWL = wstress.TRWL();
			LRSTRS = wstress.LRSTRS();
			LDSTRS = wstress.LDSTRS();
			LESTRS = wstress.LESTRS();
			PCEW = wstress.PCEW();
			CPEW = wstress.CPEW();
			// Rates for today; the states do not change until the integration below.
			processBiomass();

			// N stress is taken after the biomass step, so it applies on the next day.
			OryzaFunctions.NSTRESS nstress = OryzaFunctions.NNOSTRESS2();
			NSLLV = nstress.NSLLV();
			RNSTRS = nstress.RNSTRS();
			// NFLV at today's DVS, for the next day's assimilation.
			NFLV.setValue(NFLVFun.apply(sDVS.getValue()), this);
			// the nitrogen balance has no own routine; the no-stress values above are used
			if (cNITROENV.getValue().equals("NITROGEN BALANCE")) {
				;
			}
			// Without a water balance the soil is reset each day to fixed values: 0.3 water
			// content, no ponding and a 100 m depth limit.
			if (!cPRODENV.getValue().equals("WATER BALANCE")) {
				TKLT = 100.0;
				ZRTMS = 100;
				WL0.setValue(0.0,this);
				for(int i = 0; i < cNL.getValue(); i++ ){
					WCLQT.getValue()[i] = 0.3;
					WCST[i] = 0.3;
				}
			} else {
				// Under the water balance the rooting limit comes from cZRTMS.
				ZRTMS = cZRTMS.getValue();
				if (cWATBAL.getValue().equals("PADDY")) {
					// Re-initialisation may replace the ponded water and the layer contents before
					// PADDY runs.
					OryzaFunctions.PADDYReInit pinit = OryzaFunctions.PADDYReInit(cRIWCLI.getValue().equals("YES"), cESTAB.getValue(), CROPSTA.getValue(), 
									                                                   cWL0I.getValue(), cWL0MX.getValue(), TKL, WCST, WL0.getValue(), WL, WCL);
					WL0.setValue(pinit.WL0(), this);
					WL = pinit.WL();
					WCL = pinit.WCL();
					// Irrigation: 0 for switch 0, the day's table value for switch 1, otherwise
					// the fixed cIRRI.
					double irrigation = cIRRI.getValue();
					if (cSWITIR.getValue() == 0.0) {
						irrigation = 0.0;
					} else if (cSWITIR.getValue() == 1.0) {
						irrigation = RIRRIFun.apply(IDOY);
					}
					// The day's paddy balance uses today's transpiration and evaporation; the
					// result is stored and applied in paddyUpdateStates.
					paddy = OryzaFunctions.PADDY(IDOY, DELT, IDOY, CROPSTA.getValue(), iRAIN.getValue(), EVSC, TRWL, TRW,
											           irrigation, cVGA.getValue(), cVGL.getValue(), cVGN.getValue(), cVGR.getValue(),
		                                         cKST.getValue(), WCAD, WCSTRP, cPN.getValue(), cSWITKH.getValue(), TKL, WCWP, 
		                                         WCFC, WCST, WLAD, WLFC, WLST, WL0.getValue(), WL, WCL, PERFun, PFun, 
		                                         CRACKS, PUDDLD, GRWAT, cSWITVP.getValue(), cSWITGW.getValue(), cSWITPD.getValue(), 
											               cSWITPF.getValue(), cNLPUD.getValue(), ZW, cWL0I.getValue(), 
											               cWL0MX.getValue(), cFIXPERC.getValue(), IGW, HSPREV, DSPW);
				}
			}

			// Integrates states only once the crop exists; until emergence all states keep their
			// values.
			if (CROPSTA.getValue() >= 1) {
				FSTFunctions.INTGRL(sPARCUM, rDPARI, DELT);  
				FSTFunctions.INTGRL(sPARCM1, rPARI1, DELT);       
				FSTFunctions.INTGRL(sTS, rHU, DELT);  
				FSTFunctions.INTGRL(sTSLV, rHULV, DELT);  
				FSTFunctions.INTGRL(sTMAXC, rTMAX, DELT);  
				FSTFunctions.INTGRL(sTMINC, rTMIN, DELT);  
				FSTFunctions.INTGRL(sDVS, rDVR, DELT);  
				// Green leaf grows by net growth minus drought loss.
				FSTFunctions.INTGRL(sWLVG, rRWLVG.getValue() - rDLDR.getValue(), DELT); 
				// Dead leaf gains both kinds of death, so total leaf mass is kept.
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
				// Totals recomputed from the updated states.
				WST.setValue(sWSTS.getValue() + sWSTR.getValue(),this);
				WLV.setValue(sWLVG.getValue() + sWLVD.getValue(),this);
				WAG.setValue(sWLVG.getValue() + WST.getValue() + sWSO.getValue(),this);
				WAGT.setValue(WLV.getValue() + WST.getValue() + sWSO.getValue(),this);
				TDRW.setValue(WLV.getValue() + WST.getValue() + sWSO.getValue() + sWRT.getValue(),this);
				// Filled grains from weight: 5000 kg/ha at 2.5e-5 kg per grain is 2e8 grains.
				NCFG = sWRR.getValue()/cWGRMX.getValue();
				NPFG = 0.0;
				NUFG = sNSP.getValue() - NCFG;
				NECG = sNGR.getValue();
				// Per-hectare counts over 10000 give counts per square metre.
				NGRM2 = sNGR.getValue()/10000.0;
				NSPM2 = sNSP.getValue()/10000.0;
				NUFGM2 = NUFG/10000.0;
				NPFGM2 = NPFG/10000.0;
				NCFGM2 = NCFG/10000.0;
				NECGM2 = NECG/10000.0;
				WHSKBR = sWSO.getValue() - sWRR.getValue();
				FHSKBR = WHSKBR/sWSO.getValue();
				WRR14 = sWRR.getValue()/0.86;
				// LAI is integrated after the totals and LAIMAX follows it.
				FSTFunctions.INTGRL(sLAI, rGLAI, DELT);
				ALAI = sLAI.getValue() + 0.5 * SAI;
				if (sLAI.getValue() > LAIMAX.getValue()) {
					LAIMAX.setValue(sLAI.getValue(), this);
				}
				// ZRTM picks the drought or no-drought limit, both capped by ZRTMS and TKLT; roots
				// already past cZRTMCW without drought keep their current depth as the limit.
				if( DROUT == false && sZRT.getValue() <= cZRTMCW.getValue() ){
					ZRTM = StrictMath.min(cZRTMCW.getValue(), StrictMath.min(ZRTMS, TKLT)); 
				} else if( DROUT == false && sZRT.getValue() > cZRTMCW.getValue() ){
					ZRTM = StrictMath.min(sZRT.getValue(), StrictMath.min(ZRTMS, TKLT));
				}else if( DROUT == true ){
					ZRTM = StrictMath.min(cZRTMCD.getValue(), StrictMath.min(ZRTMS, TKLT));
				}
				// Roots deepen by rGZRT and are then capped at ZRTM.
				FSTFunctions.INTGRL(sZRT, rGZRT, DELT);
				sZRT.setValue(StrictMath.min(sZRT.getValue(), ZRTM), this);
				// The run ends once DVS passes 2; process does no more work after that.
				if (sDVS.getValue() > 2) {
					TERMNL.setValue(true,this);
				}
				// Strictly greater: with cCOLDEAD 3 the count must reach above 3.
				if (NCOLD > cCOLDEAD.getValue()) {
					TERMNL.setValue(true,this);
				}
			}                                                 
			// Takes over the PADDY result when that balance is chosen.
			if (cWATBAL.getValue().equals("PADDY")) {
				paddyUpdateStates();
			}
			// Checked from stage 3 down to 0, so each day advances at most one stage; stage 3
			// lasts one day.
			if (CROPSTA.getValue() == 3) {
				CROPSTA.setValue(4,this);
			}
			if (CROPSTA.getValue() == 2) {
				// Needs sDAE to equal cSBDUR exactly, which daily steps of 1 reach.
				if (Double.valueOf(cSBDUR.getValue()) - sDAE.getValue() == 0.0) {
					CROPSTA.setValue(3, this);
				}
			}
			// Stage 1 lasts one day: transplanting goes to the seed-bed, direct seeding straight
			// to the field.
			if (CROPSTA.getValue() == 1) {
				if ( cESTAB.getValue().equals("TRANSPLANT")) {
					CROPSTA.setValue(2,this);
				} else if (cESTAB.getValue().equals("DIRECT-SEED")) {
					CROPSTA.setValue(4,this);
				}
			}
			if (CROPSTA.getValue() == 0) {
				// Zero on the emergence day: same year and IDOY equal to cEMD.
				int IDATE = (cEMYR.getValue()-IYEAR)*365+cEMD.getValue()-IDOY;
				if (IDATE == 0) {
					CROPSTA.setValue(1,this);
				}
			}
		}
	}
	
	/**
	 * Takes the soil water state of the day's paddy water balance; it is only run under the
	 * production environment "WATER BALANCE". The layers' water content and, from the van
	 * Genuchten curve (SWITPF 1), their tension in kPa (10.2 cm of water each) feed the next
	 * day's evapotranspiration and water stress.
	 */
	protected void paddyUpdateStates(){
		// paddy stays null until the first PADDY call, so nothing changes before then.
		if (paddy != null) {
			WL0.setValue(paddy.WL0(), this);
			WL = paddy.WL();
			WCL = paddy.WCL();
			for (int i = 0; i < cNL.getValue(); i++) {
				// WCLQT feeds the next day's ET2 and WSTRESS.
				WCLQT.getValue()[i] = WCL[i];
				if (cSWITPF.getValue() == 1) {
					MSKPA.getValue()[i] = OryzaFunctions.SUWCMS2Suction(i, WCST[i], WCL[i], cVGA.getValue(), cVGN.getValue(), cVGR.getValue()) / 10.2;
				}
			}
		}
	}


	/**
	 * Returns the field map unchanged; no test values are set.
	 * 
	 * @param aParamIndex index of the test parameter set
	 * @param aDefineOrCheck whether values are defined or checked
	 * @return the component's field map
	 */
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck) {
		// No test values are written.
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
		// The copy shares the name, field map, input map, element and order number, and binds to
		// the given variable map.
		return new Oryza(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
	}

}

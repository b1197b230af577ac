package net.briberix.sim.components.experimental.oryza;

import net.briberix.sim.components.util.helper.TableDefinedFunction;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVariable;

public class Oryza extends FWSimComponent {
	private FWSimVariable<Double> cLAT;
	private FWSimVariable<Double> cTBD;
	private FWSimVariable<Double> cTBLV;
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
	private FWSimVariable<Double> cCOLDEAD;
	private FWSimVariable<Double> cRGRLMX;
	private FWSimVariable<Double> cRGRLMN;
	private FWSimVariable<Double> cSHCKL;
	/**
	 * This switch is a String, so compare it with equals, not ==.
	 */
	private FWSimVariable<String> cSWISLA;
	private FWSimVariable<Double> cSLA;
	private FWSimVariable<Double> cASLA;
	private FWSimVariable<Double> cBSLA;
	private FWSimVariable<Double> cCSLA;
	private FWSimVariable<Double> cDSLA;
	private FWSimVariable<Double> cSLAMAX;
	private FWSimVariable<Double[]> cRGRMAX;
	private FWSimVariable<Double> cRGRMX;
	private FWSimVariable<Double> cRGRA;
	private FWSimVariable<Double> cRGRB;
	private FWSimVariable<Double[]> cSLATableDVS;
	private FWSimVariable<Double[]> cSLATableSLA;
	private FWSimVariable<Double[]> cSSGATableDVS;
	private FWSimVariable<Double[]> cSSGATableSSGA;
	private FWSimVariable<Double> cFRPAR;
	private FWSimVariable<Double> cSCP;
	private FWSimVariable<Double> cCO2REF;
	private FWSimVariable<Double> cCO2;
	private FWSimVariable<Double[]> cKDFTableDVS;
	private FWSimVariable<Double[]> cKDFTableCoefficient;
	private FWSimVariable<Double[]> cKNFTableDVS;
	private FWSimVariable<Double[]> cKNFTableCoefficient;
	private FWSimVariable<Double[]> cEFFTableTemperature;
	private FWSimVariable<Double[]> cEFFTableFactorCoefficient;
	private FWSimVariable<Double[]> cREDFTTableTemperature;
	private FWSimVariable<Double[]> cREDFTTableFactor;
	private FWSimVariable<Double[]> cNFLVTableDVS;
	private FWSimVariable<Double[]> cNFLVTableFraction;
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
	private FWSimVariable<Double> cNSPM2X;
	private FWSimVariable<Double> cNSJA;
	private FWSimVariable<Double> cWGRMX;
	private FWSimVariable<Integer> cNSP_FRC;
	private FWSimVariable<Double> cNSP_OBS;
	private FWSimVariable<Double> cGFRCP;
	private FWSimVariable<Double> cWGREC;
	private FWSimVariable<Double[]> cFSHTableDVS;
	private FWSimVariable<Double[]> cFSHTableFraction;
	private FWSimVariable<Double[]> cFLVTableDVS;
	private FWSimVariable<Double[]> cFLVTableFraction;
	private FWSimVariable<Double[]> cFSTTableDVS;
	private FWSimVariable<Double[]> cFSTTableFraction;
	private FWSimVariable<Double[]> cFSOTableDVS;
	private FWSimVariable<Double[]> cFSOTableFraction;
	private FWSimVariable<Double[]> cDRLVTTableDVS;
	private FWSimVariable<Double[]> cDRLVTTableCoefficient;
	private FWSimVariable<Double> cFCLV;
	private FWSimVariable<Double> cFCST;
	private FWSimVariable<Double> cFCSO;
	private FWSimVariable<Double> cFCRT;
	private FWSimVariable<Double> cFCSTR;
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
	private FWSimVariable<Double> cWL0MX;
	private FWSimVariable<Integer> cNL;
	private FWSimVariable<Double[]> cTKL;
	private FWSimVariable<Double> cZRTMS;
	/**
	 * Switches here are boxed Integer. Comparing two Integer objects with == tests identity and
	 * only matches reliably in the cached range -128 to 127, so compare with equals or after
	 * unboxing.
	 */
	private FWSimVariable<Integer> cSWITPD;
	private FWSimVariable<Integer> cNLPUD;
	private FWSimVariable<Double[]> cWCSTRP;
	private FWSimVariable<Double> cPFCR;
	private FWSimVariable<Integer> cSWITGW;
	/**
	 * Calendar-day keys are Integer[] and match the Integer-keyed functions ZWFun, PFun, WCLINFun,
	 * TMCFun, RIRRIFun and FERTILFun below. A double day value must be converted before it can be
	 * used as a key.
	 */
	private FWSimVariable<Integer[]> cZWTableCalendarDay;
	private FWSimVariable<Double[]> cZWTableValue;
	private FWSimVariable<Double> cZWTBI;
	private FWSimVariable<Double> cMINGW;
	private FWSimVariable<Double> cMAXGW;
	private FWSimVariable<Double> cZWA;
	private FWSimVariable<Double> cZWB;
	private FWSimVariable<Integer> cSWITVP;
	private FWSimVariable<Double> cFIXPERC;
	private FWSimVariable<Double[]> cPERTableWaterTableDepth;
	private FWSimVariable<Double[]> cPERTableRate;
	private FWSimVariable<Integer[]> cPTABLETableCalendarDay;
	private FWSimVariable<Double[]> cPTABLETableRate;
	private FWSimVariable<Integer> cSWITKH;
	private FWSimVariable<Integer> cSWITPF;
	private FWSimVariable<Double[]> cKST;
	private FWSimVariable<Double[]> cWCST;
	private FWSimVariable<Double[]> cVGA;
	private FWSimVariable<Double[]> cVGL;
	private FWSimVariable<Double[]> cVGN;
	private FWSimVariable<Double[]> cVGR;
	private FWSimVariable<Double[]> cPN;
	private FWSimVariable<Double[]> cWCFC;
	private FWSimVariable<Double[]> cWCWP;
	private FWSimVariable<Double[]> cWCAD;
	private FWSimVariable<Double> cWL0I;
	private FWSimVariable<Double[]> cWCLI;
	private FWSimVariable<String> cRIWCLI;
	private FWSimVariable<Integer[]> cWCLINTTableSoilLayer;
	private FWSimVariable<Double[]> cWCLINTTableWaterContent;
	private FWSimVariable<String> cRICETYPE;
	private FWSimVariable<String> cRUNMODE;
	private FWSimVariable<String> cPRODENV;
	private FWSimVariable<String> cWATBAL;
	private FWSimVariable<String> cNITROENV;
	private FWSimVariable<String> cETMOD;
	private FWSimVariable<Double> cSTTIME;
	private FWSimVariable<Double> cFINTIM;
	private FWSimVariable<Double> cDELT;
	private FWSimVariable<String> cWTRDIR;
	private FWSimVariable<String> cCNTR;
	private FWSimVariable<Double> cISTN;
	private FWSimVariable<Double> cANGA;
	private FWSimVariable<Double> cANGB;
	private FWSimVariable<Integer[]> cTMCTableDayOfYear;
	private FWSimVariable<Double[]> cTMCTableValue;
	private FWSimVariable<Double> cFAOF;
	private FWSimVariable<Double> cTMPSB;
	private FWSimVariable<String> cRHX100;
	private FWSimVariable<String> cESTAB;
	private FWSimVariable<Integer> cEMD;
	private FWSimVariable<Integer> cEMYR;
	private FWSimVariable<Integer> cSBDUR;
	private FWSimVariable<Double> cNPLH;
	private FWSimVariable<Double> cNH;
	private FWSimVariable<Double> cNPLSB;
	private FWSimVariable<Double> cNPLDS;
	private FWSimVariable<Double> cLAPE;
	private FWSimVariable<Double> cDVSI;
	private FWSimVariable<Double> cWLVGI;
	private FWSimVariable<Double> cWSTI;
	private FWSimVariable<Double> cWRTI;
	private FWSimVariable<Double> cWSOI;
	private FWSimVariable<Double> cZRTI;
	private FWSimVariable<Double> cZRTTR;
	/**
	 * This switch is a Double, unlike the Integer ones above, so any equality test against it is
	 * an exact floating-point comparison.
	 */
	private FWSimVariable<Double> cSWITIR;
	private FWSimVariable<Integer[]> cRIRRITTableDOY;
	private FWSimVariable<Double[]> cRIRRITTableIrrigationAmount;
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
	private FWSimVariable<Double> rNSO;
	private FWSimVariable<Double> rNLV;
	private FWSimVariable<Double> rNST;
	private FWSimVariable<Double> rNLDLV;
	private FWSimVariable<Double> rNLVAN;
	private FWSimVariable<Double> rNSTAN;
	private FWSimVariable<Double> rNALV;
	private FWSimVariable<Double> rNAST;
	private FWSimVariable<Double> rNASO;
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
	private FWSimVariable<Double> sANSO;
	private FWSimVariable<Double> sANLV;
	private FWSimVariable<Double> sANST;
	private FWSimVariable<Double> sANLD;
	private FWSimVariable<Double> sANLVA;
	private FWSimVariable<Double> sANSTA;
	private FWSimVariable<Double> sNALVS;
	private FWSimVariable<Double> sNASTS;
	private FWSimVariable<Double> sNASOS;
	private FWSimVariable<Double> sLAI;
	private FWSimVariable<Double> rGLAI;
	private FWSimVariable<Double> LAIMAX;
	private FWSimVariable<Double> WL0;
	private FWSimVariable<Double[]> WCLQT;
	private FWSimVariable<Double[]> MSKPA;
	private FWSimVariable<Double> WST;
	private FWSimVariable<Double> WLV;
	private FWSimVariable<Double> WAG;
	private FWSimVariable<Double> WAGT;
	private FWSimVariable<Double> TDRW;
	private FWSimVariable<Integer> CROPSTA;
	private FWSimVariable<Double> NFLV;
	/**
	 * Boxed Boolean: unboxing a null value in a condition throws NullPointerException.
	 */
	private FWSimVariable<Boolean> TERMNL;
	private FWSimVariable<Double> DTGA;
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
	private TableDefinedFunction<Integer, Double> ZWFun;
	private TableDefinedFunction<Double, Double> PERFun;
	private TableDefinedFunction<Integer, Double> PFun;
	private TableDefinedFunction<Integer, Double> WCLINFun;
	private TableDefinedFunction<Integer, Double> TMCFun;
	private TableDefinedFunction<Integer, Double> RIRRIFun;
	private TableDefinedFunction<Integer, Double> FERTILFun;
	private TableDefinedFunction<Double, Double> RECNIFun;
	private int IDAY = 0;
	private int IDOY = 0;
	private int IYEAR = 0;
	/**
	 * Starts at 1, while a step length is also held in cDELT. The two are separate fields and
	 * nothing here keeps them equal.
	 */
	private double DELT = 1.d;
	/**
	 * Fields with no initializer, such as this one, start at 0.0, 0 or false by Java default, the
	 * same value as the explicit 0.d ones nearby.
	 */
	private double DAYL;
	/**
	 * Fixed at seven slots, so valid indexes are 0 to 6 and index 7 throws
	 * ArrayIndexOutOfBoundsException. The slots are boxed Double and start as null, so unboxing
	 * one before it is written throws NullPointerException.
	 */
	private Double TMIN7_Array[] = new Double[7];
	private double TMIN7;
	/**
	 * These two start at -99 instead of the Java default 0, so a value of 0 here is never the
	 * untouched starting state.
	 */
	private double XAVTMN = -99.d;
	private double AVTMN = -99.d;
	private double TSTR = 0.d;
	private double NCOLD;
	private double DURPI = 0.d;
	private double DUREF = 0.d;
	private double DURPif = 0.d;
	private double DURFM = 0.d;
	private double TMPif = 0.d;
	private double TMEFL = 0.d;
	private double TMFLM = 0.d;
	private double LESTRS = 0.d;
	private double LRSTRS = 0.d;
	private double LDSTRS;
	private double PCEW;
	private double CPEW;
	private double TRW;
	/**
	 * Array fields start null and get no length here. The layer arrays below must be allocated
	 * before any element is read or written.
	 */
	private Double TRWL[];
	/**
	 * This field has the same name as cWCST without the prefix, but the two are separate fields.
	 * Assigning one array reference to the other shares a single array, so use clone() where the
	 * two must be able to differ.
	 */
	private Double WCST[];
	private double GCR = 0.d;
	private boolean GRAINS = false;
	private boolean PANEX = false;
	private double COLDTT = 0.d;
	private double CNTTMI = 0.d;
	private double SUMTMI = 0.d;
	/**
	 * Sums and counts start at 0. In Java a double ratio taken while its count is still 0 gives
	 * NaN for 0/0 and Infinity for a nonzero sum, not an exception. NaN then carries into every
	 * later result built from it.
	 */
	private double SFC1CNT = 0.d;
	private double SFC2CNT = 0.d;
	private double SFC1SUM = 0.d;
	private double SFC2SUM = 0.d;
	/**
	 * These start at 1 rather than 0, so multiplying by one before it is ever set leaves the
	 * product unchanged.
	 */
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
	private double NSLLV = 1.d;
	private double RNSTRS = 1.d;
	private int X = 1;
	private double TESTSET = 0.01d;
	private boolean TESTL = false;
	private double WLVGEXS = 0.d;
	private double LAIEXS = 0.d;
	private double WLVGEXP = 0.d;
	private double LAIEXP = 0.d;
	private double TSHCKL = 0.d;
	private double TSLVTR = 0.d;
	private double VP;
	private double VPSL;
	private double ALAI;
	private double SAI;
	/**
	 * Held as int while cZRTMS is a Double. Moving a value across needs an explicit narrowing
	 * cast, which drops the fraction toward zero (1.75 becomes 1, -1.75 becomes -1).
	 */
	private int ZRTMS;
	private double TKLT;
	private double ZRTM;
	private boolean DROUT = false;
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
	private double WHSKBR;
	private double FHSKBR;
	private double WRR14;
	private Double WL[];
	private Double WCL[];
	private Double WLAD[];
	private Double WLFC[];
	private Double WLST[];
	private boolean CRACKS;
	private boolean PUDDLD;
	private boolean GRWAT;
	private int IGW;
	private double HSPREV;
	private int DSPW;
	private double ZW;
	private Double WCAAD[];
	private Double WCSTRP[];
	/**
	 * Unlike the other layer arrays, this one is typed Object[]. Each element needs a cast before
	 * arithmetic, and a wrong element type fails only at run time with ClassCastException.
	 */
	private Object KSAT[];
	private Double WCFC[];
	private Double WCWP[];
	private Double WCAD[];
	private double WCCR;
	private double ZWPREV;
	private Double TKL[];
	private Double ZL[];
	private Double WLLOW[];
	private Double VL[];
	private Double TOTPOR[];

	/**
	 * Package-private, unlike the private fields, so other classes in this package can read and
	 * replace it.
	 */
	OryzaFunctions.PADDY paddy;

	/**
	 * This constructor assigns nothing, so every FWSimVariable, TableDefinedFunction and array
	 * field is still null right after construction; any read before those are assigned throws
	 * NullPointerException.
	 */
	public Oryza() {
	}

}

package net.briberix.sim.components.experimental.oryza;

import java.util.HashMap;
import net.briberix.sim.components.util.helper.TableDefinedFunction;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class Oryza	extends FWSimComponent
{
	
	// Oryza input (parameters and initial values)

	// Parameters/Tables
	private FWSimVariable<Double[]> cSLATableDVS;
	private FWSimVariable<Double[]> cSLATableSLA;
	private FWSimVariable<Double[]> cSSGATableDVS;
	private FWSimVariable<Double[]> cSSGATableSSGA;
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
	private FWSimVariable<Double[]> cEDPTFTTableDVS;
	private FWSimVariable<Double[]> cEDPTFTTableCoefficient;
	private FWSimVariable<Double> cNFLVI;
	private FWSimVariable<Double[]> cNMINSOTTableAmountN;
	private FWSimVariable<Double[]> cNMINSOTTableMinNSO;
	private FWSimVariable<Double[]> cNMAXLTTableDVS;
	private FWSimVariable<Double[]> cNMAXLTTableFraction;
	private FWSimVariable<Double[]> cNMINLTTableDVS;
	private FWSimVariable<Double[]> cNMINLTTableFraction;
	private FWSimVariable<Double[]> cNSLLVTTableNStressLevel;
	private FWSimVariable<Double[]> cNSLLVTTableFactor;	
	private FWSimVariable<Integer> cNL;
	private FWSimVariable<Double[]> cTKL;
	private FWSimVariable<Integer> cSWITPD;
	private FWSimVariable<Integer> cNLPUD;
	private FWSimVariable<Double[]> cWCSTRP;
	private FWSimVariable<Double> cPFCR;
	private FWSimVariable<Integer> cSWITGW;
	private FWSimVariable<Integer[]> cZWTableCalendarDay;
	private FWSimVariable<Double[]> cZWTableValue;
	private FWSimVariable<Double> cZWTBI;
	private FWSimVariable<Integer> cSWITVP;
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
	private FWSimVariable<Double[]> cWCFC;
	private FWSimVariable<Double[]> cWCWP;
	private FWSimVariable<Double[]> cWCAD;
	private FWSimVariable<Double> cWL0I;
	private FWSimVariable<Double[]> cWCLI;
	private FWSimVariable<Integer[]> cWCLINTTableSoilLayer;
	private FWSimVariable<String> cWATBAL;
	
	/**
	 * Keyed by calendar day and queried with IDOY.
	 */
	private TableDefinedFunction<Integer, Double> ZWFun;
	
	/**
	 * The day used for the first water-table lookup.
	 */
	private int IDOY = 0;

	private Double[] WCST;
	private double TKLT;
	private Double[] WL;
	private Double[] WCL;
	private Double[] WLAD;
	private Double[] WLFC;
	private Double[] WLST;
	private boolean CRACKS;
	private boolean PUDDLD;
	private boolean GRWAT;
	private int DSPW ;
	private double ZW;
	private Double[] WCAAD;
	private Double[] WCSTRP;
	private Object[] KSAT;
	private Double[] WCFC;
	private Double[] WCWP;
	private Double[] WCAD;
	private double WCCR;
	private double ZWPREV;
	private Double[] TKL;
	private Double[] ZL;
	private Double[] WLLOW;
	private Double[] VL;
	private Double[] TOTPOR;
	
	
	private FWSimVariable<Double> WL0;
	
	

	
	public Oryza(String aName, HashMap<String, FWSimVariable<?>> aFieldMap,
			HashMap<String, String> aInputMap,
			Element aSimComponentElement, FWSimVarMap aVarMap,
			int aOrderNumber)
	{
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap,
				aOrderNumber);
	}
	
	
	
	
	/**
	 * Sets up the soil-layer water state for the PADDY water balance. It needs cNL and every
	 * per-layer input to hold at least NL values.
	 */
	protected void initPaddy() {
	
		this.CRACKS=false;
        this.PUDDLD=false;
        this.GRWAT=false;
        this.ZW=0.d;
        // Each array gets its own clone, so writing one layer value never changes another array.
        // If NL is negative, the array creation throws.
        Double[] zeroArray = new Double[cNL.getValue()]; 
        for (int i = 0; i < cNL.getValue(); i++) {
        	zeroArray[i] = 0d;
        }
        this.WCSTRP = zeroArray.clone();
        // Holds Double values, though typed Object[].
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

		// Values other than 0 and 1 leave PUDDLD false, as set above.
		if(this.cSWITPD.getValue() == 1)
    	{
    		this.PUDDLD=true;
    	}	
    	else if(this.cSWITPD.getValue() == 0)
    	{
    		this.PUDDLD=false;
    	}
               
        // Values other than 0, 1 and 2 leave GRWAT false.
        if(this.cSWITGW.getValue() == 1 || this.cSWITGW.getValue() == 2)
        {
        	this.GRWAT=true;
        }
        else if(this.cSWITGW.getValue() == 0)
        {
        	this.GRWAT=false;
        }
        
        // WCST must be set before the KSAT loop and the van Genuchten block, which both read it.
        // This replaces the 0.3 defaults set in init().
        this.WCST = this.cWCST.getValue().clone();
        
        // water retention values taken directly from the input
        if(this.cSWITPF.getValue() == 0) {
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

         // This must run before the SWITPF == 1 block, because SUWCMS2Water receives WCSTRP.
         // Unpuddled layers take WCST in the next loop.
         if(this.PUDDLD)
        	 this.WCSTRP = this.cWCSTRP.getValue().clone();
         
         int I;
         // cKST, cWCST and cTKL must each hold at least NL entries, or the array access throws.
         for(I = 0; I < this.cNL.getValue(); I++)
         {
        	 this.KSAT[I] = this.cKST.getValue()[I];
        	 if(!this.PUDDLD)
        		 this.WCSTRP[I] = this.WCST[I];
         }
         
         // water retention values from the van Genuchten parameters at field capacity, wilting point and air dryness
         if(this.cSWITPF.getValue() == 1)
         {
        	 for(I = 0; I < this.cNL.getValue(); I++)
        	 {
        		 // Suctions 100, 16000 and 1E07 are pF 2.0, about 4.2 and 7.0, the same
        		 // breakpoints used for WCCR below.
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
         
         this.TKLT = 0.0d;
         for(I = 0; I < this.cNL.getValue(); I++)
         {
        	 this.TKLT += this.cTKL.getValue()[I];
        	 // TKL is 1000 times cTKL, and ZL adds TKL/10, so ZL is 100 times the cTKL unit. For
        	 // example, cTKL 0.05, 0.10, 0.20 gives TKL 50, 100, 200 and ZL 0, 5, 15. TKLT stays
        	 // in cTKL units.
        	 this.TKL[I] = 1000.0d * this.cTKL.getValue()[I];
        	 // Amount is content times thickness. For example, WCFC 0.35 with TKL 100 gives WLFC
        	 // 35.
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
        		 // NLPUD is used directly as a zero-based array index, so it must be below NL. The
        		 // loop after this covers layers 0 to NLPUD-1 only.
        		 this.WCCR = OryzaFunctions.SUWCMS2Water(this.cNLPUD.getValue(),
        				 this.WCST[this.cNLPUD.getValue()], StrictMath.pow(10.0d, this.cPFCR.getValue()),
        				 this.cVGA.getValue(), this.cVGL.getValue(), this.cVGN.getValue(),
        				 this.cVGR.getValue(), this.cKST.getValue(), this.WCSTRP);
        	 }
        	 else if(this.cPFCR.getValue() <= 4.2d && this.cPFCR.getValue() >= 0.0d)
        	 {
        		 // Straight-line fill between pF 4.2 (WCWP) and pF 2.0 (WCFC); 2.2 is the pF span.
        		 // For example, with PFCR 3.1, WCWP 0.10 and WCFC 0.32: 0.10 + 0.22 / 2.2 * 1.1 =
        		 // 0.21. When PFCR is outside 0 to 7 and SWITPF is not 1, WCCR keeps its earlier
        		 // value.
        		 this.WCCR = this.WCWP[this.cNLPUD.getValue()] + (this.WCFC[this.cNLPUD.getValue()]
        				 - this.WCWP[this.cNLPUD.getValue()]) / 2.2d * (4.2d - this.cPFCR.getValue());
        	 }
        	 else if(this.cPFCR.getValue() > 4.2d && this.cPFCR.getValue() <= 7.0d)
        	 {
        		 // Same fill between pF 7.0 (WCAD) and pF 4.2 (WCWP); 2.8 is that span.
        		 this.WCCR = this.WCAD[this.cNLPUD.getValue()] + (this.WCWP[this.cNLPUD.getValue()]
        				 - this.WCAD[this.cNLPUD.getValue()]) / 2.8d * (7.0d - this.cPFCR.getValue());
        	 }
        	 
        	 for(I = 0; I < this.cNL.getValue() && I < this.cNLPUD.getValue(); I++)
        	 {
        		 this.WLST[I] = this.WCST[I] * this.TKL[I];
        		 double WLSTRP = this.WCSTRP[I] * this.TKL[I];
        		 this.WLLOW[I] = this.WL[I];
        		 // Porosity takes the larger of the water present and the plow-sole saturation.
        		 // The layer volume is the full thickness either way.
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
        	 // ZL holds the depth of the top of each layer; the first layer starts at zero.
        	 if(I == 0)
        		 this.ZL[I] = 0.0d;
        	 else
        		 this.ZL[I] = this.ZL[I-1] + this.TKL[I-1] / 10.0d;
         }
         
         if(this.GRWAT)
         {
        	 // Switch 1 reads the table at IDOY; switch 2 uses the fixed ZWTBI. ZWFun must already
        	 // be built, which init() does before calling this method.
        	 if(this.cSWITGW.getValue() == 1)
        		 this.ZW = this.ZWFun.apply(this.IDOY).doubleValue();
        	 else
        		 this.ZW = this.cZWTBI.getValue();
        	 this.ZWPREV = this.ZW;
         }
         
         this.WL0.setValue(this.cWL0I.getValue(), this);
     	
     	I = 0;
     	double WCUMI = 0.0d;
     	for(; I < this.cNL.getValue();I++) 
     	{
     		// For nonzero thickness this equals WL/TKL. It is set for every layer, including those
     		// not reached by the puddled loop.
     		this.WCL[I]=this.cWCLI.getValue()[I];
     		WCUMI += this.WL[I];
     	}
     	
     	double WCUM=WCUMI;
     	
	DSPW=1;	
}
	
	
	/**
	 * Builds every lookup table first, then sets the initial crop state and derived totals, and
	 * sets up the paddy soil last.
	 */
	protected void init()
	{
		this.DELT = this.cDELT.getValue();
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
		
		// Every slot of the seven-slot history starts at the initial minimum temperature.
		for(int i = 0 ; i < TMIN7_Array.length; i++){
			TMIN7_Array[i] = this.iTMMN.getValue();
		}
		
		Double[] zeroArray = new Double[cNL.getValue()]; 
		WCST = new Double[cNL.getValue()];
		// Every layer starts at 0.3, matching the WCST default.
		this.WCLQT.setValue(new Double[cNL.getValue()], this);
		for (int i = 0; i < cNL.getValue(); i++) {
			zeroArray[i] = 0d; WCST[i]=0.3; this.WCLQT.getValue()[i]=0.3d;
		}
		// MSKPA receives zeroArray itself, not a copy.
		this.MSKPA.setValue(zeroArray, this);
		
		
		this.NFLV.setValue(this.cNFLVI.getValue(), this);
		this.sDVS.setValue(this.cDVSI.getValue(), this);
		this.sZRT.setValue(this.cZRTI.getValue(), this);
		this.sWLVG.setValue(this.cWLVGI.getValue(), this);
		this.sWLVD.setValue(0d,this);
		this.sWSTS.setValue(this.cWSTI.getValue(), this);
		this.sWSTR.setValue(0d,this);
		this.sWSO.setValue(this.cWSOI.getValue(), this);
		this.sWRT.setValue(this.cWRTI.getValue(), this);
		// WST and WLV must be set before the totals below read them. For example, WLVG 10, WSTS
		// 20, WSO 0, WRT 5 and zero dead parts give WST 20, WLV 10, WAG 30, WAGT 30, TDRW 35.
		this.WST.setValue(this.sWSTS.getValue()+this.sWSTR.getValue(), this);
		this.WLV.setValue(this.sWLVG.getValue()+this.sWLVD.getValue(), this);
		this.WAG.setValue(this.sWLVG.getValue()+this.WST.getValue()+this.sWSO.getValue(), this);
		this.WAGT.setValue(this.WLV.getValue()+this.WST.getValue()+this.sWSO.getValue(), this);
		this.TDRW.setValue(this.WLV.getValue()+this.WST.getValue()+this.sWSO.getValue()+this.sWRT.getValue(), this);

		this.DROUT=false;
		this.GRAINS=false;

		// This is an exact, case-sensitive match, and a null value throws. It runs last, so the
		// lookup tables are already built.
		if(this.cWATBAL.getValue().equals("PADDY"))
			initPaddy();
		
	}

	
}

package net.briberix.sim.components.experimental.oryza;

import static net.briberix.sim.util.FWSimVariable.createSimVariable;

import java.util.HashMap;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

/**
 * Rice crop component. This part registers the model's full variable table: constants, daily
 * weather inputs, rates, states and outputs.
 */
public class Oryza extends FWSimComponent {

    /**
     * Builds the table of simulation variables (constants, inputs, rates, states and outputs)
     * of the rice model.
     */
     @Override
    public HashMap<String, FWSimVariable<?>> createVariables() {
        // Arguments in order: name, description, data type, content type, unit, minimum, maximum,
        // default, owner. A null minimum or maximum leaves that bound open. The name prefix
        // matches the content type: c for constant, i for input, r for rate, s for state, and no
        // prefix for outputs.
        addVariable(createSimVariable("cLAT", "Latitude", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree", -90d, 90d, 0d, this));
        // The development temperatures must keep the order base < optimum < maximum: 8 °C < 30 °C
        // < 42 °C by default.
        addVariable(createSimVariable("cTBD", "Base temperature for development (oC)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 8d, this));
        addVariable(createSimVariable("cTBLV", "Base temperature for juvenile leaf area growth (oC)\t! not calibrated by pheno_opt", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 8d, this));
        addVariable(createSimVariable("cTMD", "Maximum temperature for development (oC)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 42d, this));
        addVariable(createSimVariable("cTOD", "Optimum temperature for development (oC)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 30d, this));
        addVariable(createSimVariable("cDVRJ", "Development rate in juvenile phase (oCd-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_per_day", null, null, 0.0135417, this));
        addVariable(createSimVariable("cDVRI", "Development rate in photoperiod-sensitive phase (oCd-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_per_day", null, null, 0.0135417, this));
        addVariable(createSimVariable("cDVRP", "Development rate in panicle development (oCd-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_per_day", null, null, 0.0184211, this));
        addVariable(createSimVariable("cDVRR", "Development rate in reproductive phase (oCd-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_per_day", null, null,0.05, this));
        addVariable(createSimVariable("cMOPP", "Maximum optimum photoperiod (h)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/hour", null, null, 10d, this));
        // With a sensitivity of 0, day length above cMOPP (10 h) has no effect under the default.
        addVariable(createSimVariable("cPPSE", "Photoperiod sensitivity (h-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/per_hour", null, null, 0d, this));
        addVariable(createSimVariable("cSHCKD", "Relation between seedling age and delay in phenological", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius _day_per_degree_Celsius_day", null, null, 0.4, this));

         addVariable(createSimVariable("cCOLDMIN", "Lower air temperature treshhold for growth (oC)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 12d, this));
         // A count of consecutive days, kept as a double. The default 3 means three days in a row
         // below cCOLDMIN (12 °C).
         addVariable(createSimVariable("cCOLDEAD", "Consecutive number of days below COLDMIN that crop dies (-)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 3d, this));
         // This entry alone has a maximum (0.0095) but no minimum. The default of 0.0085 sits
         // under that bound and above cRGRLMN's 0.004, so the maximum rate stays above the minimum
         // rate.
         addVariable(createSimVariable("cRGRLMX", "Maximum relative growth rate of leaf area (oCd-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_per_day", null, 0.0095, 0.0085, this));

         addVariable(createSimVariable("cRGRLMN", "Minimum relative growth rate of leaf area (oCd-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_per_day", null, null, 0.004, this));
         addVariable(createSimVariable("cSHCKL", "Relation between seedling age and delay in leaf area development", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius _day_per_degree_Celsius_day", null, null, 0.25, this));

         // "FUNCTION" uses cASLA, cBSLA, cCSLA, cDSLA and cSLAMAX. "TABLE" uses the cSLATable pair
         // instead. The parameters of the mode not chosen are ignored.
         addVariable(createSimVariable("cSWISLA", "Switch to use SLA from calculated function or as provied table (FUNCTION = Give function parameters  ASLA, BSLA, CSLA, DSLA, SLAMAX and TABLE = Give SLA as a function of DVS in the table SLATB)", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "FUNCTION", this));
         addVariable(createSimVariable("cSLA", "Specific leaf area as function of development stage, ASLA, BSLA, CSLA, DSLA, and SLAMAX", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/hectares_per_kilogram", null, null, 0.02, this));
         addVariable(createSimVariable("cASLA", "Parameter A of SLA", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 2.4e-3, this));
         addVariable(createSimVariable("cBSLA", "Parameter B of SLA", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 2.5e-3, this));
         addVariable(createSimVariable("cCSLA", "Parameter C of SLA", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, -4.5d, this));
         addVariable(createSimVariable("cDSLA", "Parameter D of SLA", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1.4e-1, this));
         addVariable(createSimVariable("cSLAMAX", "maximum value of SLA (ha/kg)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/hectares_per_kilogram", null, null, 4.5e-3, this));

         // No default is given. This array has to be supplied as input.
         addVariable(createSimVariable("cRGRMAX", "RGRMAX as function of TMIN", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, this));
         addVariable(createSimVariable("cRGRMX", "RGRMX parameter for RGRMAX", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1.6e-1, this));
         addVariable(createSimVariable("cRGRA", "RGRA parameter for RGRMAX", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1.24e1, this));
         addVariable(createSimVariable("cRGRB", "RGRB parameter for RGRMAX", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, -7.3e-1, this));

         // Every "Table...X"/"Table...Y" pair in this component is a set of x/y points, read by
         // index. Both arrays of a pair have the same length here, and each x list rises steadily.
         // Changing one array without the other misaligns the points.
         addVariable(createSimVariable("cSLATableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 2.1d}, this));
         addVariable(createSimVariable("cSLATableSLA", " - y value Table of specific leaf area (ha kg-1)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/hectares_per_kilogram", null, null, new Double[]{3.33e-3, 1.77e-3}, this));
         // The green stem area stays at 3e-4 ha/kg up to DVS 0.9, then falls linearly to 0 at DVS
         // 2.1 and stays there through 2.5.
         addVariable(createSimVariable("cSSGATableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0.9d, 2.1d, 2.5d}, this));
         addVariable(createSimVariable("cSSGATableSSGA", " - y value Table of specific green stem area (ha kg-1)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/hectares_per_kilogram", null, null,  new Double[]{3.e-4, 3.e-4, 0d, 0d}, this));
         addVariable(createSimVariable("cFRPAR", "Fraction of sunlight energy that is photosynthetically active", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.5, this));

         addVariable(createSimVariable("cSCP", "Scattering coefficient of leaves for PAR (-)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.2, this));
         // The ambient default below (cCO2) equals this reference, 340 ppm. Any ratio of the two
         // is therefore 1 unless cCO2 is changed.
         addVariable(createSimVariable("cCO2REF", "Reference level of atmospheric CO2 (ppm) ! don't touch this parameter", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/micromole_per_mole", null, null, 340d, this));
         addVariable(createSimVariable("cCO2", "Ambient CO2 concentration (ppm), as input", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/micromole_per_mole", null, null, 340d, this));

         // The coefficient steps up from 0.4 at DVS 0.65 to 0.6 at DVS 1, and stays flat outside
         // that span.
         addVariable(createSimVariable("cKDFTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0.65d, 1d, 2.5d}, this));
         addVariable(createSimVariable("cKDFTableCoefficient", " - y value Table of light extinction coefficient for leaves", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0.4, 0.4, 0.6, 0.6}, this));
         addVariable(createSimVariable("cKNFTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 2.5d}, this));
         addVariable(createSimVariable("cKNFTableCoefficient", " - y value Table of Extinction coefficient of N profile in the canopy", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0.40, 0.40}, this));
         // The coefficient is 0.54 up to 10 °C, 0.36 at 40 °C and 0 at 100 °C. Read linearly, 25
         // °C gives 0.45.
         addVariable(createSimVariable("cEFFTableTemperature", " - x value Table of temperature", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, new Double[]{0d, 10d, 40d, 100d}, this));
         addVariable(createSimVariable("cEFFTableFactorCoefficient", " - y value Table of light use efficiency coefficient as a function of temperature", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0.54, 0.54, 0.36, 0d}, this));

         // The factor is 0 up to 10 °C, rises to 1 at 20 °C, stays at 1 to 37 °C and drops back to
         // 0 at 43 °C. Read linearly, 15 °C gives 0.5 and 40 °C gives 0.5. The outer points at -10
         // and 99 keep every plausible temperature inside the table.
         addVariable(createSimVariable("cREDFTTableTemperature", " - x value Table of Temperature", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, new Double[]{-10d, 10d, 20d, 37d, 43d, 99d}, this));
         addVariable(createSimVariable("cREDFTTableFactor", " - y value Table of factor considering the effect of temperature on maximum assimilation rate AMAX", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0d, 1d, 1d, 0d, 0d}, this));

         // Nine DVS points and nine N values. The two lists must stay the same length.
         addVariable(createSimVariable("cNFLVTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0.16, 0.33, 0.65, 0.79, 1d, 1.46, 2.02, 2.5d}, this));
         addVariable(createSimVariable("cNFLVTableFraction", " - y value Table of N fraction in leaves per unit of leaf area as function of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, new Double[]{0.54, 0.54, 1.53, 1.22, 1.56, 1.29, 1.37, 0.83, 0.83}, this));

         addVariable(createSimVariable("cMAINLV", "Maintenance respiration coefficient of leaves", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram_per_day", null, null, 0.02, this));
         addVariable(createSimVariable("cMAINST", "Maintenance respiration coefficient of stems", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram_per_day", null, null, 0.015, this));
         addVariable(createSimVariable("cMAINSO", "Maintenance respiration coefficient of storage organs (panicles)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram_per_day", null, null, 0.003, this));
         addVariable(createSimVariable("cMAINRT", "Maintenance respiration coefficient of roots", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram_per_day", null, null, 0.01, this));
         addVariable(createSimVariable("cTREF", "Reference temperature (oC) (ORYZA2000)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 25d, this));

         // Per the description, each 10 °C above cTREF (25 °C) multiplies respiration by this
         // factor. At 35 °C the default 2 doubles the coefficients above.
         addVariable(createSimVariable("cQ10", "Factor accounting for increase in maintenance respiration with a 10 oC rise in temperature", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 2d, this));
         addVariable(createSimVariable("cCRGLV", "Carbohydrate requirement for dry matter production of leaves", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 1.326, this));
         addVariable(createSimVariable("cCRGST", "Carbohydrate requirement for dry matter production of stems", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 1.326, this));

         addVariable(createSimVariable("cCRGSO", "Carbohydrate requirement for dry matter production of storage organs (panicles)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 1.462, this));
         addVariable(createSimVariable("cCRGRT", "Carbohydrate requirement for dry matter production of roots", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 1.326, this));
         addVariable(createSimVariable("cCRGSTR", "Carbohydrate requirement for dry matter production of stem reserves", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null,1.11, this));
         addVariable(createSimVariable("cLRSTR", "Fraction of allocated stem reserves that is available for growth", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.947, this));

         // With 0.2, a fifth of what goes to stems is stored as reserves. cLRSTR (0.947) is the
         // part of those reserves later available for growth.
         addVariable(createSimVariable("cFSTR", "Fraction of carbohydrates allocated to stems that is stored as reserves", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.2, this));
         addVariable(createSimVariable("cTCLSTR", "Time coefficient for loss of stem reserves (1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/per_day", null, null, 10d, this));
         addVariable(createSimVariable("cSPGF", "Spikelet growth factor (no kg-1) ! value for IR72", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/number_per_kilogram", null, null, 64900d, this));
         addVariable(createSimVariable("cNSPM2X", "Maximum number of spikelets per m2 ! average from Cotonou experiment, varieties IR64, FARO 35 (ITA212), Kogoni 91-1", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/number_per_square_metre", null, null, null, this));
         addVariable(createSimVariable("cNSJA", "Juvenile spikelets per g-1 N at 14 days before heading. Range: 1000.-3000.", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 2000d, this));
         // 2.5e-5 kg is 25 mg per grain. cWGREC below (2e-5 kg, 20 mg) is smaller.
         addVariable(createSimVariable("cWGRMX", "Maximum individual grain weight (kg grain-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_grain", null, null, 2.5e-5, this));

         // Only 0 and 2 are described. With 2 the spikelet count is forced to cNSP_OBS.
         addVariable(createSimVariable("cNSP_FRC", "Switch to simulate number of spikelet (NSP) (0 = Simulate NSP and 2 = force NSP to observed value)", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0, this));
         // This value is per hectare and is only used when cNSP_FRC is 2. The default 400e6 per
         // hectare is 40,000 spikelets per m2, because one hectare is 10,000 m2.
         addVariable(createSimVariable("cNSP_OBS", "Observed number of spikelets per hectare", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 400e6, this));

         addVariable(createSimVariable("cGFRCP", "Grain Filling Ratio Complete / Partial (0 to 1).", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1d, this));
         addVariable(createSimVariable("cWGREC", "Weight GRain EConomic (kg grain-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_grain", null, null, 2e-05, this));

         // The shoot share starts at 0.5, reaches 0.75 at DVS 0.43 and 1 at DVS 1, and stays
         // there.
         addVariable(createSimVariable("cFSHTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0.43, 1d, 2.5d}, this));
         addVariable(createSimVariable("cFSHTableFraction", " - y value Fraction total dry matter partitioned to the shoot", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0.5, 0.75, 1d, 1d}, this));
         // The leaf, stem and panicle tables (cFLV, cFST, cFSO) share the same DVS points, and at
         // each point their fractions add to 1: at 0 it is 0.6 + 0.4 + 0, at 0.75 it is 0.3 + 0.7
         // + 0, at 1 it is 0 + 0.4 + 0.6, and from 1.2 on it is 0 + 0 + 1. Because the x points
         // are shared, linear interpolation keeps the sum at 1 between them too: at DVS 0.875 it
         // gives 0.15 + 0.55 + 0.3. Editing one of the three tables means rebalancing the other
         // two at the same DVS.
         addVariable(createSimVariable("cFLVTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0.5, 0.75, 1d, 1.2, 2.5d}, this));
         addVariable(createSimVariable("cFLVTableFraction", " - y value Total dry matter partitioned to the leaf", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0.6, 0.6, 0.3, 0d, 0d, 0d}, this));

         addVariable(createSimVariable("cFSTTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0.5, 0.75, 1d, 1.2, 2.5d}, this));
         addVariable(createSimVariable("cFSTTableFraction", " - y value Total dry matter partitioned to the stem", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0.4, 0.4, 0.7, 0.4, 0d, 0d}, this));
         addVariable(createSimVariable("cFSOTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0.5, 0.75, 1d, 1.2, 2.5d}, this));
         addVariable(createSimVariable("cFSOTableFraction", " - y value Total dry matter partitioned to the panicles ", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0d, 0d, 0.6, 1d, 1d}, this));

         // Leaf death is zero until DVS 0.6. It rises to 0.015/d at flowering (DVS 1) and to
         // 0.05/d from DVS 2.1.
         addVariable(createSimVariable("cDRLVTTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d, 0.6, 1d, 1.6, 2.1, 2.5d}, this));
         addVariable(createSimVariable("cDRLVTTableCoefficient", " - y value Leaf death coefficient (d-1)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/per_day", null, null, new Double[]{0d, 0d, 0.015, 0.025, 0.05, 0.05}, this));
         // Carbon fractions per organ. Stems and roots share 0.431, while storage organs are
         // highest at 0.487.
         addVariable(createSimVariable("cFCLV", "Mass fraction carbon of leaves", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.419, this));

         addVariable(createSimVariable("cFCST", "Mass fraction carbon of stems", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.431, this));
         addVariable(createSimVariable("cFCSO", "Mass fraction carbon of storage organs (panicles)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.487, this));
         addVariable(createSimVariable("cFCRT", "Mass fraction carbon of roots", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.431, this));
         addVariable(createSimVariable("cFCSTR", "Mass fraction carbon of stem reserves", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.444, this));

         // The drought depth (0.4 m) is greater than the no-drought depth (0.25 m). Both stay
         // within cZRTMS (1 m).
         addVariable(createSimVariable("cZRTMCW", "Maximum depth of roots if no drought stress (m)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, 0.25, this));
         addVariable(createSimVariable("cZRTMCD", "Maximum depth of roots if drought (m)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, 0.4, this));
         // In every upper/lower pair below (leaf rolling, leaf death, leaf expansion,
         // transpiration reduction), the upper limit is the smaller tension. The pairs are 74.13 <
         // 794.33, 630.95 < 1584.89, 50 < 260 and 74.13 < 1584.89. Swapping a pair reverses the
         // order the two limits are given in.
         addVariable(createSimVariable("cULLS", "Upper limit leaf rolling (kPa)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 74.13, this));
         addVariable(createSimVariable("cLLLS", "Lower limit leaf rolling (kPa)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 794.33, this));
         addVariable(createSimVariable("cULDL", "Upper limit death of leaves (kPa)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 630.95, this));
         addVariable(createSimVariable("cLLDL", "Lower limit death of leaves (kPa)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 1584.89, this));
         addVariable(createSimVariable("cULLE", "Upper limit leaf expansion (kPa) !PVO20131104: oryza2000 book", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 50d, this));
         addVariable(createSimVariable("cLLLE", "Lower limit leaf expansion (kPa)  !PVO20131104: oryza2000 book", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 260d, this));
         addVariable(createSimVariable("cULRT", "Upper limit relative transpiration reduction (kPa)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 74.13, this));
         addVariable(createSimVariable("cLLRT", "Lower limit relative transpiration reduction (kPa)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 1584.89, this));

         // Switch values are the words given in the description, "DATA" or "FUNCTIONS".
         addVariable(createSimVariable("cSWIRTR", "Switch to use function that built in ORYZA for the reduction in relative transpiration (DATA = use data and FUNCTIONS = use function)", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "DATA", this));
         addVariable(createSimVariable("cTRANSC", "potential transpiration rate at a soil water content halfway wilting point and field capacity", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milimetre_per_day", null, null, 6d, this));
         // A one-point table, so the coefficient is 0.15 at every DVS.
         addVariable(createSimVariable("cEDPTFTTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0d}, this));
         addVariable(createSimVariable("cEDPTFTTableCoefficient", " - y value Root activitiy coefficient", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0.15d}, this));

         addVariable(createSimVariable("cNMAXUP", "Maximum daily N uptake (kg N ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_per_day", null, null, 8d, this));
         addVariable(createSimVariable("cRFNLV", "Residual N fraction of leaves (kg N kg-1 leaves)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.004, this));
         addVariable(createSimVariable("cFNTRT", "Fraction N translocation from roots (additonal) fraction of total N translocation from stems and leaves (-)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.15, this));
         addVariable(createSimVariable("cRFNST", "Residual N fraction of stems (kg N kg-1 stems)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.0015, this));
         addVariable(createSimVariable("cTCNTRF", "Time coefficient for N translocation to grains (d)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/day", null, null, 10d, this));

         // The same initial leaf N is given on two bases, area (g N m-2) and weight (kg N kg-1).
         // They are separate inputs, and nothing here ties one to the other.
         addVariable(createSimVariable("cNFLVI", "Initial leaf N fraction (on area basis: g N m-2 leaf)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.5d, this));
         addVariable(createSimVariable("cFNLVI", "Initial leaf N fraction (on weight basis: kg N kg-1 leaf)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.025, this));
         addVariable(createSimVariable("cNMAXSO", "Maximum N concentration in storage organs (kg N kg-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, 0.0175, this));

         // X here is crop N up to flowering in kg/ha, not DVS.
         addVariable(createSimVariable("cNMINSOTTableAmountN", " - x value Table of the amount N in the crop till flowering", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, new Double[]{ 0d, 50d, 150d, 250d, 400d, 1000d }, this));
         addVariable(createSimVariable("cNMINSOTTableMinNSO", " - y value Minimum N concentration in storage organs", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, new Double[]{ 0.0060, 0.0008, 0.0125, 0.0150, 0.0170, 0.0170}, this));
         // At every DVS both leaf N tables cover, the maximum stays above the minimum: 0.053 vs
         // 0.025 at 0, 0.028 vs 0.012 at 1, and 0.015 vs 0.007 at 2.5. The two tables use
         // different DVS points, so check this at the interpolated values too, not only at the
         // listed points.
         addVariable(createSimVariable("cNMAXLTTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{ 0d, 0.4, 0.75, 1d, 2d, 2.5d }, this));
         addVariable(createSimVariable("cNMAXLTTableFraction", " - y value Maximum leaf N fraction on weight basis", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, new Double[]{ 0.053, 0.053, 0.040, 0.028, 0.022, 0.015}, this));
         // Four points against six in the maximum table. Each y list matches its own x list in
         // length.
         addVariable(createSimVariable("cNMINLTTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{ 0d, 1d, 2.1, 2.5d }, this));
         addVariable(createSimVariable("cNMINLTTableFraction", " - y value Minimum leaf N fraction on weight basis", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", null, null, new Double[]{ 0.025, 0.012, 0.007, 0.007}, this));
         // The factor is 1 up to an N stress of 1.1, then rises to 1.4 at 1.5 and 1.5 from 2 on.
         addVariable(createSimVariable("cNSLLVTTableNStressLevel", " - x value Table of N stress level", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{ 0d, 1.1, 1.5, 2d, 2.5d}, this));
         addVariable(createSimVariable("cNSLLVTTableFactor", " - y value Effect of N stress on leaf death rate", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{ 1.0, 1.0, 1.4, 1.5, 1.5}, this));

         addVariable(createSimVariable("cSCODE", "Name of soil data file (PADDY)", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "PADDY", this));
         addVariable(createSimVariable("cWL0MX", "Bund height (mm)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milimetre", null, null, 250d, this));
         // At most 10 layers. Every per-layer array (cTKL, cKST, cWCST, the cVG parameters and the
         // rest) needs one entry per layer, so its length follows this value.
         addVariable(createSimVariable("cNL", "Number of soil layers (maximum is 10) (-)", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, 10d, 10, this));
         // No default. One thickness per soil layer, cNL entries in all.
         addVariable(createSimVariable("cTKL", "Thickness of each soil layer (m)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, null, this));
         addVariable(createSimVariable("cZRTMS", "Maximum rooting depth in the soil (m)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, 1d, this));

         // The default 0 is non-puddled. That limits cSWITVP (see below) and is the setting in
         // which cNLPUD applies.
         addVariable(createSimVariable("cSWITPD", "Switch to consider ( 0= Non puddled  and  1 = pubbled)", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0, this));
         // Counts layers, so it must not exceed cNL. The default is 3 of 10.
         addVariable(createSimVariable("cNLPUD", "Number of puddled soil layers, including the plow sole", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 3, this));
         addVariable(createSimVariable("cWCSTRP", "Saturated volumetric water content of ripened (previously puddled)  soil (m3 m-3), for each soil layer", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
         addVariable(createSimVariable("cPFCR", "Soil water tension of puddled soil layer at which cracks reach break through the plow sole (pF)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 6d, this));
         // Only mode 1 is described as reading supplied data, the cZWTable pair.
         addVariable(createSimVariable("cSWITGW", "Switch of groundwater mode (0 = Deep groundwater, 1 = groundwater from supplied data and 2 = Calculated ground water)", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0, this));
         // Calendar days are bounded to 1..365. The single point gives a groundwater depth of 100
         // cm for every day.
         addVariable(createSimVariable("cZWTableCalendarDay", " - x value Table of calendar day", DATA_TYPE.INTARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/day", 1, 365, new Integer[]{1}, this));
         addVariable(createSimVariable("cZWTableValue", " - y value Table of groundwater table depth", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/centimetre", null, null, new Double[]{100d}, this));

         addVariable(createSimVariable("cZWTBI", "Initial groundwater table depth (cm)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/centimetre", null, null, 1000d, this));
         addVariable(createSimVariable("cMINGW", "Minimum groundwater table depth (cm)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/centimetre", null, null, 20d, this));
         addVariable(createSimVariable("cMAXGW", "Maximum groundwater table depth (cm)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/centimetre", null, null, 1000d, this));
         addVariable(createSimVariable("cZWA", "Receding rate of groundwater with no recharge (cm d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/centimetre_per_day", null, null, 1d, this));
         addVariable(createSimVariable("cZWB", "Sensitivity factor of groundwater recharge (-)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.5, this));

         // The description rules out mode 1 for nonpuddled soil. With cSWITPD at its default of 0
         // (non-puddled), this switch therefore has to stay at -1, 0 or 2. Each mode reads its own
         // parameter: cFIXPERC for -1, cPERTable for 0 and cPTABLE for 2.
         addVariable(createSimVariable("cSWITVP", "Switch to consider the percolation (SWITVP can not be 1 (CALCULATE) for nonpuddled soil, -1 = fixed percolation rate, 0 = percolation as function of groundwater depth , 1 = calculation percolation, and 2 = fixed percolation rate as function of time)", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0, this));
         addVariable(createSimVariable("cFIXPERC", "Fixed percolation rate when SWITVP = -1", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milimetre_per_day", null, null, 10000d, this));
         // Used only when cSWITVP is 0, the default. It holds 3 mm/d flat from 0 to 200 cm depth.
         addVariable(createSimVariable("cPERTableWaterTableDepth", " - x value Table of water table depth", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/centimetre", null, null, new Double[]{0.0, 200.0}, this));
         addVariable(createSimVariable("cPERTableRate", " - y value Supply tale of percolation rate when SWITVP = 0", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milimetre_per_day", null, null, new Double[]{3.0, 3.0}, this));
         // Used only when cSWITVP is 2. The rate holds at 1 mm/d until day 50 and reaches 20 mm/d
         // at day 100. Linearly, day 75 gives 1 + 0.5 × 19 = 10.5 mm/d. The last point at 366
         // covers the whole year, including a leap day.
         addVariable(createSimVariable("cPTABLETableCalendarDay", " - x value Table of calendar day", DATA_TYPE.INTARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/day", null, null, new Integer[]{1, 50, 100, 366}, this));
         addVariable(createSimVariable("cPTABLETableRate", " - y value Table of given percolation rate when SWITVP = 2", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milimetre_per_day", null, null, new Double[]{1.0, 1.0, 20.0, 20.0}, this));

         // Kept as a double, unlike cSWITPF, which is an int. The values are 0, 1 and 2: 1 uses
         // the van Genuchten arrays, 2 uses cPN.
         addVariable(createSimVariable("cSWITKH", "Switch for consideration of soil conductivity (0 = nodata, 1 = van Genuchten, 2 = power function used)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1d, this));
         // With 1, the van Genuchten arrays are read. With 0, cWCFC, cWCWP and cWCAD have to be
         // supplied instead.
         addVariable(createSimVariable("cSWITPF", "Switch for considration of water retention (0 = no data, 1 =van Genuchten, When DATA, data have to be supplied for saturation, field capacity, wilting point and at air dryness", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1, this));

        //Soil hydraulic data
         addVariable(createSimVariable("cKST", "Saturated hydraulic conductivity, for each soil layer ", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/centimetre_per_day", null, null, null, this));
         // The soil hydraulic arrays from here on have no default. Each needs one value per layer,
         // cNL in all.
         addVariable(createSimVariable("cWCST", "Saturated volumetric water content, for each soil layer  ", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
         addVariable(createSimVariable("cVGA", "Van Genuchten parameters, for each soil layer, a parameter (cm-1)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/per_centimetre", null, null, null, this));
         addVariable(createSimVariable("cVGL", "Van Genuchten parameters, for each soil layer, l parameter (-)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, this));
         addVariable(createSimVariable("cVGN", "Van Genuchten parameters, for each soil layer, n parameter (-)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, this));
         addVariable(createSimVariable("cVGR", "Van Genuchten parameters, for each soil layer, residual water content (-)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, this));
         // Only needed when cSWITKH is 2.
         addVariable(createSimVariable("cPN", "Power function parameters, for each soil layer (-)  (needed if SWITKH = 2):", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, this));
         // The next three arrays are only needed when cSWITPF is 0.
         addVariable(createSimVariable("cWCFC", "Volumetric water content at field capacity, for each soil layer  (m3 m-3)(needed if SWITPF = 0)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
         addVariable(createSimVariable("cWCWP", "Volumetric water content at wilting point, for each soil layer  (m3 m-3)(needed if SWITPF = 0)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
         addVariable(createSimVariable("cWCAD", "Volumetric water content at air dryness, for each soil layer  (m3 m-3)(needed if SWITPF = 0)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));

         // No default. The initial ponded depth has to be given.
         addVariable(createSimVariable("cWL0I", "Initial ponded water depth at start of simulation", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milimetre", null, null, null, this));
         // Per the description, give field capacity or 0.5 × cWCST per layer. For example, cWCST
         // 0.5 gives 0.25.
         addVariable(createSimVariable("cWCLI", "Initial volumetric water content at the start of simulation, for each soil layer (m3 m-3):  USE ALWAYS FIELD CAPACITY, OR 0.5 TIMES WCST", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
         addVariable(createSimVariable("cRIWCLI", "Re-initialize switch for the WCLI, RIWCLI = NO, RIWCLI = YES", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "YES", this));
         // Ten layer numbers, matching the maximum of cNL. The y list below also has ten entries.
         addVariable(createSimVariable("cWCLINTTableSoilLayer", " - x value Table of soil layer", DATA_TYPE.INTARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Integer[]{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, this));
         addVariable(createSimVariable("cWCLINTTableWaterContent", " - y value Water content for interpotation between soil layers which no observations were made", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, new Double[]{ 1.00, 2.00, 3.00, 4.00, 5.00, 6.00, 7.00, 8.00, 9.00, 10.00}, this));
         addVariable(createSimVariable("cRICETYPE", "Lowland rice or aerobic (upland)", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "LOWLAND", this));
        //Model control
         addVariable(createSimVariable("cRUNMODE", "Mode of running ORYZA either EXPERIMENT- particular experiment or EXPLORATION - ORYZA used for exploraton", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "EXPLORATION", this));
         // With "POTENTIAL", water does not limit growth and cWATBAL is not consulted.
         addVariable(createSimVariable("cPRODENV", "Water production situation setting (either POTENTIAL - Potential production or WATER BALANCE - production may be water-limited", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "POTENTIAL", this));
         // Only read when cPRODENV is "WATER BALANCE". The choices are PADDY, SAHEL and SAWAH.
         addVariable(createSimVariable("cWATBAL", "Choice of water balance, this only used when PRODENV = WATER BALANCE, either PADDY - paddy water balacen for lowland soils, SAHEL - Sahel water balance for freely draining upland soils, and SAWAH - Sawah water balance for lowland or upland soils", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one",  null, null,  "" , this));
         // With "POTENTIAL", the N tables and uptake rates describe a crop without N limitation.
         addVariable(createSimVariable("cNITROENV", "Nitrogen production situation setting: either POTENTIAL: - Potential production or NITROGEN BALANCE - Production may be nitrogen-limited", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "POTENTIAL", this));
         addVariable(createSimVariable("cETMOD", "Method for evapotranspiraton calculation, either PENMAN - Penman-based (Van Kraalingen & Stol,1996), PRIESTLEY TAYLOR: - Priestleu-Taylor, and MAKKINK - Makkink (van Kraalingen and Stol, 1996)", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null,"PENMAN", this));
         // Start day, run length and step together give the number of steps. With 1000 days at a
         // step of 1 day, that is at most 1000 daily steps.
         addVariable(createSimVariable("cSTTIME", "Start time  (day number)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1d, this));
         addVariable(createSimVariable("cFINTIM", "Finish time (days after start)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1000d, this));
         // The rates below are per day, so a step other than 1 day changes how much each step adds
         // to the states.
         addVariable(createSimVariable("cDELT", "Time step   (day)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1d, this));

        //Model parameters
         addVariable(createSimVariable("cWTRDIR", "Directory of weather data", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "", this));
         addVariable(createSimVariable("cCNTR", "Country code", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "SENRHX", this));
         addVariable(createSimVariable("cISTN", "Station code", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 5d, this));
         // By the Angstrom relation, A + B is the clear-day fraction of extra-terrestrial
         // radiation: 0.29 + 0.45 = 0.74.
         addVariable(createSimVariable("cANGA", "Angstrom A parameter", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.29, this));
         addVariable(createSimVariable("cANGB", "Angstrom B parameter", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.45, this));
         // Both points are 0, so there is no temperature increase on any day from 0 to 366.
         addVariable(createSimVariable("cTMCTableDayOfYear", " x value Table of day of year", DATA_TYPE.INTARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Integer[]{0,366}, this));

         addVariable(createSimVariable("cTMCTableValue", " y value Table for temperature increase for climate change stuides", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{0.0,0.0}, this));
         // A factor of 1 leaves potential evapotranspiration unchanged.
         addVariable(createSimVariable("cFAOF", "MultipL. factor for potential evapotranspiration (FAO)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1d, this));
         // 0 without cover, and the description gives 9.5 with a covered seed-bed.
         addVariable(createSimVariable("cTMPSB", "Temperature increase in seed-bed due to cover, Zero when no cover over seed-bed, 9.5 with seed-bed", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0d, this));
         addVariable(createSimVariable("cRHX100", "Switch to consider the vapor pressure (0 = take VP from weather file, 1 = set RH = 100% at TMIN from this calculate VP)", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0, this));

         // With "TRANSPLANT", the seed-bed values (cSBDUR, cNPLSB) and the transplanting root
         // depth cZRTTR apply. The direct-seeded density cNPLDS applies to "DIRECT-SEED".
         addVariable(createSimVariable("cESTAB", "Method of plant establishment either TRANSPLANT or DIRECT-SEED", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "TRANSPLANT", this));
         addVariable(createSimVariable("cEMD", "Day of emergence (either direct or in seed-bed)", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0, this));
         addVariable(createSimVariable("cEMYR", "Year of emergence", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 2006, this));
         addVariable(createSimVariable("cSBDUR", "Seed-bed duration (days between emerging and transplanting)", DATA_TYPE.INT, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/day", null, null, 21, this));
         // Plants per hill times hills gives 2 × 25 = 50 by default.
         addVariable(createSimVariable("cNPLH", "Number of plants per hill", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 2.0, this));
         addVariable(createSimVariable("cNH", "Number of hills", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 25.0, this));
         addVariable(createSimVariable("cNPLSB", "Number of plants in seed-bed (???)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1000.0, this));
         addVariable(createSimVariable("cNPLDS", "Number of plants/m2 direct-seeded", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 200.0, this));
         addVariable(createSimVariable("cLAPE", "Initial leaf area per plant (data at emergence, for either direct-seeding or seed-bed)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.0001, this));

         // DVS tables start at 0, so this initial stage has a point from the first day.
         addVariable(createSimVariable("cDVSI", "Initial development stage  (data at emergence, for either direct-seeding or seed-bed)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.0, this));
         addVariable(createSimVariable("cWLVGI", "Initial leaf weight  (data at emergence, for either direct-seeding or seed-bed)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, 0.01, this));
         addVariable(createSimVariable("cWSTI", "Initial stem weight  (data at emergence, for either direct-seeding or seed-bed)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, 0.01, this));
         addVariable(createSimVariable("cWRTI", "Initial root weight  (data at emergence, for either direct-seeding or seed-bed)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, 0.0, this));
         addVariable(createSimVariable("cWSOI", "Initial weight storage organs  (data at emergence, for either direct-seeding or seed-bed)",  DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, 0.0, this));

         addVariable(createSimVariable("cZRTI", "Initial root depth (m)  (data at emergence, for either direct-seeding or seed-bed)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, 0.0001, this));
         // Re-initialization value at transplanting. It replaces the emergence value cZRTI (0.0001
         // m).
         addVariable(createSimVariable("cZRTTR", "Root depth at transplanting (m) (Re-initialization at transplanting)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, 0.05, this));
         // Kept as a double. The default 0 is rainfed, so the irrigation parameters below are not
         // used unless it changes.
         addVariable(createSimVariable("cSWITIR", "Switch for considering the irrigation modes (0 = No irrigation, rainfed, 1  = Irrigation supplied as input data, 2 = Irrigation at minimum standing soil water depth, 3 = Irrigation at minimum soil water potential, = irrigation at minimul soil water content, and 5 = Irrigation at x days after disappeared standing water)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.0, this));

         // A one-point pair. With mode 1, 50 mm applies for every day of year.
         addVariable(createSimVariable("cRIRRITTableDOY", " - x value Table of day of year", DATA_TYPE.INTARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Integer[]{0}, this));
         addVariable(createSimVariable("cRIRRITTableIrrigationAmount", " - y value Table of supply amount of irrigation", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milimetre", null, null, new Double[]{50.0}, this));
         // Used for modes 2 to 5. cWL0MIN applies to 2, cKPAMIN to 3 and cWCMIN to 4.
         addVariable(createSimVariable("cIRRI", "Supply amount of irrigation as Irrigation gift (mm) when SWITIR = 2-5", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milimetre", null, null, 75.0, this));
         addVariable(createSimVariable("cWL0MIN", "Provided minimum standing water depth (mm) below which irrigation water is applied when SWITIR = 2", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 10.0, this));
         addVariable(createSimVariable("cKPAMIN", "Minimum soil water potential (Kpa) if SWITIR = 3", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 50.0, this));
         addVariable(createSimVariable("cWCMIN", "Minimum soil water content (-) if SWITIR = 4", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.3, this));
         // A layer index, so it must be a whole number no greater than cNL. The default is layer
         // 4.
         addVariable(createSimVariable("cSLMIN", "Soil layer for which KPAMIN or WCMIN applies (-) in case of SWITIR =3 or 4", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 4.0, this));
         // Stored as a double, but the description requires a whole number of days.
         addVariable(createSimVariable("cWL0DAY", "Number of days after disappearence of standing water at which irrigation water is applied (-) INTEGER!!", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.0, this));
        //	SOIL INITIALISATION N
         addVariable(createSimVariable("cSOILSP", "Indigenous soil N-supply rate (kg N/ha/d) (0.8)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_per_day", null, null, 0.8, this));
         // Each dose in this table sits between two zero points one day away, so the rate only
         // peaks on days 12, 30, 67 and 95. Over a season that is 60 + 60 + 60 + 45 = 225 kg/ha.
         // Keep that bracket when adding a dose, or interpolation will spread it over the
         // neighbouring days. The day list and the rate list both hold 15 entries and have to stay
         // the same length.
         addVariable(createSimVariable("cFERTILTableDayAfterSowing", " - x value Table of day after sowing",  DATA_TYPE.INTARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Integer[]{ 0, 1, 11, 12, 13, 29, 30, 31, 66, 67, 68, 94, 95, 96, 366 }, this));
         addVariable(createSimVariable("cFERTILTableFertilizer", " - y value Table of fertilizer rate in the seed-bed",  DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",  null, null, new Double[]{ 0.0, 0.0, 0.0, 60.0, 0.0, 0.0, 60.0, 0.0, 0.0, 60.0, 0.0, 0.0, 45.0, 0.0, 0.0 }, this));
         // The recovery fraction rises from 0.30 at emergence to 0.75 at DVS 0.8 and stays there.
         addVariable(createSimVariable("cRECNITTableDVS", " - x value Table of development stage", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{ 0.0, 0.2, 0.4, 0.8, 1.0, 2.5 }, this));
         addVariable(createSimVariable("cRECNITTableFraction", " - y value Table of recovery fraction of nitrogen in the soil", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, new Double[]{ 0.30,  0.35, 0.50, 0.75, 0.75, 0.75 }, this));
        //	Observed transplanting, panicle initiation, flowering and maturity dates
         addVariable(createSimVariable("cIDOYTR", "Day of transplanting (give 0 if direct-seeded)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 16.0, this));
         addVariable(createSimVariable("cIYRTR", "Year of transplanting (give 0 if direct-seeded)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1992.0, this));
         // -99 marks panicle initiation as not observed, for both day and year.
         addVariable(createSimVariable("cIDOYPI", "Day of panicle initiation (give -99 if not observed)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 58.0, this));
         addVariable(createSimVariable("cIYRPI", "Year of panicle initiation (give -99 if not observed)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1992.0, this));
         addVariable(createSimVariable("cIDOYFL", "Day of flowering", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 83.0, this));
         addVariable(createSimVariable("cIYRFL", "Year of flowering", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1992.0, this));
         addVariable(createSimVariable("cIDOYM", "Day of maturity", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 114.0, this));
         addVariable(createSimVariable("cIYRM", "Year of maturity", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 1992.0, this));

         // -------------------------- Daily weather inputs
         addVariable(createSimVariable("iRDD", "Daily shortwave radiation (kJ m-2 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "kJ m-2 d-1", null, null, 0.0, this));
         // Raw weather. The corrected values used downstream are rTMAX and rTMIN.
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
         // Radiation input iRDD is in kJ m-2 d-1, but this rate is in MJ m-2 d-1, so a factor of
         // 1000 lies between them. For example, 20000 kJ is 20 MJ, and with cFRPAR at 0.5 it gives
         // 10 MJ m-2 d-1 of PAR.
         addVariable(createSimVariable("rDPARI", "Daily photosynthetically active radiation of canopy (MJ m-2 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "MJ m-2 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rPARI1", "Daily photosynthetically active radiation of canopy number 1 (MJ m-2 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "MJ m-2 d-1", null, null, 0.0, this));

         addVariable(createSimVariable("rHU", "Heat unit for old ORYZA2000 phenology subroutine (°C), HU is unitless in other calculation", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "°C", null, null, 0.0, this));
         addVariable(createSimVariable("rHULV", "Heat unit for leaf growth in old ORYZA2000 phenology subroutine (°Cday), HULV is unitless in other calculation", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "°C", null, null, 0.0, this));

         // Corrected temperatures, kept apart from the raw iTMMX/iTMMN inputs.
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
         // Advances sDAE. The description calls it a counter, so it adds one per daily step.
         addVariable(createSimVariable("rRDAE", "Countter for days after emergence", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "1", null, null, 0.0, this));
         addVariable(createSimVariable("rRTNASS", "Daily net canopy carbon (g m-2 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "g m-2 d-1", null, null, 0.0, this));
         // The mean of the corrected extremes: for example, 32 °C and 22 °C give 27 °C.
         addVariable(createSimVariable("rTAV", "Daily mean of maximum and mininum temperature after correction (°C)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "°C", null, null, 0.0, this));
         // Unlike the other rates, this one defaults to a non-zero value: 0.01 m/d, which is 1 cm
         // of root depth per day.
         addVariable(createSimVariable("rGZRT", "Growth rate of root depth ( m d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "m d-1", null, null, 0.01, this));

         addVariable(createSimVariable("rNSO", "Net N flow to storage organ (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rNLV", "Net N flow to leaf (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rNST", "Net N flow to stem ()", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rNLDLV", "Net N flow to dead leaf (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rNLVAN", "Net N flow to leaf before flowering (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rNSTAN", "Net N flow to stem before flowering (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         // The description defines actual uptake as the lower of N available and N demanded. It
         // can therefore never exceed either one.
         addVariable(createSimVariable("rNALV", "Actual uptake to leaf (is minimum of availability and demand ) (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rNAST", "Actual uptake to stem(is minimum of availability and demand ) (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));
         addVariable(createSimVariable("rNASO", "Actual uptake to storage organ (is minimum of availability and demand ) (kg ha-1 d-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.rate, "kg ha-1 d-1", null, null, 0.0, this));

         //========================= STATE ==================================================== STATE =========================
         addVariable(createSimVariable("sLAI", "Leaf area index", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "NA", null, null, 0.0, this));
         // Described as cumulative: the running sum of rDPARI. sPARCM1 is the same for rPARI1.
         addVariable(createSimVariable("sPARCUM", "Cumulative photosynthetically active radiation of canopy (MJ m-2)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "MJ m-2", null, null, 0.0, this));
         addVariable(createSimVariable("sPARCM1", "Cumulative photosynthetically active radiation of canopy number 1 (MJ m-2)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "MJ m-2", null, null, 0.0, this));

         // Phenology
         addVariable(createSimVariable("sTS", "Thermal sum for old ORYZA2000 phenology subroutine (°Cday)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "°C d", null, null, 0.0, this));
         // The running sum of rHULV. sTS is the same for rHU.
         addVariable(createSimVariable("sTSLV", "Thermal sum for leaf growth in old ORYZA2000 phenology subroutine (°Cday)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "°C d", null, null, 0.0, this));

         addVariable(createSimVariable("sTMAXC", "Cumulative maximum daily temperature after correction", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "°C d", null, null, 0.0, this));
         addVariable(createSimVariable("sTMINC", "Cumulative minimum daily temperature after correction", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "°C d", null, null, 0.0, this));

         // The development stage sums rDVR. The DVS tables above run from 0 to 2.5.
         addVariable(createSimVariable("sDVS", "Integrated/cumulated development rate or development stage", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "-", null, null, 0.0, this));
         addVariable(createSimVariable("sWLVG", "Dry weight of green leaves (kg ha-1) ", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         // This sum includes the drought losses tracked separately in sDLDRT. Adding sDLDRT to it
         // again counts those leaves twice.
         addVariable(createSimVariable("sWLVD", "Dry weight of dead leave due to nitrogen, shaded, and drought (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         // Per the descriptions, drought deaths are also counted in sWLVD, which covers nitrogen,
         // shading and drought. This value is therefore a part of sWLVD and never exceeds it.
         addVariable(createSimVariable("sDLDRT", "Dry weight of dead leaves due to drought", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sWSTS", "Dry weight of stem (kg ha-1) ", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sWSTR", "Dry weight of storage stem (kg ha-1) ", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sWSO", "Dry weight of storage organs (kg ha-1)   ", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sWRT", "Dry weight of root (kg ha-1) ", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         // The rough rice grain weight is listed apart from sWSO, the total storage-organ weight.
         addVariable(createSimVariable("sWRR", "Dry weight of rough rice grain (kg ha-1) ", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sNGR", "Number of grain (-)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "-", null, null, 0.0, this));
         addVariable(createSimVariable("sNSP", "Number of spikelet (-)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "-", null, null, 0.0, this));

         addVariable(createSimVariable("sDAE", "Days after emergence (d) ", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "d", null, null, 0.0, this));

         addVariable(createSimVariable("sTNASS", "Cumulative net canopy carbon (g m-2)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "g m-2", null, null, 0.0, this));

         addVariable(createSimVariable("sCTM", "Cumulative daily mean temperature after correction (°C)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "°C d", null, null, 0.0, this));

         // Growth module (root module) state
         addVariable(createSimVariable("sZRT", "Rooting depth (m)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "m", null, null, 0.0, this));

         // Growth module (N Uptake) state
         addVariable(createSimVariable("sANSO", "N amount in storage organ (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         // Per organ, the N amount is kept both as a current value (sANLV, sANST) and as the
         // amount before flowering (sANLVA, sANSTA).
         addVariable(createSimVariable("sANLV", "N amount in leaf (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sANST", "N amount in stem (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));

         addVariable(createSimVariable("sANLD", "N amount in dead leaf (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sANLVA", "N amount in leaf before flowering (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sANSTA", "N amount in stem before flowering (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));

         // Running totals of soil uptake per organ. They accumulate rNALV, rNAST and rNASO.
         addVariable(createSimVariable("sNALVS", "Total N uptake from soil to leaf (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sNASTS", "Total N uptake from soil to stem (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));
         addVariable(createSimVariable("sNASOS", "Total N uptake from soil to storage organ (kg ha-1)", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "kg ha-1", null, null, 0.0, this));


         //========================= OUTPUT ==================================================== OUTPUT =========================
         addVariable(createSimVariable("LAIMAX", "NA", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "NA", null, null, 0.0, this));
         addVariable(createSimVariable("WL0", "NA", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "NA", null, null, 0.0, this));
         addVariable(createSimVariable("WCLQT", "NA", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.out, "NA", null, null, null, this));
         addVariable(createSimVariable("MSKPA", "NA", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.out, "NA", null, null, null, this));
         addVariable(createSimVariable("CROPSTA", "NA", DATA_TYPE.INT, CONTENT_TYPE.out, "NA", null, null, 0, this));
         addVariable(createSimVariable("WST", "NA", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "NA", null, null, 0.0, this));
         addVariable(createSimVariable("WLV", "NA", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "NA", null, null, 0.0, this));
         addVariable(createSimVariable("WAG", "NA", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "NA", null, null, 0.0, this));
         addVariable(createSimVariable("WAGT", "NA", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "NA", null, null, 0.0, this));
         addVariable(createSimVariable("TDRW", "NA", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "NA", null, null, 0.0, this));

         // Area basis, in g N m-2 leaf, the same basis as cNFLVI and the cNFLVTable values.
         addVariable(createSimVariable("NFLV", "leaf N fraction (on area basis: g N m-2 leaf)", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
         addVariable(createSimVariable("DTGA", "daily total gross assimilation rate", DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0.0, this));

         // Starts false.
         addVariable(createSimVariable("TERMNL", "Flag that indicates that the simulation terminated", DATA_TYPE.BOOLEAN, CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/one",
                 null, null, false, this));

        // Returns the inherited field map, which the addVariable calls above are meant to fill.
        return iFieldMap;
    }
}

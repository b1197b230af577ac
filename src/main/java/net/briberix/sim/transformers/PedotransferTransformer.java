/*
 * Turns a cached table of layered soil data into a new cached table of soil hydraulic parameters.
 * The input is per-layer arrays of depth, texture percentages, bulk density, gravel and organic
 * content, and the output is van Genuchten parameters, saturated conductivity, texture classes and
 * water contents at fixed pressures. The constructor reads the configured variables that
 * createVariables registers. getData finds the source cache and hands it to calculatePedoTransfer.
 * That method picks one family of pedotransfer functions by name, then builds every output row in
 * one pass: per-layer arrays, a single topsoil value set and a single interflow value set. Header
 * columns that are not computed are copied unchanged from the source row with the same field name.
 */
package net.briberix.sim.transformers;

import java.util.HashMap;
import java.util.Map;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.components.soil.hillflow.VanGenuchtenFormulas;
import net.briberix.sim.components.soil.pedotransfer.HypresFunctions;
import net.briberix.sim.components.soil.pedotransfer.KartierungsanleitungFunctions;
import net.briberix.sim.components.soil.pedotransfer.RawlsFunctions;
import net.briberix.sim.components.soil.pedotransfer.TextureClassPedoTransferFunction;
import net.briberix.sim.components.soil.pedotransfer.TextureClassesFunctions;
import net.briberix.sim.components.soil.pedotransfer.VanGenuchtenPedoTransferFunction;
import net.briberix.sim.components.soil.pedotransfer.WaterContentPedoTransferFunction;
import net.briberix.sim.components.util.helper.ArrayHelper;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.io.resources.FWSimResourceTransformer;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * transforms a table with soil data (like in soildatabase) to resource with specific fields
 * pedotransferfunction (Hypres): (default) the Hypres pedotransferfunction and equations
 * or the Rawls function for estimating Water content and van Genuchten Parameters
 **/

public class PedotransferTransformer extends FWSimResourceTransformer {

    /**
     * Name of the pedotransfer family. Only "Rawls", "Kartierungsanleitung" and "TextureClass" are
     * matched explicitly; any other value, including null, selects the Hypres functions.
     */
    private FWSimVariable<String> iPedotransferFunction;
    /**
     * Depth in m that splits topsoil from subsoil. It sets the per-layer topsoil flag and the
     * depth over which the topsoil values are averaged; a value of zero or less skips the topsoil
     * block.
     */
    private FWSimVariable<Double> iTopsoilDepth;
    /**
     * Depth in m over which the interflow values are averaged. A value of zero or less skips the
     * interflow block, so those outputs stay at 0 and "".
     */
    private FWSimVariable<Double> iInterflowDepth;
    /**
     * Name of the source column that holds each row's layer depth array. It is used only when the
     * fixed depth array below has no value.
     */
    private FWSimVariable<String> iDepthFieldID;
    /**
     * Optional fixed layer depth array. When it has a value it replaces the per-row depth column
     * for every row.
     */
    private FWSimVariable<Double[]> iDepthArray;
    /**
     * The fields from here down hold the names of the source columns for bulk density and the
     * gravel, organic, clay, silt and sand percentages. A column missing from the source is filled
     * with a default or derived from the others.
     */
    private FWSimVariable<String> iBulkDensityFieldID;
    private FWSimVariable<String> iGravelPercentageFieldID;
    private FWSimVariable<String> iOrganicPercentageFieldID;
    private FWSimVariable<String> iClayPercentageFieldID;
    private FWSimVariable<String> iSiltPercentageID;
    private FWSimVariable<String> iSandPercentageID;

    /**
     * Reads the variables registered by createVariables. The pedotransfer function, topsoil depth
     * and interflow depth are assigned only when StringHelper.isEmpty reports them as non-empty;
     * the field-name variables and the depth array are always assigned.
     */
    public PedotransferTransformer(FWSimSession aSession, Element aResourceElement, Integer aOrderNumber) {
        super(aSession, aResourceElement, aOrderNumber);

        if (!StringHelper.isEmpty(getVariable("pedotransferfunction")))
            iPedotransferFunction = (FWSimVariable<String>) getVariable("pedotransferfunction");
        if (!StringHelper.isEmpty(getVariable("topsoildepth")))
            iTopsoilDepth = (FWSimVariable<Double>) getVariable("topsoildepth");
        if (!StringHelper.isEmpty(getVariable("interflowdepth")))
            iInterflowDepth = (FWSimVariable<Double>) getVariable("interflowdepth");
        iDepthFieldID = (FWSimVariable<String>) getVariable("depthfieldid");
        iBulkDensityFieldID = (FWSimVariable<String>) getVariable("bulkdensityfieldid");
        iGravelPercentageFieldID = (FWSimVariable<String>) getVariable("gravelpercentagefieldid");
        iOrganicPercentageFieldID = (FWSimVariable<String>) getVariable("organicpercentagefieldid");
        iClayPercentageFieldID = (FWSimVariable<String>) getVariable("claypercentagefieldid");
        iSiltPercentageID = (FWSimVariable<String>) getVariable("siltpercentagefieldid");
        iSandPercentageID = (FWSimVariable<String>) getVariable("sandpercentagefieldid");
        iDepthArray = (FWSimVariable<Double[]>) getVariable("depth");
    }


    /**
     * Builds the transformer from a session and order number alone, without reading a resource
     * element, so the configuration fields of this class stay unset.
     */
    public PedotransferTransformer(FWSimSession aSession, Integer aOrderNumber) {
        super(aSession, aOrderNumber);
    }

    /**
     * creates all variable names and objects that are available in this transformer.
     *
     * @return iFieldMap - short name: FWSimVariable.
     */

    public HashMap<String, FWSimVariable<?>> createVariables() {

        addVariable(FWSimVariable.createSimVariable("pedotransferfunction", "Choose from existing functions: default 'Hypres'", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "Hypres", this));
        addVariable(FWSimVariable.createSimVariable("topsoildepth", "topsoil depth in m, default 0.3", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "m", 0.0001, 5, 0.03, this));
        addVariable(FWSimVariable.createSimVariable("interflowdepth", "interflow zone depth in m, default 0.3", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "m", 0.0, 5, 0.03, this));
        addVariable(FWSimVariable.createSimVariable("depthfieldid", "by default 'depth'", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "depth", this));
        addVariable(FWSimVariable.createSimVariable("bulkdensityfieldid", "by default 'BulkDensity'", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "BulkDensity", this));
        addVariable(FWSimVariable.createSimVariable("gravelpercentagefieldid", "by default 'GravelPercentage'", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "GravelPercentage", this));
        addVariable(FWSimVariable.createSimVariable("organicpercentagefieldid", "by default 'OrganicPercentage'", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "OrganicPercentage", this));
        addVariable(FWSimVariable.createSimVariable("claypercentagefieldid", "by default 'ClayPercentage'", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "ClayPercentage", this));
        addVariable(FWSimVariable.createSimVariable("siltpercentagefieldid", "by default 'SiltPercentage'", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "SiltPercentage", this));
        addVariable(FWSimVariable.createSimVariable("sandpercentagefieldid", "by default 'SandPercentage'", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "SandPercentage", this));
        // The depth array has no default, so its value stays null unless configured. That sends
        // calculatePedoTransfer to the per-row depth column.
        addVariable(FWSimVariable.createSimVariable("depth", "by default 'depth'", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "", null, null, null, this));
        return iFieldMap;

    }

    /**
     * Looks up the source cache by iSourceName in the session's resource manager, then delegates
     * to the two-argument overload.
     */
    public FWSimResourceCache getData(FWSimVarMap aVarMap) throws MissingSimResourceException {
        FWSimResourceCache tSourceCache = aVarMap.getCurrentSession().getResourceManager()
                .getResourceCache(iSourceName);
        return getData(aVarMap, tSourceCache);
    }

    /**
     * Passes the configured variables and the given source cache to calculatePedoTransfer. The
     * result is null when fewer than two of the sand, silt and clay columns can be found.
     */
    @Override
    public FWSimResourceCache getData(FWSimVarMap aVarMap, FWSimResourceCache aResourceCache) throws MissingSimResourceException {
        return calculatePedoTransfer(iPedotransferFunction, iTopsoilDepth, iInterflowDepth, iDepthFieldID, iGravelPercentageFieldID, iBulkDensityFieldID, iOrganicPercentageFieldID, iSandPercentageID, iSiltPercentageID, iClayPercentageFieldID, iDepthArray, aVarMap.getProjectID(), aResourceCache);
    }

    /**
     * Builds a new TRANSFORMED cache with the same unique ID and one row per key of the source
     * cache. Each row keeps the header layout of this transformer. Some columns are filled with
     * computed arrays or scalars. The rest are copied from the source row by matching field name.
     * Function selection and the Hypres/Rawls checks read the iPedotransferFunction field
     * directly, not the parameter.
     */
    private FWSimResourceCache calculatePedoTransfer(FWSimVariable<String> aPedotransferFunction, FWSimVariable<Double> aTopsoilDepth, FWSimVariable<Double> aInterflowDepth, FWSimVariable<String> aDepthFieldID, FWSimVariable<String> aGravelFieldID, FWSimVariable<String> aBulkFieldID, FWSimVariable<String> aOrganicFieldID, FWSimVariable<String> aSandFieldID, FWSimVariable<String> aSiltFieldID, FWSimVariable<String> aClayFieldID, FWSimVariable<Double[]> aDepthArray, String aProjectID, FWSimResourceCache aResourceCache) {

        // Maps each destination field name to its position in iHeaderVariables iteration order.
        // The copy loop further down walks iHeaderVariables.entrySet() in the same order, which is
        // why tColumnNumb lines up with these positions.
        Map<String, Integer> tDestIndexMap = new HashMap<>();
        int i = 0;

        for (FWSimVariable<?> tVar : iHeaderVariables.values()) {
            tDestIndexMap.put(tVar.getFieldName(), i++);
        }
        i = 0;

        // Maps each source field name to its index in a source row. For example, if the output
        // variables are depth, ClayPercentage, SandPercentage, then ClayPercentage maps to 1.
        Map<String, Integer> tSourceIndexMap = new HashMap<>();

        for (FWSimVariable<?> tVar : aResourceCache.getOutputVariables()) {
            tSourceIndexMap.put(tVar.getFieldName(), i++);
        }
        // At most one branch below fills each of the two roles. Rawls and Hypres set both the van
        // Genuchten and the water-content reference to the same object, through the cast. The two
        // texture-class families set only the texture-class reference.
        VanGenuchtenPedoTransferFunction
                iVanGenuchtenPedoTransferFunction = null;
        WaterContentPedoTransferFunction iWaterContentPedoTransferFunction = null;
        TextureClassPedoTransferFunction iTextureClassPedoTransferFunction = null;

        if (iPedotransferFunction.getValue()!=null && iPedotransferFunction.getValue().equals("Rawls")) {
            iVanGenuchtenPedoTransferFunction = new RawlsFunctions();
            iWaterContentPedoTransferFunction = (WaterContentPedoTransferFunction) iVanGenuchtenPedoTransferFunction;
        } else if (iPedotransferFunction.getValue()!=null && iPedotransferFunction.getValue().equals("Kartierungsanleitung")) {
            iTextureClassPedoTransferFunction = new KartierungsanleitungFunctions();
        } else if (iPedotransferFunction.getValue()!=null && iPedotransferFunction.getValue().equals("TextureClass")) {
            iTextureClassPedoTransferFunction = new TextureClassesFunctions();
        } else {
            iVanGenuchtenPedoTransferFunction = new HypresFunctions();
            iWaterContentPedoTransferFunction = (WaterContentPedoTransferFunction) iVanGenuchtenPedoTransferFunction;
        }

        //create a new cache

        FWSimResourceCache tNewCache = new FWSimResourceCache(aResourceCache.getCurrentSession(), iKeyMap, this, aResourceCache.getUniqueID(), FWSimInterface.INTERFACE_TYPE.TRANSFORMED);
        // Source rows are read from tOrigFieldMap. New rows go into tNewFieldMap, which is handed
        // to tNewCache before it is filled, and one row is put into it per source key.
        HashMap<Object, Object[]> tOrigFieldMap = aResourceCache.getCache();
        HashMap<Object, Object[]> tNewFieldMap = new HashMap<>();
        tNewCache.setCacheMap(tNewFieldMap);
        // Each flag is true when the configured column name is present in the source. The flags
        // are computed once, so every row follows the same missing-column path.
        boolean tHasBulkDensity = tSourceIndexMap.get(iBulkDensityFieldID.getValue()) != null;
        boolean tHasGravelPercentage = tSourceIndexMap.get(iGravelPercentageFieldID.getValue()) != null;
        boolean tHasOrganicPercentage = tSourceIndexMap.get(iOrganicPercentageFieldID.getValue()) != null;
        boolean tHasSandPercentage = tSourceIndexMap.get(iSandPercentageID.getValue()) != null;
        boolean tHasSiltPercentage = tSourceIndexMap.get(iSiltPercentageID.getValue()) != null;
        boolean tHasClayPercentage = tSourceIndexMap.get(iClayPercentageFieldID.getValue()) != null;

        // Each remove both fetches the destination index of a computed column and takes it out of
        // tDestIndexMap. Afterwards only the pass-through columns remain in the map. A null index
        // means the header has no such column, and the value is then computed but never stored.
        Integer tColTextureClass = tDestIndexMap.remove("TextureClass");
        Integer tColVanGenuchtenAlpha = tDestIndexMap.remove("VanGenuchtenAlpha");
        Integer tColVanGenuchtenL = tDestIndexMap.remove("VanGenuchtenL");
        Integer tColVanGenuchtenM = tDestIndexMap.remove("VanGenuchtenM");
        Integer tColVanGenuchtenN = tDestIndexMap.remove("VanGenuchtenN");
        Integer tColKs = tDestIndexMap.remove("SaturatedHydraulicConductivity");
        Integer tColVolumetricWaterContent0 = tDestIndexMap.remove("VolumetricWaterContent0");
        Integer tColVolumetricWaterContent6 = tDestIndexMap.remove("VolumetricWaterContent6");
        Integer tColVolumetricWaterContent33 = tDestIndexMap.remove("VolumetricWaterContent33");
        Integer tColVolumetricWaterContent200 = tDestIndexMap.remove("VolumetricWaterContent200");
        Integer tColVolumetricWaterContent1500 = tDestIndexMap.remove("VolumetricWaterContent1500");
        Integer tColVolumetricWaterContent3100 = tDestIndexMap.remove("VolumetricWaterContent3100");
        Integer tColVolumetricWaterContentResidual = tDestIndexMap.remove("VolumetricWaterContentResidual");
        Integer tColVolumetricWaterContent6to1500 = tDestIndexMap.remove("VolumetricWaterContent6to1500");
        Integer tColVolumetricWaterContent33to1500 = tDestIndexMap.remove("VolumetricWaterContent33to1500");
        Integer tColVolumetricWaterContent33Plus1500Half = tDestIndexMap.remove("VolumetricWaterContent33Plus1500Half");

        // Topsoil columns hold single values averaged over the topsoil depth, not per-layer
        // arrays.
        Integer tColTopsoilTextureClass = tDestIndexMap.remove("TopsoilTextureClass");
        Integer tColTopsoilVanGenuchtenAlpha = tDestIndexMap.remove("TopsoilVanGenuchtenAlpha");
        Integer tColTopsoilVanGenuchtenL = tDestIndexMap.remove("TopsoilVanGenuchtenL");
        Integer tColTopsoilVanGenuchtenM = tDestIndexMap.remove("TopsoilVanGenuchtenM");
        Integer tColTopsoilVanGenuchtenN = tDestIndexMap.remove("TopsoilVanGenuchtenN");
        Integer tColTopsoilKs = tDestIndexMap.remove("TopsoilSaturatedHydraulicConductivity");
        Integer tColTopsoilVolumetricWaterContent0 = tDestIndexMap.remove("TopsoilVolumetricWaterContent0");
        Integer tColTopsoilVolumetricWaterContent6 = tDestIndexMap.remove("TopsoilVolumetricWaterContent6");
        Integer tColTopsoilVolumetricWaterContent33 = tDestIndexMap.remove("TopsoilVolumetricWaterContent33");
        Integer tColTopsoilVolumetricWaterContent200 = tDestIndexMap.remove("TopsoilVolumetricWaterContent200");
        Integer tColTopsoilVolumetricWaterContent1500 = tDestIndexMap.remove("TopsoilVolumetricWaterContent1500");
        Integer tColTopsoilVolumetricWaterContent3100 = tDestIndexMap.remove("TopsoilVolumetricWaterContent3100");
        Integer tColTopsoilVolumetricWaterContentResidual = tDestIndexMap.remove("TopsoilVolumetricWaterContentResidual");

        Integer tColTopsoilVolumetricWaterContent6to1500 = tDestIndexMap.remove("TopsoilVolumetricWaterContent6to1500");
        Integer tColTopsoilVolumetricWaterContent33to1500 = tDestIndexMap.remove("TopsoilVolumetricWaterContent33to1500");
        Integer tColTopsoilVolumetricWaterContent33Plus1500Half = tDestIndexMap.remove("TopsoilVolumetricWaterContent33Plus1500Half");

        Integer tColTopsoilClayPercentage = tDestIndexMap.remove("TopsoilClayPercentage");
        Integer tColTopsoilSiltPercentage = tDestIndexMap.remove("TopsoilSiltPercentage");
        Integer tColTopsoilSandPercentage = tDestIndexMap.remove("TopsoilSandPercentage");
        Integer tColTopsoilBulkDensity = tDestIndexMap.remove("TopsoilBulkDensity");
        Integer tColTopsoilGravelPercentage = tDestIndexMap.remove("TopsoilGravelPercentage");
        Integer tColTopsoilOrganicPercentage = tDestIndexMap.remove("TopsoilOrganicPercentage");

        // Interflow columns hold single values averaged over the interflow depth, mixing topsoil
        // and subsoil behaviour by depth share.
        Integer tColInterflowTextureClass = tDestIndexMap.remove("InterflowTextureClass");
        Integer tColInterflowVanGenuchtenAlpha = tDestIndexMap.remove("InterflowVanGenuchtenAlpha");
        Integer tColInterflowVanGenuchtenL = tDestIndexMap.remove("InterflowVanGenuchtenL");
        Integer tColInterflowVanGenuchtenM = tDestIndexMap.remove("InterflowVanGenuchtenM");
        Integer tColInterflowVanGenuchtenN = tDestIndexMap.remove("InterflowVanGenuchtenN");
        Integer tColInterflowKs = tDestIndexMap.remove("InterflowSaturatedHydraulicConductivity");
        Integer tColInterflowVolumetricWaterContent0 = tDestIndexMap.remove("InterflowVolumetricWaterContent0");
        Integer tColInterflowVolumetricWaterContent6 = tDestIndexMap.remove("InterflowVolumetricWaterContent6");
        Integer tColInterflowVolumetricWaterContent33 = tDestIndexMap.remove("InterflowVolumetricWaterContent33");
        Integer tColInterflowVolumetricWaterContent200 = tDestIndexMap.remove("InterflowVolumetricWaterContent200");
        Integer tColInterflowVolumetricWaterContent1500 = tDestIndexMap.remove("InterflowVolumetricWaterContent1500");
        Integer tColInterflowVolumetricWaterContent3100 = tDestIndexMap.remove("InterflowVolumetricWaterContent3100");
        Integer tColInterflowVolumetricWaterContentResidual = tDestIndexMap.remove("InterflowVolumetricWaterContentResidual");

        Integer tColInterflowVolumetricWaterContent6to1500 = tDestIndexMap.remove("InterflowVolumetricWaterContent6to1500");
        Integer tColInterflowVolumetricWaterContent33to1500 = tDestIndexMap.remove("InterflowVolumetricWaterContent33to1500");
        Integer tColInterflowVolumetricWaterContent33Plus1500Half = tDestIndexMap.remove("InterflowVolumetricWaterContent33Plus1500Half");

        Integer tColInterflowClayPercentage = tDestIndexMap.remove("InterflowClayPercentage");
        Integer tColInterflowSiltPercentage = tDestIndexMap.remove("InterflowSiltPercentage");
        Integer tColInterflowSandPercentage = tDestIndexMap.remove("InterflowSandPercentage");
        Integer tColInterflowBulkDensity = tDestIndexMap.remove("InterflowBulkDensity");
        Integer tColInterflowGravelPercentage = tDestIndexMap.remove("InterflowGravelPercentage");
        Integer tColInterflowOrganicPercentage = tDestIndexMap.remove("InterflowOrganicPercentage");


        // One iteration per source key. Each iteration builds the complete output row for that key
        // from its per-layer arrays.
        for (Map.Entry<Object, Object[]> tEntry : tOrigFieldMap.entrySet()) {

            Double[] tLayerDepthArray = null;

            // When a fixed depth array is configured, every row uses the same layers. Otherwise
            // the row's own depth column is used, and it must exist in the source.
            if (iDepthArray.getValue() != null) {
                tLayerDepthArray = iDepthArray.getValue();
            } else {
                tLayerDepthArray = (Double[]) tEntry.getValue()[tSourceIndexMap
                        .get(aDepthFieldID.getValue())];
            }

            // Missing columns yield null here. Silt and clay are derived below, and bulk density,
            // gravel and organic matter get defaults before any of them is read.
            Double[] tBulkDensity = tHasBulkDensity ? ((Double[]) tEntry.getValue()[tSourceIndexMap.get(aBulkFieldID.getValue())]) : null;
            Double[] tGravelPercentage = tHasGravelPercentage ? ((Double[]) tEntry.getValue()[tSourceIndexMap.get(aGravelFieldID.getValue())]) : null;
            Double[] tOrganicPercentage = tHasOrganicPercentage ? ((Double[]) tEntry.getValue()[tSourceIndexMap.get(aOrganicFieldID.getValue())]) : null;
            Double[] tSandPercentage = tHasSandPercentage ? ((Double[]) tEntry.getValue()[tSourceIndexMap.get(aSandFieldID.getValue())]) : null;
            Double[] tSiltPercentage = tHasSiltPercentage ? ((Double[]) tEntry.getValue()[tSourceIndexMap.get(aSiltFieldID.getValue())]) : null;
            Double[] tClayPercentage = tHasClayPercentage ? ((Double[]) tEntry.getValue()[tSourceIndexMap.get(aClayFieldID.getValue())]) : null;

            // The number of layers comes from the depth array. All other per-layer arrays are
            // indexed up to this length, so they need at least that many entries.
            int tCountOfLayers = tLayerDepthArray.length;


            // Needs at least two of sand, silt and clay, and fills the third only when sand is one
            // of the two. For example, clay 20 and sand 45 give silt 100 − 20 − 45 = 35. Cloning
            // the sand array gives a new array, so the source row's sand values are not
            // overwritten.
            if (!tHasSiltPercentage || !tHasClayPercentage) {
                if (!tHasSiltPercentage && tHasClayPercentage && tHasSandPercentage) {
                    tSiltPercentage = tSandPercentage.clone();
                    for (int tJ = 0; tJ < tClayPercentage.length; tJ++) {
                        tSiltPercentage[tJ] = 100.0 - tClayPercentage[tJ] - tSandPercentage[tJ];
                    }
                } else if (!tHasClayPercentage && tHasSiltPercentage && tHasSandPercentage) {
                    tClayPercentage = tSandPercentage.clone();
                    for (int tJ = 0; tJ < tClayPercentage.length; tJ++) {
                        tClayPercentage[tJ] = 100.0 - tSiltPercentage[tJ] - tSandPercentage[tJ];
                    }

                } else {
                    // Reached when sand is missing together with silt or clay. The error is logged
                    // and the whole call returns null, with no partial cache. If the source has no
                    // rows, the loop never runs and this check never fires.
                    String tString = "Error in PedotransferTransformer: Minimum input fields two of SandPercentage, SiltPercentage or ClayPercentage not found";
                    Logger.ERROR(tString, new MissingSimResourceException(tString), this);
                    return null;
                }

            }

            // Templates sized to the layer count. Every output array below clones one of them, so
            // each column gets its own array instead of sharing writes.
            String[] emptyarray = new String[tCountOfLayers];
            for (int j = 0; j < tCountOfLayers; j++) {
                emptyarray[j] = "";
            }
            Double[] zeroarray = new Double[tCountOfLayers];
            for (int j = 0; j < tCountOfLayers; j++) {
                zeroarray[j] = 0d;
            }

            // A missing bulk density column becomes 1.4 in every layer. A missing gravel or
            // organic column becomes 0, which for gravel gives a gravel factor of 1.
            if (!tHasBulkDensity) {
                tBulkDensity = zeroarray.clone();
                for (int tI = 0; tI < zeroarray.length; tI++) {
                    tBulkDensity[tI] = 1.4;
                }
            }
            if (!tHasGravelPercentage) {
                tGravelPercentage = zeroarray.clone();
            }
            if (!tHasOrganicPercentage) {
                tOrganicPercentage = zeroarray.clone();
            }

            // Layer inputs are checked only for a null name, "Hypres" or "Rawls". The condition
            // passed to checkCondition is the invalid case: clay or silt at 0 or below or at 100
            // or above, organic matter or bulk density at 0 or below. A name outside the three
            // explicit ones still selects Hypres above but does not pass this test.
            if (iPedotransferFunction.getValue() == null || iPedotransferFunction.getValue().equals("Hypres") || iPedotransferFunction.getValue().equals("Rawls")) {
                for (int tJ = 0; tJ < tClayPercentage.length; tJ++) {
                    checkCondition(tClayPercentage[tJ] <= 0 || tClayPercentage[tJ] >= 100, "Invalid Clay Percentage of " + tClayPercentage[tJ] + " for key " + tEntry.getKey() + " in layer " + tJ + ". Value must be bigger than 0 and smaller than 100, otherwise NaN are produced by Hypres/Rawls functions.");
                    checkCondition(tSiltPercentage[tJ] <= 0 || tSiltPercentage[tJ] >= 100, "Invalid Silt Percentage of " + tSiltPercentage[tJ] + " for key " + tEntry.getKey() + " in layer " + tJ + ". Value must be bigger than 0 and smaller than 100, otherwise NaN are produced by Hypres/Rawls functions.");
                    checkCondition(tOrganicPercentage[tJ] <= 0, "Invalid Organic Matter Percentage of " + tOrganicPercentage[tJ] + " for key " + tEntry.getKey() + " in layer " + tJ + ". Value must be bigger than 0, otherwise NaN are produced by Hypres/Rawls functions.");
                    checkCondition(tBulkDensity[tJ] <= 0, "Invalid Bulkdensity of " + tBulkDensity[tJ] + " for key " + tEntry.getKey() + " in layer " + tJ + ". Value must be bigger than 0, otherwise NaN are produced by Hypres/Rawls functions.");
                }
            }

            // The row is stored in the new map right away. Every later write into tNewArray lands
            // in that stored row, because the map holds the same array reference.
            Object[] tNewArray = new Object[iHeaderVariables.size()];
            tNewFieldMap.put(tEntry.getKey(), tNewArray);

            // Per-layer outputs start at 0 or "". A family that does not compute a column leaves
            // those values in place; for example, Hypres and Rawls leave TextureClass empty.
            Double[] VanGenuchtenAlpha = zeroarray.clone();
            Double[] VanGenuchtenL = zeroarray.clone();
            Double[] VanGenuchtenM = zeroarray.clone();
            Double[] VanGenuchtenN = zeroarray.clone();
            Double[] SaturatedHydraulicConductivity = zeroarray.clone();
            String[] TextureClass = emptyarray.clone();
            Double[] VolumetricWaterContent0 = zeroarray.clone();
            Double[] VolumetricWaterContent6 = zeroarray.clone();
            Double[] VolumetricWaterContent33 = zeroarray.clone();
            Double[] VolumetricWaterContent200 = zeroarray.clone();
            Double[] VolumetricWaterContent1500 = zeroarray.clone();
            Double[] VolumetricWaterContent3100 = zeroarray.clone();
            Double[] VolumetricWaterContentResidual = zeroarray.clone();
            Double[] VolumetricWaterContent6to1500 = zeroarray.clone();
            Double[] VolumetricWaterContent33to1500 = zeroarray.clone();
            Double[] VolumetricWaterContent33Plus1500Half = zeroarray.clone();

            // Topsoil and interflow outputs start at 0 or "". They keep these values when their
            // block is skipped because its depth is zero or less.
            String TopsoilTextureClass = "";
            Double TopsoilVanGenuchtenAlpha = 0d;
            Double TopsoilVanGenuchtenL = 0d;
            Double TopsoilVanGenuchtenM = 0d;
            Double TopsoilVanGenuchtenN = 0d;
            Double TopsoilSaturatedHydraulicConductivity = 0d;
            Double TopsoilVolumetricWaterContent0 = 0d;
            Double TopsoilVolumetricWaterContent6 = 0d;
            Double TopsoilVolumetricWaterContent33 = 0d;
            Double TopsoilVolumetricWaterContent200 = 0d;
            Double TopsoilVolumetricWaterContent1500 = 0d;
            Double TopsoilVolumetricWaterContent3100 = 0d;
            Double TopsoilVolumetricWaterContentResidual = 0d;
            Double TopsoilVolumetricWaterContent6to1500 = 0d;
            Double TopsoilVolumetricWaterContent33to1500 = 0d;
            Double TopsoilVolumetricWaterContent33Plus1500Half = 0d;

            Double TopsoilClayPercentage = 0d;
            Double TopsoilSiltPercentage = 0d;
            Double TopsoilSandPercentage = 0d;
            Double TopsoilBulkDensity = 0d;
            Double TopsoilGravelPercentage = 0d;
            Double TopsoilOrganicPercentage = 0d;

            String InterflowTextureClass = "";
            Double InterflowVanGenuchtenAlpha = 0d;
            Double InterflowVanGenuchtenL = 0d;
            Double InterflowVanGenuchtenM = 0d;
            Double InterflowVanGenuchtenN = 0d;
            Double InterflowSaturatedHydraulicConductivity = 0d;
            Double InterflowVolumetricWaterContent0 = 0d;
            Double InterflowVolumetricWaterContent6 = 0d;
            Double InterflowVolumetricWaterContent33 = 0d;
            Double InterflowVolumetricWaterContent200 = 0d;
            Double InterflowVolumetricWaterContent1500 = 0d;
            Double InterflowVolumetricWaterContent3100 = 0d;
            Double InterflowVolumetricWaterContentResidual = 0d;
            Double InterflowVolumetricWaterContent6to1500 = 0d;
            Double InterflowVolumetricWaterContent33to1500 = 0d;
            Double InterflowVolumetricWaterContent33Plus1500Half = 0d;

            Double InterflowClayPercentage = 0d;
            Double InterflowSiltPercentage = 0d;
            Double InterflowSandPercentage = 0d;
            Double InterflowBulkDensity = 0d;
            Double InterflowGravelPercentage = 0d;
            Double InterflowOrganicPercentage = 0d;


            // Copies the pass-through columns. Only positions still in tDestIndexMap, which are
            // the ones not removed above, take the source value. The source field is found by
            // removing the first "<cache name>." from the header key; for example, a header
            // "soilcache.LandUse" reads source field "LandUse".
            int tColumnNumb = 0;

            for (Map.Entry<String, FWSimVariable<?>> tHeaderEntry : iHeaderVariables.entrySet()) {


                // Computed columns only advance the counter here. They are written after all
                // calculations.
                if (tDestIndexMap.values().contains(tColumnNumb) == true) {
                    String tName = tHeaderEntry.getKey();
                    String tOldName = tName.replaceFirst(tNewCache.getName() + ".", "");
                    Integer tOldIndex = tSourceIndexMap.get(tOldName);

                    tNewArray[tColumnNumb++] = tEntry.getValue()[tOldIndex];
                } else {
                    tColumnNumb++;
                }
            }

            // Evaluates the chosen family layer by layer. A layer counts as topsoil when its depth
            // value is at most the topsoil depth: with a topsoil depth of 0.3, a layer at 0.25
            // counts and one at 0.35 does not.
            for (int tI = 0; tI < tLayerDepthArray.length; tI++) {
                double depth = tLayerDepthArray[tI];
                boolean tIsTopsoil = depth <= iTopsoilDepth.getValue();
                // Scales water contents by the fine-earth share. For example, 20 % gravel gives
                // (100 − 20) / 100 = 0.8, so a saturated content of 0.45 is stored as 0.36.
                // Conductivity and the van Genuchten parameters are not scaled.
                double tGravelFactor = (100.0 - tGravelPercentage[tI]) / 100;

                // Checked first, so Hypres and Rawls always take this branch even though they also
                // fill the water-content role.
                if (iVanGenuchtenPedoTransferFunction != null) {
                    VanGenuchtenAlpha[tI] = iVanGenuchtenPedoTransferFunction.alpha(tClayPercentage[tI],
                            tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VanGenuchtenL[tI] = iVanGenuchtenPedoTransferFunction.l(tClayPercentage[tI],
                            tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VanGenuchtenM[tI] = iVanGenuchtenPedoTransferFunction.m(tClayPercentage[tI],
                            tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VanGenuchtenN[tI] = iVanGenuchtenPedoTransferFunction.n(tClayPercentage[tI],
                            tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    SaturatedHydraulicConductivity[tI] = iVanGenuchtenPedoTransferFunction
                            .Ks(tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI],
                                    tOrganicPercentage[tI], tIsTopsoil);

                    // Saturated and residual contents from the same inputs. They set the upper and
                    // lower ends for genuth, together with the layer's m, n and alpha computed
                    // just above.
                    Double tTs = iVanGenuchtenPedoTransferFunction.ts(tClayPercentage[tI],
                            tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    Double tTr = iVanGenuchtenPedoTransferFunction.tr(tClayPercentage[tI],
                            tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    // Each column is paired with a fixed pressure argument to genuth: −0.63 for 6,
                    // −3.3 for 33, −20 for 200, −158 for 1500 and −310 for 3100. The same numbers
                    // appear in the topsoil and interflow blocks and in the water-content branch.
                    VolumetricWaterContent0[tI] = tGravelFactor * tTs;
                    VolumetricWaterContent6[tI] = tGravelFactor * VanGenuchtenFormulas.genuth(
                            tTs, -0.63, tTr, VanGenuchtenM[tI], VanGenuchtenN[tI],
                            VanGenuchtenAlpha[tI]);
                    VolumetricWaterContent33[tI] = tGravelFactor * VanGenuchtenFormulas.genuth(
                            tTs, -3.3, tTr, VanGenuchtenM[tI], VanGenuchtenN[tI],
                            VanGenuchtenAlpha[tI]);
                    VolumetricWaterContent200[tI] = tGravelFactor * VanGenuchtenFormulas
                            .genuth(tTs, -20, tTr, VanGenuchtenM[tI], VanGenuchtenN[tI],
                                    VanGenuchtenAlpha[tI]);
                    VolumetricWaterContent1500[tI] = tGravelFactor * VanGenuchtenFormulas
                            .genuth(tTs, -158, tTr, VanGenuchtenM[tI], VanGenuchtenN[tI],
                                    VanGenuchtenAlpha[tI]);
                    VolumetricWaterContent3100[tI] = tGravelFactor * VanGenuchtenFormulas
                            .genuth(tTs, -310, tTr, VanGenuchtenM[tI], VanGenuchtenN[tI],
                                    VanGenuchtenAlpha[tI]);
                    VolumetricWaterContentResidual[tI] = tGravelFactor * tTr;
                    // Differences and means use the gravel-scaled contents. For example, 0.30 at
                    // 33 and 0.12 at 1500 give 0.18 for 33to1500 and (0.30 + 0.12) / 2 = 0.21 for
                    // the half-sum.
                    VolumetricWaterContent6to1500[tI] = VolumetricWaterContent6[tI] - VolumetricWaterContent1500[tI];
                    VolumetricWaterContent33to1500[tI] = VolumetricWaterContent33[tI] - VolumetricWaterContent1500[tI];
                    VolumetricWaterContent33Plus1500Half[tI] = (VolumetricWaterContent33[tI] + VolumetricWaterContent1500[tI]) / 2d;

                } else if (iWaterContentPedoTransferFunction != null) {
                    VolumetricWaterContent0[tI] = tGravelFactor * iWaterContentPedoTransferFunction.WaterContent(0d, tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VolumetricWaterContent6[tI] = tGravelFactor * iWaterContentPedoTransferFunction.WaterContent(-0.63, tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VolumetricWaterContent33[tI] = tGravelFactor * iWaterContentPedoTransferFunction.WaterContent(-3.3, tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VolumetricWaterContent200[tI] = tGravelFactor * iWaterContentPedoTransferFunction.WaterContent(-20, tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VolumetricWaterContent1500[tI] = tGravelFactor * iWaterContentPedoTransferFunction.WaterContent(-158, tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VolumetricWaterContent3100[tI] = tGravelFactor * iWaterContentPedoTransferFunction.WaterContent(-310, tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VolumetricWaterContentResidual[tI] = tGravelFactor * iWaterContentPedoTransferFunction.WaterContent(-1.e20, tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VolumetricWaterContent6to1500[tI] = VolumetricWaterContent6[tI] - VolumetricWaterContent1500[tI];
                    VolumetricWaterContent33to1500[tI] = VolumetricWaterContent33[tI] - VolumetricWaterContent1500[tI];
                    VolumetricWaterContent33Plus1500Half[tI] = (VolumetricWaterContent33[tI] + VolumetricWaterContent1500[tI]) / 2d;
                } else if (iTextureClassPedoTransferFunction != null) {

                    // Classifies the layer from clay and silt, then turns the class name and bulk
                    // density into the index that every later call of this family uses. The class
                    // name itself is also stored per layer.
                    String tTextureClass = iTextureClassPedoTransferFunction.textureClass(tClayPercentage[tI], tSiltPercentage[tI]);
                    int tTextureClassIndex = iTextureClassPedoTransferFunction.getTextureClassIndex(tTextureClass, tBulkDensity[tI]);
                    TextureClass[tI] = tTextureClass;

                    VanGenuchtenAlpha[tI] = iTextureClassPedoTransferFunction
                            .alpha(tTextureClassIndex, tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VanGenuchtenL[tI] = iTextureClassPedoTransferFunction
                            .l(tTextureClassIndex, tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VanGenuchtenM[tI] = iTextureClassPedoTransferFunction
                            .m(tTextureClassIndex, tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VanGenuchtenN[tI] = iTextureClassPedoTransferFunction
                            .n(tTextureClassIndex, tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    SaturatedHydraulicConductivity[tI] = iTextureClassPedoTransferFunction
                            .Ks(tTextureClassIndex, tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);

                    // The texture-class functions take pF values for the same columns: 0, 1.8,
                    // 2.5, 3.3, 4.2 and 4.5 are paired with 0, 6, 33, 200, 1500 and 3100 kPa, and
                    // 6.0 with the residual content.
                    // Keep these in step with the topsoil and interflow blocks.
                    VolumetricWaterContent0[tI] = tGravelFactor * iTextureClassPedoTransferFunction
                            .WaterContent(0, tTextureClassIndex, tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VolumetricWaterContent6[tI] = tGravelFactor * iTextureClassPedoTransferFunction
                            .WaterContent(1.8, tTextureClassIndex, tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VolumetricWaterContent33[tI] = tGravelFactor * iTextureClassPedoTransferFunction
                            .WaterContent(2.5, tTextureClassIndex, tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VolumetricWaterContent200[tI] = tGravelFactor * iTextureClassPedoTransferFunction
                            .WaterContent(3.3, tTextureClassIndex, tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VolumetricWaterContent1500[tI] = tGravelFactor * iTextureClassPedoTransferFunction
                            .WaterContent(4.2, tTextureClassIndex, tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VolumetricWaterContent3100[tI] = tGravelFactor * iTextureClassPedoTransferFunction
                            .WaterContent(4.5, tTextureClassIndex, tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VolumetricWaterContentResidual[tI] = tGravelFactor * iTextureClassPedoTransferFunction
                            .WaterContent(6.0, tTextureClassIndex, tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
                    VolumetricWaterContent6to1500[tI] = VolumetricWaterContent6[tI] - VolumetricWaterContent1500[tI];
                    VolumetricWaterContent33to1500[tI] = VolumetricWaterContent33[tI] - VolumetricWaterContent1500[tI];
                    VolumetricWaterContent33Plus1500Half[tI] = (VolumetricWaterContent33[tI] + VolumetricWaterContent1500[tI]) / 2d;
                }


            }

            // calculate topsoil data
            if (iTopsoilDepth.getValue() > 0) {
                double tTopSoilDepth = iTopsoilDepth.getValue().doubleValue();
                // ArrayHelper.averageOfLayerProportions reduces each per-layer array to one value
                // over the topsoil depth, using the layer depths. The results are stored as
                // topsoil inputs and fed to the same function family with the topsoil flag forced
                // to true.
                double clay = ArrayHelper.averageOfLayerProportions(tClayPercentage, tLayerDepthArray, tTopSoilDepth);
                double silt = ArrayHelper.averageOfLayerProportions(tSiltPercentage, tLayerDepthArray, tTopSoilDepth);
                double organic = ArrayHelper.averageOfLayerProportions(tOrganicPercentage, tLayerDepthArray, tTopSoilDepth);
                double gravel = ArrayHelper.averageOfLayerProportions(tGravelPercentage, tLayerDepthArray, tTopSoilDepth);
                double bd = ArrayHelper.averageOfLayerProportions(tBulkDensity, tLayerDepthArray, tTopSoilDepth);
                double tGravelFactor = (100.0 - gravel) / 100;
                boolean tIsTopsoil = true;

                TopsoilClayPercentage = clay;
                TopsoilSiltPercentage = silt;
                // Sand is recomputed from the averaged silt and clay and clamped at 0. For
                // example, silt 60 and clay 45 would give −5, which is stored as 0.
                TopsoilSandPercentage = StrictMath.max(0d, (100d - silt - clay));
                TopsoilOrganicPercentage = organic;
                TopsoilGravelPercentage = gravel;
                TopsoilBulkDensity = bd;

                // Same order as the per-layer van Genuchten branch: parameters first, then ts and
                // tr, then genuth at the same pressures with the topsoil m, n and alpha.
                if (iVanGenuchtenPedoTransferFunction != null) {

                    TopsoilVanGenuchtenAlpha = iVanGenuchtenPedoTransferFunction
                            .alpha(clay, silt, bd, organic, tIsTopsoil);
                    TopsoilVanGenuchtenL = iVanGenuchtenPedoTransferFunction.l(clay, silt, bd, organic,
                            tIsTopsoil);
                    TopsoilVanGenuchtenM = iVanGenuchtenPedoTransferFunction.m(clay, silt, bd, organic,
                            tIsTopsoil);
                    TopsoilVanGenuchtenN = iVanGenuchtenPedoTransferFunction.n(clay, silt, bd, organic,
                            tIsTopsoil);
                    TopsoilSaturatedHydraulicConductivity = iVanGenuchtenPedoTransferFunction
                            .Ks(clay, silt, bd, organic, tIsTopsoil);

                    Double tTs = iVanGenuchtenPedoTransferFunction.ts(clay, silt, bd, organic, tIsTopsoil);
                    Double tTr = iVanGenuchtenPedoTransferFunction.tr(clay, silt, bd, organic, tIsTopsoil);
                    TopsoilVolumetricWaterContent0 = tGravelFactor * tTs;
                    TopsoilVolumetricWaterContent6 = tGravelFactor * VanGenuchtenFormulas.genuth(
                            tTs, -0.63, tTr, TopsoilVanGenuchtenM, TopsoilVanGenuchtenN,
                            TopsoilVanGenuchtenAlpha);
                    TopsoilVolumetricWaterContent33 = tGravelFactor * VanGenuchtenFormulas.genuth(
                            tTs, -3.3, tTr, TopsoilVanGenuchtenM, TopsoilVanGenuchtenN,
                            TopsoilVanGenuchtenAlpha);
                    TopsoilVolumetricWaterContent200 = tGravelFactor * VanGenuchtenFormulas.genuth(
                            tTs, -20, tTr, TopsoilVanGenuchtenM, TopsoilVanGenuchtenN,
                            TopsoilVanGenuchtenAlpha);
                    TopsoilVolumetricWaterContent1500 = tGravelFactor * VanGenuchtenFormulas.genuth(
                            tTs, -158, tTr, TopsoilVanGenuchtenM, TopsoilVanGenuchtenN,
                            TopsoilVanGenuchtenAlpha);
                    TopsoilVolumetricWaterContent3100 = tGravelFactor * VanGenuchtenFormulas.genuth(
                            tTs, -310, tTr, TopsoilVanGenuchtenM, TopsoilVanGenuchtenN,
                            TopsoilVanGenuchtenAlpha);
                    TopsoilVolumetricWaterContentResidual = tGravelFactor * tTr;

                    TopsoilVolumetricWaterContent6to1500 = TopsoilVolumetricWaterContent6 - TopsoilVolumetricWaterContent1500;
                    TopsoilVolumetricWaterContent33to1500 = TopsoilVolumetricWaterContent33 - TopsoilVolumetricWaterContent1500;
                    TopsoilVolumetricWaterContent33to1500 = TopsoilVolumetricWaterContent33 - TopsoilVolumetricWaterContent1500;
                    TopsoilVolumetricWaterContent33Plus1500Half = (TopsoilVolumetricWaterContent33 + TopsoilVolumetricWaterContent1500) / 2d;

                } else if (iWaterContentPedoTransferFunction != null) {

                    TopsoilVolumetricWaterContent0 = tGravelFactor * iWaterContentPedoTransferFunction
                            .WaterContent(0d, clay, silt, bd, organic, tIsTopsoil);
                    TopsoilVolumetricWaterContent6 = tGravelFactor * iWaterContentPedoTransferFunction
                            .WaterContent(-0.63, clay, silt, bd, organic, tIsTopsoil);
                    TopsoilVolumetricWaterContent33 = tGravelFactor * iWaterContentPedoTransferFunction
                            .WaterContent(-3.3, clay, silt, bd, organic, tIsTopsoil);
                    TopsoilVolumetricWaterContent200 = tGravelFactor * iWaterContentPedoTransferFunction
                            .WaterContent(-20, clay, silt, bd, organic, tIsTopsoil);
                    TopsoilVolumetricWaterContent1500 = tGravelFactor * iWaterContentPedoTransferFunction
                            .WaterContent(-158, clay, silt, bd, organic, tIsTopsoil);
                    TopsoilVolumetricWaterContent3100 = tGravelFactor * iWaterContentPedoTransferFunction
                            .WaterContent(-310, clay, silt, bd, organic, tIsTopsoil);
                    TopsoilVolumetricWaterContentResidual = tGravelFactor * iWaterContentPedoTransferFunction
                            .WaterContent(-1.e20, clay, silt, bd, organic, tIsTopsoil);
                    TopsoilVolumetricWaterContent6to1500 = TopsoilVolumetricWaterContent6 - TopsoilVolumetricWaterContent1500;
                    TopsoilVolumetricWaterContent33to1500 = TopsoilVolumetricWaterContent33 - TopsoilVolumetricWaterContent1500;
                    TopsoilVolumetricWaterContent33Plus1500Half = (TopsoilVolumetricWaterContent33 + TopsoilVolumetricWaterContent1500) / 2d;

                } else if (iTextureClassPedoTransferFunction != null) {

                    String tTextureClass = iTextureClassPedoTransferFunction.textureClass(clay, silt);
                    int tTextureClassIndex = iTextureClassPedoTransferFunction.getTextureClassIndex(tTextureClass, bd);
                    TopsoilTextureClass = tTextureClass;

                    TopsoilVanGenuchtenAlpha = iTextureClassPedoTransferFunction
                            .alpha(tTextureClassIndex, bd, organic, tIsTopsoil);
                    TopsoilVanGenuchtenL = iTextureClassPedoTransferFunction
                            .l(tTextureClassIndex, bd, organic, tIsTopsoil);
                    TopsoilVanGenuchtenM = iTextureClassPedoTransferFunction
                            .m(tTextureClassIndex, bd, organic, tIsTopsoil);
                    TopsoilVanGenuchtenN = iTextureClassPedoTransferFunction
                            .n(tTextureClassIndex, bd, organic, tIsTopsoil);
                    TopsoilSaturatedHydraulicConductivity = iTextureClassPedoTransferFunction
                            .Ks(tTextureClassIndex, bd, organic, tIsTopsoil);

                    TopsoilVolumetricWaterContent0 = tGravelFactor * iTextureClassPedoTransferFunction
                            .WaterContent(0, tTextureClassIndex, bd, organic, tIsTopsoil);
                    TopsoilVolumetricWaterContent6 = tGravelFactor * iTextureClassPedoTransferFunction
                            .WaterContent(1.8, tTextureClassIndex, bd, organic, tIsTopsoil);
                    TopsoilVolumetricWaterContent33 = tGravelFactor * iTextureClassPedoTransferFunction
                            .WaterContent(2.5, tTextureClassIndex, bd, organic, tIsTopsoil);
                    TopsoilVolumetricWaterContent200 = tGravelFactor * iTextureClassPedoTransferFunction
                            .WaterContent(3.3, tTextureClassIndex, bd, organic, tIsTopsoil);
                    TopsoilVolumetricWaterContent1500 = tGravelFactor * iTextureClassPedoTransferFunction
                            .WaterContent(4.2, tTextureClassIndex, bd, organic, tIsTopsoil);
                    TopsoilVolumetricWaterContent3100 = tGravelFactor * iTextureClassPedoTransferFunction
                            .WaterContent(4.5, tTextureClassIndex, bd, organic, tIsTopsoil);
                    TopsoilVolumetricWaterContentResidual = tGravelFactor * iTextureClassPedoTransferFunction
                            .WaterContent(6.0, tTextureClassIndex, bd, organic, tIsTopsoil);
                    TopsoilVolumetricWaterContent6to1500 = TopsoilVolumetricWaterContent6 - TopsoilVolumetricWaterContent1500;
                    TopsoilVolumetricWaterContent33to1500 = TopsoilVolumetricWaterContent33 - TopsoilVolumetricWaterContent1500;
                    TopsoilVolumetricWaterContent33Plus1500Half = (TopsoilVolumetricWaterContent33 + TopsoilVolumetricWaterContent1500) / 2d;
                }
            }


            // calculate Interflow data
            if (iInterflowDepth.getValue() > 0) {
                double tInterflowDepth = iInterflowDepth.getValue().doubleValue();
                double tTopSoilDepth = iTopsoilDepth.getValue().doubleValue();
                // Averages over the interflow depth, the same way as for the topsoil. The averaged
                // values are stored as the interflow inputs before any function call.
                double clay = ArrayHelper.averageOfLayerProportions(tClayPercentage, tLayerDepthArray, tInterflowDepth);
                double silt = ArrayHelper.averageOfLayerProportions(tSiltPercentage, tLayerDepthArray, tInterflowDepth);
                double organic = ArrayHelper.averageOfLayerProportions(tOrganicPercentage, tLayerDepthArray, tInterflowDepth);
                double gravel = ArrayHelper.averageOfLayerProportions(tGravelPercentage, tLayerDepthArray, tInterflowDepth);
                double bd = ArrayHelper.averageOfLayerProportions(tBulkDensity, tLayerDepthArray, tInterflowDepth);
                double tGravelFactor = (100.0 - gravel) / 100.0;

                InterflowClayPercentage = clay;
                InterflowSiltPercentage = silt;
                InterflowSandPercentage = StrictMath.max(0d, (100d - silt - clay));
                InterflowOrganicPercentage = organic;
                InterflowGravelPercentage = gravel;
                InterflowBulkDensity = bd;

                // The topsoil share of the interflow zone, capped at 1. For example, topsoil 0.3
                // and interflow 0.6 give 0.5, so each value is half topsoil and half subsoil
                // result. An interflow depth of 0.2 gives 1.5, capped to 1, so only the topsoil
                // result counts.
                double topsoilpart = StrictMath.min(1, tTopSoilDepth / tInterflowDepth);

                if (iVanGenuchtenPedoTransferFunction != null) {

                    // Each parameter is evaluated twice, with the topsoil flag true and false, and
                    // the two results are mixed by topsoilpart. For example, alpha 0.04 and 0.02
                    // with topsoilpart 0.5 give 0.03.
                    double alpha = iVanGenuchtenPedoTransferFunction.alpha(clay, silt, bd, organic, true) * topsoilpart + iVanGenuchtenPedoTransferFunction.alpha(clay, silt, bd, organic, false) * (1 - topsoilpart);
                    double l = iVanGenuchtenPedoTransferFunction.l(clay, silt, bd, organic, true) * topsoilpart + iVanGenuchtenPedoTransferFunction.l(clay, silt, bd, organic, false) * (1 - topsoilpart);
                    double m = iVanGenuchtenPedoTransferFunction.m(clay, silt, bd, organic, true) * topsoilpart + iVanGenuchtenPedoTransferFunction.m(clay, silt, bd, organic, false) * (1 - topsoilpart);
                    double n = iVanGenuchtenPedoTransferFunction.n(clay, silt, bd, organic, true) * topsoilpart + iVanGenuchtenPedoTransferFunction.n(clay, silt, bd, organic, false) * (1 - topsoilpart);
                    double ks = iVanGenuchtenPedoTransferFunction.Ks(clay, silt, bd, organic, true) * topsoilpart + iVanGenuchtenPedoTransferFunction.Ks(clay, silt, bd, organic, false) * (1 - topsoilpart);

                    InterflowVanGenuchtenAlpha = alpha;
                    InterflowVanGenuchtenL = l;
                    InterflowVanGenuchtenM = m;
                    InterflowVanGenuchtenN = n;
                    InterflowSaturatedHydraulicConductivity = ks;

                    // Saturated and residual contents are mixed the same way. genuth then uses
                    // these mixed values together with the mixed m, n and alpha, so the curve
                    // itself is not mixed point by point.
                    Double tTs = iVanGenuchtenPedoTransferFunction.ts(clay, silt, bd, organic, true) * topsoilpart + iVanGenuchtenPedoTransferFunction.ts(clay, silt, bd, organic, false) * (1 - topsoilpart);
                    Double tTr = iVanGenuchtenPedoTransferFunction.tr(clay, silt, bd, organic, true) * topsoilpart + iVanGenuchtenPedoTransferFunction.tr(clay, silt, bd, organic, false) * (1 - topsoilpart);
                    InterflowVolumetricWaterContent0 = tGravelFactor * tTs;
                    InterflowVolumetricWaterContent6 = tGravelFactor * VanGenuchtenFormulas.genuth(tTs, -0.63, tTr, InterflowVanGenuchtenM, InterflowVanGenuchtenN, InterflowVanGenuchtenAlpha);
                    InterflowVolumetricWaterContent33 = tGravelFactor * VanGenuchtenFormulas.genuth(tTs, -3.3, tTr, InterflowVanGenuchtenM, InterflowVanGenuchtenN, InterflowVanGenuchtenAlpha);
                    InterflowVolumetricWaterContent200 = tGravelFactor * VanGenuchtenFormulas.genuth(tTs, -20, tTr, InterflowVanGenuchtenM, InterflowVanGenuchtenN, InterflowVanGenuchtenAlpha);
                    InterflowVolumetricWaterContent1500 = tGravelFactor * VanGenuchtenFormulas.genuth(tTs, -158, tTr, InterflowVanGenuchtenM, InterflowVanGenuchtenN, InterflowVanGenuchtenAlpha);
                    InterflowVolumetricWaterContent3100 = tGravelFactor * VanGenuchtenFormulas.genuth(tTs, -310, tTr, InterflowVanGenuchtenM, InterflowVanGenuchtenN, InterflowVanGenuchtenAlpha);
                    InterflowVolumetricWaterContentResidual = tGravelFactor * tTr;

                    InterflowVolumetricWaterContent6to1500 = InterflowVolumetricWaterContent6 - InterflowVolumetricWaterContent1500;
                    InterflowVolumetricWaterContent33to1500 = InterflowVolumetricWaterContent33 - InterflowVolumetricWaterContent1500;
                    InterflowVolumetricWaterContent33to1500 = InterflowVolumetricWaterContent33 - InterflowVolumetricWaterContent1500;
                    InterflowVolumetricWaterContent33Plus1500Half = (InterflowVolumetricWaterContent33 + InterflowVolumetricWaterContent1500) / 2d;
                } else if (iWaterContentPedoTransferFunction != null) {

                    // Each pressure is evaluated with the topsoil flag true and false and mixed by
                    // topsoilpart before gravel scaling. The pressure numbers are the same as in
                    // the per-layer branch.
                    double wc0 = iWaterContentPedoTransferFunction.WaterContent(0d, clay, silt, bd, organic, true) * topsoilpart + iWaterContentPedoTransferFunction.WaterContent(0d, clay, silt, bd, organic, false) * (1 - topsoilpart);
                    double wc6 = iWaterContentPedoTransferFunction.WaterContent(-0.63, clay, silt, bd, organic, true) * topsoilpart + iWaterContentPedoTransferFunction.WaterContent(-0.63, clay, silt, bd, organic, false) * (1 - topsoilpart);
                    double wc33 = iWaterContentPedoTransferFunction.WaterContent(-3.3, clay, silt, bd, organic, true) * topsoilpart + iWaterContentPedoTransferFunction.WaterContent(-3.3, clay, silt, bd, organic, false) * (1 - topsoilpart);
                    double wc200 = iWaterContentPedoTransferFunction.WaterContent(-20, clay, silt, bd, organic, true) * topsoilpart + iWaterContentPedoTransferFunction.WaterContent(-20, clay, silt, bd, organic, false) * (1 - topsoilpart);
                    double wc1500 = iWaterContentPedoTransferFunction.WaterContent(-158, clay, silt, bd, organic, true) * topsoilpart + iWaterContentPedoTransferFunction.WaterContent(-158, clay, silt, bd, organic, false) * (1 - topsoilpart);
                    double wc3100 = iWaterContentPedoTransferFunction.WaterContent(-310, clay, silt, bd, organic, true) * topsoilpart + iWaterContentPedoTransferFunction.WaterContent(-310, clay, silt, bd, organic, false) * (1 - topsoilpart);
                    double wcres = iWaterContentPedoTransferFunction.WaterContent(-1.e20, clay, silt, bd, organic, true) * topsoilpart + iWaterContentPedoTransferFunction.WaterContent(-1.e20, clay, silt, bd, organic, false) * (1 - topsoilpart);

                    InterflowVolumetricWaterContent0 = tGravelFactor * wc0;
                    InterflowVolumetricWaterContent6 = tGravelFactor * wc6;
                    InterflowVolumetricWaterContent33 = tGravelFactor * wc33;
                    InterflowVolumetricWaterContent200 = tGravelFactor * wc200;
                    InterflowVolumetricWaterContent1500 = tGravelFactor * wc1500;
                    InterflowVolumetricWaterContent3100 = tGravelFactor * wc3100;
                    InterflowVolumetricWaterContentResidual = tGravelFactor * wcres;

                    InterflowVolumetricWaterContent6to1500 = InterflowVolumetricWaterContent6 - InterflowVolumetricWaterContent1500;
                    InterflowVolumetricWaterContent33to1500 = InterflowVolumetricWaterContent33 - InterflowVolumetricWaterContent1500;
                    InterflowVolumetricWaterContent33Plus1500Half = (InterflowVolumetricWaterContent33 + InterflowVolumetricWaterContent1500) / 2d;
                } else if (iTextureClassPedoTransferFunction != null) {

                    // One texture class and index come from the averaged clay, silt and bulk
                    // density. Only the flag-dependent function results are mixed by topsoilpart;
                    // the class itself is not.
                    String tTextureClass = iTextureClassPedoTransferFunction.textureClass(clay, silt);
                    int tTextureClassIndex = iTextureClassPedoTransferFunction.getTextureClassIndex(tTextureClass, bd);

                    double alpha = iTextureClassPedoTransferFunction.alpha(tTextureClassIndex, bd, organic, true) * topsoilpart + iTextureClassPedoTransferFunction.alpha(tTextureClassIndex, bd, organic, false) * (1 - topsoilpart);
                    double l = iTextureClassPedoTransferFunction.l(tTextureClassIndex, bd, organic, true) * topsoilpart + iTextureClassPedoTransferFunction.l(tTextureClassIndex, bd, organic, false) * (1 - topsoilpart);
                    double m = iTextureClassPedoTransferFunction.m(tTextureClassIndex, bd, organic, true) * topsoilpart + iTextureClassPedoTransferFunction.m(tTextureClassIndex, bd, organic, false) * (1 - topsoilpart);
                    double n = iTextureClassPedoTransferFunction.n(tTextureClassIndex, bd, organic, true) * topsoilpart + iTextureClassPedoTransferFunction.n(tTextureClassIndex, bd, organic, false) * (1 - topsoilpart);
                    double ks = iTextureClassPedoTransferFunction.Ks(tTextureClassIndex, bd, organic, true) * topsoilpart + iTextureClassPedoTransferFunction.Ks(tTextureClassIndex, bd, organic, false) * (1 - topsoilpart);

                    InterflowTextureClass = tTextureClass;
                    InterflowVanGenuchtenAlpha = alpha;
                    InterflowVanGenuchtenL = l;
                    InterflowVanGenuchtenM = m;
                    InterflowVanGenuchtenN = n;
                    InterflowSaturatedHydraulicConductivity = ks;

                    // Same pressure pairing as the per-layer texture-class block. Each water
                    // content is mixed between the topsoil and subsoil results and then scaled by
                    // the averaged gravel factor.
                    double wc0 = iTextureClassPedoTransferFunction.WaterContent(0d, tTextureClassIndex, bd, organic, true) * topsoilpart + iTextureClassPedoTransferFunction.WaterContent(0d, tTextureClassIndex, bd, organic, false) * (1 - topsoilpart);
                    double wc6 = iTextureClassPedoTransferFunction.WaterContent(1.8, tTextureClassIndex, bd, organic, true) * topsoilpart + iTextureClassPedoTransferFunction.WaterContent(1.8, tTextureClassIndex, bd, organic, false) * (1 - topsoilpart);
                    double wc33 = iTextureClassPedoTransferFunction.WaterContent(2.5, tTextureClassIndex, bd, organic, true) * topsoilpart + iTextureClassPedoTransferFunction.WaterContent(2.5, tTextureClassIndex, bd, organic, false) * (1 - topsoilpart);
                    double wc200 = iTextureClassPedoTransferFunction.WaterContent(3.3, tTextureClassIndex, bd, organic, true) * topsoilpart + iTextureClassPedoTransferFunction.WaterContent(3.3, tTextureClassIndex, bd, organic, false) * (1 - topsoilpart);
                    double wc1500 = iTextureClassPedoTransferFunction.WaterContent(4.2, tTextureClassIndex, bd, organic, true) * topsoilpart + iTextureClassPedoTransferFunction.WaterContent(4.2, tTextureClassIndex, bd, organic, false) * (1 - topsoilpart);
                    double wc3100 = iTextureClassPedoTransferFunction.WaterContent(4.5, tTextureClassIndex, bd, organic, true) * topsoilpart + iTextureClassPedoTransferFunction.WaterContent(4.5, tTextureClassIndex, bd, organic, false) * (1 - topsoilpart);
                    double wcres = iTextureClassPedoTransferFunction.WaterContent(6.0, tTextureClassIndex, bd, organic, true) * topsoilpart + iTextureClassPedoTransferFunction.WaterContent(6.0, tTextureClassIndex, bd, organic, false) * (1 - topsoilpart);

                    InterflowVolumetricWaterContent0 = tGravelFactor * wc0;
                    InterflowVolumetricWaterContent6 = tGravelFactor * wc6;
                    InterflowVolumetricWaterContent33 = tGravelFactor * wc33;
                    InterflowVolumetricWaterContent200 = tGravelFactor * wc200;
                    InterflowVolumetricWaterContent1500 = tGravelFactor * wc1500;
                    InterflowVolumetricWaterContent3100 = tGravelFactor * wc3100;
                    InterflowVolumetricWaterContentResidual = tGravelFactor * wcres;

                    InterflowVolumetricWaterContent6to1500 = InterflowVolumetricWaterContent6 - InterflowVolumetricWaterContent1500;
                    InterflowVolumetricWaterContent33to1500 = InterflowVolumetricWaterContent33 - InterflowVolumetricWaterContent1500;
                    InterflowVolumetricWaterContent33Plus1500Half = (InterflowVolumetricWaterContent33 + InterflowVolumetricWaterContent1500) / 2d;
                }
            }


            // Stores each per-layer array at its header position. Columns absent from the header
            // have a null index and are skipped, and their computed arrays are dropped.
            if (tColTextureClass != null)
                tNewArray[tColTextureClass] = TextureClass;
            if (tColVanGenuchtenAlpha != null)
                tNewArray[tColVanGenuchtenAlpha] = VanGenuchtenAlpha;
            if (tColVanGenuchtenL != null)
                tNewArray[tColVanGenuchtenL] = VanGenuchtenL;
            if (tColVanGenuchtenM != null)
                tNewArray[tColVanGenuchtenM] = VanGenuchtenM;
            if (tColVanGenuchtenN != null)
                tNewArray[tColVanGenuchtenN] = VanGenuchtenN;
            if (tColKs != null)
                tNewArray[tColKs] = SaturatedHydraulicConductivity;
            if (tColVolumetricWaterContent0 != null)
                tNewArray[tColVolumetricWaterContent0] = VolumetricWaterContent0;
            if (tColVolumetricWaterContent6 != null)
                tNewArray[tColVolumetricWaterContent6] = VolumetricWaterContent6;
            if (tColVolumetricWaterContent33 != null)
                tNewArray[tColVolumetricWaterContent33] = VolumetricWaterContent33;
            if (tColVolumetricWaterContent200 != null)
                tNewArray[tColVolumetricWaterContent200] = VolumetricWaterContent200;
            if (tColVolumetricWaterContent1500 != null)
                tNewArray[tColVolumetricWaterContent1500] = VolumetricWaterContent1500;
            if (tColVolumetricWaterContent3100 != null)
                tNewArray[tColVolumetricWaterContent3100] = VolumetricWaterContent3100;
            if (tColVolumetricWaterContentResidual != null)
                tNewArray[tColVolumetricWaterContentResidual] = VolumetricWaterContentResidual;
            if (tColVolumetricWaterContent6to1500 != null)
                tNewArray[tColVolumetricWaterContent6to1500] = VolumetricWaterContent6to1500;
            if (tColVolumetricWaterContent33to1500 != null)
                tNewArray[tColVolumetricWaterContent33to1500] = VolumetricWaterContent33to1500;
            if (tColVolumetricWaterContent33Plus1500Half != null)
                tNewArray[tColVolumetricWaterContent33Plus1500Half] = VolumetricWaterContent33Plus1500Half;

            // topsoil data
            if (tColTopsoilTextureClass != null)
                tNewArray[tColTopsoilTextureClass] = TopsoilTextureClass;
            // Topsoil results are stored as single values. Columns not computed by the chosen
            // family, such as TopsoilTextureClass under Hypres, keep their initial 0 or "".
            if (tColTopsoilVanGenuchtenAlpha != null)
                tNewArray[tColTopsoilVanGenuchtenAlpha] = TopsoilVanGenuchtenAlpha;
            if (tColTopsoilVanGenuchtenL != null)
                tNewArray[tColTopsoilVanGenuchtenL] = TopsoilVanGenuchtenL;
            if (tColTopsoilVanGenuchtenM != null)
                tNewArray[tColTopsoilVanGenuchtenM] = TopsoilVanGenuchtenM;
            if (tColTopsoilVanGenuchtenN != null)
                tNewArray[tColTopsoilVanGenuchtenN] = TopsoilVanGenuchtenN;
            if (tColTopsoilKs != null)
                tNewArray[tColTopsoilKs] = TopsoilSaturatedHydraulicConductivity;
            if (tColTopsoilVolumetricWaterContent0 != null)
                tNewArray[tColTopsoilVolumetricWaterContent0] = TopsoilVolumetricWaterContent0;
            if (tColTopsoilVolumetricWaterContent6 != null)
                tNewArray[tColTopsoilVolumetricWaterContent6] = TopsoilVolumetricWaterContent6;
            if (tColTopsoilVolumetricWaterContent33 != null)
                tNewArray[tColTopsoilVolumetricWaterContent33] = TopsoilVolumetricWaterContent33;
            if (tColTopsoilVolumetricWaterContent200 != null)
                tNewArray[tColTopsoilVolumetricWaterContent200] = TopsoilVolumetricWaterContent200;
            if (tColTopsoilVolumetricWaterContent1500 != null)
                tNewArray[tColTopsoilVolumetricWaterContent1500] = TopsoilVolumetricWaterContent1500;
            if (tColTopsoilVolumetricWaterContent3100 != null)
                tNewArray[tColTopsoilVolumetricWaterContent3100] = TopsoilVolumetricWaterContent3100;
            if (tColTopsoilVolumetricWaterContentResidual != null)
                tNewArray[tColTopsoilVolumetricWaterContentResidual] = TopsoilVolumetricWaterContentResidual;
            if (tColTopsoilVolumetricWaterContent6to1500 != null)
                tNewArray[tColTopsoilVolumetricWaterContent6to1500] = TopsoilVolumetricWaterContent6to1500;
            if (tColTopsoilVolumetricWaterContent33to1500 != null)
                tNewArray[tColTopsoilVolumetricWaterContent33to1500] = TopsoilVolumetricWaterContent33to1500;
            if (tColTopsoilVolumetricWaterContent33Plus1500Half != null)
                tNewArray[tColTopsoilVolumetricWaterContent33Plus1500Half] = TopsoilVolumetricWaterContent33Plus1500Half;

            // The averaged topsoil inputs are written as well. They are set whenever the topsoil
            // block ran, regardless of which function family was chosen.
            if (tColTopsoilClayPercentage != null)
                tNewArray[tColTopsoilClayPercentage] = TopsoilClayPercentage;
            if (tColTopsoilSiltPercentage != null)
                tNewArray[tColTopsoilSiltPercentage] = TopsoilSiltPercentage;
            if (tColTopsoilSandPercentage != null)
                tNewArray[tColTopsoilSandPercentage] = TopsoilSandPercentage;
            if (tColTopsoilBulkDensity != null)
                tNewArray[tColTopsoilBulkDensity] = TopsoilBulkDensity;
            if (tColTopsoilGravelPercentage != null)
                tNewArray[tColTopsoilGravelPercentage] = TopsoilGravelPercentage;
            if (tColTopsoilOrganicPercentage != null)
                tNewArray[tColTopsoilOrganicPercentage] = TopsoilOrganicPercentage;

            // interflow data
            if (tColInterflowTextureClass != null)
                tNewArray[tColInterflowTextureClass] = InterflowTextureClass;
            // Interflow results are stored as single values. Columns not computed by the chosen
            // family, such as InterflowTextureClass under Rawls, keep their initial 0 or "".
            if (tColInterflowVanGenuchtenAlpha != null)
                tNewArray[tColInterflowVanGenuchtenAlpha] = InterflowVanGenuchtenAlpha;
            if (tColInterflowVanGenuchtenL != null)
                tNewArray[tColInterflowVanGenuchtenL] = InterflowVanGenuchtenL;
            if (tColInterflowVanGenuchtenM != null)
                tNewArray[tColInterflowVanGenuchtenM] = InterflowVanGenuchtenM;
            if (tColInterflowVanGenuchtenN != null)
                tNewArray[tColInterflowVanGenuchtenN] = InterflowVanGenuchtenN;
            if (tColInterflowKs != null)
                tNewArray[tColInterflowKs] = InterflowSaturatedHydraulicConductivity;
            if (tColInterflowVolumetricWaterContent0 != null)
                tNewArray[tColInterflowVolumetricWaterContent0] = InterflowVolumetricWaterContent0;
            if (tColInterflowVolumetricWaterContent6 != null)
                tNewArray[tColInterflowVolumetricWaterContent6] = InterflowVolumetricWaterContent6;
            if (tColInterflowVolumetricWaterContent33 != null)
                tNewArray[tColInterflowVolumetricWaterContent33] = InterflowVolumetricWaterContent33;
            if (tColInterflowVolumetricWaterContent200 != null)
                tNewArray[tColInterflowVolumetricWaterContent200] = InterflowVolumetricWaterContent200;
            if (tColInterflowVolumetricWaterContent1500 != null)
                tNewArray[tColInterflowVolumetricWaterContent1500] = InterflowVolumetricWaterContent1500;
            if (tColInterflowVolumetricWaterContent3100 != null)
                tNewArray[tColInterflowVolumetricWaterContent3100] = InterflowVolumetricWaterContent3100;
            if (tColInterflowVolumetricWaterContentResidual != null)
                tNewArray[tColInterflowVolumetricWaterContentResidual] = InterflowVolumetricWaterContentResidual;
            if (tColInterflowVolumetricWaterContent6to1500 != null)
                tNewArray[tColInterflowVolumetricWaterContent6to1500] = InterflowVolumetricWaterContent6to1500;
            if (tColInterflowVolumetricWaterContent33to1500 != null)
                tNewArray[tColInterflowVolumetricWaterContent33to1500] = InterflowVolumetricWaterContent33to1500;
            if (tColInterflowVolumetricWaterContent33Plus1500Half != null)
                tNewArray[tColInterflowVolumetricWaterContent33Plus1500Half] = InterflowVolumetricWaterContent33Plus1500Half;

            // The averaged interflow inputs are written as well, whenever the interflow block ran.
            if (tColInterflowClayPercentage != null)
                tNewArray[tColInterflowClayPercentage] = InterflowClayPercentage;
            if (tColInterflowSiltPercentage != null)
                tNewArray[tColInterflowSiltPercentage] = InterflowSiltPercentage;
            if (tColInterflowSandPercentage != null)
                tNewArray[tColInterflowSandPercentage] = InterflowSandPercentage;
            if (tColInterflowBulkDensity != null)
                tNewArray[tColInterflowBulkDensity] = InterflowBulkDensity;
            if (tColInterflowGravelPercentage != null)
                tNewArray[tColInterflowGravelPercentage] = InterflowGravelPercentage;
            if (tColInterflowOrganicPercentage != null)
                tNewArray[tColInterflowOrganicPercentage] = InterflowOrganicPercentage;


        }

        // Returns the new cache after every source key has a row. If the source cache has no rows,
        // the new cache is returned with an empty map.
        return tNewCache;
    }

    /**
     * Observable updates have no effect here. Configuration is read once in the constructor and
     * applied on each getData call.
     */
    @Override
    public void updateFields(FWObservable aObservable) {
    }


}

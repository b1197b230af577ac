package net.briberix.sim.transformers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.briberix.core.FWObservable;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.io.resources.FWSimResourceTransformer;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class DefaultRuleTransformer extends FWSimResourceTransformer {

     /**
     * Constructor
     * @param aSession            - FWSimSession to access possible other model components
     * @param aResourceElement    - XML element for this resource
     * @param aOrderNumber        - Sequence number of this field within FieldMap
     */
    public DefaultRuleTransformer(FWSimSession aSession, Element aResourceElement, Integer aOrderNumber) {
        super(aSession, aResourceElement, aOrderNumber);
    }


    /**
     * Constructor used for creating forms
     * @param aSession      - FWSimSession to access possible other model components
     * @param aOrderNumber  - Sequence number of this field within FieldMap
     */
    public DefaultRuleTransformer(FWSimSession aSession, Integer aOrderNumber) {
        super(aSession, aOrderNumber);
    }


    @Override
    public HashMap<String, FWSimVariable<?>> createVariables() {
        return iFieldMap;
    }


    @Override
    public FWSimResourceCache getData(FWSimVarMap aVarMap) throws MissingSimResourceException {
            FWSimResourceCache tSourceCache = aVarMap.getCurrentSession().getResourceManager().getResourceCache(iSourceName);
            HashMap<Object, Object[]> tResourceDataMap = tSourceCache.getCache();
            FWSimResourceCache tNewCache = new FWSimResourceCache(tSourceCache.getCurrentSession(), iKeyMap, this,  tSourceCache.getUniqueID(), FWSimInterface.INTERFACE_TYPE.TRANSFORMED);
            HashMap<Object, Object[]> tResultDataMap = new HashMap<Object, Object[]>();
            tNewCache.setCacheMap(tResultDataMap);
            ArrayList<String> tFieldMapIndizes = new ArrayList<String>();

            // create index array just for single data source -> count, value etc.
            for (String tKey : tSourceCache.getFieldMap().keySet()){
              tFieldMapIndizes.add(StringHelper.getAfterDivider(tKey, "."));
            }

            FWSimVarMap tTempVarMap = aVarMap.clone(aVarMap.getCurrentSession());
            for (Map.Entry<Object, Object[]> tEntry : tResourceDataMap.entrySet()) {
                Object[] tValue = new Object[iHeaderVariables.size()];

                // put values from temp map to varmap so rules may be evaluated with these data
                prepareVarMap(tFieldMapIndizes, tEntry.getValue(), tTempVarMap);

                int tIndex = 0;
                for (Map.Entry<String, FWSimVariable<?>> tVariableEntry : iHeaderVariables.entrySet()) {
                    tValue[tIndex++] = extractFromArray(tVariableEntry.getValue(), tFieldMapIndizes, tEntry.getValue(), tTempVarMap);
                }
                tResultDataMap.put(tEntry.getKey(), tValue);
            }

        return tNewCache;
    }


    /**
     * Method to receive a value from an array by either the given index (fieldname) or by evaluate a rule.
     * @param aTargetVariable 
     * @param aFieldMapIndizes
     * @param aVarMap
     * @return value with the datatype of the target-variable
     */
    private Object extractFromArray(FWSimVariable<?> aTargetVariable, ArrayList<String> aFieldMapIndizes, Object[] aSourceArray, FWSimVarMap aVarMap) {

        String tRule = aTargetVariable.getRule();
        if (tRule == null){
            int tIndexOfField = aFieldMapIndizes.indexOf(aTargetVariable.getFieldName());
            return aSourceArray[tIndexOfField];
        }

        Object tResult = aTargetVariable.evaluate(aVarMap);

        if (tResult instanceof String)
            return FWSimVariable.transformDataType(tResult.toString(), aTargetVariable);

        return tResult;
    }


    /**
     * Method to add data to the given temporary VariableMap
     * @param aFieldMapIndizes
     * @param aSourceArray
     * @param aVarMap
     */
    private void prepareVarMap(ArrayList<String> aFieldMapIndizes, Object[] aSourceArray, FWSimVarMap aVarMap) {

        int tIndex = 0;
        for (String tFieldName : aFieldMapIndizes){

            Object tChoosenObject = aSourceArray[tIndex++];
            FWSimVariable<?> tSimVariable = aVarMap.getSimVariable(iSourceName + "." + tFieldName);

            FWSimVariable.setValue(tChoosenObject, tSimVariable, tSimVariable.getSource());
        }
    }


    @Override
    public FWSimVariable.CONTENT_TYPE getContentType() {
        return FWSimVariable.CONTENT_TYPE.res;
    }


    @Override
    public void updateFields(FWObservable aObservable) {
        //nothing to update
    }
}

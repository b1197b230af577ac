package net.briberix.sim.components;

import java.util.HashMap;

import net.briberix.core.service.StringHelper;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * A component whose variables are declared in its &lt;simcomponent&gt; element: every child
 * element (input, constant, state, rate, out, ...) becomes a variable of that content type (see
 * {@link FWSimVariable#createSimVariable(Element, net.briberix.sim.util.FWSimFieldContainer)}); an
 * &lt;input source&gt; without datatype takes the data type of its source. Each step the
 * variables with a rule (other than inputs) are set to the result of their rule, in document
 * order.
 */
public class FWSimpleSimComponent extends FWSimComponent {

    /**
     * Template constructor.
     */
    public FWSimpleSimComponent() {
        super();
    }

    private FWSimpleSimComponent(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap, Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
        super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
    }

    @Override
    public HashMap<String, FWSimVariable<?>> createVariables() {
        if (iSimComponentElement == null) {
            return iFieldMap;
        }
        for (Element tElement : iSimComponentElement.getChildren()) {
            Element tVarElement = tElement;
            String tSource = tElement.getAttributeValue("source");
            if (StringHelper.isEmpty(tElement.getAttributeValue("datatype")) && !StringHelper.isEmpty(tSource) && iVarMap != null && iVarMap.getVarMap().containsKey(tSource.trim())) {
                tVarElement = tElement.clone();
                tVarElement.setAttribute("datatype", iVarMap.getVarMap().get(tSource.trim()).getDataType().toString());
            }
            addVariable(FWSimVariable.createSimVariable(tVarElement, this));
        }
        return iFieldMap;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void process() {
        for (Element tElement : iSimComponentElement.getChildren()) {
            FWSimVariable<?> tVariable = getFieldMap().get(iName + "." + tElement.getAttributeValue("id"));
            if (tVariable == null || !tVariable.hasRule() || tVariable.getContentType() == FWSimVariable.CONTENT_TYPE.input) {
                continue;
            }
            FWSimVariable.setValue(tVariable.evaluate(iVarMap), tVariable, this);
        }
    }

    @Override
    public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck) {
        return iFieldMap;
    }

    @Override
    protected FWSimComponent clone(FWSimVarMap aVarMap) {
        return new FWSimpleSimComponent(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
    }
}

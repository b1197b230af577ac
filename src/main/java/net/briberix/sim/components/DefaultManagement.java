/*
 * Adds management actions to a model component. createVariables turns every mgm element into a
 * field-map variable. init compiles the action and value rules into the Action list, once per
 * instance. process then uses that list on each step, so init must run before process. clone binds
 * the same field map, input map and element to another simulation's variable map, and that copy
 * compiles its own actions in init.
 */
package net.briberix.sim.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.briberix.core.jexl.JexlHelper;
import net.briberix.core.jexl.JexlRuleScript;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Management component: <code>&lt;action rule="..."&gt;&lt;mgm id="..." datatype="..."
 * rule="..."/&gt;&lt;/action&gt;</code>. Each &lt;mgm id&gt; is a variable of content type mgm
 * (key "&lt;component&gt;.&lt;id&gt;"). Each step the mgm variables go back to their default; then,
 * in document order, for every action whose rule is true each of its mgm variables is set to the
 * result of its rule.
 */
public class DefaultManagement extends FWSimComponent {

    /**
     * the compiled action rules with their mgm variable keys and value rules (per instance)
     */
    private List<Action> iActions;

    /**
     * Holds one action: its condition, or null if the rule is empty, and the value rules of its
     * mgm variables, keyed by variable key in document order.
     */
    private static final class Action {
        private JexlRuleScript iRule;
        private final Map<String, JexlRuleScript> iMgmRules = new LinkedHashMap<String, JexlRuleScript>();
    }

    /**
     * Template constructor.
     */
    public DefaultManagement() {
        super();
    }

    private DefaultManagement(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap, Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
        super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
    }

    @Override
    public HashMap<String, FWSimVariable<?>> createVariables() {
        // Without an element, such as for the template, there are no actions, so the field map is
        // returned unchanged.
        if (iSimComponentElement == null) {
            return iFieldMap;
        }
        for (Element tAction : iSimComponentElement.getChildren("action")) {
            for (Element tMgm : tAction.getChildren("mgm")) {
                String tKey = iName + "." + tMgm.getAttributeValue("id");
                // If an id appears in several actions, only one variable is created, and the first
                // mgm element gives its datatype.
                if (!iFieldMap.containsKey(tKey)) {
                    addVariable(FWSimVariable.createSimVariable(tMgm, this));
                }
            }
        }
        return iFieldMap;
    }

    @Override
    protected void init() {
        iActions = new ArrayList<Action>();
        for (Element tActionElement : iSimComponentElement.getChildren("action")) {
            Action tAction = new Action();
            String tRule = tActionElement.getAttributeValue("rule");
            // An empty rule is stored as null, and process then skips the action.
            tAction.iRule = StringHelper.isEmpty(tRule) ? null : JexlHelper.create(tRule);
            for (Element tMgm : tActionElement.getChildren("mgm")) {
                String tMgmRule = tMgm.getAttributeValue("rule");
                // If an id repeats within one action, put keeps the later rule.
                tAction.iMgmRules.put(iName + "." + tMgm.getAttributeValue("id"), StringHelper.isEmpty(tMgmRule) ? null : JexlHelper.create(tMgmRule));
            }
            iActions.add(tAction);
        }
    }

    @Override
    protected void process() {
        // The reset comes first, so a variable that no true action sets on this step shows its
        // default and not the previous step's value.
        for (FWSimVariable<?> tVariable : iFieldMap.values()) {
            if (tVariable.getContentType() == FWSimVariable.CONTENT_TYPE.mgm) {
                tVariable.setDefaultValue();
            }
        }
        // Actions run in document order, so the last true action wins: if A sets x to 1 and B sets
        // x to 2, and both are true, x ends at 2.
        for (Action tAction : iActions) {
            if (tAction.iRule == null || !StringHelper.parseBoolean(tAction.iRule.evaluate(iVarMap), false)) {
                continue;
            }
            for (Map.Entry<String, JexlRuleScript> tMgm : tAction.iMgmRules.entrySet()) {
                FWSimVariable<?> tVariable = iFieldMap.get(tMgm.getKey());
                // An mgm element without a rule leaves its variable at the default.
                if (tMgm.getValue() == null || tVariable == null) {
                    continue;
                }
                Object tValue = tMgm.getValue().evaluate(iVarMap);
                if (Logger.isDEBUG()) {
                    Logger.DEBUG("Management action in " + iName + " sets " + tMgm.getKey() + " to " + tValue, this);
                }
                FWSimVariable.setValue(tValue, tVariable, this);
            }
        }
    }

    @Override
    public FWSimVariable.CONTENT_TYPE getContentType() {
        return FWSimVariable.CONTENT_TYPE.mgm;
    }

    @Override
    public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck) {
        return iFieldMap;
    }

    @Override
    protected FWSimComponent clone(FWSimVarMap aVarMap) {
        return new DefaultManagement(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
    }
}

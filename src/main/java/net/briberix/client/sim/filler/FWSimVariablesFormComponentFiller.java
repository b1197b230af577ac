/*
 * Lists the constants of a simulation session and any extra variables named in the key as choice
 * options. The key holds the session parameter name followed by "+name,..." groups to include and
 * "-name,..." groups to exclude, as in "sess+A-C". The session's data-frame constants come first,
 * unless excluded, then the included variables that are not excluded. Each option is labelled
 * name[data type]: description, and only variables the solution knows are listed. Charts, objects
 * and field lists are returned as null.
 */
package net.briberix.client.sim.filler;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import net.briberix.core.service.StringHelper;
import net.briberix.core.ui.jfreechart.ChartStyle;
import net.briberix.pipe.filler.FWAbstractFormComponentFiller;
import net.briberix.pipe.formcomponents.choice.FWFormOption;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;
import org.jfree.chart.JFreeChart;

/**
 * The FWSimVariablesFormComponentFiller filling the Variables List Options for the current Simulation
 * 
 */
public class FWSimVariablesFormComponentFiller extends FWAbstractFormComponentFiller {

    @Override
    protected Vector<FWFormOption> generateFormOptions(String aKey) {
        Vector<FWFormOption> tFormOptions = new Vector<>();

        // Parse Key
        String tSessionKey = aKey;
        LinkedList<String> tExcludeVars = new LinkedList<>();
        LinkedList<String> tIncludeVars = new LinkedList<>();
        int tPlusIndex = tSessionKey.indexOf("+");
        int tMinusIndex = tSessionKey.indexOf("-");
        // The split only happens when a sign occurs after the first character; otherwise the whole
        // key names the session parameter.
        if (tPlusIndex > 0 || tMinusIndex > 0) {
            // split at the first '+' or '-' that occurs in the key
            boolean tPlusFirst = tMinusIndex == -1 || tPlusIndex < tMinusIndex;
            String tParamAdd = tPlusFirst && tPlusIndex > -1 ? tSessionKey.substring(tPlusIndex) : tSessionKey.substring(tMinusIndex);
            tParamAdd = tParamAdd.trim();
            tSessionKey = tPlusFirst && tPlusIndex > 0 ? tSessionKey.substring(0, tPlusIndex) : tSessionKey.substring(0, tMinusIndex);
            // Each pass cuts one group from its leading sign to the next sign. For "+A,B-C", the
            // first pass adds A and B to the includes and the second adds C to the excludes.
            while (tParamAdd.contains("+") || tParamAdd.contains("-")) {
                tPlusIndex = tParamAdd.indexOf("+");
                tMinusIndex = tParamAdd.indexOf("-");

                int tNextIndex = 1;
                int tNextPlusIndex = tParamAdd.indexOf("+", tNextIndex);
                int tNextMinusIndex = tParamAdd.indexOf("-", tNextIndex);
                tNextIndex = (tNextMinusIndex == -1 || tNextPlusIndex < tNextMinusIndex) && tNextPlusIndex != -1 ? tNextPlusIndex : tNextMinusIndex;

                String tParams = "";
                if (tNextIndex != -1) {
                    tParams = tParamAdd.substring(1, tNextIndex).trim();
                    tParamAdd = tParamAdd.substring(tNextIndex).trim();
                } else {
                    tParams = tParamAdd.substring(1).trim();
                    tParamAdd = "";
                }
                if (tPlusIndex == 0) {
                    tIncludeVars.addAll(StringHelper.parseSeparatedListString(tParams, ","));
                } else if (tMinusIndex == 0) {
                    tExcludeVars.addAll(StringHelper.parseSeparatedListString(tParams, ","));
                }
            }
        }

        // Load data from Session
        FWSimSession tSession = (FWSimSession) this.getParameter(tSessionKey);

        // List Constants
        List<String> tConstants = tSession.getDataFrame().getConstants(false);
        // Constants are listed from the data frame, and each is looked up in the solution for its
        // type and description.
        for (String tConstant : tConstants) {
            if (tExcludeVars.contains(tConstant)) {
                continue;
            }

            // A constant the solution does not know is skipped without a message.
            FWSimVariable<?> tVar = tSession.getSolution().getVariable(tConstant);
            if (tVar != null) {
                FWFormOption tOption = new FWFormOption(tVar.getName(), tVar.getName(), null, tVar.getName() + "[" + tVar.getDataType() + "]: "
                        + tVar.getDescription());
                tFormOptions.add(tOption);
            }
        }

        // List all Included Variables
        for (String tVarKey : tIncludeVars) {
            // An exclusion wins over an inclusion of the same name; for "+A,B-B", only A is added.
            if (tExcludeVars.contains(tVarKey)) {
                continue;
            }

            FWSimVariable<?> tVar = tSession.getSolution().getVariable(tVarKey);
            if (tVar != null) {
                FWFormOption tOption = new FWFormOption(tVar.getName(), tVar.getName(), null, tVar.getName() + "[" + tVar.getDataType() + "]: "
                        + tVar.getDescription());
                tFormOptions.add(tOption);
            }
        }

        return tFormOptions;
    }

    @Override
    protected JFreeChart generateChart(String aKey, ChartStyle aChartStyle) {
        // This filler produces only options; charts, objects and field lists are returned as null.
        return null;
    }

    @Override
    protected Object generateObject(String aKey) {
        return null;
    }

    @Override
    protected List<Element> generateFieldList(String aKey) {
        return null;
    }

}

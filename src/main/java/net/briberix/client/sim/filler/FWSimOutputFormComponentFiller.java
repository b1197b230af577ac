/*
 * Lists the outputs of a simulation session as choice options, optionally followed by extra
 * solution variables named in the key. The key holds a session parameter name, then groups such as
 * "+A,B" to include and "-B" to exclude; for example, "sess+A,B-B" reads session "sess", includes
 * A and B and excludes B. Outputs are always listed, each labelled as name[frequency]. Included
 * variables follow only when they are not excluded and the solution knows them. Charts, objects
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
import net.briberix.sim.io.output.FWSimOutput;
import net.briberix.sim.io.output.FWSimOutputAdapter;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;
import org.jfree.chart.JFreeChart;

public class FWSimOutputFormComponentFiller extends FWAbstractFormComponentFiller {

    @Override
    protected Vector<FWFormOption> generateFormOptions(String aKey) {
        Vector<FWFormOption> tFormOptions = new Vector<>();

        String tSessionKey = aKey;
        LinkedList<String> tExcludeVars = new LinkedList<>();
        LinkedList<String> tIncludeVars = new LinkedList<>();
        int tPlusIndex = tSessionKey.indexOf("+");
        int tMinusIndex = tSessionKey.indexOf("-");
        // Splitting happens only when a '+' or '-' appears after the first character; otherwise
        // the whole key is the session parameter name.
        if (tPlusIndex > 0 || tMinusIndex > 0) {
            // split at the first '+' or '-' that occurs in the key
            boolean tPlusFirst = tMinusIndex == -1 || tPlusIndex < tMinusIndex;
            String tParamAdd = tPlusFirst && tPlusIndex > -1 ? tSessionKey.substring(tPlusIndex) : tSessionKey.substring(tMinusIndex);
            tParamAdd = tParamAdd.trim();
            tSessionKey = tPlusFirst && tPlusIndex > 0 ? tSessionKey.substring(0, tPlusIndex) : tSessionKey.substring(0, tMinusIndex);
            // Each pass takes the group from its leading sign up to the next sign. For "+A,B-C",
            // the first pass reads "A,B" as includes and leaves "-C", and the second reads "C" as
            // an exclude and leaves "". A '+' or '-' inside a variable name would therefore split
            // it.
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

        // The stripped key names a parameter that must hold an FWSimSession.
        FWSimSession tSession = (FWSimSession) this.getParameter(tSessionKey);

        // Exclusions do not apply here: every output adapter's output becomes an option, labelled
        // with its frequency in brackets.
        List<FWSimOutputAdapter> tOutputs = tSession.getOutputManager().getOutputAdapters();
        for (FWSimOutputAdapter tOutput : tOutputs) {
            FWSimOutput tOut = tSession.getOutputManager().getOutput(tOutput.getName());
            FWFormOption tOption = new FWFormOption(tOut.getName(), tOut.getName(), null, tOut.getName() + "[" + tOut.getFrequence() + "]");
            tFormOptions.add(tOption);
        }

        // An exclusion overrides an inclusion of the same name, and names the solution does not
        // know are dropped without a message.
        for (String tVarKey : tIncludeVars) {
            if (tExcludeVars.contains(tVarKey)) {
                continue;
            }
            FWSimVariable<?> tVar = tSession.getSolution().getVariable(tVarKey);
            if (tVar != null) {
                FWFormOption tOption = new FWFormOption(tVar.getName(), tVar.getName(), null, tVar.getName() + "[" + tVar.getDataType() + "]: " + tVar.getDescription());
                tFormOptions.add(tOption);
            }

        }

        return tFormOptions;
    }

    @Override
    protected JFreeChart generateChart(String aKey, ChartStyle aChartStyle) {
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

package net.briberix.sim.model;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.briberix.core.jexl.JexlHelper;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.SimFieldMissingException;
import net.briberix.sim.exceptions.SimLinkInvalidException;
import net.briberix.sim.io.FWSimIOAdapter.FREQUENCE;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimHelper;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * The model of a simulation: its components in document order, and the day step that updates the
 * date, the resources, runs the components and writes the outputs.
 */
public class FWSimModel {

    private final Map<String, FWSimVariable<?>> iFieldMap;
    private final FWSimVarMap iVarMap;
    private final Element iSimModelElement;
    private final List<FWSimComponent> iSimComponents = new ArrayList<FWSimComponent>();
    private boolean iFirstStep = true;

    /**
     * Builds the model from &lt;simmodel&gt;: each &lt;simcomponent id class&gt; is instantiated
     * (no-argument constructor), its variables are created and registered in the map and field
     * map, its &lt;input id&gt;value&lt;/input&gt; values are set and its &lt;input id
     * source&gt; entries are linked to the source variables.
     *
     * @param aFieldMap all variables known so far; the component variables are added
     * @param aVarMap the (template) variable map
     * @param aSimModelElement the &lt;simmodel&gt; element
     * @throws SimLinkInvalidException if a component cannot be created or an input not linked
     */
    public FWSimModel(HashMap<String, FWSimVariable<?>> aFieldMap, FWSimVarMap aVarMap, Element aSimModelElement) throws SimLinkInvalidException {
        iFieldMap = aFieldMap;
        iVarMap = aVarMap;
        iSimModelElement = aSimModelElement;
        FWSimSession tSession = aVarMap.getCurrentSession();
        FWSimFieldContainer tWriter = tSession != null ? tSession.getSolution() : null;

        // sim components are numbered from 101 (resources from 1, outputs from 1000), as the graph
        // panel places them
        int tOrder = 101;
        for (Element tComponentElement : aSimModelElement.getChildren("simcomponent")) {
            String tID = tComponentElement.getAttributeValue("id");
            String tClassName = tComponentElement.getAttributeValue("class");
            FWSimComponent tComponent;
            try {
                tComponent = (FWSimComponent) Class.forName(tClassName).getDeclaredConstructor().newInstance();
            } catch (Exception aException) {
                throw new SimLinkInvalidException("Could not create SimComponent " + tID + " of class " + tClassName, aException);
            }
            tComponent.iName = tID;
            tComponent.iOrderNumber = tOrder++;
            tComponent.iSimComponentElement = tComponentElement;
            tComponent.iVarMap = aVarMap;

            HashMap<String, FWSimVariable<?>> tVariables = tComponent.createVariables();
            aVarMap.putAllVariables(tVariables);
            iFieldMap.putAll(tVariables);

            for (Element tInput : tComponentElement.getChildren("input")) {
                String tKey = tID + "." + tInput.getAttributeValue("id");
                String tSource = tInput.getAttributeValue("source");
                if (!StringHelper.isEmpty(tSource)) {
                    tComponent.iInputMap.put(tKey, tSource.trim());
                    continue;
                }
                FWSimVariable<?> tVariable = tComponent.iFieldMap.get(tKey);
                if (tVariable == null) {
                    if (Logger.isWARN()) {
                        Logger.WARN("Input " + tKey + " is not a variable of " + tClassName, this);
                    }
                    continue;
                }
                String tValue = tInput.getTextTrim();
                if (!StringHelper.isEmpty(tValue)) {
                    FWSimVariable.setValueAndDefault(tValue, tVariable, tWriter);
                }
            }
            iSimComponents.add(tComponent);
        }

        for (FWSimComponent tComponent : iSimComponents) {
            for (Map.Entry<String, String> tInput : tComponent.iInputMap.entrySet()) {
                FWSimVariable<?> tSourceVariable;
                try {
                    tSourceVariable = aVarMap.getSimVariable(tInput.getValue());
                } catch (SimFieldMissingException aException) {
                    throw new SimLinkInvalidException("Source " + tInput.getValue() + " of input " + tInput.getKey() + " not found", aException);
                }
                aVarMap.addLink(tInput.getKey(), tSourceVariable, true);
            }
        }
        for (FWSimComponent tComponent : iSimComponents) {
            tComponent.injectVariables();
        }
    }

    private FWSimModel(FWSimModel aTemplate, FWSimVarMap aVarMap) {
        iFieldMap = aVarMap.getVarMap();
        iVarMap = aVarMap;
        iSimModelElement = aTemplate.iSimModelElement;
        for (FWSimComponent tComponent : aTemplate.iSimComponents) {
            iSimComponents.add(tComponent.clone(aVarMap));
        }
    }

    /**
     * Creates the model of a simulation: every component is cloned onto the given map.
     *
     * @param aVarMap the variable map of the simulation (a clone of the template map)
     * @return the new model
     */
    public FWSimModel clone(FWSimVarMap aVarMap) {
        return new FWSimModel(this, aVarMap);
    }

    /**
     * @return the components in order (mutable)
     */
    public List<FWSimComponent> getSimComponents() {
        return iSimComponents;
    }

    /**
     * @return all variables (solution, resources, components, system)
     */
    public Map<String, FWSimVariable<?>> getFieldMap() {
        return iFieldMap;
    }

    /**
     * @return the variable map
     */
    public FWSimVarMap getVarMap() {
        return iVarMap;
    }

    /**
     * @return the current model date
     */
    public LocalDateTime getCurrentDate() {
        return iVarMap.getCurrentDate();
    }

    /**
     * Runs one model day: updates the date variables (spin-up), fills the resource values of the
     * day, runs the components (init once, then process), writes the outputs, waits for the other
     * simulations when synchronized, and moves to the next day.
     *
     * @return false when the end date is passed or the simulation has ended
     */
    public boolean step() {
        if (iVarMap.getCurrentDate() == null) {
            if (iVarMap.getStartDate() == null) {
                return false;
            }
            iVarMap.initializeCurrentDate(iVarMap.getStartDate());
        }
        if (iVarMap.getEndDate() != null && iVarMap.getCurrentDate().isAfter(iVarMap.getEndDate())) {
            return false;
        }
        iVarMap.updateCurrentDate();
        LocalDateTime tCurrentDate = iVarMap.getCurrentDate();
        FWSimSession tSession = iVarMap.getCurrentSession();

        tSession.getResourceManager().updateVarMap(iVarMap, iFirstStep);
        iFirstStep = false;

        for (FWSimComponent tComponent : iSimComponents) {
            tComponent.step();
        }

        tSession.getOutputManager().OUTPUT(tCurrentDate, iVarMap, null);

        if (iVarMap.isSynchronized() && shouldSynchronize(tCurrentDate)) {
            try {
                iVarMap.setWaiting(true);
            } catch (InterruptedException aException) {
                Thread.currentThread().interrupt();
                return false;
            }
        }

        LocalDateTime tNextDate = tCurrentDate.plusDays(1);
        iVarMap.setCurrentDate(tNextDate);
        if (iVarMap.hasSimulationEnded()) {
            return false;
        }
        return iVarMap.getEndDate() == null || !tNextDate.isAfter(iVarMap.getEndDate());
    }

    private boolean shouldSynchronize(LocalDateTime aCurrentDate) {
        FREQUENCE tFrequence = iVarMap.getSynchronizedFrequence();
        String tRule = iVarMap.getSynchronizeRule();
        Boolean tResult = FWSimHelper.checkForAction(aCurrentDate, tFrequence, StringHelper.isEmpty(tRule) ? null : JexlHelper.create(tRule), iVarMap);
        return tResult != null && tResult;
    }

    @Override
    public String toString() {
        return "Model of " + iVarMap.getSimulationID();
    }
}

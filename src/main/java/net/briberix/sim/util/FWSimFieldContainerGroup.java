/*
 * Shows several field containers as one graph vertex and answers container queries for them as a
 * whole. The constructor sorts each link of the graph once: links touching no member are ignored,
 * links touching a member are kept as originals, and each link crossing the group boundary is
 * merged into one transformed link per outside container and direction. Variable queries merge the
 * answers of the members, while the var map and condition checks go to the first member only. The
 * group has no forms of its own and reports frequency NON.
 */
package net.briberix.sim.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.briberix.client.sim.graphpanel.SimFieldLink;
import net.briberix.client.sim.graphpanel.SimVarLink;
import net.briberix.sim.exceptions.SimFieldMissingException;
import net.briberix.sim.io.FWSimIOAdapter;

import org.jdom2.Element;

/**
 * A group of field containers shown as one vertex in the graph editor. The links that touch a
 * member are kept as original links; links between a member and a container outside the group are
 * transformed into links of the group; links inside the group are hidden.
 */
public class FWSimFieldContainerGroup implements FWSimFieldContainer {

    private final String iName;
    private final FWSimVariable.CONTENT_TYPE iContentType;
    private final List<FWSimFieldContainer> iFieldContainers;
    /**
     * Originals include links with both ends inside the group; transformed links hold only
     * boundary-crossing ones.
     */
    private final List<SimFieldLink> iOriginalSimFieldLinks = new ArrayList<SimFieldLink>();
    private final List<SimFieldLink> iTransformedSimFieldLinks = new ArrayList<SimFieldLink>();

    /**
     * @param aFieldContainers the members
     * @param aAllLinks the links of the graph
     * @param aName the name of the group
     * @param aContentType the content type of the group
     */
    public FWSimFieldContainerGroup(List<FWSimFieldContainer> aFieldContainers, Collection<SimFieldLink> aAllLinks, String aName, FWSimVariable.CONTENT_TYPE aContentType) {
        iName = aName;
        iContentType = aContentType;
        // The members are copied, so later changes to the caller's list do not change the group.
        iFieldContainers = new ArrayList<FWSimFieldContainer>(aFieldContainers);
        // Keyed by the outside container, so each direction gets one merged link per neighbour, in
        // first-seen order. For example, outside links A→m1 and A→m2 into members m1 and m2 become
        // a single A→group link carrying the var links of both.
        Map<FWSimFieldContainer, SimFieldLink> tIncoming = new LinkedHashMap<FWSimFieldContainer, SimFieldLink>();
        Map<FWSimFieldContainer, SimFieldLink> tOutgoing = new LinkedHashMap<FWSimFieldContainer, SimFieldLink>();
        for (SimFieldLink tLink : aAllLinks) {
            boolean tSourceInGroup = iFieldContainers.contains(tLink.getSourceSimObject());
            boolean tDestInGroup = iFieldContainers.contains(tLink.getDestSimObject());
            if (!tSourceInGroup && !tDestInGroup) {
                continue;
            }
            // The link is recorded as original before the inside-only check, so links between two
            // members stay in the originals even though they get no transformed link.
            iOriginalSimFieldLinks.add(tLink);
            if (tSourceInGroup && tDestInGroup) {
                continue;
            }
            SimFieldLink tTransformed;
            // At this point exactly one end is a member, so the end inside the group decides
            // whether the link goes in or out.
            if (tDestInGroup) {
                tTransformed = tIncoming.get(tLink.getSourceSimObject());
                if (tTransformed == null) {
                    tTransformed = new SimFieldLink(tLink.getSourceSimObject(), this);
                    tIncoming.put(tLink.getSourceSimObject(), tTransformed);
                }
            } else {
                tTransformed = tOutgoing.get(tLink.getDestSimObject());
                if (tTransformed == null) {
                    tTransformed = new SimFieldLink(this, tLink.getDestSimObject());
                    tOutgoing.put(tLink.getDestSimObject(), tTransformed);
                }
            }
            for (SimVarLink tVarLink : tLink.getSimLinks()) {
                tTransformed.addSimLink(tVarLink);
            }
        }
        // Incoming transformed links are listed before outgoing ones.
        iTransformedSimFieldLinks.addAll(tIncoming.values());
        iTransformedSimFieldLinks.addAll(tOutgoing.values());
    }

    /**
     * @return the members of the group
     */
    public List<FWSimFieldContainer> getFieldContainers() {
        return iFieldContainers;
    }

    /**
     * @return the links that touch a member
     */
    public Iterable<SimFieldLink> getOriginalSimFieldLinks() {
        return iOriginalSimFieldLinks;
    }

    /**
     * @return the links between the group and containers outside it
     */
    public Iterable<SimFieldLink> getTransformedSimFieldLinks() {
        return iTransformedSimFieldLinks;
    }

    /**
     * @return the group as element &lt;group id&gt; with the XML of its members
     */
    public Element toGroupXML() {
        Element tGroup = new Element("group");
        tGroup.setAttribute("id", iName);
        for (FWSimFieldContainer tContainer : iFieldContainers) {
            // Members without XML are skipped. Each element is cloned because a JDOM element can
            // have only one parent.
            Element tElement = tContainer.toXML();
            if (tElement != null) {
                tGroup.addContent(tElement.clone());
            }
        }
        return tGroup;
    }

    @Override
    public HashMap<String, FWSimVariable<?>> createVariables() {
        // Nothing new is declared here; the result is the merged field map of the members.
        return getFieldMap();
    }

    @Override
    public void addVariable(FWSimVariable<?> aVariable) {
        // Only a variable whose source is a member is forwarded to that member. Any other variable
        // is not added anywhere.
        if (aVariable.getSource() != null && iFieldContainers.contains(aVariable.getSource())) {
            aVariable.getSource().addVariable(aVariable);
        }
    }

    @Override
    public int getOrderNumber() {
        // The group takes the smallest order number of its members, e.g. members with 7 and 3 give
        // 3. An empty group returns 0 rather than MAX_VALUE.
        int tOrder = Integer.MAX_VALUE;
        for (FWSimFieldContainer tContainer : iFieldContainers) {
            tOrder = Math.min(tOrder, tContainer.getOrderNumber());
        }
        return iFieldContainers.isEmpty() ? 0 : tOrder;
    }

    @Override
    public FWSimVarMap getVarMap() {
        // An empty group has no var map and returns null.
        return iFieldContainers.isEmpty() ? null : iFieldContainers.get(0).getVarMap();
    }

    @Override
    public FWSimVariable.CONTENT_TYPE getContentType() {
        return iContentType;
    }

    @Override
    public FWSimVariable<?> getVariable(String aName) throws SimFieldMissingException {
        // The merged map is rebuilt on each call. A name that no member holds raises
        // SimFieldMissingException instead of returning null.
        FWSimVariable<?> tVariable = getFieldMap().get(aName);
        if (tVariable == null) {
            throw new SimFieldMissingException("SimVariable " + aName + " not found in group " + iName);
        }
        return tVariable;
    }

    @Override
    public void removeVariable(String aName) {
        // The name is removed from every member, so duplicates across members all disappear.
        for (FWSimFieldContainer tContainer : iFieldContainers) {
            tContainer.removeVariable(aName);
        }
    }

    @Override
    public String getName() {
        return iName;
    }

    @Override
    public Collection<FWSimVariable<?>> getOutputVariables() {
        List<FWSimVariable<?>> tResult = new ArrayList<FWSimVariable<?>>();
        for (FWSimFieldContainer tContainer : iFieldContainers) {
            tResult.addAll(tContainer.getOutputVariables());
        }
        return tResult;
    }

    @Override
    public Collection<FWSimVariable<?>> getInputVariables() {
        List<FWSimVariable<?>> tResult = new ArrayList<FWSimVariable<?>>();
        for (FWSimFieldContainer tContainer : iFieldContainers) {
            tResult.addAll(tContainer.getInputVariables());
        }
        return tResult;
    }

    @Override
    public HashMap<String, FWSimVariable<?>> getFieldMap() {
        // Members are merged in list order, so when two members share a key the later member's
        // variable wins.
        HashMap<String, FWSimVariable<?>> tResult = new HashMap<String, FWSimVariable<?>>();
        for (FWSimFieldContainer tContainer : iFieldContainers) {
            tResult.putAll(tContainer.getFieldMap());
        }
        return tResult;
    }

    @Override
    public Element toXML() {
        return toGroupXML();
    }

    @Override
    public Element getCreateFormXML() {
        return null;
    }

    @Override
    public Element getEditFormXML(boolean aSavePasswordValues) {
        return null;
    }

    @Override
    public FWSimIOAdapter.FREQUENCE getFrequence() {
        return FWSimIOAdapter.FREQUENCE.NON;
    }

    @Override
    public void checkCondition(Boolean aResult, String aMessage) {
        // Only the first member receives the check; for an empty group the call does nothing.
        if (!iFieldContainers.isEmpty()) {
            iFieldContainers.get(0).checkCondition(aResult, aMessage);
        }
    }

    @Override
    public boolean isConditionCheck() {
        // An empty group reports false.
        return !iFieldContainers.isEmpty() && iFieldContainers.get(0).isConditionCheck();
    }

    @Override
    public String toString() {
        return iName;
    }
}

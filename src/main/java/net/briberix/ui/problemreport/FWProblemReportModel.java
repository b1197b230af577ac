/*
 * Wraps a JDOM element that describes a problem report, reading its id and usergroup attributes
 * once in the constructor and handing the element itself out as the form. getParameterMap refills
 * one map held by the model from that element through FWPipeLineHelper on every call, so callers
 * share the same map instance.
 */
package net.briberix.ui.problemreport;

import java.util.HashMap;
import java.util.Map;

import net.briberix.pipe.control.FWPipeLineHelper;

import org.jdom2.Element;

public class FWProblemReportModel
{
    private String iID;

    private String iUserGroup;

    private Element iProblemReportElement;

    private Map<String, Object> iParameterMap = new HashMap<String, Object>();

    /**
     * @param aSystemElement
     *            The element describing the problemreport.
     */
    public FWProblemReportModel(Element aSystemElement)
    {
        iProblemReportElement = aSystemElement;
        iID = iProblemReportElement.getAttributeValue("id");
        iUserGroup = iProblemReportElement.getAttributeValue("usergroup");
    }

    @Override
    public FWProblemReportModel clone()
    {
        // The copy holds the same element object, not a copy of it, and starts with its own empty
        // parameter map.
        return new FWProblemReportModel(iProblemReportElement);
    }

    Element getProblemReportElement()
    {
        return iProblemReportElement;
    }

    public Element getForm()
    {
        return iProblemReportElement;
    }

    public String getID()
    {
        return iID;
    }

    public Map<String, Object> getParameterMap()
    {
        FWPipeLineHelper.fillParameterMapFromFormElement(iParameterMap, iProblemReportElement);
        return iParameterMap;
    }

    public String getUserGroup()
    {
        return iUserGroup;
    }

}

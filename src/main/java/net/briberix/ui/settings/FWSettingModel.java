/*
 * Wraps a JDOM element that describes a setting, reading its id and usergroup attributes once in
 * the constructor; getForm hands out that same element. getParameterMap refills the model's one
 * map from the element through FWPipeLineHelper on each call and returns that same map instance
 * every time.
 */
package net.briberix.ui.settings;

import java.util.HashMap;
import java.util.Map;

import net.briberix.pipe.control.FWPipeLineHelper;

import org.jdom2.Element;

public class FWSettingModel
{
    private String iID;

    private String iUserGroup;

    private Element iSettingElement;

    private Map<String, Object> iParameterMap = new HashMap<String, Object>();

    /**
     * @param aSystemElement
     *            The element describing the setting.
     */
    public FWSettingModel(Element aSystemElement)
    {
        iSettingElement = aSystemElement;
        iID = iSettingElement.getAttributeValue("id");
        iUserGroup = iSettingElement.getAttributeValue("usergroup");
    }

    @Override
    public FWSettingModel clone()
    {
        // The clone shares the element with this model and starts with its own empty parameter
        // map.
        return new FWSettingModel(iSettingElement);
    }

    Element getSettingElement()
    {
        return iSettingElement;
    }

    public String getID()
    {
        return iID;
    }

    public Map<String, Object> getParameterMap()
    {
        FWPipeLineHelper.fillParameterMapFromFormElement(iParameterMap, getSettingElement());
        return iParameterMap;
    }

    public Element getForm()
    {
        return getSettingElement();
    }

    public String getUserGroup()
    {
        return iUserGroup;
    }

}

package net.briberix.client.sim.formengine;

import java.util.LinkedHashMap;
import java.util.Map;

import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;

import org.jdom2.Element;

/**
 * Builds field elements of form templates as read by FWFormPanel: &lt;group&gt;, &lt;label&gt;
 * (shown by FWHeaderFormComponent) and &lt;choice&gt;.
 */
public final class FWFormComponentTemplates
{
    private FWFormComponentTemplates()
    {
    }

    /**
     * Creates a &lt;group&gt; element; the fields are added as its children.
     * 
     * @param aId the field id
     * @param aTitle the title, may be null
     * @param aRequired "true"/"false", may be null
     * @param aEnabled "true"/"false", may be null
     * @param aDynamic "true" if the fields come from the form filler, may be null
     * @return the group element
     */
    public static Element createGroupElement(String aId, String aTitle, String aRequired, String aEnabled,
            String aDynamic)
    {
        Element tGroupElement = XMLHelper.createFieldElement("group", aTitle, aId, aRequired, aEnabled, null);
        if (!StringHelper.isEmpty(aDynamic))
        {
            tGroupElement.setAttribute("dynamic", aDynamic);
        }
        return tGroupElement;
    }

    /**
     * Creates a &lt;label&gt; element; its text is the translation of the id.
     * 
     * @param aId the field id, also the locale key of the text
     * @param aText the text of the element, may be null
     * @return the label element
     */
    public static Element createLabelElement(String aId, Object aText)
    {
        Element tLabelElement = XMLHelper.createFieldElement("label", null, aId, null, null, null);
        if (aText != null)
        {
            tLabelElement.setText(aText.toString());
        }
        return tLabelElement;
    }

    /**
     * Creates a &lt;choice&gt; element with one &lt;option&gt; per map key, which is its id and text.
     * 
     * @param aId the field id
     * @param aTitle the title, may be null
     * @param aMultiselect whether several options can be selected
     * @param aOptions the options by key, in display order (the values are not used)
     * @param aDefault the default value or option id, may be null
     * @param aRequired "true"/"false", may be null
     * @param aEnabled "true"/"false", may be null
     * @param aLocalize "true" to take the option texts from the locale bundle, may be null
     * @return the choice element
     */
    public static Element createChoiceElement(String aId, String aTitle, boolean aMultiselect,
            Map<String, String> aOptions, Object aDefault, String aRequired, String aEnabled, String aLocalize)
    {
        Map<String, String> tOptions = new LinkedHashMap<String, String>();
        for (String tKey : aOptions.keySet())
        {
            tOptions.put(tKey, tKey);
        }
        return XMLHelper.createChoiceElement(aId, aTitle, aRequired, aEnabled, null, aLocalize,
                String.valueOf(aMultiselect), aDefault != null ? aDefault.toString() : null, tOptions);
    }
}

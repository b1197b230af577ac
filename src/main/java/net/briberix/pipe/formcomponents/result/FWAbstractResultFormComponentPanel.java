package net.briberix.pipe.formcomponents.result;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import net.briberix.core.FWObservable;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.pipe.filler.FWAbstractFormComponentFiller;
import net.briberix.pipe.formcomponents.FWAbstractFormComponent;

import org.jdom2.Element;

/**
 * Base of the view panels of {@link FWResultFormComponent}. A panel is created by class name with
 * the no-argument constructor and set up with
 * {@link #initialize(String, FWAbstractFormComponentFiller, Element, FWObservable)}: with a form
 * filler it builds its content in {@link #initFromFiller()}, otherwise in
 * {@link #initFromParameters()}.
 */
public abstract class FWAbstractResultFormComponentPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private String iJumper;

    private FWAbstractFormComponentFiller iFiller;

    private Element iFormElement;

    private FWObservable iObservable;

    private Map<String, Object> iParameterMap = new HashMap<String, Object>();

    private String iTitle;

    /**
     * Creates an empty panel with a BorderLayout.
     */
    public FWAbstractResultFormComponentPanel()
    {
        setLayout(new BorderLayout());
    }

    /**
     * Stores the arguments, derives the title and builds the content.
     * 
     * @param aJumper the key of the content (for the filler or the observable), may be null
     * @param aFiller the form filler, null if there is none
     * @param aFormElement the element of the result field
     * @param aObservable the observable of the form
     */
    public void initialize(String aJumper, FWAbstractFormComponentFiller aFiller, Element aFormElement,
            FWObservable aObservable)
    {
        iJumper = aJumper;
        iFiller = aFiller;
        iFormElement = aFormElement;
        iObservable = aObservable;
        iParameterMap = XMLHelper.transformElementToMap(aFormElement);

        if (aFormElement != null)
        {
            String tTitle = aFormElement.getAttributeValue("title");
            String tFieldID = aFormElement.getAttributeValue("id");
            iTitle = getLocaleValue(tFieldID, StringHelper.isEmpty(tTitle) ? null : tTitle);
        }

        if (iFiller != null)
            initFromFiller();
        else
            initFromParameters();
    }

    /**
     * Builds the content from the form filler.
     */
    protected abstract void initFromFiller();

    /**
     * Builds the content from the parameters and the observable.
     */
    protected abstract void initFromParameters();

    /**
     * Exports the shown data to a file chosen by the user.
     */
    public abstract void exportData();

    public String getJumper()
    {
        return iJumper;
    }

    public FWAbstractFormComponentFiller getFiller()
    {
        return iFiller;
    }

    public FWObservable getObservable()
    {
        return iObservable;
    }

    /**
     * @param aKey the key of a &lt;parameter&gt; child of the field element
     * @return its text with parameter tokens resolved, or null
     */
    protected String getComponentParameterValue(String aKey)
    {
        Object tValue = iParameterMap.get(aKey);
        if (tValue == null)
            return null;
        if (iObservable == null)
            return tValue.toString();
        return iObservable.replaceParamTokens(tValue.toString(), tValue.toString());
    }

    public String getTitle()
    {
        return iTitle;
    }

    public void setTitle(String aTitle)
    {
        iTitle = aTitle;
    }

    /**
     * @see FWAbstractFormComponent#getLocaleValue(String, String)
     */
    protected String getLocaleValue(String aKey, String aDefault)
    {
        return FWAbstractFormComponent.getLocaleValue(aKey, aDefault);
    }
}

package net.briberix.pipe.util;

import com.lowagie.text.Cell;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.briberix.core.FWApplication;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.pipe.formcomponents.FWAbstractExtendedFormComponent;
import net.briberix.pipe.formcomponents.FWAbstractFormComponent;
import net.briberix.pipe.formcomponents.FWCalibrationFormComponent;
import net.briberix.pipe.formcomponents.FWCheckValueFormComponent;
import net.briberix.pipe.formcomponents.FWGroupFormComponent;
import net.briberix.pipe.formcomponents.FWHeaderFormComponent;
import net.briberix.pipe.formcomponents.button.FWProcessorButtonFormComponent;
import net.briberix.pipe.formcomponents.choice.FWChoiceFormComponent;
import net.briberix.pipe.formcomponents.database.FWDatabaseAccessFormComponent;
import net.briberix.pipe.formcomponents.date.FWDateFormComponent;
import net.briberix.pipe.formcomponents.number.FWDoubleFormComponent;
import net.briberix.pipe.formcomponents.number.FWIntegerFormComponent;
import net.briberix.pipe.formcomponents.result.FWImageFormComponent;
import net.briberix.pipe.formcomponents.result.FWResultFormComponent;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.pipe.util.components.FWTextField;
import net.briberix.pipe.util.exceptions.RequiredFieldEmptyException;

import org.jdom2.Element;

/**
 * Panel showing a form: one form component per child element of the &lt;form&gt; element, laid out
 * top-down. The tag names the component: group, header/label, checkvalue, button, choice,
 * database, date, result, image, calibration, integer, double, text. For any other tag the
 * <code>class</code> attribute names an {@link FWAbstractExtendedFormComponent} or an
 * {@link FWFormComponentFactory}.
 * <p>
 * Further attributes read here: <code>showlabel</code> (show the title above the component;
 * default true for input fields and for groups with a title) and <code>detachable</code>
 * (detachability of group, result and database, default 0).
 * <p>
 * After building, the form filler of each component is asked, and the values of the observable
 * are set into the components; components without a value there publish their initial value.
 */
public class FWFormPanel extends JPanel implements Scrollable
{
    private static final long serialVersionUID = 1L;

    private final FWObservable iObservable;

    private final String iFormID;

    /** holds the components top-down, so they keep their preferred heights */
    private final JPanel iContentPanel = new JPanel();

    /**
     * @param aFormElement the &lt;form&gt; element, may be null (empty form)
     * @param aObservable the observable holding the values; null gives a new one
     */
    public FWFormPanel(Element aFormElement, FWObservable aObservable)
    {
        super(new BorderLayout());
        iObservable = aObservable != null ? aObservable : new FWObservable();
        iFormID = aFormElement != null ? aFormElement.getAttributeValue("id") : null;

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        iContentPanel.setLayout(new BoxLayout(iContentPanel, BoxLayout.Y_AXIS));
        iContentPanel.setOpaque(false);
        add(iContentPanel, BorderLayout.NORTH);

        if (aFormElement != null)
        {
            List<FWAbstractFormComponent> tComponents = new ArrayList<FWAbstractFormComponent>();
            buildComponents(aFormElement.getChildren(), iContentPanel, tComponents);
            initializeComponents(tComponents);
        }
    }

    /**
     * Shows a form in a functionality; the values are kept in its observable.
     * 
     * @param aFormElement the &lt;form&gt; element
     * @param aFunctionality the functionality showing the form
     */
    public FWFormPanel(Element aFormElement, FWAbstractFunctionality aFunctionality)
    {
        this(aFormElement, aFunctionality.getObservable());
    }

    /** In a scroll pane (a form in a view or dialog) the form keeps the width of the view and scrolls vertically. */
    public Dimension getPreferredScrollableViewportSize()
    {
        return getPreferredSize();
    }

    /** @return the pixels scrolled by a click on an arrow of the scroll bar */
    public int getScrollableUnitIncrement(java.awt.Rectangle aVisibleRect, int aOrientation, int aDirection)
    {
        return 23;
    }

    /** @return the pixels scrolled by a click beside the knob: one visible page */
    public int getScrollableBlockIncrement(java.awt.Rectangle aVisibleRect, int aOrientation, int aDirection)
    {
        return aOrientation == SwingConstants.VERTICAL ? aVisibleRect.height : aVisibleRect.width;
    }

    /** @return true: the form takes the width of the view */
    public boolean getScrollableTracksViewportWidth()
    {
        return true;
    }

    /** @return true when the view is taller than the form, which then fills it */
    public boolean getScrollableTracksViewportHeight()
    {
        return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
    }

    public FWObservable getObservable()
    {
        return iObservable;
    }

    /**
     * Checks that every enabled required component has a value.
     * 
     * @throws RequiredFieldEmptyException naming the first empty required field
     */
    public void checkRequired() throws RequiredFieldEmptyException
    {
        FWAbstractFormComponent tEmpty = findEmptyRequired(iContentPanel);
        if (tEmpty != null)
        {
            tEmpty.requestFocusInWindow();
            if (Logger.isWARN())
                Logger.WARN("Required field is empty: " + tEmpty.getFieldID(), this);
            throw new RequiredFieldEmptyException("Required field is empty: " + tEmpty.getFieldID());
        }
    }

    /**
     * Replaces the components of a group by components for the given field elements (dynamic
     * groups).
     * 
     * @param aFieldElements the field elements
     * @param aGroup the group to fill
     */
    public void fillGroupComponent(List<Element> aFieldElements, FWGroupFormComponent aGroup)
    {
        aGroup.removeAll();
        if (aFieldElements == null)
            return;
        List<FWAbstractFormComponent> tComponents = new ArrayList<FWAbstractFormComponent>();
        buildComponents(aFieldElements, aGroup, tComponents);
        initializeComponents(tComponents);
        aGroup.revalidate();
        aGroup.repaint();
    }

    /**
     * Creates the components of the elements, adds them to the container and collects them;
     * groups are filled with their children.
     */
    private void buildComponents(List<Element> aElements, Container aContainer,
            List<FWAbstractFormComponent> aComponents)
    {
        int tIndex = 0;
        for (Element tElement : aElements)
        {
            FWAbstractFormComponent tComponent = null;
            try
            {
                tComponent = createComponent(tElement, tIndex++);
            }
            catch (Exception aException)
            {
                Logger.ERROR("Could not create form component for <" + tElement.getName() + " id=\""
                        + tElement.getAttributeValue("id") + "\">", aException, this);
            }
            if (tComponent == null)
                continue;
            tComponent.setAlignmentX(Component.LEFT_ALIGNMENT);
            aContainer.add(tComponent);
            aComponents.add(tComponent);
            if (tComponent instanceof FWGroupFormComponent)
            {
                buildComponents(tElement.getChildren(), tComponent, aComponents);
            }
        }
    }

    /**
     * Creates the component for one field element.
     * 
     * @return the component, null for elements that are no fields
     */
    private FWAbstractFormComponent createComponent(Element aElement, int aIndex) throws Exception
    {
        String tTag = aElement.getName();
        String tId = aElement.getAttributeValue("id");
        int tDetachable = XMLHelper.getNumberAttributeValue(aElement, "detachable", Integer.class, 0);

        switch (tTag)
        {
            case "group":
                return new FWGroupFormComponent(iFormID, tId,
                        showLabel(aElement, aElement.getAttributeValue("title") != null), tDetachable, aElement,
                        iObservable);
            case "header":
            case "label":
                return new FWHeaderFormComponent(iFormID, tId, aElement, iObservable);
            case "checkvalue":
                return new FWCheckValueFormComponent(iFormID, tId, showLabel(aElement, false), aElement, iObservable);
            case "button":
                return new FWProcessorButtonFormComponent(iFormID, tId, showLabel(aElement, false), aElement,
                        iObservable);
            case "choice":
                return new FWChoiceFormComponent(iFormID, tId, showLabel(aElement, true), aElement, iObservable);
            case "database":
                return new FWDatabaseAccessFormComponent(iFormID, tId, showLabel(aElement, true), tDetachable,
                        aElement, iObservable);
            case "date":
                return new FWDateFormComponent(iFormID, tId, showLabel(aElement, true), aElement, iObservable);
            case "result":
                return new FWResultFormComponent(iFormID, tId, showLabel(aElement, false), tDetachable, aElement,
                        iObservable);
            case "image":
                return new FWImageFormComponent(iFormID, tId, showLabel(aElement, false), aElement, iObservable);
            case "calibration":
                return new FWCalibrationFormComponent(iFormID, tId, showLabel(aElement, true), aElement,
                        iObservable);
            case "integer":
                return new FWIntegerFormComponent(iFormID, tId, showLabel(aElement, true), aElement, iObservable);
            case "double":
                return new FWDoubleFormComponent(iFormID, tId, showLabel(aElement, true), aElement, iObservable);
            case "text":
                return new FWTextFormComponent(iFormID, tId, showLabel(aElement, true), aElement, iObservable);
            default:
                return createCustomComponent(aElement, tTag, tId, aIndex);
        }
    }

    /**
     * Creates a component by the <code>class</code> attribute of an element with an unknown tag.
     */
    private FWAbstractFormComponent createCustomComponent(Element aElement, String aTag, String aId, int aIndex)
            throws Exception
    {
        String tClassName = aElement.getAttributeValue("class");
        // component parameters are no fields
        if ("parameter".equals(aTag))
            return null;
        if (StringHelper.isEmpty(tClassName))
        {
            if (Logger.isWARN())
                Logger.WARN("Unknown form component <" + aTag + "> ignored", this);
            return null;
        }
        ClassLoader tLoader = FWApplication.getInstanceClassLoader() != null ? FWApplication.getInstanceClassLoader()
                : getClass().getClassLoader();
        Object tInstance = Class.forName(tClassName, true, tLoader).getDeclaredConstructor().newInstance();
        if (tInstance instanceof FWAbstractExtendedFormComponent)
        {
            FWAbstractExtendedFormComponent tComponent = (FWAbstractExtendedFormComponent) tInstance;
            tComponent.initialize(iFormID, aId, showLabel(aElement, true), aElement, iObservable);
            return tComponent;
        }
        if (tInstance instanceof FWFormComponentFactory)
        {
            String tLocalePrefix = FWApplication.getMainFrame() != null
                    ? FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix()
                    : null;
            return ((FWFormComponentFactory) tInstance).createFormComponent(aElement, aTag, tLocalePrefix,
                    iObservable, StringHelper.parseBoolean(aElement.getAttributeValue("required"), false), aIndex);
        }
        if (Logger.isWARN())
            Logger.WARN(tClassName + " is no form component class, <" + aTag + "> ignored", this);
        return null;
    }

    /**
     * Asks the form fillers and brings components and observable to the same values.
     */
    private void initializeComponents(List<FWAbstractFormComponent> aComponents)
    {
        for (FWAbstractFormComponent tComponent : aComponents)
        {
            try
            {
                if (tComponent.hasFormFiller())
                    tComponent.processFormFiller();

                String tFieldID = tComponent.getFieldID();
                if (tFieldID == null || tComponent instanceof FWHeaderFormComponent)
                    continue;
                Object tValue = iObservable.getParameter(tFieldID);
                Object tOwnValue = tComponent.getValue();
                if (tValue != null)
                {
                    if (tOwnValue == null || !tValue.toString().equals(tOwnValue.toString()))
                        tComponent.setValue(tValue);
                }
                else if (!StringHelper.isEmpty(tOwnValue))
                {
                    iObservable.setParameterValue(tFieldID, tOwnValue, true);
                }
            }
            catch (Exception aException)
            {
                Logger.ERROR("Could not initialize form component " + tComponent.getFieldID(), aException, this);
            }
        }
    }

    /**
     * @return the first enabled required component without a value, searching depth first
     */
    private FWAbstractFormComponent findEmptyRequired(Container aContainer)
    {
        for (Component tComponent : aContainer.getComponents())
        {
            if (tComponent instanceof FWAbstractFormComponent)
            {
                FWAbstractFormComponent tFormComponent = (FWAbstractFormComponent) tComponent;
                if (tFormComponent.isRequired() && tFormComponent.isEnabled()
                        && StringHelper.isEmpty(tFormComponent.getValue()))
                    return tFormComponent;
            }
            if (tComponent instanceof Container)
            {
                FWAbstractFormComponent tEmpty = findEmptyRequired((Container) tComponent);
                if (tEmpty != null)
                    return tEmpty;
            }
        }
        return null;
    }

    private static boolean showLabel(Element aElement, boolean aDefault)
    {
        return XMLHelper.getBooleanAttributeValue(aElement, "showlabel", aDefault);
    }

    /**
     * Text input field (&lt;text&gt;): a one-line text field. Attributes: <code>default</code>
     * (parameter tokens are resolved) and <code>maxlength</code> (input limit, default unlimited).
     */
    private static final class FWTextFormComponent extends FWAbstractFormComponent implements DocumentListener
    {
        private static final long serialVersionUID = 1L;

        private final FWTextField iTextField;

        FWTextFormComponent(String aFormId, String aFieldId, boolean aShowLabel, Element aFormElement,
                FWObservable aObservable)
        {
            super(aFormId, aFieldId, aShowLabel, aFormElement, aObservable);
            int tMaxInput = XMLHelper.getNumberAttributeValue(aFormElement, "maxlength", Integer.class, 0);
            iTextField = new FWTextField(null, FWTextField.DEFAULT_TEXTSIZE,
                    tMaxInput > 0 ? tMaxInput : FWTextField.UNLIMITED_TEXTSIZE, isRequired());
            String tDefault = aFormElement.getAttributeValue("default");
            if (tDefault != null)
                iTextField.setText(aObservable.replaceParamTokens(tDefault, tDefault));
            iTextField.getDocument().addDocumentListener(this);
            add(FWTextField.createTextPanel(iTextField), BorderLayout.CENTER);
            setEnabled(isEnabled());
        }

        @Override
        public String getValue()
        {
            return iTextField.getText();
        }

        @Override
        public void setValue(Object aValue)
        {
            String tText = aValue != null ? aValue.toString() : "";
            if (!tText.equals(iTextField.getText()))
                iTextField.setText(tText);
        }

        @Override
        public void setEnabled(boolean aEnabled)
        {
            super.setEnabled(aEnabled);
            iTextField.setEnabled(aEnabled);
        }

        @Override
        public void processFormFiller()
        {
            Object tValue = getFormFiller().getObject(getJumper(), "java.lang.String");
            if (tValue != null)
                setValue(tValue);
        }

        @Override
        protected Rectangle getValueCell(int aType)
        {
            return aType == 0 ? new PdfPCell(new Phrase(getValue())) : new Cell(getValue());
        }

        @Override
        public void insertUpdate(DocumentEvent aEvent)
        {
            notifyDependentComponents();
        }

        @Override
        public void removeUpdate(DocumentEvent aEvent)
        {
            notifyDependentComponents();
        }

        @Override
        public void changedUpdate(DocumentEvent aEvent)
        {
            notifyDependentComponents();
        }
    }
}

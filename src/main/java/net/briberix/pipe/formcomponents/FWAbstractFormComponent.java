package net.briberix.pipe.formcomponents;

import com.lowagie.text.Cell;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import net.briberix.core.FWApplication;
import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.FWObserver;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.pipe.filler.FWAbstractFormComponentFiller;
import net.briberix.pipe.util.components.FWScrollPane;
import net.briberix.pipe.util.components.detach.FWDetachFrame;
import net.briberix.pipe.util.components.detach.FWDetachPanelPopupMenu;

import org.jdom2.Element;

/**
 * Base of all form components. A form component shows one field element of a form, keeps its
 * value in sync with the parameter of the same id in the observable and observes that observable.
 * <p>
 * Attributes read from the field element: <code>id</code>, <code>title</code>,
 * <code>required</code> and <code>enabled</code> (both may hold <code>${param}</code> tokens and
 * are re-evaluated when such a parameter changes) and <code>jumper</code> (the key passed to the
 * form filler, <code>${param}</code> tokens are resolved on every call).<br>
 * Component parameters are the <code>&lt;parameter key="..."&gt;</code> children. The filler is
 * given by the parameter <code>formFiller.class</code> (class name); the parameter
 * <code>formFiller.content</code> names the observable parameter holding its content (e.g. a
 * database connection). All component parameters are handed to the filler.
 * <p>
 * Detachability: 0 means not detachable; any other value lets the content be detached into an
 * {@link FWDetachFrame} via the context menu, 2 and 4 allow re-attaching it.
 */
public abstract class FWAbstractFormComponent extends JPanel implements FWObserver
{
    private static final long serialVersionUID = 1L;

    /** the observable holding the values of the form */
    protected FWObservable iObservable;

    /** the content that can be detached into an own window; may be null */
    protected JPanel iDetachContentPanel;

    private String iFormID;

    private String iFieldID;

    private Element iFormElement;

    private String iTitle;

    private JLabel iLabel;

    private boolean iRequired = false;

    private boolean iEnabled = true;

    private String iRequiredExpression;

    private String iEnabledExpression;

    /** parameters the required and enabled expressions depend on */
    private final Set<String> iStateParameters = new HashSet<String>();

    /** parameters the jumper depends on */
    private final Set<String> iJumperParameters = new HashSet<String>();

    private Map<String, Object> iComponentParameterMap = new HashMap<String, Object>();

    private FWAbstractFormComponentFiller iFormFiller;

    /** observable key whose value is the content of the filler */
    private String iFillerContentKey;

    private int iDetachability = 0;

    private boolean iDetachControlsEnabled = true;

    /** scroll pane the content was wrapped in by {@link #add(Component, Object, boolean)} */
    private FWScrollPane iContentWrapper;

    private FWDetachFrame iDetachFrame;

    private Object iDetachConstraints;

    /**
     * For components created by reflection that are set up afterwards
     * (see {@link FWAbstractExtendedFormComponent}).
     */
    protected FWAbstractFormComponent()
    {
        setLayout(new BorderLayout());
        setOpaque(false);
    }

    /**
     * Creates a not detachable component.
     * 
     * @param aFormId the id of the form
     * @param aFieldId the id of the field, the key of its value in the observable
     * @param aShowLabel whether the title is shown above the component
     * @param aFormElement the field element
     * @param aObservable the observable of the form
     */
    public FWAbstractFormComponent(String aFormId, String aFieldId, boolean aShowLabel, Element aFormElement,
            FWObservable aObservable)
    {
        this(aFormId, aFieldId, aShowLabel, 0, aFormElement, aObservable);
    }

    /**
     * Creates a component.
     * 
     * @param aFormId the id of the form
     * @param aFieldId the id of the field, the key of its value in the observable
     * @param aShowLabel whether the title is shown above the component
     * @param aDetachable 0 = not detachable, else detachable (2 and 4: re-attachable)
     * @param aFormElement the field element
     * @param aObservable the observable of the form
     */
    public FWAbstractFormComponent(String aFormId, String aFieldId, boolean aShowLabel, int aDetachable,
            Element aFormElement, FWObservable aObservable)
    {
        // Only final or private members are used here: the subclass fields are not set yet.
        setLayout(new BorderLayout());
        setOpaque(false);
        iFormID = aFormId;
        iFieldID = aFieldId;
        iFormElement = aFormElement;
        iObservable = aObservable;
        iDetachability = aDetachable;
        iComponentParameterMap = XMLHelper.transformElementToMap(aFormElement);

        if (aFormElement != null)
        {
            iRequiredExpression = aFormElement.getAttributeValue("required");
            iEnabledExpression = aFormElement.getAttributeValue("enabled");
            iJumperParameters.addAll(FWFrameworkHelper.getParametersFromString(aFormElement.getAttributeValue("jumper")));
        }
        iStateParameters.addAll(FWFrameworkHelper.getParametersFromString(iRequiredExpression));
        iStateParameters.addAll(FWFrameworkHelper.getParametersFromString(iEnabledExpression));
        iRequired = evaluateFlag(iRequiredExpression, false);
        iEnabled = evaluateFlag(iEnabledExpression, true);

        // the title: a translation of the field id wins over the title attribute
        String tTitle = aFormElement != null ? aFormElement.getAttributeValue("title") : null;
        iTitle = getLocaleValue(aFieldId, StringHelper.isEmpty(tTitle) ? aFieldId : tTitle);

        createFormFiller();

        if (aShowLabel)
        {
            iLabel = new JLabel(iTitle);
            add(iLabel, BorderLayout.NORTH);
        }

        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent aEvent)
            {
                showContextMenu(aEvent);
            }

            @Override
            public void mouseReleased(MouseEvent aEvent)
            {
                showContextMenu(aEvent);
            }
        });

        aObservable.addObserver(this);
    }

    /**
     * @return the current value as String (or Object), null for no value
     */
    public abstract Object getValue();

    /**
     * Sets the component to the given value (normally a String).
     * 
     * @param aValue the value
     */
    public abstract void setValue(Object aValue);

    /**
     * Pulls the data of the component from the form filler with the jumper. Called by FWFormPanel
     * after the component has been added, and again when the jumper's parameters change.
     */
    public abstract void processFormFiller();

    /**
     * @param aType 0 for a PdfPCell, else a Cell
     * @return the cell showing the value for an export
     */
    protected abstract Rectangle getValueCell(int aType);

    /**
     * Reacts on a changed parameter: the own value is taken over from the observable, the
     * required and enabled expressions are re-evaluated and the filler is asked again if the
     * jumper depends on the parameter.
     */
    @Override
    public void update(FWObservable aObservable, Object aKeyOfParameterChanged)
    {
        if (aKeyOfParameterChanged == null)
            return;

        if (aKeyOfParameterChanged.equals(iFieldID))
        {
            Object tValue = aObservable.getParameter(iFieldID);
            Object tOwnValue = getValue();
            if (tValue != null && (tOwnValue == null || !tValue.toString().equals(tOwnValue.toString())))
            {
                setValue(tValue);
            }
        }

        if (iStateParameters.contains(aKeyOfParameterChanged))
        {
            setRequired(evaluateFlag(iRequiredExpression, false));
            boolean tEnabled = evaluateFlag(iEnabledExpression, true);
            if (tEnabled != iEnabled)
            {
                iEnabled = tEnabled;
                setEnabled(tEnabled);
            }
        }

        if (aKeyOfParameterChanged.equals(iFillerContentKey))
        {
            createFormFiller();
        }
        if (hasFormFiller() && !aKeyOfParameterChanged.equals(iFieldID)
                && (iJumperParameters.contains(aKeyOfParameterChanged) || aKeyOfParameterChanged.equals(iFillerContentKey)))
        {
            processFormFiller();
        }
    }

    /**
     * @param aType 0 for PdfPCells, else Cells
     * @return the label cell (title) and the value cell
     */
    public Rectangle[] getCells(int aType)
    {
        Phrase tPhrase = new Phrase(iTitle != null ? iTitle : "");
        Rectangle tLabelCell = aType == 0 ? new PdfPCell(tPhrase) : new Cell(iTitle != null ? iTitle : "");
        return new Rectangle[] { tLabelCell, getValueCell(aType) };
    }

    /**
     * Exports the data of the component; does nothing by default.
     */
    protected void exportData()
    {
        // nothing to export
    }

    /**
     * Publishes the current value to the observable, which notifies the other components.
     */
    protected void notifyDependentComponents()
    {
        iObservable.setParameterValue(iFieldID, getValue(), true);
    }

    public Element getFormElement()
    {
        return iFormElement;
    }

    public String getFieldID()
    {
        return iFieldID;
    }

    public String getFormID()
    {
        return iFormID;
    }

    /**
     * @return the jumper attribute with its parameter tokens resolved, or null
     */
    public String getJumper()
    {
        if (iFormElement == null)
            return null;
        String tJumper = iFormElement.getAttributeValue("jumper");
        return iObservable.replaceParamTokens(tJumper, tJumper);
    }

    public boolean hasFormFiller()
    {
        return iFormFiller != null;
    }

    public FWAbstractFormComponentFiller getFormFiller()
    {
        return iFormFiller;
    }

    /**
     * @param aKey the key below "&lt;locale prefix&gt;.FormComponent."
     * @return the translation, or the key itself if there is none
     */
    protected String getLocaleValue(String aKey)
    {
        return getLocaleValue(aKey, aKey);
    }

    /**
     * Also used by the result panels (FWAbstractResultFormComponentPanel).
     * 
     * @param aKey the key below "&lt;locale prefix&gt;.FormComponent."
     * @param aDefault returned if there is no translation
     * @return the translation or the default
     */
    public static String getLocaleValue(String aKey, String aDefault)
    {
        if (aKey == null || FWApplication.getMainFrame() == null)
            return aDefault;
        String tKey = FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix() + ".FormComponent." + aKey;
        String tValue = LocaleProvider.getInstance().getString("LocaleBundle", tKey, LocaleProvider.DEFAULT_EMPTY);
        if (tValue == null || LocaleProvider.DEFAULT_EMPTY.equals(tValue))
            return aDefault;
        return tValue;
    }

    /**
     * @param aKey the key of a &lt;parameter&gt; child of the field element
     * @return its text with parameter tokens resolved, or null
     */
    protected String getComponentParameteterValue(String aKey)
    {
        Object tValue = iComponentParameterMap.get(aKey);
        if (tValue == null)
            return null;
        return iObservable.replaceParamTokens(tValue.toString(), tValue.toString());
    }

    public boolean isRequired()
    {
        return iRequired;
    }

    public void setRequired(boolean aRequired)
    {
        iRequired = aRequired;
    }

    public String getTitle()
    {
        return iTitle;
    }

    public void setTitle(String aTitle)
    {
        iTitle = aTitle;
        if (iLabel != null)
            iLabel.setText(aTitle);
    }

    public FWObservable getObservable()
    {
        return iObservable;
    }

    public String getSystemID()
    {
        return iObservable.getSystemID();
    }

    /**
     * The own enabled flag; it follows the enabled expression and does not rely on subclasses
     * calling super.setEnabled.
     */
    @Override
    public boolean isEnabled()
    {
        return iEnabled;
    }

    @Override
    public void setEnabled(boolean aEnabled)
    {
        iEnabled = aEnabled;
        super.setEnabled(aEnabled);
    }

    public int getDetachability()
    {
        return iDetachability;
    }

    /**
     * @param aEnabled whether the content may be detached
     */
    public void setDetachControlsEnabled(boolean aEnabled)
    {
        iDetachControlsEnabled = aEnabled;
    }

    /**
     * Adds the content of the component; it becomes the detachable content if it is a JPanel.
     * While the content is detached, the new content is shown in the detach window instead.
     * 
     * @param aComponent the content
     * @param aConstraints the layout constraints
     * @param aScrollable true to wrap the content in a scroll pane
     * @return the content
     */
    public Component add(Component aComponent, Object aConstraints, boolean aScrollable)
    {
        if (aComponent instanceof JPanel)
            iDetachContentPanel = (JPanel) aComponent;
        iContentWrapper = aScrollable ? new FWScrollPane(aComponent) : null;
        if (iDetachFrame != null)
        {
            iDetachConstraints = aConstraints;
            iDetachFrame.update(getTitle(), aComponent);
            return aComponent;
        }
        add(iContentWrapper != null ? iContentWrapper : aComponent, aConstraints);
        return aComponent;
    }

    /**
     * Also removes the scroll pane the component was wrapped in.
     */
    @Override
    public void remove(Component aComponent)
    {
        if (iContentWrapper != null && aComponent == iDetachContentPanel && aComponent.getParent() != this)
        {
            super.remove(iContentWrapper);
        }
        super.remove(aComponent);
    }

    /**
     * Puts the content of the detach window back into this component.
     * 
     * @param aFrame the closing detach window
     */
    public void attachPanel(FWDetachFrame aFrame)
    {
        Component tContent = aFrame.getDetachComponent();
        iDetachFrame = null;
        if (tContent == null)
            return;
        if (iContentWrapper != null && tContent == iDetachContentPanel)
        {
            iContentWrapper.setViewportView(tContent);
            add(iContentWrapper, iDetachConstraints);
        }
        else
        {
            add(tContent, iDetachConstraints);
        }
        revalidate();
        repaint();
    }

    /**
     * Forgets the detach window after it was closed without re-attaching; the content stays
     * out of this component (it can be detached again).
     * 
     * @param aFrame the closed detach window
     */
    public void disposePanel(FWDetachFrame aFrame)
    {
        if (aFrame == iDetachFrame)
            iDetachFrame = null;
    }

    /**
     * Moves the detachable content into an own window.
     */
    private void detachPanel()
    {
        Component tTop = iContentWrapper != null ? iContentWrapper : iDetachContentPanel;
        LayoutManager tLayout = getLayout();
        iDetachConstraints = tLayout instanceof BorderLayout ? ((BorderLayout) tLayout).getConstraints(tTop)
                : BorderLayout.CENTER;
        super.remove(tTop);
        revalidate();
        repaint();
        iDetachFrame = new FWDetachFrame(getTitle(), this, iDetachContentPanel);
        iDetachFrame.setVisible(true);
    }

    /**
     * Shows copy/print and, where possible, detach and export on a popup trigger.
     */
    private void showContextMenu(MouseEvent aEvent)
    {
        if (!aEvent.isPopupTrigger() || FWApplication.getMainFrame() == null)
            return;
        FWDetachPanelPopupMenu tMenu = new FWDetachPanelPopupMenu(this);
        if (iDetachability != 0 && iDetachControlsEnabled && iDetachFrame == null && iDetachContentPanel != null
                && iDetachContentPanel.getParent() != null)
        {
            JMenuItem tDetachItem = new JMenuItem(getLocaleValue("Detach"));
            tDetachItem.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent aActionEvent)
                {
                    detachPanel();
                }
            });
            tMenu.add(tDetachItem);
        }
        JMenuItem tExportItem = new JMenuItem(getLocaleValue("Export"));
        tExportItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent aActionEvent)
            {
                try
                {
                    exportData();
                }
                catch (Exception aException)
                {
                    Logger.ERROR("Error exporting data of " + iFieldID, aException, FWAbstractFormComponent.this);
                }
            }
        });
        tMenu.add(tExportItem);
        tMenu.show(this, aEvent.getX(), aEvent.getY());
    }

    /**
     * Creates and initializes the filler named by the parameter "formFiller.class".
     */
    private void createFormFiller()
    {
        Object tClassName = iComponentParameterMap.get("formFiller.class");
        if (StringHelper.isEmpty(tClassName))
            return;
        Object tContentKey = iComponentParameterMap.get("formFiller.content");
        iFillerContentKey = tContentKey != null ? tContentKey.toString() : null;
        ClassLoader tLoader = FWApplication.getInstanceClassLoader() != null ? FWApplication.getInstanceClassLoader()
                : getClass().getClassLoader();
        try
        {
            FWAbstractFormComponentFiller tFiller = (FWAbstractFormComponentFiller) Class
                    .forName(tClassName.toString().trim(), true, tLoader)
                    .getDeclaredConstructor().newInstance();
            tFiller.initialize(iObservable.getParameter(iFillerContentKey), iComponentParameterMap, iObservable,
                    iObservable.getSystemID(), iFormElement);
            iFormFiller = tFiller;
        }
        catch (Exception aException)
        {
            Logger.ERROR("Could not create form filler " + tClassName + " for field " + iFieldID, aException, this);
        }
    }

    /**
     * @return the expression with its tokens resolved as boolean, the default if it is empty
     */
    private boolean evaluateFlag(String aExpression, boolean aDefault)
    {
        if (StringHelper.isEmpty(aExpression))
            return aDefault;
        String tValue = iObservable.replaceParamTokens(aExpression, String.valueOf(aDefault));
        return StringHelper.parseBoolean(tValue, aDefault);
    }
}

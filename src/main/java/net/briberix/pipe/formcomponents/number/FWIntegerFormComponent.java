/*
 * Builds an integer input from form XML attributes: min, max and default may be plain numbers or
 * expressions over the observable's parameters, and the type attribute picks a slider, a spinner
 * or both. The constructor resolves the bounds, falling back to -10000 and 10000, clamps the
 * default into them, and builds the widgets around one shared SpinnerNumberModel. stateChanged
 * keeps slider and model in step and notifies dependent components once a value settles. update
 * re-evaluates bounds and default when a parameter they reference changes, rebuilds the widgets
 * and publishes the new value to the observable if it moved.
 */
package net.briberix.pipe.formcomponents.number;

import com.lowagie.text.Cell;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.formcomponents.FWAbstractFormComponent;
import net.briberix.pipe.util.components.FWSlider;
import net.briberix.pipe.util.components.FWSpinner;

import org.jdom2.Element;

/**
 * @see FWFormComponent
 * 
 */
public class FWIntegerFormComponent extends FWAbstractFormComponent implements ChangeListener {

    private static final long           serialVersionUID       = -1952286429737240808L;

    /**
     * the upper limit used when no maximum can be determined
     */
    private static final int            DEFAULT_MAX            = 10000;

    /**
     * the lower limit used when no minimum can be determined
     */
    private static final int            DEFAULT_MIN            = -10000;

    /**
     * Panel holding the slider and/or the spinner
     */
    private JPanel                      iSliderSpinnerPanel;
    private FWSlider                    iSlider;
    private FWSpinner                   iSpinner;
    private SpinnerNumberModel          iModel;
    private String                      iMinExpression;
    private String                      iMaxExpression;
    /**
     * Parameter names referenced by the min, max and default attributes; when empty the bounds are
     * treated as constants and update ignores all parameter changes.
     */
    private List<String>                iUsedParametersList    = new ArrayList<>();
    private String                      iType;
    private String                      iTickLabels;
    private Integer                     iDefaultIntegerValue;
    /**
     * Used both as the slider tick spacing and as the spinner step size.
     */
    private int                         iTickSpacing           = 1;
    /**
     * Kept within 2..10 by the constructor; any other configured count reverts to 6.
     */
    private int                         iNumberOfLabels        = 6;

    /**
     * 
     * @param aFormId
     * @param aFieldId
     * @param aShowLabel
     * @param aParameters
     * @param aObservable
     */
    public FWIntegerFormComponent(String aFormId, String aFieldId, boolean aShowLabel, Element aParameters, FWObservable aObservable) {
        super(aFormId, aFieldId, aShowLabel, aParameters, aObservable);

        iMinExpression = getFormElement().getAttributeValue("min");
        iMaxExpression = getFormElement().getAttributeValue("max");
        iUsedParametersList.addAll(FWFrameworkHelper.getParametersFromString(iMinExpression));
        iUsedParametersList.addAll(FWFrameworkHelper.getParametersFromString(iMaxExpression));
        iUsedParametersList.addAll(FWFrameworkHelper.getParametersFromString(getFormElement().getAttributeValue("default")));
        iType = getFormElement().getAttributeValue("type");
        String tTickSpacing = getFormElement().getAttributeValue("tickspace");
        iTickLabels = getFormElement().getAttributeValue("ticklabels");
        
        // tickspace is parsed as a double and truncated, so "2.7" gives a step of 2.
        if(!StringHelper.isEmpty(tTickSpacing))
            iTickSpacing = new Double(tTickSpacing).intValue();
        
        String tNumberOfLabels = getFormElement().getAttributeValue("labelcount");
        if(!StringHelper.isEmpty(tNumberOfLabels))
            iNumberOfLabels = Integer.parseInt(tNumberOfLabels);

        // For example labelcount="12" or "1" falls back to 6.
        if (iNumberOfLabels < 2 || iNumberOfLabels > 10) {
            iNumberOfLabels = 6;
        }
        
        int tMinValue;
        try {
            // If any of the three attributes references a parameter, min is evaluated as an
            // expression even when it is itself a constant; otherwise it is parsed literally.
            if (iUsedParametersList.size() == 0) {
                tMinValue = new Double(iMinExpression).intValue();
            }
            else {
                tMinValue = new Double(FWFrameworkHelper.evaluateExpression(iMinExpression, aObservable.getParameterMap())).intValue();
            }
        }
        catch (Exception e) {
            // Reached for any failure, including an absent attribute, since new Double(null)
            // throws NullPointerException, which is caught here as well.
            tMinValue = DEFAULT_MIN;
            if (Logger.isDEBUG()) {
                Logger.DEBUG("No minimum value specified: using " + tMinValue, this);
            }
        }

        // Resolved exactly like the minimum, falling back to DEFAULT_MAX.
        int tMaxValue;
        try {
            if (iUsedParametersList.size() == 0) {
                tMaxValue = new Double(iMaxExpression).intValue();
            }

            else {
                tMaxValue = new Double(FWFrameworkHelper.evaluateExpression(iMaxExpression, aObservable.getParameterMap())).intValue();
            }
        }
        catch (Exception e) {
            tMaxValue = DEFAULT_MAX;
            if (Logger.isDEBUG()) {
                Logger.DEBUG("No maximum value specified: using " + tMaxValue, this);
            }
        }

        // Must run before the widgets are built because it sets iDefaultIntegerValue, which is
        // passed to createAndAddComponents.
        initDefaultValue(tMinValue, tMaxValue);

        iSliderSpinnerPanel = new JPanel(new GridBagLayout());
        iSliderSpinnerPanel.setBackground(getBackground());
        add(iSliderSpinnerPanel, BorderLayout.CENTER);

        createAndAddComponents(tMinValue, tMaxValue, iDefaultIntegerValue, iTickSpacing, iTickLabels, iNumberOfLabels);

        // Pushes the inherited enabled state down to the slider and spinner just created.
        setEnabled(isEnabled());

    }

    /**
     * Interpret default value
     * @param aMinValue
     * @param aMaxValue
     */
    private void initDefaultValue(int aMinValue, int aMaxValue) {
        // Parameter tokens in the default attribute are replaced with current values from the
        // observable's parameter map.
        String tDefaultValue = FWFrameworkHelper.replaceParamTokens(iObservable.getParameterMap(), getFormElement().getAttributeValue("default"), null);
       
        try {
            // A missing default means the component starts at the minimum.
            if (tDefaultValue != null) {
                iDefaultIntegerValue = new Integer(tDefaultValue);
            }
            else {
                iDefaultIntegerValue = aMinValue;
            }
        }
        catch (NumberFormatException e) {
            // Integer parsing fails for "7.9", which then becomes 7 through Double; text that is
            // not numeric at all falls back to the minimum.
            try {
                iDefaultIntegerValue = new Double(tDefaultValue).intValue();
            }
            catch (NumberFormatException ex) {
                iDefaultIntegerValue = aMinValue;
                if (Logger.isDEBUG()) {
                    Logger.DEBUG("No default value specified: using " + iDefaultIntegerValue, this);
                }
            }
        }
        finally{
            
            // The finally block clamps every outcome, so with bounds 0..100 a default of "150"
            // becomes 100 and "-5" becomes 0.
            if (iDefaultIntegerValue < aMinValue) {
                iDefaultIntegerValue = aMinValue;
            }
            if (iDefaultIntegerValue > aMaxValue) {
                iDefaultIntegerValue = aMaxValue;
            }
        }

    }

    /**
     * 
     * @param aMinValue
     * @param aMaxValue
     * @param aDefaultValue
     * @param aTickSpacing
     */
    private void createAndAddComponents(int aMinValue, int aMaxValue, int aDefaultValue, int aTickSpacing, String aTickLabels, int aNumberOfLabels) {
        // Removing the previous widgets lets update call this method again and rebuild the panel
        // in place.
        if (iSlider != null) {
            iSliderSpinnerPanel.remove(iSlider);
        }
        if (iSpinner != null) {
            iSliderSpinnerPanel.remove(iSpinner);
        }
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.PAGE_START;

        // check if spinner or slider or default
        if (iType == null || !"spinner".equalsIgnoreCase(iType)) {

            // initialize the Slider Component according to parameter values
            iSlider = new FWSlider(aMinValue, aMaxValue, aDefaultValue, aTickSpacing, aTickLabels, aNumberOfLabels);
            // Non-opaque so the panel background shows through the slider.
            iSlider.setOpaque(false);
            iSlider.setEnabled(isEnabled());
            iSlider.addChangeListener(this);

            // Only if slider then a tooltip
            if ("slider".equalsIgnoreCase(iType)) {
                // The tooltip is set here only when type is exactly "slider"; when both widgets
                // are shown it first appears after the slider has been moved.
                iSlider.setToolTipText(aDefaultValue + "");
            }

            // The slider stretches horizontally and takes all extra width, while the spinner keeps
            // its fixed size.
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            iSliderSpinnerPanel.add(iSlider, c);
        }
        // init the NumberModel for spinner or slider
        iModel = new SpinnerNumberModel(aDefaultValue, aMinValue, aMaxValue, aTickSpacing);
        // The model is created even for a slider-only component, so stateChanged and update can
        // always read iModel.
        iModel.addChangeListener(this);

        // Type "spinner" gives only a spinner, "slider" only a slider, and null or any other value
        // gives both.
        if (iType == null || !"slider".equalsIgnoreCase(iType)) {
            iSpinner = new FWSpinner(iModel);
            // The "#" pattern shows plain integers without grouping separators.
            iSpinner.setEditor(new JSpinner.NumberEditor(iSpinner, "#"));
            iSpinner.setEnabled(isEnabled());
            iSpinner.setPreferredSize(new Dimension(100, 24));
            iSpinner.setMinimumSize(new Dimension(100, 24));

            // The spinner takes no extra width and sits 5 pixels right of the slider.
            c.weightx = 0;
            c.insets = new Insets(0, 5, 0, 0);
            c.fill = GridBagConstraints.NONE;
            iSliderSpinnerPanel.add(iSpinner, c);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.briberix.pipe.formcomponents.FWFormComponent#getValue()
     */
    public String getValue() {
        // The spinner's value is returned when one exists; a slider-only component reports the
        // slider's value.
        if (iSpinner != null) {
            return iSpinner.getValue() + "";
        }

        return iSlider.getValue() + "";
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.briberix.pipe.formcomponents.FWFormComponent#setValue(java.lang.Object)
     */
    public void setValue(Object aValue) {
        // Values are applied only through the spinner, so on a slider-only component this call
        // changes nothing.
        if (iSpinner == null || aValue == null)
        {
            return;
        }

        Integer tValue;
        try {
            // "3.6" fails as an int and is truncated to 3 through Double; text that is not numeric
            // throws NumberFormatException to the caller.
            tValue = Integer.parseInt(aValue.toString());
        }
        catch (NumberFormatException aException) {
            tValue = new Double(aValue.toString()).intValue();
        }

        // Changing the spinner fires a model event, and stateChanged then moves the slider as
        // well.
        iSpinner.setValue(tValue);
    }

    /* (non-Javadoc)
     * @see net.briberix.pipe.formcomponents.FWFormComponent#setEnabled(boolean)
     */
    public void setEnabled(boolean aIsEnabled) {
        // Besides the component itself, the child widgets follow the flag once they exist.
        super.setEnabled(aIsEnabled);
        if (iSpinner != null) {
            iSpinner.setEnabled(aIsEnabled);
        }
        if (iSlider != null) {
            iSlider.setEnabled(aIsEnabled);
        }

    }

    /**
     * Called whenever the vallue of the spinner/slider changes.
     * The change is communicated into the slider/spinner
     */
    public void stateChanged(ChangeEvent e) {
        // if spinner changed/contentchanged by newStateReader
        if (e.getSource().equals(iModel) && iSlider != null) {
            // The model changed and a slider exists: the value is copied to the slider, and the
            // equality check stops the copy from bouncing back. Dependents are notified when the
            // slider's own resulting event reaches the branch below.
            int tNewValue = iModel.getNumber().intValue();
            if (iSlider.getValue() != tNewValue) {
                iSlider.setValue(iModel.getNumber().intValue());
            }
        }
        // slider changed
        else if (!e.getSource().equals(iModel) && iSlider != null) {
            // A slider event copies the value into the model, which fires a model event that the
            // first branch ignores because the slider already matches.
            int tNewValue = iSlider.getValue();
            if (iModel.getNumber().intValue() != tNewValue) {
                iModel.setValue(iSlider.getValue());
            }
            // Dependents are notified and the tooltip refreshed only when the user releases the
            // slider, not on every intermediate drag value.
            if (!iSlider.getModel().getValueIsAdjusting()) {
                notifyDependentComponents();
                iSlider.setToolTipText(iSlider.getValue() + "");
            }
        }
        else if (e.getSource().equals(iModel)) {
            // With no slider, a model change from the spinner notifies dependents directly.
            notifyDependentComponents();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.briberix.core.FWObserver#update(net.briberix.core.FWObservable, java.lang.Object)
     */
    @Override
    public void update(FWObservable aObservable, Object aKeyOfParameterChanged) {
        super.update(aObservable, aKeyOfParameterChanged);

        // A change to this component's own field is ignored, which includes the value this method
        // publishes itself further down.
        if (getFieldID().equals(aKeyOfParameterChanged)) {
            return;
        }
        if (iUsedParametersList.size() == 0) {
            return;
        }

        if (aKeyOfParameterChanged != null && iUsedParametersList.contains(aKeyOfParameterChanged)) {

            /**
             * recompute min/max and default
             */
            int tMinValue;
            try {
                // Only NumberFormatException is caught here, unlike the constructor, which catches
                // every Exception.
                tMinValue = new Double(FWFrameworkHelper.evaluateExpression(iMinExpression, aObservable.getParameterMap())).intValue();
            }
            catch (NumberFormatException e) {
                tMinValue = DEFAULT_MIN;
                if (Logger.isDEBUG()) {
                    Logger.DEBUG("Could not compute minimum value: using " + tMinValue, this);
                }
            }

            int tMaxValue;
            try {
                tMaxValue = new Double(FWFrameworkHelper.evaluateExpression(iMaxExpression, aObservable.getParameterMap())).intValue();
            }
            catch (NumberFormatException e) {
                tMaxValue = DEFAULT_MAX;
                if (Logger.isDEBUG()) {
                    Logger.DEBUG("Could not compute maximum value: using " + tMaxValue, this);
                }
            }

            int tCheckValue;
            // The current value is kept in tCheckValue to detect a change later, then clamped:
            // with value 80 and a new range of 0..50 it becomes 50.
            int tNewValue = (tCheckValue = Integer.parseInt(iModel.getValue() + ""));
            if (tNewValue < tMinValue) {
                tNewValue = tMinValue;
            }
            else if (tNewValue > tMaxValue) {
                tNewValue = tMaxValue;
            }

            // If the recomputed default differs from the previous one it replaces the clamped
            // value; for example a default moving from 10 to 20 sets the value to 20 whatever the
            // user had chosen.
            int tDefault = iDefaultIntegerValue;
            initDefaultValue(tMinValue, tMaxValue);
            if (iDefaultIntegerValue != tDefault) {
                tNewValue = iDefaultIntegerValue;
            }
            
            // The widgets are rebuilt because the model's range and the slider's scale depend on
            // the new bounds.
            createAndAddComponents(tMinValue, tMaxValue, tNewValue, iTickSpacing, iTickLabels, iNumberOfLabels);

            // notify Observers if value has changed
            if (tNewValue != tCheckValue) {
                // The value is published to the observable under this component's field id only
                // when it differs from the value before the update.
                iObservable.setParameterValue(getFieldID(), tNewValue + "", true);
            }
            // Repaint and revalidate are needed because child components were replaced.
            repaint();
            revalidate();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.briberix.pipe.formcomponents.FWAbstractFormComponent#processFormFiller()
     */
    @Override
    public void processFormFiller() {
        // A filler value becomes the new default and is set on the spinner if there is one; a
        // slider alongside it then follows through the model listener.
        Integer tValue = (Integer) getFormFiller().getObject(getJumper(), Integer.class.getName());
        if (tValue != null) {
            iDefaultIntegerValue = tValue;
            if(iSpinner!=null) {
                iSpinner.setValue(tValue);
            }
        }
    }

    @Override
    protected Rectangle getValueCell(int aType) {
        // Type 0 returns a PdfPCell for PDF tables and any other type returns a Cell, both holding
        // the current value as text.
        return aType == 0 ? new PdfPCell(new Phrase(getValue())) : new Cell(getValue());
    }
}

/*
 * Provides a Swing form field for a decimal number whose minimum, maximum and default come from
 * attributes of its XML element and may be expressions over other form parameters. The constructor
 * resolves the bounds, clamps the default and builds a slider, a text field or both inside a
 * grid-bag panel. Slider moves and text-field focus loss push the value out and notify dependent
 * components. When a parameter named in the bound or default expressions changes, update()
 * recomputes the range, rebuilds the widgets and writes back a value kept inside it. The current
 * value can also be exported as an iText table cell.
 */
package net.briberix.pipe.formcomponents.number;

import com.lowagie.text.Cell;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.formcomponents.FWAbstractFormComponent;
import net.briberix.pipe.util.components.FWSlider;
import net.briberix.pipe.util.components.FWTextField;

import org.jdom2.Element;

public class FWDoubleFormComponent extends FWAbstractFormComponent implements ChangeListener {

	// I N S T A N C E   V A R I A B L E S
	private static final long serialVersionUID = -1952286429737240808L;

	/**
	 * Fallback upper bound, used when the max attribute is missing, is not a number or cannot be
	 * evaluated.
	 */
	private static final int DEFAULT_MAX = 10000;

	private static final int DEFAULT_MIN = -10000;

	/**
	 * Null gives slider plus text field, "slider" gives a slider only, and any other value gives a
	 * text field only.
	 */
	private String iType;

	private JPanel iSliderTextfieldPanel;

	private FWSlider iSlider;

	private FWTextField iTextField;

	/**
	 * Default already clamped into the range; it also replaces unparsable or emptied text-field
	 * input.
	 */
	private Double iDefaultValue;

	/**
	 * Raw attribute text, possibly holding parameter tokens, kept so the bound can be evaluated
	 * again whenever the parameters change.
	 */
	private String iMinExpression;

	private String iMaxExpression;

	private int iPrecision = 2;

	private int iNumberOfLabels = 6;

	private double iTickSpacing = 0;

	/**
	 * Parameter names referenced by min, max or default; an empty list means the bounds are fixed
	 * and update() leaves them alone.
	 */
	private List<String> iUsedParametersList;

	// C O N S T R U C T O R
	public FWDoubleFormComponent(String aFormId, String aFieldId, boolean aShowLabel, Element aParameters, FWObservable aObservable) {
		super(aFormId, aFieldId, aShowLabel, aParameters, aObservable);
		iUsedParametersList = new ArrayList<String>();
		iMinExpression = getFormElement().getAttributeValue("min");
		iMaxExpression = getFormElement().getAttributeValue("max");
		
		String tPrecision = getFormElement().getAttributeValue("precision");
		if (tPrecision != null) {
			// No range check here; the value goes straight into every "%.Nf" pattern used to
			// format the number.
			iPrecision = Integer.parseInt(tPrecision);
		}

		String tNumberOfLabels = getFormElement().getAttributeValue("labelcount");
		if (!StringHelper.isEmpty(tNumberOfLabels)) {
			iNumberOfLabels = Integer.parseInt(tNumberOfLabels);
		}
		// Counts outside 2 to 10, including a count of 0 from the attribute, fall back to 6.
		if (iNumberOfLabels < 2 || iNumberOfLabels > 10) {
			iNumberOfLabels = 6;
		}

		String tTickSpacing = getFormElement().getAttributeValue("tickspace");
		if (!StringHelper.isEmpty(tTickSpacing)) {
			iTickSpacing = new Double(tTickSpacing);
		}

		// dependent on computed values?
		iUsedParametersList.addAll(FWFrameworkHelper.getParametersFromString(iMinExpression));
		iUsedParametersList.addAll(FWFrameworkHelper.getParametersFromString(iMaxExpression));
		iUsedParametersList.addAll(FWFrameworkHelper.getParametersFromString(getFormElement().getAttributeValue("default")));

		// check if Slider or TextField or both - default is slider
		iType = getFormElement().getAttributeValue("type");

		double tMinValue;
		try {
			// The plain-number parse is used only when none of the three expressions references a
			// parameter; otherwise both bounds go through the expression evaluator.
			if (iUsedParametersList.size() == 0) {
				tMinValue = Double.parseDouble(iMinExpression);
			} else {
				tMinValue = new Double(FWFrameworkHelper.evaluateExpression(iMinExpression, aObservable.getParameterMap())).intValue();
			}
		} catch (Exception e) {
			// A missing attribute lands here too, because parsing null throws, so an absent min
			// becomes -10000.
			tMinValue = DEFAULT_MIN;
			if (Logger.isDEBUG()) {
				Logger.DEBUG("No minimum value specified: using " + tMinValue, this);
			}
		}

		double tMaxValue;
		try {
			if (iUsedParametersList.size() == 0) {
				tMaxValue = Double.parseDouble(iMaxExpression);
			} else {
				tMaxValue = new Double(FWFrameworkHelper.evaluateExpression(iMaxExpression, aObservable.getParameterMap())).intValue();
			}
		} catch (Exception e) {
			tMaxValue = DEFAULT_MAX;
			if (Logger.isDEBUG()) {
				Logger.DEBUG("No maximum value specified: using " + tMaxValue, this);
			}
		}
		// Must run after both bounds are known, since the default is clamped to them.
		setDefault(tMinValue, tMaxValue);

		iSliderTextfieldPanel = new JPanel(new GridBagLayout());
		iSliderTextfieldPanel.setBackground(getBackground());
		add(iSliderTextfieldPanel, BorderLayout.CENTER);
		createAndAddComponents(tMinValue, tMaxValue, iDefaultValue);

		// Pushes the panel's enabled state down to the slider and text field just created.
		setEnabled(isEnabled());
	}

	/**
	 * Resolves parameter tokens in the default and clamps it; with min 0, max 100 and default
	 * "150" the result is 100, while a missing or unparsable default becomes the minimum.
	 */
	private void setDefault(double tMinValue, double tMaxValue) {
		try {
			String tDefault = FWFrameworkHelper.replaceParamTokens(iObservable.getParameterMap(), getFormElement().getAttributeValue("default"), null);
			if (tDefault == null) {
				iDefaultValue = tMinValue;
			} else {
				iDefaultValue = new Double(tDefault);
				if (iDefaultValue < tMinValue) {
					iDefaultValue = tMinValue;
				}
				if (iDefaultValue > tMaxValue) {
					iDefaultValue = tMaxValue;
				}
			}
		} catch (NumberFormatException e) {
			iDefaultValue = tMinValue;
			if (Logger.isDEBUG()) {
				Logger.DEBUG("No default value specified: using " + iDefaultValue, this);
			}
		}
	}

	// H E L P E R S
	private double getBound(String aExpression, double aDefault) {
		// Tries a literal number first, then evaluates the expression against the current
		// parameter map, and returns aDefault if both fail.
		try {
			return Double.parseDouble(aExpression);
		} catch (Exception e) {
			// not a plain number: evaluate it with the current parameters
		}
		try {
			return FWFrameworkHelper.evaluateExpression(aExpression, iObservable.getParameterMap());
		} catch (Exception e) {
			return aDefault;
		}
	}

	/**
	 * Used for the first build and for rebuilds from update(); removing the old widgets first
	 * keeps the panel from holding duplicates.
	 */
	private void createAndAddComponents(double aMinValue, double aMaxValue, double aValue) {
		if (iSlider != null) {
			iSliderTextfieldPanel.remove(iSlider);
		}
		if (iTextField != null) {
			iSliderTextfieldPanel.remove(iTextField);
		}
		GridBagConstraints c = new GridBagConstraints();

		// we use either the slider or a textfield or both (the slider for display and the
		// textfield for editing)
		Object[] tArgs = { aValue };
		// On the first call only the type decides: a text field is created unless the type is
		// "slider". On later calls an existing text field is reused and only its text is
		// refreshed.
		if ((iType != null && ("slider".equalsIgnoreCase(iType))) || iTextField != null ) {
			if ((iType == null) || (!"slider".equalsIgnoreCase(iType))) {
				iTextField.setText((String.format(Locale.ENGLISH, "%." + iPrecision + "f", tArgs)));
			}
		} else {
			iTextField = new FWTextField((String.format(Locale.ENGLISH, "%." + iPrecision + "f", tArgs)), 5, 20, isRequired(),
					"[-+]?[0-9]*\\.?[0-9]*");
			iTextField.addFocusListener(new DoubleFocusListener());
			iTextField.setEditable(true);
		}

		// A fresh slider is built every time, because its range may have changed.
		if (iType == null || "slider".equalsIgnoreCase(iType)) {
			iSlider = new FWSlider(aMinValue, aMaxValue, aValue, iNumberOfLabels, iPrecision, iTickSpacing);
			iSlider.setOpaque(false);
			iSlider.addChangeListener(this);
			iSlider.setToolTipText(String.format(Locale.ENGLISH, "%." + iPrecision + "f", tArgs));

			c.anchor = GridBagConstraints.PAGE_START;
			c.weightx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			iSliderTextfieldPanel.add(iSlider, c);
		}

		// With both widgets, the text field sits to the right of the slider at its natural width,
		// with a 5-pixel gap.
		if (iTextField != null && iSlider != null) {
			c.weightx = 0;
			c.insets = new Insets(0, 5, 0, 0);
			c.fill = GridBagConstraints.NONE;
			iSliderTextfieldPanel.add(iTextField, c);
		}

		if (iTextField != null && iSlider == null) {
			c.anchor = GridBagConstraints.PAGE_START;
			c.weightx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			iSliderTextfieldPanel.add(iTextField, c);
		}
	}

	// I M P L E M E N T A T I O N   //
	public String getValue() {
		// When a slider exists it is the source of truth; the text field is read only in text-only
		// mode.
		if (iSlider != null) {
			return iSlider.getDoubleValue() + "";
		} else {
			return iTextField.getText();
		}
	}

	public void setValue(Object aValue) {
		if (aValue == null) {
			return;
		}
		double tDoubleValue = Double.parseDouble(aValue.toString());

		// A disabled slider keeps its old position, but the text field is still reformatted.
		if (iSlider != null && iSlider.isEnabled()) {
			iSlider.setDoubleValue(tDoubleValue);
		}

		if (iTextField != null) {
			Object[] tArgs = { tDoubleValue };
			iTextField.setText(String.format(Locale.ENGLISH, "%." + iPrecision + "f", tArgs));
		}
	}

	public void setEnabled(boolean aIsEnabled) {
		if (iSlider != null) {
			iSlider.setEnabled(aIsEnabled);
		}

		if (iTextField != null) {
			iTextField.setEnabled(aIsEnabled);
		}
	}

	/**
	 * The text mirrors every intermediate slider step, but dependents are notified only once the
	 * drag ends, when the model is no longer adjusting.
	 */
	public void stateChanged(ChangeEvent e) {
		Object[] tArgs = { iSlider.getDoubleValue() };
		if (iTextField != null) {
			iTextField.setText(String.format(Locale.ENGLISH, "%." + iPrecision + "f", tArgs));
		} else {
			iSlider.setToolTipText(String.format(Locale.ENGLISH, "%." + iPrecision + "f", tArgs));
		}
		if (!iSlider.getModel().getValueIsAdjusting()) {
			if (Logger.isDEBUG()) {
				Logger.DEBUG("changing value to: " + iSlider.getDoubleValue(), this);
			}
			notifyDependentComponents();
		}
	}

	/***
	 * Method that implements the Observer.update method
	 * 
	 * @param aObservable
	 * @param aKeyOfParameterChanged
	 */
	public void update(FWObservable aObservable, Object aKeyOfParameterChanged) {
		super.update(aObservable, aKeyOfParameterChanged);

		// A change to this field's own parameter, such as the write at the end of this method,
		// never triggers a recomputation.
		if (getFieldID().equals(aKeyOfParameterChanged)) {
			return;
		}

		if (iUsedParametersList.size() == 0) {
			return;
		}

		if (aKeyOfParameterChanged != null && iUsedParametersList.contains(aKeyOfParameterChanged)) {
			// the min/max are dependent from this parametercombo -> they have to be
			// updated now

			double tMinValue;
			try {
				tMinValue = FWFrameworkHelper.evaluateExpression(iMinExpression, aObservable.getParameterMap());
			} catch (NumberFormatException e) {
				tMinValue = DEFAULT_MIN;
				if (Logger.isDEBUG()) {
					Logger.DEBUG("Could not compute minimum value: using " + tMinValue, this);
				}
			}

			double tMaxValue;
			try {
				tMaxValue = FWFrameworkHelper.evaluateExpression(iMaxExpression, aObservable.getParameterMap());
			} catch (NumberFormatException e) {
				tMaxValue = DEFAULT_MAX;
				if (Logger.isDEBUG()) {
					Logger.DEBUG("Could not compute maximum value: using " + tMaxValue, this);
				}
			}

			// save current value of parameter
			double tCheckValue = (iSlider != null) ? iSlider.getDoubleValue() : Double.parseDouble(iTextField.getText());

			// set default values if default was not before
			setDefault(tMinValue, tMaxValue);

			// compute new value
			double tNewValue;
			// use default of dependent parameter only if the component has an default
			// which
			// is not the min-value.
			if (iDefaultValue.doubleValue() != tMinValue) {
				// A non-minimum default wins over the user's value. For example, with range 0 to
				// 50 and default 10 the field jumps to 10; with no default it keeps the current
				// 70, clamped below to 50.
				tNewValue = iDefaultValue;
			} else {
				tNewValue = tCheckValue;
			}

			// check if value is in range
			if (tNewValue < tMinValue) {
				tNewValue = tMinValue;
			} else {
				if (tNewValue > tMaxValue) {
					tNewValue = tMaxValue;
				}
			}

			// sets new values into components
			boolean tEnabled = (iSlider != null) ? iSlider.isEnabled() : iTextField.isEnabled();
			// Rebuilding resets the widgets, so the enabled state read just before is applied
			// again afterwards.
			createAndAddComponents(tMinValue, tMaxValue, tNewValue);
			setEnabled(tEnabled);

			// no notification of dependent components is envoked
			if (tNewValue != tCheckValue) {
				// The parameter is written only when the value actually moved, which avoids a
				// redundant change for an unchanged value.
				iObservable.setParameterValue(getFieldID(), tNewValue + "", true);
			}
			// Widgets were removed and added, so the panel must be repainted and laid out again.
			repaint();

			revalidate();
		}
	}

	// F O R M F I L L E R
	public void processFormFiller() {
		// The filled value also becomes the new default, so a later emptied text field restores
		// it.
		Double tValue = (Double) getFormFiller().getObject(getJumper(), Double.class.getName());

		if (tValue != null) {
			iDefaultValue = tValue;

			if (iSlider != null && iSlider.isEnabled()) {
				iSlider.setDoubleValue(tValue);

				// The value is read back from the slider so the text shows exactly what the slider
				// holds.
				Object[] tArgs = { iSlider.getDoubleValue() };
				if (iTextField != null) {
					iTextField.setText(String.format(Locale.ENGLISH, "%." + iPrecision + "f", tArgs));
				} else {
					iSlider.setToolTipText(String.format(Locale.ENGLISH, "%." + iPrecision + "f", tArgs));
				}
			} else if (iSlider == null && iTextField != null) {
				Object[] tArgs = { tValue };
				iTextField.setText(String.format(Locale.ENGLISH, "%." + iPrecision + "f", tArgs));
			}
		}

	}

	// I N N E R C L A S S E S
	private class DoubleFocusListener implements FocusListener {
		/**
		 * Bounds are evaluated again on each focus loss, so they follow parameter changes made
		 * since construction.
		 */
		public void focusLost(FocusEvent event) {
			if (!StringHelper.isEmpty(iTextField.getText())) {
				double tDoubleValue;
				try {
					tDoubleValue = Double.parseDouble(iTextField.getText());
				} catch (NumberFormatException e) {
					// Unparsable text is replaced by the default and then clamped like any other
					// input.
					tDoubleValue = iDefaultValue;
				}
				double tMinVal = getBound(iMinExpression, DEFAULT_MIN);
				double tMaxVal = getBound(iMaxExpression, DEFAULT_MAX);

				if (tDoubleValue < tMinVal) {
					tDoubleValue = tMinVal;
				}
				if (tDoubleValue > tMaxVal) {
					tDoubleValue = tMaxVal;
				}
				setValue(tDoubleValue);
				notifyDependentComponents();
			} else {
				Object[] tArgs = { iDefaultValue };
				iTextField.setText(String.format(Locale.ENGLISH, "%." + iPrecision + "f", tArgs) + "");
			}
		}

		public void focusGained(FocusEvent aE) {
			// empty implementation
		}
	}

	/**
	 * A type of 0 yields a PdfPCell; any other type yields a Cell. Both are Rectangles, so either
	 * can be returned.
	 */
	protected com.lowagie.text.Rectangle getValueCell(int aType) {
		return (aType == 0) ? new PdfPCell(new Phrase(getValue())) : new Cell(getValue());
	}
}

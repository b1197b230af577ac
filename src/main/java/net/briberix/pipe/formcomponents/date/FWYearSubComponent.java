package net.briberix.pipe.formcomponents.date;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;
import java.util.Map;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.pipe.formcomponents.FWAbstractFormSubComponent;
import net.briberix.pipe.util.components.FWSpinner;

public class FWYearSubComponent extends FWAbstractFormSubComponent implements ChangeListener, FocusListener {

	private static final long serialVersionUID = -4337451195982702455L;

	/** Spinner which is used for selecting and displaying the current year */
	private FWSpinner iSpinner;

	/**
	 * Creates a new VYearSubComponent object by providing the min and max year
	 * nr's as well as a state (enabled/disabled)
	 * <p>
	 * 
	 * @param aMinValue
	 *            Min nr of year (inclusive)
	 * @param aMaxValue
	 *            Max nr of year (inclusive)
	 * @param aIsEnabled
	 *            Determines whether this subcomponent is enabled for user
	 *            interaction or not
	 * @param aObservable
	 *            {@link FWObservable} which will be informed when subcomponent
	 *            changes
	 */
	public FWYearSubComponent(int aMinValue, int aMaxValue, boolean aIsEnabled, FWObservable aObservable,
			Map<String, Object> aFormComponentParameterMap) {
		// The default selection is the minimum year.
		this(aMinValue, aMaxValue, aMinValue, aIsEnabled, aObservable, aFormComponentParameterMap);
	}

	/**
	 * Creates a new VYearSubComponent object by providing the min and max year
	 * nr's as well, a default value and a state (enabled/disabled)
	 * <p>
	 * 
	 * @param aMinValue
	 *            Min nr of year (inclusive)
	 * @param aMaxValue
	 *            Max nr of year (inclusive)
	 * @param aDefaultValue
	 *            Set default value
	 * @param aIsEnabled
	 *            Determines whether this subcomponent is enabled for user
	 *            interaction or not
	 * @param aObservable
	 *            {@link FWObservable} which will be informed when subcomponent
	 *            changes
	 */
	public FWYearSubComponent(int aMinValue, int aMaxValue, int aDefaultValue, boolean aIsEnabled,
			FWObservable aObservable, Map<String, Object> aFormComponentParameterMap) {
		super(aIsEnabled, aObservable, aFormComponentParameterMap);

		// SpinnerNumberModel requires min <= default <= max and throws IllegalArgumentException
		// otherwise.
		SpinnerNumberModel tModel = new SpinnerNumberModel(aDefaultValue, aMinValue, aMaxValue, 1);
		iSpinner = new FWSpinner(tModel);
		// Show the year without grouping separators
		iSpinner.setEditor(new JSpinner.NumberEditor(iSpinner, "#"));

		iSpinner.setMinimumSize(new Dimension(60, 21));
		iSpinner.setPreferredSize(new Dimension(60, 21));
		iSpinner.setMaximumSize(new Dimension(60, 21));
		iSpinner.setOpaque(false);

		// The model already holds this value, so this call does not change it.
		iSpinner.setValue(aDefaultValue);
		iSpinner.setEnabled(isEnabled());

		iSpinner.addChangeListener(this);
		iSpinner.addFocusListener(this);
		add(iSpinner);
	}

	/**
	 * Gets the currently selected year value
	 * <p>
	 * 
	 * @return
	 */
	public String getValue() {
		// Going through Double accepts any Number type in the model and truncates it, e.g. 2012
		// gives "2012".
		Double tDblValue = Double.parseDouble(iSpinner.getValue().toString());
		return Integer.toString(tDblValue.intValue());
	}

	/**
	 * Sets the value of the spinner
	 * <p>
	 * 
	 * @param aValue
	 *            Set value to be shown in spinner
	 */
	public void setValue(String aValue) {
		// The comparison is on strings, so "02012" counts as different from "2012". Null or an
		// equal value returns without notifying.
		if ((aValue != null) && !aValue.equals(getValue())) {
			Integer tYear = Integer.valueOf(aValue);
			iSpinner.removeChangeListener(this);
			iSpinner.setValue(tYear);
			iSpinner.addChangeListener(this);
		} else {
			return;
		}
		fireStateChanged();
	}

	/**
	 * Sets the state (enabled/disabled) of this subcomponent
	 */
	public void setEnabled(boolean aIsEnabled) {
		if (iSpinner != null) {
			iSpinner.setEnabled(aIsEnabled);
		}
	}

	public void stateChanged(ChangeEvent e) {
		// Forwards spinner changes to observers; setValue notifies on its own.
		fireStateChanged();
	}

	public void focusGained(FocusEvent e) {
		// Focus changes are only logged, and only at debug level.
		if (Logger.isDEBUG()) {
			Logger.DEBUG("YearComponent: gainedFocus", this);
		}
	}

	public void focusLost(FocusEvent e) {
		if (Logger.isDEBUG()) {
			Logger.DEBUG("YearComponent: lostFocus", this);
		}
	}

	@Override
	public List<Object> getSelectedValueList() {
		// Always returns null.
		return null;
	}
}

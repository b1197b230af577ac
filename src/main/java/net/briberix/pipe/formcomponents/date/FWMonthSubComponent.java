package net.briberix.pipe.formcomponents.date;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SpinnerListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.briberix.core.FWObservable;
import net.briberix.pipe.formcomponents.FWAbstractFormSubComponent;
import net.briberix.pipe.util.components.FWSpinner;

/**
 * <b>MonthSubComponent </b>
 * 
 * This class implements a component which allows month selection in the form of
 * a spinner
 * <p>
 * 
 */
public class FWMonthSubComponent extends FWAbstractFormSubComponent implements ChangeListener {

	private static final long serialVersionUID = -3866625926209520478L;

	/** Smallest number of month in list */
	private int iMin;
	/** Largest number of month in list */
	private int iMax;

	/** Spinner which displays the currently selected month */
	FWSpinner iMonthSpinner;

	/**
	 * All month names used for initializing the {@code #iMonthSpinner}.
	 * {@code getMonths()} returns the months as indexed within an array. This
	 * is not equal to the month values as u can observe in {@code getValue()}.
	 * So when iterating this array please use the followig technique
	 * {@code for(int tMonthNr=aMin;tMonthNr<=aMax;tMonthNr++) {
	 * ...tMonthNames[tMonthNr-1]... }}
	 */
	private String[] iMonthNames = new DateFormatSymbols().getMonths();

	/**
	 * Create an object by providing the min and max month numbers plus an
	 * observable reference.
	 * <p>
	 * 
	 * @param aMin
	 *            Smallest index of month in the list
	 * @param aMax
	 *            Biggest index of month in the list
	 * @param aObservable
	 *            {@link FWObservable} which will be informed when subcomponent
	 *            changes
	 */
	public FWMonthSubComponent(int aMin, int aMax, FWObservable aObservable,
			Map<String, Object> aFormComponentParameterMap) {
		// The selection defaults to the smallest month, and the component is enabled.
		this(aMin, aMax, aMin, true, aObservable, aFormComponentParameterMap);
	}

	/**
	 * Create an object by providing the min and max month numbers plus a
	 * default value and it's state
	 * <p>
	 * 
	 * @param aMin
	 *            Smallest index of month in the list
	 * @param aMax
	 *            Biggest index of month in the list
	 * @param aIsEnabled
	 *            Determines whether this subcomponent is enabled for user
	 *            interaction or not
	 * @param aObservable
	 *            {@link FWObservable} which will be informed when subcomponent
	 *            changes
	 */
	public FWMonthSubComponent(int aMin, int aMax, int aDefault, boolean aIsEnabled, FWObservable aObservable,
			Map<String, Object> aFormComponentParameterMap) {
		super(aIsEnabled, aObservable, aFormComponentParameterMap);

		// The spinner starts with every month name while iMin and iMax are still 0, so the call
		// below rebuilds the list unless both bounds are 0. The first entry has index 0, which
		// gives month 0; that is below aMin, so aMin becomes the selection.
		iMonthSpinner = new FWSpinner(new SpinnerListModel(iMonthNames));
		updateMonthsInList(aMin, aMax);
		// This must come after updateMonthsInList, because getValue, which setValue compares
		// against, depends on iMin.
		setValue("" + aDefault);

		iMonthSpinner.setMinimumSize(new Dimension(90, 21));
		iMonthSpinner.setPreferredSize(new Dimension(90, 21));
		iMonthSpinner.setMaximumSize(new Dimension(90, 21));
		iMonthSpinner.setOpaque(false);
		iMonthSpinner.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		iMonthSpinner.addChangeListener(this);
		add(iMonthSpinner);
		// The spinner exists only from here on, so the enabled state is applied to it now.
		// setEnabled skips a null spinner.
		this.setEnabled(isEnabled());
	}

	/**
	 * Returns the currently selected month.
	 * <p>
	 * 
	 * @return String representing the currently selected month.
	 */
	public String getValue() {
		SpinnerListModel tModel = ((SpinnerListModel) iMonthSpinner.getModel());
		int tSelectedIndex = tModel.getList().indexOf(iMonthSpinner.getValue());
		// The list starts at iMin, so index plus iMin is the month number. Example: with a list
		// for months 3 to 6, index 1 gives "4".
		return "" + (tSelectedIndex + iMin);
	}

	/**
	 * This method must be given a month number as indexed within an application
	 * scope.
	 * <p>
	 * 
	 * @param aValue
	 *            Set value to be selected
	 */
	public void setValue(String aValue) {
		// A null or unchanged value returns without notifying. A non-numeric value throws
		// NumberFormatException before the try block.
		if ((aValue != null) && !aValue.equals(getValue())) {
			// 1. Determine which index needs to be selected
			// 2. Obviously, there can not be more months than the max nr
			// of months
			// 3. set in spinner. This is an alternative check if this
			// call went right or wrong.
			final int tIndexToBeSelected = Integer.parseInt(aValue) - iMin;
			final int tMaxIndex = iMax - iMin;
			try {
				// The max index in the array of months is not equal to
				// 12 but only 11 because the index starts with 0.
				// The names array holds all twelve months, so the list index is shifted by iMin.
				if (tIndexToBeSelected > tMaxIndex) {
					iMonthSpinner.setValue(iMonthNames[iMax - 1]);
				} else if (tIndexToBeSelected < 0) {
					iMonthSpinner.setValue(iMonthNames[iMin - 1]);
				} else {
					iMonthSpinner.setValue(iMonthNames[tIndexToBeSelected + iMin - 1]);
				}
			} catch (Exception aException) {
				// If the value could not be set, the first month of the list is selected
				if (((SpinnerListModel) iMonthSpinner.getModel()).getList().size() > 0) {
					iMonthSpinner.setValue(((SpinnerListModel) iMonthSpinner.getModel()).getList().get(0));
				}
			}
		} else {
			return;
		}
		// Observers are notified even when the fallback selection was used.
		fireStateChanged();
	}

	/**
	 * Updates the months which are displayed in the spinner by providing
	 * updated min and max values
	 * <p>
	 * 
	 * @param aMin
	 *            Smallest index of month in the list
	 * @param aMax
	 *            Biggest index of month in the list
	 */
	public void updateMonthsInList(int aMin, int aMax) {
		// An unchanged range keeps the model and does not notify.
		if ((aMin == this.iMin) && (aMax == this.iMax)) {
			return;
		}

		int tSelectedIndex;
		SpinnerListModel tOldModel = ((SpinnerListModel) iMonthSpinner.getModel());
		tSelectedIndex = tOldModel.getList().indexOf(iMonthSpinner.getValue());
		// Uses the old iMin, so this must be read before iMin is overwritten below.
		final int tSelectedMonth = tSelectedIndex + this.iMin;

		List<String> tMonths = new ArrayList<String>();
		// Month numbers start with 1, the indices of the month names array
		// start with 0
		for (int tMonthNr = aMin; tMonthNr <= aMax; tMonthNr++) {
			// aMin must be at least 1 and aMax at most the length of the names array, otherwise
			// indexing fails.
			tMonths.add(iMonthNames[tMonthNr - 1]);
		}
		SpinnerListModel tNewModel = new SpinnerListModel(tMonths);
		// If the new list doesn't include the value previously inside the
		// spinner it has to be set to the closest of aMin and aMax and finally
		// it has to be set one less than the index number because array index
		// starts with 0. E.g. if the selected month value is December but the
		// new value list is restricted only from 11-15 than it has to be set
		// to index 10 which refers to 11 and thus to November
		if (tSelectedMonth < aMin) {
			tNewModel.setValue(iMonthNames[aMin - 1]);
		} else if (tSelectedMonth > aMax) {
			tNewModel.setValue(iMonthNames[aMax - 1]);
		} else {
			tNewModel.setValue(iMonthNames[tSelectedMonth - 1]);
		}
		// Set the new model to the spinner
		iMonthSpinner.setModel(tNewModel);

		// The bounds are updated after the model is swapped. Until then, getValue would combine
		// the new list with the old iMin.
		this.iMin = aMin;
		this.iMax = aMax;
		fireStateChanged();
	}

	/**
	 * Enable or disable this subcomponent
	 */
	public void setEnabled(boolean aIsEnabled) {
		if (iMonthSpinner != null) {
			iMonthSpinner.setEnabled(aIsEnabled);
		}
	}

	public void stateChanged(ChangeEvent e) {
		// Spinner changes are forwarded to observers. A setValue call can therefore notify twice,
		// once through this method and once directly.
		fireStateChanged();
	}

	@Override
	public List<Object> getSelectedValueList() {
		// Always returns null.
		return null;
	}
}

package net.briberix.pipe.formcomponents.date;

import com.lowagie.text.Cell;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.pipe.formcomponents.FWAbstractFormComponent;

import org.jdom2.Element;

/**
 * Date field whose widgets depend on the precision: a year chooser, month plus year choosers, or a
 * read-only label with a popup button. The value is kept between the min and max bounds.
 */
public class FWDateFormComponent extends FWAbstractFormComponent implements ChangeListener {

	private static final long serialVersionUID = -5756562083947193590L;

    /** Enthält alle zu verwendenden Parameter */
    private Map<String, Object> iFormComponentParameterMap;

    /**
     * Raw attribute strings that may contain parameter tokens. They are resolved again on every
     * initialize.
     */
    private final String iPrecisionParameter;
    private final String iMinValueParameter;
    private final String iMaxValueParameter;
    private final String iDefaultValueParameter;

    // Liste der benutzen Parameter
    private final List<String> iUsedParametersList = new ArrayList<String>();

	/**
	 * Becomes true once a value is set by setValue or by the user. initialize then keeps and
	 * clamps the current value instead of resetting it to the default.
	 */
	private boolean iDefaultValueChanged = false;

	// Aktuell gesetzter Wert
	private FWFormattedDate iValue;
	private FWFormattedDate iMinValue;
	private FWFormattedDate iMaxValue;

	private JPanel iContainer;
	private FWYearSubComponent iYearComponent;
	private FWMonthSubComponent iMonthComponent;
	private JLabel iDateEditorComponent;
	private FWDatePopUpButton iPopupButton;

    public FWDateFormComponent(String aFormId, String aFieldId, boolean aShowLabel, Element aParameters, FWObservable aObservable) {

        super(aFormId, aFieldId, aShowLabel, aParameters, aObservable);

        // Parameter speichern für spätere Verarbeitung
        iFormComponentParameterMap = XMLHelper.transformElementToMap(aParameters);

        iPrecisionParameter = aParameters.getAttributeValue("precision");
        iMinValueParameter = aParameters.getAttributeValue("min");
        iMaxValueParameter = aParameters.getAttributeValue("max");
        iDefaultValueParameter = aParameters.getAttributeValue("default");

	    // Collects the parameter names referenced by the four attributes. update reinitializes
	    // only when one of these names changes.
	    iUsedParametersList.addAll(FWFrameworkHelper.getParametersFromString(iPrecisionParameter));
	    iUsedParametersList.addAll(FWFrameworkHelper.getParametersFromString(iMinValueParameter));
	    iUsedParametersList.addAll(FWFrameworkHelper.getParametersFromString(iMaxValueParameter));
	    iUsedParametersList.addAll(FWFrameworkHelper.getParametersFromString(iDefaultValueParameter));

	    // The container must exist before initialize, which adds the sub-components to it.
	    iContainer = new JPanel();
	    iContainer.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
	    iContainer.setOpaque(false);

	    initialize();

	    add(iContainer, BorderLayout.CENTER);
	}

    // Initialisiert min, max und default value. Erzeugt SubComponents mit den richtigen Grenzen.
    private void initialize() {
	    FWFormattedDatePrecision tPrecision = null;

	    String tPrecisionString = FWFrameworkHelper.replaceParamTokens(iObservable.getParameterMap(), iPrecisionParameter, iPrecisionParameter);

	    if (Logger.isDEBUG()) {
	    	Logger.DEBUG("precision-attribute is [" + tPrecisionString + "]", this);
	    }

	    // Both field orders map to the same precision. A missing or unknown attribute leaves the
	    // precision null, so it is taken from the min value.
	    if ("DAY_MONTH_YEAR".equals(tPrecisionString) || "YEAR_MONTH_DAY".equals(tPrecisionString)) {
	    	tPrecision = FWFormattedDatePrecision.DAY_MONTH_YEAR;
		    if (Logger.isDEBUG()) {
		    	Logger.DEBUG("using FWFormattedDatePrecision.DAY_MONTH_YEAR", this);
		    }
	    } else if ("MONTH_YEAR".equals(tPrecisionString) || "YEAR_MONTH".equals(tPrecisionString)) {
	    	tPrecision = FWFormattedDatePrecision.MONTH_YEAR;
		    if (Logger.isDEBUG()) {
		    	Logger.DEBUG("using FWFormattedDatePrecision.MONTH_YEAR", this);
		    }
	    } else if ("YEAR".equals(tPrecisionString)) {
	    	tPrecision = FWFormattedDatePrecision.YEAR;
		    if (Logger.isDEBUG()) {
		    	Logger.DEBUG("using FWFormattedDatePrecision.YEAR", this);
		    }
	    } else {
		    if (Logger.isDEBUG()) {
		    	Logger.DEBUG("No precision specified - will try to determine it automatically", this);
		    }
	    }

	    boolean tPrecisionSet = tPrecision != null;

		try {
			// Min-Value setzen
			String tMinString = FWFrameworkHelper.replaceParamTokens(iObservable.getParameterMap(), iMinValueParameter, iMinValueParameter);
			if (StringHelper.isEmpty(tMinString)) {
				// Fallback used when the min attribute resolves to empty.
				tMinString = "1.1.1";
			}
			iMinValue = new FWFormattedDate(tMinString, tPrecision);

		    if (Logger.isDEBUG()) {
		    	Logger.DEBUG("set min value to " + iMinValue, this);
		    }

		    // Inferring the precision here means max and default are parsed with the same
		    // precision as min.
		    if (!tPrecisionSet) {
		    	tPrecision = iMinValue.getPrecision();
		    }

			// Max-Value setzen
		    String tMaxString = FWFrameworkHelper.replaceParamTokens(iObservable.getParameterMap(), iMaxValueParameter, iMaxValueParameter);
			if (StringHelper.isEmpty(tMaxString)) {
				tMaxString = "31.12.9999";
			}
			iMaxValue = new FWFormattedDate(tMaxString, tPrecision);
			// Max-Value darf nicht kleiner als Min-Value sein.
			if (iMaxValue.before(iMinValue)) {
				// A max before min is replaced by min, so the allowed range shrinks to a single
				// date.
				iMaxValue = new FWFormattedDate(tMinString, tPrecision);
			}
		    if (Logger.isDEBUG()) {
		    	Logger.DEBUG("set max value to " + iMaxValue, this);
		    }

			// Default-Value setzen (muss zwischen min und max liegen)
			String tDefaultString = FWFrameworkHelper.replaceParamTokens(iObservable.getParameterMap(), iDefaultValueParameter, iDefaultValueParameter);
			if (StringHelper.isEmpty(tDefaultString)) {
				// An empty default becomes the current date, formatted with the precision's
				// pattern.
				tDefaultString = DateTimeFormatter.ofPattern(tPrecision.getPattern()).format(LocalDateTime.now());
			}
			FWFormattedDate tDefaultValue = new FWFormattedDate(tDefaultString, tPrecision);
			// An out-of-range default falls back to the min or max string before the value is
			// built.
			if (tDefaultValue.before(iMinValue)) {
				tDefaultString = tMinString;
			}
			if (tDefaultValue.after(iMaxValue)) {
				tDefaultString = tMaxString;
			}
		    if (Logger.isDEBUG()) {
		    	Logger.DEBUG("set default value to " + tDefaultValue.toString(), this);
		    }

			// A value set earlier survives reinitialization and is clamped to the new bounds only
			// when it falls outside them.
			if (!iDefaultValueChanged) {
				iValue = new FWFormattedDate(tDefaultString, tPrecision);
			} else {
				// Aktuellen Wert prüfen: Muss zwischen min und max liegen
				if (iValue.before(iMinValue)) {
					// Wert liegt unter Min-Value > Wert auf min-Value setzen
					iValue = iMinValue.clone();
				} else if (iValue.after(iMaxValue)) {
					// Wert liegt über Max-Value > Wert auf max-Value setzen
					iValue = iMaxValue.clone();
				}
			}
			iValue.addChangeListener(this);
    	} catch (Exception tException) {
    		// A parse failure is logged, and the fields keep whatever they held before the failing
    		// step. On the first initialization they held nothing: they take the values of empty
    		// attributes, until a change of a used parameter initializes again.
    		Logger.ERROR("Could not parse default, min or max value!", tException, this);
    		if (iValue == null) {
    			if (tPrecision == null) tPrecision = FWFormattedDatePrecision.DAY_MONTH_YEAR;
    			if (iMinValue == null) iMinValue = new FWFormattedDate(LocalDateTime.of(1, 1, 1, 0, 0), tPrecision);
    			if (iMaxValue == null) iMaxValue = new FWFormattedDate(LocalDateTime.of(9999, 12, 31, 0, 0), tPrecision);
    			iValue = new FWFormattedDate(LocalDateTime.now(), tPrecision);
    			iValue.addChangeListener(this);
    		}
    	}

		// Elemente löschen, die schon existieren
		if (iYearComponent != null) {
			iContainer.remove(iYearComponent);
			iYearComponent = null;
		}
		if (iMonthComponent != null) {
			iContainer.remove(iMonthComponent);
			iMonthComponent = null;
		}
		if (iDateEditorComponent != null) {
			iContainer.remove(iDateEditorComponent);
			iDateEditorComponent = null;
		}
		if (iPopupButton != null) {
			iContainer.remove(iPopupButton);
			iPopupButton = null;
		}

	    // Neue Elemente je nach precision hinzufügen
	    if (tPrecision == FWFormattedDatePrecision.YEAR) {
		    if (Logger.isDEBUG()) {
		    	Logger.DEBUG("Adding components for FWFormattedDatePrecision.YEAR", this);
		    }
	    	iYearComponent = createYearSubComponent();
    		iYearComponent.addChangeListener(this);
	    	iContainer.add(iYearComponent);
	    } else if (tPrecision == FWFormattedDatePrecision.MONTH_YEAR) {
		    if (Logger.isDEBUG()) {
		    	Logger.DEBUG("Adding components for FWFormattedDatePrecision.MONTH_YEAR", this);
		    }
	    	iYearComponent = createYearSubComponent();
    		iYearComponent.addChangeListener(this);
    		iMonthComponent = createMonthSubComponent();
	    	iMonthComponent.addChangeListener(this);
    		iContainer.add(iMonthComponent);
    		// The month chooser is added first, so it sits left of the year in the left-aligned
    		// flow.
    		iContainer.add(iYearComponent);
	    } else if (tPrecision == FWFormattedDatePrecision.DAY_MONTH_YEAR) {
		    if (Logger.isDEBUG()) {
		    	Logger.DEBUG("Adding components for FWFormattedDatePrecision.DAY_MONTH_YEAR", this);
		    }
	    	// date editor with popup button
	    	iDateEditorComponent = new JLabel(iValue.toString());
	    	iDateEditorComponent.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray, 1), BorderFactory.createEmptyBorder(2, 3, 2, 3)));
    		iContainer.add(iDateEditorComponent);

		    iPopupButton = new FWDatePopUpButton(iMinValue, iMaxValue, iValue, iObservable, iFormComponentParameterMap);
	    	iPopupButton.addChangeListener(this);
	    	iPopupButton.setEnabled(isEnabled());
	    	iContainer.add(iPopupButton);
	    }

	    // Lays the container out again after the widgets have been swapped.
	    iContainer.validate();
    }

	private FWYearSubComponent createYearSubComponent() {
	    if (Logger.isDEBUG()) {
	    	Logger.DEBUG("Creating FWYearSubComponent with min=" + iMinValue.get(ChronoUnit.YEARS) + " max= " + iMaxValue.get(ChronoUnit.YEARS) + " default= " + iValue.get(ChronoUnit.YEARS), this);
	    }
		return new FWYearSubComponent(iMinValue.get(ChronoUnit.YEARS), iMaxValue.get(ChronoUnit.YEARS), iValue.get(ChronoUnit.YEARS), isEnabled(), iObservable, iFormComponentParameterMap);
	}

	private FWMonthSubComponent createMonthSubComponent() {
		// Grenzen setzen
		int tYearValue = iValue.get(ChronoUnit.YEARS);
		// Months are restricted only in the boundary years. With min 3.2000 and max 10.2005, year
		// 2000 offers months 3 to 12, year 2005 offers 1 to 10, and other years offer 1 to 12.
		int tFirstMonth = 1;
		if (tYearValue == iMinValue.get(ChronoUnit.YEARS)) {
			tFirstMonth = iMinValue.get(ChronoUnit.MONTHS);
		}
		int tLastMonth = 12;
		if (tYearValue == iMaxValue.get(ChronoUnit.YEARS)) {
			tLastMonth = iMaxValue.get(ChronoUnit.MONTHS);
		}
	    if (Logger.isDEBUG()) {
	    	Logger.DEBUG("Creating FWMonthSubComponent with min=" + tFirstMonth + " max=" + tLastMonth + " default=" + iValue.get(ChronoUnit.MONTHS), this);
	    }
		return new FWMonthSubComponent(tFirstMonth, tLastMonth, iValue.get(ChronoUnit.MONTHS), isEnabled(), iObservable, iFormComponentParameterMap);
	}

	@Override
	public String getValue() {
		return iValue.toString();
	}

	@Override
	public void setValue(Object aValue) {
		try {
			// Parsed without a precision. A failure is logged and the old value stays.
			iValue = new FWFormattedDate(aValue != null ? aValue.toString() : null);
			iDefaultValueChanged = true;
			// clamps the value to min and max and shows it in new widgets
			initialize();
			// a clamped value is handed back to the observable
			if (!iValue.toString().equals(String.valueOf(aValue))) notifyDependentComponents();
		} catch (Exception tException) {
			Logger.ERROR("Could not set value!", tException, this);
		}
	}

	@Override
	public void stateChanged(ChangeEvent aEvent) {
		if (aEvent.getSource() == iYearComponent) {
		    if (Logger.isDEBUG()) {
		    	Logger.DEBUG("Got stateChanged from Year Component", this);
		    }
			iValue.set(ChronoUnit.YEARS, Integer.parseInt(iYearComponent.getValue()));
			iDefaultValueChanged = true;
		} else if (aEvent.getSource() == iMonthComponent) {
		    if (Logger.isDEBUG()) {
		    	Logger.DEBUG("Got stateChanged from Month Component", this);
		    }
			iValue.set(ChronoUnit.MONTHS, Integer.parseInt(iMonthComponent.getValue()));
			iDefaultValueChanged = true;
		} else if (aEvent.getSource() == iPopupButton) {
		    if (Logger.isDEBUG()) {
		    	Logger.DEBUG("Got stateChanged from Popup Component", this);
		    }
			FWFormattedDate tDate = iPopupButton.getValue();

			// An unchanged date is ignored. Otherwise it is clamped, and fireStateChanged routes
			// it through the iValue branch below to refresh the label and dependents.
			if (!(iValue.toString().equals(tDate.toString()))) {
				// Grenzen prüfen
				if (tDate.before(iMinValue)) {
			    	// Wert liegt unter Min-Value > Wert auf min-Value setzen
			    	tDate = iMinValue.clone();
				} else if (tDate.after(iMaxValue)) {
			    	// Wert liegt über Max-Value > Wert auf max-Value setzen
					tDate = iMaxValue.clone();
				}

				iValue = tDate;
				iValue.addChangeListener(this);
				iValue.fireStateChanged();
				iDefaultValueChanged = true;
			}
		} else if (aEvent.getSource() == iValue) {
			// Interne Werteänderung
		    if (Logger.isDEBUG()) {
		    	Logger.DEBUG("Got stateChanged from Value!", this);
		    }
			if (iYearComponent != null) {
				iYearComponent.setValue(Integer.toString(iValue.get(ChronoUnit.YEARS)));
			}
			if (iMonthComponent != null) {
				int tFirstMonth = 1;
				// Recomputes the month bounds for the current year. Months outside them are
				// removed from the list, but the selected month is not changed.
				if (iMinValue.get(ChronoUnit.YEARS) == iValue.get(ChronoUnit.YEARS)) tFirstMonth = iMinValue.get(ChronoUnit.MONTHS);
				int tLastMonth = 12;
				if (iMaxValue.get(ChronoUnit.YEARS) == iValue.get(ChronoUnit.YEARS)) tLastMonth = iMaxValue.get(ChronoUnit.MONTHS);
				// falsche Monate killen (aber nicht setzen)
				iMonthComponent.updateMonthsInList(tFirstMonth, tLastMonth);
			}
			if (iDateEditorComponent != null) {
				iDateEditorComponent.setText(iValue.toString());
			}
			// Dependents are notified only from this branch, after all widgets reflect the value.
			notifyDependentComponents();
		}
	}

	@Override
	public void setEnabled(boolean aIsEnabled) {
		super.setEnabled(aIsEnabled);
		// The date label is not toggled because it is never editable.
		if (iYearComponent != null) iYearComponent.setEnabled(aIsEnabled);
		if (iMonthComponent != null) iMonthComponent.setEnabled(aIsEnabled);
		if (iPopupButton != null) iPopupButton.setEnabled(aIsEnabled);
	}

	/**
	 * This method is calling, when a parameter had changed. This method then will update the parameters into the form component,
	 * that are linked with that parameter.
	 *
	 * @param aKeyOfParameterChanged The id / key of the changed parameter.
	 */
	@Override
	public void update(FWObservable aObservable, Object aKeyOfParameterChanged) {
		// Changes to this component's own field and unrelated keys are ignored. A referenced
		// parameter triggers a full reinitialize.
		super.update(aObservable, aKeyOfParameterChanged);

		// Sich selber nicht updaten!
		if (getFieldID().equals(aKeyOfParameterChanged)) return;

        // Wenn ich keine Parameter benutze: Nix zu tun.
        if (iUsedParametersList.size() == 0) return;

		// Nur updaten, wenn einer meiner Parameter geändert wurde.
        if ((aKeyOfParameterChanged != null) && (iUsedParametersList.contains(aKeyOfParameterChanged))) {
			// TODO: die Parameter nicht mit den gefillten überschreiben, die können vom Filler kommen.
			// Wenn Default überschrieben wird, muss aber reinitialisiert werden.
			initialize();
			notifyDependentComponents();
        }
	}

    /**
     * Processes the form filler object and puts the values into the gui objects.
     */
	@Override
    public void processFormFiller() {
		// The filler's value replaces iValue, is marked as changed and is clamped when the widgets
		// are rebuilt. The cast fails if the filler returns another type.
		iValue = (FWFormattedDate) getFormFiller().getObject(getJumper(), FWFormattedDate.class.getName());
		iDefaultValueChanged = true;
		// registers the change listener, clamps the value and shows it in new widgets
		initialize();
    }

	@Override
	protected Rectangle getValueCell(final int aType) {
		// A type of 0 selects a PdfPCell. Any other value selects a Cell. Both hold the current
		// value text.
		return aType == 0 ? new PdfPCell(new Phrase(iValue.toString())) : new Cell(iValue.toString());
	}
}

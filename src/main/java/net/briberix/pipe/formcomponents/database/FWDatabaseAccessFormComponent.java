package net.briberix.pipe.formcomponents.database;

import com.lowagie.text.Cell;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.formcomponents.FWAbstractFormComponent;
import net.briberix.pipe.io.DatabaseAccessPanel;

import org.jdom2.Element;

public class FWDatabaseAccessFormComponent extends FWAbstractFormComponent {

	/** The serial version id */
	private static final long serialVersionUID = -3070540629992543505L;

	/** The access panel to edit the statement */
	private DatabaseAccessPanel iAccessPanel;

    /**
     * Constructor.
     * <p>
     * Binds the component to the given field.
     * </p>
     * 
     * @param aFormId
     *            The id of the form, the component is used in.
     * @param aFieldId
     *            The field's id, which is bind the component to.
     * @param aShowLabel
     *            <code>true</code>, to show a label in front of the component,
     *            otherwise <code>false</code>.
     * @param aDetachable
     *            The status of the detachable property of the component.
     * @param aParameters
     *            The parameters of the form component.
     * @param aObservabal
     *            The observabal object, to get the parameters from.
     */
    public FWDatabaseAccessFormComponent(final String aFormId, final String aFieldId, final boolean aShowLabel, final int aDetachable,
            final Element aParameters, final FWObservable aObservabal) {

        super(aFormId, aFieldId, aShowLabel, aDetachable, aParameters, aObservabal);
        // The anonymous panel turns every statement edit into a notification, so components that
        // depend on this field see the new text.
        this.iAccessPanel = new DatabaseAccessPanel(aObservabal, aParameters) {

			private static final long serialVersionUID = 2107433868054442267L;

			@Override
			public void setStatementChanged() {
				FWDatabaseAccessFormComponent.this.notifyDependentComponents();
			}
        	
        };
        // The panel fills the centre of the border layout. update swaps it out in the same
        // position.
        this.add(this.iAccessPanel, BorderLayout.CENTER);
    }

    /**
     * Gets the value from the form component.
     * 
     * @return The value of the form component
     */
    @Override
	public Object getValue() {

        return this.iAccessPanel.getStatementText();
    }

    /**
     * Sets the value into the form component.
     * 
     * @param aValue
     *            The value to set
     */
    @Override
	public void setValue(final Object aValue) {

        // Only if a value is set and not empty, the value could be set to the
        // component.
        if (!StringHelper.isEmpty(aValue) && !this.hasFormFiller()) {
            // Null or empty values are ignored. While a form filler is attached, the filler's text
            // is kept and not overwritten.
            this.iAccessPanel.setStatementText(aValue.toString());
        }
    }

    /**
     * This method is called by the observables and will tell the observer that
     * an update occured. This method will be called, when the observable will
     * change a parameter to inform, that a new parameter has been set.
     * 
     * @param aObservable
     *            The observable object, which updates the parameter map.
     * @param aKeyOfParameterChanged
     *            The id / key of the changed parameter.
     */
    @Override
	public void update(final FWObservable aObservable, final Object aKeyOfParameterChanged) {

        super.update(aObservable, aKeyOfParameterChanged);
        // The changed parameter's value is itself used as a key into the parameter map. The panel
        // is rebuilt only when that second lookup yields a Connection.
        Object tConnectionKey = aObservable.getParameterMap().get(aKeyOfParameterChanged);
        if (aObservable.getParameterMap().get(tConnectionKey) instanceof Connection) {
        	// The old panel is removed before the new one is added, so the centre holds exactly
        	// one panel.
        	this.remove(this.iAccessPanel);
        	this.iAccessPanel = new DatabaseAccessPanel(this.getObservable(), this.getFormElement()) {
				private static final long serialVersionUID = 2107433868054442267L;

				@Override
				public void setStatementChanged() {
					FWDatabaseAccessFormComponent.this.notifyDependentComponents();
				}
        	
        	};
            this.add(this.iAccessPanel, BorderLayout.CENTER);
        }
    }

    /**
     * Allows the enabling and disabling of the component.
     * 
     * @param aIsEnabled
     *            If <code>true</code> the component is enabled, otherwise it is
     *            disabled.
     */
    @Override
	public void setEnabled(final boolean aIsEnabled) {

    	// iAccessPanel is assigned only after super(...) returns, so this guard covers any call
    	// made before then.
    	if ( this.iAccessPanel != null) {
    		this.iAccessPanel.setEnabled(aIsEnabled);
    	}
    }

    /**
     * This component does no form filler processing.
     */
    @Override
	public void processFormFiller() {
    }

	@Override
	protected Rectangle getValueCell(final int aType) {
		// A type of 0 selects an empty PdfPCell. Any other value selects an empty Cell.
		return aType == 0 ? new PdfPCell() : new Cell();
	}

	@Override
	protected void exportData() {
		File tFile = IOHelper.chooseFile("sql");
		// A cancelled chooser returns null and nothing is written.
		if (tFile == null) {
			return;
		}
		try {
			// The statement is written as it stands. The cast requires getValue to return a
			// String. A write failure is logged and not rethrown.
			IOHelper.stringToFile((String) this.getValue(), tFile);
		} catch (IOException e) {
			Logger.ERROR("Error saving sql-File: ", e, this);
		}
	}
}

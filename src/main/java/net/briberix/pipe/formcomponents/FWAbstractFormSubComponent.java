package net.briberix.pipe.formcomponents;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.briberix.core.FWApplication;
import net.briberix.core.FWObservable;
import net.briberix.core.service.LocaleProvider;

/**
 * AbstractClass for every SubComponent of a FormComponent
 */
public abstract class FWAbstractFormSubComponent extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/** list of all listeners of this component */
	private Vector<ChangeListener> iListeners;
	
    /** reference to master of this sub component */
    protected FWObservable iObservable;
    
	/** field for tracking if component is enabled */
	protected boolean iIsEnabled;

    protected Map<String, Object> iFormComponentParameterMap;

	/**
	 * Constructor of FWAbstractFormSubComponent
	 * @param aIsEnabled - {@link Boolean}, tells if this SubComponent has to be enabled or not
	 */
	public FWAbstractFormSubComponent( boolean aIsEnabled, FWObservable aObservable, Map<String, Object> aFormComponentParameterMap ) {
        // The constructor makes the panel non-opaque so the parent form's background shows
        // through.
        iFormComponentParameterMap = aFormComponentParameterMap;
		// store given param
		iIsEnabled = aIsEnabled;
        iObservable = aObservable;
		// no background for component
		setOpaque( false );
		// create vector for Listener
		iListeners = new Vector<ChangeListener>();
	}
	
	/**
	 * Get the value of the Component
	 * @return {@link String}, tells the actual selected Value
	 */
	public abstract String getValue();
	
	/**
	 * Get the selected value of a multiselect or all values of a single select component<br>
	 * As long as the component can not have a multiselect it returns always a list with one value inside
	 * @return {@link List}<{@link Object}>, list of all selected values
	 */
	public abstract List<Object> getSelectedValueList();
	
	/**
	 * Get enabled value of component
	 */
	public boolean isEnabled() {
		return iIsEnabled;
	}
	
	/**
	 * Set enabled value of component
	 */
	public void setEnabled( boolean aEnabled )
	{
		// Only the flag changes. JComponent.setEnabled is not called, so Swing's own enabled
		// state, the child components and property listeners are left untouched.
		iIsEnabled = aEnabled;
	}


	/**
	 * Takes the set String and analyzes it depending on the used FormComponent and the Field to be filled<br>
	 * if nothing fits the given value it will be ignored
	 * @param aValue - {@link String}, Value for the FormCompent to be set
	 */
	public abstract void setValue(String aValue);

	/**
	 * Adds a listener to the list that's notified each time a change
	 * to the selection occurs.
	 *
	 * @param aListener  the ChangeListener to add
	 * @see #removeChangeListener
	 */
	public void addChangeListener(ChangeListener aListener) {
		// Adding the same listener twice has no effect, so it is still notified once per change.
		if (!iListeners.contains(aListener) )
			iListeners.add(aListener);
	}

	/**
	 * Removes a ChangeListener.
	 *
	 * @param aListener  the <code>ChangeListener</code> to remove
	 * @see #addChangeListener
	 */
	public void removeChangeListener(ChangeListener aListener) {
		// Removing a listener that was never added does nothing.
		if (iListeners.contains(aListener) )
			iListeners.remove(aListener);
	}

	/**
	 * Fires a stateChanged ChangeEvent, marking that the selection has changed.
	 */
	protected void fireStateChanged()
	{
		// Each listener gets its own ChangeEvent with this component as source. Listeners must not
		// add or remove listeners while being notified, because the Vector's iterator is fail-fast
		// and would throw ConcurrentModificationException.
		for (ChangeListener tListener : iListeners) {
            tListener.stateChanged(new ChangeEvent(this));
        }
	}

	/**
	 * Returns an array of all the ChangeListeners added.
	 *
	 * @return all of the <code>ChangeListener</code> added or an empty
	 *         array if no listeners have been added
	 */
	public ChangeListener[] getChangeListeners()
	{
		// Returns a snapshot array, so changing it leaves the registered listeners as they are. It
		// is empty when none are registered.
		ChangeListener[] tRetVal = new ChangeListener[iListeners.size()];
		return iListeners.toArray(tRetVal);
	}
	
    /**
     * gets the Locale Value for an aText from the LocaleBundle
     * @param aText - {@link String}, key to search in locale
     * @return {@link String}, the Locale Value
     */
	protected String getLocaleValue( String aText )
	{
	    String tLocalePrefix = FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix();
	    
	    // The key is "<locale prefix>.FormComponent.<aText>" in the "LocaleBundle" bundle; prefix
	    // "p" and text "x" give "p.FormComponent.x".
	    return LocaleProvider.getInstance().getString( "LocaleBundle", tLocalePrefix + ".FormComponent." + aText );
	}
}

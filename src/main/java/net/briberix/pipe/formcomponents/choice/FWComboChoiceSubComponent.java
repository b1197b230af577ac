package net.briberix.pipe.formcomponents.choice;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.formcomponents.FWAbstractFormSubComponent;
import net.briberix.pipe.util.components.FWComboBox;

/**
 * Is used to display a set of values in a combo.
 */
class FWComboChoiceSubComponent
	extends FWAbstractFormSubComponent 
	implements ActionListener {

	private static final long serialVersionUID = -3214269746993208198L;

	private FWComboBox iCombo;
	
	/**
	 * When false, an empty first entry lets the user pick no value.
	 */
	private boolean iRequired=true;
	
	
	
	/**
	 * Constructor for not required combos with no default value
	 * @param aOptions
	 * @param aIsEnabled
	 * @param aObservable
	 * @param aFormComponentParameterMap
	 */
	public FWComboChoiceSubComponent(Vector<FWFormOption> aOptions, boolean aIsEnabled, FWObservable aObservable, Map<String, Object> aFormComponentParameterMap) {
		// Not required, so an empty first entry is inserted.
		this(aOptions,null, false, aIsEnabled,aObservable,aFormComponentParameterMap);
	}


	/**
	 * Constructor for required or not cases with no default value
	 * @param aOptions
	 * @param aRequired
	 * @param aIsEnabled
	 * @param aObservable
	 * @param aFormComponentParameterMap
	 */
	public FWComboChoiceSubComponent(Vector<FWFormOption> aOptions, boolean aRequired, boolean aIsEnabled, FWObservable aObservable, Map<String, Object> aFormComponentParameterMap) {
		this(aOptions,null, aRequired, aIsEnabled,aObservable,aFormComponentParameterMap);
	}
	
	/**
	 * Constructor for required combos with a default value
	 * @param aOptions
	 * @param aIsEnabled 
	 * @param aObservable 
	 * @param aFormComponentParameterMap
	 * @param aDefaultValue
	 */
	public FWComboChoiceSubComponent(Vector<FWFormOption> aOptions, boolean aIsEnabled, FWObservable aObservable, Map<String, Object> aFormComponentParameterMap, String aDefaultValue) {
		// Required, so no empty entry is added. Without a matching default, the first option is
		// selected.
		this(aOptions, aDefaultValue, true,aIsEnabled,aObservable,aFormComponentParameterMap);
	}
	
	/**
	 * Full constructor: 
	 * @param aOptions
	 * @param aDefaultValue
	 * @param aIsRequired
	 * @param aIsEnabled 
	 * @param aObservable 
	 * @param aFormComponentParameterMap
	 */
	public FWComboChoiceSubComponent(Vector<FWFormOption> aOptions, String aDefaultValue,boolean aIsRequired, boolean aIsEnabled, FWObservable aObservable, Map<String, Object> aFormComponentParameterMap) {
		super(aIsEnabled,aObservable,aFormComponentParameterMap);

		iRequired=aIsRequired;
		// initializeCombo replaces this with a BorderLayout, which is the layout that remains.
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		
		initializeCombo(aOptions, aDefaultValue);

		if (Logger.isDEBUG()) Logger.DEBUG("Added combo box! value: "+getValue(),this);
	}


	/**
	 * @param aOptions
	 * @param aDefaultValue
	 */
	private void initializeCombo(Vector<FWFormOption> aOptions, String aDefaultValue) {
		//If not required there is a choice that results in an empty value selected
		Vector<FWFormOption> tOptions=aOptions;
		if (!iRequired) {
			// The empty option goes into a copy, so the caller's vector keeps its options and a
			// refresh with the same vector adds no second empty entry.
			FWFormOption tEmptyOption=new FWFormOption("","",null,"");
			tOptions=new Vector<FWFormOption>(aOptions);
			tOptions.add(0,tEmptyOption);
		}
		
		setLayout(new BorderLayout());
		iCombo=new FWComboBox(tOptions);
		iCombo.setRenderer(new FWFormOptionListCellRenderer());
		iCombo.setEnabled(iIsEnabled);
		
		//triggers setSelectedIndex if an option has the proper value
		this.setValue(aDefaultValue);
		
		// The selection is settled before the listener is attached, so none of it fires
		// stateChanged. An unmatched or missing default falls back to index 0, which is the empty
		// entry when not required.
		if (iCombo.getSelectedIndex()<0 && iCombo.getModel().getSize()>0) {
			if (!StringHelper.isEmpty(aDefaultValue))
				if (Logger.isWARN()) Logger.WARN("Could not set specified default value.",this);
			//no default value was set, or set value was not found in the model
			iCombo.setSelectedIndex(0);			
		}
		
		//Very important: add the listener!
		iCombo.addActionListener(this);

		this.add(iCombo,BorderLayout.NORTH);
	}
	

	/**
	 * Returns the value of the selected option
	 */
	@Override
	public String getValue() {
		if (iCombo.getSelectedIndex()<0) return "";
		return ((FWFormOption)iCombo.getModel().getElementAt(iCombo.getSelectedIndex())).getValue();		
	}

	@Override
	public List<Object> getSelectedValueList() {
		List<Object> tReturn=new ArrayList<Object>();
		// A combo is single-select, so the list always has exactly one entry.
		tReturn.add(getValue());
		return tReturn;
	}
	
	@Override
	public void setValue(String aValue) {
		for (int i=0; i<iCombo.getModel().getSize(); i++) {
			// Values are matched first, ids only when no value matches. A null value matches
			// neither, so the selection stays as it was.
			if (((FWFormOption)iCombo.getModel().getElementAt(i)).getValue().equals(aValue)) {
				iCombo.setSelectedIndex(i);
				return;
			}
		}
		setSelectedID(aValue);
	}
	
	/**
	 * @param  aId 
	 * Hint: This is not defined by the Interface IFormSubelement, since not all selectables models support ids
	 */
	public void setSelectedID(String aId) {
		for (int i=0; i<iCombo.getModel().getSize(); i++) {
			// The first option with a matching id wins.
			if (((FWFormOption) iCombo.getModel().getElementAt(i)).getId().equals(aId)) {
				iCombo.setSelectedIndex(i);
				break;
			}			
		}
	}

	@Override
	public void setEnabled(boolean aIsEnabled) {
		// An unchanged state is not pushed to the combo again.
		if (iIsEnabled==aIsEnabled) return;
		iIsEnabled=aIsEnabled;
		iCombo.setEnabled(iIsEnabled);
	}
	
	/**
	 * @param  aFormOptionVector
	 */
	public void updateCombo(Vector<FWFormOption> aFormOptionVector) {
		// The combo is rebuilt rather than refilled, so the selection falls back to the first
		// entry. The state change fired afterwards passes that entry on to listeners.
		this.remove(iCombo);
		//		 set options again
		initializeCombo(aFormOptionVector,null);
		this.revalidate();
		fireStateChanged();				
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {
		fireStateChanged();				
	}
	
}

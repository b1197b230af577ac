package net.briberix.pipe.formcomponents.choice;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.formcomponents.FWAbstractFormSubComponent;
import net.briberix.pipe.util.components.FWCheckbox;
import net.briberix.pipe.util.components.FWScrollPane;

/**
 * The data in a checkbox choice is presented with a given set of options<br/>
 * from which one or more can be selected at once using checkboxes arranged vertically<br/>
 * inside a scrollable container
 */
public class FWCheckboxChoiceSubComponent extends FWAbstractFormSubComponent implements ItemListener {

	/** Serial Version UID */
	private static final long serialVersionUID = -6607180768740629565L;

	private static final int PREFERRED_GROUP_WIDTH = 400;
	/**
	 * Caps both preferred and minimum height when not all options are shown. For example, ten 20
	 * px boxes (200) are cut to 100 and scroll.
	 */
	private static final int PREFERRED_GROUP_HEIGHT = 100;
	private static final int MINIMUM_GROUP_WIDTH = 150;
	/**
	 * Pixel width of an empty table cell between the option image and its text.
	 */
	private static final int IMAGE_TEXT_GAP = 5;

	/** Container holding the check boxes */
	private JPanel iCheckboxContainer;

	/** Maps option IDs to option values */
	private HashMap<String,String> iValues;

	/** Maps option values to option IDs */
	private HashMap<String,String> iIDs;

	private String iDefaultValue;

	private boolean iShowAll;
	private boolean iRequired;

	/** True while setValue or setSelectedIDs changes the boxes */
	private boolean iSelecting;

	/**
	 * Constructor for the FWCheckboxChoiceSubComponent class<br/>
	 * Initializes a new instance of the FWCheckboxChoiceSubComponent class
	 * @param aOptions expects a Vector (FWFormOption) representing the available options
	 * @param aEnabled expects a boolean representing whether the component shall be displayed enabled or disabled
	 * @param aObservable expects a FWObservable to be notified of changes
	 */
	public FWCheckboxChoiceSubComponent(Vector<FWFormOption> aOptions, boolean aEnabled, FWObservable aObservable, Map<String,Object> aFormComponentParameterMap) {
		// Defaults: not required, all options not forced visible, and no default selection.
		this(aOptions, false, aEnabled, false, aObservable, aFormComponentParameterMap, null);
	}

	/**
	 * Constructor for the FWCheckboxChoiceSubComponent class<br/>
	 * Initializes a new instance of the FWCheckboxChoiceSubComponent class
	 * @param aOptions expects a Vector (FWFormOption) representing the available options
	 * @param aShowAll display all the checkboxes
	 * (attention: makes screen large)
	 */
	public FWCheckboxChoiceSubComponent(Vector<FWFormOption> aOptions, boolean aEnabled, boolean aShowAll, FWObservable aObservable, Map<String,Object> aFormComponentParameterMap) {
		this(aOptions, false, aEnabled, aShowAll, aObservable, aFormComponentParameterMap, null);
	}

	/**
	 * Constructor for the FWCheckboxChoiceSubComponent class<br/>
	 * Initializes a new instance of the FWCheckboxChoiceSubComponent class
	 * @param aOptions expects a Vector (FWFormOption) representing the available options
	 * @param aDefaultValue expects a String holding the comma separated IDs selected by default
	 */
	public FWCheckboxChoiceSubComponent(Vector<FWFormOption> aOptions, boolean aEnabled, FWObservable aObservable, Map<String,Object> aFormComponentParameterMap, String aDefaultValue) {
		this(aOptions, false, aEnabled, false, aObservable, aFormComponentParameterMap, aDefaultValue);
	}

	/**
	 * Constructor for the FWCheckboxChoiceSubComponent class<br/>
	 * Initializes a new instance of the FWCheckboxChoiceSubComponent class
	 * @param aOptions expects a Vector (FWFormOption) representing the available options
	 * @param aIsRequired expects a boolean representing whether at least one option must be selected
	 * @param aDefaultValue expects a String holding the comma separated IDs selected by default
	 */
	public FWCheckboxChoiceSubComponent(Vector<FWFormOption> aOptions, boolean aIsRequired, boolean aEnabled, boolean aShowAll, FWObservable aObservable, Map<String,Object> aFormComponentParameterMap, String aDefaultValue) {
		super(aEnabled, aObservable, aFormComponentParameterMap);

		// The container layout as box layout
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

		iDefaultValue = aDefaultValue;
		iShowAll = aShowAll;
		iRequired = aIsRequired;

		// Hold the valid options
		FWScrollPane tScrollPane = initCheckboxContainer(aOptions, aDefaultValue);

		// Assign the check boxes first group to the panel
		add(tScrollPane);

		// Change the disabled state if required
		setEnabled(iIsEnabled);
	}

	/**
	 * Initialize the check box container
	 * @param aOptions the options to create check boxes for
	 * @param aDefaultValue the comma separated IDs to select initially
	 * @return the scroll pane wrapping the check box container
	 */
	private FWScrollPane initCheckboxContainer(Vector<FWFormOption> aOptions,
			String aDefaultValue) {
		// Add check boxes to the panel
		iCheckboxContainer = new JPanel();
		iCheckboxContainer.setLayout(new BoxLayout(iCheckboxContainer, BoxLayout.Y_AXIS));
		iCheckboxContainer.setBackground(UIManager.getColor("TextField.background"));

		// Update the checkboxes
		int tContainerMinHeight = updateCheckboxes(aOptions);

		// Select the default IDs
		setSelectedIDs(aDefaultValue);

		// Put the group into a scroll pane
		FWScrollPane tScrollPane = new FWScrollPane(iCheckboxContainer);

		// Add the scroll pane insets
		tContainerMinHeight += tScrollPane.getInsets().top + tScrollPane.getInsets().bottom;

		// When all options are shown the vertical scroll bar is never displayed,
		// so reserve space for a possible horizontal scroll bar
		if (iShowAll){
			// Explicitly modify the container height for the scroll bar height in case of "show all" options
			tContainerMinHeight += UIManager.getInt("ScrollBar.width");
			// With no vertical scroll bar, the height must fit every box. For example, 60 px of
			// boxes plus a 17 px scroll bar width gives 77.
			tScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			// Set the preferred size for show all cases
			tScrollPane.setPreferredSize(new Dimension(PREFERRED_GROUP_WIDTH, tContainerMinHeight));
			// Set the minimum size for show all cases
			tScrollPane.setMinimumSize(new Dimension(MINIMUM_GROUP_WIDTH, tContainerMinHeight));

		} else {
			// Set the preferred size for auto show scrollbar cases
			tScrollPane.setPreferredSize(new Dimension(PREFERRED_GROUP_WIDTH, Math.min(tContainerMinHeight, PREFERRED_GROUP_HEIGHT)));
			// Set the min size for auto show scrollbar cases
			tScrollPane.setMinimumSize(new Dimension(MINIMUM_GROUP_WIDTH, Math.min(tContainerMinHeight, PREFERRED_GROUP_HEIGHT)));
		}

		// Remove the scroll pane border
		tScrollPane.setBorder(null);

		return tScrollPane;
	}

	/**
	 * Update the checkboxes with the options provided
	 * @param aOptions the options to create check boxes for
	 * @return the summed minimum height of the created check boxes
	 */
	private int updateCheckboxes(Vector<FWFormOption> aOptions) {
		int tContainerMinHeight = 0;

		// Both maps are rebuilt on every call, so entries from earlier options do not survive an
		// update.
		iValues = new HashMap<String,String>();
		iIDs = new HashMap<String, String>();

		for (FWFormOption tOption : aOptions) {
			// Set the check box
			String tCaption = "<html><table cellpadding=0><tr>";
			if (!StringHelper.isEmpty(tOption.getImage())) {
				tCaption += "<td><img src=\"" + tOption.getImage() + "\"/></td>";
				tCaption += "<td width=" + IMAGE_TEXT_GAP + "></td>";
			}
			tCaption += "<td>" + tOption.getText() + "</td>";
			tCaption += "</tr></table></html>";
			FWCheckbox tCheckbox = new FWCheckbox(tCaption);
			tCheckbox.setBackground(UIManager.getColor("text"));

			// The option ID is stored as the action command. getValue, setValue and setSelectedIDs
			// all identify boxes by it.
			tCheckbox.setActionCommand(tOption.getId());
			tCheckbox.addItemListener(this);

			// Heights are summed per box to size the scroll pane. For example, three boxes of 20
			// px give 60.
			tContainerMinHeight += tCheckbox.getMinimumSize().height;

			// add listener
			tCheckbox.addItemListener(this);

			// Set enablement
			tCheckbox.setEnabled(iIsEnabled);

			// Add the boxes to container
			iCheckboxContainer.add(tCheckbox);

			if(StringHelper.isEmpty(tOption.getValue()))
				Logger.WARN("Option has no \"id\" attribute!", this);

			// add it to the HashMap for calculations
			iValues.put(tOption.getId(), tOption.getValue());

			// Keyed by value, so options sharing a value keep only the last ID. Likewise, iValues
			// keeps the last value for a repeated ID.
			iIDs.put(tOption.getValue(), tOption.getId());
		}
		return tContainerMinHeight;
	}

	/**
	 * Returns the value of the currently selected options
	 * @return A String holding the list of values associated with selected options
	 */
	@Override
	public String getValue() {
		String tReturnValue = "";

		// Parameters are read on every call, so map changes apply to the next read. Non-String
		// entries fail the cast.
		String tWhereFormParam = (String)iFormComponentParameterMap.get("sql_where_param");
		String tMultiselectSeperatorParam = (String)iFormComponentParameterMap.get("multiselect_seperator");
		// A missing or empty separator parameter falls back to a comma.
		if(StringHelper.isEmpty(tMultiselectSeperatorParam)){
			tMultiselectSeperatorParam = ",";
		}
		// A separator containing an apostrophe means "quote each value". The apostrophes are
		// stripped from the separator, so "','" with values a and b gives 'a','b'.
		boolean tUseApostroph = tMultiselectSeperatorParam.contains("'");
		tMultiselectSeperatorParam = tMultiselectSeperatorParam.replace("'", "");

		if(!StringHelper.isEmpty(tWhereFormParam)){
			// Output order follows container order, which is the order of the options.
			for(int i = 0; i < iCheckboxContainer.getComponentCount(); i++) {
				FWCheckbox tCheckbox = (FWCheckbox)iCheckboxContainer.getComponent(i);

				if(tCheckbox.isSelected()) {
					// If the current text is not empty, join the conditions with OR
					if(!StringHelper.isEmpty(tReturnValue)) {
						tReturnValue += "OR ";
					}
					// Each selected value becomes one equality term joined by OR. With
					// sql_where_param "col" and values a and b, the result is "col='a' OR col='b'
					// ", including the trailing space.
					tReturnValue += tWhereFormParam + "='" + iValues.get(tCheckbox.getActionCommand()) + "' ";
				}
			}
		}else{
			for(int i = 0; i < iCheckboxContainer.getComponentCount(); i++) {
				FWCheckbox tCheckbox = (FWCheckbox)iCheckboxContainer.getComponent(i);

				if(tCheckbox.isSelected()) {
					// If the current text is not empty, separate the items
					if(!StringHelper.isEmpty(tReturnValue)) {
						tReturnValue += tMultiselectSeperatorParam;
					}
					tReturnValue += (tUseApostroph?"'":"")+iValues.get(tCheckbox.getActionCommand())+(tUseApostroph?"'":"");
				}
			}
		}

		// Applies only to a single-option group with nothing selected: the stored default string
		// is returned unchanged instead of an empty string.
		if("".equals(tReturnValue) && (iCheckboxContainer.getComponentCount() == 1) && (iDefaultValue != null)) {
			tReturnValue = iDefaultValue;
		}
		return tReturnValue;
	}

	/**
	 * Returns a List&lt;Object&gt; of the values of the selected options
	 */
	@Override
	public List<Object> getSelectedValueList() {
		List<Object> tReturn = new ArrayList<Object>();

		for(int i = 0; i < iCheckboxContainer.getComponentCount(); i++) {
			FWCheckbox tCheckbox = (FWCheckbox)iCheckboxContainer.getComponent(i);

			if(tCheckbox.isSelected()) {
				tReturn.add(iValues.get(tCheckbox.getActionCommand()));
			}
		}

		return tReturn;
	}


	/**
	 * Sets the value parameter as the selection<br/>
	 * values are delimited by comma and select every checkbox whose option value matches<br/>
	 * use ALL as value to select all checkboxes
	 */
	@Override
    public void setValue(String aValue) {
    	// must handle null passed here, will occur for cleared listboxes if clearAll has been called
		if(aValue == null)
			return;
		// Values containing commas cannot be matched, since the input is split on commas.
		List<String> tValues = StringHelper.parseSeparatedListString(aValue, ",");
    	int tNumberOfSelections = 0;
    	iSelecting = true;
       	for(int ic = 0; ic < iCheckboxContainer.getComponentCount(); ic++) {
    		FWCheckbox tCheckbox = (FWCheckbox)iCheckboxContainer.getComponent(ic);


			// Only the first listed value decides the ALL case, so "ALL,x" selects every box.
			if(!(tValues.get(0)).equals("ALL")) {
		       	tCheckbox.setSelected(false);
				for(int iv=0; iv < tValues.size(); iv++) {
			    	// selects a checkbox if the id of the value matches
			    	if(tCheckbox.getActionCommand().equals(iIDs.get(tValues.get(iv)))) {
			    		tCheckbox.setSelected(true);
			    		tNumberOfSelections++;

					}
				}
			}else {
		       	tCheckbox.setSelected(true);
		       	tNumberOfSelections = iCheckboxContainer.getComponentCount();
			}
    	}
       	iSelecting = false;
       	// Values that matched no option are retried as option IDs.
       	if((tValues.size() > 0) && (tNumberOfSelections == 0)) {
       		// No value matched, so treat the values as IDs
       		setSelectedIDs(aValue);
       	}else if((tNumberOfSelections == 0) && iRequired){
       		// Reached only when parsing yielded no values and the component is required.
       		setSelectedIDs(aValue);
       	}
    }

	/**
	 * IDs are split on commas without trimming, so " b" does not match "b". With null, the current
	 * selection is kept, unless the component is required; then the first box is selected, which
	 * needs at least one box to exist.
	 */
	public void setSelectedIDs(String aIDs){
		if(aIDs == null){
			if(iRequired){
				((FWCheckbox)iCheckboxContainer.getComponent(0)).setSelected(true);
			}
			return;
		}
		String[] tIDs = aIDs.split(",");
		iSelecting = true;
		for(int ic = 0; ic < iCheckboxContainer.getComponentCount(); ic++) {
    		FWCheckbox tCheckbox = (FWCheckbox)iCheckboxContainer.getComponent(ic);

			if(!tIDs[0].equals("ALL")) {
		       	tCheckbox.setSelected(false);
				for(int iv=0; iv < tIDs.length; iv++) {
			        if(tCheckbox.getActionCommand().equals(tIDs[iv]))
			    		tCheckbox.setSelected(true);
				}
			}else {
		       	tCheckbox.setSelected(true);
			}
    	}
		iSelecting = false;
	}

	/** Updates the check boxes with a given Vector of FWFormOption instances */
	public void updateCheckBoxes(Vector<FWFormOption> aFormOptionVector) {
		// A null default leaves the new boxes unselected, unless the component is required, in
		// which case the first box is selected.
		FWScrollPane tScrollPane = initCheckboxContainer(aFormOptionVector, null);
		// the new boxes take the place of the old ones on screen
		removeAll();
		add(tScrollPane);
		revalidate();
		fireStateChanged();
	}

	/** Sets the enable status of the check boxes to aIsEnabled */
	@Override
	public void setEnabled(boolean aIsEnabled) {
		// Bail out if the enable state is unchanged
		if(iIsEnabled == aIsEnabled) {
			return;
		}

		// Store the new enable state
		iIsEnabled = aIsEnabled;

		// Nothing to do if the checkbox container is not initialized yet
		// (may occur if setEnabled(boolean) is called from the superclass constructor)
		if(iCheckboxContainer == null)
			return;

		// Set the current enabled state
		for(int i = 0 ; i < iCheckboxContainer.getComponents().length; i ++) {
				Component tComponent = iCheckboxContainer.getComponents()[i];
				tComponent.setEnabled(iIsEnabled);
		}
	}

	/**
	 * Perform the notification of observers and their actions for the itemStateChanged event
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {

		// Always ensure at least one check box is selected if
		// a checkbox is deselected and there is at least one
		// more option; not while a new selection is being set
		if(!iSelecting && (e.getItem() instanceof FWCheckbox)
				&& (iCheckboxContainer.getComponentCount() > 1)
				&& !((FWCheckbox)e.getItem()).isSelected()) {
			// Count the selected options
			int tNumberOfSelections = 0;
			// Re-selecting below fires another item event. That event finds the box selected, so
			// it only notifies observers.
			for(int ic = 0; ic < iCheckboxContainer.getComponentCount(); ic++) {
	    		FWCheckbox tCheckbox = (FWCheckbox)iCheckboxContainer.getComponent(ic);
	    		// Increment the number of selected checkboxes
	    		if(tCheckbox.isSelected()) {
	    			tNumberOfSelections ++;
	    		}
			}
			// If no option is selected any more, select the deselected one again
			if(tNumberOfSelections == 0) {
				((FWCheckbox)e.getItem()).setSelected(true);
			}
		}

		// Notify changes
		fireStateChanged();
	}
}

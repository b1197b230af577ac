package net.briberix.pipe.formcomponents.choice;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import net.briberix.core.FWApplication;
import net.briberix.core.FWClientController;
import net.briberix.core.FWObservable;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.formcomponents.FWAbstractFormSubComponent;
import net.briberix.pipe.util.components.FWScrollPane;
import net.briberix.ui.ImageProvider;

/**
 * @description Toggle-Button-Gruppe ohne Output
 */
class FWButtonChoiceSubComponent extends FWAbstractFormSubComponent implements ActionListener {
	private static final long serialVersionUID = -6112314585233180732L;
	private static final int PREFERRED_GROUP_WIDTH = 400;
	private static final int PREFERRED_GROUP_HEIGHT = 100;
	private static final int MINIMUM_GROUP_WIDTH = 150;
	/**
	 * Used when a go-on function is configured. Otherwise the system icon is used.
	 */
	private static final ImageIcon DEFAULT_GO_ICON = ImageProvider.getInstance().getImage("components.FWButton.go");
	private static final ImageIcon DEFAULT_SYSTEM_ICON = ImageProvider.getInstance().getImage("components.FWButton.system");
	/** grouping of the radio buttons */
	private ButtonGroup iButtonGroup;
	/** container for the button group */
	private JPanel iRadioGroupContainer;
	/** contains the currently selected ID */
	private String iSelectedId;
	/** the selectable values: ID-value */
	private HashMap<String, String> iValues;
	/** the selectable IDs: value-ID */
	private HashMap<String, String> iIDs;
	/** the containing scrollpane */
	private FWScrollPane iScrollPane;
	/** true, if the button group is not scrollable, but all buttons are shown */
	private boolean iShowAll;
	/** The name of the function that shall be executed when an option is selected. */
	private String iGoOnFunction;
	/** true, if this content just has a multiselect radiobutton group: checkboxes */
	private final boolean iIsMultiselect;
	
	/**
	 * Creates a new  single select radio button group and sets FWObservable and Parameters
	 * @param aOptions all possible option values
	 * @param aIsEnabled is the Content enabled?
	 * @param aObservable the observable to set this content's value
	 * @param aFormComponentParameterMap the content's parameters
	 */
	public FWButtonChoiceSubComponent(	Vector<FWFormOption> aOptions, boolean aIsEnabled, 
														FWObservable aObservable, Map<String, Object> aFormComponentParameterMap	) {
		// Delegates with no multiselect, no show-all, no go-on function and no default value.
		this(	aOptions, aIsEnabled, false, false, null, aObservable, aFormComponentParameterMap,null );
	}
	
	/**
	 * Creates a new  single select radio button group and sets FWObservable and Parameters
	 * @param aOptions all possible option values
	 * @param aIsEnabled is the Content enabled?
	 * @param aShowAll set it to true, if group container shall be "infinite",
	 * i.e. without a scrollbar, such that all radio buttons/ check boxes are
	 * shown
	 * @param aObservable the observable to set this content's value
	 * @param aFormComponentParameterMap the content's parameters
	 */
	public FWButtonChoiceSubComponent(	Vector<FWFormOption> aOptions, boolean aIsEnabled, boolean aShowAll,
														FWObservable aObservable, Map<String, Object> aFormComponentParameterMap	) {
		this(	aOptions, aIsEnabled, false, aShowAll, null, aObservable, aFormComponentParameterMap,null );
	}
	
	/**
	 * Creates a new single select radio button group and sets FWObservable and Parameters
	 * @param aOptions         all possible option values
	 * @param aIsEnabled       is the Content enabled?
	 * @param aObservable      the observable
	 * @param aFormComponentParameterMap the content's parameters
	 * @param aDefaultValue	  for basic selection
	 */
	public FWButtonChoiceSubComponent(	Vector<FWFormOption> aOptions, boolean aIsEnabled, 
														FWObservable aObservable,	Map<String, Object> aFormComponentParameterMap,
														String aDefaultValue ) {
		this(	aOptions, aIsEnabled, false, false, null, aObservable, aFormComponentParameterMap, aDefaultValue );
	}
	
	/**
	 * Creates a new radio button group and sets FWObservable and Parameters
	 * @param aOptions all possible option values
	 * @param aIsEnabled is the Content enabled?
	 * @param aIsMultiselect is this done of multiselect radio buttons/ check boxes?
	 * @param aShowAll set it to true, if group container shall be "infinite",
	 * @param aGoOnWithSelection do NOT fillout the form component values but execute method
	 * @param aObservable the observable to set this content's value
	 * @param aFormComponentParameterMap the content's parameters
	 * @param aDefaultValue for basic selection
	 */
	public FWButtonChoiceSubComponent(	Vector<FWFormOption> aOptions, boolean aIsEnabled, boolean aIsMultiselect,
														boolean aShowAll, String aGoOnWithSelection, 
														FWObservable aObservable,
														Map<String, Object> aFormComponentParameterMap,String aDefaultValue	) {
		super(aIsEnabled, aObservable, aFormComponentParameterMap);
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		// store: infinite group box?
		iShowAll = aShowAll;
		iGoOnFunction = aGoOnWithSelection;
		iIsMultiselect = aIsMultiselect;
		// iScrollPane is still null here, so initializeButtonGroup does not touch a viewport. The
		// container is wrapped by the scroll pane on the next line instead.
		int tContainerMinHeight = initializeButtonGroup( aOptions, aDefaultValue );
		iScrollPane = new FWScrollPane(iRadioGroupContainer);
		tContainerMinHeight += iScrollPane.getInsets().top
				+ iScrollPane.getInsets().bottom;
		if (iShowAll) {
			// With the vertical scrollbar switched off, the scrollbar thickness is added to the
			// height so that all rows stay visible.
			tContainerMinHeight += UIManager
					.getInt("ScrollBar.width");
			iScrollPane
					.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			iScrollPane.setPreferredSize(new Dimension(
					PREFERRED_GROUP_WIDTH, tContainerMinHeight));
			iScrollPane.setMinimumSize(new Dimension(
					MINIMUM_GROUP_WIDTH, tContainerMinHeight));
		} else {
			// smart group container: adjust height to container size
			iScrollPane.setPreferredSize(new Dimension(
					PREFERRED_GROUP_WIDTH, Math.min(PREFERRED_GROUP_HEIGHT,
							tContainerMinHeight)));
			iScrollPane.setMinimumSize(new Dimension(MINIMUM_GROUP_WIDTH,
					Math.min(PREFERRED_GROUP_HEIGHT, tContainerMinHeight)));
		}
		iScrollPane.setBorder(null);
		add(iScrollPane);
	}
	
	/** sets up radio button group (for updates of button list) 
	 * @param aOptions the button of this radio button group
	 * @param aDefaultValue selected value to be hinted. If empty, an arbitrary option is selected
	 * @return added space to bottom of radio button groupbox
	 */
	private int initializeButtonGroup(Vector<FWFormOption> aOptions, String aDefaultValue ) {
		JToggleButton tButton;
		JPanel tButtonAndDescriptionPanel;
		JLabel tLabel;
		// Starts at 3 pixels. Each option then adds its button's minimum height plus 6 for the
		// strut below it.
		int tContainerMinHeight = 3;
		// Only single-select groups get a ButtonGroup, so only there is selecting one button
		// exclusive.
		if (!iIsMultiselect) iButtonGroup = new ButtonGroup();
		iRadioGroupContainer = new JPanel();
		iRadioGroupContainer.setLayout(new BoxLayout(iRadioGroupContainer, BoxLayout.Y_AXIS));
		iRadioGroupContainer.setBackground( UIManager.getColor( "TextField.background" ) );
		iRadioGroupContainer.setEnabled(iIsEnabled);
		// set scrollable viewport
		if (iScrollPane != null) iScrollPane.getViewport().add(iRadioGroupContainer);
		// fill button map with option values
		iValues = new HashMap<String, String>();
		// and reverse lookup map of values to IDs
		iIDs = new HashMap<String, String>();
		// create default icon
		ImageIcon defaultIcon = null;
		if (!StringHelper.isEmpty(iGoOnFunction)) defaultIcon = DEFAULT_GO_ICON;
		else defaultIcon = DEFAULT_SYSTEM_ICON;
		for (FWFormOption option: aOptions) {
			tButtonAndDescriptionPanel = new JPanel(new BorderLayout());
			// An option's image replaces the default for all later options, so options without an
			// image inherit the last image seen.
			if (option.getImage() != null) defaultIcon = option.getImage();
			// create view Button
			tButton = new JToggleButton(defaultIcon);
			tButton.setEnabled(iIsEnabled);
			tButton.setVerticalTextPosition(AbstractButton.TOP);
			tButton.addActionListener(this);
			// The action command carries the option ID. actionPerformed and setValue use it to
			// identify the button.
			tButton.setActionCommand(option.getId());
			if (!iIsMultiselect) iButtonGroup.add(tButton);
			// put the value in the button map
			iValues.put(option.getId(), option.getValue());
			// put the ID in the button value map
			iIDs.put(option.getValue(), option.getId());
			tLabel = new JLabel(option.getHTMLText());
			tLabel.setBorder(new EmptyBorder(0,5,0,0));
			tContainerMinHeight += tButton.getMinimumSize().height + 6;
			tButtonAndDescriptionPanel.add(tButton, BorderLayout.WEST);
			tButtonAndDescriptionPanel.add(tLabel, BorderLayout.CENTER);
			tButtonAndDescriptionPanel.setBackground(Color.WHITE);
			iRadioGroupContainer.add(tButtonAndDescriptionPanel);
			iRadioGroupContainer.add(Box.createVerticalStrut(6));
		}
		// select default radio button
		if (StringHelper.isEmpty(aDefaultValue)) {
			// HashMap key order is unspecified, so the chosen option is arbitrary. With no default
			// value, at least one option must be given.
			setValue( (String)iValues.keySet().toArray()[0] ); // arbitrary value for belonging to radio button group
		} else {
			setValue( aDefaultValue ); // arbitrary value for belonging to radio button group
		}
		return tContainerMinHeight;
	}
	
	/** {@inheritDoc} */
	public String getValue() {
		// Returns null when nothing is selected or the selected ID is unknown.
		return iValues.get(iSelectedId);
	}
	
	/**
	 * get the values of all selected items
	 * @return a String object
	 */
	public List<Object> getSelectedValueList() {
		List<Object> tReturn = new ArrayList<Object>();
		// Always a single entry, which may be null.
		tReturn.add( this.getValue() );
		return tReturn;
	}
	
	public void setValue( String aValue ) {
		// The argument is looked up first as a value and only then as an ID. If a string is both,
		// the value wins.
		iSelectedId = iIDs.get(aValue);
		// if it is not a value but the id of a button
		if( iSelectedId==null && iValues.keySet().contains(aValue) )
			iSelectedId = aValue;
		// select the indicated ID's button/ checkbox if not GoOn method will be executed
		if (StringHelper.isEmpty(iGoOnFunction) && iButtonGroup != null) {
			for (Enumeration<AbstractButton> tEnum = iButtonGroup.getElements(); tEnum
				.hasMoreElements();) {
			JToggleButton tToggle = (JToggleButton) tEnum.nextElement();
			if (tToggle.getActionCommand().equals(iSelectedId))
				tToggle.setSelected(true);
			}
		}
	}
	
  /**
   * updates and clears all presented options
   * 
   * @param aFormOptionVector
   *          the collection of all options
   */
  public void updateButtonGroup( Vector<FWFormOption> aFormOptionVector  )
  {
		// delete old button group (if available)
		iScrollPane.getViewport().remove(iRadioGroupContainer);
    // create new box layout
		int tContainerMinHeight = initializeButtonGroup( aFormOptionVector,null );
		tContainerMinHeight += iScrollPane.getInsets().top
				+ iScrollPane.getInsets().bottom;
		if (iShowAll) {
			tContainerMinHeight += UIManager
					.getInt("ScrollBar.width");
			iScrollPane.setPreferredSize(new Dimension(
					PREFERRED_GROUP_WIDTH, tContainerMinHeight));
			iScrollPane.setMinimumSize(new Dimension(
					MINIMUM_GROUP_WIDTH, tContainerMinHeight));
		} else {
			// smart group container: adjust height to container size
			iScrollPane.setPreferredSize(new Dimension(
					PREFERRED_GROUP_WIDTH, Math.min(PREFERRED_GROUP_HEIGHT,
							tContainerMinHeight)));
			iScrollPane.setMinimumSize(new Dimension(MINIMUM_GROUP_WIDTH,
					Math.min(PREFERRED_GROUP_HEIGHT, tContainerMinHeight)));
		}
		// tell the scroll pane to use the new group
		iScrollPane.revalidate();
		fireStateChanged();
	}
	
	public void setEnabled(boolean aIsEnabled) {
		// Returns early when the state is unchanged, so repeated calls do not walk the component
		// tree.
		if (iIsEnabled == aIsEnabled)
			return;
		iIsEnabled = aIsEnabled;
		List<Component> tButtons = Arrays.asList(iRadioGroupContainer.getComponents());
		// the container holds button/label panels and struts; enable the buttons inside the panels
		for (Component tButton : tButtons)
			if (tButton instanceof JPanel)
				for (Component tChild : ((JPanel) tButton).getComponents())
					if (tChild instanceof AbstractButton)
						tChild.setEnabled(iIsEnabled);
	}

	/**
	 * defines the action that happens when the pressing button action takes
	 * place
	 * 
	 * @param aActionEvent
	 *          the pressing button action
	 */
	public void actionPerformed(ActionEvent aActionEvent) {
		// Stored before fireStateChanged so that listeners already see the new selection.
		iSelectedId = aActionEvent.getActionCommand();
		// signal: selection has changed
		fireStateChanged();
		// if click button executes a functionality (instead of filling it out)
		if (!StringHelper.isEmpty(iGoOnFunction)) {
			// show computation message
			FWApplication.getMainFrame().setProgressCursor();
			iObservable.getFunctionality().setObservable(iObservable);
			// Tokens in the function name are resolved at click time, so the current parameter
			// values are used.
			FWClientController.getInstance().go(iObservable.getFunctionality(),
					iObservable.replaceParamTokens(iGoOnFunction,
							iGoOnFunction));
			// end-of-computation message
			FWApplication.getMainFrame().setDefaultCursor();
		} else {
			// select the indicated ID's button
			setValue(iSelectedId);
		}
	}

}

/*
 * Shows a single-choice list of radio buttons in a scroll pane and reports the chosen option's
 * value as the form value. initializeButtonGroup builds the buttons, stores each option id as its
 * button's action command and fills two maps between ids and values. getValue, setValue and
 * setSelectedId use those maps and the button group to move between values and ids. A click
 * reaches actionPerformed, which records the id and calls fireStateChanged, and updateButtonGroup
 * rebuilds buttons and maps, then sizes the scroll pane the same way the constructor does.
 */
package net.briberix.pipe.formcomponents.choice;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.formcomponents.FWAbstractFormSubComponent;
import net.briberix.pipe.util.components.FWRadioButton;
import net.briberix.pipe.util.components.FWScrollPane;

/**
 * Sub component that shows a list of radio buttons inside a scroll pane.
 */
@SuppressWarnings({ "serial" })
class FWRadioChoiceSubComponent extends FWAbstractFormSubComponent implements ActionListener { // NOSONAR NOPMD

  // ================================================================================================================
  //                                            -- STATIC FIELDS --
  // ================================================================================================================
  private static final long serialVersionUID = -6112314585233180732L;

  private static final int PREFERRED_GROUP_WIDTH = 400;

  // Cap on the preferred and minimum height when not showing all buttons; for example, five
  // buttons of 23 px plus insets come to over 100 px, so the height is held at 100 and the list
  // scrolls.
  private static final int PREFERRED_GROUP_HEIGHT = 100;

  private static final int MINIMUM_GROUP_WIDTH = 150;

  // Width of the empty table cell placed between an option's image and its text in the HTML
  // caption.
  private static final int IMAGE_TEXT_GAP = 5;


  // ================================================================================================================
  //                                           -- INSTANCE FIELDS --
  // ================================================================================================================
  private ButtonGroup iButtonGroup;

  // Vertical box of radio buttons that the scroll pane shows as its view.
  private JPanel iRadioGroupContainer;

  // Id of the selected option; getValue uses it as the key into iValues.
  private String iSelectedId;

  /**
   * Maps option id to option value
   */
  private HashMap<String, String> iValues;

  /**
   * Maps option value to option id
   */
  private HashMap<String, String> iIDs;

  private FWScrollPane iScrollPane;

  // When true, the scroll pane is sized to the full height of all buttons and its vertical scroll
  // bar is switched off.
  private boolean iShowAll;

  // ================================================================================================================
  //                                              -- CONSTRUCTORS --
  // ================================================================================================================
  /**
   * Constructor
   */
  public FWRadioChoiceSubComponent(Vector<FWFormOption> aOptions, boolean aIsEnabled,
      FWObservable aObservable, Map<String, Object> aFormComponentParameterMap) {
    this(aOptions, aIsEnabled, false, aObservable, aFormComponentParameterMap, null);
  }

  /**
   * Constructor
   */
  public FWRadioChoiceSubComponent(Vector<FWFormOption> aOptions, boolean aIsEnabled, boolean aShowAll,
      FWObservable aObservable, Map<String, Object> aFormComponentParameterMap) {
    this(aOptions, aIsEnabled, aShowAll, aObservable, aFormComponentParameterMap, null);
  }

  /**
   * Constructor
   */
  public FWRadioChoiceSubComponent(Vector<FWFormOption> aOptions, boolean aIsEnabled, FWObservable aObservable,
      Map<String, Object> aFormComponentParameterMap, String aDefaultValue) {
    this(aOptions, aIsEnabled, false, aObservable, aFormComponentParameterMap, aDefaultValue);
  }

  /**
   * Constructor
   */
  public FWRadioChoiceSubComponent(Vector<FWFormOption> aOptions, boolean aIsEnabled, boolean aShowAll,
      FWObservable aObservable, Map<String, Object> aFormComponentParameterMap, String aDefaultValue) {
    super(aIsEnabled, aObservable, aFormComponentParameterMap);

    // Set own layout
    setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

    iShowAll = aShowAll;

    // iScrollPane is still null here, so initializeButtonGroup does not add the panel to a
    // viewport; the panel is handed to the FWScrollPane constructor instead.
    int tContainerMinHeight = initializeButtonGroup(aOptions, aDefaultValue);

    // Create the internal scroll pane
    iScrollPane = new FWScrollPane(iRadioGroupContainer);
    // Adds the scroll pane's top and bottom insets so its border does not clip the last button.
    tContainerMinHeight += iScrollPane.getInsets().top + iScrollPane.getInsets().bottom;

    if (iShowAll) {
      // Adds the look-and-feel's ScrollBar.width to the height; with the vertical bar off, this
      // full height is both the preferred and the minimum height.
      tContainerMinHeight += UIManager.getInt("ScrollBar.width");
      iScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
      iScrollPane.setPreferredSize(new Dimension(PREFERRED_GROUP_WIDTH, tContainerMinHeight));
      iScrollPane.setMinimumSize(new Dimension(MINIMUM_GROUP_WIDTH, tContainerMinHeight));
    }
    else {
      // Height is the smaller of the cap and the content height: 60 px of buttons gives 60, while
      // 150 px gives 100 and the list scrolls.
      iScrollPane.setPreferredSize(new Dimension(PREFERRED_GROUP_WIDTH, Math.min(PREFERRED_GROUP_HEIGHT, tContainerMinHeight)));
      iScrollPane.setMinimumSize(new Dimension(MINIMUM_GROUP_WIDTH, Math.min(PREFERRED_GROUP_HEIGHT, tContainerMinHeight)));
    }

    iScrollPane.setBorder(null);

    // initializeButtonGroup matched the default against option ids, but setValue treats it as a
    // value first and falls back to treating it as an id.
    if (aDefaultValue != null) {
      setValue(aDefaultValue);
    }

    add(iScrollPane);
  }

  // ================================================================================================================
  //                                            -- PRIVATE METHODS --
  // ================================================================================================================
  /**
   * Method
   *
   * @return the minimum suggested height
   */
  private int initializeButtonGroup(Vector<FWFormOption> aOptions, String aDefaultValue) {
    int tContainerMinHeight = 0;
    iRadioGroupContainer = new JPanel();
    iRadioGroupContainer.setLayout(new BoxLayout(iRadioGroupContainer, BoxLayout.Y_AXIS));
    // Gives the list the same background as a text field.
    iRadioGroupContainer.setBackground(UIManager.getColor("TextField.background"));
    iRadioGroupContainer.setEnabled(iIsEnabled);

    // Only non-null when called from updateButtonGroup, which has just removed the old panel from
    // the viewport; the new panel takes its place.
    if (iScrollPane != null) {
      iScrollPane.getViewport().add(iRadioGroupContainer);
    }

    // A new group and new maps, so no entries from an earlier set of options remain.
    iButtonGroup = new ButtonGroup();
    iValues = new HashMap<String, String>();
    iIDs = new HashMap<String, String>();
    for (FWFormOption tOption : aOptions) {
      // Construct the option's text
      String tCaption = "<html><table cellpadding=0><tr>";
      if (!StringHelper.isEmpty(tOption.getImage())) {
        tCaption += "<td><img src=\"" + tOption.getImage() + "\"/></td>";
        tCaption += "<td width=" + IMAGE_TEXT_GAP + "></td>";
      }
      tCaption += "<td>" + tOption.getText() + "</td>";
      tCaption += "</tr></table></html>";

      FWRadioButton tRadioButton = new FWRadioButton(tCaption);
      tRadioButton.setOpaque(false);
      tRadioButton.setEnabled(iIsEnabled);
      tRadioButton.setVerticalTextPosition(SwingConstants.TOP);
      tRadioButton.addActionListener(this);
      // The option id becomes the action command, which is how setSelectedId, setValue and
      // actionPerformed find this button.
      tRadioButton.setActionCommand(tOption.getId());

      iButtonGroup.add(tRadioButton);

      // If two options share a value, iIDs keeps the later option's id; if two share an id,
      // iValues keeps the later value.
      iValues.put(tOption.getId(), tOption.getValue());
      iIDs.put(tOption.getValue(), tOption.getId());

      // A button with an empty id is still added and can still be picked by the first-button rule
      // below.
      if (StringHelper.isEmpty(tOption.getId())) {
        if (Logger.isWARN()) {
          Logger.WARN("Option has no \"id\" attribute!", this);
        }
      }
      else if (tOption.getId().equals(aDefaultValue)) {
        tRadioButton.setSelected(true);
        setSelectedId(tOption.getId());
      }

      // Sums the buttons' minimum heights to give the content height used for sizing.
      tContainerMinHeight += tRadioButton.getMinimumSize().height;

      iRadioGroupContainer.add(tRadioButton);

      // Selects the first button when nothing is selected yet; a later default match moves the
      // selection, so the result is the default option if found, otherwise the first option. With
      // no options, nothing is selected and 0 is returned.
      if (iButtonGroup.getSelection() == null) {
        tRadioButton.setSelected(true);
        setSelectedId(tOption.getId());
      }
    }
    return tContainerMinHeight;
  }

  // ================================================================================================================
  //                                               -- PUBLIC METHODS --
  // ================================================================================================================
  /**
   * @see net.briberix.pipe.formcomponents.FWFormSubComponent#getValue()
   */
  @Override
  public String getValue() {
    // Returns null when iSelectedId is null or has no entry in iValues.
    return iValues.get(iSelectedId);
  }

  /**
   * @see net.briberix.pipe.formcomponents.FWFormSubComponent#setValue(java.lang.String)
   */
  @Override
  public void setValue(String aValue) {
    Enumeration<AbstractButton> tButtons = iButtonGroup.getElements();
    // Turns the value into its option id; an unknown value gives null, which matches no action
    // command.
    String tID = iIDs.get(aValue);
    while (tButtons.hasMoreElements()) {
      AbstractButton tButton = tButtons.nextElement();
      if (tButton.getActionCommand().equals(tID)) {
        tButton.setSelected(true);
        iSelectedId = tID;
        return;
      }
    }
    // No button matched the value, so aValue is tried as an id; if that also fails, setSelectedId
    // logs a warning and the selection is unchanged.
    setSelectedId(aValue);
  }

  /**
   * @see net.briberix.pipe.formcomponents.FWFormSubComponent#getSelectedValueList()
   */
  @Override
  public List<Object> getSelectedValueList() {
    List<Object> tReturn = new ArrayList<Object>();
    // The list always has one element, which is null when getValue finds no entry.
    tReturn.add(getValue());
    return tReturn;
  }

  /**
   * @param aId the unique identifier of the selected button
   */
  public void setSelectedId(String aId) {
    Enumeration<AbstractButton> tButtons = iButtonGroup.getElements();
    while (tButtons.hasMoreElements()) {
      AbstractButton tButton = tButtons.nextElement();
      if (tButton.getActionCommand().equals(aId)) {
        tButton.setSelected(true);
        iSelectedId = aId;
        return;
      }
    }
    // On a miss, iSelectedId and the selected button are left unchanged.
    if (Logger.isWARN()) {
      Logger.WARN("Could not set value: a button with the id \"" + aId + "\" does not exist!", this);
    }
  }

  /**
   * Replaces the radio buttons with the given options.
   */
  public void updateButtonGroup(Vector<FWFormOption> aFormOptionVector) {
    // Removing the old panel first lets initializeButtonGroup place the new one in the viewport.
    iScrollPane.getViewport().remove(iRadioGroupContainer);
    // No default is passed, so after an update the first option is selected.
    int tContainerMinHeight = initializeButtonGroup(aFormOptionVector, null);
    // Sizing repeats the constructor's rules; the vertical scroll bar policy set in the
    // constructor stays as it was.
    tContainerMinHeight += iScrollPane.getInsets().top + iScrollPane.getInsets().bottom;

    if (iShowAll) {
      tContainerMinHeight += UIManager.getInt("ScrollBar.width");
      iScrollPane.setPreferredSize(new Dimension(PREFERRED_GROUP_WIDTH, tContainerMinHeight));
      iScrollPane.setMinimumSize(new Dimension(MINIMUM_GROUP_WIDTH, tContainerMinHeight));
    }
    else {
      iScrollPane.setPreferredSize(new Dimension(PREFERRED_GROUP_WIDTH, Math.min(PREFERRED_GROUP_HEIGHT, tContainerMinHeight)));
      iScrollPane.setMinimumSize(new Dimension(MINIMUM_GROUP_WIDTH, Math.min(PREFERRED_GROUP_HEIGHT, tContainerMinHeight)));
    }

    iScrollPane.revalidate();
    // Listeners are told because the rebuilt group has a new selection and a new value.
    fireStateChanged();
  }

  /**
   * @see javax.swing.JComponent#setEnabled(boolean)
   */
  @Override
  public void setEnabled(boolean aIsEnabled) {
    if (iIsEnabled == aIsEnabled) {
      return;
    }
    iIsEnabled = aIsEnabled;
    // If called before initializeButtonGroup has built the group, only the flag is stored;
    // initializeButtonGroup later applies iIsEnabled to the panel and to each button.
    if (iButtonGroup == null) {
      return;
    }
    Enumeration<AbstractButton> tButtons = iButtonGroup.getElements();
    while (tButtons.hasMoreElements()) {
      Component tComponent = tButtons.nextElement();
      tComponent.setEnabled(iIsEnabled);
    }
  }

  // ================================================================================================================
  //                                          -- INTERFACE ActionListener --
  // ================================================================================================================
  /**
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent aActionEvent) {
    // The action command is the clicked button's option id, so this records the new selection
    // before listeners read getValue.
    setSelectedId(aActionEvent.getActionCommand());
    fireStateChanged();
  }

}

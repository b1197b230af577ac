package net.briberix.pipe.formcomponents.choice;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.UIManager;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.formcomponents.FWAbstractFormSubComponent;
import net.briberix.pipe.util.components.FWCheckbox;

/**
 * Sub component that shows a single checkbox choosing between an unselected and a selected option.
 *
 */
public class FWSingleCheckboxChoiceSubComponent extends FWAbstractFormSubComponent implements ItemListener {

  // ================================================================================================================
  //                                            -- STATIC FIELDS --
  // ================================================================================================================
  private static final long serialVersionUID = -6607180768740629565L;

  private static final int PREFERRED_GROUP_WIDTH = 400;

  private static final int PREFERRED_GROUP_HEIGHT = 100;

  private static final int MINIMUM_GROUP_WIDTH = 150;

  private static final int IMAGE_TEXT_GAP = 5;


  private FWCheckbox iCheckbox;
  private FWFormOption iSelectedOption;
  private FWFormOption iUnselectedOption;
  private String iDefaultValue;
  // ================================================================================================================
  //                                              -- CONSTRUCTORS --
  // ================================================================================================================
  /**
   * Constructor
   *
   * @param aOptions				options vector
   * @param aEnabled				enable flag
   * @param aObservable			observable for notification
   * @param aFormComponentParameterMap		parameter map
   */
  public FWSingleCheckboxChoiceSubComponent(Vector<FWFormOption> aOptions, boolean aEnabled,
      FWObservable aObservable, Map<String, Object> aFormComponentParameterMap) {
    this(aOptions, aEnabled, aObservable, aFormComponentParameterMap, null);
  }

  /**
   * Constructor
   *
   * @param aOptions        options vector
   * @param aEnabled        enable flag
   * @param aDefaultValue   default value
   * @param aObservable     observable for notification
   * @param aFormComponentParameterMap  parameter map
  */
  public FWSingleCheckboxChoiceSubComponent(Vector<FWFormOption> aOptions, boolean aEnabled,
      FWObservable aObservable, Map<String, Object> aFormComponentParameterMap, String aDefaultValue) {
    super(aEnabled, aObservable, aFormComponentParameterMap);

    // Set own layout
    setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
    // Stored before initCheckbox, which uses it as the value of a synthesized selected option.
    iDefaultValue = aDefaultValue;
    // Create checkbox and its options
    initCheckbox(aOptions, aDefaultValue);

    // The default is matched against the selected option's value; otherwise the checkbox starts
    // unchecked.
    if ((iSelectedOption != null) && (aDefaultValue != null) && aDefaultValue.equals(iSelectedOption.getValue())) {
      // Set initial state to Selected
      iCheckbox.setSelected(true);
    }
    // Add checkbox to panel
    add(iCheckbox);
    // set enable
    setEnabled(iIsEnabled);
  }

  /**
   * Create Checkbox UI and assign options
   *
   * @param aOptions        Options vector
   * @param aDefaultValue   Default value for checkbox
   *
   */

  private int initCheckbox(Vector<FWFormOption> aOptions, String aDefaultValue) {  // NOPMD
    // The first option is the unchecked state and supplies the caption; the second is the checked
    // state. At least one option is required, since get(0) throws on an empty vector.
    int tContainerMinHeight = 0;
    String tCaption;

    // get first element as Unselected state
    iUnselectedOption = aOptions.get(0);
    // Construct the option's text
    tCaption = "<html><table cellpadding=0><tr>";
    if (!StringHelper.isEmpty(iUnselectedOption.getImage())) {
      tCaption += "<td><img src=\"" + iUnselectedOption.getImage() + "\"/></td>";
      tCaption += "<td width=" + IMAGE_TEXT_GAP + "></td>";
    }
    tCaption += "<td>" + iUnselectedOption.getText() + "</td>";
    tCaption += "</tr></table></html>";
    // create checkbox
    iCheckbox = new FWCheckbox(tCaption);
    // set background
    iCheckbox.setBackground(UIManager.getColor("text"));
    // set actionCommand as unselected option's ID
    iCheckbox.setActionCommand(iUnselectedOption.getId());

    // calculate minimum required height
    tContainerMinHeight += iCheckbox.getMinimumSize().height;
    // add listener to checkbox
    iCheckbox.addItemListener(this);
    // set enable
    iCheckbox.setEnabled(iIsEnabled);
    // if only one option provided, add remaining from default properties
    if (aOptions.size() > 1) {
      // get option from vector
      iSelectedOption = aOptions.get(1);
    }
    else {
      // create a local properties option
      iSelectedOption = new FWFormOption(iUnselectedOption.getId() + ".selected", iDefaultValue, null,
          getLocaleValue(iUnselectedOption.getId() + ".selected"));
      // The synthesized option has id "<first id>.selected", its text comes from the locale, and
      // its value is iDefaultValue from the constructor, even on updateCheckBox.
      if (Logger.isWARN()) {
        Logger.WARN("FormOption for Selected CheckBox is not specified: " + iUnselectedOption.getId(), this);
      }
    }

    // set preferred and minimum size
    iCheckbox.setPreferredSize(new Dimension(PREFERRED_GROUP_WIDTH, Math.min(tContainerMinHeight, PREFERRED_GROUP_HEIGHT)));
    // Height is the checkbox's minimum height, capped at PREFERRED_GROUP_HEIGHT.
    iCheckbox.setMinimumSize(new Dimension(MINIMUM_GROUP_WIDTH, Math.min(tContainerMinHeight, PREFERRED_GROUP_HEIGHT)));

    return tContainerMinHeight;
  }


  @Override
  public String getValue() {
    // The checked state returns the second option's value, the unchecked state the first's.
    return iCheckbox.isSelected() ? iSelectedOption.getValue() : iUnselectedOption.getValue();
  }


  @Override
  public List<Object> getSelectedValueList() {
    List<Object> tReturn = new ArrayList<Object>();
    // Unlike getValue, this returns the option text, not its value.
    tReturn.add(iCheckbox.isSelected() ? iSelectedOption.getText() : iUnselectedOption.getText());
    return tReturn;
  }

  /**
   * Method
   *
   * @param aValue		value
   */
  @Override
  public void setValue(String aValue) {
    // Null leaves the state as it is; any other value that is not the selected option's value
    // unchecks the box.
    if (aValue == null) {
      return;
    }

    if (aValue.equals(iSelectedOption.getValue())) {
      // set checkbox to selected state
      iCheckbox.setSelected(true);
    }
    else {
      // set checkbox as unselected
      iCheckbox.setSelected(false);
    }
  }

  /**
   * Method
   *
   * @param aIDs		Set checkbox value as IDs of selectedOptions
   */
  public void setSelectedIDs(String aIDs) {
    if (aIDs == null) {
      return;
    }

    // Any id other than the selected option's id unchecks the box.
    if (iSelectedOption.getId().equals(aIDs)) {
      // set checkbox to selected state
      iCheckbox.setSelected(true);
    }
    else {
      // set checkbox as unselected
      iCheckbox.setSelected(false);
    }
  }

  /**
   * Method
   *
   * @param aFormOptionVector   Option vector
   */
  public void updateCheckBox(Vector<FWFormOption> aFormOptionVector) {
    // replace the shown checkbox with the newly created one
    remove(iCheckbox);
    // initialize CheckBox and assign options
    initCheckbox(aFormOptionVector, null);
    // The new checkbox starts unchecked whatever the previous state was.
    add(iCheckbox);
    revalidate();
    // notify state change
    fireStateChanged();
  }


  /**
   * Method
   *
   * @param aIsEnabled	enable state for the checkbox
   *
   * @see javax.swing.JComponent#setEnabled(boolean)
   */
  @Override
  public void setEnabled(boolean aIsEnabled) {
    if (iIsEnabled == aIsEnabled) {
      return;
    }

    iIsEnabled = aIsEnabled;

    // Null until initCheckbox has run; the flag is kept and read when the checkbox is created.
    if (iCheckbox == null) {
      return;
    }

    // set checkbox to desired enable state
    iCheckbox.setEnabled(iIsEnabled);
  }

  // ================================================================================================================
  //                                          -- INTERFACE ItemListener --
  // ================================================================================================================

  /**
   * Invoked when an item has been selected or deselected by the user.
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    // if state changed for checkbox
    if (e.getItem() instanceof FWCheckbox) {
      // notify state change
      fireStateChanged();
    }
  }
}

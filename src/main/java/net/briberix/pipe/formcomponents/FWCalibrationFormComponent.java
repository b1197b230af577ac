/*
 * Swing form component for calibrating one simulation variable. It reads a session key and a
 * source parameter key from its configuration element, looks up the variable named by that source
 * parameter in the session's solution, and builds an editor that matches the variable's data type.
 * INT and DOUBLE variables get three text fields for minimum, maximum and count; other types get
 * checkboxes when the variable has options, otherwise a free-text area. getValue and setValue
 * translate between these widgets and a comma-separated string. Focus loss and checkbox changes
 * notify dependent components, and update rebuilds the editor when the source parameter changes.
 */
package net.briberix.pipe.formcomponents;

import com.lowagie.text.Cell;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.util.components.FWCheckbox;
import net.briberix.pipe.util.components.FWScrollPane;
import net.briberix.pipe.util.components.FWTextArea;
import net.briberix.pipe.util.components.FWTextField;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.jdom2.Element;

public class FWCalibrationFormComponent extends FWAbstractFormComponent implements ChangeListener, ItemListener {
  private static final long      serialVersionUID         = -1952286429737240808L;

  /**
   * Sizes in pixels for the checkbox scroll pane; the height is capped at 100 so that long option
   * lists scroll instead of growing the form.
   */
  private static final int       PREFERRED_GROUP_WIDTH    = 400;
  private static final int       PREFERRED_GROUP_HEIGHT   = 100;
  private static final int       MINIMUM_GROUP_WIDTH      = 150;

  /**
   * Decides which widgets getValue, setValue and updateValue read; widgets belonging to the other
   * editor kinds may be null.
   */
  private DATA_TYPE              iDataType;

  private JPanel                 iCalibrationdPanel;
  private FWTextField                  iMinField;
  private FWTextField                  iMaxField;
  private FWTextField                  iCountField;
  private FWTextArea             iTextArea;

  /**
   * Number of decimals used to display DOUBLE bounds.
   */
  private int                    iPrecision               = 2;

  private FWSimSession                 iSession;
  private FWSimVariable<?>             iSimVar;

  private String                 iSourceVar;


  private JPanel                 iCheckboxContainer;

  /**
   * Parameter keys whose change makes update rebuild the editor; the constructor adds only the
   * source key.
   */
  private List<String>           iUsedParametersList      = new ArrayList<String>();

  public FWCalibrationFormComponent(String aFormId,
                               String aFieldId,
                               boolean aShowLabel,
                               Element aParameters,
                               FWObservable aObservable) {
    super(aFormId, aFieldId, aShowLabel, aParameters, aObservable);

    // The session attribute names a parameter of the observable that must hold an FWSimSession,
    // because the value is cast directly.
    String tSessionKey = aParameters.getAttributeValue("session");
    iSession = (FWSimSession)aObservable.getParameter(tSessionKey);
    iSourceVar = aParameters.getAttributeValue("source");

    // Registering the source key lets update rebuild the editor when a different variable is
    // chosen.
    iUsedParametersList.add(iSourceVar);

    createComponents(aObservable);

    setEnabled(isEnabled());
  }

  /**
   * The source parameter's string value is the name of the variable to edit. This method is called
   * from the constructor and again from update, so it first removes any previous panel.
   */
  private void createComponents(FWObservable aObservable) {
    // fetch selected variable
    iSimVar = iSession.getSolution().getVariable(
        aObservable.getStringParameterValue(iSourceVar)
        );
    iDataType = iSimVar.getDataType();
    String[] tOptions = iSimVar.getOptions();

    // Clearing the checkbox container keeps getValue and setValue from reading checkboxes of the
    // previous variable after a rebuild.
    if (iCalibrationdPanel != null) {
      remove(iCalibrationdPanel);

      iCheckboxContainer = null;
    }

    // generate appropriate UI component
    switch (iDataType) {
    case INT:
    case DOUBLE:
      createAndAddNumberComponent(iSimVar);
      break;
    default:
      // A variable without options gets the text area. Otherwise its default, or its current value
      // when there is no default, decides which checkbox starts selected; both are cast to String.
      if (tOptions == null || tOptions.length == 0) {
        createCharComponent(iSimVar);
        break;
      }

      String tDefaultValue = (String)iSimVar.getDefault();
      if (tDefaultValue == null) {
        tDefaultValue = (String)iSimVar.getValue();
      }

      // set checkboxes as default for selection
      initCheckboxContainer(iSimVar, tOptions, tDefaultValue);
      break;
    }
  }

  private void initCheckboxContainer(FWSimVariable<?> aSimVar, String[] aOptions,
      String aDefaultValue) {
    iCalibrationdPanel = new JPanel(new BorderLayout());
    add(iCalibrationdPanel, BorderLayout.CENTER);

    iCheckboxContainer = new JPanel();
    iCheckboxContainer.setLayout(new BoxLayout(iCheckboxContainer, BoxLayout.Y_AXIS));
    iCheckboxContainer.setBackground(UIManager.getColor("TextField.background"));

    // create scrollable container
    int tContainerMinHeight = this.updateCheckboxes(aSimVar, aOptions, aDefaultValue);
    FWScrollPane tScrollPane = new FWScrollPane(iCheckboxContainer);
    tContainerMinHeight += tScrollPane.getInsets().top + tScrollPane.getInsets().bottom;
    tScrollPane.setPreferredSize(new Dimension(PREFERRED_GROUP_WIDTH, Math
        .min(tContainerMinHeight, PREFERRED_GROUP_HEIGHT)));
    tScrollPane.setMinimumSize(new Dimension(MINIMUM_GROUP_WIDTH, Math.min(tContainerMinHeight,
        PREFERRED_GROUP_HEIGHT)));
    tScrollPane.setBorder(null);
    iCalibrationdPanel.add(tScrollPane, BorderLayout.CENTER);
  }

  /**
   * Adds one checkbox per option and returns the sum of their minimum heights. Only the option
   * equal to aDefault starts selected, so a null default selects none.
   */
  private int updateCheckboxes(FWSimVariable<?> aSimVar, String[] aOptions, String aDefault) {
    int tContainerMinHeight = 0;

    for (String tOption : aOptions) {
      FWCheckbox tCheckbox = new FWCheckbox(tOption);
      tCheckbox.setBackground(UIManager.getColor("text"));
      // The action command is the variable name, a dot and the option, e.g. "speed.low". setValue
      // and getSelectedValueList match on it, while getValue reports the checkbox text.
      tCheckbox.setActionCommand(aSimVar.getName() + "." + tOption);
      tCheckbox.addItemListener(this);

      tContainerMinHeight += tCheckbox.getMinimumSize().height;

      tCheckbox.addItemListener(this);

      tCheckbox.setEnabled(true);

      // set default selection
      if (tOption.equals(aDefault)) {
        tCheckbox.setSelected(true);
      }

      iCheckboxContainer.add(tCheckbox);
    }

    return tContainerMinHeight;
  }

  private void createCharComponent(FWSimVariable<?> aSimVar) {
    iCalibrationdPanel = new JPanel(new BorderLayout());
    add(iCalibrationdPanel, BorderLayout.CENTER);

    iTextArea = new FWTextArea(
        "Please enter a comma separated list of values \r\nto be used in the simulations here!",
        500,
        500,
        isRequired()
        );
    iTextArea.addFocusListener(new ClassFocusListener());
    iTextArea.setMinimumSize(new Dimension(80, 24));
    iTextArea.setEnabled(super.isEnabled());

    FWScrollPane tScrollPane = new FWScrollPane(iTextArea);
    // Height is fixed at 64 px, and the width follows this component's preferred width at the time
    // of creation.
    tScrollPane.setPreferredSize(new Dimension(this.getPreferredSize().width, 64));

    iCalibrationdPanel.add(tScrollPane, BorderLayout.CENTER);
  }

  /**
   * Lays out minimum, maximum and count fields in one GridBag row with equal weightx, so that they
   * share the width evenly.
   */
  private void createAndAddNumberComponent(FWSimVariable<?> aSimVar) {

    iCalibrationdPanel = new JPanel(new GridBagLayout());
    iCalibrationdPanel.setBackground(getBackground());
    add(iCalibrationdPanel, BorderLayout.CENTER);

    GridBagConstraints c = new GridBagConstraints();

    if (iDataType == DATA_TYPE.DOUBLE) {
      // Bounds are shown with iPrecision decimals in English locale, e.g. "%.2f" shows a minimum
      // of 0.5 as "0.50". The pattern accepts an optional sign and at most one decimal point.
      // A bound written without decimals ("30") is read as an Integer, so it is converted here.
      iMinField = new FWTextField(
          String.format(
              Locale.ENGLISH,
              new StringBuilder("%.")
              .append(iPrecision)
              .append("f")
              .toString(),
              aSimVar.getMin().doubleValue()
              ),
          5,
          20,
          isRequired(),
          "[-+]?[0-9]*\\.?[0-9]*"
          );
      iMinField.addFocusListener(new ClassFocusListener());
      iMinField.setEditable(true);

      iMaxField = new FWTextField(
          String.format(
              Locale.ENGLISH,
              new StringBuilder("%.")
              .append(iPrecision)
              .append("f")
              .toString(),
              aSimVar.getMax().doubleValue()
              ),
          5,
          20,
          isRequired(),
          "[-+]?[0-9]*\\.?[0-9]*"
          );
      iMaxField.addFocusListener(new ClassFocusListener());
      iMaxField.setEditable(true);
    }

    // INT bounds are shown through intValue, so a fractional bound is truncated: a minimum of 2.9
    // shows as "2". The pattern allows an optional sign and digits only.
    if (iDataType == DATA_TYPE.INT) {
      iMinField = new FWTextField(
          String.format(
              Locale.ENGLISH,
              "%d",
              aSimVar.getMin().intValue()
              ),
          5,
          20,
          isRequired(),
          "[-+]?[0-9]*"
          );
      iMinField.addFocusListener(new ClassFocusListener());
      iMinField.setEditable(true);

      iMaxField = new FWTextField(
          String.format(
              Locale.ENGLISH,
              "%d",
              aSimVar.getMax().intValue()
              ),
          5,
          20,
          isRequired(),
          "[-+]?[0-9]*"
          );
      iMaxField.addFocusListener(new ClassFocusListener());
      iMaxField.setEditable(true);
    }

    // The count starts at 5 and accepts digits only, with no sign.
    iCountField = new FWTextField(
        String.format(
            Locale.ENGLISH,
            "%d",
            5
            ),
        5,
        20,
        isRequired(),
        "[0-9]*"
        );
    iCountField.addFocusListener(new ClassFocusListener());
    iCountField.setEditable(true);

    // The constraints object is reused for all three fields; insets are set only after the minimum
    // field is added, so only maximum and count get the 15 px left gap.
    c.anchor = GridBagConstraints.PAGE_START;
    c.weightx = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    iCalibrationdPanel.add(iMinField, c);

    c.weightx = 1.0;
    c.insets = new Insets(0, 15, 0, 0);
    c.fill = GridBagConstraints.HORIZONTAL;
    iCalibrationdPanel.add(iMaxField, c);

    c.weightx = 1.0;
    c.insets = new Insets(0, 15, 0, 0);
    c.fill = GridBagConstraints.HORIZONTAL;
    iCalibrationdPanel.add(iCountField, c);
  }

  /**
   * Numeric types return the raw field texts as "min,max,count", e.g. "0.50,2.00,5". Option-based
   * types return the selected checkbox texts joined by commas in container order, or "" when none
   * is selected.
   */
  @Override
  public String getValue() {
    String tReturnValue = "";

    String tMultiselectSeperatorParam = ",";

    // numeric values
    if (iDataType == DATA_TYPE.INT || iDataType == DATA_TYPE.DOUBLE) {
      return new StringBuilder(iMinField.getText())
      .append(",")
      .append(iMaxField.getText())
      .append(",")
      .append(iCountField.getText())
      .toString();
    }
    else {
      // free text input without options
      if (iCheckboxContainer == null) {
        return iTextArea.getText();
      }
      if (iCheckboxContainer.getComponentCount() > 0) {
        for (int i = 0; i < iCheckboxContainer.getComponentCount(); i++) {
          FWCheckbox tCheckbox = (FWCheckbox)iCheckboxContainer.getComponent(i);
          if (tCheckbox.isSelected()) {
            // The separator goes only before the second and later selections, so no leading comma
            // appears.
            if (!StringHelper.isEmpty(tReturnValue)) {
              tReturnValue = new StringBuilder(tReturnValue)
              .append(tMultiselectSeperatorParam)
              .toString();
            }
            tReturnValue = new StringBuilder(tReturnValue)
            .append(tCheckbox.getText())
            .toString();
          }
        }

        return tReturnValue;
      }
    }

    return tReturnValue;
  }

  /**
   * Null is ignored. With checkboxes, each checkbox ends up selected exactly when its action
   * command is in the list. Numbers need at least three entries: extra entries are ignored, and
   * fewer are logged while the fields are left unchanged.
   */
  @Override
  public void setValue(Object aValue) {
    if (aValue == null) {
      return;
    }

    if (iDataType != DATA_TYPE.INT && iDataType != DATA_TYPE.DOUBLE) {
      if (iCheckboxContainer != null) {
        List<String> tSelectedOptions = StringHelper.parseSeparatedListString((String)aValue, ",");

        for (int i = 0; i < iCheckboxContainer.getComponentCount(); i++) {
          FWCheckbox tCheckbox = (FWCheckbox)iCheckboxContainer.getComponent(i);
          if (tSelectedOptions.contains(tCheckbox.getActionCommand())) {
            tCheckbox.setSelected(true);
          }
          else {
            tCheckbox.setSelected(false);
          }
        }

        return;
      }
      else {
        iTextArea.setText(aValue.toString());
      }
    }
    else {
      List<String> tNumbers = StringHelper.parseSeparatedListString((String)aValue, ",");

      if (tNumbers.size() < 3) {
        Logger.WARN(new StringBuilder("setValue called in ")
            .append(getFieldID())
            .append(" with value ")
            .append(aValue)
            .append(" expected Min,Max,Count")
            .toString(),
            this
            );
        return;
      }

      iMinField.setText(tNumbers.get(0));
      iMaxField.setText(tNumbers.get(1));
      iCountField.setText(tNumbers.get(2));
    }
  }

  /**
   * Returns action commands, not texts. This needs the checkbox editor, because iCheckboxContainer
   * is null for the number and text editors.
   */
  public List<Object> getSelectedValueList() {
    List<Object> tReturn = new ArrayList<Object>();

    for (int i = 0; i < iCheckboxContainer.getComponentCount(); i++) {
      FWCheckbox tCheckbox = (FWCheckbox)iCheckboxContainer.getComponent(i);
      if (tCheckbox.isSelected()) {
        tReturn.add(tCheckbox.getActionCommand());
      }
    }

    return tReturn;
  }

  @Override
  public void setEnabled(boolean aIsEnabled) {

  }

  /**
   * Logs at debug level and passes the change on to dependent components.
   */
  @Override
  public void stateChanged(ChangeEvent e) {
    if (Logger.isDEBUG()) {
      Logger.DEBUG(new StringBuilder("changing value to: ")
          .toString(),
          this
          );
    }

    this.notifyDependentComponents();
  }

  /**
   * The superclass handles the update first. A null key names no parameter and is ignored, while a
   * change to the source key rebuilds the editor for the newly named variable.
   */
  @Override
  public void update(FWObservable aObservable, Object aKeyOfParameterChanged) {
    super.update(aObservable, aKeyOfParameterChanged);

    if (aKeyOfParameterChanged == null) {
      return;
    }

    if (iUsedParametersList.contains(aKeyOfParameterChanged)) {
      // update all components
      this.createComponents(aObservable);

      // Repaint and revalidate make Swing lay out the replaced panel.
      repaint();
      revalidate();
    }

  }

  @Override
  public void processFormFiller() {

  }

  @Override
  protected Rectangle getValueCell(int aType) {
    // Type 0 yields a PdfPCell, and any other value yields a Cell; both show the getValue string.
    return (aType == 0) ? new PdfPCell(new Phrase(getValue())) : new Cell(getValue());
  }

  /**
   * Runs on focus loss. The numeric branch runs only when all three fields are non-empty. The
   * count goes through Integer.parseInt, so "007" is written back as "7", and an unparsable count
   * throws out of the focus listener. Dependent components are notified in every case, even when
   * nothing was written.
   */
  private void updateValue() {
    if ((iDataType == DATA_TYPE.DOUBLE || iDataType == DATA_TYPE.INT)
        && !StringHelper.isEmpty(iMinField.getText())
        && !StringHelper.isEmpty(iMaxField.getText())
        && !StringHelper.isEmpty(iCountField.getText())
        ) {
      String tMinText = iMinField.getText();
      String tMaxText = iMaxField.getText();
      int tCountIntValue = Integer.parseInt(iCountField.getText());

      setValue(new StringBuilder(tMinText)
      .append(",")
      .append(tMaxText)
      .append(",")
      .append(tCountIntValue)
      .toString()
      );
    }
    else if (iDataType == DATA_TYPE.CHAR || iDataType == DATA_TYPE.DATE) {
      // For CHAR and DATE the text area content is written back through setValue.
      setValue(iTextArea.getText());
    }

    notifyDependentComponents();
  }

  /**
   * One instance is attached to each text field; only focusLost does anything.
   */
  private class ClassFocusListener implements FocusListener {
    @Override
    public void focusLost(FocusEvent event) {
      updateValue();
    }

    @Override
    public void focusGained(FocusEvent aE) {

    }
  }

  /**
   * Keeps at least one option selected. For example, with only "low" checked, unchecking it leaves
   * zero selections, so "low" is checked again; that re-check fires another item event.
   */
  @Override
  public void itemStateChanged(ItemEvent e) {

    // if no option is selected do not allow deselection
    if (e.getItem() instanceof FWCheckbox) {
      if (!((FWCheckbox)e.getItem()).isSelected()) {
        int tNumberOfSelections = 0;
        for (int ic = 0; ic < iCheckboxContainer.getComponentCount(); ic++) {
          FWCheckbox tCheckbox = (FWCheckbox)iCheckboxContainer.getComponent(ic);
          if (tCheckbox.isSelected()) {
            tNumberOfSelections++;
          }
        }

        if (tNumberOfSelections == 0) {
          ((FWCheckbox)e.getItem()).setSelected(true);
        }
      }
    }

    this.notifyDependentComponents();
  }

}

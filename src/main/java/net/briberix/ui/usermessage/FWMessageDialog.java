/*
 * Builds modal Swing message, question, input, chooser and form dialogs, plus a modeless log
 * viewer, all opened through static methods that pick a JDialog or JFrame parent, or a temporary
 * JFrame, and construct the dialog. Each constructor hands off to one of three builders,
 * initInputPane, initFormPane or init. A builder lays out the message panel, the input widgets and
 * the buttons, then calls setVisible(true), which blocks because the dialog is modal. A button
 * press reaches actionPerformed, which records the button index in iClickedButtonIndex and
 * disposes the dialog; the static method then reads that field or the input widgets and maps them
 * to its return value. An optional background thread (run) closes the dialog once a waiting time
 * has passed.
 */
package net.briberix.ui.usermessage;

import de.schmitzm.swing.FileExtensionFilter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.briberix.core.FWApplication;
import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.ComponentHelper;
import net.briberix.core.service.FilePathHelper;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.util.FWFormPanel;
import net.briberix.pipe.util.components.FWBoxPanel;
import net.briberix.pipe.util.components.FWButton;
import net.briberix.pipe.util.components.FWScrollPane;
import net.briberix.pipe.util.components.FWTextField;
import net.briberix.pipe.util.exceptions.RequiredFieldEmptyException;
import net.briberix.ui.FWKeyStrokeAction;
import net.briberix.ui.ImageProvider;

import org.jdom2.Element;

 /**
  * Serves as the ActionListener for its own buttons and as the Runnable for the autodispose
  * thread. All dialog state lives in instance fields, which the static callers read back after the
  * modal dialog has closed.
  */
 public final class FWMessageDialog
   extends JDialog
   implements ActionListener, Runnable
 {
   private static final long serialVersionUID = -6319769600087705986L;
   /**
    * The icons are fetched once, when the class loads. showOptionPaneDialog picks among them by
    * type code, and init compares the icon it receives with INFO_ICON by reference.
    */
   public static final Icon INFO_ICON = ImageProvider.getInstance().getImage("main.info");
   public static final Icon QUESTION_ICON = ImageProvider.getInstance().getImage("main.question");
   public static final Icon CONFIRM_ICON = ImageProvider.getInstance().getImage("main.confirm");
   public static final Icon WARNING_ICON = ImageProvider.getInstance().getImage("main.warning");
   public static final Icon EXCEPTION_ICON = ImageProvider.getInstance().getImage("main.error");
   public static final Icon PROGRESS_ICON = ImageProvider.getInstance().getImage("main.progress");
   /**
    * These titles are resolved through getLocaleValue when the class is first loaded. If no main
    * frame exists at that moment, they keep the raw keys, such as "QuestionTitle", for the rest of
    * the run.
    */
   public static final String QUESTION_TITLE = getLocaleValue("QuestionTitle");
   public static final String WARNING_TITLE = getLocaleValue("WarningTitle");
   public static final String PROGRESS_TITLE = getLocaleValue("ProgressTitle");
   /**
    * Passed as the waiting time wherever no auto closing is wanted; the builders and run only act
    * on values above zero.
    */
   public static final int AUTODISPOSE_INFINITE_WAITING_TIME = -1;
   /**
    * Returned by showQuestionDialog, showOptionDialog and showWarningQuestion, mapped from button
    * indexes 0, 1 and 2; those methods return -1 when the window is closed.
    */
   public static final int QUESTION_YES = 3;
   public static final int QUESTION_NO = 5;
   public static final int QUESTION_CANCEL = 7;
   /**
    * Returned by showConfirmDialog for its OK button (index 0) and its Cancel button (index 1).
    */
   public static final int CONFIRM_OK = 11;
   public static final int CONFIRM_CANCEL = 13;
   /**
    * showOptionDialog compares its message type only with QUESTION_MESSAGE, so INFO_MESSAGE is
    * handled like any other type that is not a question.
    */
   public static final int QUESTION_MESSAGE = 14;
   public static final int INFO_MESSAGE = 15;
   /**
    * Returned by showEmailExceptionDialog when its first button is pressed.
    */
   public static final int SEND_EMAIL = 16;
   /**
    * The file chooser option travels inside the Open button's action command, for example
    * "OpenJFileChooser_102", and actionPerformed parses it back out.
    */
   public static final int FILE_CHOOSER_MULTISELECT = 100;
   public static final int FILE_CHOOSER_SELECT = 101;
   public static final int FILE_CHOOSER_DIR = 102;
   public static final int FILE_CHOOSER_EXISTING = 103;
   private JCheckBox iShowNeverAgainCheckBox;
   /**
    * Set by init. The Details button prints this throwable's stack trace, so init only creates
    * that button when the throwable is non-null.
    */
   private Throwable iThrowable;
   /**
    * Starts empty. init gives it a zero preferred size, and the Details button toggles a stack
    * trace view into and out of it.
    */
   private final JPanel iDetailsPanel = new JPanel(new BorderLayout());
   /**
    * Each caption is used as the button text, as the action command and as the source of the
    * mnemonic. actionPerformed finds the pressed button by comparing the command with these
    * captions, ignoring case.
    */
   private String[] iButtonCaptions;
   /**
    * Initial value of the input field or combo. For file choosers, a string value also sets the
    * chooser's start directory and its file filter.
    */
   private Object iDefaultValue;
   private JButton[] iButtons;
   /**
    * Stays -1 unless a caption button is pressed, so closing the window or auto closing leaves -1
    * for the caller.
    */
   private int iClickedButtonIndex = -1;
   /**
    * Interpreted by run: values from 1 to 999 count as seconds and larger values as milliseconds.
    * Zero or a negative value disables auto closing.
    */
   private int iAutodisposeWaitingTime;
   /**
    * Holds a JPasswordField or an FWTextField, depending on the builder branch. It stays null when
    * a combo is used instead, which is why the readers check the combo first.
    */
   private JTextField iInputField;
   /**
    * Set only by initFormPane; showFormDialog validates and reads the form result through it.
    */
   private FWFormPanel iFormPanel;
   /**
    * Used by the chooser dialog, by the multi-select file chooser and as the left combo of the
    * double chooser. iSecondSelectionCombo exists only when a second collection is given.
    */
   private JComboBox iFirstSelectionCombo;
   private JComboBox iSecondSelectionCombo;

   /**
    * Input and chooser dialogs are modal and never auto close, so -1 is passed as the waiting
    * time. Because the dialog is modal, construction returns only after the dialog has been
    * closed.
    */
   private FWMessageDialog(JDialog aParent, String inTitle, Icon inIcon, String inMessage, Collection<Object> inValueCollection, Collection<Object> inSecondValueCollection, Object inValue, boolean inPasswordField, Integer inFileChooserOption, boolean inShowCancelButton)
   {
     super(aParent, inTitle, true);
     initInputPane(inIcon, inMessage, inValueCollection, inSecondValueCollection, inValue, inPasswordField, inFileChooserOption, -1, inShowCancelButton);
   }

   private FWMessageDialog(JFrame aParent, String inTitle, Icon inIcon, String inMessage, Collection<Object> inFirstValueCollection, Collection<Object> inSecondValueCollection, Object inValue, boolean inPasswordField, Integer inFileChooserOption, boolean inShowCancelButton) {
     super(aParent, inTitle, true);
     initInputPane(inIcon, inMessage, inFirstValueCollection, inSecondValueCollection, inValue, inPasswordField, inFileChooserOption, -1, inShowCancelButton);
   }

   /**
    * Builds a modal form dialog with no auto closing; this variant and the JDialog variant differ
    * only in the parent type handed to JDialog.
    */
   private FWMessageDialog(JFrame aParent, String inTitle, Icon inIcon, String inMessage, Element inFormElement, FWObservable inObservable, boolean inShowCancelButton)
   {
     super(aParent, inTitle, true);
     initFormPane(inIcon, inMessage, inFormElement, inObservable, -1, inShowCancelButton);
   }

   private FWMessageDialog(JDialog aParent, String inTitle, Icon inIcon, String inMessage, Element inFormElement, FWObservable inObservable, boolean inShowCancelButton)
   {
     super(aParent, inTitle, true);
     initFormPane(inIcon, inMessage, inFormElement, inObservable, -1, inShowCancelButton);
   }

   /**
    * Builds a message dialog. This variant and its JFrame twin use the normal width; the
    * nine-argument variants let the caller ask for the small layout.
    */
   private FWMessageDialog(JDialog aParent, String inTitle, Icon inIcon, String inMessage, int inAutodisposeWaitingTime, String[] inButtonCaptions, int inDefaultButtonIndex, Throwable inThrowable)
   {
     super(aParent, inTitle, true);
     init(inIcon, inMessage, inButtonCaptions, inDefaultButtonIndex, inThrowable, inAutodisposeWaitingTime, false);
   }

   private FWMessageDialog(JDialog aParent, String inTitle, Icon inIcon, String inMessage, int inAutodisposeWaitingTime, String[] inButtonCaptions, int inDefaultButtonIndex, Throwable inThrowable, boolean inSmallSize)
   {
     super(aParent, inTitle, true);
     init(inIcon, inMessage, inButtonCaptions, inDefaultButtonIndex, inThrowable, inAutodisposeWaitingTime, inSmallSize);
   }

   private FWMessageDialog(JFrame aParent, String inTitle, Icon inIcon, String inMessage, int inAutodisposeWaitingTime, String[] inButtonCaptions, int inDefaultButtonIndex, Throwable inThrowable, boolean inSmallSize)
   {
     super(aParent, inTitle, true);
     init(inIcon, inMessage, inButtonCaptions, inDefaultButtonIndex, inThrowable, inAutodisposeWaitingTime, inSmallSize);
   }

   private FWMessageDialog(JFrame aParent, String inTitle, Icon inIcon, String inMessage, int inAutodisposeWaitingTime, String[] inButtonCaptions, int inDefaultButtonIndex, Throwable inThrowable)
   {
     super(aParent, inTitle, true);
     init(inIcon, inMessage, inButtonCaptions, inDefaultButtonIndex, inThrowable, inAutodisposeWaitingTime, false);
   }

   /**
    * Builds the input row in one of three shapes. With neither a collection nor a file option it
    * uses a plain text or password field. With a file option it uses a combo or text field plus an
    * Open button. Otherwise it uses a combo over the given collection. The widget shares one
    * horizontal row with the OK and Cancel buttons, and the method ends by showing the modal
    * dialog.
    */
   private void initInputPane(Icon inIcon, String inMessage, Collection<Object> inFirstValueCollection, Collection<Object> inSecondValueCollection, Object inValue, boolean inPasswordField, Integer inFileChooserOption, int inAutodisposeWaitingTime, boolean inShowCancelButton)
   {
     this.iAutodisposeWaitingTime = inAutodisposeWaitingTime;

     this.iDefaultValue = inValue;

     // Unlike init, this passes no width hint to the message panel.
     JPanel tMessagePanel = new FWMessagePanel(null, inMessage, inIcon, null, true);

     // Fixed OK/Cancel captions. Index 0 is OK, which is the value every input caller checks for.
     this.iButtonCaptions = new String[] { getLocaleValue("OKButton"), getLocaleValue("CancelButton") };

     JPanel tButtonPanel = new JPanel();
     // Axis 0 is BoxLayout.X_AXIS, so the input widget, the struts, the glue and the buttons line
     // up from left to right.
     tButtonPanel.setLayout(new BoxLayout(tButtonPanel, 0));

     tButtonPanel.setBorder(BorderFactory.createEmptyBorder(24, 12, 12, 12));

     // A plain text or password field is built only when neither a chooser collection nor a file
     // option is given.
     if ((inFirstValueCollection == null) && (inFileChooserOption == null)) {
       if (inPasswordField)
         this.iInputField = new JPasswordField();
       else {
         this.iInputField = new FWTextField(190, false);
       }
       this.iInputField.setColumns(30);
       // The public overloads pass "" when the caller gives no default, so the field then starts
       // blank.
       this.iInputField.setText(String.valueOf(this.iDefaultValue));
       tButtonPanel.add(this.iInputField);
       tButtonPanel.add(Box.createHorizontalStrut(6));
     } else {
       if (inFileChooserOption != null)
       {
         FWButton tButton;
         // FILE_CHOOSER_MULTISELECT uses a combo filled from the comma-separated
         // default value, so "a.csv,b.csv" gives two entries. Other options use a single text
         // field.
         if ((this.iDefaultValue != null) && (inFileChooserOption.intValue() == FILE_CHOOSER_MULTISELECT))
         {
           // For example, "a.csv,b.csv" becomes the list [a.csv, b.csv], which the combo shows as
           // two entries with the first one selected.
           List<String> tFileNameList = StringHelper.getListFromString((String)this.iDefaultValue, ",");

           this.iFirstSelectionCombo = new JComboBox(tFileNameList.toArray());
         }
         else if (inFileChooserOption.intValue() == FILE_CHOOSER_MULTISELECT) {
           List<String> tFileNameList = new ArrayList<String>();
           this.iFirstSelectionCombo = new JComboBox(tFileNameList.toArray());
         }
         else {
           this.iInputField = new FWTextField(256, false);
           if (this.iDefaultValue != null) {
             this.iInputField.setText(this.iDefaultValue.toString());
           }
         }
         // The command carries the option number, for example "OpenJFileChooser_101" for
         // FILE_CHOOSER_SELECT, so actionPerformed can choose the selection mode without storing
         // the option in a field.
         tButton = new FWButton(getLocaleValue("OpenButton"));
         tButton.addActionListener(this);
         tButton.setActionCommand("OpenJFileChooser_" + inFileChooserOption);
         tButtonPanel.add(tButton);
         tButtonPanel.add(Box.createHorizontalStrut(6));
       } else {
         // The default selects an item only when an entry equals it; otherwise the combo keeps its
         // first entry selected.
         this.iFirstSelectionCombo = new JComboBox(inFirstValueCollection.toArray());
         if (this.iDefaultValue != null) {
           this.iFirstSelectionCombo.setSelectedItem(this.iDefaultValue);
         }
       }
       if (this.iFirstSelectionCombo != null) {
         // The combo is fixed at 120 by 25 pixels, so the tooltip carries the full text of the
         // first entry; actionPerformed updates the tooltip after each file choice.
         this.iFirstSelectionCombo.setPreferredSize(new Dimension(120, 25));
         if (this.iFirstSelectionCombo.getItemCount() > 0) {
           this.iFirstSelectionCombo.setToolTipText(this.iFirstSelectionCombo.getItemAt(0).toString());
         }
       }

       // The combo, when one exists, takes the input slot; otherwise the text field built above
       // does.
       if (this.iFirstSelectionCombo != null)
         tButtonPanel.add(this.iFirstSelectionCombo);
       else {
         tButtonPanel.add(this.iInputField);
       }
       // The second combo is appended on the right only for the double chooser, the one caller
       // that passes a second collection.
       if (inSecondValueCollection != null) {
         this.iSecondSelectionCombo = new JComboBox(inSecondValueCollection.toArray());
         this.iSecondSelectionCombo.setPreferredSize(new Dimension(120, 25));
         tButtonPanel.add(Box.createHorizontalStrut(6));
         tButtonPanel.add(this.iSecondSelectionCombo);
       }
     }
     // The glue pushes the buttons that follow to the right end of the row.
     tButtonPanel.add(Box.createHorizontalGlue());

     // Passing index 0 makes OK the root pane's default button, so Enter presses it. No focus
     // request and no key strokes are set up here, which leaves the focus with the input widget.
     createButtons(tButtonPanel, inShowCancelButton, 0, false, false);

     // When the window opens, focus goes to the combo if one exists and otherwise to the text
     // field; every shape built above contains one of the two.
     addWindowListener(new WindowAdapter()
     {
       public void windowOpened(WindowEvent aWE)
       {
         if (FWMessageDialog.this.iFirstSelectionCombo != null)
           FWMessageDialog.this.iFirstSelectionCombo.requestFocus();
         else
           FWMessageDialog.this.iInputField.requestFocus();
       }
     });
     // The message sits in a scroll pane in the center, and the input row with its buttons sits in
     // the south.
     JPanel tMainPanel = new JPanel(new BorderLayout());

     FWScrollPane tScrollPane = new FWScrollPane(tMessagePanel);
     // 31 is ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, so a long message only scrolls
     // vertically.
     tScrollPane.setHorizontalScrollBarPolicy(31);
     tScrollPane.setBorder(null);
     tMainPanel.add(tScrollPane, "Center");

     JPanel tSouthPanel = new JPanel(new BorderLayout());
     tSouthPanel.add(tButtonPanel, "Center");
     tMainPanel.add(tSouthPanel, "South");

     getContentPane().add(tMainPanel);
     // The dialog gets a fixed size instead of pack, so the message area scrolls when the text is
     // long.
     setSize(640, 240);

     ComponentHelper.centerWindow(this);
     setResizable(false);

     setDefaultCloseOperation(DISPOSE_ON_CLOSE);
     // The timer thread has to start before setVisible, because setVisible(true) on this modal
     // dialog does not return until the dialog is closed. All callers of this builder pass -1, so
     // this branch does not start a thread for input dialogs.
     if (this.iAutodisposeWaitingTime > 0) {
       new Thread(this).start();
     }
     setVisible(true);
   }

   /**
    * Builds a form dialog with the message at the top, an FWFormPanel built from the XML element
    * and the observable in the middle, and OK/Cancel at the bottom. Unlike initInputPane, the
    * button row holds only the glue and the buttons.
    */
   private void initFormPane(Icon inIcon, String inMessage, Element inFormElement, FWObservable inObservable, int inAutodisposeWaitingTime, boolean inShowCancelButton)
   {
     this.iAutodisposeWaitingTime = inAutodisposeWaitingTime;

     JPanel tMessagePanel = new FWMessagePanel(null, inMessage, inIcon, null, true);

     this.iButtonCaptions = new String[] { getLocaleValue("OKButton"), getLocaleValue("CancelButton") };

     JPanel tButtonPanel = new JPanel();
     tButtonPanel.setLayout(new BoxLayout(tButtonPanel, 0));

     tButtonPanel.setBorder(BorderFactory.createEmptyBorder(24, 12, 12, 12));

     tButtonPanel.add(Box.createHorizontalGlue());
     // Index 0 makes OK the default button, so Enter presses it.
     createButtons(tButtonPanel, inShowCancelButton, 0, false, false);

     JPanel tMainPanel = new JPanel(new BorderLayout());

     FWScrollPane tMessageScrollPane = new FWScrollPane(tMessagePanel);
     tMessageScrollPane.setHorizontalScrollBarPolicy(31);
     tMessageScrollPane.setBorder(null);
     // North gives the message only its preferred height and leaves the rest of the space to the
     // form in the center.
     tMainPanel.add(tMessageScrollPane, "North");

     // The panel is kept in iFormPanel so that showFormDialog can call checkRequired and
     // getObservable after the modal dialog returns.
     this.iFormPanel = new FWFormPanel(inFormElement, inObservable);
     FWScrollPane tFormScrollPane = new FWScrollPane(this.iFormPanel);
     tFormScrollPane.setHorizontalScrollBarPolicy(31);
     tFormScrollPane.setBorder(BorderFactory.createEtchedBorder());
     tMainPanel.add(tFormScrollPane, "Center");

     JPanel tSouthPanel = new JPanel(new BorderLayout());
     tSouthPanel.add(tButtonPanel, "Center");
     tMainPanel.add(tSouthPanel, "South");

     getContentPane().add(tMainPanel);
     // This builder creates neither a combo nor an input field, so the focus ends up on the form
     // panel.
     addWindowListener(new WindowAdapter()
     {
       public void windowOpened(WindowEvent aWE)
       {
         if (FWMessageDialog.this.iFirstSelectionCombo != null)
           FWMessageDialog.this.iFirstSelectionCombo.requestFocus();
         else if (FWMessageDialog.this.iInputField != null)
           FWMessageDialog.this.iInputField.requestFocus();
         else if (FWMessageDialog.this.iFormPanel != null)
           FWMessageDialog.this.iFormPanel.requestFocus();
       }
     });
     // The dialog is taller than the input dialog to leave room for the form, which scrolls
     // vertically when it is larger.
     setSize(640, 640);

     ComponentHelper.centerWindow(this);
     setResizable(false);

     setDefaultCloseOperation(DISPOSE_ON_CLOSE);
     if (this.iAutodisposeWaitingTime > 0) {
       new Thread(this).start();
     }
     setVisible(true);
   }

   /**
    * Builds a message dialog with the caller's buttons and a hidden details area below them. A
    * non-null throwable also adds Details and problem report buttons. Unlike the other builders it
    * sizes itself through the overridden pack, so the window fits the message up to the height
    * cap.
    */
   private void init(Icon inIcon, String inMessage, String[] inButtonCaptions, int inDefaultButtonIndex, Throwable inThrowable, int inAutodisposeWaitingTime, boolean inSmallSize)
   {
     this.iAutodisposeWaitingTime = inAutodisposeWaitingTime;

     // The width hint is 210 for the small layout and 450 otherwise.
     final JPanel tInfoPanel = new FWMessagePanel(null, inMessage, inIcon, new Integer(inSmallSize ? 210 : 450), true);

     this.iThrowable = inThrowable;

     this.iButtonCaptions = inButtonCaptions;

     FWBoxPanel tButtonPanel = new FWBoxPanel(0);
     if (this.iShowNeverAgainCheckBox != null) {
       tButtonPanel.add(this.iShowNeverAgainCheckBox);
     }
     tButtonPanel.addGlue();

     // A default index of -1 falls back to 0. The chosen button becomes the default and gets the
     // focus when the window opens, and every button gets a key stroke for its first letter.
     createButtons(tButtonPanel, inDefaultButtonIndex == -1 ? 0 : inDefaultButtonIndex);

     // Details toggles the stack trace view. The problem report button reaches
     // FWFrameworkHelper.saveProblemReport through actionPerformed.
     if (inThrowable != null) {
       tButtonPanel.add(Box.createHorizontalStrut(6));
       FWButton tButton = new FWButton(getLocaleValue("DetailButton"));
       tButton.addActionListener(this);
       tButton.setActionCommand("showDetails");
       tButtonPanel.add(tButton);

       tButtonPanel.add(Box.createHorizontalStrut(6));
       FWButton tButton2 = new FWButton(getLocaleValue("ProblemReportButton"));
       tButton2.addActionListener(this);
       tButton2.setActionCommand("generateProblemReport");
       tButtonPanel.add(tButton2);
     }

     // The zero preferred size keeps the details area from taking any space until the stack trace
     // is shown.
     this.iDetailsPanel.setPreferredSize(new Dimension());
     this.iDetailsPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));

     JPanel tMainPanel = new JPanel(new BorderLayout());

     final FWScrollPane tScrollPane = new FWScrollPane(tInfoPanel);
     // Only icons other than the info icon turn off the horizontal scroll bar (31 is
     // HORIZONTAL_SCROLLBAR_NEVER); info messages keep the pane's own policy.
     if (inIcon != INFO_ICON)
       tScrollPane.setHorizontalScrollBarPolicy(31);
     tScrollPane.setBorder(null);
     tMainPanel.add(tScrollPane, "Center");

     // The south panel stacks the button row above the details area, so showing the stack trace
     // extends the dialog downwards.
     JPanel tSouthPanel = new JPanel(new BorderLayout());
     tSouthPanel.setBorder(BorderFactory.createEmptyBorder(12, 6, 6, 6));
     tMainPanel.add(tSouthPanel, "South");
     tSouthPanel.add(tButtonPanel, "Center");

     tSouthPanel.add(this.iDetailsPanel, "South");

     // Deferred to the event queue so that it runs after layout and the pane starts at the top of
     // a long message.
     SwingUtilities.invokeLater(new Runnable()
     {
       public void run()
       {
         tScrollPane.getVerticalScrollBar().setValue(0);
       }

     });
     getContentPane().add(tMainPanel);

     // A minimum height of 100 pixels (small layout) or 140 pixels feeds into the dialog's minimum
     // size, which pack uses as the lower bound for the height.
     tScrollPane.setMinimumSize(new Dimension(0, inSmallSize ? 100 : 140));
     pack();

     ComponentHelper.centerWindow(this);
     setResizable(false);

     setDefaultCloseOperation(DISPOSE_ON_CLOSE);
     if (this.iAutodisposeWaitingTime > 0) {
       new Thread(this).start();
     }
     setVisible(true);
   }

   /**
    * Replaces JDialog.pack. It makes the parent and then this dialog displayable so their sizes
    * can be computed, takes the larger of the minimum and preferred size in each direction, and
    * caps the height. Example: a minimum of 300x140 and a preferred size of 520x760 give 520x500,
    * while a preferred size of 520x200 gives 520x200.
    */
   public void pack()
   {
     Container tContainer = getParent();

     if ((tContainer != null) && (!tContainer.isDisplayable())) {
       tContainer.addNotify();

     }

     // addNotify connects the dialog to a native window, which is needed before getMinimumSize and
     // getPreferredSize reflect the real layout.
     if (!isDisplayable())
     {
       addNotify();
     }

     // height is capped at 500 pixels
     Dimension tMinSize = getMinimumSize();
     Dimension tPrefSize = getPreferredSize();
     setSize(new Dimension(Math.max(tMinSize.width, tPrefSize.width), Math.min(Math.max(tMinSize.height, tPrefSize.height), 500)));

     validate();
   }

   /**
    * Message dialogs use the full button set: the Cancel button shown, the focus placed on the
    * default button, and key strokes created.
    */
   private void createButtons(JPanel inButtonPanel, int inDefaultButtonIndex)
   {
     createButtons(inButtonPanel, true, inDefaultButtonIndex, true, true);
   }

   /**
    * Creates one FWButton for each caption and skips a caption equal to the localized
    * "CancelButton" text when inShowCancelButton is false. Each button is stored in iButtons under
    * the index of its caption.
    */
   private void createButtons(JPanel aButtonPanel, boolean inShowCancelButton, int inDefaultButtonIndex, boolean inSetFocusOnDefaultButton, boolean inCreateKeyStrokes)
   {
     this.iButtons = new JButton[this.iButtonCaptions.length];
     for (int tButtonIndex = 0; tButtonIndex < this.iButtonCaptions.length; tButtonIndex++)
       if ((inShowCancelButton) || (!this.iButtonCaptions[tButtonIndex].equals(getLocaleValue("CancelButton")))) {
         if (tButtonIndex != 0) aButtonPanel.add(Box.createHorizontalStrut(6));
         FWButton tButton = new FWButton(this.iButtonCaptions[tButtonIndex]);
         this.iButtons[tButtonIndex] = tButton;
         tButton.addActionListener(this);
         tButton.setActionCommand(this.iButtonCaptions[tButtonIndex]);
         // The first character becomes the mnemonic, so "Yes" gives Alt+Y; each caption must be
         // non-empty, or charAt throws.
         char tMnemonic = this.iButtonCaptions[tButtonIndex].charAt(0);
         tButton.setMnemonic(tMnemonic);
         if (inCreateKeyStrokes) {
           // FWKeyStrokeAction receives the dialog, the upper-cased first letter and the caption,
           // which is passed along as the command.
           new FWKeyStrokeAction(this, Character.toUpperCase(tMnemonic), 0, this, this.iButtonCaptions[tButtonIndex]);
         }

         aButtonPanel.add(tButton);
         // A negative index makes no button the default.
         if ((inDefaultButtonIndex >= 0) && (tButtonIndex == inDefaultButtonIndex)) {
           getRootPane().setDefaultButton(tButton);
           if (inSetFocusOnDefaultButton) {
             final FWButton tDefaultButton = tButton;
             // The focus request waits for windowOpened, because a component can only take focus
             // once its window is showing.
             addWindowListener(new WindowAdapter()
             {
               public void windowOpened(WindowEvent aWE)
               {
                 tDefaultButton.requestFocus();
               }
             });
           }
         }
       }
   }

   /**
    * Handles four kinds of command: the details toggle, the problem report, the commands starting
    * with "OpenJFileChooser", and any other command, which is matched against the captions. A
    * caption match records the index and closes the dialog; a command that matches no caption
    * leaves the dialog open.
    */
   public void actionPerformed(ActionEvent aActionEvent)
   {
     String tCommand = aActionEvent.getActionCommand();
     if (tCommand.equalsIgnoreCase("showDetails")) {
       // A second press hides the stack trace and returns the dialog to the fixed size of 640x240.
       if (this.iDetailsPanel.getComponentCount() > 0) {
         this.iDetailsPanel.removeAll();
         this.iDetailsPanel.setPreferredSize(new Dimension(10, 0));
         setSize(640, 240);
       }
       else {
         // The stack trace is printed into a StringWriter to get it as text. Showing it grows the
         // dialog by 150 pixels, for example from 640x300 to 640x450.
         StringWriter tStringWriter = new StringWriter();
         PrintWriter tPrintWriter = new PrintWriter(tStringWriter);
         this.iThrowable.printStackTrace(tPrintWriter);
         JTextArea tThrowableStackTrace = new JTextArea(tStringWriter.toString());
         tThrowableStackTrace.setEditable(false);
         JScrollPane tThrowableScrollPane = new FWScrollPane(tThrowableStackTrace);
         // Keeps the view on the first line of the trace.
         tThrowableScrollPane.getViewport().setViewPosition(new Point(0, 0));
         this.iDetailsPanel.add(tThrowableScrollPane);
         this.iDetailsPanel.setPreferredSize(new Dimension(10, 150));

         Dimension tSize = getSize();
         setSize(tSize.width, tSize.height + 150);
         validate();
         this.iDetailsPanel.doLayout();
       }
     }
     else if (tCommand.equalsIgnoreCase("generateProblemReport")) {
       // Only writes the problem report; the dialog stays open.
       FWFrameworkHelper.saveProblemReport();
     } else {
       if (tCommand.toLowerCase().startsWith("openjfilechooser")) {
         JFileChooser tFileChooser = new JFileChooser();
         tFileChooser.setFileHidingEnabled(true);
         // Only a string default steers the chooser; it decides the start directory and the file
         // filter.
         if ((this.iDefaultValue != null) && ((this.iDefaultValue instanceof CharSequence))) {
           File tDefault = new File(this.iDefaultValue.toString());
           // getParentFile returns null for a bare name such as "a.csv". The resulting exception
           // is caught and ignored, and the chooser keeps its own start directory.
           try {
             if (tDefault.getParentFile().exists()) {
               tFileChooser.setCurrentDirectory(tDefault.getParentFile());
             }
           }
           catch (Exception ex)
           {
           }
           // The specific suffixes are checked before the generic "xml", because "x.sol.xml" also
           // ends with "xml". A default with any other ending gets no filter.
           if (this.iDefaultValue.toString().toLowerCase().endsWith(".sol.xml"))
             tFileChooser.setFileFilter(new FileExtensionFilter("Solution file", false, new String[] { "sol.xml", "SOL.XML" }));
           else if (this.iDefaultValue.toString().toLowerCase().endsWith(".proj.xml"))
             tFileChooser.setFileFilter(new FileExtensionFilter("Project file", false, new String[] { "proj.xml", "PROJ.XML" }));
           else if (this.iDefaultValue.toString().toLowerCase().endsWith("xml"))
             tFileChooser.setFileFilter(new FileExtensionFilter("XML-File", false, new String[] { "xml", "XML" }));
           else if (this.iDefaultValue.toString().toLowerCase().endsWith("csv")) {
             tFileChooser.setFileFilter(new FileExtensionFilter("CSV-File", false, new String[] { "csv", "CSV" }));
           }
         }
         // Example: "OpenJFileChooser_102".split("_")[1] is "102", the directory option.
         Integer tOption = new Integer(tCommand.split("_")[1]);
         // Only FILE_CHOOSER_DIR selects directories. Every other option, including
         // FILE_CHOOSER_MULTISELECT and FILE_CHOOSER_EXISTING, selects files only.
         if (tOption.intValue() == FILE_CHOOSER_DIR)
           tFileChooser.setFileSelectionMode(1);
         else if (tOption.intValue() == FILE_CHOOSER_EXISTING)
           tFileChooser.setFileSelectionMode(0);
         else {
           tFileChooser.setFileSelectionMode(0);
         }
         int returnVal = tFileChooser.showOpenDialog(this);
         // 0 is JFileChooser.APPROVE_OPTION; a cancelled chooser leaves the field or combo
         // unchanged.
         if (returnVal == 0) {
           if (this.iFirstSelectionCombo != null) {
             // The newest choice goes on top, and the list is kept to four entries. Example: [a,
             // b, c, d] plus e becomes [e, a, b, c, d], and removing index 4 leaves [e, a, b, c].
             this.iFirstSelectionCombo.insertItemAt(tFileChooser.getSelectedFile().getAbsolutePath(), 0);
             this.iFirstSelectionCombo.setSelectedIndex(0);
             this.iFirstSelectionCombo.setToolTipText(tFileChooser.getSelectedFile().getAbsolutePath());
             if (this.iFirstSelectionCombo.getItemCount() > 4) {
               this.iFirstSelectionCombo.removeItemAt(4);
             }
           } else {
             // For the other file options the chosen absolute path replaces the field text.
             this.iInputField.setText(tFileChooser.getSelectedFile().getAbsolutePath());
           }
         }
       }
       else
       {
         // Setting tCount to the length ends the loop after the first match, so duplicate captions
         // resolve to the lower index. dispose then lets the blocked setVisible call in the
         // builder return.
         for (int tCount = 0; tCount < this.iButtonCaptions.length; tCount++)
           if (tCommand.equalsIgnoreCase(this.iButtonCaptions[tCount])) {
             this.iClickedButtonIndex = tCount;
             tCount = this.iButtonCaptions.length;
             dispose();
           }
       }
     }
   }

   /**
    * Returns the closed dialog itself so that callers can read iClickedButtonIndex. A message of
    * the form "URL:http..." is first replaced by the text read from that URL.
    */
   private static FWMessageDialog showDialog(Window aParent, String inTitle, Icon inIcon, String inMessage, int inAutodisposeWaitingTime, String[] inButtonCaptions, int inDefaultButtonIndex, Throwable inThrowable)
   {
     String tMessage = inMessage;
     // On a malformed URL the text stays the raw "URL:..." string. On a read error it stays too,
     // and an exception dialog is shown first through this same method.
     if (tMessage.startsWith("URL:http")) {
       try {
         URL tUrl = new URL(StringHelper.getAfterDivider(inMessage, "URL:"));
         tMessage = IOHelper.stringFromInputStream(tUrl.openStream());
       }
       catch (MalformedURLException e) {
         Logger.ERROR("Wrong URL for reading the content: " + tMessage, e, aParent);
       }
       catch (IOException e) {
         Logger.ERROR("Problem reading from URL: " + tMessage, e, aParent);
         showExceptionDialog(aParent, "Could not read content from URL - maybe there is no internet connection!", e);
       }
     }

     if ((aParent instanceof JDialog)) {
       FWMessageDialog tPane = new FWMessageDialog((JDialog)aParent, inTitle, inIcon, tMessage, inAutodisposeWaitingTime, inButtonCaptions, inDefaultButtonIndex, inThrowable);

       return tPane;
     }if ((aParent instanceof JFrame)) {
       FWMessageDialog tPane = new FWMessageDialog((JFrame)aParent, inTitle, inIcon, tMessage, inAutodisposeWaitingTime, inButtonCaptions, inDefaultButtonIndex, inThrowable);

       return tPane;
     }

     // Without a window parent, a temporary JFrame owns the dialog; it is disposed only after the
     // modal dialog has returned.
     JFrame tTempParent = new JFrame();
     FWMessageDialog tPane = new FWMessageDialog(tTempParent, inTitle, inIcon, tMessage, inAutodisposeWaitingTime, inButtonCaptions, inDefaultButtonIndex, inThrowable);

     tTempParent.dispose();

     return tPane;
   }

   /**
    * Uses the same parent handling as the method above, but takes the small-layout flag, loads no
    * URL, and returns the pressed index directly (-1 when the window is closed).
    */
   private static int showDialog(Window aParent, String inTitle, Icon inIcon, String inMessage, int inAutodisposeWaitingTime, String[] inButtonCaptions, int inDefaultButtonIndex, Throwable inThrowable, boolean inSmallSize)
   {
     if ((aParent instanceof JDialog)) {
       FWMessageDialog tPane = new FWMessageDialog((JDialog)aParent, inTitle, inIcon, inMessage, inAutodisposeWaitingTime, inButtonCaptions, inDefaultButtonIndex, inThrowable, inSmallSize);

       return tPane.iClickedButtonIndex;
     }if ((aParent instanceof JFrame)) {
       FWMessageDialog tPane = new FWMessageDialog((JFrame)aParent, inTitle, inIcon, inMessage, inAutodisposeWaitingTime, inButtonCaptions, inDefaultButtonIndex, inThrowable, inSmallSize);

       return tPane.iClickedButtonIndex;
     }

     JFrame tTempParent = new JFrame();
     FWMessageDialog tPane = new FWMessageDialog(tTempParent, inTitle, inIcon, inMessage, inAutodisposeWaitingTime, inButtonCaptions, inDefaultButtonIndex, inThrowable, inSmallSize);

     // The new Throwable only carries the caller's stack into the debug log; nothing is thrown.
     Logger.DEBUG("MessagePaneParent is no dialog and no frame.", new Throwable(), tPane);

     tTempParent.dispose();

     return tPane.iClickedButtonIndex;
   }

   /**
    * Maps an icon type from 0 to 3 and a button type from -1 to 2 onto an icon and captions, shows
    * the dialog and translates the pressed index. Unknown codes are logged and fall back to the
    * info icon or a single OK button.
    */
   public static int showOptionPaneDialog(Window aParent, String inMessage, String inTitle, int inIconType, int inButtonType)
   {
     Icon tIcon;
     switch (inIconType) {
     case 0:
       tIcon = EXCEPTION_ICON;
       break;
     case 1:
       tIcon = INFO_ICON;
       break;
     case 2:
       tIcon = WARNING_ICON;
       break;
     case 3:
       tIcon = QUESTION_ICON;
       break;
     default:
       Logger.DEBUG("Unexpected icon-type: " + inIconType, aParent);
       tIcon = INFO_ICON;
     }

     String[] tButtonCaptions;
     switch (inButtonType) {
     case -1:
       tButtonCaptions = new String[] { getLocaleValue("OKButton") };
       break;
     case 0:
       tButtonCaptions = new String[] { getLocaleValue("YesButton"), getLocaleValue("NoButton") };
       break;
     case 1:
       tButtonCaptions = new String[] { getLocaleValue("YesButton"), getLocaleValue("NoButton"), getLocaleValue("CancelButton") };
       break;
     case 2:
       tButtonCaptions = new String[] { getLocaleValue("OKButton"), getLocaleValue("CancelButton") };
       break;
     default:
       Logger.DEBUG("Unexpected button-type: " + inButtonType, aParent);
       tButtonCaptions = new String[] { getLocaleValue("OKButton") };
     }

     // Passes -1 for the waiting time and for the default button, and uses the normal width; init
     // turns the default index -1 into 0.
     int tReturn = showDialog(aParent, inTitle, tIcon, inMessage, -1, tButtonCaptions, -1, null, false);

     // Yes/No and Yes/No/Cancel return the index unchanged. The other types map index 1 to 2, so
     // with OK/Cancel (type 2) pressing Cancel returns 2. Closing the window logs a warning and
     // returns -1.
     switch (inButtonType) {
     case 0:
     case 1:
       switch (tReturn) {
       case 0:
         return 0;
       case 1:
         return 1;
       case 2:
         return 2;
       default:
         Logger.WARN("Unexpected return-value!!! ButtonType: " + inButtonType + " - Return: " + tReturn, aParent);

         return -1;
       }
     default:
       switch (tReturn) {
       case 0:
         return 0;
       case 1:
         return 2;
       default:
         Logger.WARN("Unexpected return-value!!! ButtonType: " + inButtonType + " - Return: " + tReturn, aParent);

         break;
       }
     }return -1;
   }

   /**
    * Returns the index of the pressed caption, or -1 when the window is closed.
    */
   public static int showCustomDialog(Window aParent, String inTitle, Icon inIcon, String inMessage, String[] inButtonCaptions)
   {
     return showDialog(aParent, inTitle, inIcon, inMessage, -1, inButtonCaptions, -1, null).iClickedButtonIndex;
   }

   /**
    * Fixed Yes/No buttons; the caller's index picks the default button, with -1 meaning the first.
    */
   public static int showCustomDialog(Window aParent, String inTitle, Icon inIcon, String inMessage, int inDefaultButtonIndex)
   {
     String[] tButtonCaptions = { getLocaleValue("YesButton"), getLocaleValue("NoButton") };

     return showDialog(aParent, inTitle, inIcon, inMessage, -1, tButtonCaptions, inDefaultButtonIndex, null).iClickedButtonIndex;
   }

   public static void showInfoDialog(Window aParent, String inInfo)
   {
     showInfoDialog(aParent, inInfo, -1, null);
   }

   public static void showInfoDialog(Window aParent, String inInfo, String inMessageID)
   {
     showInfoDialog(aParent, inInfo, -1, inMessageID);
   }

   public static void showAutodisposeInfoDialog(Window aParent, String inInfo, int inAutodisposeWaitingTime)
   {
     showInfoDialog(aParent, inInfo, inAutodisposeWaitingTime, null);
   }

   /**
    * A waiting time above zero makes the dialog close itself after that time; which button was
    * pressed is not reported.
    */
   public static void showInfoDialog(Window aParent, String inInfo, int inAutodisposeWaitingTime, String inMessageID)
   {
     String tTitle = getLocaleValue("InfoTitle");
     String[] tButtonCaptions = { getLocaleValue("OKButton") };

     showDialog(aParent, tTitle, INFO_ICON, inInfo, inAutodisposeWaitingTime, tButtonCaptions, -1, null);
   }

   /**
    * Same as showInputDialog but without the Cancel button, so the user can only confirm or close
    * the window.
    */
   public static String showInputDialogWithoutCancelButton(Window aParent, String inTitle, String inInfo)
   {
     return showInputDialog(aParent, inTitle, inInfo, "", false, false);
   }

   public static String showInputDialog(Window aParent, String inTitle, String inInfo) {
     return showInputDialog(aParent, inTitle, inInfo, "", false);
   }

   public static String showInputDialog(Window aParent, String inTitle, String inInfo, Icon inIcon) {
     return showInputDialog(aParent, inTitle, inInfo, "", false, false, inIcon);
   }

   public static String showInputDialog(Window aParent, String inTitle, String inInfo, boolean inPasswordField) {
     return showInputDialog(aParent, inTitle, inInfo, "", inPasswordField);
   }

   public static String showInputDialog(Window aParent, String inTitle, String inInfo, String inDefaultValue)
   {
     return showInputDialog(aParent, inTitle, inInfo, inDefaultValue, false);
   }

   public static String showInputDialog(Window aParent, String inTitle, String inInfo, String inDefaultValue, boolean inPasswordField) {
     return showInputDialog(aParent, inTitle, inInfo, inDefaultValue, inPasswordField, true);
   }

   /**
    * Returns the field text when OK (index 0) was pressed and null after Cancel or closing; the
    * text of a password field is read the same way, through getText.
    */
   public static String showInputDialog(Window aParent, String inTitle, String inInfo, String inDefaultValue, boolean inPasswordField, boolean inShowCancelButton)
   {
     FWMessageDialog tMessagePane;
     if ((aParent instanceof JDialog)) { tMessagePane = new FWMessageDialog((JDialog)aParent, inTitle, QUESTION_ICON, inInfo, null, null, inDefaultValue, inPasswordField, null, inShowCancelButton);
     } else if ((aParent instanceof JFrame)) { tMessagePane = new FWMessageDialog((JFrame)aParent, inTitle, QUESTION_ICON, inInfo, null, null, inDefaultValue, inPasswordField, null, inShowCancelButton);
     } else {
       JFrame tTempParent = new JFrame();
       tMessagePane = new FWMessageDialog(tTempParent, inTitle, QUESTION_ICON, inInfo, null, null, inDefaultValue, inPasswordField, null, inShowCancelButton);

       Logger.WARN("MessagePaneParent is no dialog and no frame.", tMessagePane);

       tTempParent.dispose();
     }

     // Only OK returns text. Cancel gives index 1 and closing gives -1, and both return null.
     if (tMessagePane.iClickedButtonIndex == 0) {
       return tMessagePane.iInputField.getText();
     }
     return null;
   }

   /**
    * Same as the previous overload, but with the caller's icon instead of QUESTION_ICON.
    */
   public static String showInputDialog(Window aParent, String inTitle, String inInfo, String inDefaultValue, boolean inPasswordField, boolean inShowCancelButton, Icon inIcon)
   {
     FWMessageDialog tMessagePane;
     if ((aParent instanceof JDialog)) { tMessagePane = new FWMessageDialog((JDialog)aParent, inTitle, inIcon, inInfo, null, null, inDefaultValue, inPasswordField, null, inShowCancelButton);
     } else if ((aParent instanceof JFrame)) { tMessagePane = new FWMessageDialog((JFrame)aParent, inTitle, inIcon, inInfo, null, null, inDefaultValue, inPasswordField, null, inShowCancelButton);
     } else {
       JFrame tTempParent = new JFrame();
       tMessagePane = new FWMessageDialog(tTempParent, inTitle, inIcon, inInfo, null, null, inDefaultValue, inPasswordField, null, inShowCancelButton);

       Logger.WARN("MessagePaneParent is no dialog and no frame.", tMessagePane);

       tTempParent.dispose();
     }

     if (tMessagePane.iClickedButtonIndex == 0) {
       return tMessagePane.iInputField.getText();
     }
     return null;
   }

   /**
    * With FILE_CHOOSER_MULTISELECT and OK, the result is every combo entry joined with commas, not
    * only the selected one; [e, a, b, c] gives "e,a,b,c". The other options return the text
    * field's content, and Cancel or closing returns null.
    */
   public static String showFileChooserDialog(Window aParent, String inTitle, String inInfo, String inDefaultValue, Integer inFileChooserOption)
   {
     FWMessageDialog tMessagePane;
     if ((aParent instanceof JDialog)) { tMessagePane = new FWMessageDialog((JDialog)aParent, inTitle, QUESTION_ICON, inInfo, null, null, inDefaultValue, false, inFileChooserOption, true);
     } else if ((aParent instanceof JFrame)) { tMessagePane = new FWMessageDialog((JFrame)aParent, inTitle, QUESTION_ICON, inInfo, null, null, inDefaultValue, false, inFileChooserOption, true);
     } else {
       JFrame tTempParent = new JFrame();
       tMessagePane = new FWMessageDialog(tTempParent, inTitle, QUESTION_ICON, inInfo, null, null, inDefaultValue, false, inFileChooserOption, true);

       Logger.WARN("MessagePaneParent is no dialog and no frame.", tMessagePane);
       tTempParent.dispose();
     }

     if ((tMessagePane.iClickedButtonIndex == 0) && (tMessagePane.iFirstSelectionCombo != null)) {
       StringBuffer tBuffer = new StringBuffer();
       for (int tI = 0; tI < tMessagePane.iFirstSelectionCombo.getItemCount(); tI++) {
         tBuffer.append(tMessagePane.iFirstSelectionCombo.getItemAt(tI));
         if (tI < tMessagePane.iFirstSelectionCombo.getItemCount() - 1) tBuffer.append(",");
       }
       return tBuffer.toString();
     }if ((tMessagePane.iClickedButtonIndex == 0) && (tMessagePane.iFirstSelectionCombo == null))
     {
       return tMessagePane.iInputField.getText();
     }
     return null;
   }

   public static Object showChooserDialog(Window aParent, String inTitle, String inInfo, Collection<Object> inValueCollection)
   {
     return showChooserDialog(aParent, inTitle, inInfo, inValueCollection, null);
   }

   /**
    * Returns the selected item on OK and null after Cancel or closing. With a null collection the
    * dialog shows a text field instead, and its text is returned.
    */
   public static Object showChooserDialog(Window aParent, String inTitle, String inInfo, Collection<Object> aValueCollection, Object inDefaultValue)
   {
     FWMessageDialog tMessagePane;
     if ((aParent instanceof JDialog)) { tMessagePane = new FWMessageDialog((JDialog)aParent, inTitle, QUESTION_ICON, inInfo, aValueCollection, null, inDefaultValue, false, null, true);
     } else if ((aParent instanceof JFrame)) { tMessagePane = new FWMessageDialog((JFrame)aParent, inTitle, QUESTION_ICON, inInfo, aValueCollection, null, inDefaultValue, false, null, true);
     } else {
       JFrame tTempParent = new JFrame();
       tMessagePane = new FWMessageDialog(tTempParent, inTitle, QUESTION_ICON, inInfo, aValueCollection, null, inDefaultValue, false, null, true);

       Logger.WARN("MessagePaneParent is no dialog and no frame.", tMessagePane);
       tTempParent.dispose();
     }

     if (tMessagePane.iClickedButtonIndex == 0) {
       if (tMessagePane.iFirstSelectionCombo != null)
         return tMessagePane.iFirstSelectionCombo.getSelectedItem();
       return tMessagePane.iInputField.getText();
     }

     return null;
   }

   /**
    * Returns the two selections as {first, second} on OK, and null otherwise; both collections
    * have to be given so that both combos exist.
    */
   public static Object[] showDoubleChooserDialog(Window aParent, String inTitle, String inInfo, Collection aSourceValueCollection, Collection aTargetValueCollection)
   {
     Object[] tReturnArray = null;
     FWMessageDialog tMessagePane;
     if ((aParent instanceof JDialog)) { tMessagePane = new FWMessageDialog((JDialog)aParent, inTitle, QUESTION_ICON, inInfo, aSourceValueCollection, aTargetValueCollection, null, false, null, true);
     } else if ((aParent instanceof JFrame)) { tMessagePane = new FWMessageDialog((JFrame)aParent, inTitle, QUESTION_ICON, inInfo, aSourceValueCollection, aTargetValueCollection, null, false, null, true);
     } else {
       JFrame tTempParent = new JFrame();
       tMessagePane = new FWMessageDialog(tTempParent, inTitle, QUESTION_ICON, inInfo, aSourceValueCollection, aTargetValueCollection, null, false, null, true);

       Logger.WARN("MessagePaneParent is no dialog and no frame.", tMessagePane);
       tTempParent.dispose();
     }

     if (tMessagePane.iClickedButtonIndex == 0) {
       tReturnArray = new Object[2];
       tReturnArray[0] = tMessagePane.iFirstSelectionCombo.getSelectedItem();
       tReturnArray[1] = tMessagePane.iSecondSelectionCombo.getSelectedItem();
     }
     return tReturnArray;
   }

   public static int showQuestionDialog(Window aParent, String inQuestion, boolean inShowCancel)
   {
     return showQuestionDialog(aParent, inQuestion, inShowCancel, -1);
   }

   /**
    * Maps index 0, 1 and 2 to QUESTION_YES (3), QUESTION_NO (5) and QUESTION_CANCEL (7); closing
    * the window gives -1.
    */
   public static int showQuestionDialog(Window aParent, String inQuestion, boolean inShowCancel, int inDefaultButtonIndex)
   {
     String[] tButtonCaptions;
     if (inShowCancel) tButtonCaptions = new String[] { getLocaleValue("YesButton"), getLocaleValue("NoButton"), getLocaleValue("CancelButton") };
     else {
       tButtonCaptions = new String[] { getLocaleValue("YesButton"), getLocaleValue("NoButton") };
     }
     FWMessageDialog tPane = showDialog(aParent, QUESTION_TITLE, QUESTION_ICON, inQuestion, -1, tButtonCaptions, inDefaultButtonIndex, null);

     switch (tPane.iClickedButtonIndex) {
     case 0:
       return QUESTION_YES;
     case 1:
       return QUESTION_NO;
     case 2:
       return QUESTION_CANCEL;
     }
     return -1;
   }

   /**
    * The options become the buttons, and only the first three map to the QUESTION constants. The
    * second option returns QUESTION_NO (5); any later option, or closing the window, returns -1.
    */
   public static int showOptionDialog(Window aParent, String inMessage, String[] inOptions, int inMessageType)
   {
     String tTitle;
     Icon tIcon;
     // Any type other than QUESTION_MESSAGE gets the info icon and title.
     if (inMessageType == QUESTION_MESSAGE) { tIcon = QUESTION_ICON;

       tTitle = QUESTION_TITLE; } else {
       tIcon = INFO_ICON;

       tTitle = getLocaleValue("InfoTitle");
     }String[] tButtonCaptions = inOptions;

     FWMessageDialog tPane = showDialog(aParent, tTitle, tIcon, inMessage, -1, tButtonCaptions, -1, null);

     switch (tPane.iClickedButtonIndex) {
     case 0:
       return QUESTION_YES;
     case 1:
       return QUESTION_NO;
     case 2:
       return QUESTION_CANCEL;
     }
     return -1;
   }

   /**
    * The observable is returned only after checkRequired passes. A missing field opens a new
    * dialog with the same arguments, so the method returns only once the required fields are
    * filled or the user cancels or closes.
    */
   public static FWObservable showFormDialog(Window aParent, String inTitle, String inInfo, Element inFormElement, FWObservable inObservable, boolean inShowCancelButton)
   {
     FWMessageDialog tMessagePane;
     if ((aParent instanceof JDialog)) { tMessagePane = new FWMessageDialog((JDialog)aParent, inTitle, QUESTION_ICON, inInfo, inFormElement, inObservable, inShowCancelButton);
     } else if ((aParent instanceof JFrame)) { tMessagePane = new FWMessageDialog((JFrame)aParent, inTitle, QUESTION_ICON, inInfo, inFormElement, inObservable, inShowCancelButton);
     } else {
       JFrame tTempParent = new JFrame();
       tMessagePane = new FWMessageDialog(tTempParent, inTitle, QUESTION_ICON, inInfo, inFormElement, inObservable, inShowCancelButton);

       Logger.WARN("MessagePaneParent is no dialog and no frame.", tMessagePane);
       tTempParent.dispose();
     }

     // OK leads to checkRequired before the observable is returned; Cancel or closing returns
     // null.
     if (tMessagePane.iClickedButtonIndex == 0) {
       try {
         tMessagePane.iFormPanel.checkRequired();
       } catch (RequiredFieldEmptyException tException) {
         if (Logger.isERROR()) {
           Logger.ERROR("Error in FWMessageDialog", tException, tMessagePane);
         }
         // show the form again until all required fields are filled
         return showFormDialog(aParent, inTitle, inInfo, inFormElement, inObservable, inShowCancelButton);
       }
       return tMessagePane.iFormPanel.getObservable();
     }

     return null;
   }

   /**
    * Looks up the question text in the given bundle through LocaleProvider and shows no Cancel
    * button.
    */
   public static int showQuestionDialog(Window aParent, String inLocaleBundle, String inLocaleKey, boolean inShowCancel)
   {
     return showQuestionDialog(aParent, LocaleProvider.getInstance().getString(inLocaleBundle, inLocaleKey), inShowCancel);
   }

   public static int showQuestionDialog(Window aParent, String inMessage)
   {
     return showQuestionDialog(aParent, inMessage, false, -1);
   }

   public static int showQuestionDialog(Window aParent, String inLocaleBundle, String inLocaleKey)
   {
     return showQuestionDialog(aParent, LocaleProvider.getInstance().getString(inLocaleBundle, inLocaleKey), false);
   }

   public static int showConfirmDialog(Window aParent, String inMessage)
   {
     return showConfirmDialog(aParent, inMessage, null);
   }

   /**
    * OK/Cancel with the confirm icon; the switch below turns the indexes into CONFIRM_OK or
    * CONFIRM_CANCEL.
    */
   public static int showConfirmDialog(Window aParent, String inMessage, String inMessageID)
   {
     String tTitle = getLocaleValue("ConfirmTitle");
     String[] tButtonCaptions = { getLocaleValue("OKButton"), getLocaleValue("CancelButton") };
     FWMessageDialog tPane = showDialog(aParent, tTitle, CONFIRM_ICON, inMessage, -1, tButtonCaptions, -1, null);

     // Closing gives -1.
     switch (tPane.iClickedButtonIndex) {
     case 0:
       return CONFIRM_OK;
     case 1:
       return CONFIRM_CANCEL;
     }
     return -1;
   }

   public static int showWarningQuestion(Window aParent, String inQuestion)
   {
     return showWarningQuestion(aParent, inQuestion, -1);
   }

   /**
    * Yes/No with the warning icon and title. There is no Cancel button, so the result is
    * QUESTION_YES, QUESTION_NO or -1.
    */
   public static int showWarningQuestion(Window aParent, String inQuestion, int inDefaultButtonIndex)
   {
     String[] tButtonCaptions = { getLocaleValue("YesButton"), getLocaleValue("NoButton") };
     FWMessageDialog tPane = showDialog(aParent, WARNING_TITLE, WARNING_ICON, inQuestion, -1, tButtonCaptions, inDefaultButtonIndex, null);

     switch (tPane.iClickedButtonIndex) {
     case 0:
       return QUESTION_YES;
     case 1:
       return QUESTION_NO;
     }
     return -1;
   }

   public static void showWarningDialog(Window aParent, String inWarning, Throwable inThrowable)
   {
     showWarningDialog(aParent, inWarning, null, inThrowable);
   }

   /**
    * A non-null throwable adds the Details and problem report buttons through init.
    */
   public static void showWarningDialog(Window aParent, String inWarning, String inMessageID, Throwable inThrowable)
   {
     String[] tButtonCaptions = { getLocaleValue("OKButton") };
     showDialog(aParent, WARNING_TITLE, WARNING_ICON, inWarning, -1, tButtonCaptions, -1, inThrowable);
   }

   public static void showWarningDialog(Window aParent, String inWarning)
   {
     showWarningDialog(aParent, inWarning, (Throwable)null);
   }

   public static void showWarningDialog(Window aParent, String inLocaleBundle, String inLocaleKey)
   {
     showWarningDialog(aParent, LocaleProvider.getInstance().getString(inLocaleBundle, inLocaleKey), (Throwable)null);
   }

   /**
    * A single OK button with the error icon; the throwable enables Details and the problem report.
    */
   public static void showExceptionDialog(Window aParent, String inMessage, Throwable inThrowable)
   {
     String tTitle = getLocaleValue("ExceptionTitle");
     String[] tButtonCaptions = { getLocaleValue("OKButton") };
     showDialog(aParent, tTitle, EXCEPTION_ICON, inMessage, -1, tButtonCaptions, -1, inThrowable);
   }

   /**
    * The throwable adds the Details and problem report buttons after the Email and OK buttons.
    */
   public static int showEmailExceptionDialog(Window aParent, String inMessage, Throwable inThrowable)
   {
     String tTitle = getLocaleValue("ExceptionTitle");
     String[] tButtonCaptions = { getLocaleValue("EmailButton"), getLocaleValue("OKButton") };
     FWMessageDialog tPane = showDialog(aParent, tTitle, EXCEPTION_ICON, inMessage, -1, tButtonCaptions, -1, inThrowable);

     // The Email button comes first, so only it returns SEND_EMAIL. OK and closing give -1.
     switch (tPane.iClickedButtonIndex) {
     case 0:
       return SEND_EMAIL;
     }
     return -1;
   }

   public static void showExceptionDialog(Window aParent, String inLocaleBundle, String inLocaleKey, Throwable inThrowable)
   {
     showExceptionDialog(aParent, LocaleProvider.getInstance().getString(inLocaleBundle, inLocaleKey), inThrowable);
   }

   /**
    * Shows the text of a log file in a window that stays open beside the application; a refresh
    * button reads the file again. If the file does not exist, the log file of the running
    * application (FilePathHelper.getLogFile()) is shown.
    *
    * @param aParent parent window
    * @param inLogFile the log file
    * @param inAutodisposeWaitingTime not used, the window stays until it is closed
    * @param inMessageID id of the message, not used
    */
   public static void showConsoleDialog(Window aParent, File inLogFile, int inAutodisposeWaitingTime, String inMessageID)
   {
     final File tFile = inLogFile.exists() ? inLogFile : FilePathHelper.getLogFile();
     // JDialog(Window, String) creates a modeless dialog, so this method returns right after
     // setVisible while the window stays open.
     final JDialog tDialog = new JDialog(aParent, tFile.getAbsolutePath());
     final JTextArea tTextArea = new JTextArea();
     tTextArea.setEditable(false);
     tTextArea.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 12));
     // Reads the whole file as UTF-8 and moves the caret to the end so the newest lines are in
     // view. A read error replaces the text with the exception's description.
     final Runnable tReader = () -> {
       try
       {
         tTextArea.setText(new String(java.nio.file.Files.readAllBytes(tFile.toPath()), java.nio.charset.StandardCharsets.UTF_8));
         tTextArea.setCaretPosition(tTextArea.getDocument().getLength());
       }
       catch (IOException aException)
       {
         Logger.ERROR("Log file could not be read: " + tFile, aException, FWMessageDialog.class);
         tTextArea.setText(aException.toString());
       }
     };
     // The first read fills the area before the window is shown; each Refresh click runs the same
     // reader again.
     tReader.run();
     JPanel tButtonPanel = new JPanel();
     JButton tRefreshButton = new JButton("Refresh");
     tRefreshButton.addActionListener(aEvent -> tReader.run());
     JButton tCloseButton = new JButton(getLocaleValue("OKButton"));
     tCloseButton.addActionListener(aEvent -> tDialog.dispose());
     tButtonPanel.add(tRefreshButton);
     tButtonPanel.add(tCloseButton);
     tDialog.getContentPane().setLayout(new BorderLayout());
     tDialog.getContentPane().add(new JScrollPane(tTextArea), BorderLayout.CENTER);
     tDialog.getContentPane().add(tButtonPanel, BorderLayout.SOUTH);
     tDialog.setSize(800, 500);
     tDialog.setLocationRelativeTo(aParent);
     tDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
     tDialog.setVisible(true);
   }

   /**
    * Keys are looked up in "LocaleBundle" as the main frame's locale prefix, then ".MessagePane.",
    * then the key; a prefix "app" and the key "OKButton" give "app.MessagePane.OKButton". Without
    * a main frame the key itself, such as "OKButton", is used as the text.
    */
   private static String getLocaleValue(String inKey)
   {
     if (FWApplication.getMainFrame() == null) {
       return inKey;
     }
     return LocaleProvider.getInstance().getString("LocaleBundle", new StringBuilder().append(FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix()).append(".MessagePane.").append(inKey).toString());
   }

   /**
    * Runs on the thread the builders start. A waiting time of 5 becomes 5000 ms, while 1500 stays
    * 1500 ms. dispose is called only while the dialog is still visible, so a dialog already closed
    * by a button is left alone; after auto closing, iClickedButtonIndex remains -1.
    */
   public void run()
   {
     if (this.iAutodisposeWaitingTime > 0) {
       // values below 1000 are taken as seconds
       if (this.iAutodisposeWaitingTime < 1000) {
         this.iAutodisposeWaitingTime *= 1000;
       }
       try {
         Thread.sleep(this.iAutodisposeWaitingTime);
       } catch (Throwable aThrowable) {
         if (Logger.isDEBUG()) Logger.DEBUG("Can`t autdispose messagepane.", this);
       }
       if (isVisible()) dispose(); 
     }
   }

   /**
    * Error messages get the exception dialog, info messages the info dialog and warnings the
    * warning dialog; any other type shows nothing.
    */
   public static void showMessage(Window aWindow, FWMessage aMessage) {
     if (aMessage.getType() == FWMessage.Type.ERROR) {
       showExceptionDialog(aWindow, aMessage.getText(), aMessage.getThrowable());
     } else if (aMessage.getType() == FWMessage.Type.INFO) {
       showInfoDialog(aWindow, aMessage.getText());
     } else if (aMessage.getType() == FWMessage.Type.WARNING)
       showWarningDialog(aWindow, aMessage.getText(), null, aMessage.getThrowable());
   }
 }

package net.briberix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.briberix.core.FWApplication;
import net.briberix.pipe.util.FormTestSupport;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.junit.Test;

/**
 * The login window against the users of the test configuration (formtest.xml: demo/demo): a wrong
 * password shows the warning and keeps the window open, the right one closes it.
 */
public class FWLoginFrameTest
{
  @Test
  public void wrongPasswordWarnsAndKeepsTheWindowRightOneClosesIt() throws Exception
  {
    FormTestSupport.startClient();
    FWLoginFrame tFrame = new FWLoginFrame(FWApplication.getMainFrame().getLayoutProvider());
    SwingUtilities.invokeAndWait(() -> tFrame.setVisible(true));
    JTextField tUser = FormTestSupport.all(tFrame.getContentPane(), JTextField.class).stream()
        .filter(aField -> !(aField instanceof JPasswordField)).findFirst().get();
    JPasswordField tPassword = FormTestSupport.all(tFrame.getContentPane(), JPasswordField.class).get(0);
    AbstractButton tOk = FormTestSupport.all(tFrame.getContentPane(), AbstractButton.class).stream()
        .filter(aButton -> "ok".equals(aButton.getActionCommand())).findFirst().get();

    SwingUtilities.invokeAndWait(() -> { tUser.setText("demo"); tPassword.setText("wrong"); });
    // the warning is modal: press Ok later and close the warning from here
    SwingUtilities.invokeLater(tOk::doClick);
    FWMessageDialog tWarning = FormTestSupport.shownWindow(FWMessageDialog.class);
    assertNotNull("warning shown", tWarning);
    SwingUtilities.invokeAndWait(tWarning::dispose);
    SwingUtilities.invokeAndWait(() -> { });
    assertTrue(tFrame.isVisible());

    SwingUtilities.invokeAndWait(() -> { tPassword.setText("demo"); tOk.doClick(); });
    assertFalse(tFrame.isVisible());
    assertEquals("demo", tFrame.getUserObject().getUserKey());
  }
}

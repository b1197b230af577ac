package net.briberix.pipe.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import net.briberix.core.FWApplication;
import net.briberix.core.FWClientController;
import net.briberix.core.property.FWPropertyContainer;
import net.briberix.core.property.FWPropertyProvider;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.pipe.util.FormTestSupport;
import net.briberix.ui.splitpane.results.FWResultTreeNode;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Scenarios of the system alpha of the test configuration (formtest.xml): saved from the view of
 * alpha.results with the menu command system.savescenario, removed again; the scenario file in the
 * cache directory and the scenario tree follow.
 */
public class FWSystemModelTest
{
  @Rule
  public TemporaryFolder iFolder = new TemporaryFolder();

  /** the remove function of alpha: keeps the scenario it is told to remove */
  public static class RemoveFunctionality extends FWAbstractFunctionality
  {
    static Object cRemovedOID;

    @Override
    public void startFunctionality()
    {
      cRemovedOID = getObservable().getParameter("scenarioOID");
    }
  }

  /** @return the node of the system alpha in the scenario tree shown now */
  private static TreeNode alphaNode()
  {
    TreeNode tRoot = (TreeNode) FWApplication.getMainFrame().getScenarioTree().getTree().getModel().getRoot();
    assertEquals(1, tRoot.getChildCount()); // beta has no results function
    return tRoot.getChildAt(0);
  }

  @Test
  public void savedAndRemovedScenarioUpdatesFileAndTree() throws Exception
  {
    FormTestSupport.startClientWindow();
    FWPropertyContainer tSettings = FWPropertyProvider.getInstance().getSystemPropertyContainer();
    Object tCacheDir = tSettings.getParameter("SETTINGS.USER_CACHE");
    tSettings.setParameterValue("SETTINGS.USER_CACHE", iFolder.getRoot().getAbsolutePath());
    try
    {
      SwingUtilities.invokeAndWait(() -> FWClientController.getInstance().call(-1, "alpha.results"));
      assertEquals(0, alphaNode().getChildCount());

      // the command asks for the name in a modal dialog: type it there and press OK
      SwingUtilities.invokeLater(() -> FWClientController.getInstance().call(-1, "system.savescenario"));
      FWMessageDialog tDialog = FormTestSupport.shownWindow(FWMessageDialog.class);
      assertNotNull("name asked", tDialog);
      JTextField tName = FormTestSupport.all(tDialog.getContentPane(), JTextField.class).get(0);
      JButton tOk = FormTestSupport.all(tDialog.getContentPane(), JButton.class).stream()
          .filter(aButton -> "OK".equals(aButton.getText())).findFirst().get();
      SwingUtilities.invokeAndWait(() -> { tName.setText("wet"); tOk.doClick(); });
      SwingUtilities.invokeAndWait(() -> { });

      File tFile = new File(iFolder.getRoot(), "alpha/scenario_config.xml");
      String tContent = new String(Files.readAllBytes(tFile.toPath()), StandardCharsets.UTF_8);
      assertTrue(tContent, tContent.contains("scenarioname=\"wet\""));
      assertTrue(tContent, tContent.contains("<parameter key=\"url\">client/help.html</parameter>"));
      assertEquals(1, alphaNode().getChildCount());
      FWResultTreeNode tScenario = (FWResultTreeNode) alphaNode().getChildAt(0);
      assertEquals("wet", tScenario.toString());
      assertTrue(tScenario.isSceanarioNode());
      assertTrue(tScenario.isLeaf());

      // removing (the tree's popup calls this) runs alpha.remove and rebuilds the tree
      SwingUtilities.invokeAndWait(() -> tScenario.getSystemModel().removeScenario(tScenario.getID()));
      assertEquals(tScenario.getID(), RemoveFunctionality.cRemovedOID);
      assertEquals(0, alphaNode().getChildCount());
      tContent = new String(Files.readAllBytes(tFile.toPath()), StandardCharsets.UTF_8);
      assertFalse(tContent, tContent.contains("scenario "));
    }
    finally
    {
      SwingUtilities.invokeAndWait(() -> FWClientController.getInstance().closeFunction("alpha", true));
      tSettings.setParameterValue("SETTINGS.USER_CACHE", tCacheDir);
    }
  }
}

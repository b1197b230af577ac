package net.briberix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.pipe.util.FormTestSupport;
import net.briberix.ui.FWMainFrame;
import net.briberix.ui.tabview.FWTabView;

import org.junit.Before;
import org.junit.Test;

/**
 * The controller starts the functions of the test configuration (formtest.xml: test.page with
 * nextFunction test.next) as menus, tool bar, trees and links do, and runs its system commands.
 */
public class FWClientControllerTest
{
  private final FWClientController iController = FWClientController.getInstance();

  @Before
  public void startClient() throws Exception
  {
    FormTestSupport.startClientWindow();
  }

  /** Runs the command on the event thread, as a menu click does, and waits for the views it opens. */
  private static void onEDT(Runnable aCommand) throws Exception
  {
    SwingUtilities.invokeAndWait(aCommand);
    SwingUtilities.invokeAndWait(() -> { });
  }

  @Test
  public void commandStartsTheFunctionAndGoBackCancelFollowItsChain() throws Exception
  {
    onEDT(() -> iController.call(-1, "test.page"));
    FWAbstractFunctionality tPage = iController.getCurrentFunctionality("test.page");
    assertEquals("test.page", tPage.getID());
    assertNotNull(FWTabView.getInstance().getView("test.page"));

    onEDT(() -> iController.go(tPage));
    FWAbstractFunctionality tNext = iController.getCurrentFunctionality("test.next");
    assertEquals("test.next", tNext.getID());
    assertNotNull(FWTabView.getInstance().getView("test.next"));

    // back starts the previous function anew
    onEDT(() -> iController.back(tNext));
    assertNotSame(tPage, iController.getCurrentFunctionality("test.page"));

    onEDT(() -> iController.cancel(iController.getCurrentFunctionality("test.page")));
    onEDT(() -> iController.cancel(tNext));
    assertNull(iController.getCurrentFunctionality("test.page"));
    assertNull(FWTabView.getInstance().getView("test.page"));
    assertNull(FWTabView.getInstance().getView("test.next"));

    // a command that names no accessible function starts nothing
    onEDT(() -> iController.call(-1, "no.such.function"));
    assertNull(iController.getCurrentFunctionality("no.such.function"));
  }

  @Test
  public void autostartAndSystemCommands() throws Exception
  {
    // the autostart function runs once the event thread is free
    iController.autostartFunction("test.page");
    onEDT(() -> { });
    assertEquals("test.page", FWTabView.getInstance().getSelectedViewID());

    // system.closeview closes the selected view and ends its functionality
    onEDT(() -> iController.call(-1, "system.closeview"));
    assertNull(FWTabView.getInstance().getView("test.page"));
    assertNull(iController.getCurrentFunctionality("test.page"));

    // system.splitpane toggles the tree area (possible: the project and scenario trees exist)
    FWMainFrame tFrame = FWApplication.getMainFrame();
    boolean tVisible = tFrame.isSplitPaneVisible();
    onEDT(() -> iController.call(-1, "system.splitpane"));
    assertEquals(!tVisible, tFrame.isSplitPaneVisible());
    onEDT(() -> iController.call(-1, "system.splitpane"));
    assertEquals(tVisible, tFrame.isSplitPaneVisible());
    assertTrue(tFrame.getProjectTree() != null && tFrame.getScenarioTree() != null);

    // the memory monitor and the log console open as dialogs of the main window
    onEDT(() -> iController.call(-1, "system.memorymonitor"));
    onEDT(() -> iController.call(-1, "system.console"));
    List<String> tTitles = new ArrayList<String>();
    for (Window tWindow : tFrame.getOwnedWindows())
    {
      if (tWindow.isVisible() && tWindow instanceof Dialog)
        tTitles.add(((Dialog) tWindow).getTitle());
      tWindow.dispose();
    }
    assertTrue(tTitles.toString(), tTitles.contains("MemoryMonitor"));
    assertTrue(tTitles.toString(), tTitles.stream().anyMatch(aTitle -> aTitle.endsWith("BRIBERIX.log")));
  }
}

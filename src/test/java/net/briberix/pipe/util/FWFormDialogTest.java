/*
 * Exercises FWFormDialog and the detaching of a form group on a started client. The first test
 * builds the dialog from the layout provider's problem-report form, shows it, and presses OK
 * before and after filling the required summary through the dialog's observable. The second puts a
 * form with a detachable group into a JFrame and opens the group's context menu with a synthetic
 * right-button press. It chooses Detach, checks the FWDetachFrame holding the content, then
 * disposes that frame and waits for the content to return. Swing steps go through invokeAndWait so
 * each assertion sees their effects.
 */
package net.briberix.pipe.util;

import static net.briberix.pipe.util.FormTestSupport.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.briberix.core.FWApplication;
import net.briberix.core.customize.FWCustomizableLayoutProvider;
import net.briberix.pipe.formcomponents.FWAbstractFormComponent;
import net.briberix.pipe.util.components.FWButton;
import net.briberix.pipe.util.components.detach.FWDetachFrame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The form dialog of the problem report and the settings form of the layout configuration, and
 * a component detached into its own window and attached again.
 */
public class FWFormDialogTest
{
    /**
     * The tests use FWApplication.getMainFrame(), so the client is started once before all of
     * them.
     */
    @BeforeClass
    public static void startClient()
    {
        FormTestSupport.startClient();
    }

    @Test
    public void problemReportDialogClosesOnlyWithRequiredFieldsFilled() throws Exception
    {
        FWCustomizableLayoutProvider tLayout = FWApplication.getMainFrame().getLayoutProvider();
        final FWFormDialog tDialog = new FWFormDialog(FWApplication.getMainFrame(),
                tLayout.getProblemReportModel(null).getForm(), null, "Problem report");
        // Shown with invokeLater so the test thread is not held by setVisible; the loop below
        // polls every 50 ms without a time limit until the dialog shows.
        SwingUtilities.invokeLater(() -> tDialog.setVisible(true));
        while (!tDialog.isShowing())
            Thread.sleep(50);
        // The OK button is found by its action command, so translated button text does not affect
        // the lookup.
        JButton tOK = all(tDialog.getContentPane(), JButton.class).stream()
                .filter(aButton -> "ok".equals(aButton.getActionCommand())).findFirst().get();

        // the summary is required and empty
        SwingUtilities.invokeAndWait(tOK::doClick);
        // With the required summary empty the click leaves the dialog open and not confirmed.
        assertTrue(tDialog.isShowing());
        assertFalse(tDialog.isOK());

        // The value goes into the dialog's observable, which the form's summary field reads.
        SwingUtilities.invokeAndWait(() -> tDialog.getObservable().setParameterValue("problemreport.summary",
                "crash", true));
        SwingUtilities.invokeAndWait(tOK::doClick);
        // Once the summary is filled, OK confirms and hides the dialog, and the observable keeps
        // the entered value.
        assertTrue(tDialog.isOK());
        assertFalse(tDialog.isShowing());
        assertEquals("crash", tDialog.getObservable().getParameter("problemreport.summary"));
        // the defaults of the settings form are its parameters
        assertEquals("out", tLayout.getSettingModel(null).getParameterMap().get("settings.outputdir"));
    }

    @Test
    public void detachedGroupReturnsOnClose() throws Exception
    {
        FWFormPanel tPanel = FormTestSupport.form("<form id=\"f\"><group id=\"g\" detachable=\"2\">"
                + "<text id=\"t\"/></group></form>", null);
        // find looks the group up by its id inside the built form panel.
        FWAbstractFormComponent tGroup = FormTestSupport.find(tPanel, "g");
        // the group lists its fields as components; its own child is the content panel
        JPanel tContent = (JPanel) tGroup.getComponent(0);
        // The form is put into a shown frame, since the popup and getWindowAncestor below work on
        // displayed components.
        JFrame tWindow = new JFrame();
        tWindow.add(tPanel);
        tWindow.pack();
        SwingUtilities.invokeAndWait(() -> tWindow.setVisible(true));
        try
        {
            // the context menu of the group (popup trigger) offers Detach
            SwingUtilities.invokeAndWait(() -> tGroup.dispatchEvent(new MouseEvent(tGroup, MouseEvent.MOUSE_PRESSED,
                    0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
            // The Detach item is searched in the first element of the current menu selection path
            // if there is one, else in the popup whose invoker is the group; if no item is
            // labelled Detach, tDetach stays null and the click throws NullPointerException.
            JMenuItem tDetach = null;
            for (MenuElement tItem : MenuSelectionManager.defaultManager().getSelectedPath().length > 0
                    ? MenuSelectionManager.defaultManager().getSelectedPath()[0].getSubElements()
                    : popup(tGroup).getSubElements())
                if (tItem instanceof JMenuItem && "Detach".equals(((JMenuItem) tItem).getText()))
                    tDetach = (JMenuItem) tItem;
            SwingUtilities.invokeAndWait(tDetach::doClick);

            // After detaching, the content's window is the detach frame; the cast fails if the
            // content still sits in the test frame.
            FWDetachFrame tFrame = (FWDetachFrame) SwingUtilities.getWindowAncestor(tContent);
            assertEquals(tContent, tFrame.getDetachComponent());
            // The content panel has left the group, so it moved rather than being copied.
            assertFalse(tContent.getParent() == tGroup);
            // copy, print and attach (detachability 2)
            assertEquals(3, all(tFrame.getContentPane(), FWButton.class).size());
            SwingUtilities.invokeAndWait(tFrame::dispose);
            // closing re-attaches in windowClosed, which comes as a later event
            for (int i = 0; i < 20 && tContent.getParent() != tGroup; i++)
                SwingUtilities.invokeAndWait(() -> { });
            // Up to 20 empty invokeAndWait rounds give the windowClosed handler time to run before
            // this checks the content is back in the group.
            assertEquals(tGroup, tContent.getParent());
        }
        finally
        {
            // The test frame is disposed even when an assertion fails, so no window stays open for
            // later tests.
            tWindow.dispose();
        }
    }

    /**
     * Finds the popup menu whose invoker is the given component by searching every open window's
     * component tree; returns null if none matches.
     */
    private static JPopupMenu popup(Component aComponent)
    {
        for (Window tWindow : Window.getWindows())
            for (JPopupMenu tMenu : all(tWindow, JPopupMenu.class))
                if (tMenu.getInvoker() == aComponent)
                    return tMenu;
        return null;
    }
}

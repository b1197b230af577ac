/*
 * Builds a form holding a detachable HTML result, wraps its result component and result panel in
 * an FWDetachFrame, and drives the frame's buttons from the test thread. Export is clicked on the
 * event thread while the test waits for the file dialog, approves a file in it, then waits for the
 * file to get content. The attach button is then clicked, and a Ctrl+C event goes through the
 * shared key dispatcher.
 */
package net.briberix.pipe.util.components.detach;

import static net.briberix.pipe.util.FormTestSupport.all;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import net.briberix.core.FWObservable;
import net.briberix.core.service.XMLHelper;
import net.briberix.pipe.formcomponents.result.FWAbstractResultFormComponentPanel;
import net.briberix.pipe.formcomponents.result.FWResultFormComponent;
import net.briberix.pipe.util.FWFormPanel;
import net.briberix.pipe.util.FormTestSupport;
import net.briberix.ui.FWKeyEventDispatcher;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Export from the window of a detached result: the file dialog asks for the file, the result
 * panel writes it.
 */
public class FWDetachFrameTest
{
    @Rule
    public TemporaryFolder iTemp = new TemporaryFolder();

    @BeforeClass
    public static void startClient()
    {
        // Skips every test here without a display and creates the client's main frame only once.
        FormTestSupport.startClient();
    }

    @Test
    public void exportWritesTheChosenFile() throws Exception
    {
        FWFormPanel tPanel = new FWFormPanel(XMLHelper.getInstance().getElementFromString(
                "<form id=\"f\"><result id=\"page\" detachable=\"2\"><parameter key=\"result.showmode\">text/html</parameter>"
                        + "<parameter key=\"result.jumper\">&lt;b&gt;hi&lt;/b&gt;</parameter></result></form>"),
                new FWObservable());
        FWDetachFrame tFrame = new FWDetachFrame("page", all(tPanel, FWResultFormComponent.class).get(0),
                all(tPanel, FWAbstractResultFormComponentPanel.class).get(0));
        try
        {
            JButton tExport = all(tFrame.getContentPane(), JButton.class).stream()
                    .filter(aButton -> "export".equals(aButton.getActionCommand())).findFirst().get();
            // invokeLater returns at once, so the test thread stays free to look for the dialog
            // that the click opens.
            SwingUtilities.invokeLater(tExport::doClick);
            // Takes the first showing dialog and the first file chooser inside it.
            JFileChooser tDialog = all(FormTestSupport.shownWindow(JDialog.class), JFileChooser.class).get(0);
            SwingUtilities.invokeAndWait(() -> {
                tDialog.setSelectedFile(new File(iTemp.getRoot(), "page"));
                tDialog.approveSelection();
            });
            // the dialog adds the ending of its file filter
            File tFile = new File(iTemp.getRoot(), "page.html");
            // Polls up to 100 times at 50 ms, about 5 s, while the file is missing or empty;
            // File.length gives 0 for both.
            for (int tI = 0; tI < 100 && tFile.length() == 0; tI++)
                Thread.sleep(50);
            String tContent = new String(Files.readAllBytes(tFile.toPath()), StandardCharsets.UTF_8);
            assertTrue(tContent, tContent.contains("<b>hi</b>"));

            // put back into the form, the window leaves Ctrl+C to the others
            JButton tAttach = all(tFrame.getContentPane(), JButton.class).stream()
                    .filter(aButton -> "attach".equals(aButton.getActionCommand())).findFirst().get();
            SwingUtilities.invokeAndWait(tAttach::doClick);
            // An empty task waits until the events queued by the attach click have run.
            SwingUtilities.invokeAndWait(() -> { });
            FWKeyEventDispatcher.getInstance().dispatchKeyEvent(
                    new KeyEvent(tPanel, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, 'c'));
        }
        finally
        {
            // In finally, so the frame is closed even when an assertion fails.
            SwingUtilities.invokeAndWait(tFrame::dispose);
        }
    }
}

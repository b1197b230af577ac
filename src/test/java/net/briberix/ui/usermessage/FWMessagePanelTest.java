/*
 * Checks that an FWMessagePanel in a shown frame follows the shared switch, losing its border when
 * minimized, and that once it is removed from the frame it keeps its border when the switch goes
 * off. The test needs a display and restores the switch at the end.
 */
package net.briberix.ui.usermessage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * Info panels shown in a window follow the shared setting to show or minimize them; one taken out
 * of its window no longer does.
 */
public class FWMessagePanelTest
{
    @Test
    public void removedPanelNoLongerFollowsTheSetting() throws Exception
    {
        Assume.assumeFalse("the panels are shown in a window", GraphicsEnvironment.isHeadless());
        // The two calls leave the switch as it was; the result is kept so that finally can restore
        // it.
        boolean tShown = FWMessagePanel.swapInfoPanelVisibility();
        FWMessagePanel.swapInfoPanelVisibility();
        JFrame tFrame = new JFrame();
        try
        {
            FWMessagePanel tPanel = new FWMessagePanel("Info", "text", FWMessagePanel.INFO);
            SwingUtilities.invokeAndWait(() -> {
                FWMessagePanel.setInfoPanelsVisible(true);
                tFrame.add(tPanel);
                tFrame.pack();
                tFrame.setVisible(true);
            });
            SwingUtilities.invokeAndWait(() -> FWMessagePanel.setInfoPanelsVisible(false));
            // minimized: no border
            assertNull(tPanel.getBorder());
            // Turning the switch on before the removal gives the panel its border back, so the
            // later check shows that the switch-off no longer reaches it.
            SwingUtilities.invokeAndWait(() -> {
                FWMessagePanel.setInfoPanelsVisible(true);
                tFrame.remove(tPanel);
                FWMessagePanel.setInfoPanelsVisible(false);
            });
            assertNotNull(tPanel.getBorder());
        }
        finally
        {
            SwingUtilities.invokeAndWait(tFrame::dispose);
            FWMessagePanel.setInfoPanelsVisible(!tShown);
        }
    }
}

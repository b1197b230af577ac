/*
 * Provides a context menu for a panel with Copy and Print entries, whose labels come from the
 * locale bundle and whose icons come from the image provider. Both items send their action command
 * to this menu. actionPerformed then either copies a screenshot of the panel to the clipboard or
 * prints it.
 */
package net.briberix.pipe.util.components.detach;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.PrintHelper;
import net.briberix.core.service.ScreenshotHelper;
import net.briberix.ui.ImageProvider;

public final class FWDetachPanelPopupMenu extends JPopupMenu implements ActionListener
{
    private static final long serialVersionUID = -6438458949150351586L;
    /**
     * This is the panel that every menu action works on; it is set once in the constructor.
     */
    private JPanel iDetachPanel;

    public FWDetachPanelPopupMenu(JPanel aDetachPanel)
    {
        iDetachPanel = aDetachPanel;

        // Copy-Item
        JMenuItem tCopyItem = new JMenuItem(
            LocaleProvider.getInstance().getString("LocaleBundle",FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix()+".CopyItem"),
            ImageProvider.getInstance().getImage("main.copy"));
        tCopyItem.addActionListener(this);
        tCopyItem.setActionCommand("copy-to-clipboard");
        this.add(tCopyItem);

        // Print-Item
        JMenuItem tPrintItem = new JMenuItem(
            LocaleProvider.getInstance().getString("LocaleBundle",FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix()+".PrintItem"),
            ImageProvider.getInstance().getImage("main.print"));
        tPrintItem.addActionListener(this);
        tPrintItem.setActionCommand("print");
        this.add(tPrintItem);
    }

    public void actionPerformed(ActionEvent aActionEvent)
    {
        if ("copy-to-clipboard".equals(aActionEvent.getActionCommand()))
        {
            ScreenshotHelper.copyScreenshotToClipboard(iDetachPanel);
        }
        else if ("print".equals(aActionEvent.getActionCommand()))
        {
            try
            {
                // Unlike the detach frame, this uses the single-argument print call; a failure is
                // logged and not passed on to the caller.
                PrintHelper.print(iDetachPanel);
            }
            catch (PrinterException aException)
            {
                Logger.ERROR("Error while printing panel",aException,this);
            }
        }
    }
}

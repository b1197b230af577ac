/*
 * Shows a form component's content in its own window, with a scroll pane for the content and a
 * toolbar above it offering copy, print and, depending on parent settings and content type, attach
 * and export. Toolbar buttons and the Ctrl+C/Ctrl+P shortcuts all feed actionPerformed, which
 * picks the action by its command string. The parent's detachability, read once at construction,
 * decides whether closing the window hands the content back through attachPanel or releases it
 * through disposePanel. update swaps in new content without rebuilding the window. The Add action
 * clears the content before disposing, so the close handler does not attach it a second time.
 */
package net.briberix.pipe.util.components.detach;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PrinterException;

import javax.swing.JFrame;
import javax.swing.JToolBar;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.PrintHelper;
import net.briberix.core.service.ScreenshotHelper;
import net.briberix.pipe.formcomponents.FWAbstractFormComponent;
import net.briberix.pipe.formcomponents.result.FWAbstractResultFormComponentPanel;
import net.briberix.pipe.util.components.FWButton;
import net.briberix.pipe.util.components.FWScrollPane;
import net.briberix.ui.FWKeyEventDispatcher;

public class FWDetachFrame extends JFrame implements ActionListener, WindowListener
{
    private FWAbstractFormComponent iParentComponent;
    private Component iDetachComponent;
    private JToolBar iToolBar = new JToolBar(); 
    private FWScrollPane iScrollPane = new FWScrollPane();
    /**
     * A single export button instance is kept so that update can remove and re-add it; it is on
     * the toolbar only while the content is a result panel.
     */
    private FWButton iExportButton = FWButton.createDefaultButton("Export", "export",this);
    /**
     * Copied from the parent at construction and never changed afterwards; any value other than 2
     * or 4 makes closing release the panel through the parent.
     */
    private int iDetachability;
    private static final long serialVersionUID = -1360713732263672670L;

    public FWDetachFrame(String aTitle, FWAbstractFormComponent aParentComponent, Component aContentComponent)
    {
        super(aTitle);

        iDetachability = aParentComponent.getDetachability();
        iDetachComponent = aContentComponent;
        iParentComponent = aParentComponent;

        addWindowListener(this);
        // Disposing on close fires windowClosed, which is where the content is handed back to the
        // parent or released by it.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        iScrollPane.setViewportView(iDetachComponent);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(iScrollPane,BorderLayout.CENTER);
        getContentPane().add(iToolBar,BorderLayout.NORTH);
        iToolBar.add(FWButton.createDefaultButton("Copy", "copy-to-clipboard",this));
        iToolBar.add(FWButton.createDefaultButton("Print", "print",this));
        
        // detachability 4 and 2 allow re-attaching the panel
        if (iDetachability == 4 || 
            iDetachability == 2)
        {
            iToolBar.add(FWButton.createDefaultButton("Add","attach",this));
        }
        // Registers this frame with the shared dispatcher under the same command strings that the
        // Copy and Print buttons use, so both the shortcuts and the buttons end in
        // actionPerformed.
        FWKeyEventDispatcher.getInstance().addKeyEvent(KeyEvent.VK_C,KeyEvent.CTRL_DOWN_MASK,this,"copy-to-clipboard");
        FWKeyEventDispatcher.getInstance().addKeyEvent(KeyEvent.VK_P,KeyEvent.CTRL_DOWN_MASK,this,"print");
        if(iDetachComponent instanceof FWAbstractResultFormComponentPanel)
        {
            iToolBar.add(iExportButton);
        }
        // Sizes the window to the preferred size of the toolbar plus the scroll pane, so it opens
        // fitted to its content.
        pack();
    }
    
    /**
     * Reuses the open window for new content: the title and viewport are replaced, the export
     * button is made to match the new content type, and the window is re-packed to the new size.
     */
    public void update(String aTitle, Component aContentComponent)
    {
        setTitle(aTitle);
        iDetachComponent = aContentComponent;
        
        iScrollPane.setViewportView(iDetachComponent);
        if(iDetachComponent instanceof FWAbstractResultFormComponentPanel)
        {
            // Removing first keeps the button from appearing twice when the previous content was
            // also a result panel; Container.remove does nothing for a component that is not a
            // child.
            iToolBar.remove(iExportButton);
            iToolBar.add(iExportButton);
        }
        else
        {
            iToolBar.remove(iExportButton);
        }
        pack();
    }
    
    public Component getDetachComponent()
    {
        return iDetachComponent;
    }

    public void actionPerformed(ActionEvent aE)
    {
        if ("copy-to-clipboard".equals(aE.getActionCommand()))
        {
            ScreenshotHelper.copyScreenshotToClipboard(iDetachComponent);
        }
        else if ("print".equals(aE.getActionCommand()))
        {
            try
            {
                // The parent's observable is passed to the print helper along with the component;
                // a printer failure is logged and not rethrown.
                PrintHelper.print(iDetachComponent,iParentComponent.getObservable());
            }
            catch (PrinterException aException)
            {
                Logger.ERROR("error while printing DetachComponent",aException,this);
            }
        }
        else if ("export".equals(aE.getActionCommand()))
        {
            try
            {
                // Any exception from the export is caught and logged, so a failed export leaves
                // the window open.
                if(iDetachComponent instanceof FWAbstractResultFormComponentPanel)
                    ((FWAbstractResultFormComponentPanel)iDetachComponent).exportData();
            }
            catch (Exception aException)
            {
                Logger.ERROR("error while exporting DetachComponent",aException,this);
            }
        }
        else if ("attach".equals(aE.getActionCommand()))
        {
            try
            {
                iParentComponent.attachPanel(this);
                // Clearing the content before dispose matters, because dispose fires windowClosed,
                // which attaches again whenever the content is non-null and detachability is 2 or
                // 4.
                iDetachComponent = null;
                dispose();
            }
            catch (Exception aException)
            {
                Logger.ERROR("error while exporting DetachComponent",aException,this);
            }            
        }
    }

    public void windowActivated(WindowEvent aE)
    {
        // the active detach window takes Ctrl+C and Ctrl+P back, also from one closed since
        FWKeyEventDispatcher.getInstance().addKeyEvent(KeyEvent.VK_C,KeyEvent.CTRL_DOWN_MASK,this,"copy-to-clipboard");
        FWKeyEventDispatcher.getInstance().addKeyEvent(KeyEvent.VK_P,KeyEvent.CTRL_DOWN_MASK,this,"print");
    }

    public void windowClosed(WindowEvent aE)
    {
        // the shortcuts no longer reach the closed window
        FWKeyEventDispatcher.getInstance().removeKeyEvent(KeyEvent.VK_C,KeyEvent.CTRL_DOWN_MASK);
        FWKeyEventDispatcher.getInstance().removeKeyEvent(KeyEvent.VK_P,KeyEvent.CTRL_DOWN_MASK);
        if (iDetachability == 4 || 
            iDetachability == 2)
        {
            try
            {
                // A null content means the Add action has already attached the panel, so closing
                // only drops the shortcuts.
                if (iDetachComponent != null) {
                    iParentComponent.attachPanel(this);
                }
            }
            catch (Exception aException)
            {
                Logger.ERROR("error while exporting DetachComponent",aException,this);
            }            
        }
        else
        {
            // For detachability values other than 2 and 4, the parent releases the panel instead
            // of taking it back.
            iParentComponent.disposePanel(this);
        }
    }

    public void windowClosing(WindowEvent aE)
    {
        // do nothing
    }

    public void windowDeactivated(WindowEvent aE)
    {
        // do nothing
    }

    public void windowDeiconified(WindowEvent aE)
    {
        // do nothing
    }

    public void windowIconified(WindowEvent aE)
    {
        // do nothing
    }

    public void windowOpened(WindowEvent aE)
    {
        // do nothing
    }
}

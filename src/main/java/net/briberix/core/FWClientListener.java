/*
 * Routes Swing UI events (menu actions, typed keys, toolbar and tree clicks, tree selections, tab
 * view cancels and hyperlink activations) to the FWClientController singleton as function calls.
 * Action and key events pass straight through. Tree clicks are resolved to the node under the
 * pointer and, by button, click count and node type, start a function, show an image popup or open
 * a context menu. The class keeps no state of its own; each handler reads what it needs from the
 * event and from FWApplication's main frame.
 */
package net.briberix.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.FileExecuteHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.pipe.system.FWSystemModel;
import net.briberix.ui.popup.FWImagePopupController;
import net.briberix.ui.splitpane.results.FWResultTreeNode;
import net.briberix.ui.splitpane.solution.FWSimSolutionTreeNode;
import net.briberix.ui.splitpane.solution.FWSimSolutionTreePopupMenu;
import net.briberix.ui.tabview.FWTabViewEvent;
import net.briberix.ui.tabview.FWTabViewListener;
import net.briberix.ui.toolbar.FWToolbarButton;
import net.briberix.ui.tree.FWTree;
import net.briberix.ui.tree.FWTreeNode;
import net.briberix.ui.tree.FWTreePopupMenu;

import org.jdom2.Element;

/**
 * Class manages all Client (i.e. View Methods): Menu, Toolbar, Tree, etc.
 */
public class FWClientListener
implements ActionListener, KeyListener, MouseListener, FWTabViewListener, HyperlinkListener, TreeSelectionListener
{


  @Override
  public void actionPerformed(ActionEvent aActionEvent) 
  {
    // Passes -1 where the mouse path passes a click count, since an action event carries none.
    FWClientController.getInstance().call(-1, aActionEvent.getActionCommand());
  }
  
  
  
  /**
   * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
   */
  @Override
  public void keyTyped(KeyEvent aKeyEvent) 
  {
    FWClientController.getInstance().callChar(aKeyEvent.getKeyChar());
  }  
  

  /**
   * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
   */
  @Override
  public void keyPressed(KeyEvent aKeyEvent)
  {

  }
  
  
  /**
   * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
   */  
  @Override
  public void keyReleased(KeyEvent aKeyEvent)
  {

  } 

  
  @Override
  public void mouseClicked(MouseEvent aMouseEvent)
  {
    if (aMouseEvent.getSource() instanceof FWToolbarButton) 
    {

      // Toolbar buttons forward their own action command together with the click count, so the
      // controller can tell single clicks from double clicks.
      FWClientController.getInstance().call(aMouseEvent.getClickCount(), ((FWToolbarButton) aMouseEvent.getSource()).getActionCommand());

    } else if (aMouseEvent.getSource() instanceof FWTree) 
    {
      final FWTree tTree = (FWTree) aMouseEvent.getSource();
      
      // Nothing is done while the tree has no selection, even if the click lands on a node.
      if (tTree.getSelectionPath() == null) 
      {
        return;
      }
      // clicks outside of any node have no path
      final TreePath tPath = tTree.getPathForLocation(aMouseEvent.getX(), aMouseEvent.getY());
      if (tPath == null)
      {
        return;
      }
      // The cast assumes every path component in an FWTree is an FWTreeNode; any other node type
      // throws ClassCastException here.
      final FWTreeNode tNode = (FWTreeNode)tPath.getLastPathComponent();

      // This branch must stay ahead of the generic double-click branch below. A startable
      // FWResultTreeNode also meets that branch's test and would otherwise lose its scenario and
      // results handling.
      if (aMouseEvent.getButton() == MouseEvent.BUTTON1 && tNode.isNodeStartable() && aMouseEvent.getClickCount() > 1 && tNode instanceof FWResultTreeNode)
      {
        final FWSystemModel tSystemModel = ((FWResultTreeNode)tNode).getSystemModel();
        Map<String, Object> tParameterMap = tSystemModel.getParameterMap();
        
        // A scenario node's ID doubles as the key into the system model's scenario map.
        String tScenarioOID = ((FWResultTreeNode)tNode).isSceanarioNode() ? ((FWResultTreeNode)tNode).getID() : null;
        String tActionCommand = tNode.getFunction();
        
        if (tScenarioOID != null)
        {
          Element tScenarioElement = (Element)tSystemModel.getScenarioMap().get(tScenarioOID);
          
          if (tScenarioElement != null)
          {
            // If the ID is not found in the scenario map, the system model's own parameter map is
            // kept. The command still switches to the scenario function.
            tParameterMap = XMLHelper.transformElementToMap(tScenarioElement);
          } 
          tActionCommand = tSystemModel.getScenarioFunctionModel().getID();            
          
        } else if (!StringHelper.isEmpty(tSystemModel.getResultsFunctionModel()))
        {
          // For a system ID "S1" this yields the command "S1.results".
          tActionCommand = new StringBuilder(String.valueOf(tSystemModel.getID())).append(".results").toString();
        }
        
        // SYSTEM_ID is written into whichever map was chosen above, so the called function can
        // find its system.
        tParameterMap.put("SYSTEM_ID", tSystemModel.getID());
        FWClientController.getInstance().call(aMouseEvent.getClickCount(), tActionCommand, tParameterMap);
        
      } else if (aMouseEvent.getButton() == MouseEvent.BUTTON1 && tNode.isNodeStartable() && aMouseEvent.getClickCount() > 1)
      {
        
        FWClientController.getInstance().call(aMouseEvent.getClickCount(), tNode.getFunction());
        
      } else if (aMouseEvent.getButton() == MouseEvent.BUTTON1 && aMouseEvent.getClickCount() == 1 && tNode.isPopupPossible())
      {
        // Single left clicks on nodes that allow it show the node's image near the pointer, but
        // only once the main frame has a project tree.
        if (FWApplication.getMainFrame().getProjectTree() != null) 
        {

          final double tYContainerLocation = FWApplication.getMainFrame().getProjectTree().getTreeLocationOnScreen().getY();
          final double tXContainerLocation = FWApplication.getMainFrame().getProjectTree().getTreeLocationOnScreen().getX();
          // Event coordinates are relative to the tree, so the tree's screen origin is added. A
          // click at (20,30) in a tree located at (100,200) gives (120,230), and the popup appears
          // at y = 240 after the +10 offset.
          final int tXCoordOnScreen = new Double(aMouseEvent.getX()+tXContainerLocation).intValue();
          final int tYCoordOnScreen = new Double(aMouseEvent.getY()+tYContainerLocation).intValue();
          FWImagePopupController.showPopup(tNode.getPopupImage(), 5, tXCoordOnScreen, tYCoordOnScreen+10);

        }
      } else if (aMouseEvent.getButton() == MouseEvent.BUTTON3 && tNode instanceof FWResultTreeNode && ((FWResultTreeNode)tNode).isSceanarioNode())
      {
        final FWTreePopupMenu tPopup = new FWTreePopupMenu(tNode);
        tPopup.show(aMouseEvent.getComponent(), aMouseEvent.getX(), aMouseEvent.getY());
        // Consuming the event marks it handled once the context menu has been shown.
        aMouseEvent.consume();
        
      } else if (aMouseEvent.getButton() == MouseEvent.BUTTON3 && tNode instanceof FWSimSolutionTreeNode)
      {
        final FWSimSolutionTreePopupMenu tPopup = new FWSimSolutionTreePopupMenu((FWSimSolutionTreeNode)tNode, (FWTree)aMouseEvent.getComponent());
        tPopup.show(aMouseEvent.getComponent(), aMouseEvent.getX(), aMouseEvent.getY());
        aMouseEvent.consume();
        
      }
    } else 
    {
      // Any other source is handed to the controller as the source object itself, with its click
      // count.
      FWClientController.getInstance().callMouse(aMouseEvent.getClickCount(), aMouseEvent.getSource());
    }
  }

  

  @Override
  public void mousePressed(MouseEvent aMouseEvent) 
  {
  }
  
  
  @Override
  public void mouseReleased(MouseEvent aMouseEvent) 
  {
  }
  
  
  @Override
  public void mouseEntered(MouseEvent aMouseEvent) 
  {
  }
  
  
  @Override
  public void mouseExited(MouseEvent aMouseEvent) 
  {
  }
  
  
  @Override
  public void valueChanged(TreeSelectionEvent aTreeSelectionEvent) 
  {

    final Object tSelectedComponent = aTreeSelectionEvent.getPath().getLastPathComponent();
    // Selecting a startable node calls its function as a single click (count 1), independent of
    // the mouse handler above.
    if (tSelectedComponent instanceof FWTreeNode && ((FWTreeNode)tSelectedComponent).isNodeStartable())
    {
      FWClientController.getInstance().call(1, ((FWTreeNode)tSelectedComponent).getFunction());
    }
  }
  
  
  @Override
  public void update(FWTabViewEvent aEvent) 
  {
  }


  @Override
  public void viewCanceled(Object aID)
  {
    // The view's ID is turned into a string to name the function that gets closed.
    FWClientController.getInstance().closeFunction(aID.toString(), true);
    
  }


  @Override
  public void viewCreated(Object aID) 
  {
  }


  @Override
  public void viewDeselected(Object aID) 
  {
  }


  @Override
  public void viewDisposed(Object aID) 
  {
  }


  @Override
  public void viewSelected(Object aObject) 
  {
  }


  @Override
  public void hyperlinkUpdate(HyperlinkEvent aHypEvent)
  {
    // Links with the host "system" execute internal system calls,
    // the last path segment is used as command.
    // So the syntax in the link would be:
    //  .. a href="system://CefFlow.2.0.diagram"
    if (aHypEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
    {
      // Every failure in here is logged rather than thrown. That includes a null URL, a source
      // that is not a JEditorPane, or a page that cannot be loaded.
      try
      {
        // The literal comes first, so a URL without a host is compared without a
        // NullPointerException.
        if ("system".equals(aHypEvent.getURL().getHost()))
        {
          final String tURL = aHypEvent.getURL().getPath();
          // A path "/a/b" yields "b". With no '/', lastIndexOf gives -1, so the whole path becomes
          // the command.
          final String tCommand = tURL.substring(tURL.lastIndexOf('/')+1);
          if (Logger.isDEBUG())
          {
            Logger.DEBUG(new StringBuilder("showing Hyperlink: ").append(tCommand).toString(), this);
          }
          FWClientController.getInstance().call(-1, tCommand);
          
        } else if (aHypEvent.getURL().toExternalForm().startsWith("http"))
        {
          // The prefix test matches both http and https links, which open in the external browser.
          // Anything else is loaded into the editor pane that fired the event.
          FileExecuteHelper.showInExternalBrowser(aHypEvent.getURL().toExternalForm(), true);
          
        } else
        {
          ((JEditorPane)aHypEvent.getSource()).setPage(aHypEvent.getURL());
        }
        
      } catch (Exception aException)
      {
        Logger.ERROR("problems with Hyperlink: ", aException, this);
      }
    }
  }

  
  
}

/*
 * Routes Swing user interface events to the singleton FWClientController, turning each one into a
 * controller command. Action events, typed characters and hyperlinks with the host "system" are
 * passed on directly. Mouse clicks on the tree first select the node under the pointer. A double
 * left click then starts the node's function, a single left click shows the node's image popup,
 * and a right click on a scenario result node opens a context menu. Tab cancellation closes the
 * matching function, and selecting a startable tree node starts it with a click count of 1.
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
import net.briberix.ui.tabview.FWTabViewEvent;
import net.briberix.ui.tabview.FWTabViewListener;
import net.briberix.ui.toolbar.FWToolbarButton;
import net.briberix.ui.tree.FWTree;
import net.briberix.ui.tree.FWTreeNode;
import net.briberix.ui.tree.FWTreePopupMenu;

import org.jdom2.Element;

/**
* Forwards user interface events to the FWClientController.
*/
public class FWClientListener
   implements
      ActionListener,
      KeyListener,
      MouseListener,
      FWTabViewListener,
      HyperlinkListener,
      TreeSelectionListener
{

   // ------------------------------------------------------------------
   // ------------------------------------------------------------------
   // --- ActionListener
   // ------------------------------------------------------------------
   // ------------------------------------------------------------------

   public void actionPerformed( ActionEvent aActionEvent )
   {
      // Passes -1 as the click count, the same value the "system" hyperlink branch uses.
      FWClientController.getInstance().call( -1, aActionEvent.getActionCommand() );
   }

   // ------------------------------------------------------------------
   // ------------------------------------------------------------------
   // --- KeyListener
   // ------------------------------------------------------------------
   // ------------------------------------------------------------------
   /*
    * (non-Javadoc)
    * 
    * @see java.awt.event.KeyListener#keyTyped(KeyEvent)
    */
   public void keyTyped( KeyEvent aKeyEvent )
   {
      // Only typed characters are forwarded, because keyPressed and keyReleased are empty. Keys
      // that produce no character, such as arrow keys, never reach the controller.
      FWClientController.getInstance().callChar( aKeyEvent.getKeyChar() );
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.event.KeyListener#keyPressed(KeyEvent)
    */
   public void keyPressed( KeyEvent aKeyEvent )
   {
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.event.KeyListener#keyReleased(KeyEvent)
    */
   public void keyReleased( KeyEvent aKeyEvent )
   {
   }

   // ------------------------------------------------------------------
   // ------------------------------------------------------------------
   // --- MouseListener
   // ------------------------------------------------------------------
   // ------------------------------------------------------------------

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
    */
   public void mouseClicked( MouseEvent aMouseEvent )
   {
      // --
      // -- test who has performed the event
      // --
      if ( aMouseEvent.getSource() instanceof FWToolbarButton )
      {
         // Unlike actionPerformed, this passes the real click count, so a double click on a
         // toolbar button sends 2 along with the command.
         FWClientController.getInstance().call( aMouseEvent.getClickCount(),
          ( (FWToolbarButton) aMouseEvent.getSource() ).getActionCommand() );
      }
      else if ( aMouseEvent.getSource() instanceof FWTree )
      {
         // The tree branch selects the node under the pointer and then picks an action from the
         // button, the click count and the node type.
         FWTree tTree = (FWTree) aMouseEvent.getSource();

         // --
         // -- get the node where the users mouse is placed above
         // --
         TreePath tPath = tTree.getPathForLocation( aMouseEvent.getX(), aMouseEvent.getY() );

         // --
         // -- set the selection to the found path
         // --
         tTree.setSelectionPath( tPath );

         // getPathForLocation returns null when the click is not on a row, and setting a null path
         // clears the selection. Clicks on empty tree space therefore end here.
         if ( tTree.getSelectionPath() == null )
         {
            return;
         }

         // --
         // -- get the current selected node
         // --
         FWTreeNode tNode = (FWTreeNode) tTree.getSelectionPath().getLastPathComponent();

         // This branch must stay before the generic startable-node branch below, whose conditions
         // would also match result nodes and would skip the parameter handling.
         if ( ( aMouseEvent.getButton() == MouseEvent.BUTTON1 ) && tNode.isNodeStartable()
             && ( aMouseEvent.getClickCount() > 1 ) && tNode instanceof FWResultTreeNode )
         {
            FWSystemModel tSystemModel = ( (FWResultTreeNode) tNode ).getSystemModel();
            Map<String, Object> tParameterMap = tSystemModel.getParameterMap();
            // The scenario ID is set only for scenario nodes. It selects the first of three ways
            // to build the command.
            String tScenarioOID = ( (FWResultTreeNode) tNode ).isSceanarioNode() ? ( (FWResultTreeNode) tNode ).getID()
             : null;
            String tActionCommand = tNode.getFunction();
            if ( tScenarioOID != null )
            { // Scenario Node
               // If no scenario element is registered under this ID, the system model's parameter
               // map is kept. The command still switches to the scenario function.
               Element tScenarioElement = (Element) tSystemModel.getScenarioMap().get( tScenarioOID );
               if ( tScenarioElement != null )
               {
                  // The scenario's XML element becomes the parameter map for this call.
                  tParameterMap = XMLHelper.transformElementToMap( tScenarioElement );
               }
               // For scenario nodes the command is always the ID of the scenario function model,
               // whatever the node's own function says.
               tActionCommand = tSystemModel.getScenarioFunctionModel().getID();
            }
            else if ( !StringHelper.isEmpty( tSystemModel.getResultsFunctionModel() ) )
            {
               // Without a scenario, a non-empty results function gives the command system ID plus
               // ".results", for example "abc" gives "abc.results". Otherwise the node's own
               // function is used.
               tActionCommand = tSystemModel.getID() + ".results";
            }
            // The system ID is added last, so it is present whichever map was chosen.
            tParameterMap.put( "SYSTEM_ID", tSystemModel.getID() );
            FWClientController.getInstance().call( aMouseEvent.getClickCount(), tActionCommand, tParameterMap );
         }
         else if ( ( aMouseEvent.getButton() == MouseEvent.BUTTON1 ) && tNode.isNodeStartable()
             && ( aMouseEvent.getClickCount() > 1 ) )
         {
            // Other startable nodes start on a double left click with no extra parameters.
            FWClientController.getInstance().call( aMouseEvent.getClickCount(), tNode.getFunction() );
         }
         else if ( ( aMouseEvent.getButton() == MouseEvent.BUTTON1 ) && ( aMouseEvent.getClickCount() == 1 )
             && tNode.isPopupPossible() )
         {
            // The popup needs the project tree's screen position. Without a project tree, a single
            // click shows nothing.
            if ( FWApplication.getMainFrame().getProjectTree() != null )
            {
               double tYContainerLocation = FWApplication.getMainFrame()
                .getProjectTree()
                .getTreeLocationOnScreen()
                .getY();
               double tXContainerLocation = FWApplication.getMainFrame()
                .getProjectTree()
                .getTreeLocationOnScreen()
                .getX();

               // --
               // -- show popup, but first calculate the position on the current Screen, not the tree position
               // --
               int tXCoordOnScreen = new Double( aMouseEvent.getX() + tXContainerLocation ).intValue();
               // Adds the tree-relative click position to the tree's screen origin. A tree at
               // (100, 200) clicked at (15, 30) gives (115, 230), and the popup is placed 10
               // pixels lower at y 240. intValue drops any fraction.
               int tYCoordOnScreen = new Double( aMouseEvent.getY() + tYContainerLocation ).intValue();

               // --
               // -- correct coordinates for showing the popup on a proper place on the screen
               // --
               FWImagePopupController.showPopup( tNode.getPopupImage(),
                5,
                tXCoordOnScreen,
                tYCoordOnScreen + 10 );
            }
         }
         else if ( ( aMouseEvent.getButton() == MouseEvent.BUTTON3 ) && ( tNode instanceof FWResultTreeNode )
             && ( (FWResultTreeNode) tNode ).isSceanarioNode() )
         {
            // A right click on a scenario result node opens a context menu at the pointer,
            // relative to the clicked component.
            FWTreePopupMenu tPopup = new FWTreePopupMenu( tNode );
            tPopup.show( aMouseEvent.getComponent(), aMouseEvent.getX(), aMouseEvent.getY() );
            // Consumes the event so it is marked as handled.
            aMouseEvent.consume();
         }
      }
      else
      {
         // --- global Context Menu Handling
         FWClientController.getInstance().callMouse( aMouseEvent.getClickCount(), aMouseEvent.getSource() );
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
    */
   public void mousePressed( MouseEvent aMouseEvent )
   {

   }

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.event.MouseListener#mouseReleased(MouseEvent)
    */
   public void mouseReleased( MouseEvent aMouseEvent )
   {

   }

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.event.MouseListener#mouseEntered(MouseEvent)
    */
   public void mouseEntered( MouseEvent aMouseEvent )
   {

   }

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.event.MouseListener#mouseExited(MouseEvent)
    */
   public void mouseExited( MouseEvent aMouseEvent )
   {

   }

   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.event.TreeSelectionListener#valueChanged(TreeSelectionEvent)
    */
   public void valueChanged( TreeSelectionEvent aTreeSelectionEvent )
   {
      // getPath returns only the event's first path. Nodes that are not FWTreeNode instances, and
      // nodes that are not startable, are ignored.
      Object tSelectedComponent = aTreeSelectionEvent.getPath().getLastPathComponent();
      if ( ( tSelectedComponent instanceof FWTreeNode ) && ( (FWTreeNode) tSelectedComponent ).isNodeStartable() )
      {
         // A selection counts as a single click, so functions that need a double click in
         // mouseClicked start here on selection alone.
         FWClientController.getInstance().call( 1, ( (FWTreeNode) tSelectedComponent ).getFunction() );
      }
   }

   // ------------------------------------------------------------------
   // ------------------------------------------------------------------
   // --- FWTabViewListener
   // ------------------------------------------------------------------
   // ------------------------------------------------------------------

   /*
    * (non-Javadoc)
    * 
    * @see net.briberix.ui.tabview.FWTabViewListener#update(FWTabViewEvent)
    */
   public void update( FWTabViewEvent aEvent )
   {
   }

   /*
    * (non-Javadoc)
    * 
    * @see net.briberix.ui.tabview.FWTabViewListener#viewCanceled(Object)
    */
   public void viewCanceled( Object pID )
   {
      // The tab ID is converted with toString, so pID must not be null.
      FWClientController.getInstance().closeFunction( pID.toString(), true );
   }

   /*
    * (non-Javadoc)
    * 
    * @see net.briberix.ui.tabview.FWTabViewListener#viewCreated(Object)
    */
   public void viewCreated( Object pID )
   {
   }

   /*
    * (non-Javadoc)
    * 
    * @see net.briberix.ui.tabview.FWTabViewListener#viewDeselected(Object)
    */
   public void viewDeselected( Object pID )
   {
   }

   /*
    * (non-Javadoc)
    * 
    * @see net.briberix.ui.tabview.FWTabViewListener#viewDisposed(Object)
    */
   public void viewDisposed( Object pID )
   {
   }

   /*
    * (non-Javadoc)
    * 
    * @see net.briberix.ui.tabview.FWTabViewListener#viewSelected(Object)
    */
   public void viewSelected( Object pID )
   {
   }

   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.event.HyperlinkListener#hyperlinkUpdate(HyperlinkEvent)
    */
   public void hyperlinkUpdate( HyperlinkEvent aHypEvent )
   {
      // only react on entering a URL
      if ( aHypEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
      {
         // Any exception in the three branches is logged and not passed on. This includes a null
         // URL, which HyperlinkEvent returns when the link cannot be formed into a URL.
         try
         {
            if ( "system".equals( aHypEvent.getURL().getHost() ) )
            {
               // system Hyperlink can be handled by framework
               String tURL = aHypEvent.getURL().getPath();
               // Takes the text after the last '/', so the path "/x/open" gives "open". With no
               // '/', lastIndexOf returns -1 and the whole path is used.
               String tCommand = tURL.substring( tURL.lastIndexOf( '/' ) + 1 );
               if ( Logger.isDEBUG() )
               {
                  Logger.DEBUG( "showing Hyperlink: " + tCommand, this );
               }
               FWClientController.getInstance().call( -1, tCommand );
            }
            else if ( aHypEvent.getURL().toExternalForm().startsWith( "http" ) )
            {
               // everything starting with http, can only be handle by the regular browser.
               FileExecuteHelper.showInExternalBrowser( aHypEvent.getURL().toExternalForm(), true );
            }
            else
            {
               // every other Hyperlink is opened inside the editor pane itself
               ( (JEditorPane) aHypEvent.getSource() ).setPage( aHypEvent.getURL() );
            }
         }
         catch ( Exception aException )
         {
            // Failures only reach the log; the user sees no message.
            Logger.ERROR( "problems with Hyperlink: ", aException, this );
         }
      }
   }

}

/*
 * Opens a URL either in the system's external browser or in an internal browser panel that is
 * added as a tab, depending on the "type" parameter.
 */
package net.briberix.pipe.functionalities;

import net.briberix.core.service.FileExecuteHelper;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.ui.panel.FWInternalBrowserPanel;
import net.briberix.ui.tabview.FWTabView;

/**
 * This class implements a functionality for simple browser navigation.
 */
public class BrowserFunctionality extends FWAbstractFunctionality
{

   @Override
   public void startFunctionality() throws Exception
   {
      // Only "extern", in any case, picks the external browser; any other value, including a
      // missing one, opens the internal panel, and "newWindow" counts as true only for the text
      // "true".
      if ("extern".equalsIgnoreCase(getStringParameterValue("type")))
      {
         FileExecuteHelper.showInExternalBrowser(getStringParameterValue("url"), "true".equalsIgnoreCase(getStringParameterValue("newWindow")));
      }
      else
      {
         FWInternalBrowserPanel tPanel = new FWInternalBrowserPanel(this);
         FWTabView.getInstance().createView(getID(), tPanel, getSystemID());
      }
   }

}

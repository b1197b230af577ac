/*
 * Shows a PDF either in an external browser, when the "type" parameter is "extern" in any case, or
 * in an internal PDF panel added as a tab.
 */
package net.briberix.pipe.functionalities;

import net.briberix.core.service.FileExecuteHelper;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.ui.panel.FWPDFPanel;
import net.briberix.ui.tabview.FWTabView;

/**
 * This class implements a functionality for showing pdf documents.
 */
public class PDFViewerFunctionality extends FWAbstractFunctionality
{

   @Override
   public void startFunctionality() throws Exception
   {
      if ("extern".equalsIgnoreCase(getStringParameterValue("type")))
      {
         FileExecuteHelper.showInExternalBrowser(getStringParameterValue("url"), "true".equalsIgnoreCase(getStringParameterValue("newWindow")));
      }
      else
      {
         FWPDFPanel tPanel = new FWPDFPanel(this);
         FWTabView.getInstance().createView(getID(), tPanel, getSystemID());
         // The panel is initialized only after it has been placed in the tab view, so the view
         // exists before the document loads into it.
         tPanel.initializePanel();
      }
   }

}

/*
 * Opens a database access panel for this functionality as a tab, keyed by the functionality ID and
 * grouped under its system ID.
 */
package net.briberix.pipe.functionalities;

import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.ui.panel.FWDatabaseAccessFunctionalityPanel;
import net.briberix.ui.tabview.FWTabView;

public class DatabaseAccessFunctionality extends FWAbstractFunctionality
{

   @Override
   public void startFunctionality() throws Exception
   {
      FWDatabaseAccessFunctionalityPanel tPanel = new FWDatabaseAccessFunctionalityPanel(this);
      FWTabView.getInstance().createView(getID(), tPanel, getSystemID());
   }

}

/*
 * Displays the image named by the "imageid" parameter in an image panel added as a tab; the image
 * is resized and registered only after the panel is in the tab view.
 */
package net.briberix.pipe.functionalities;

import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.ui.panel.FWImagePanel;
import net.briberix.ui.tabview.FWTabView;

/**
 * This class implements a functionality for showing images.
 */
public class ShowImageFunctionality extends FWAbstractFunctionality
{

   @Override
   public void startFunctionality() throws Exception
   {
      String tImageID = getStringParameterValue("imageid");
      FWImagePanel tImagePanel = new FWImagePanel(tImageID, this);
      FWTabView.getInstance().createView(getID(), tImagePanel, getSystemID());
      tImagePanel.resizeAndRegisterImage();
   }
}

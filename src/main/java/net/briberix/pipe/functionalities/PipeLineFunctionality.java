/*
 * Runs a nested pipeline on its own runner thread, built either from this functionality's XML
 * element or from a file named by the "FileID" parameter. Unless "hide_view" is true, a progress
 * view over the runner's pipeline container is added as a tab before the runner starts. The runner
 * is registered as the current thread, so stopThread interrupts it.
 */
package net.briberix.pipe.functionalities;

import net.briberix.core.service.StringHelper;
import net.briberix.pipe.control.FWFunctionalityPipelineRunner;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.pipe.progress.FWProgressViewController;
import net.briberix.ui.tabview.FWTabView;

public class PipeLineFunctionality extends FWAbstractFunctionality
{
   @Override
   public void startFunctionality() throws Exception
   {
      FWFunctionalityPipelineRunner tRunner = null;
      if (StringHelper.isEmpty(getParameter("FileID")))
      {
         tRunner = new FWFunctionalityPipelineRunner(this, getFunctionElement());
      }
      else
      {
         // The file name is the parameter plus ".ipr"; for example, a FileID of "orders" loads
         // "orders.ipr".
         tRunner = new FWFunctionalityPipelineRunner(this, getParameter("FileID").toString() + ".ipr");
      }
      boolean tShowView = !getObservable().getBooleanParameterValue("hide_view",false);
      if (tShowView)
      {
         FWProgressViewController tProcessController = new FWProgressViewController(this,
               tRunner.getPipeLineContainer(), (String) getParameter("PipeID"));
         FWTabView.getInstance().createView(getID(), null, tProcessController.getContentPane(), getSystemID());
      }
      setCurrentThread(tRunner);
      tRunner.start();
   }
}

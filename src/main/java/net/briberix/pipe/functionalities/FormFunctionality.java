package net.briberix.pipe.functionalities;

import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.pipe.util.FWFormPanel;
import net.briberix.pipe.util.exceptions.PipeLineCreationException;
import net.briberix.pipe.util.exceptions.PipelLineStepSkippedException;
import net.briberix.ui.panel.FWDefaultPanel;
import net.briberix.ui.tabview.FWTabView;

import org.jdom2.Element;

/**
 * This class implements a functionality for creating forms based on an
 * FWFormPanel.
 */
public class FormFunctionality extends FWAbstractFunctionality
{
   @Override
   public void startFunctionality() throws Exception
   {
      Element tFormElement = getFormElement();
      // There is neither an inline form child nor a form found through formid, and the function
      // cannot run without one.
      if (tFormElement == null)
      {
         throw new PipeLineCreationException("Missing Form in Function:" + getID());
      }
      FWFormPanel tFormPanel = new FWFormPanel(tFormElement, this);
      // The form panel is stored as center panel before its view is created, so getCenterPanel
      // returns it from then on.
      setCenterPanel(tFormPanel);
      // The default panel scrolls a tall form and adds the Info, Cancel, Back and Go buttons.
      FWDefaultPanel tView = new FWDefaultPanel(this);
      tView.setComponentToView(tFormPanel);
      FWTabView.getInstance().createView(getID(), null, tView, getSystemID());
   }

   /**
    * An inline form child takes precedence, and formid is looked up only when no such child
    * exists.
    */
   protected Element getFormElement() throws PipelLineStepSkippedException
   {
      Element tFormElement = getFunctionElement().getChild("form");
      if (tFormElement == null)
      {
         // check for form id
         String tFormID = getStringParameterValue("formid");
         tFormElement = getMainFrame().getLayoutProvider().getForm(tFormID);
      }
      return tFormElement;
   }
}

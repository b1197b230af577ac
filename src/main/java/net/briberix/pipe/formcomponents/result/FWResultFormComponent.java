package net.briberix.pipe.formcomponents.result;

import com.lowagie.text.Cell;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.JPanel;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.pipe.formcomponents.FWAbstractFormComponent;

import org.jdom2.Element;

/**
 * Form component that displays contents from page context using FWAbstractResultFormComponentPanel as ViewPanel
 * according to the attributes of the form field the field ID refers to:<br>
 * jumper &rarr; page context attribute to display in a label on the control, may be empty<br>
 * result.jumper &rarr; page context attribute to display in panel<br>
 * result.showmode &rarr; view mode to use: table, image, text/html
 *
 * @see FWAbstractResultFormComponentPanel
 */
public class FWResultFormComponent extends FWAbstractFormComponent
   {
   private static final long serialVersionUID = 1L;

   /**
    * Holds modes of presenting a certain result on panel. The right renderer is selected by finding the
    * corresponding renderer class name in the hash of class names. The constants are used by the components
    * parameter model and as attributes of the <result> XML-tag.
    */
   public static final class ShowMode
      {
      /**
       * used for HTML markup output
       */
      public static final String HTML = "text/html";
      /**
       * used for simple table layout
       */
      public static final String TABLE = "table";
      /**
       * used for dataset table layout of database driver
       */
      public static final String DATASET_TABLE = "dataset";
      /**
       * used for map viewer application
       */
      public static final String MAP = "map";
      /**
       * used for extended Map viewing panel
       */
      public static final String EXTENDED = "extended";
      /**
       * used for showing chart results
       */
      public static final String CHART = "chart";
      /**
       * used for showing processed image results
       */
      public static final String IMAGE = "image";
      /**
       * used for fuzzy logic rule bases
       */
      public static final String FUZZY = "fuzzy";
      /**
       * used for PDF report output
       */
      public static final String PDF = "pdf";
      /**
       * used for processed image result from zoomed region
       */
      public static final String CROP = "crop";
      /**
       * holds mapping of ShowMode constants to the renderer class name
       */
      public static final HashMap<String, String> CLASS_NAMES = getClassNameHash();

      /**
       * Builds a new map on every call, so callers that call this method get their own copy, while
       * CLASS_NAMES is built once when the class loads. A show mode with no entry here, such as
       * EXTENDED, makes every lookup below return null.
       */
      private static HashMap<String, String> getClassNameHash()
         {
         HashMap<String, String> tReturn = new HashMap<>();
         tReturn.put(HTML, "net.briberix.pipe.formcomponents.result.FWHtmlResultFormComponentPanel");
         tReturn.put(TABLE, "net.briberix.pipe.formcomponents.result.FWTableResultFormComponentPanel");
         tReturn.put(DATASET_TABLE, "net.briberix.pipe.formcomponents.result.FWDatasetTableResultFormComponentPanel");
         tReturn.put(CHART, "net.briberix.pipe.formcomponents.result.FWChartResultFormComponentPanel");
         tReturn.put(IMAGE, "net.briberix.pipe.formcomponents.result.FWImageResultFormComponentPanel");
         tReturn.put(PDF, "net.briberix.pipe.formcomponents.result.FWPDFResultFormComponentPanel");
         // Renderer classes are named as strings and loaded with Class.forName in
         // updateContentPanel. A class that is not on the classpath is therefore only noticed when
         // that mode is chosen, and it is logged there.
         tReturn.put(MAP, "net.briberix.geotools.formcomponents.FWMapResultFormComponentPanel");
         tReturn.put(FUZZY, "net.briberix.geotools.formcomponents.fuzzy.FWFuzzyResultFormComponentPanel");
         tReturn.put(CROP, "net.briberix.client.sim.formengine.FWCropResultFormComponentPanel");
         return tReturn;
         }
      }

   protected JPanel iContentPanel;
   private String iShowMode = ShowMode.HTML;
   /**
    * The default renderer is the HTML panel. It stays in use until a show mode or class attribute
    * selects another one.
    */
   private String iViewPanelClass = ShowMode.getClassNameHash().get(iShowMode);
   /**
    * Last jumper rendered without a form filler. initializePanel skips rebuilding the panel when
    * the jumper and the view class are both unchanged.
    */
   private String iLastJumper;

   /**
    * Creates the view panel with the given title according to the components ID and the given size from the component
    * parameter model
    * @param aFormID the ID of the form in which this component is used
    * @param aFieldID the ID of the field, set in the XML - form description file
    * @param aShowLabel flag to indicate whether to show or hide the fields label
    * @param aDetachable flag to indicate whether to set or hide the detach button
    * @param aFormElement the jdom - element of the form in the form description file
    * @param aObservable the observable to attach this component too
    */
   public FWResultFormComponent(String aFormID, String aFieldID, boolean aShowLabel, int aDetachable, Element aFormElement,
      FWObservable aObservable)
      {
      super(aFormID, aFieldID, aShowLabel, aDetachable, aFormElement, aObservable);
      //component without form-filler allows updating content by reading parameter value
      if (!hasFormFiller())
         initializePanel();
      }



   /**
    * Gets value of the component; the contents to display are looked up via the jumper,
    * see FWAbstractResultFormComponentPanel
    * @return always null
    */
   public String getValue()
      {
      return null;
      }

   /**
    * Does nothing, jumper as for the FWAbstractResultFormComponentPanel is used with FormFiller.
    *
    * @param aValue - the value
    */
   public void setValue(Object aValue)
      {
         return;
      }

   /**
    * Is performed if the state of the model object has changed, set the parameters of the
    * attribute map, model by the starting form.
    *
    * @param aObservabal the attached observable, the model of the MVC pattern
    * @param aKeyOfParameterChanged the key, the parameter is addressed with in the context stored in the model
    */
   public void update(FWObservable aObservabal, Object aKeyOfParameterChanged)
      {
      super.update(aObservabal, aKeyOfParameterChanged);
      // avoids keep watch on field id itself
      if (getFieldID().equals(aKeyOfParameterChanged))
         return;
      //when not using formfiller, like in filter-frame, retrieving parameter jumper and refresh panel
      if (!hasFormFiller())
         initializePanel();
      }

   /**
    * Evaluates the contents of the jumper (from form description file or set by a source form component) and creates
    * content panel accordingly. If the content is of XML type then it should hold the pair of showmode and data to
    * correctly interpret the contained data. As long as living with all set parameters in form description file only,
    * the showmode default from this constructor is OK.
    */
   public void processFormFiller()
      {
      // Only a jumper whose trimmed text starts with "<result" is parsed as XML. Leading
      // whitespace is allowed, and any other text is used as a plain context key.
      if ((getJumper() != null) && (getJumper().trim().indexOf("<result") == 0))
         {
         Element tResultElement;
         try
            {
            tResultElement = XMLHelper.getInstance().getElementFromString(getJumper());
            String tViewClassName = tResultElement.getAttributeValue("class");
            String tShowMode = tResultElement.getAttributeValue("showmode");
            // Resolution rule. A showmode attribute without a class attribute selects a class from
            // the map. Otherwise the "result.showmode" parameter, when set, overrides the class
            // attribute. Example: class="X", showmode="table", parameter "image" gives the image
            // panel. With the parameter empty, X is kept.
            if (!StringHelper.isEmpty(tShowMode) && StringHelper.isEmpty(tViewClassName))
               {
               tViewClassName = ShowMode.getClassNameHash().get(tShowMode);
               }
            else
               {
               tShowMode = iObservable.getStringParameterValue("result.showmode");
               if (!StringHelper.isEmpty(tShowMode))
                  tViewClassName = ShowMode.getClassNameHash().get(tShowMode);
               }
            // A null or empty result keeps the previous iViewPanelClass, so an unknown show mode
            // never clears the renderer.
            if (!StringHelper.isEmpty(tViewClassName))
               iViewPanelClass = tViewClassName;
            }
         catch (Exception aException)
            {
            // A parse failure is logged, and the panel is still rebuilt below with the raw jumper
            // and the previous class.
            Logger.ERROR("Problems parsing Resultstring: " + getJumper(), aException, this);
            }
         }
      else if (getJumper() != null)
         {
         // A plain jumper takes class and showmode from the form element instead of the jumper
         // text, using the same precedence.
         String tViewClassName = getFormElement().getAttributeValue("class");
         String tShowMode = getFormElement().getAttributeValue("showmode");
         if (!StringHelper.isEmpty(tShowMode) && StringHelper.isEmpty(tViewClassName))
            {
            tViewClassName = ShowMode.getClassNameHash().get(tShowMode);
            }
         else
            {
            tShowMode = iObservable.getStringParameterValue("result.showmode");
            if (!StringHelper.isEmpty(tShowMode))
               tViewClassName = ShowMode.getClassNameHash().get(tShowMode);
            }
         if (!StringHelper.isEmpty(tViewClassName))
            iViewPanelClass = tViewClassName;
         }

      // Also reached with a null jumper, in which case the panel is initialized with null.
      updateContentPanel(getJumper(), iViewPanelClass);
      }

   /**
    * Initializes the panel from the component parameters when no form filler is attached.
    */
   private void initializePanel()
      {
      boolean tIsChanged = false;
      // A null show mode keeps the current mode and class. Only the jumper is then checked for a
      // change.
      String tShowMode = getComponentParameteterValue("result.showmode");
      if (tShowMode != null)
         {
         iShowMode = tShowMode;
         String tViewPanelClass = ShowMode.getClassNameHash().get(iShowMode);

         // The "result.class" parameter is the fallback for show modes without a map entry.
         if (StringHelper.isEmpty(tViewPanelClass))
            tViewPanelClass = getComponentParameteterValue("result.class");
         if (tViewPanelClass == null)
            {
            if (Logger.isWARN())
               Logger.WARN("No classname specified for non-FormFiller Resultcomponent with ShowMode: " + iShowMode, this);
            // Without any class nothing is rendered, and the previous panel stays visible.
            return;
            }
         if (!iViewPanelClass.equals(tViewPanelClass))
            {
            iViewPanelClass = tViewPanelClass;
            // Forces a rebuild below even when the jumper text is unchanged.
            tIsChanged = true;
            }
         }

      String tJumper = getComponentParameteterValue("result.jumper");
      if (StringHelper.isEmpty(tJumper))
         {
         if (Logger.isWARN())
            Logger.WARN("Jumper is not set for ResultFormComponent with ID: " + getFieldID(), this);
         return;
         }
      // Avoids recreating the panel on every model notification when nothing relevant changed.
      if (tJumper.equals(iLastJumper) && !tIsChanged)
         return;

      if (tJumper.trim().indexOf("<result") == 0)
         {
         Element tResultElement;
         try
            {
            tResultElement = XMLHelper.getInstance().getElementFromString(tJumper);
            String tViewClassName = tResultElement.getAttributeValue("class");
            tShowMode = tResultElement.getAttributeValue("showmode");
            if (!StringHelper.isEmpty(tShowMode) && StringHelper.isEmpty(tViewClassName))
               {
               tViewClassName = ShowMode.getClassNameHash().get(tShowMode);
               }
            else
               {
               tShowMode = iObservable.getStringParameterValue("result.showmode");
               if (!StringHelper.isEmpty(tShowMode))
                  tViewClassName = ShowMode.getClassNameHash().get(tShowMode);
               }
            if (!StringHelper.isEmpty(tViewClassName))
               iViewPanelClass = tViewClassName;
            // Stored trimmed, so the XML jumper passed on has no surrounding whitespace.
            iLastJumper = tJumper.trim();
            updateContentPanel(iLastJumper, iViewPanelClass);
            }
         catch (Exception aException)
            {
            Logger.ERROR("Problems parsing Resultstring: " + getJumper(), aException, this);
            }
         }
      else
         {
         iLastJumper = tJumper;
         updateContentPanel(iLastJumper, iViewPanelClass);
         }
      }

   /**
    * A fresh panel instance is created on every call. It is fully initialized before the old one
    * is removed, so an exception leaves the current panel in place.
    */
   private void updateContentPanel(String aJumper, String aViewPanelClassName)
      {
      try
         {
         FWAbstractResultFormComponentPanel tContentPanel = (FWAbstractResultFormComponentPanel)Class.forName(
            iViewPanelClass).newInstance();
         tContentPanel.initialize(aJumper, getFormFiller(), getFormElement(), iObservable);
         setTitle(tContentPanel.getTitle());
         if (iContentPanel != null)
            remove(iContentPanel);
         iContentPanel = tContentPanel;
         add(
            iContentPanel, BorderLayout.CENTER, (tContentPanel instanceof FWHtmlResultFormComponentPanel)
                  ? true
                  : false);
         setDetachControlsEnabled(true);
         revalidate();
         // Runs after revalidate so the new panel starts at its preferred size.
         iContentPanel.setSize(iContentPanel.getPreferredSize());
         }
      catch (Exception aException)
         {
         Logger.ERROR("Instantiation of " + iViewPanelClass + " not possible: " + aException.getMessage(), aException,
            this);
         }
      }

   /**
    * Delegates the export of the displayed data to the content panel.
    */
   protected void exportData()
      {
      ((FWAbstractResultFormComponentPanel)iContentPanel).exportData();
      }

   /**
    * Adds new cell according to the rendering type.
    * This is important for PDF-Export where the PdfPCell supports the width property
    * @param aType the rendering type
    * @return PdfPCell for type 0, else Cell
    */
   @Override
   protected Rectangle getValueCell(int aType)
      {
      // Type 0 gets a PdfPCell because only that cell type carries a width for PDF export.
      return
         (aType == 0) ? new PdfPCell() : new Cell();
      }
   }

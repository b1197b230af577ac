/*
 * Turns SQL statements, passed as keys, into content for form components, running them on the JDBC
 * Connection held as this filler's content. The content can be option lists, charts, a single
 * result row or field definitions. Each method first turns doubled single quotes in the statement
 * back into single quotes and then reads the result by column position or by column name. Chart
 * building goes through generateChart, which uses generateDataset; generateDataset picks the
 * dataset class from the chart style, and the key may name that style after "&&". Option labels
 * can be localized with a prefix that initialize reads, so initialize has to run before option
 * generation.
 */
package net.briberix.pipe.filler;

import java.awt.Image;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ImageIcon;

import net.briberix.core.FWApplication;
import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.database.HSQLProvider;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.core.ui.jfreechart.ChartStyle;
import net.briberix.core.ui.jfreechart.JDBCMultiCategoryDataset;
import net.briberix.core.ui.jfreechart.style.XMLChartStyle;
import net.briberix.pipe.formcomponents.choice.FWFormOption;
import net.briberix.ui.ImageProvider;

import org.jdom2.Element;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.Dataset;
import org.jfree.data.jdbc.JDBCPieDataset;
import org.jfree.data.jdbc.JDBCXYDataset;

public class FWDatabaseFormComponentFiller extends FWAbstractFormComponentFiller {

  /**
   * Prefix for localizing option labels; while it is empty, labels are shown exactly as the first
   * result column returns them.
   */
  protected String iLocalizationKeyPrefix = "";

  @Override
  public void initialize(Object aContent, Map<String, Object> aParameterMap, FWObservable aObservable, String aSystemID, Element aConfiguration) {
    super.initialize(aContent, aParameterMap, aObservable, aSystemID, aConfiguration);
    // Read only after super.initialize has stored the parameter map passed in here.
    iLocalizationKeyPrefix = getStringParameter("formFiller.localizationKeyPrefix");
  }

  @Override
  protected Vector<FWFormOption> generateFormOptions(String aKey) {
    ImageIcon tImage = null;
    String tSQL = null;
    // With no key, the filler falls back to a fixed query whose label column depends on the
    // current locale key; for a locale key "en" it reads DESC_en and JUMP.
    if (aKey == null)
      tSQL = new StringBuilder("SELECT DESC_").append(LocaleProvider.getInstance().getLocaleKey()).append(",JUMP FROM INITIAL WHERE THEME = 'INITIAL'").toString();
    else {
      tSQL = aKey;
      // Keys may carry SQL with doubled single quotes, for example 'A''' style escaping, which
      // must be undone before execution.
      tSQL = StringHelper.replacePlaceholder(tSQL, "''", "'");
    }

    Vector<FWFormOption> tFormOptions = new Vector<>();
    // The content must be a Connection; a failed cast or query ends up in the catch below. Closing
    // the statement also closes its result set.
    try (Statement tStatement = ((Connection) getContent()).createStatement()) {
      ResultSet tResultSet = tStatement.executeQuery(tSQL);
      // The column layout is label, value and, only when a third column exists, an image resource
      // name.
      boolean tHasImageColumn = tResultSet.getMetaData().getColumnCount() > 2;
      while (tResultSet.next()) {
        String tOptionString = tResultSet.getString(1);
        // Only the label is localized; the option value from column 2 stays raw.
        if (!StringHelper.isEmpty(iLocalizationKeyPrefix))
          tOptionString = FWFrameworkHelper.localizeFormComponentValue(iObervable, iLocalizationKeyPrefix, tOptionString);

        String tValue = tResultSet.getString(2);
        if (tHasImageColumn) {
          String tImageName = tResultSet.getString(3);
          // An empty image name clears tImage, so a row never reuses the image of the previous
          // row.
          if (!StringHelper.isEmpty(tImageName)) {
            tImage = ImageProvider.getInstance().getImageFromRessource(tImageName);

            if (tImage != null && (tImage.getIconHeight() > 50 || tImage.getIconWidth() > 50)) {

              // If image size is bigger than 50px in height or width, resize image
              int tXSizeOfImage = tImage.getIconWidth();
              int tYSizeOfImage = tImage.getIconHeight();
              // The factor is a percentage that brings the longer side to about 50 px. For a
              // 200x100 image, min(5000/200, 5000/100) = 25, giving 50x25; for 120x80 it is
              // min(41, 62) = 41, giving 49x32.
              int tFactor = Math.min(5000 / tXSizeOfImage, 5000 / tYSizeOfImage);
              try {
                // If a side would scale to 0 px, getScaledInstance throws
                // IllegalArgumentException, and the unscaled image is kept.
                tImage = new ImageIcon(tImage.getImage().getScaledInstance(tXSizeOfImage * tFactor / 100, tYSizeOfImage * tFactor / 100, Image.SCALE_FAST));
              }
              catch (IllegalArgumentException aException) {
                if (Logger.isWARN())
                  Logger.WARN(new StringBuilder("Error resizing image: ").append(tImage).append(" with factor: ").append(tFactor).toString(), aException, this);
              }
            }
          }
          else
            tImage = null;
        }
        // The label serves both as the option text and as its fourth constructor argument.
        FWFormOption tFormOption = new FWFormOption(tOptionString, tValue, tImage, tOptionString);
        tFormOptions.add(tFormOption);
      }
    }
    catch (Exception eException) {
      // Failures are logged only at DEBUG level, and the options collected before the failure are
      // still returned.
      if (Logger.isDEBUG())
        Logger.DEBUG(new StringBuilder("Error creating form options from ").append(aKey).toString(), eException, this);
    }

    if (Logger.isDEBUG())
      Logger.DEBUG(new StringBuilder("FORMcompFILLER tFormOptions: ").append(tFormOptions.toString()).append(tSQL).toString(), this);
    return tFormOptions;
  }

  @Override
  protected JFreeChart generateChart(String aKey, ChartStyle aChartStyle) {
    // Without a style there is no way to pick a dataset type, so no chart is built.
    if (aChartStyle == null) {
      if (Logger.isWARN())
        Logger.WARN("Could not generate chart: No chart style specified!", this);
      return null;
    }
    Dataset tDataset = generateDataset(aKey, aChartStyle);
    if (tDataset == null) {
      if (Logger.isWARN())
        Logger.WARN(new StringBuilder("Could not generate dataset from \"").append(aKey).append("\"!").toString(), this);
      return null;
    }
    // applyToDataset takes a list, so the single dataset is wrapped.
    List<Dataset> tDatasets = new ArrayList<>();
    tDatasets.add(tDataset);

    try {
      // Styles that cannot render this dataset throw UnsupportedOperationException, which turns
      // into a null chart.
      return aChartStyle.applyToDataset(tDatasets);
    }
    catch (UnsupportedOperationException e) {
      if (Logger.isWARN())
        Logger.WARN(new StringBuilder("Cannot apply chart style: ").append(e.getMessage()).toString(), this);
      return null;
    }
  }

  private Dataset generateDataset(String aKey, ChartStyle aChartStyle) {
    Connection tConnection = (Connection) getContent();
    Object tDatasetObject = null;
    String tSQL = aKey;
    ChartStyle tChartStyle = aChartStyle;

    // A chart style name may follow the statement after "&&"
    if (tSQL.indexOf("&&") > 12) {
      if (Logger.isDEBUG())
        Logger.DEBUG("Using chart style from SQL statement...", this);
      String tChartType = StringHelper.getAfterDivider(tSQL, "&&");
      ChartStyle tStyleFromSql = FWApplication.getMainFrame().getLayoutProvider().getChartStyle(tChartType, iObervable);
      // A style named in the statement overrides the one passed in; an unknown name keeps the
      // passed style and logs a warning.
      if (tStyleFromSql != null)
        tChartStyle = tStyleFromSql;
      else if (Logger.isWARN())
        Logger.WARN(new StringBuilder("ChartSyle ").append(tChartType).append(" was not found!").toString(), this);
      tSQL = StringHelper.getBeforeDivider(tSQL, "&&");
    }

    if (tChartStyle == null) {
      if (Logger.isWARN())
        Logger.WARN("No chart style specified!", this);
      return null;
    }

    tSQL = StringHelper.replacePlaceholder(tSQL, "''", "'");

    if (Logger.isDEBUG())
      Logger.DEBUG(new StringBuilder("SQL while generating Dataset: ").append(tSQL).toString(), this);

    // GANTT and PIE are chosen by chart type. Any other type is treated as an XMLChartStyle and
    // uses its recommended dataset, category or XY; any other recommendation leaves the result
    // null.
    if (ChartStyle.ChartType.GANTT == tChartStyle.getType()) {
      try {
        tDatasetObject = HSQLProvider.getIntervalCategoryDataset(tConnection, tSQL);
      }
      catch (Exception aException) {
        Logger.ERROR("Error while generating Dataset: ", aException, this);
      }
    }
    else if (ChartStyle.ChartType.PIE == tChartStyle.getType()) {
      // The dataset exists before the query runs, so a failed query still returns an empty pie
      // dataset instead of null.
      tDatasetObject = new JDBCPieDataset(tConnection);
      try {
        ((JDBCPieDataset) tDatasetObject).executeQuery(tSQL);
      }
      catch (Exception aException) {
        if (Logger.isWARN())
          Logger.WARN(aException.getMessage(), aException, this);
      }
    }
    else
      try {
        if (((XMLChartStyle) tChartStyle).getRecommendedDataset() == XMLChartStyle.RecommendedDataset.CategoryDataset) {
          tDatasetObject = new JDBCMultiCategoryDataset(tConnection);

          // Transposing is switched off only by "false" or "0", in any case; otherwise the dataset
          // keeps its own setting.
          if ("false".equalsIgnoreCase(getStringParameter("formFiller.jdbctranspose")) || "0".equalsIgnoreCase(getStringParameter("formFiller.jdbctranspose")))
            ((JDBCMultiCategoryDataset) tDatasetObject).setTranspose(false);
          ((JDBCMultiCategoryDataset) tDatasetObject).executeQuery(tSQL);
        }
        else if (((XMLChartStyle) tChartStyle).getRecommendedDataset() == XMLChartStyle.RecommendedDataset.XYDataset) {
          tDatasetObject = new JDBCXYDataset(tConnection);
          ((JDBCXYDataset) tDatasetObject).executeQuery(tSQL);
        }
      }
      catch (SQLException aException) {
        if (Logger.isWARN())
          Logger.WARN(new StringBuilder("SQLStatement: ").append(tSQL).append(aException.getMessage()).toString(), aException, this);
      }
    // Null here means the Gantt query failed or no dataset branch applied.
    return (Dataset) tDatasetObject;
  }

  @Override
  protected Object generateObject(String aKey) {
    String tSQL = StringHelper.replacePlaceholder(aKey, "''", "'");
    Connection tConnection = (Connection) getContent();

    try {
      // The statement is deliberately not closed when a row exists: the caller gets the ResultSet
      // already on its first row and owns closing it through getStatement().
      ResultSet tResult = tConnection.createStatement().executeQuery(tSQL);
      if (tResult.next())
        return tResult;
      // When there are no rows, the statement is closed and null is returned.
      tResult.getStatement().close();
    }
    catch (SQLException aException) {
      Logger.ERROR(new StringBuilder("Error executing SQL-Statement: ").append(tSQL).toString(), aException, this);
    }
    return null;
  }

  @Override
  protected List<Element> generateFieldList(String aKey) {
    // Each result row describes one field through the named columns TYPE, ID, NAME, REQUIRED,
    // ENABLED and DEFAULT, plus MINIMUM and MAXIMUM for numbers and LIST for choices.
    List<Element> tComponentList = new ArrayList<Element>();

    String tSQL = StringHelper.replacePlaceholder(aKey, "''", "'");
    Connection tConnection = (Connection) getContent();

    try (Statement tStatement = tConnection.createStatement()) {
      ResultSet tResult = tStatement.executeQuery(tSQL);
      while (tResult.next()) {
        String tType = tResult.getString("TYPE");

        // TYPE is compared case-insensitively; any unmatched value, including null, falls through
        // to a text field.
        if ("INTEGER".equalsIgnoreCase(tType)) {
          Element tElement = XMLHelper.createIntegerElement(tResult.getString("ID"), tResult.getString("NAME"), tResult.getString("REQUIRED"), tResult.getString("ENABLED"), tResult.getString("MINIMUM"), tResult.getString("MAXIMUM"), null, tResult.getString("DEFAULT"));
          tComponentList.add(tElement);
        }
        else if ("DOUBLE".equalsIgnoreCase(tType)) {
          Element tElement = XMLHelper.createDoubleElement(tResult.getString("ID"), tResult.getString("NAME"), tResult.getString("REQUIRED"), tResult.getString("ENABLED"), tResult.getString("MINIMUM"), tResult.getString("MAXIMUM"), null, tResult.getString("DEFAULT"));
          tComponentList.add(tElement);
        }
        else if ("LIST".equalsIgnoreCase(tType) || "MULTILIST".equalsIgnoreCase(tType)) {
          // The TreeMap sorts the choices and collapses duplicates, with each entry's key equal to
          // its value, so "b,a,b" yields a and b.
          Map<String, String> tOptions = new TreeMap<String, String>();
          String tList = tResult.getString("LIST");
          List<String> tListe = StringHelper.getListFromString(tList, ",");
          for (String tString : tListe)
            tOptions.put(tString, tString);

          // The multi-selection flag is passed as the string "true" for MULTILIST and "false" for
          // LIST.
          Element tElement = XMLHelper.createChoiceElement(tResult.getString("ID"), tResult.getString("NAME"), tResult.getString("REQUIRED"), tResult.getString("ENABLED"), null, "false", "" + ("MULTILIST".equalsIgnoreCase(tType)), tResult.getString("DEFAULT"), tOptions);
          tComponentList.add(tElement);
        }
        else {
          Element tElement = XMLHelper.createTextElement(tResult.getString("ID"), tResult.getString("NAME"), tResult.getString("REQUIRED"), tResult.getString("ENABLED"), tResult.getString("DEFAULT"));
          tComponentList.add(tElement);
        }
      }

      // A query with no rows yields an empty list, while an SQL error yields null.
      return tComponentList;
    }
    catch (SQLException aException) {
      Logger.ERROR(new StringBuilder("Error executing SQL-Statement: ").append(tSQL).toString(), aException, this);
    }
    return null;
  }
}

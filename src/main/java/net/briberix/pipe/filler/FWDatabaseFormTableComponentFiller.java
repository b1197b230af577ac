/*
 * Builds table-shaped option lists from an SQL query run on the Connection held as content. The
 * first option, with id "head", wraps the result set metadata, and each row follows as an option
 * with id "row.0", "row.1" and so on. The statement is always closed in a finally block.
 * generateObject instead hands the open result set, positioned on its first row, to the caller.
 * Chart and field-list generation throw UnsupportedOperationException.
 */
package net.briberix.pipe.filler;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.ui.jfreechart.ChartStyle;
import net.briberix.pipe.formcomponents.choice.FWFormOption;
import net.briberix.pipe.formcomponents.choice.FWFormTableOption;

import org.jdom2.Element;
import org.jfree.chart.JFreeChart;

public class FWDatabaseFormTableComponentFiller extends FWAbstractFormComponentFiller {

  @Override
  protected Vector<FWFormOption> generateFormOptions(String aSql) {
    // Doubled single quotes in the statement are turned back into single quotes
    String tSQL = aSql;
    // Doubled single quotes are undone before execution, as in the other SQL-based fillers.
    tSQL = StringHelper.replacePlaceholder(tSQL, "''", "'");

    Vector<FWFormOption> tFormOptions = new Vector<>();
    Statement tStatement = null;
    try {
      Connection tConnection = (Connection) getContent();
      tStatement = tConnection.createStatement();
      ResultSet tResultSet = tStatement.executeQuery(tSQL);

      String tOptionId = "head";
      String tText = null;

      ResultSetMetaData tMetaData = tResultSet.getMetaData();
      // The head option is created from the metadata before any row is read, so it comes first
      // even if the result is empty.
      FWFormTableOption tFormOption = new FWFormTableOption(tOptionId, tText, tMetaData);
      tFormOptions.add(tFormOption);

      int row = 0;
      while (tResultSet.next()) {
        tOptionId = new StringBuilder("row.").append(row).toString();
        tText = null;
        // Each row option is built while the cursor sits on its row; after the loop the finally
        // block closes the statement and its result set.
        tFormOption = new FWFormTableOption(tOptionId, tText, tResultSet);
        tFormOptions.add(tFormOption);
        row++;
      }
    }
    catch (Exception eException) {
      // On failure, the options collected so far, often just the head, are still returned.
      Logger.ERROR(new StringBuilder("Error creating table form options from ").append(aSql).toString(), eException, this);
    }
    finally {
      closeStatement(tStatement);
    }

    if (Logger.isDEBUG())
      Logger.DEBUG(new StringBuilder("FORMcompFILLER tFormOptions: ").append(tFormOptions.toString()).append(tSQL).toString(), this);
    return tFormOptions;
  }

  @Override
  protected Object generateObject(String aKey) {
    String tSQL = StringHelper.replacePlaceholder(aKey, "''", "'");
    Connection tConnection = (Connection) getContent();

    Statement tStatement = null;
    try {
      tStatement = tConnection.createStatement();
      ResultSet tResult = tStatement.executeQuery(tSQL);
      // The statement stays open here on purpose, because the returned ResultSet depends on it;
      // the caller must close it. The no-row path and the error path close it here instead.
      if (tResult.next())
        return tResult;
      closeStatement(tStatement);
    }
    catch (SQLException aException) {
      Logger.ERROR(new StringBuilder("Error executing SQL-Statement: ").append(tSQL).toString(), aException, this);
      closeStatement(tStatement);
    }
    return null;
  }

  /**
   * Accepts null for a statement that was never created, and swallows close failures so that
   * cleanup cannot mask the original result.
   */
  private static void closeStatement(Statement aStatement) {
    if (aStatement == null)
      return;
    try {
      aStatement.close();
    }
    catch (SQLException eIgnored) {
      // nothing more can be done here
    }
  }

  @Override
  protected JFreeChart generateChart(String aKey, ChartStyle aChartStyle) {
    throw new UnsupportedOperationException("Generation of JFreeChart from individual SQL Statement not yet supported");
  }

  @Override
  protected List<Element> generateFieldList(String aKey) {
    throw new UnsupportedOperationException("Generation of form fields for table form component not supported");
  }

}

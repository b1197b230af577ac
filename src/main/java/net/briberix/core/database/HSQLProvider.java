package net.briberix.core.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import org.jfree.data.category.IntervalCategoryDataset;
import org.jfree.data.gantt.Task;
import org.jfree.data.gantt.TaskSeries;
import org.jfree.data.gantt.TaskSeriesCollection;

import net.briberix.core.logging.Logger;

/**
 * Builds chart datasets from SQL queries on a database such as HSQLDB.
 */
public final class HSQLProvider
{
	private HSQLProvider()
	{
	}

	/**
	 * Builds a Gantt dataset from a query whose rows hold, in this order, the series name, the
	 * task name, the start and the end (dates or timestamps). Rows with the same series name
	 * make one series, in the order of the rows.
	 * @param aConnection the database connection
	 * @param aSQL the query
	 * @return the dataset
	 * @throws SQLException if the query fails or gives fewer than 4 columns
	 */
	public static IntervalCategoryDataset getIntervalCategoryDataset(Connection aConnection, String aSQL) throws SQLException
	{
		TaskSeriesCollection tDataset = new TaskSeriesCollection();
		Statement tStatement = aConnection.createStatement();
		try
		{
			ResultSet tResultSet = tStatement.executeQuery(aSQL);
			if (tResultSet.getMetaData().getColumnCount() < 4)
			{
				throw new SQLException("A Gantt query must give the columns series, task, start and end: " + aSQL);
			}
			while (tResultSet.next())
			{
				String tSeriesName = String.valueOf(tResultSet.getString(1));
				TaskSeries tSeries = tDataset.getSeries(tSeriesName);
				if (tSeries == null)
				{
					tSeries = new TaskSeries(tSeriesName);
					tDataset.add(tSeries);
				}
				Date tStart = tResultSet.getTimestamp(3);
				Date tEnd = tResultSet.getTimestamp(4);
				if (tStart == null || tEnd == null)
				{
					if (Logger.isWARN())
					{
						Logger.WARN("Gantt task without start or end left out: " + tResultSet.getString(2), HSQLProvider.class);
					}
					continue;
				}
				tSeries.add(new Task(String.valueOf(tResultSet.getString(2)), tStart, tEnd));
			}
			tResultSet.close();
		}
		finally
		{
			tStatement.close();
		}
		return tDataset;
	}
}

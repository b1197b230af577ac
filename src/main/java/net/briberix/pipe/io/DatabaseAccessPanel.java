/*
 * Builds a Swing SQL console over a JDBC connection that is either already stored in the
 * observable or created through a connection pool. The constructor picks the connection key, looks
 * up the connection, lays out the table tree, the statement area and the result table, and reads
 * the table and column names from the database metadata. The execute button sends the statement
 * text to the connection and shows either a read-only, sortable result table or an update count;
 * the count case also reloads the tree. Right-clicking a table node opens a popup menu, which
 * writes statement templates back into the statement area through TableNodeContent. The connection
 * can be null throughout, and every path that uses it checks for that first.
 */
package net.briberix.pipe.io;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import net.briberix.core.FWObservable;
import net.briberix.core.database.ConnectionPoolManager;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.formcomponents.database.DatabaseResultTableSorter;
import net.briberix.pipe.formcomponents.database.FWDatabaseTreePopupMenu;

import org.jdom2.Element;

/**
 * SQL console on a database connection: the tables with their columns in a tree (right click on a
 * table offers SELECT/INSERT templates), a statement area, an execute button and the result table.
 * <p>
 * The connection is the java.sql.Connection held in the observable under the key named by the
 * attribute (or parameter) "connection", default "db". If there is none and the parameter "url"
 * is set, a connection pool with that key is created from the parameters driver, url, user and pw.
 */
public class DatabaseAccessPanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  private final FWObservable iObservable;

  /**
   * Null when no connection was found or could be created; executeStatement, setEnabled,
   * fillTableTree and the constructor all test for it.
   */
  private Connection iConnection;

  private final JTextArea iStatementArea = new JTextArea(6, 40);

  private final JTable iResultTable = new JTable();

  private final JTree iTableTree = new JTree(new DefaultMutableTreeNode("Tables"));

  private final JButton iExecuteButton = new JButton("Execute");

  private final JLabel iMessageLabel = new JLabel(" ");

  /**
   * Table node of the tree: table name and column names; it can put a statement into the panel.
   */
  public static class TableNodeContent
  {
    private final String iTableName;

    private final List<String> iColumnNames;

    /**
     * The node keeps a reference to its panel so the popup menu, which only receives the node, can
     * write statements into that panel's area.
     */
    private final DatabaseAccessPanel iPanel;

    /**
     * @param aTableName name of the table
     * @param aColumnNames names of its columns
     * @param aPanel panel to put statements into
     */
    public TableNodeContent(String aTableName, List<String> aColumnNames, DatabaseAccessPanel aPanel)
    {
      iTableName = aTableName;
      iColumnNames = aColumnNames;
      iPanel = aPanel;
    }

    /**
     * @return the names of the columns
     */
    public Collection<String> getColumnNames()
    {
      // Returns the list given to the constructor, not a copy, so the tree and the popup see the
      // same column names.
      return iColumnNames;
    }

    /**
     * Puts the statement into the statement area of the panel.
     *
     * @param aStatement the SQL statement
     */
    public void setTextToComponent(String aStatement)
    {
      iPanel.setStatementText(aStatement);
    }

    /**
     * @return the name of the table
     */
    @Override
    public String toString()
    {
      // JTree shows a DefaultMutableTreeNode by its user object's toString, so this makes the
      // table name the node label.
      return iTableName;
    }
  }

  /**
   * @param aObservable observable holding the connection
   */
  public DatabaseAccessPanel(FWObservable aObservable)
  {
    this(aObservable, null);
  }

  /**
   * @param aObservable observable holding the connection
   * @param aFormElement form field element; its attribute connection names the key of the
   *          connection and its attribute default gives the first statement; may be null
   */
  public DatabaseAccessPanel(FWObservable aObservable, Element aFormElement)
  {
    super(new BorderLayout());
    iObservable = aObservable;
    // The key is chosen in order: the form attribute, then the observable parameter, then "db".
    // With neither set, the key is "db". The empty check runs before trimming, so a key made only
    // of blanks is trimmed to an empty string.
    String tConnectionKey = aFormElement == null ? null : aFormElement.getAttributeValue("connection");
    if (StringHelper.isEmpty(tConnectionKey))
      tConnectionKey = aObservable.getStringParameterValue("connection");
    if (StringHelper.isEmpty(tConnectionKey))
      tConnectionKey = "db";
    iConnection = findConnection(tConnectionKey.trim());

    iStatementArea.setLineWrap(true);
    if (aFormElement != null && aFormElement.getAttributeValue("default") != null)
      iStatementArea.setText(aObservable.replaceParamTokens(aFormElement.getAttributeValue("default"), ""));
    // Added after the default text is set, so the initial text does not call setStatementChanged.
    // Later edits do, including setStatementText from the popup.
    iStatementArea.getDocument().addDocumentListener(new DocumentListener()
    {
      @Override
      public void insertUpdate(DocumentEvent aEvent)
      {
        setStatementChanged();
      }

      @Override
      public void removeUpdate(DocumentEvent aEvent)
      {
        setStatementChanged();
      }

      @Override
      public void changedUpdate(DocumentEvent aEvent)
      {
        setStatementChanged();
      }
    });

    iExecuteButton.addActionListener(aEvent -> executeStatement());
    JPanel tButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    tButtonPanel.add(iExecuteButton);
    tButtonPanel.add(iMessageLabel);

    JPanel tStatementPanel = new JPanel(new BorderLayout());
    tStatementPanel.add(new JScrollPane(iStatementArea), BorderLayout.CENTER);
    tStatementPanel.add(tButtonPanel, BorderLayout.SOUTH);

    JSplitPane tRightPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tStatementPanel, new JScrollPane(iResultTable));
    tRightPane.setResizeWeight(0.3);

    // The popup is checked on both press and release because isPopupTrigger is true on press on
    // some platforms and on release on others.
    iTableTree.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent aEvent)
      {
        showPopup(aEvent);
      }

      @Override
      public void mouseReleased(MouseEvent aEvent)
      {
        showPopup(aEvent);
      }
    });
    JSplitPane tMainPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(iTableTree), tRightPane);
    tMainPane.setDividerLocation(200);
    add(tMainPane, BorderLayout.CENTER);

    // The tree is filled even without a connection, and then shows only the "Tables" root.
    fillTableTree();
    if (iConnection == null)
    {
      iMessageLabel.setText("No connection: " + tConnectionKey);
      iExecuteButton.setEnabled(false);
    }
  }

  /**
   * Called whenever the statement text changes; subclasses react to it.
   */
  public void setStatementChanged()
  {
  }

  /**
   * @return the text of the statement area
   */
  public String getStatementText()
  {
    return iStatementArea.getText();
  }

  /**
   * @param aStatement text to put into the statement area
   */
  public void setStatementText(String aStatement)
  {
    iStatementArea.setText(aStatement);
  }

  @Override
  public void setEnabled(boolean aEnabled)
  {
    super.setEnabled(aEnabled);
    iStatementArea.setEnabled(aEnabled);
    // Enabling the panel never enables Execute while there is no connection.
    iExecuteButton.setEnabled(aEnabled && iConnection != null);
    iTableTree.setEnabled(aEnabled);
    iResultTable.setEnabled(aEnabled);
  }

  private Connection findConnection(String aKey)
  {
    // A Connection already stored under the key is reused. Otherwise a pool is created only when
    // the "url" parameter is non-empty.
    Object tValue = iObservable.getParameterMap().get(aKey);
    if (tValue instanceof Connection)
      return (Connection) tValue;
    String tURL = iObservable.getStringParameterValue("url");
    if (StringHelper.isEmpty(tURL))
      return null;
    try
    {
      ConnectionPoolManager.getInstance().createPool(aKey, iObservable.getStringParameterValue("driver"),
          iObservable.replaceParamTokens(tURL, tURL), iObservable.getSystemID(), iObservable.getStringParameterValue("user"),
          iObservable.getStringParameterValue("pw"), 5);
      Connection tConnection = ConnectionPoolManager.getInstance().getConnection(aKey);
      // Stores the new connection back under the same key, so a later lookup with this key finds
      // it in the parameter map.
      iObservable.setParameterValue(aKey, tConnection, false);
      return tConnection;
    }
    catch (Exception aException)
    {
      // On failure the error is logged and null is returned, which makes the constructor show "No
      // connection" and disable Execute.
      Logger.ERROR("Connection could not be created: " + tURL, aException, this);
      return null;
    }
  }

  private void fillTableTree()
  {
    DefaultMutableTreeNode tRoot = new DefaultMutableTreeNode("Tables");
    if (iConnection != null)
    {
      try
      {
        DatabaseMetaData tMetaData = iConnection.getMetaData();
        List<String> tTableNames = new ArrayList<String>();
        // Catalog and schema are kept for each table so the column query targets the same owner.
        // All tables are read and their result set is closed before any column query starts.
        List<String[]> tTableOwners = new ArrayList<String[]>();
        try (ResultSet tTables = tMetaData.getTables(null, null, "%", new String[] { "TABLE", "VIEW" }))
        {
          while (tTables.next())
          {
            tTableNames.add(tTables.getString("TABLE_NAME"));
            tTableOwners.add(new String[] { tTables.getString("TABLE_CAT"), tTables.getString("TABLE_SCHEM") });
          }
        }
        String tEscape = tMetaData.getSearchStringEscape();
        for (int tI = 0; tI < tTableNames.size(); tI++)
        {
          String tTableName = tTableNames.get(tI);
          String[] tOwner = tTableOwners.get(tI);
          List<String> tColumnNames = new ArrayList<String>();
          try (ResultSet tColumns = tMetaData.getColumns(tOwner[0], escapePattern(tOwner[1], tEscape),
              escapePattern(tTableName, tEscape), "%"))
          {
            while (tColumns.next())
              tColumnNames.add(tColumns.getString("COLUMN_NAME"));
          }
          DefaultMutableTreeNode tTableNode = new DefaultMutableTreeNode(new TableNodeContent(tTableName, tColumnNames, this));
          for (String tColumnName : tColumnNames)
            tTableNode.add(new DefaultMutableTreeNode(tColumnName, false));
          tRoot.add(tTableNode);
        }
      }
      catch (SQLException aException)
      {
        Logger.ERROR("Tables could not be read", aException, this);
        iMessageLabel.setText(aException.getMessage());
      }
    }
    iTableTree.setModel(new DefaultTreeModel(tRoot));
  }

  /**
   * Schema and table names are search patterns in getColumns, so "_" or "%" in a name would also
   * match other names. With escape "\", "MY_TAB" becomes "MY\_TAB". The escape character itself is
   * doubled first, so escapes added afterwards are not doubled again. A null name or an empty
   * escape string leaves the name unchanged.
   */
  private static String escapePattern(String aName, String aEscape)
  {
    if (aName == null || StringHelper.isEmpty(aEscape))
      return aName;
    return aName.replace(aEscape, aEscape + aEscape).replace("_", aEscape + "_").replace("%", aEscape + "%");
  }

  private void showPopup(MouseEvent aEvent)
  {
    if (!aEvent.isPopupTrigger() || !iTableTree.isEnabled())
      return;
    TreePath tPath = iTableTree.getPathForLocation(aEvent.getX(), aEvent.getY());
    if (tPath == null)
      return;
    // Only table nodes open the menu; the root and column nodes are ignored. The path is selected
    // first so the node that was right-clicked becomes the selection.
    Object tUserObject = ((DefaultMutableTreeNode) tPath.getLastPathComponent()).getUserObject();
    if (tUserObject instanceof TableNodeContent)
    {
      iTableTree.setSelectionPath(tPath);
      new FWDatabaseTreePopupMenu((TableNodeContent) tUserObject).show(iTableTree, aEvent.getX(), aEvent.getY());
    }
  }

  private void executeStatement()
  {
    // The text is trimmed; blank text or a missing connection makes Execute do nothing.
    String tSQL = getStatementText().trim();
    if (tSQL.isEmpty() || iConnection == null)
      return;
    try (Statement tStatement = iConnection.createStatement())
    {
      // execute returns true when the first result is a result set; otherwise getUpdateCount gives
      // the number of changed rows.
      if (tStatement.execute(tSQL))
      {
        try (ResultSet tResultSet = tStatement.getResultSet())
        {
          showResult(tResultSet);
        }
      }
      else
      {
        int tCount = tStatement.getUpdateCount();
        // Clears the old result, and the tree is reloaded because the statement may have created
        // or dropped tables.
        iResultTable.setModel(new DefaultTableModel());
        iMessageLabel.setText(tCount + " row(s) changed");
        fillTableTree();
      }
    }
    catch (SQLException aException)
    {
      // SQL errors are not rethrown. The message goes to the label, and the log entry is written
      // only when warn logging is on.
      if (Logger.isWARN())
        Logger.WARN("SQL error: " + tSQL, aException, this);
      iMessageLabel.setText(aException.getMessage());
    }
  }

  private void showResult(ResultSet aResultSet) throws SQLException
  {
    ResultSetMetaData tMetaData = aResultSet.getMetaData();
    Vector<String> tColumns = new Vector<String>();
    // JDBC columns are numbered from 1. getColumnLabel returns the alias given in the SELECT,
    // where there is one.
    for (int tI = 1; tI <= tMetaData.getColumnCount(); tI++)
      tColumns.add(tMetaData.getColumnLabel(tI));
    // Every row is read into memory before the table is shown.
    Vector<Vector<Object>> tRows = new Vector<Vector<Object>>();
    while (aResultSet.next())
    {
      Vector<Object> tRow = new Vector<Object>();
      for (int tI = 1; tI <= tColumns.size(); tI++)
        tRow.add(aResultSet.getObject(tI));
      tRows.add(tRow);
    }
    DatabaseResultTableSorter tSorter = new DatabaseResultTableSorter();
    // The anonymous model makes every cell read-only, and the sorter becomes the table's model in
    // place of it.
    tSorter.setTableModel(new DefaultTableModel(tRows, tColumns)
    {
      private static final long serialVersionUID = 1L;

      @Override
      public boolean isCellEditable(int aRow, int aColumn)
      {
        return false;
      }
    });
    iResultTable.setModel(tSorter);
    // The header is given to the sorter only after the sorter has become the table's model.
    tSorter.setTableHeader(iResultTable.getTableHeader());
    iMessageLabel.setText(tRows.size() + " row(s)");
  }
}

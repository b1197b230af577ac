package net.briberix.pipe.formcomponents.result;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import net.briberix.core.io.FWDataFormatter;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Holds table to display data from the context and provides methods to fill in the data and render it.
 */
public class FWTableResultFormComponentPanel extends FWAbstractResultFormComponentPanel
   {
   private static final long serialVersionUID = 1L;
   private static final int MIN_HEIGHT = 80;
   private static final int MAX_HEIGHT = 400;

   /**
    * Result cells are read-only in the view.
    */
   protected DefaultTableModel iModel = new DefaultTableModel()
   {
   public boolean isCellEditable(int row, int column)
      {
      return false;
      }
   };
   /**
    * Parallel to the model rows: entry i is the header of model row i. Both are appended together
    * in fillTableModelFromResultset.
    */
   protected Vector<Object> iRowNames = new Vector<Object>();
   private JTable iTable;
   private JScrollPane iScrollPane;

   /**
    * Implementation of abstract method. Creates contents of the panel by getting a tablemodel
    * together with the row- and column-names, row- and column-header and inner table cells' contents.
    * The jumper is first searched within the component parameters, then the jumper of the panel is used.
    * Contents to be displayed are of type ResultSet (java.sql.*) and coming from the page context filled by
    * some data source.
    */
   protected void initFromFiller()
      {
      // The component parameter "jumper" overrides the panel's own jumper.
      String tJumper = getComponentParameterValue("jumper");
      if (tJumper == null)
         tJumper = getJumper();
      ResultSet tResultSet = (ResultSet)getFiller().getObject(tJumper, "java.sql.ResultSet");
      fillTableModelFromResultset(tResultSet);
      createTableControl();
      }

   /**
    * Implementation of component parameters initialization. Use resultset to fill in the data table to display:
    * the jumper names the observable parameter holding it, positioned on its first row as a filler delivers it.
    */
   protected void initFromParameters()
      {
      ResultSet tResultSet = (ResultSet)getObservable().getParameter(getJumper());
      fillTableModelFromResultset(tResultSet);
      createTableControl();
      }

   /**
    * Lets the user choose a file and writes the table into it according to the file extension:<br>
    * (txt: writes the table with preceeding column names and preceeding row names)<br>
    * (xls: writes the table with preceeding column names and preceeding row names)!<br>
    */
   public void exportData()
      {
      File tSelectfile = IOHelper.chooseFile("txt,xls");
      // Case-sensitive suffix check. A name matching neither "xls" nor "txt" writes nothing.
      if ((tSelectfile != null) && tSelectfile.getName().endsWith("xls"))
         {
         writeTableToXLS(tSelectfile);
         }
      if ((tSelectfile != null) && tSelectfile.getName().endsWith("txt"))
         {
         writeTableToASCII(tSelectfile);
         }
      }

   /**
    * Writes the table content into the given file as semicolon-separated list,
    * the first entry of each row is the row name.
    *
    * @param aFileToWriteTo - the choosen and accepted file by user.
    */
   private void writeTableToASCII(File aFileToWriteTo)
      {
      BufferedWriter tWriter;
      try
         {
         tWriter = new BufferedWriter(new FileWriter(aFileToWriteTo));
         }
      catch (IOException e)
         {
         Logger.ERROR(
            "Could not open file for writing: " + aFileToWriteTo + "(" + e.getMessage() + ")", e, this);
         return;
         }

      // The header line starts with a delimiter so column names line up after the row-name column.
      // Example with columns A, B and row r1 holding 1, 2: ";A;B", then "r1;1;2". Lines end with
      // LF, and there is no final newline.
      char tColDelimiter = ';';
      int tRowCount = iModel.getRowCount();
      int tColumnCount = iModel.getColumnCount();

      try
         {
         for (int j = 0; j < tColumnCount; j++)
            {
            tWriter.write(tColDelimiter);
            tWriter.write(iModel.getColumnName(j));
            }
         for (int i = 0; i < tRowCount; i++)
            {
            tWriter.write(0x0A);
            tWriter.write(iRowNames.elementAt(i).toString());
            for (int j = 0; j < tColumnCount; j++)
               {
               tWriter.write(tColDelimiter);
               tWriter.write(iModel.getValueAt(i, j).toString());
               }
            }
         tWriter.close();
         }
      catch (IOException e)
         {
         Logger.ERROR(
            "Could not write to file: " + aFileToWriteTo + "(" + e.getMessage() + ")", e, this);
         }
      }

   /**
    * First checks if a file already exists to be opened and appended to. If no such file is found a new
    * Excel-workbook is created. The table is written into a newly created sheet: the title in the first row,
    * the column names in the second row and the data below, each data row preceded by its row name.
    * @param aFileToWriteTo the file to write the workbook to
    */
   private void writeTableToXLS(File aFileToWriteTo)
      {
      HSSFWorkbook tWorkbook;
      // An existing readable workbook gets a new sheet added. An unreadable file is replaced by a
      // new workbook when it is written.
      if (aFileToWriteTo.isFile())
         {
         try
            {
            tWorkbook = new HSSFWorkbook(new POIFSFileSystem(new FileInputStream(aFileToWriteTo)));
            }
         catch (Exception e)
            {
            tWorkbook = new HSSFWorkbook();
            }
         }
      else
         {
         tWorkbook = new HSSFWorkbook();
         }

      HSSFSheet tSheet = tWorkbook.createSheet();
      // values of a table model
      int tRowCount = iModel.getRowCount();
      int tColCount = iModel.getColumnCount();
      // rows of an Excel sheet
      HSSFRow tRow = tSheet.createRow((short)0);
      // every cell in a table row of Excel sheet
      HSSFCell tCell = tRow.createCell((short)0);
      tCell.setCellValue(new HSSFRichTextString(getTitle()));

      tRow = tSheet.createRow((short)1);
      for (int j = 0; j < tColCount; j++)
         {
         tCell = tRow.createCell((short)(j + 1));
         tCell.setCellValue(new HSSFRichTextString(iModel.getColumnName(j)));
         }
       for (short i = 2; i <= (tRowCount + 1); i++)
          {
          tRow = tSheet.createRow(i);
          tCell = tRow.createCell((short)0);
          tCell.setCellValue(new HSSFRichTextString(iRowNames.elementAt(i - 2).toString()));
          for (short j = 1; j <= tColCount; j++)
             {
             tCell = tRow.createCell(j);
             tCell.setCellValue(new HSSFRichTextString(iModel.getValueAt(i - 2, j - 1).toString()));
             }
          }

      try
         {
         FileOutputStream tOutStream = new FileOutputStream(aFileToWriteTo);
         tWorkbook.write(tOutStream);
         tOutStream.close();
         }
      catch (IOException e)
         {
         if (Logger.isWARN())
            Logger.WARN(
               "Could not save Excel workbook to file \"" + aFileToWriteTo + "\". (" + e.getMessage() + ")",
               this);
         }
      }

   /**
    * creates table with given result set but performing no operations on that table except row/columnhandling
    * @param aDataset - generic ResultSet retrieved from ResultSetComponent
    */
   private void fillTableModelFromResultset(ResultSet aDataset)
      {
      // The numberFormat pattern only affects Number values. Text, dates and other objects ignore
      // it.
      String formatPattern = getComponentParameterValue("numberFormat");
      DecimalFormat formatter = null;
      if (formatPattern != null)
         formatter = new DecimalFormat(formatPattern);
      // With no result set the model stays empty, and createTableControl still builds an empty
      // table.
      if (aDataset == null)
         {
         if (Logger.isWARN())
            Logger.WARN("Dataset for filling table is still null - for first call of form this could be normal!",
               this);
         return;
         }
      try
         {
         int tColCount = aDataset.getMetaData().getColumnCount();
         // might be the case that there might be the data form a DB-View of a variable number of columns
         for (int j = 2; j <= tColCount; j++)
            iModel.addColumn(aDataset.getMetaData().getColumnName(j));
         Vector<String> tRowData;
         // The current row is read before next() is called. The cursor must therefore already be
         // positioned on the first row, and a failure reading it is logged as an SQLException.
         do
            {
            // StringBuilder turns a null first column into the text "null".
            iRowNames.add(new StringBuilder().append(aDataset.getObject(1)).toString());
            tRowData = new Vector<String>();
            Object tData;
            for (int j = 2; j <= tColCount; j++)
               {
               tData = null;
               tData = aDataset.getObject(j);
               if (tData == null)
                  {
                  // Nulls become empty strings, so model values are never null and the exports can
                  // call toString on every cell.
                  tRowData.add("");
                  }
               else if (tData instanceof CharSequence)
                  {
                  tRowData.add(((CharSequence)tData).toString());
                  }
               else if (tData instanceof Number)
                  {
                  String tValue = ((Number)tData).toString();
                  if (formatter != null)
                     {
                     tValue = formatter.format((Number)tData);
                     }
                  tRowData.add(tValue);
                  }
               else if (tData instanceof Date)
                  {
                  // JDBC dates and times hold the local time, so their epoch milliseconds are read
                  // in the local time zone.
                  LocalDateTime tDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(((Date)tData).getTime()),
                     (ZoneId.systemDefault()));
                  tRowData.add(new FWDataFormatter(tDate).toString());
                  }
               else
                  {
                  tRowData.add(tData.toString());
                  }
               }
            iModel.addRow(tRowData);
            }
         while (aDataset.next());
         }
      catch (SQLException aException)
         {
         Logger.ERROR("error while reading meta data from existing dataset", aException, this);
         }
      }

   /**
    * Creates the table control with row headers and column widths fitted to the content.<br>
    * Creates a top label with the panels title within Html format to enable big font.<br>
    * Also limits the viewport height by overriding the getPreferredScrollableViewportSize method.
    */
   protected void createTableControl()
      {
      // The viewport height is the table's full preferred height clamped to 80..400 pixels.
      // Example: 3 rows of 16 px give 48, shown as 80. 40 rows give 640, shown as 400 with a
      // scrollbar.
      iTable = new JTable(iModel)
      {
      // prevents user indirect to keep scrolling up/down a big table - only while multiline table needs scrollbar
      public Dimension getPreferredScrollableViewportSize()
         {
         Dimension tDimension = super.getPreferredScrollableViewportSize();
         tDimension.height = super.getPreferredSize().height;
         tDimension.height = Math.max(tDimension.height, MIN_HEIGHT);
         tDimension.height = Math.min(tDimension.height, MAX_HEIGHT);
         return tDimension;
         }
      };

      // disable selection at all
      iTable.setRowSelectionAllowed(false);
      iTable.setColumnSelectionAllowed(false);
      iTable.getTableHeader().setReorderingAllowed(false); // no column movement
      // Resize mode is off so the widths set in initColumnWidths are kept, and wide tables scroll
      // horizontally.
      iTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      initColumnWidths();

      iScrollPane = new JScrollPane(
         JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

      iScrollPane.setViewportView(iTable);
      iScrollPane.setColumnHeaderView(iTable.getTableHeader());
      JTable tRowHeaderTable = createRowHeaders();
      iScrollPane.setRowHeaderView(tRowHeaderTable);
      // The row header viewport takes the size computed in createRowHeaders. Otherwise it would
      // use the default width.
      iScrollPane.getRowHeader().setPreferredSize(tRowHeaderTable.getPreferredSize());
      // HTML markup is used only to get a large heading font in the label.
      add(new JLabel("<html><h2>" + getTitle() + "</h2></html>"), BorderLayout.NORTH);
      add(iScrollPane, BorderLayout.CENTER);
      }

   /**
    * Sets the preferred width of each column to the widest of its header and cell contents plus 10 percent.
    */
   private void initColumnWidths()
      {
      int tRowCount = iModel.getRowCount();
      int tColumnCount = iModel.getColumnCount();
      for (int j = 0; j < tColumnCount; j++)
         {
         TableCellRenderer tRenderer = iTable.getTableHeader().getDefaultRenderer();
         Component tHeaderComp = tRenderer.getTableCellRendererComponent(iTable,
            iModel.getColumnName(j), false, false, 0, j);
         int tMaxWidth = tHeaderComp.getPreferredSize().width;
         int tRowWidth;
         for (int i = 0; i < tRowCount; i++)
            {
            // DefaultTableModel reports Object for every column, so the generic renderer measures
            // each cell.
            TableCellRenderer tValuerend = iTable.getDefaultRenderer(iModel.getColumnClass(j));
            Component tCompValue = tValuerend.getTableCellRendererComponent(iTable,
               iModel.getValueAt(i, j), false, false, i, j);
            tRowWidth = tCompValue.getPreferredSize().width;
            tMaxWidth = Math.max(tMaxWidth, tRowWidth);
            }
         // Adds 10 percent margin to the widest content. Example: 120 px gives 132 px.
         iTable.getColumnModel().getColumn(j).setPreferredWidth(Math.round(tMaxWidth * 1.1F));
         }

      }

   /**
    * row headers(title) shall be rendered left aligned and no focus while just one column needed(for titles).
    * Sets size according to row header text to avoid a too big row header panel
    * @return the table holding the row names
    */
   private JTable createRowHeaders()
      {
      AbstractTableModel tRowHeaderModel = new AbstractTableModel()
      {
         public int getColumnCount()
            {
            return 1; // we only need the row title
            }

         public int getRowCount()
            {
            return iModel.getRowCount();
            }

         public Object getValueAt(int aRow, int aColumn)
            {
            return iRowNames.get(aRow);
            }

         public boolean isCellEditable(int rowIndex, int columnIndex)
            {
            return false;
            }
         };
         JTable tRowHeaderTable = new JTable(tRowHeaderModel);
         ((DefaultTableCellRenderer)tRowHeaderTable.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(
            JLabel.LEFT);
         ((DefaultTableCellRenderer)tRowHeaderTable.getTableHeader().getDefaultRenderer()).setFocusable(false);
         tRowHeaderTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
         tRowHeaderTable.getTableHeader().setReorderingAllowed(false); // no column movement
         tRowHeaderTable.setRowSelectionAllowed(false);
         tRowHeaderTable.setColumnSelectionAllowed(false);

         // Width is the widest row name or the default table width, plus 10 px padding. Height is
         // the table's own preferred height, matching the data rows.
         int tHeight = tRowHeaderTable.getPreferredSize().height;
         int tWidth = tRowHeaderTable.getPreferredSize().width;
         for (int i = 0; i < tRowHeaderModel.getRowCount(); i++)
            {
            TableCellRenderer tRend = tRowHeaderTable.getCellRenderer(i, 0);
            Component tComp = tRend.getTableCellRendererComponent(tRowHeaderTable,
               tRowHeaderModel.getValueAt(i, 0), false, false, i, 0);
            int tCellWidth = tComp.getPreferredSize().width;
            tWidth = Math.max(tWidth, tCellWidth);
            }
         tRowHeaderTable.setPreferredSize(new Dimension(tWidth + 10, tHeight));
         return tRowHeaderTable;
         }
   }

package net.briberix.pipe.formcomponents.choice;

import de.schmitzm.swing.SortableJTable;
import de.schmitzm.swing.table.SelectionTableModel;
import de.schmitzm.temp.BaseTypeUtil;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.formcomponents.FWAbstractFormSubComponent;
import net.briberix.pipe.formcomponents.table.FWLocalizationTableCellRenderer;

/**
 * Form sub component that shows choice options as table rows. The selection can be read back as a
 * separated value list or as an OR chain of SQL conditions. A required table keeps at least one
 * row selected whenever it has rows.
 */
public class FWTableChoiceSubComponent extends FWAbstractFormSubComponent implements
        ListSelectionListener {

    private static final long serialVersionUID = 5304781314249076495L;

    private static final String DEFAULT_SEPARATOR = ",";

    protected SortableJTable iTable;

    protected FWTableModel iTableModel;

    protected boolean iIsMultiSelect;

    protected boolean iIsRequired;

    protected boolean iShowAll;

    protected int iSelectionColIdx;

    protected String iWhereFormParam;

    protected String iMultiselectSeperatorParam;

    protected boolean iUseApostroph = false;

    protected String iChoiceFieldId;

    private JScrollPane iScrollPane;

    /**
     * @param aDefaultValueID if not <code>null</code> entries with <code>id</code> matching
     *            this ID are specified as the default selection.
     */
    public FWTableChoiceSubComponent(final Vector<FWFormOption> aOptions,
            final boolean aMultiSelect, final boolean aRequired, final boolean aIsEnabled,
            final boolean aShowAll, final FWObservable aObservable,
            final Map<String, Object> aFormComponentParameterMap, final String aDefaultValueID,
            final String aChoiceFieldId) {

        super(aIsEnabled, aObservable, aFormComponentParameterMap);

        this.iChoiceFieldId = aChoiceFieldId;

        this.iIsMultiSelect = aMultiSelect;
        this.iIsRequired = aRequired;
        this.iShowAll = aShowAll;

        if (this.iShowAll) {
            Logger.WARN("Property 'showAll = true' not yet supported for FWTableChoiceSubComponent", this);
        }

        // Get the column of the choice entry to be used as selection value 
        this.iSelectionColIdx = 0;
        if (aFormComponentParameterMap.get("selectionColIdx") != null) {
            // The parameter must be a String holding an integer. Any other object type throws
            // ClassCastException, and a non-numeric text throws NumberFormatException.
            this.iSelectionColIdx = Integer.parseInt((String) aFormComponentParameterMap
                    .get("selectionColIdx"));
        }

        //If not null generate multistatement wiht OR instead of value list
        this.iWhereFormParam = (String) this.iFormComponentParameterMap.get("sql_where_param");

        //Get MultiselectSeparator or set default value ","
        this.iMultiselectSeperatorParam = (String) this.iFormComponentParameterMap
                .get("multiselect_seperator");
        if (StringHelper.isEmpty(this.iMultiselectSeperatorParam)) {
            this.iMultiselectSeperatorParam = DEFAULT_SEPARATOR;
        }
        // An apostrophe anywhere in the separator switches on quoting of each value, and the
        // apostrophes are then removed from the separator. For example, the separator "','" gives
        // quoting with ",", so values a and b become 'a','b'.
        this.iUseApostroph = this.iMultiselectSeperatorParam.contains("'");
        this.iMultiselectSeperatorParam = this.iMultiselectSeperatorParam.replace("'", "");

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        // Init the table model
        this.iTable = new SortableJTable();
        // The model reads selection values from column iSelectionColIdx, so that index decides
        // what getValue and setValue compare.
        this.iTableModel = new FWTableModel(aOptions, this.iSelectionColIdx);
        if (!this.iIsMultiSelect) {
            this.iTable.setModel(this.iTableModel);
            this.iTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        } else {
            this.iTable.setModel(new SelectionTableModel(this.iTableModel, this.iTable));
            this.iTable.getColumnModel().getColumn(0).setMaxWidth(30);
            this.iTable.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        this.iTable.setEnabled(this.iIsEnabled);
        this.iTable.setCellSelectionEnabled(false);
        this.iTable.setRowSelectionAllowed(true);
        this.iTable.setDefaultRenderer(String.class, new FWLocalizationTableCellRenderer(
                this.iObservable, this.iChoiceFieldId));

        this.iTable.setAutoGrowColums(true);

        // select first one with required flag
        if (aRequired && this.iTable.getRowCount() > 0) {
            // Both default selections are made before this component is added as selection
            // listener, so no state change is fired during construction.
            this.iTable.setModelRowSelectionInterval(0, 0);
        }

        // Set selected IDs
        if (!StringHelper.isEmpty(aDefaultValueID))
            setSelectedIDs(aDefaultValueID);

        this.iTable.getSelectionModel().addListSelectionListener(this);
        this.iScrollPane = new JScrollPane(this.iTable);
        add(this.iScrollPane);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension tTableDim = this.iTable.getPreferredSize();
        Dimension tScrollPaneDim = this.iScrollPane.getPreferredSize();
        int tRowHeaderWidth = (this.iScrollPane.getRowHeader() != null ? this.iScrollPane
                .getRowHeader().getPreferredSize().width + 2 : 0);
        int tColumnHeaderHeight = (this.iScrollPane.getColumnHeader() != null ? this.iScrollPane
                .getColumnHeader().getPreferredSize().height + 2 : 0);

        // Each size is capped at the scroll pane's preferred size, and header sizes get 2 extra
        // pixels. For example, a table height of 160 with a column header of 20 gives min(182,
        // scroll pane height).
        int tWidth = Math.min(tTableDim.width + tRowHeaderWidth, tScrollPaneDim.width);
        int tHeight = Math.min(tTableDim.height + tColumnHeaderHeight, tScrollPaneDim.height);
        return new Dimension(tWidth, tHeight);
    }

    @Override
    public String getValue() {
        String tReturnValue = "";

        int[] tSelectedIndices = this.iTable.getSelectedModelRows();

        // With a where parameter, the result is an OR chain such as "col='a' OR col='b' ", with a
        // trailing space. An empty selection gives "".
        if (!StringHelper.isEmpty(this.iWhereFormParam)) {
            for (int i = 0; i < tSelectedIndices.length; i++) {
                // Selection needs to be converted to model data
                tReturnValue += this.iWhereFormParam + "='"
                        + this.iTableModel.getSelectionValueAt(tSelectedIndices[i]) + "' ";
                if (i + 1 < tSelectedIndices.length) {
                    tReturnValue += "OR ";
                }
            }
            return tReturnValue;
        }

        for (int i = 0; i < tSelectedIndices.length; i++) {
            // Single selection tables contribute only the first selected row, even if more rows
            // are selected.
            if (i > 0 && !this.iIsMultiSelect) { // Return only first element for single selection tables
                break;
            } else {
                // The separator goes in front of every value except the first, so no separator
                // leads or trails.
                if (!StringHelper.isEmpty(tReturnValue)) {
                    tReturnValue += this.iMultiselectSeperatorParam;
                }
                // Selection needs to be converted to model data
                tReturnValue += (this.iUseApostroph ? "'" : "")
                        + this.iTableModel.getSelectionValueAt(tSelectedIndices[i])
                        + (this.iUseApostroph ? "'" : "");
            }
        }

        return tReturnValue;
    }

    /**
     * @return arraylist of the selected model rows values
     */
    @Override
    public List<Object> getSelectedValueList() {
        ArrayList<Object> tSelectedValues = new ArrayList<Object>();

        int[] tRows = this.iTable.getSelectedModelRows();

        for (int tRow : tRows) {
            // Selection needs to be converted to model data
            Object tValue = this.iTableModel.getSelectionValueAt(tRow);
            tSelectedValues.add(tValue);
            // Single selection gives a list of at most one element. No selection gives an empty
            // list.
            if (!this.iIsMultiSelect)
                // Return only first element for single selection table
                break;
        }
        return tSelectedValues;
    }

    @Override
    public void setValue(String aValues) {
        // Values are always split at ",", whatever multiselect_seperator is set to. Each piece is
        // compared with String.equals against the converted selection value, so only rows whose
        // selection value is an equal String match.
        String[] tValues = aValues.split(",");
        int[] tRowsToSelect = new int[tValues.length];
        boolean tOneValidId = false;

        // Go through list of all values to be selected and check if they corespond to the
        // selection value of a suitable option entry (table row).
        for (int i = 0; i < tValues.length; i++) {
            // Initiate with invalid row
            tRowsToSelect[i] = -1;

            // Check if value matches selection value of option entry in the model (table)
            for (int tTableRow = 0; tTableRow < this.iTableModel.getRowCount(); ++tTableRow) {

                // Selection needs to be converted to model data
                Object tValue = this.iTableModel.getSelectionValueAt(tTableRow);

                if (tValues[i].equals(tValue)) {
                    tRowsToSelect[i] = tTableRow;
                    tOneValidId = true;
                    break;
                }
            }

            // Checking isWARN first avoids building the message when warnings are off.
            if (tRowsToSelect[i] == -1 && Logger.isWARN()) {
                Logger
                        .WARN(
                                "No <option> found that corresponds to the specified default value \""
                                        + tValues[i] + "\"!", this);
            }

        }

        // If no valid value found at all - try to interpret the values as IDs
        if (!tOneValidId) {
            // The whole original string is passed on, so IDs use the same "," splitting.
            setSelectedIDs(aValues);
        } else {

            // The clear and the additions are marked as one adjusting sequence for listeners that
            // check getValueIsAdjusting. valueChanged here checks it only for the required-row
            // rule and otherwise runs on each change.
            this.iTable.getSelectionModel().setValueIsAdjusting(true);

            this.iTable.clearSelection();
            // select all entries specified by values
            for (int tIndex : tRowsToSelect ) {
                if (tIndex >= 0)
                    this.iTable.addModelRowSelectionInterval(tIndex, tIndex);
            }

            this.iTable.getSelectionModel().setValueIsAdjusting(false);

        }

    }

    /**
     * ID of the <options> entries that should be selected initially.
     * 
     * @param aIds List of multiple IDs separated by ","
     */
    public void setSelectedIDs(String aIds) {
        String[] tIds = aIds.split(",");
        int[] tRowsToSelect = new int[tIds.length];
        boolean tOneValidId = false;

        // Go through list of all IDs to be selected and check if they corespond to the ID
        // of a suitable option entry (table row).
        for (int i = 0; i < tIds.length; i++) {
            // Initiate with invalid ID
            tRowsToSelect[i] = -1;

            // Check if ID matches ID of option entry in the model (table)
            for (int tTableRow = 0; tTableRow < this.iTable.getModel().getRowCount(); tTableRow++) {
                if (tIds[0].equals("ALL")) {
                    tRowsToSelect[i] = tTableRow;
                    tOneValidId = true;
                } else if (tIds[i].equals(this.iTableModel.getRowOption(tTableRow).getId())) {
                    tRowsToSelect[i] = tTableRow;
                    tOneValidId = true;
                    break;
                }
            }

            if (tRowsToSelect[i] == -1 && Logger.isWARN()) {
                Logger.WARN("No <option> found that corresponds to the specified ID \"" + tIds[i]
                        + "\"!", this);
            }
        }

        // If no valid ID found at all - don't try to select anything
        if (tOneValidId) {

            // Same adjusting bracket as in setValue.
            this.iTable.getSelectionModel().setValueIsAdjusting(true);

            this.iTable.clearSelection();
            // select all entries specified by IDs
            for (int tIndex : tRowsToSelect ) {
                if (tIndex >= 0)
                    this.iTable.addModelRowSelectionInterval(tIndex, tIndex);
            }
            if (tIds[0].equals("ALL")) {
                this.iTable.addModelRowSelectionInterval(0, this.iTableModel.getRowCount() - 1);
            }

            this.iTable.getSelectionModel().setValueIsAdjusting(false);

        }

    }

    public void updateTable(final Vector<FWFormOption> aFormOptionVector) {
        this.iTableModel.updateTable(aFormOptionVector);
        // Fired after the model is reloaded so observers read the new rows.
        fireStateChanged();
    }

    @Override
    public void setEnabled(final boolean aIsEnabled) {
        // Repeated calls with an unchanged flag do nothing.
        if (this.iIsEnabled == aIsEnabled) {
            return;
        }
        this.iIsEnabled = aIsEnabled;

        // iTable stays null until the constructor body assigns it, so an earlier call only records
        // the flag.
        if (this.iTable != null) {
            this.iTable.setEnabled(this.iIsEnabled);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent
     * )
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // For required tables, an emptied selection is replaced by the first row. That selection
        // change calls this method again, which then finds a non-empty selection and stops.
        if (this.iIsRequired && !e.getValueIsAdjusting()
                && this.iTable.getSelectionModel().isSelectionEmpty()
                && this.iTable.getRowCount() > 0)
        // select first one
        {
            this.iTable.setModelRowSelectionInterval(0, 0);
        }
        fireStateChanged(); // has to be called after selection of first row because
        // it uses the value
    }

    /**
     * The table model for a component choice table
     *
     */
    protected class FWTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        protected Vector<FWFormTableOption> iOptions = null;

        protected Vector<FWFormTableOption> iRowOptions = null;

        protected FWFormTableOption iHeadOption = null;

        protected int iSelectionValueColIdx = 0;

        public FWTableModel(Vector<FWFormOption> aOptions, int aSelectionValueColIdx) {
            this.iSelectionValueColIdx = aSelectionValueColIdx;
            init(aOptions);
        }

        /**
         * Replaces all earlier options. Every option must be a FWFormTableOption, otherwise
         * IllegalArgumentException. If several header options are given, the last one becomes the
         * header. Header options never count as rows.
         */
        protected void init(Vector<FWFormOption> aOptions) {
            this.iOptions = new Vector<FWFormTableOption>();
            this.iRowOptions = new Vector<FWFormTableOption>();
            this.iHeadOption = null;
            for (FWFormOption tOption : aOptions ) {
                if (!(tOption instanceof FWFormTableOption))
                    throw new IllegalArgumentException(
                            "FWTableModel requires list of FWFormTableOption");

                FWFormTableOption tTableOption = (FWFormTableOption) tOption;

                this.iOptions.add(tTableOption);

                if (tTableOption.isHeader()) {
                    this.iHeadOption = tTableOption;
                } else {
                    this.iRowOptions.add(tTableOption);
                }
            }

        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.table.TableModel#getRowCount()
         */
        @Override
        public int getRowCount() {
            return this.iRowOptions.size();
        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        @Override
        public int getColumnCount() {
            // The column count comes from the header, else from the first row, else it is 0.
            if (this.iHeadOption != null && this.iHeadOption.getColumnValues() != null)
                return this.iHeadOption.getColumnValues().size();
            else if (this.iRowOptions.size() > 0 && this.iRowOptions.get(0) != null
                    && this.iRowOptions.get(0).getColumnValues() != null)
                return this.iRowOptions.get(0).getColumnValues().size();
            else
                return 0;
        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.table.AbstractTableModel#getColumnName(int)
         */
        @Override
        public String getColumnName(final int col) {
            // Columns beyond the header's values get an empty name.
            if (this.iHeadOption != null && this.iHeadOption.getColumnValues() != null
                    && this.iHeadOption.getColumnValues().size() > col) {
                Object tObject = this.iHeadOption.getColumnValues().get(col);
                if (tObject == null)
                    return "";
                String tColName = tObject.toString();

                // Tokens
                tColName = FWFrameworkHelper.replaceParamTokens(
                        FWTableChoiceSubComponent.this.iObservable.getParameterMap(),
                        tColName, tColName, true);

                // put together name of localization string in bundle for column name
                String tLocalBundleKey = "";
                // The key is "FormComponent.<field id>.<header id>.<column name>", without the
                // prefix when the field id is "".
                if (!"".equals(iChoiceFieldId))
                    tLocalBundleKey += "FormComponent." + iChoiceFieldId + ".";
                tLocalBundleKey += iHeadOption.getId() + "." + tColName;

                // Try to localize the colname 
                String tLocalizedColName = FWFrameworkHelper.replaceParamTokens(
                        FWTableChoiceSubComponent.this.iObservable.getParameterMap(),
                        "!LOCAL:" + tLocalBundleKey + "!", "");

                // A lookup result ending with the key itself means no translation was found, so
                // the token-replaced raw name is shown.
                if (!"".equals(tLocalizedColName)
                        && (StringHelper.isEmpty(tLocalizedColName)
                                || tLocalizedColName.endsWith(tLocalBundleKey))) {
                    return tColName;
                } else {
                    tLocalizedColName = FWFrameworkHelper.replaceParamTokens(
                            FWTableChoiceSubComponent.this.iObservable.getParameterMap(),
                            tLocalizedColName, tLocalizedColName, true);
                    return tLocalizedColName;
                }
            } else {
                return "";
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
         */
        @Override
        public Class<?> getColumnClass(final int col) {
            if (this.iHeadOption != null && this.iHeadOption.getColumnTypes() != null) {
                // A header type of Object is resolved from the first row and stored back into the
                // header's type list, so later calls return it directly.
                Class<?> tColClass = (Class<?>) this.iHeadOption.getColumnTypes().get(col);
                if (!Object.class.equals(tColClass))
                    return tColClass;
                else if (getRowCount() > 0 && getRowOption(0) != null) {
                    // ask table to get real class
                    tColClass = (Class<?>) getRowOption(0).getColumnTypes().elementAt(col);
                    if (tColClass != null) {
                        this.iHeadOption.getColumnTypes().set(col, tColClass);
                        // we log no warning at this point because it may take some time
                        // until all the cells have been inserted
                        return tColClass;
                    }
                }
            }
            return super.getColumnClass(col);
        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        @Override
        public Object getValueAt(final int row, final int col) {
            FWFormTableOption tRowOption = getRowOption(row);
            // Rows with fewer values than the column index show null for the missing cells.
            if (tRowOption.getColumnValues().size() <= col)
                return null;
            Object tCellValue = tRowOption.getColumnValues().get(col);

            if (tCellValue == null)
                return null;
            else if (tCellValue instanceof String) {
                // parse value so we get the desired class from the string
                // or another object implementing a display method
                tCellValue = FWFrameworkHelper.replaceParamTokens(
                        FWTableChoiceSubComponent.this.iObservable.getParameterMap(),
                        (String) tCellValue, (String) tCellValue, true);

                // String cells get parameter tokens replaced and are then converted to the column
                // class. If conversion returns null, the token-replaced string is kept.
                Object tValue = BaseTypeUtil.convertFromString((String) tCellValue,
                        getColumnClass(col));

                if (tValue != null)
                    tCellValue = tValue;

            }

            return tCellValue;

        }

        public FWFormTableOption getRowOption(final int row) {
            return this.iRowOptions.elementAt(row);
        }

        /**
         * Returns the FWFormTableOption used for the displayed header.
         *
         * @return Value of property iHeadOption.
         */
        public FWFormTableOption getHeaderOption() {
            return this.iHeadOption;
        }

        /**
         * Returns the row option value from the selection value column
         * (<code>iSelectionValueColIdx</code>).
         *
         * @return see {@link #getValueAt(int, int)}
         */
        public Object getSelectionValueAt(final int row) {
            // Returns the same converted value the table displays, not the raw option text.
            return getValueAt(row, this.iSelectionValueColIdx);
        }

        public void updateTable(Vector<FWFormOption> aFormOptionVector) {
            // Rows and header are rebuilt from the new options before listeners are told that all
            // data changed.
            init(aFormOptionVector);
            fireTableDataChanged();
        }

    }

}

package net.briberix.pipe.formcomponents.choice;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.formcomponents.FWAbstractFormSubComponent;
import net.briberix.pipe.util.components.FWList;
import net.briberix.pipe.util.components.FWScrollPane;

/**
 * Shows the options in a scrollable list with single or multiple selection. The value is the
 * list of the selected option values, joined by the parameter <code>multiselect_seperator</code>
 * (default ","; an apostrophe in it quotes every value), or an OR chain of
 * <code>&lt;sql_where_param&gt;='value'</code> terms when <code>sql_where_param</code> is set. A
 * required list keeps at least one option selected.
 */
class FWListChoiceSubComponent extends FWAbstractFormSubComponent implements ListSelectionListener
{
    private static final long serialVersionUID = 1L;

    /** number of rows visible without showAll */
    private static final int VISIBLE_ROWS = 5;

    private static final String ALL = "ALL";

    private final FWList iList;

    private final FWScrollPane iScrollPane;

    private Vector<FWFormOption> iOptions;

    private final boolean iRequired;

    private final boolean iShowAll;

    /**
     * @param aOptions the options
     * @param aMultiselect "true"/"false" or a ${param} token resolved
     *            against the observable
     * @param aRequired whether at least one option must stay selected
     * @param aEnabled whether the list is enabled
     * @param aShowAll whether all options are shown without scrolling
     * @param aObservable the observable of the form
     * @param aFormComponentParameterMap the component parameters
     * @param aDefaultValue comma separated values or ids selected initially, or ALL
     */
    public FWListChoiceSubComponent(Vector<FWFormOption> aOptions, String aMultiselect, boolean aRequired,
            boolean aEnabled, boolean aShowAll, FWObservable aObservable,
            Map<String, Object> aFormComponentParameterMap, String aDefaultValue)
    {
        super(aEnabled, aObservable, aFormComponentParameterMap);
        setLayout(new BorderLayout());

        iOptions = aOptions;
        iRequired = aRequired;
        iShowAll = aShowAll;

        iList = new FWList(aOptions);
        iList.setCellRenderer(new FWFormOptionListCellRenderer());
        boolean tMultiselect = StringHelper.parseBoolean(FWFrameworkHelper.replaceParamTokens(aObservable.getParameterMap(),
                aMultiselect, "false"));
        iList.setSelectionMode(tMultiselect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                : ListSelectionModel.SINGLE_SELECTION);
        iList.setEnabled(iIsEnabled);
        updateVisibleRows();

        setValue(aDefaultValue);
        if (iRequired && iList.isSelectionEmpty() && iOptions.size() > 0)
            iList.setSelectedIndex(0);

        // added after the initial selection, so constructing fires nothing
        iList.addListSelectionListener(this);

        iScrollPane = new FWScrollPane(iList);
        add(iScrollPane, BorderLayout.CENTER);
    }

    @Override
    public String getValue()
    {
        String tWhereParam = (String) iFormComponentParameterMap.get("sql_where_param");
        String tSeparator = (String) iFormComponentParameterMap.get("multiselect_seperator");
        if (StringHelper.isEmpty(tSeparator))
            tSeparator = ",";
        boolean tUseApostroph = tSeparator.contains("'");
        tSeparator = tSeparator.replace("'", "");

        StringBuilder tReturn = new StringBuilder();
        for (Object tValue : getSelectedValueList())
        {
            if (!StringHelper.isEmpty(tWhereParam))
            {
                if (tReturn.length() > 0)
                    tReturn.append("OR ");
                tReturn.append(tWhereParam).append("='").append(tValue).append("' ");
            }
            else
            {
                if (tReturn.length() > 0)
                    tReturn.append(tSeparator);
                tReturn.append(tUseApostroph ? "'" : "").append(tValue).append(tUseApostroph ? "'" : "");
            }
        }
        return tReturn.toString();
    }

    @Override
    public List<Object> getSelectedValueList()
    {
        List<Object> tReturn = new ArrayList<Object>();
        for (int tIndex : iList.getSelectedIndices())
        {
            tReturn.add(iOptions.get(tIndex).getValue());
        }
        return tReturn;
    }

    /**
     * Selects the options whose values are listed (comma separated); if none matches, the
     * options whose ids are listed. ALL selects every option. Null is ignored.
     */
    @Override
    public void setValue(String aValue)
    {
        if (aValue == null)
            return;
        List<String> tValues = StringHelper.parseSeparatedListString(aValue, ",");
        if (tValues.isEmpty())
            return;
        if (ALL.equals(tValues.get(0)))
        {
            if (iOptions.size() > 0)
                iList.setSelectionInterval(0, iOptions.size() - 1);
            return;
        }
        List<Integer> tIndices = findIndices(tValues, true);
        if (tIndices.isEmpty())
            tIndices = findIndices(tValues, false);
        if (tIndices.isEmpty())
            return;
        int[] tSelection = new int[tIndices.size()];
        for (int i = 0; i < tSelection.length; i++)
            tSelection[i] = tIndices.get(i);
        iList.setSelectedIndices(tSelection);
    }

    /**
     * Replaces the options; the selection is kept where the values still exist.
     * 
     * @param aOptions the new options
     */
    public void updateList(Vector<FWFormOption> aOptions)
    {
        StringBuilder tOldValues = new StringBuilder();
        for (Object tValue : getSelectedValueList())
            tOldValues.append(tOldValues.length() > 0 ? "," : "").append(tValue);
        iList.removeListSelectionListener(this);
        iOptions = aOptions;
        iList.updateListData(aOptions);
        updateVisibleRows();
        if (tOldValues.length() > 0)
            setValue(tOldValues.toString());
        if (iRequired && iList.isSelectionEmpty() && iOptions.size() > 0)
            iList.setSelectedIndex(0);
        iList.addListSelectionListener(this);
        revalidate();
        fireStateChanged();
    }

    /**
     * Switches the list to multiple selection.
     */
    public void setMultiselect()
    {
        iList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    @Override
    public void setEnabled(boolean aEnabled)
    {
        iIsEnabled = aEnabled;
        iList.setEnabled(aEnabled);
    }

    /**
     * Keeps a required list selected and notifies the listeners.
     */
    @Override
    public void valueChanged(ListSelectionEvent aEvent)
    {
        if (aEvent.getValueIsAdjusting())
            return;
        if (iRequired && iList.isSelectionEmpty() && iOptions.size() > 0)
        {
            // fires valueChanged again, which then notifies
            iList.setSelectedIndex(0);
            return;
        }
        fireStateChanged();
    }

    private List<Integer> findIndices(List<String> aKeys, boolean aByValue)
    {
        List<Integer> tIndices = new ArrayList<Integer>();
        for (int i = 0; i < iOptions.size(); i++)
        {
            FWFormOption tOption = iOptions.get(i);
            if (aKeys.contains(aByValue ? tOption.getValue() : tOption.getId()))
                tIndices.add(i);
        }
        return tIndices;
    }

    private void updateVisibleRows()
    {
        iList.setVisibleRowCount(iShowAll ? Math.max(1, iOptions.size()) : Math.min(VISIBLE_ROWS, Math.max(1, iOptions.size())));
    }
}

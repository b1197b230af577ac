package net.briberix.pipe.formcomponents.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;

/**
 * Renders the String cells of a choice table localized: a cell value v of choice field f is shown
 * as the translation of "FormComponent.f.v", or as itself if there is none.
 */
public class FWLocalizationTableCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    private final FWObservable iObservable;

    private final String iChoiceFieldId;

    /**
     * @param aObservable the observable used to resolve parameter tokens
     * @param aChoiceFieldId the id of the choice field
     */
    public FWLocalizationTableCellRenderer(FWObservable aObservable, String aChoiceFieldId)
    {
        iObservable = aObservable;
        iChoiceFieldId = aChoiceFieldId;
    }

    @Override
    public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean aIsSelected,
            boolean aHasFocus, int aRow, int aColumn)
    {
        Object tValue = aValue;
        if (aValue instanceof String)
            tValue = FWFrameworkHelper.localizeFormComponentValue(iObservable, iChoiceFieldId, (String) aValue);
        return super.getTableCellRendererComponent(aTable, tValue, aIsSelected, aHasFocus, aRow, aColumn);
    }
}

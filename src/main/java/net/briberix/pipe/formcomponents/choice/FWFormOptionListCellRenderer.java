package net.briberix.pipe.formcomponents.choice;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders an {@link FWFormOption} in lists and combo boxes as its text with its image.
 */
public class FWFormOptionListCellRenderer extends DefaultListCellRenderer
{
    private static final long serialVersionUID = 1L;

    /**
     * Shows the option text and image; other values (also null) as the default renderer does.
     */
    @Override
    public Component getListCellRendererComponent(JList<?> aList, Object aValue, int aIndex, boolean aIsSelected,
            boolean aCellHasFocus)
    {
        super.getListCellRendererComponent(aList, aValue, aIndex, aIsSelected, aCellHasFocus);
        if (aValue instanceof FWFormOption)
        {
            FWFormOption tOption = (FWFormOption) aValue;
            // an empty text would collapse the row height
            setText(tOption.getText() == null || tOption.getText().isEmpty() ? " " : tOption.getText());
            setIcon(tOption.getImage());
        }
        return this;
    }
}

package net.briberix.pipe.formcomponents.choice;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import net.briberix.pipe.formcomponents.FWAbstractFormSubComponent;

/**
 * Read-only placeholder shown by a choice that has no options or no fitting sub component. It
 * has no value.
 */
class FWLabelChoiceSubComponent extends FWAbstractFormSubComponent
{
    private static final long serialVersionUID = 1L;

    /**
     * @param aText the text to show
     */
    public FWLabelChoiceSubComponent(String aText)
    {
        super(false, null, null);
        setLayout(new BorderLayout());
        add(new JLabel(aText), BorderLayout.NORTH);
    }

    /**
     * @return always null
     */
    @Override
    public String getValue()
    {
        return null;
    }

    /**
     * @return an empty list
     */
    @Override
    public List<Object> getSelectedValueList()
    {
        return new ArrayList<Object>();
    }

    /**
     * Does nothing, a label has no value.
     */
    @Override
    public void setValue(String aValue)
    {
        // no value to set
    }
}

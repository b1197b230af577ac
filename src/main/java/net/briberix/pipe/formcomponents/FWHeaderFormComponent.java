/*
 * Shows a large blue bold heading whose text may contain parameter tokens; these are filled from
 * the shared parameter map and refreshed when those parameters change. The text falls back to the
 * locale value of the field id, can be replaced through setValue or the form filler, and is
 * written unsubstituted into a grey report cell.
 */
package net.briberix.pipe.formcomponents;

import com.lowagie.text.Cell;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;

import org.jdom2.Element;

/**
 * Implements a Form Header
 */

public class FWHeaderFormComponent extends FWAbstractFormComponent
{

    private static final long serialVersionUID = -1L;

    /** the actual label with the text */
    private final JLabel iLabel = new JLabel();

    /** the current value to display */
    private String iValue;

    /** list of parameters used by the Component */
    private final List<String> iUsedParametersList = new ArrayList<String>();

    public FWHeaderFormComponent(String aFormId, String aFieldId,
            Element aFormElement, FWObservable aObservable)
    {
        super(aFormId, aFieldId, false, aFormElement, aObservable);

        // if there is no Text given use the fieldID for searching for the
        // Locale Value
        if (StringHelper.isEmpty(iValue))
        {
            // With no text yet, the localized value for the field id becomes the heading.
            iValue = getLocaleValue(aFieldId);
        }

        // the used parameters found in the given text
        iUsedParametersList.addAll(FWFrameworkHelper
                .getParametersFromString(iValue));

        // Blue, bold 20 point SansSerif with a 20 pixel gap below sets the heading apart from the
        // fields.
        iLabel.setForeground(new Color(49, 106, 196));
        iLabel.setFont(new Font("SansSerif", Font.BOLD, 20));
        iLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));

        updateLabelText();

        add(iLabel, BorderLayout.CENTER);
    }

    /**
     * @see net.briberix.pipe.formcomponents.FWAbstractFormComponent#getValue()
     */
    public String getValue()
    {
        return iValue;
    }

    /**
     * @see net.briberix.pipe.formcomponents.FWAbstractFormComponent#setValue(java.lang.Object)
     */
    public void setValue(Object aValue)
    {
        // A null argument keeps the current text rather than clearing it.
        iValue = aValue != null ? aValue.toString() : iValue;

        updateLabelText();
    }

    private void updateLabelText()
    {
        // The label shows iValue with its tokens replaced from the parameter map, while iValue
        // keeps the raw text that getValue returns.
        iLabel.setText(FWFrameworkHelper.replaceParamTokens(iObservable
                .getParameterMap(), iValue, iValue));
    }

    public void update(FWObservable aObservable, Object aKeyOfParameterChanged)
    {
        super.update(aObservable, aKeyOfParameterChanged);

        // Only keys found in the initial text trigger a refresh; that list is not rebuilt when
        // setValue or processFormFiller change the text.
        if (iUsedParametersList.contains(aKeyOfParameterChanged))
        {
            updateLabelText();
        }
    }
    
    @Override
    public void processFormFiller()
    {
        // Unlike setValue, this replaces the text with the filler's result even when that result
        // is null.
        iValue = (String) getFormFiller().getObject(this.getJumper(), "java.lang.String");
        
        updateLabelText();
    }
    
    @Override
    protected Rectangle getValueCell(int aType)
    {
        com.lowagie.text.Rectangle tFirstCell = null;
        try
        {
            // The report cell uses the raw iValue, so any parameter tokens appear there
            // unreplaced.
            com.lowagie.text.Phrase tPhrase = new com.lowagie.text.Phrase(iValue);

            // type 0 creates a PDF cell
            if (aType == 0)
            {
                tFirstCell = new PdfPCell(tPhrase);
                ((PdfPCell) tFirstCell).setBackgroundColor(java.awt.Color.lightGray);
            }
            else
            {
                tFirstCell = new com.lowagie.text.Cell(tPhrase);
                ((Cell)tFirstCell).setBackgroundColor(java.awt.Color.lightGray);
            }
        }
        catch (Exception aException)
        {
            // On failure the error is logged, and null is returned.
            Logger.ERROR("Error creating Label for Component", aException, this);
        }

        return tFirstCell;
    }

}

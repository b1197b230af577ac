package net.briberix.pipe.formcomponents;

import com.lowagie.text.Cell;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

import net.briberix.core.FWObservable;

import org.jdom2.Element;

/**
 * Creates own instances of FWAbstractFormComponents without the normal configured constructors
 */
public abstract class FWAbstractExtendedFormComponent extends
        FWAbstractFormComponent
{

    private static final long serialVersionUID = 1L;

    /**
     * @param aFormId
     * @param aFieldId
     * @param aShowLabel
     * @param aParameterList
     * @param aObservable
     */
    public abstract void initialize(String aFormId, String aFieldId,
            boolean aShowLabel, Element aParameterList, FWObservable aObservable);

    /**
     * Subclasses get their form id, field id, label flag, parameters and observable through
     * initialize. Type 0 yields an empty PdfPCell, any other type an empty Cell, both with border
     * width 1.
     */
    @Override
    protected Rectangle getValueCell(int aType)
    {
        Rectangle tFirstCell;
        // type 0 creates a PDF cell
        if (aType == 0)
        {
            tFirstCell = new PdfPCell();
            tFirstCell.setBorderWidth(1);
        }
        else
        {
            tFirstCell = new Cell();
            tFirstCell.setBorderWidth(1);
        }
        return tFirstCell;
    }

}

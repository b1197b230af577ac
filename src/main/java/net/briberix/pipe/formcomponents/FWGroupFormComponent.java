/*
 * Lays out a group of form fields in an inner content panel. When an expression attribute is
 * given, the group becomes a check whose outer titled border shows a localized correct or wrong
 * message in green or red. The one-argument add, removeAll, getComponents and
 * getGroupComponentCount all act on that content panel, so children live there rather than on the
 * component itself. processFormFiller either fills the group with fields from the form filler
 * through the enclosing FWFormPanel or replaces the check expression, and update rechecks when a
 * watched parameter changes. getValueCell flattens the children's cells into a table for report
 * output.
 */
package net.briberix.pipe.formcomponents;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.LargeElement;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.filler.FWAbstractFormComponentFiller;
import net.briberix.pipe.util.FWFormPanel;

import org.jdom2.Element;

/**
 * Implementation of a Group of FormComponents
 */

public class FWGroupFormComponent extends FWAbstractFormComponent
{

    private static final long serialVersionUID = 6434729421564906559L;

    private static final Color C_ETCHED_CORRECT = new Color(71, 134, 0);

    private static final Color C_ETCHED_WRONG = Color.RED;

    /**
     * Fixed preferred width; getPreferredSize keeps the height that the layout computes.
     */
    private static final int PREFERRED_WIDTH = 600;

    private String iCheckExpression;

    /**
     * Null until processFormFiller first reads the "dynamic" attribute; after that it caches the
     * result.
     */
    private Boolean iDynamicFields;

    private List<Element> iDynamicFieldList;

    private String iRegExp;

    private String iMessageKey;

    /**
     * Parameter keys named by the expression and the regular expression. It is filled only for a
     * group that is a check at construction, and update ignores changes to any other key.
     */
    private List<String> iFieldList = new ArrayList<String>();

    /**
     * Constructor for GroupComponent
     * 
     * @param aFormID
     *            - {@link String}, the FormID of the owner Form
     * @param aFieldID
     *            - {@link String}, the fieldID for this component
     * @param aShowLabel
     *            - {@link Boolean}, switch for showing a titled border around
     *            the content of a non checking group
     * @param aFormElement
     *            - {@link Element}, the Element which holds all addidtional
     *            information (like title, min, etc...)
     * @param aObservable
     *            - {@link FWObservable}, the owner of this component
     */
    public FWGroupFormComponent(String aFormID, String aFieldID,
            boolean aShowLabel, int aDetachable, Element aFormElement,
            FWObservable aObservable)
    {
        // The label flag is passed on as false; here it only chooses between a titled and an empty
        // border for a non-checking group.
        super(aFormID, aFieldID, false, aDetachable, aFormElement, aObservable);

        iDetachContentPanel = new JPanel();
        // An "align" attribute of "horizontal", in any letter case, lines children up left to
        // right; any other value, or none, stacks them.
        if ("horizontal".equalsIgnoreCase(getFormElement().getAttributeValue(
                "align")))
            iDetachContentPanel.setLayout(new BoxLayout(iDetachContentPanel,
                    BoxLayout.X_AXIS));
        else
            iDetachContentPanel.setLayout(new BoxLayout(iDetachContentPanel,
                    BoxLayout.Y_AXIS));

        iDetachContentPanel.setOpaque(false);
        iCheckExpression = aFormElement.getAttributeValue("expression");

        // try to change the Title
        setTitle(getLocaleValue(getFieldID(), getTitle()));

        // this is a checking group
        if (!StringHelper.isEmpty(iCheckExpression))
        {
            iRegExp = aFormElement.getAttributeValue("regexp");
            iMessageKey = aFormElement.getAttributeValue("message");
            // Without a "message" attribute the field id serves as the message key, so the locale
            // keys become the field id plus ".correct" or ".wrong".
            if (iMessageKey == null)
            {
                iMessageKey = getFieldID();
            }

            // get Fields
            iFieldList.addAll(FWFrameworkHelper.getParametersFromString(iCheckExpression));
            iFieldList.addAll(FWFrameworkHelper.getParametersFromString(iRegExp));

            // A checking group is marked required and checked at once, so its border shows the
            // current state from the start.
            setRequired(true);
            checkExpression();
        }
        else
        {
            // Non-checking groups draw no status border: a titled border with the group title when
            // aShowLabel is set, otherwise a 5 pixel empty margin.
            if (aShowLabel)
                iDetachContentPanel.setBorder(new TitledBorder(getTitle()));
            else
                iDetachContentPanel.setBorder(BorderFactory.createEmptyBorder(
                        5, 5, 5, 5));
        }

        // The one-argument add below redirects to the content panel and is not used here, so the
        // two-argument form is what places the panel into this component.
        this.add(iDetachContentPanel, BorderLayout.CENTER);

    }

    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(PREFERRED_WIDTH, super.getPreferredSize().height);
    }

    @Override
    public Dimension getMaximumSize()
    {
        return super.getMaximumSize();
    }

    /**
     * A checking group re-evaluates on each call, which also refreshes its border, and answers
     * "true" or null; any other group always answers null.
     */
    public String getValue()
    {
        // only a checking group has a value
        if (isCheckingGroup())
            return checkExpression() ? "true" : null;

        return null;
    }

    /**
     * @see net.briberix.pipe.formcomponents.FWAbstractFormComponent#setValue(java.lang.Object)
     */
    public void setValue(Object aValue)
    {
        // do nothing here
    }

    /**
     * wrapper for Content Panel
     * 
     * @param aComp
     *            - {@link Component}, the component to add to the FWFormPanel
     * @return {@link Component}, the added component
     */
    public Component add(Component aComp)
    {
        // Children added through this method land in the content panel, and getComponents and
        // getGroupComponentCount read from that same panel.
        return iDetachContentPanel.add(aComp);
    }

    /**
     * Wrapper for content panel
     */
    public void removeAll()
    {
        iDetachContentPanel.removeAll();
    }

    /**
     * Wrapper for Content Panel
     * 
     * @return {@link int}, number of components inside this group
     */
    public int getGroupComponentCount()
    {
        return iDetachContentPanel.getComponentCount();
    }

    /**
     * Wrapper for Content Panel
     * 
     * @return {@link Component}[] array of componentes in this group
     */
    public Component[] getComponents()
    {
        return iDetachContentPanel.getComponents();
    }

    public void update(FWObservable aObservable, Object aKeyOfParameterChanged)
    {
        super.update(aObservable, aKeyOfParameterChanged);

        // The group rechecks only for a watched key, and only while it holds an expression.
        if (iFieldList.contains(aKeyOfParameterChanged))
        {
            if (isCheckingGroup())
                checkExpression();
        }

    }
    
    @Override
    public void processFormFiller()
    {
        if( iDynamicFields == null )
        {
            // Parsed once; a missing "dynamic" attribute counts as false.
            iDynamicFields = StringHelper.parseBoolean( getFormElement().getAttributeValue( "dynamic" ), false );
        }
        
        if( iDynamicFields )
        {
            FWAbstractFormComponentFiller tFiller = getFormFiller();
            String tJumper = this.getJumper();
            
            // The field list is stored even when no enclosing form panel is found, so
            // getDynamicFieldList still returns it.
            iDynamicFieldList = tFiller.getFieldList( tJumper );
            
            if( iDetachContentPanel != null )
            {
                // search the parent FormPanel
                Container tParentPanel = iDetachContentPanel.getParent();
                // Walks up from the content panel to the nearest FWFormPanel ancestor; when the
                // group is not inside one yet, the loop ends at null and nothing is filled.
                while (tParentPanel != null && (!(tParentPanel instanceof FWFormPanel)))
                {
                    tParentPanel = tParentPanel.getParent();
                }
    
                if (tParentPanel != null)
                {
                    FWFormPanel tFormPanel = (FWFormPanel) tParentPanel;
                    // The form panel builds the fields into this group, and revalidate then makes
                    // Swing lay out the new children.
                    tFormPanel.fillGroupComponent( iDynamicFieldList, this );
                    this.revalidate();
                }
            }
        }
        else
        {
            // A non-dynamic group may instead get its expression from the filler. iRegExp is read
            // only in the constructor's checking branch, so a group that had no expression there
            // evaluates a filler expression as a boolean text.
            String tExpression = (String) getFormFiller().getObject(this.getJumper(), "java.lang.String");
            
            
            if( tExpression != null && !tExpression.equals( iCheckExpression ) )
            {
                iCheckExpression = tExpression;
                // Defaults the message key for a group that was not a check at construction.
                if (iMessageKey == null)
                {
                    iMessageKey = getFieldID();
                }
                checkExpression();
            }
        }
    }
    
    public List<Element> getDynamicFieldList()
    {
        return iDynamicFieldList;
    }
    
    /**
     * analyzes the current Expression
     */
    private boolean checkExpression()
    {
        // Unlike the check label component, the result stays local, and only the border reflects
        // it.
        boolean tCorrectness = true;

        String tExpression = FWFrameworkHelper.replaceParamTokens(
                iObservable.getParameterMap(), iCheckExpression, 0);

        if (!StringHelper.isEmpty(iRegExp))
        {
            
            String tRegexp = FWFrameworkHelper.replaceParamTokens(
                    iObservable.getParameterMap(), iRegExp, ".");

            // a leading "!" negates the regular expression
            if( tRegexp.startsWith( "!" ) )
            {
                // With regexp "!\d*", an empty expression matches "\d*" after the "!" is stripped,
                // so the check fails.
                tCorrectness = !tExpression.matches( tRegexp.substring( 1 ) );
            }
            else
            {
                tCorrectness = tExpression.matches(tRegexp);
            }
        }
        else
        {
            tCorrectness = StringHelper.parseBoolean(tExpression);
        }
        
        String tLabelText = getLocaleValue(iMessageKey
                + (tCorrectness ? ".correct" : ".wrong"));
        
        // Parameter tokens in the message are filled from the parameter map before the message
        // becomes the border title.
        tLabelText = FWFrameworkHelper.replaceParamTokens(
                iObservable.getParameterMap(), tLabelText, "");
        
        if (tCorrectness)
        {
            // The status border goes on the group itself, outside the content panel, with the
            // message as its title and a 5 pixel inner margin.
            setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(BorderFactory
                            .createEtchedBorder(EtchedBorder.RAISED,
                                    C_ETCHED_CORRECT, C_ETCHED_CORRECT),
                            tLabelText), BorderFactory
                            .createEmptyBorder(5, 5, 5, 5)));
        }
        else
        {
            setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(BorderFactory
                            .createEtchedBorder(EtchedBorder.RAISED,
                                    C_ETCHED_WRONG, C_ETCHED_WRONG),
                            tLabelText), BorderFactory
                            .createEmptyBorder(5, 5, 5, 5)));
        }

        return tCorrectness;
    }

    /**
     * Tells if this group checks a specific value or not
     * 
     * @return {@link boolean}, true if group has a checking expression
     */
    public boolean isCheckingGroup()
    {
        // A group counts as checking whenever it holds a non-empty expression, including one set
        // later by processFormFiller.
        return !StringHelper.isEmpty(iCheckExpression);
    }
    
    /**
     * Special function for GroupPanel, which adds the cells of every single component to a table and adds this table to a cell
     */
    @Override
    protected Rectangle getValueCell(int aType)
    {
        // type 0 creates PDF cells and tables
        Rectangle tRect = aType == 0 ? new PdfPCell() : new Cell();
        
        // Declared as LargeElement so that one variable can hold either a PdfPTable or a Table,
        // depending on the output type.
        LargeElement tTable = null;
        
        try
        {
            // Each child contributes up to a label cell and a value cell. A horizontal group
            // therefore gets two columns per child and puts all children in one row, so three
            // children give six columns; a vertical group uses two columns and one row per child.
            if ( "horizontal".equalsIgnoreCase(getFormElement().getAttributeValue("align")))
                tTable = aType == 0 ? new PdfPTable(iDetachContentPanel.getComponentCount() * 2) : new Table(iDetachContentPanel.getComponentCount() * 2);
            else
                tTable = aType == 0 ? new PdfPTable(2) : new Table(2);
            
            for( Component tComp : iDetachContentPanel.getComponents() )
            {
                if( tComp instanceof FWAbstractFormComponent )
                {
                    // Only form components contribute, at most their first two cells are added,
                    // and a null array adds nothing.
                    Rectangle tRect1[] = ( (FWAbstractFormComponent) tComp ).getCells( aType );
                    if( aType == 0 )
                    {
                        if( tRect1 != null )
                        {
                            if( tRect1.length > 0 )
                                ((PdfPTable)tTable).addCell( (PdfPCell) tRect1[0] );
                            if( tRect1.length > 1 )
                                ((PdfPTable)tTable).addCell( (PdfPCell) tRect1[1] );
                        }
                    }
                    else
                    {
                        if( tRect1 != null )
                        {
                            if( tRect1.length > 0 )
                                ((Table)tTable).addCell( (Cell) tRect1[0] );
                            if( tRect1.length > 1 )
                                ((Table)tTable).addCell( (Cell) tRect1[1] );
                        }
                    }
                }
            }
            // The filled table is nested in a single cell, which becomes the group's value cell.
            if( aType == 0 )
            {
                ((PdfPCell) tRect).addElement( (PdfPTable) tTable );
            }
            else
            {
                ((Cell) tRect).addElement( (Table) tTable );
            }
        }
        catch( BadElementException aException )
        {
            // A BadElementException from building or nesting the table is logged, and the outer
            // cell is still returned, possibly without the table.
            Logger.ERROR( "Bad Element while getting Value of a Cell", aException, this );
        }
        return tRect;
    }
}

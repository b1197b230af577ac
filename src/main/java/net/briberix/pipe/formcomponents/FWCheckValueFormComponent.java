/*
 * Shows a label whose colour, border and localized message tell whether a check expression
 * currently holds, and renders the same state into an iText cell. The constructor reads the
 * expression, optional regular expression and message key from the parameter element, collects the
 * parameters they mention and runs a first check. update repeats the check when one of those
 * parameters changes, processFormFiller may swap in a new expression, and getValue re-evaluates on
 * every call. getValueCell reuses the label text and iCorrectness left by the most recent check,
 * so it shows the state as of that evaluation.
 */
package net.briberix.pipe.formcomponents;

import com.lowagie.text.Cell;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.html.simpleparser.StyleSheet;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;

import org.jdom2.Element;

/**
 * Label for Forms that shows with colour and border whether a check expression is fulfilled
 */

public class FWCheckValueFormComponent extends FWAbstractFormComponent {

    private static final long serialVersionUID = -3070540629992543505L;

    /**
     * Light green and light red label backgrounds for a fulfilled and an unfulfilled check; the
     * etched border colours below pair with them.
     */
    private static final Color c_BGCOLOR_CORRECT = new Color( 216, 255, 164 );
    private static final Color c_BGCOLOR_WRONG = new Color( 255, 193, 188 );

    private static final Color c_ETCHED_CORRECT = new Color( 71, 134, 0 );
    private static final Color c_ETCHED_WRONG = Color.RED;

    private JLabel iLabel = new JLabel();
    private String iCheckExpression;
    /**
     * Result of the latest checkExpression run; getValueCell reads it to colour the report cell.
     */
    private boolean iCorrectness;
    private String iRegExp;
    private String iMessageKey;

    /**
     * Parameter keys named in the expression or the regular expression; update rechecks only when
     * the changed key is one of these. It is filled once here and is not rebuilt when
     * processFormFiller replaces the expression.
     */
    private Set<String> iFieldList;

    public FWCheckValueFormComponent( String aFormId, String aFieldId, boolean aShowLabel, Element aParameters, FWObservable aObservabal )
    {
        super( aFormId, aFieldId, aShowLabel, aParameters, aObservabal );

        iRegExp = aParameters.getAttributeValue( "regexp" );
        iCheckExpression = aParameters.getAttributeValue( "expression" );
        iMessageKey = aParameters.getAttributeValue( "message" );
        
        iFieldList = FWFrameworkHelper.getParametersFromString( iCheckExpression );
        iFieldList.addAll( FWFrameworkHelper.getParametersFromString( iRegExp ) );

        iLabel.setMinimumSize( new Dimension( 80, 24 ) );
        iLabel.setOpaque( true );
        
        // The first check runs before the label is added, so the label already has its border,
        // colour and text when shown.
        checkExpression();
        add( iLabel, BorderLayout.CENTER );
    }

    /**
     * @see net.briberix.pipe.formcomponents.FWAbstractFormComponent#getValue()
     */
    public String getValue()
    {
        // Evaluating here refreshes the label as a side effect; an unmet check yields null rather
        // than "false".
        return checkExpression() ? "true" : null;
    }

    /**
     * @see net.briberix.pipe.formcomponents.FWAbstractFormComponent#setValue(java.lang.Object)
     */
    public void setValue( Object aValue )
    {
        // do nothing here
    }

    @Override
    public void update( FWObservable aObservable, Object aKeyOfParameterChanged )
    {
        super.update( aObservable, aKeyOfParameterChanged );
        
        if( iFieldList.contains( aKeyOfParameterChanged ) )
        {
            checkExpression();
        }
    }
    
    /**
     * @see net.briberix.pipe.formcomponents.FWAbstractFormComponent#processFormFiller()
     */
    public void processFormFiller()
    {
        String tExpression = (String) getFormFiller().getObject( this.getJumper(), "java.lang.String" );
        // Only a non-null expression that differs from the current one causes a new check.
        if( tExpression != null && iLabel != null && !tExpression.equals( iCheckExpression ) )
        {
            iCheckExpression = tExpression;
            checkExpression();
        }
    }
    
    /**
     * analyzes the current Expression
     */
    private boolean checkExpression()
    {
        iCorrectness = true;
        
        String tExpression = FWFrameworkHelper.replaceParamTokens( iObservable.getParameterMap(), iCheckExpression, 0 );
        
        // With a regular expression, the substituted expression must match it as a whole, since
        // String.matches anchors both ends: "42" against "\d+" passes, while "42a" fails. Without
        // one, the substituted expression is read as a boolean text.
        if( !StringHelper.isEmpty( iRegExp ) )
        {
            String tRegexp = FWFrameworkHelper.replaceParamTokens( iObservable.getParameterMap(), iRegExp, "." );
            
            iCorrectness = tExpression.matches( tRegexp );
        }
        else
        {
            iCorrectness = StringHelper.parseBoolean( tExpression );
        }
        
        String tLabelText = "";
        

        if( iCorrectness ) 
        {
            iLabel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEtchedBorder( EtchedBorder.RAISED, c_ETCHED_CORRECT, c_ETCHED_CORRECT ), BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) ) );
            iLabel.setBackground( c_BGCOLOR_CORRECT );
            
            // The message comes from the locale bundle under the message key with ".correct" or
            // ".wrong" appended.
            tLabelText = getLocaleValue( iMessageKey + ".correct" );
        }
        else
        {
            iLabel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEtchedBorder( EtchedBorder.RAISED, c_ETCHED_WRONG, c_ETCHED_WRONG ), BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) ) );
            iLabel.setBackground( c_BGCOLOR_WRONG );
            
            tLabelText = getLocaleValue( iMessageKey + ".wrong" );
        }

        // Plain message text gets its parameter tokens replaced, line breaks turned into "<br/>"
        // and an html wrapper, so the JLabel renders several lines; text that already contains
        // "<html>" is shown unchanged.
        if( tLabelText.toString().indexOf( "<html>" ) < 0 )
        {
            tLabelText = "<html>" + StringHelper.replacePlaceholder( FWFrameworkHelper.replaceParamTokens( iObservable.getParameterMap(), tLabelText, tLabelText ), "\n", "<br/>" ) + "</html>";
        }

        iLabel.setText( tLabelText );
        
        return iCorrectness;
    }
    
    protected Rectangle getValueCell( int aType )
    {
        Rectangle tFirstCell = null;
        try
        {
            Paragraph tParagraph = new Paragraph();
            StringReader tStringReader = new StringReader( iLabel.getText() );
            
            // The label's html is parsed back into text elements, so the report cell carries the
            // same message as the screen.
            ArrayList tComponentList = HTMLWorker.parseToList( tStringReader, new StyleSheet() );
            
            for ( Object tElement : tComponentList )
            {
                tParagraph.add( tElement );
            }

            // type 0 creates a PDF cell
            if ( aType == 0 )
            {
                tFirstCell = new PdfPCell( tParagraph );
                // Both branches colour the cell from iCorrectness: brighter green for a met check,
                // brighter red otherwise.
                if (iCorrectness)
                    ((PdfPCell)tFirstCell).setBackgroundColor( Color.green.brighter() );

                if (!iCorrectness)
                    ((PdfPCell)tFirstCell).setBackgroundColor( Color.red.brighter() );
            }
            else
            {
                tFirstCell = new Cell( tParagraph );
                
                if (iCorrectness)
                    ((Cell)tFirstCell).setBackgroundColor( Color.green.brighter() );
                
                if (!iCorrectness)
                    ((Cell)tFirstCell).setBackgroundColor( Color.red.brighter() );
            }
        }
        catch( Exception aException )
        {
            // Any failure while parsing or building the cell is logged, and null is returned.
            Logger.ERROR( "Error creating Label for Component", aException, this );
        }

        return tFirstCell;
    }
}

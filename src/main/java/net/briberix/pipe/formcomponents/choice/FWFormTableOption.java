package net.briberix.pipe.formcomponents.choice;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import net.briberix.core.logging.Logger;

import org.jdom2.Element;

/**
 * An option of a table choice: one table row, or the header giving the column names and types.
 * The value of an option is the text of its first column.
 */
public class FWFormTableOption extends FWFormOption
{
    /** id of the header option in XML */
    private static final String HEADER_ID = "head";

    private final Vector<Object> iColumnValues = new Vector<Object>();

    private final Vector<Class<?>> iColumnTypes = new Vector<Class<?>>();

    private final boolean iIsHeader;

    /**
     * Creates an option from an XML &lt;option&gt;: each child element (e.g. &lt;result&gt;) is one
     * column holding its text. The option with id "head" is the header. A child's
     * <code>class</code> attribute gives the column type; otherwise the header leaves the type to
     * the first row (Object) and a row uses String.
     * 
     * @param aId the id of the option
     * @param aText the display text
     * @param aOption the option element
     */
    public FWFormTableOption(String aId, String aText, Element aOption)
    {
        super(aId, firstChildText(aOption), null, aText);
        iIsHeader = HEADER_ID.equals(aId);
        for (Element tColumn : aOption.getChildren())
        {
            iColumnValues.add(tColumn.getTextNormalize());
            iColumnTypes.add(toClass(tColumn.getAttributeValue("class"), iIsHeader ? Object.class : String.class));
        }
    }

    /**
     * Creates the header option from the meta data of a result set.
     * 
     * @param aId the id of the option
     * @param aText the display text
     * @param aMetaData the meta data giving column labels and classes
     */
    public FWFormTableOption(String aId, String aText, ResultSetMetaData aMetaData)
    {
        super(aId, null, null, aText);
        iIsHeader = true;
        try
        {
            for (int i = 1; i <= aMetaData.getColumnCount(); i++)
            {
                iColumnValues.add(aMetaData.getColumnLabel(i));
                iColumnTypes.add(toClass(aMetaData.getColumnClassName(i), Object.class));
            }
        }
        catch (SQLException aException)
        {
            Logger.ERROR("Error reading table header from meta data", aException, this);
        }
    }

    /**
     * Creates a row option from the current row of a result set.
     * 
     * @param aId the id of the option
     * @param aText the display text
     * @param aResultSet the result set positioned on the row
     */
    public FWFormTableOption(String aId, String aText, ResultSet aResultSet)
    {
        super(aId, firstColumn(aResultSet), null, aText);
        iIsHeader = false;
        try
        {
            for (int i = 1; i <= aResultSet.getMetaData().getColumnCount(); i++)
            {
                Object tValue = aResultSet.getObject(i);
                iColumnValues.add(tValue);
                iColumnTypes.add(tValue != null ? tValue.getClass() : Object.class);
            }
        }
        catch (SQLException aException)
        {
            Logger.ERROR("Error reading table row from result set", aException, this);
        }
    }

    /**
     * @return true for the header option
     */
    public boolean isHeader()
    {
        return iIsHeader;
    }

    /**
     * @return the column values (column names for the header)
     */
    public Vector<Object> getColumnValues()
    {
        return iColumnValues;
    }

    /**
     * @return the column types; Object.class means not known
     */
    public Vector<Class<?>> getColumnTypes()
    {
        return iColumnTypes;
    }

    private static String firstChildText(Element aOption)
    {
        return aOption.getChildren().isEmpty() ? null : aOption.getChildren().get(0).getTextNormalize();
    }

    private static String firstColumn(ResultSet aResultSet)
    {
        try
        {
            Object tValue = aResultSet.getObject(1);
            return tValue != null ? tValue.toString() : null;
        }
        catch (SQLException aException)
        {
            return null;
        }
    }

    private static Class<?> toClass(String aClassName, Class<?> aDefault)
    {
        if (aClassName == null)
            return aDefault;
        try
        {
            return Class.forName(aClassName);
        }
        catch (ClassNotFoundException aException)
        {
            return aDefault;
        }
    }
}

package net.briberix.sim.transformers;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import net.briberix.core.FWObservable;
import net.briberix.core.database.ConnectionPoolManager;
import net.briberix.core.io.ColumnData;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.exceptions.SimValueOutOfRangeException;
import net.briberix.sim.io.interfaces.DatabaseInterface;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.io.resources.FWSimResourceTransformer;
import net.briberix.sim.util.FWSimHelper;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class DefaultSQLStatementTransformer extends FWSimResourceTransformer {

    /** The SQL statement */
    protected String iStatement;

    /** The last statement processed */
    private String iLastStatement;


    /**
     * Constructor
     * @param aSession            - FWSimSession to access possible other model components
     * @param aResourceElement    - XML element for this resource
     * @param aOrderNumber        - Sequence number of this field within FieldMap
     */     
    public DefaultSQLStatementTransformer(FWSimSession aSession, Element aResourceElement, Integer aOrderNumber) {
        super(aSession, aResourceElement, aOrderNumber);
        iStatement = iResourceElement.getChildTextTrim("statement");
        setInterface(new DatabaseInterface(iPoolName));
    }


    /**
     * Constructor used for creating forms
     * @param aSession      - FWSimSession to access possible other model components
     * @param aOrderNumber  - Sequence number of this field within FieldMap
     */
    public DefaultSQLStatementTransformer(FWSimSession aSession, Integer aOrderNumber) {
        super(aSession, aOrderNumber);
    }


    @Override
    public HashMap<String, FWSimVariable<?>> createVariables() {
        addVariable(FWSimVariable.createSimVariable("statement", "", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "", this));
        return iFieldMap;
    }


    @Override
    public FWSimResourceCache getData(FWSimVarMap aVarMap) throws MissingSimResourceException {
        ResultSet tResultSet = getResultSet(aVarMap);
        try {
            return getInterface().read(aVarMap.getCurrentSession(), aVarMap.getProjectID(), tResultSet, iKeyMap, this, iLastStatement, FWSimInterface.INTERFACE_TYPE.TRANSFORMED);
        } finally {
            // the statement is closed and its connection returned to the pool once the rows are read
            try {
                Statement tStmt = tResultSet.getStatement();
                Connection tConn = tStmt.getConnection();
                tStmt.close();
                ConnectionPoolManager.getInstance().freeConnection(tConn);
            } catch (SQLException aException) {
                Logger.ERROR("Error closing SQL-Statement within SQL-Transformer: " + this.getName(), aException, this);
            }
        }
    }


    /**
     * Runs the statement on a connection of the pool; the caller frees that connection (the one of
     * the result set's statement) once it has read the rows.
     */
    protected ResultSet getResultSet(FWSimVarMap aVarMap) throws MissingSimResourceException {

        if (StringHelper.isEmpty(iStatement) && getVariable("statement") != null)
            iStatement = (String)getVariable("statement").getValue();

        String tStatement = FWSimHelper.replaceParamTokens(aVarMap, iStatement, iStatement);
        iLastStatement = tStatement;

        Connection tConn = null;
        try {
            tConn =  ConnectionPoolManager.getInstance().getConnection(iPoolName);
            return tConn.createStatement().executeQuery(tStatement);
        } catch (SQLException aException) {
            ConnectionPoolManager.getInstance().freeConnection(tConn);
            throw new MissingSimResourceException("Cache could not be build: " + aException.getMessage());
        }
    }

    @Override
    public void fillVarMap(FWSimVarMap aSimVarMap) {

        Connection tConn = null;
        Statement tStmt = null;
        try {
            if (StringHelper.isEmpty(iStatement) && getVariable("statement") != null)
                iStatement = (String)getVariable("statement").getValue();

            tConn =  ConnectionPoolManager.getInstance().getConnection(iPoolName);

            String tStatement = FWSimHelper.replaceParamTokens(aSimVarMap, iStatement, iStatement);

            tStmt = tConn.createStatement();
            ResultSet tResultSet = tStmt.executeQuery(tStatement);

            while (tResultSet.next()) {

                // Iterate the columns from the third on and set their values
                for (int tI = 3; tI <= iFieldcount; tI++) {

                    ColumnData tColData = iIntColumnMap.get(tI-1);
                    try {
                        aSimVarMap.setValue(iName + "." + tColData.getColName(), tResultSet.getObject(tI), FWSimVariable.transformDBDataType(tColData.getDataType()), FWSimVariable.CONTENT_TYPE.res, this);
                    } catch (SimValueOutOfRangeException aException) {
                        if (Logger.isWARN())
                            Logger.WARN("Value exceeds Min/Max limits: " + iHeaderVariables.get(tI), this);
                    }
                }
            }
        } catch (SQLException aException) {
            if (Logger.isERROR())
                Logger.ERROR("Error performing SQL-Statement within SQL-Transformer: "+this.getName(), aException, this);
        } finally {
            if (tStmt != null) {
                try {
                    tStmt.close();
                } catch (SQLException aException) {
                    // ignore, connection is returned to the pool anyway
                }
            }
            ConnectionPoolManager.getInstance().freeConnection(tConn);
        }
    }


    @Override
    public FWSimVariable.CONTENT_TYPE getContentType() {
        return FWSimVariable.CONTENT_TYPE.res;
    }


    @Override
    public void updateFields(FWObservable aObservable) {
        //update all fields
        iStatement = aObservable.getStringParameterValue("SQL-Statement");
    }
}

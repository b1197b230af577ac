/*
 * Holds a simulation's variables in one map keyed by name and serves them to JEXL rules as their
 * context, reading, caching and writing values through has, get and set. A key whose variable
 * carries a different name acts as a link, so several keys can share one variable instance;
 * cloning, link listing and name checks all tell real entries from links this way. Construction
 * registers a fixed set of system variables (dates, spin-up settings, project, simulation and
 * session identity) both in the map and in a static set of internal names shared by every
 * instance. Per-step date state lives in plain fields and is copied into the date variables by
 * updateCurrentDate, while the simulation ID is rebuilt lazily after any of its parts changes.
 * Clones give each session or control task its own copies, with the system-variable fields rebound
 * to the copied instances.
 */
package net.briberix.sim.util;

import java.sql.Date;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import net.briberix.core.io.FWDataFormatter;
import net.briberix.core.jexl.JexlRuleScript.COMPLEXITY;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.FWSimSolution;
import net.briberix.sim.check.FWCheckHelper.CHECK_LEVEL;
import net.briberix.sim.control.FWSimulationControlContainer;
import net.briberix.sim.exceptions.SimFieldMissingException;
import net.briberix.sim.exceptions.SimLinkInvalidException;
import net.briberix.sim.exceptions.SimValueOutOfRangeException;
import net.briberix.sim.io.FWSimIOAdapter;
import net.briberix.sim.io.FWSimIOAdapter.FREQUENCE;
import net.briberix.sim.model.FWSimModel;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.apache.commons.jexl3.JexlContext;

/**
* FWSimVarMap is the map for all Parameters and output and input Variables
* not saved in the model version.
* It implements the JexlContext for the use in rule evaluation
*/
public class FWSimVarMap implements JexlContext {

    /**
     * Keys of the system variables registered by init; since JEXL names map "__" to ".", a rule
     * reaches CURRENT.DATE as CURRENT__DATE.
     */
    public final static String CURRENT_DATE = "CURRENT.DATE";
    public final static String CURRENT_YEAR = "CURRENT.YEAR";
    public final static String CURRENT_DAY = "CURRENT.DAY";
    public final static String CURRENT_MONTH = "CURRENT.MONTH";
    public final static String CURRENT_DOY = "CURRENT.DOY";
    public final static String PROJECT_ID = "projectid";
    public final static String PROJECT_ITERATION = "projectiteration";
    public final static String SIMULATION_ID = "simulationid";
    public final static String SIMULATION_NAME = "simulationname";
    public final static String SIMULATION_NUMBER = "simulationnumber";
    public final static String SESSION_ID = "sessionid";
    public final static String SPINUP_DAYS = "spinupdays";
    public final static String SPINUP_DO_RESET = "spinupdoreset";
    public final static String SPINUP_RESET = "spinupreset";
    public final static String SYNCHRONIZE_FREQUENCE = "synchronize";
    public final static String SYNCHRONIZE_RULE = "synchronizerule";
    public final static String PROJECT_LINES = "projectlines";
    public final static String SIMULATIONS_SELECTED = "selectedsimulations";
    public final static String END_DATE = "enddate";
    public final static String START_DATE = "startdate";
    /**
     * Display pattern used by getCurrentDateString and the spin-up log messages, e.g. 5 March 2020
     * prints as 05.03.2020.
     */
    public final static DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    /**
     * orders variables by their name (case-insensitive first, then exact)
     */
    public final static Comparator<FWSimVariable<?>> COMPARATOR = new Comparator<FWSimVariable<?>>() {
        @Override
        public int compare(FWSimVariable<?> aVar1, FWSimVariable<?> aVar2) {
            // String.valueOf turns a null name into "null", so the comparison never throws on it;
            // names equal ignoring case fall back to exact order, e.g. "abc", "ABC", "abd" sort as
            // ABC, abc, abd because uppercase letters come first. The result is 0 only for
            // identical names, so a TreeSet keeps just one of two variables named alike.
            int tResult = String.valueOf(aVar1.getName()).compareToIgnoreCase(String.valueOf(aVar2.getName()));
            return tResult != 0 ? tResult : String.valueOf(aVar1.getName()).compareTo(String.valueOf(aVar2.getName()));
        }
    };

    // ---------------------------MEMBERVARIABLES---------------------------
    /**
    * caches the variables looked up by their JEXL names
    */
    private HashMap<String, FWSimVariable<?>> iJexlTempVarMap = new HashMap<String, FWSimVariable<?>>();
    /**
     * Key to variable; the same instance may sit under several keys, and an entry whose key
     * differs from its variable's name is a link. Constructors that receive a map use that very
     * map, so registrations and puts here change the caller's map too.
     */
    private HashMap<String, FWSimVariable<?>> iVarMap;
    /**
    * the simulation ID, generated from project iteration, project ID, simulation name and simulation number
    */
    private FWSimVariable<String> iSimulationIDVar;
    /**
    * the simulation counter inside a project iteration
    */
    private FWSimVariable<Integer> iSimulationNumberVar;
    /**
    * the simulation name
    */
    private FWSimVariable<String> iSimulationNameVar;
    /**
    * the Project ID
    */
    private FWSimVariable<String> iProjectIDVar;
    /**
    * the iteration number of the project
    */
    private FWSimVariable<Integer> iProjectIterationVar;
    /**
    * the session ID
    */
    private FWSimVariable<String> iSessionIDVar;
    /**
    * a Link to the current simulation model
    */
    private FWSimModel iSimModel;
    /**
    * the current model date
    */
    private LocalDateTime iCurrentDate;
    /**
     * JEXL-visible copy of iCurrentDate, refreshed only by updateCurrentDate together with the
     * year, day-of-year, month and day variables.
     */
    private FWSimVariable<LocalDateTime> iCurrentDateVar;
    // the end date from the Data
    private FWSimVariable<LocalDateTime> iEndDateVar;
    // the start date from the Data
    private FWSimVariable<LocalDateTime> iStartDateVar;
    // CURRENT year variable can be in JEXL used
    private FWSimVariable<Integer> iCurrentYearVar;
    // CURRENT day of year variable can be in JEXL used
    private FWSimVariable<Integer> iCurrentDOYVar;
    // CURRENT month variable can be in JEXL used
    private FWSimVariable<Integer> iCurrentMonthVar;
    // CURRENT day of month variable can be in JEXL used, is next to iCurrentDOYVar for user convenience
    private FWSimVariable<Integer> iCurrentDayVar;
    // defines the days, the spinup period should run
    private FWSimVariable<Integer> iSpinUpDaysVar;
    // defines if date should set again to input start date whe spinur period is finisched
    private FWSimVariable<Boolean> iSpinUpDoResetVar;
    // contains true for one day when date was reseted during spinup
    private FWSimVariable<Boolean> iSpinUpResetVar;
    // contains the Simulations selected in one iteration of the current project
    private FWSimVariable<String[]> iSelectedSimulationsVar;
    // hold the number of days till spinupperiode is finisched, negativ if spinupperiode is over
    private Integer iSpinUpCountDown;
    /**
     * Set once by setSimulationEnd; clones are new instances and start with false again.
     */
    private Boolean iSimulationEnd = false;

    /**
     * Supplies the solution passed as source to the internal setValue calls, so methods that write
     * system variables need a non-null session.
     */
    private FWSimSession iCurrentSession;
    // synchronize frequence of the simulations within one project
    private FWSimVariable<String> iSynchronizeFrequenceVar;
    // synchronize rule
    private FWSimVariable<String> iSynchronizeRuleVar;
    // , when set true the model is waited
    private volatile boolean isWaiting;
    /**
     * Static, so the internal names registered by any instance are seen by all; in this class the
     * set is only ever added to.
     */
    private static HashSet<String> iInternalFieldSet = new HashSet<String>();

    /**
     * Both wait and notify need the monitor of this map, so the method is synchronized.
     * setWaiting(true) blocks until another thread calls setWaiting(false).
     */
    public synchronized void setWaiting(boolean waiting) throws InterruptedException {
        isWaiting = waiting;

        if (isWaiting) {
            // The loop re-checks the flag after each wake-up, so a spurious wake-up does not
            // release the waiter; only a call of setWaiting(false) from another thread ends the
            // wait.
            while (isWaiting) {
                wait();
            }
        } else {
            // Wakes every thread blocked in setWaiting(true) on this map; they leave their loop
            // because the flag is now false.
            notifyAll();
        }
    }

    /**
    * the constructor with the form input parameters
    * @param aProjectID is the aProjectID name
    * @param aCurrentSession is the session from whoom we get the session id
    */
    public FWSimVarMap(HashMap<String, FWSimVariable<?>> aFormInputParameterMap, FWSimModel aModel, String aProjectID, FWSimSession aCurrentSession) {
        // The passed map is used directly, not copied, so init's system variables replace any
        // entries the caller had under those keys.
        iVarMap = aFormInputParameterMap;
        iSimModel = aModel;
        // The session must be set before init, which reads its solution as source for the system
        // variables; the iteration starts at 0 while name and number stay null.
        iCurrentSession = aCurrentSession;
        init(aProjectID, 0, null, null, iCurrentSession.getSessionID());
    }

    /**
    * the private constructor without InputParameterMap, is used to clone VarMaps
    * @param aProjectID is the aProjectID name
    * @param aCurrentSession is the session from whoom we get the session id
    */
    private FWSimVarMap(String aProjectID, FWSimModel aSimModel, FWSimSession aCurrentSession) {

        // Leaves every system-variable field null and registers nothing; clone and
        // cloneToControlMap fill the map and rebind the fields afterwards.
        iVarMap = new HashMap<String, FWSimVariable<?>>();
        iSimModel = aSimModel;
        iCurrentSession = aCurrentSession;
    }

    public FWSimVarMap(HashMap<String, FWSimVariable<?>> aParameterMap) {

        iVarMap = aParameterMap;
        // No session is set here, so init receives a null solution as source and a null session
        // ID.
        FWSimVariable<Integer> tSimNumber = (FWSimVariable<Integer>) aParameterMap.get(FWSimVarMap.SIMULATION_NUMBER);
        //fetches the siulation name or the simulation id od the form and initialize the vars
        FWSimVariable<String> tSimName = (FWSimVariable<String>) aParameterMap.get(FWSimVarMap.SIMULATION_NAME);

        // Without a simulation name entry, the simulation ID variable's value stands in as the
        // name.
        if (tSimName == null) {
            tSimName = (FWSimVariable<String>) aParameterMap.get(FWSimVarMap.SIMULATION_ID);
        }

        FWSimVariable<String> tProjID = (FWSimVariable<String>) aParameterMap.get(FWSimVarMap.PROJECT_ID);
        // Missing variables or null values fall back: the number to null, the name to
        // "TestSimulation" and the project to "TestProject".
        Integer tSimulationNumber = tSimNumber != null && tSimNumber.getValue() != null ? tSimNumber.getValue() : null;
        String tSimulationName = tSimName != null && tSimName.getValue() != null ? tSimName.getValue() : "TestSimulation";
        String tProjectID = tProjID != null && tProjID.getValue() != null ? tProjID.getValue() : "TestProject";

        // Like the form constructor this registers into the caller's map, so the identity
        // variables just read are replaced by fresh system variables holding the extracted values.
        init(tProjectID, 0, tSimulationName, tSimulationNumber, null);
    }

    /**
    * Default constructor can be used for test-purpose
    */
    public FWSimVarMap() {
        // Uses fixed test identifiers and simulation number 0, with no session and so no solution
        // as source.
        iVarMap = new HashMap<String, FWSimVariable<?>>();

        init("TestProject", 0, "TestSimulation", 0, null);
    }
    /**
    * the init method, handles the field initializing
    * @param aProjectID is the aProjectID name
    * @param aProjectIteration is the number of the iteration of the current project
    * @param aSimulationName is the name of the current simulation
    * @param aSessionID is the sessionID
    */
    private void init(String aProjectID, Integer aProjectIteration, String aSimulationName, Integer aSimulationNumber, String aSessionID) {
        // A null session leaves tSolution null, which then becomes the source of every system
        // variable created here.
        FWSimSolution tSolution = null;

        if (iCurrentSession != null) {
            tSolution = iCurrentSession.getSolution();
        }

        // All variables created here have content type sys; only the spin-up flags, the
        // synchronize frequence and the identity values receive an initial value, the others start
        // with null.
        iCurrentDateVar = (FWSimVariable<LocalDateTime>) FWSimVariable.createSimVariable(CURRENT_DATE, "current model date", DATA_TYPE.DATE, CONTENT_TYPE.sys, null, null, null, null, tSolution);

        iStartDateVar = (FWSimVariable<LocalDateTime>) FWSimVariable.createSimVariable(START_DATE, "start model date", DATA_TYPE.DATE, CONTENT_TYPE.sys, null, null, null, null, tSolution);
        iEndDateVar = (FWSimVariable<LocalDateTime>) FWSimVariable.createSimVariable(END_DATE, "end model date", DATA_TYPE.DATE, CONTENT_TYPE.sys, null, null, null, null, tSolution);

        iCurrentYearVar = (FWSimVariable<Integer>) FWSimVariable.createSimVariable(CURRENT_YEAR, "current model year", DATA_TYPE.INT, CONTENT_TYPE.sys, null, null, null, null, tSolution);
        iCurrentDOYVar = (FWSimVariable<Integer>) FWSimVariable.createSimVariable(CURRENT_DOY, "current model day of year", DATA_TYPE.INT, CONTENT_TYPE.sys, null, null, null, null, tSolution);
        iCurrentMonthVar = (FWSimVariable<Integer>) FWSimVariable.createSimVariable(CURRENT_MONTH, "current model month", DATA_TYPE.INT, CONTENT_TYPE.sys, null, null, null, null, tSolution);
        iCurrentDayVar = (FWSimVariable<Integer>) FWSimVariable.createSimVariable(CURRENT_DAY, "current model day of month", DATA_TYPE.INT, CONTENT_TYPE.sys, null, null, null, null, tSolution);
        iSpinUpDaysVar = (FWSimVariable<Integer>) FWSimVariable.createSimVariable(SPINUP_DAYS, "number of spinup days", DATA_TYPE.INT, CONTENT_TYPE.sys, null, null, null, null, tSolution);
        iSpinUpDoResetVar = (FWSimVariable<Boolean>) FWSimVariable.createSimVariable(SPINUP_DO_RESET, "should reset date after spinup", DATA_TYPE.BOOLEAN, CONTENT_TYPE.sys, null, null, null, true, tSolution);
        iSpinUpResetVar = (FWSimVariable<Boolean>) FWSimVariable.createSimVariable(SPINUP_RESET, "reseted now after spinup", DATA_TYPE.BOOLEAN, CONTENT_TYPE.sys, null, null, null, false, tSolution);
        iSynchronizeFrequenceVar = (FWSimVariable<String>) FWSimVariable.createSimVariable(SYNCHRONIZE_FREQUENCE, "synchronized the simulations whithin one project", DATA_TYPE.CHAR, CONTENT_TYPE.sys, null, null, null, FWSimIOAdapter.FREQUENCE.NON.toString(), tSolution);
        iSynchronizeRuleVar = (FWSimVariable<String>) FWSimVariable.createSimVariable(SYNCHRONIZE_RULE, "synchronize rule", DATA_TYPE.CHAR, CONTENT_TYPE.sys, null, null, null, null, tSolution);
        iProjectIDVar = (FWSimVariable<String>) FWSimVariable.createSimVariable(PROJECT_ID, "current project id", DATA_TYPE.CHAR, CONTENT_TYPE.sys, null, null, null, aProjectID, tSolution);
        iProjectIterationVar = (FWSimVariable<Integer>) FWSimVariable.createSimVariable(PROJECT_ITERATION, "iteration number of Project", DATA_TYPE.INT, CONTENT_TYPE.sys, null, null, null, aProjectIteration, tSolution);
        iSimulationIDVar = (FWSimVariable<String>) FWSimVariable.createSimVariable(SIMULATION_ID, "current simulation id", DATA_TYPE.CHAR, CONTENT_TYPE.sys, null, null, null, null, tSolution);
        iSimulationNameVar = (FWSimVariable<String>) FWSimVariable.createSimVariable(SIMULATION_NAME, "name of current Simulation", DATA_TYPE.CHAR, CONTENT_TYPE.sys, null, null, null, aSimulationName, tSolution);
        iSimulationNumberVar = (FWSimVariable<Integer>) FWSimVariable.createSimVariable(SIMULATION_NUMBER, "number of Simulation", DATA_TYPE.INT, CONTENT_TYPE.sys, null, null, null, aSimulationNumber, tSolution);
        iSessionIDVar = (FWSimVariable<String>) FWSimVariable.createSimVariable(SESSION_ID, "name of current Session", DATA_TYPE.CHAR, CONTENT_TYPE.sys, null, null, null, aSessionID, tSolution);
        iSelectedSimulationsVar = (FWSimVariable<String[]>) FWSimVariable.createSimVariable(SIMULATIONS_SELECTED, "Array of selected simulations of this iteration", DATA_TYPE.CHARARRAY, CONTENT_TYPE.sys, "-", null, null, null, tSolution);

        // Registration adds each key to the static internal set and puts the variable straight
        // into the map, bypassing the checks and warnings of addVariable.
        addInternalVariable(START_DATE, iStartDateVar);
        addInternalVariable(END_DATE, iEndDateVar);
        addInternalVariable(SPINUP_DAYS, iSpinUpDaysVar);
        addInternalVariable(SPINUP_DO_RESET, iSpinUpDoResetVar);
        addInternalVariable(SPINUP_RESET, iSpinUpResetVar);
        addInternalVariable(SYNCHRONIZE_FREQUENCE, iSynchronizeFrequenceVar);
        addInternalVariable(SYNCHRONIZE_RULE, iSynchronizeRuleVar);
        addInternalVariable(CURRENT_DATE, iCurrentDateVar);
        addInternalVariable(CURRENT_YEAR, iCurrentYearVar);
        addInternalVariable(CURRENT_DOY, iCurrentDOYVar);
        addInternalVariable(CURRENT_MONTH, iCurrentMonthVar);
        addInternalVariable(CURRENT_DAY, iCurrentDayVar);
        addInternalVariable(PROJECT_ID, iProjectIDVar);
        addInternalVariable(PROJECT_ITERATION, iProjectIterationVar);
        addInternalVariable(SIMULATION_ID, iSimulationIDVar);
        addInternalVariable(SIMULATION_NAME, iSimulationNameVar);
        addInternalVariable(SIMULATION_NUMBER, iSimulationNumberVar);
        addInternalVariable(SESSION_ID, iSessionIDVar);
        addInternalVariable(SIMULATIONS_SELECTED, iSelectedSimulationsVar);
    }

    /**
     * Returns the live map, not a copy; changes made through it bypass addVariable's checks and
     * the JEXL cache.
     */
    public HashMap<String, FWSimVariable<?>> getVarMap() {
        return iVarMap;
    }

    public String getStringValue(String aKey) {

        // Goes through getValue, so a rule-driven variable is evaluated and a missing key gives
        // null.
        Object tValue = getValue(aKey);

        if (tValue == null) {
            return null;
        }

        return tValue.toString();
    }

    public Integer forceIntegerValue(String aKey) {
        Object tValue = getValue(aKey);

        if (tValue == null) {
            return null;
        }

        // Accepts only unsigned digits with an optional decimal part and truncates toward zero,
        // e.g. "12.7" gives 12, while "-3", ".5" and "1e3" give null.
        if (tValue.toString().trim().matches("\\d+[.]?\\d*")) {
            Double tVal = Double.parseDouble(tValue.toString().trim());
            return tVal.intValue();
        } else {
            return null;
        }
    }

    public Double forceDoubleValue(String aKey) {
        Object tValue = getValue(aKey);

        if (tValue == null) {
            return null;
        }

        // A Double is returned as it is; any other type is matched through its text.
        if (tValue instanceof Double) {
            return (Double) tValue;
        }

        // Accepts an optional sign, digits with an optional point and an optional exponent, e.g.
        // "-1.5e3" gives -1500.0; "5." has no digit after the point and gives null, as does a
        // Boolean's text.
        if (tValue.toString().trim().matches("^[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?$")) {
            return Double.parseDouble(tValue.toString().trim());
        } else {
            return null;
        }
    }

    public boolean forceBooleanValue(String aParamKey) {
        // The value comes from getValue, so rules are evaluated first; how text and null turn into
        // a boolean is decided by StringHelper.
        return StringHelper.parseBoolean(getValue(aParamKey));
    }

    public LocalDateTime forceDateValue(String aParamKey) {
        return StringHelper.parseDate(getValue(aParamKey), null);
    }

    public Double[] forceDoubleArrayValue(String aString) {
        // The key must exist, because getValue is called on the looked-up variable; a stored
        // Double[] is returned as that same array.
        if (iVarMap.get(aString).getValue() instanceof Double[]) {

            return (Double[]) iVarMap.get(aString).getValue();

        } else if (iVarMap.get(aString + ".0") != null) {
            Vector<Double> tValues = new Vector<Double>();

            for (int i = 0; iVarMap.get(aString + "." + i) != null; i++) {
                tValues.add(forceDoubleValue(aString + "." + i));
            }

            return tValues.toArray(new Double[tValues.size()]);
        }

        return null;
    }

    public TreeMap<Double, Double> forceDoubleMapValue(String aKey) {

        // The key must exist; a stored TreeMap is returned unchecked, anything else is first
        // collected as a Double array and converted by FWSimHelper.
        if (iVarMap.get(aKey).getValue() instanceof TreeMap) {

            return (TreeMap<Double, Double>) iVarMap.get(aKey).getValue();

        } else {
            Double[] tArray = forceDoubleArrayValue(aKey);

            if (tArray != null) {
                return FWSimHelper.ArrayToMap(tArray);
            }
        }

        return null;
    }

    public Integer[] forceIntegerArrayValue(String aString) {
        // Same lookup as forceDoubleArrayValue, but elements are parsed by forceIntegerValue, so
        // "3.9" under x.1 becomes 3.
        if (iVarMap.get(aString).getValue() instanceof Integer[]) {

            return (Integer[]) iVarMap.get(aString).getValue();

        } else if (iVarMap.get(aString + ".0") != null) {
            Vector<Integer> tValues = new Vector<Integer>();

            for (int i = 0; iVarMap.get(aString + "." + i) != null; i++) {
                tValues.add(forceIntegerValue(aString + "." + i));
                // Element entries stay in the map, as in the double variant, so a second call on
                // the same key reads them again.
            }

            return tValues.toArray(new Integer[tValues.size()]);
        }

        return null;
    }

    public String replaceParamTokens(String aString, Object aDefault) {
        // Token syntax and the use of aDefault are decided in FWSimHelper, which reads the values
        // from this map.
        return FWSimHelper.replaceParamTokens(this, aString, aDefault);
    }

    public Object getValue(String aKey) {
        return getValue(aKey, null);
    }

    public Object getValue(String aKey, Object aDefault) {
        FWSimVariable<?> tVar = (FWSimVariable<?>) iVarMap.get(aKey);

        // A missing key returns aDefault.
        if (tVar == null) {
            return aDefault;
        }

        // Plain values and mgm variables return their stored value, with aDefault standing in for
        // null; every other variable is evaluated, and a null result of evaluate is returned as
        // is, not replaced by aDefault.
        if (tVar.getRuleComplexity() == COMPLEXITY.VALUE || tVar.getContentType() == CONTENT_TYPE.mgm) {

            Object tValue = tVar.getValue();

            if (tValue == null) {
                return aDefault;
            }

            return tValue;
        }

        return tVar.evaluate();
    }

    // is needed to update projekt variables. not All changes in FWSimVar are controlled here now
    public void setValue(String aKey, Object aValue, DATA_TYPE aDataType, CONTENT_TYPE aContentType, FWSimFieldContainer aSourceComponent) throws SimValueOutOfRangeException {
        Object tValue = aValue;
        FWSimVariable<?> tSimVar = (FWSimVariable<?>) iVarMap.get(aKey);

        // An unknown key creates a new variable with the given types, value and source component
        // and adds it as a real entry, so later calls find it.
        if (tSimVar == null) {
            //this should never happen
            if (Logger.isWARN()) {
                Logger.WARN("Sim Variable not correctly registered in SimVarMap: " + aKey, this);
            }

            FWSimVariable<?> tVar = FWSimVariable.createSimVariable(aKey, "", aDataType, aContentType, "", null, null, tValue, aSourceComponent);

            addVariable(aKey, tVar, false);
        } else {

            // Clearing happens only when a value exists and keeps the variable's own source; a
            // null onto a null, or a value equal to the current one, changes nothing.
            if (tValue == null && tSimVar.getValue() != null) {
                //delete case
                tSimVar.setNull(tSimVar.getSource());
            } else if (tValue != null && !tValue.equals(tSimVar.getValue())) {

                try {

                    // Each branch converts String input with transformDataType and then casts to
                    // the variable's type, so a value of another Java type must already match,
                    // e.g. an Integer 5 for a DOUBLE variable fails the Double cast.
                    switch (tSimVar.getDataType()) {
                        case CHARARRAY:
                            if (tValue instanceof String) {
                                tValue = FWSimVariable.transformDataType((String) tValue, tSimVar);
                            }
                            ((FWSimVariable<String[]>) tSimVar).setValue((String[]) tValue, aSourceComponent);
                            break;

                        // A java.sql.Date becomes midnight of its day, e.g. 2021-06-01 becomes
                        // 2021-06-01T00:00, matching the LocalDateTime values stored here.
                        case DATE:
                            if (tValue instanceof String) {
                                tValue = FWSimVariable.transformDataType((String) tValue, tSimVar);
                            } else if (tValue instanceof Date) {
                                //fix to compare the type correctly
                                tValue = LocalDateTime.of(((Date) tValue).toLocalDate(), LocalTime.of(0, 0));
                            }
                            ((FWSimVariable<LocalDateTime>) tSimVar).setValue((LocalDateTime) tValue, aSourceComponent);
                            break;

                        case INT:
                            if (tValue instanceof String) {
                                tValue = FWSimVariable.transformDataType((String) tValue, tSimVar);
                            }
                            ((FWSimVariable<Integer>) tSimVar).setValue((Integer) tValue, aSourceComponent);
                            break;

                        case DOUBLE:
                            if (tValue instanceof String) {
                                tValue = FWSimVariable.transformDataType((String) tValue, tSimVar);
                            }
                            ((FWSimVariable<Double>) tSimVar).setValue((Double) tValue, aSourceComponent);
                            break;

                        case BOOLEAN:
                            if (tValue instanceof String) {
                                tValue = FWSimVariable.transformDataType((String) tValue, tSimVar);
                            }
                            ((FWSimVariable<Boolean>) tSimVar).setValue((Boolean) tValue, aSourceComponent);
                            break;

                        case DOUBLEARRAY:
                            if (tValue instanceof String) {
                                tValue = FWSimVariable.transformDataType((String) tValue, tSimVar);
                            }
                            ((FWSimVariable<Double[]>) tSimVar).setValue((Double[]) tValue, aSourceComponent);
                            break;

                        case INTARRAY:
                            if (tValue instanceof String) {
                                tValue = FWSimVariable.transformDataType((String) tValue, tSimVar);
                            }
                            ((FWSimVariable<Integer[]>) tSimVar).setValue((Integer[]) tValue, aSourceComponent);
                            break;

                        case DOUBLEMATRIX:
                            if (tValue instanceof String) {
                                tValue = FWSimVariable.transformDataType((String) tValue, tSimVar);
                            }
                            ((FWSimVariable<Double[][]>) tSimVar).setValue((Double[][]) tValue, aSourceComponent);
                            break;

                        // All remaining types, such as CHAR, are cast to String without any
                        // conversion.
                        default:
                            ((FWSimVariable<String>) tSimVar).setValue((String) tValue, aSourceComponent);

                    }
                } catch (ClassCastException aException) {
                    // Cast and parse failures are logged with the source component's name, or
                    // "null" without one, and rethrown unchecked, so callers get a
                    // RuntimeException instead of SimValueOutOfRangeException.
                    String tComponent = "null";
                    if (aSourceComponent != null) {
                        tComponent = aSourceComponent.getName();
                    }
                    if (Logger.isERROR()) {
                        Logger.ERROR("Wrong field data type " + aDataType + " in Class: " + tComponent + " and field: " + aKey + " in Project " + getProjectID() + " for Value: " + tValue, aException, aSourceComponent);
                    }
                    throw new RuntimeException(aException);
                } catch (NumberFormatException aException) {
                    String tComponent = "null";
                    if (aSourceComponent != null) {
                        tComponent = aSourceComponent.getName();
                    }

                    if (Logger.isERROR()) {
                        Logger.ERROR("Wrong field data type " + aDataType + " in Class: " + tComponent + " and field: " + aKey + " in Project " + getProjectID() + " parsing value: " + tValue, aException, aSourceComponent);
                    }
                    throw new RuntimeException(aException);
                }
            }

            // Trace level guards the message, which is written at debug level, and it runs for
            // every key found in the map whether or not the value changed.
            if (Logger.isTRACE()) {
                Logger.DEBUG(iSimulationIDVar + " Value changed Key: " + aKey + " Value: " + tValue, this);
            }
        }
    }

    // used at startup setting intern fields
    public void initValue(String aKey, FWSimVariable<?> aFWSimVariable) {

        // A variable without a value is reset first, so it enters the map holding whatever its
        // reset sets.
        if (aFWSimVariable.getValue() == null) {
            aFWSimVariable.reset();
        }

        // Stored under its own name as a real entry and, when aKey differs, also under aKey as a
        // link to the same instance.
        addVariable(aFWSimVariable.getName(), aFWSimVariable, false);

        if (!aKey.equals(aFWSimVariable.getName())) {
            addVariable(aKey, aFWSimVariable, true);
        }
    }

    private void addInternalVariable(String aKey, FWSimVariable<?> aFWSimVariable) {
        // Registers the name in the static set shared by all maps and puts the variable without
        // any check.
        iInternalFieldSet.add(aKey);
        iVarMap.put(aKey, aFWSimVariable);
    }

    public void addVariable(String aKey, FWSimVariable<?> aFWSimVariable, boolean isLink) {

        // The internal-instance check runs only when WARN logging is on and only logs; the put
        // happens either way and replaces any previous entry.
        if (Logger.isWARN()) {
            if (!checkInternal((FWSimVariable<?>) aFWSimVariable)) {
                Logger.WARN("FWSimVariable " + aKey + " should be added but is internal", this);
            }
        }
        // A non-link added under a key unlike its name is still stored, and then counts as a link
        // for clone, getSimLinks and cloneToControlMap.
        if (!isLink && !aFWSimVariable.getName().equals(aKey)) {
            Logger.WARN("difference in name-keys of Variables while adding to VarMap: " + aKey + "; " + aFWSimVariable.getName(), this);
        }
        iVarMap.put(aKey, aFWSimVariable);
    }

    public String getProjectID() {
        return iProjectIDVar.getValue();
    }

    public String getSimulationID() {
        // The ID is cached in its variable; the setters for name, number and project clear it, so
        // the next read rebuilds it from the current parts.
        if (iSimulationIDVar.getValue() == null) {
            return generateSimulationID();
        } else {
            return iSimulationIDVar.getValue();
        }
    }

    public String generateSimulationID() {
        // Built by FWSimHelper from iteration, project ID, simulation name and number, then stored
        // with the current session's solution as source, so a session is required.
        String tGeneratedSimulationID = FWSimHelper.generateSimulationID(iProjectIterationVar.getValue(), iProjectIDVar.getValue(), iSimulationNameVar.getValue(), iSimulationNumberVar.getValue());
        iSimulationIDVar.setValue(tGeneratedSimulationID, iCurrentSession.getSolution());
        return tGeneratedSimulationID;
    }

    public void setSimulationName(String aSimulationName) {
        // Clearing the ID first makes getSimulationID regenerate it with the new name.
        iSimulationIDVar.setValue((String) null, iCurrentSession.getSolution());
        iSimulationNameVar.setValue(aSimulationName, iCurrentSession.getSolution());
    }

    public String getSimulationName() {
        return iSimulationNameVar.getValue();
    }

    public Integer getSimulationNumber() {
        return iSimulationNumberVar.getValue();
    }

    public Integer getIteration() {
        return iProjectIterationVar.getValue();
    }

    /**
    * returns the aFwSimSession which is currently runnning
    * @return aFwSimSession
    *
    */
    public FWSimSession getCurrentSession() {
        return iCurrentSession;
    }

    /**
    * is Project to be synchronized
    *
    * @return yes is Project to be synchronized
    */
    public boolean isSynchronized() {
        // The frequence variable starts as NON, so a project counts as synchronized only after
        // another frequence is written; its value must not be null at this point.
        if (iSynchronizeFrequenceVar != null && !iSynchronizeFrequenceVar.getValue().equals(FREQUENCE.NON.toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
    * returns the synchronize frequence
    *
    * @return FREQUENCE of Synchronization
    */
    public FREQUENCE getSynchronizedFrequence() {
        // valueOf needs the stored text to equal a FREQUENCE constant's name, otherwise it throws
        // IllegalArgumentException.
        return isSynchronized() ? FREQUENCE.valueOf(iSynchronizeFrequenceVar.getValue()) : FREQUENCE.NON;
    }

    public String getSynchronizeRule() {
        // A rule is reported only for synchronized projects; otherwise the result is null even
        // when a rule was set.
        return isSynchronized() ? iSynchronizeRuleVar.getValue() : null;
    }

    public boolean isWaiting() {
        // Reads the volatile flag without taking the monitor used by setWaiting.
        return isWaiting;
    }

    public String getCurrentDateString() {
        try {
            // Uses the plain date field, not the CURRENT.DATE variable, so it already reflects
            // setCurrentDate before updateCurrentDate has run.
            if (iCurrentDate == null) {
                return null;
            } else {
                return DATE_FORMAT.format(iCurrentDate);
            }
        } catch (IllegalArgumentException aException) {
            Logger.ERROR("Error formatting Date: " + iCurrentDate, aException, this);
            throw aException;
        }
    }

    /**
    * returns the simulationStartDay of current Simulation
    *
    * @return simulationStartDate
    */
    public LocalDateTime getStartDate() {
        return iStartDateVar.getValue();
    }

    /**
    * returns the simulationEndDay of current Simulation
    *
    * @return simulationEndDate
    */
    public LocalDateTime getEndDate() {
        return iEndDateVar.getValue();
    }

    public void calculateStatistics() {
        // Hands this whole map to the session's output manager, which requires a session.
        this.iCurrentSession.getOutputManager().calculateStatistics(this);
    }

    public void setProjectID(String aProjectID) {
        // These checks only log a mismatching instance; their results are not used and both writes
        // below always happen.
        checkInternal(iSimulationIDVar);
        checkInternal(iProjectIDVar);
        iSimulationIDVar.setValue((String) null, iCurrentSession.getSolution());
        iProjectIDVar.setValue(aProjectID, iCurrentSession.getSolution());
    }

    public void setSessionID(String aSessionID) {
        iSessionIDVar.setValue(aSessionID, iCurrentSession.getSolution());
    }

    public void setSimulationNumber(Integer aSimulationNumber) {
        // Clearing the ID makes the next getSimulationID build it with the new number.
        iSimulationIDVar.setValue((String) null, iCurrentSession.getSolution());
        iSimulationNumberVar.setValue(aSimulationNumber, iCurrentSession.getSolution());
    }

    public void setCurrentSession(FWSimSession aFwSimSession) {
        iCurrentSession = aFwSimSession;
        // The session ID variable takes the new session's ID, written with that session's solution
        // as source.
        iSessionIDVar.setValue(iCurrentSession.getSessionID(), iCurrentSession.getSolution());
    }

    public void removeVariable(String aElement) {
        // Removes only this key; other keys linked to the same variable, and the JEXL cache, still
        // hold it.
        iVarMap.remove(aElement);
    }

    /**
     * Only the keys of aFilterMap are used; its variables are ignored.
     */
    public Object[] filterData(HashMap<String, FWSimVariable<?>> aFilterMap) {
        return filterData(aFilterMap.keySet());
    }

    public Object[] filterData(Set<String> aKeySet) {
        // Results line up with the key set's iteration order at call time, so callers needing a
        // stable order must pass an ordered set; a missing key yields null in its slot.
        Object[] tReturn = new Object[aKeySet.size()];
        String[] tKeyArray = aKeySet.toArray(new String[aKeySet.size()]);

        for (int tI = 0; tI < tReturn.length; tI++) {
            tReturn[tI] = getValue(tKeyArray[tI]);
        }

        return tReturn;
    }

    public void putAllVariables(Map<String, FWSimVariable<?>> aVarMap) {

        // The check runs only when a checker exists and its level is not OFF. It tests the
        // incoming instance under each internal key, after which putAll overwrites every key
        // anyway.
        if (this.iCurrentSession != null && this.iCurrentSession.getChecker() != null && CHECK_LEVEL.OFF != this.iCurrentSession.getChecker().getCheckLevel()) {
            for (Map.Entry<String, FWSimVariable<?>> tEntry : aVarMap.entrySet()) {
                if (isInternal(tEntry.getKey())) {
                    FWSimVariable<?> tVar = tEntry.getValue();
                    if (!checkInternal(tVar)) {
                        Logger.WARN("FWSimVariable " + tEntry.getKey() + " should be added but is internal", this);
                    }
                }
            }
        }

        iVarMap.putAll(aVarMap);
    }

    public boolean isVariableAvailable(String aKey) {
        // Rules are evaluated through getValue; the result is false for a missing key or for a
        // value that StringHelper.isEmpty judges empty.
        Object tObject = getValue(aKey);

        if (StringHelper.isEmpty(tObject)) {
            return false;
        }

        return true;
    }

    /**
    * true, if  is in spinup time of this simulation
    */
    public boolean isSpinupPeriode() {

        // The countdown is null without spin-up, runs from the configured days down to 0 and then
        // takes the markers -99 and -999; e.g. with 3 days this is true from initialization
        // through the third update and false once the fourth update has handled 0.
        if (iSpinUpCountDown != null && iSpinUpCountDown > -1) {
            return true;
        }

        return false;
    }

    /**
    * true, if date was reseted after spinup
    */
    public boolean doSpinupReset() {
        // Unboxes the reset flag, which starts false and is raised only for the step in which
        // updateCurrentDate jumped back to the start date.
        return iSpinUpResetVar.getValue();
    }

    @Override
    public String toString() {
        StringBuffer tString = new StringBuffer();
        // Calls getSimulationID, which may generate and store an ID and so needs a session; each
        // linked key is listed on its own line.
        tString.append("VarMap of Simulation: " + this.getSimulationID() + " at date " + getCurrentDateString() + "\r\n");

        for (Map.Entry<String, FWSimVariable<?>> tEntry : iVarMap.entrySet()) {
            tString.append(tEntry);
            tString.append("\r\n");
        }

        return tString.toString();
    }

    public String[][] toArray() {
        // One header row plus one row per key, links included, sorted by key; a null string value
        // appears as "null" through the appended empty string.
        String[][] tOutputArray = new String[iVarMap.size() + 1][3];

        // sorted, so the listing always stays the same
        SortedMap<String, FWSimVariable<?>> tMapToOutput = new TreeMap<String, FWSimVariable<?>>(iVarMap);

        int tIndex = 1;
        tOutputArray[0] = new String[] { "Key", "SimVarName", "Value" };

        for (Map.Entry<String, FWSimVariable<?>> tMapEntry : tMapToOutput.entrySet()) {
            tOutputArray[tIndex] = new String[] { tMapEntry.getKey(), tMapEntry.getValue().getName(), tMapEntry.getValue().getStringValue() + "" };
            tIndex++;
        }

        return tOutputArray;
    }

    /**
    * links the normal field with the given simulation variable, uses the typical linking map from field to simvariable
    *
    * @param aKey commonly is field.getName() but could differ if the fields name was changed
    * @param aVar the variable to which should be linked.
    * @throws SimLinkInvalidException
    */
    public void addLink(String aKey, FWSimVariable<?> aVar, boolean performChecks) throws SimLinkInvalidException {

        // variables with a rule are not linked to a key missing in the map
        if (aVar != null && aVar.getContentType() == CONTENT_TYPE.var && aVar.hasRule()) {
            if (null == iVarMap.get(aKey)) {
                return;
            }
        }

        // With checks on, the key must already exist, the variable must be non-null and both must
        // share a DATA_TYPE, e.g. linking an INT field to a DOUBLE variable throws; without checks
        // a missing key is simply created as a link.
        if (performChecks) {
            if (iVarMap.get(aKey) == null) {
                throw new SimLinkInvalidException("Null reference while linking: " + aKey + " not defined in VarMap for link with variable: " + aVar);
            }

            if (aVar == null) {
                throw new SimLinkInvalidException("Null reference while linking: " + aKey + " with non existing variable (null)");
            }

            if (iVarMap.get(aKey).getDataType() != aVar.getDataType()) {
                throw new SimLinkInvalidException("Different DATA_TYPE in SimLink: " + aKey + " to " + aVar.getName());
            }
        }

        // A failing addOutputLink is only logged; the key is pointed at aVar regardless.
        try {
            aVar.addOutputLink(aKey);
        } catch (Exception aException) {
            if (Logger.isERROR()) {
                Logger.ERROR("Could not link: " + aKey + " with: " + aVar, aException, this);
            }
        }

        // The key now refers to aVar itself, so reads and writes under it reach aVar.
        this.addVariable(aKey, aVar, true);
    }

    public void removeLink(String aName, FWSimVariable<?> aFwSimVariable) {
        // The entry under aName must exist; its old variable drops the link named aName and
        // aFwSimVariable becomes the real entry, warned about when its name differs.
        iVarMap.get(aName).removeLink(aName);
        this.addVariable(aName, aFwSimVariable, false);
    }

    /**
    * initialize the current model date with start date
    */
    public void initializeCurrentDate(LocalDateTime aDate) {
        // Stores a copy of aDate; the JEXL date variables change only on the next
        // updateCurrentDate. Spin-up days above zero start the countdown, otherwise it keeps its
        // earlier state, which on a fresh map is null.
        iCurrentDate = LocalDateTime.from(aDate);
        // if spinup is active save this number in iSpinUpCountDown
        if (iSpinUpDaysVar.getValue() != null && iSpinUpDaysVar.getValue() > 0) {
            // create spinup countdown
            iSpinUpCountDown = iSpinUpDaysVar.getValue();
        }
    }

    /**
    * set the current date
    */
    public void updateCurrentDate() {

        // Does not advance the date itself; the caller moves it with setCurrentDate, and this call
        // runs the spin-up state machine and then publishes the date.
        if (iSpinUpCountDown != null) {

            // Trace for 3 spin-up days: three updates take the default branch and move the
            // countdown 3, 2, 1, 0; the next handles 0, may jump back to the start date and sets
            // -99; the next lowers the reset flag and sets -999, after which nothing happens.
            switch (iSpinUpCountDown) {
                case -999:
                    break;
                // The step after the final reset: the flag raised then returns to its default and
                // the machine parks at -999.
                case -99:
                    iSpinUpResetVar.setDefaultValue();
                    iSpinUpCountDown = -999;
                    break;
                case 0:
                    // Ends spin-up: unless the reset is switched off (it defaults to on), the date
                    // jumps back to the start date, which must be set, and the reset flag is
                    // raised for this step.
                    iSpinUpCountDown = -99;

                    // reset cCurrent Date
                    if (iSpinUpDoResetVar.getValue()) {

                        Logger.INFO("Reset Date in " + iSimulationIDVar.getValue() + " after Spinup from: " + getCurrentDateString() + " to: " + DATE_FORMAT.format(iStartDateVar.getValue()), this);

                        iCurrentDate = LocalDateTime.from(iStartDateVar.getValue());
                        iSpinUpResetVar.setValue(true, iCurrentSession.getSolution());
                    } else {

                        Logger.INFO("Spinup finished at: " + getCurrentDateString(), this);
                    }

                    break;
                default:
                    // decrase countdown
                    iSpinUpCountDown--;
                    // Reaching the end date during spin-up wraps the date back to the start date,
                    // so spin-up can run over the data more than once; the end date must be set
                    // here.
                    if (iEndDateVar.getValue().isEqual(iCurrentDate)) {
                        Logger.INFO("Reset Date in " + iSimulationIDVar.getValue() + " in Spinup at end of data from: " + getCurrentDateString() + " to: " + DATE_FORMAT.format(iStartDateVar.getValue()), this);

                        iCurrentDate = LocalDateTime.from(iStartDateVar.getValue());
                        iSpinUpResetVar.setValue(true, iCurrentSession.getSolution());
                    } else {// inactivate follow return to normal mode
                        iSpinUpResetVar.setDefaultValue();
                    }

                    break;
            }
        }

        // Without a current date the JEXL date variables keep their earlier values.
        if (iCurrentDate != null) {
            // updates information for the JEXL
            iCurrentDateVar.setValue(iCurrentDate, iCurrentSession.getSolution());
            iCurrentYearVar.setValue(iCurrentDate.getYear(), iCurrentSession.getSolution());
            iCurrentDOYVar.setValue(iCurrentDate.getDayOfYear(), iCurrentSession.getSolution());
            iCurrentMonthVar.setValue(iCurrentDate.getMonthValue(), iCurrentSession.getSolution());
            iCurrentDayVar.setValue(iCurrentDate.getDayOfMonth(), iCurrentSession.getSolution());
        }
    }

    /**
    * get the current date
    *
    * @return
    */
    public LocalDateTime getCurrentDate() {
        return iCurrentDate;
    }

    /**
    * sets the current date
    */
    public void setCurrentDate(LocalDateTime aCurrentDate) {
        // Replaces the date without copying it and without touching the spin-up state or the JEXL
        // date variables.
        iCurrentDate = aCurrentDate;
    }

    /**
    * Day of year (starting on January 1 with DOY=1) of current step within current model run
    *
    * @return
    */
    public int getCurrentDOY() {
        // Reads the value published by updateCurrentDate, unboxed to int, so a value must have
        // been stored first.
        return iCurrentDOYVar.getValue();
    }

    /**
    * Return the current year of from this simulation
    *
    * @return
    */
    public int getCurrentYear() {
        // Same precondition as getCurrentDOY: the year must have been published by
        // updateCurrentDate.
        return iCurrentYearVar.getValue();
    }

    /**
    * Return the current day of the month of this simulation
    *
    * @return
    */
    public int getCurrentDayOfMonth() {
        return iCurrentDayVar.getValue();
    }

    /**
    * Return the current month  of this simulation
    *
    * @return
    */
    public int getCurrentMonth() {
        return iCurrentMonthVar.getValue();
    }

    public Boolean hasSimulationEnded() {
        return iSimulationEnd;
    }

    public void setSimulationEnd() {
        // One-way switch: no method in this class clears the flag again.
        this.iSimulationEnd = true;
    }

    public FWSimVarMap clone(FWSimSession aSession) {
        // The clone gets its own map and the given session but shares the model; plain fields such
        // as the current date, spin-up countdown, end flag and waiting flag start fresh.
        FWSimVarMap tClone = new FWSimVarMap(getProjectID(), iSimModel, aSession);
        // clone just the propper Variables
        for (Map.Entry<String, FWSimVariable<?>> tVar : iVarMap.entrySet()) {
            // Only real entries, whose key equals the variable's name, are copied here, each
            // cloned with the new map as owner; links follow below.
            if (tVar.getValue().getName().equals(tVar.getKey())) {
                tClone.iVarMap.put(tVar.getKey(), tVar.getValue().clone(tClone));
            }
        }
        // make savety that important values are correct
        tClone.iCurrentDateVar = (FWSimVariable<LocalDateTime>) tClone.getSimVariable(CURRENT_DATE);
        // Each field is rebound to the cloned instance; getSimVariable throws
        // SimFieldMissingException when the source map lacks one of these keys.
        tClone.iStartDateVar = (FWSimVariable<LocalDateTime>) tClone.getSimVariable(START_DATE);
        tClone.iEndDateVar = (FWSimVariable<LocalDateTime>) tClone.getSimVariable(END_DATE);
        tClone.iCurrentYearVar = (FWSimVariable<Integer>) tClone.getSimVariable(CURRENT_YEAR);
        tClone.iCurrentDOYVar = (FWSimVariable<Integer>) tClone.getSimVariable(CURRENT_DOY);
        tClone.iCurrentDayVar = (FWSimVariable<Integer>) tClone.getSimVariable(CURRENT_DAY);
        tClone.iCurrentMonthVar = (FWSimVariable<Integer>) tClone.getSimVariable(CURRENT_MONTH);
        tClone.iSpinUpDaysVar = (FWSimVariable<Integer>) tClone.getSimVariable(SPINUP_DAYS);
        tClone.iSpinUpResetVar = (FWSimVariable<Boolean>) tClone.getSimVariable(SPINUP_RESET);
        tClone.iSpinUpDoResetVar = (FWSimVariable<Boolean>) tClone.getSimVariable(SPINUP_DO_RESET);
        tClone.iSynchronizeFrequenceVar = (FWSimVariable<String>) tClone.getSimVariable(SYNCHRONIZE_FREQUENCE);
        tClone.iSynchronizeRuleVar = (FWSimVariable<String>) tClone.getSimVariable(SYNCHRONIZE_RULE);
        tClone.iProjectIDVar = (FWSimVariable<String>) tClone.getSimVariable(PROJECT_ID);
        tClone.iSimulationIDVar = (FWSimVariable<String>) tClone.getSimVariable(SIMULATION_ID);
        tClone.iSimulationNameVar = (FWSimVariable<String>) tClone.getSimVariable(SIMULATION_NAME);
        tClone.iSimulationNumberVar = (FWSimVariable<Integer>) tClone.getSimVariable(SIMULATION_NUMBER);
        tClone.iSessionIDVar = (FWSimVariable<String>) tClone.getSimVariable(SESSION_ID);
        tClone.iSelectedSimulationsVar = (FWSimVariable<String[]>) tClone.getSimVariable(SIMULATIONS_SELECTED);
        tClone.iProjectIterationVar = (FWSimVariable<Integer>) tClone.getSimVariable(PROJECT_ITERATION);
        // Name, session ID and project ID are written again through the setters using the new
        // session's solution, so aSession must not be null; setSimulationName and setProjectID
        // clear the copied simulation ID so it is rebuilt on demand.
        tClone.setSimulationName(getSimulationName());
        tClone.setSessionID(iSessionIDVar.getValue());
        tClone.setProjectID(getProjectID());

        // copy sim links
        for (Map.Entry<String, FWSimVariable<?>> tVar : iVarMap.entrySet()) {
            if (!tVar.getValue().getName().equals(tVar.getKey())) {
                // A link in the clone points at the clone's copy of its target, found by the
                // target's name; a target without a real entry leaves null under that key.
                tClone.iVarMap.put(tVar.getKey(), tClone.iVarMap.get(tVar.getValue().getName()));
            }
        }
        return tClone;
    }

    /**
    * Clones the Vars with CONTENT_TYPE.var and CONTENT_TYPE.dyn and most system Vars for Controlling-Tasks
    */
    public FWSimVarMap cloneToControlMap() {
        // Shares this map's session, has no model and, unlike clone, copies no links.
        FWSimVarMap tClone = new FWSimVarMap(getProjectID(), null, iCurrentSession);
        // clone just the propper Variables
        for (Map.Entry<String, FWSimVariable<?>> tVar : iVarMap.entrySet()) {
            // Links are skipped, so keys that reached a variable under another name are absent
            // from the control map.
            if (!tVar.getValue().getName().equals(tVar.getKey())) {
                continue;
            }

            // var and dyn variables are cloned, sys variables are cloned except the ones listed
            // below, and every other content type is left out.
            if (tVar.getValue().getContentType() == CONTENT_TYPE.var || tVar.getValue().getContentType() == CONTENT_TYPE.dyn) {
                tClone.iVarMap.put(tVar.getKey(), tVar.getValue().clone(tClone));
            } else if (tVar.getValue().getContentType() == CONTENT_TYPE.sys) {

                String tVarName = tVar.getKey();

                // These six are not copied, so their fields stay null in the control map, as does
                // iSpinUpDoResetVar, which is copied but not rebound below.
                if (CURRENT_YEAR.equals(tVarName) ||
                        CURRENT_DOY.equals(tVarName) ||
                        CURRENT_DAY.equals(tVarName) ||
                        CURRENT_MONTH.equals(tVarName) ||
                        SPINUP_DAYS.equals(tVarName) ||
                        SPINUP_RESET.equals(tVarName)) {
                    continue;
                }

                tClone.iVarMap.put(tVar.getKey(), tVar.getValue().clone(tClone));

                // Rebinding mirrors clone, but only for the sys variables actually copied.
                if (PROJECT_ID.equals(tVarName)) {
                    tClone.iProjectIDVar = (FWSimVariable<String>) tClone.getSimVariable(PROJECT_ID);
                } else if (SIMULATION_ID.equals(tVarName)) {
                    tClone.iSimulationIDVar = (FWSimVariable<String>) tClone.getSimVariable(SIMULATION_ID);
                } else if (SIMULATION_NAME.equals(tVarName)) {
                    tClone.iSimulationNameVar = (FWSimVariable<String>) tClone.getSimVariable(SIMULATION_NAME);
                } else if (SIMULATION_NUMBER.equals(tVarName)) {
                    tClone.iSimulationNumberVar = (FWSimVariable<Integer>) tClone.getSimVariable(SIMULATION_NUMBER);
                } else if (SYNCHRONIZE_FREQUENCE.equals(tVarName)) {
                    tClone.iSynchronizeFrequenceVar = (FWSimVariable<String>) tClone.getSimVariable(SYNCHRONIZE_FREQUENCE);
                } else if (SYNCHRONIZE_RULE.equals(tVarName)) {
                    tClone.iSynchronizeRuleVar = (FWSimVariable<String>) tClone.getSimVariable(SYNCHRONIZE_RULE);
                } else if (SESSION_ID.equals(tVarName)) {
                    tClone.iSessionIDVar = (FWSimVariable<String>) tClone.getSimVariable(SESSION_ID);
                } else if (SIMULATIONS_SELECTED.equals(tVarName)) {
                    tClone.iSelectedSimulationsVar = (FWSimVariable<String[]>) tClone.getSimVariable(SIMULATIONS_SELECTED);
                } else if (PROJECT_ITERATION.equals(tVarName)) {
                    tClone.iProjectIterationVar = (FWSimVariable<Integer>) tClone.getSimVariable(PROJECT_ITERATION);
                } else if (CURRENT_DATE.equals(tVarName)) {
                    tClone.iCurrentDateVar = (FWSimVariable<LocalDateTime>) tClone.getSimVariable(CURRENT_DATE);
                } else if (START_DATE.equals(tVarName)) {
                    tClone.iStartDateVar = (FWSimVariable<LocalDateTime>) tClone.getSimVariable(START_DATE);
                } else if (END_DATE.equals(tVarName)) {
                    tClone.iEndDateVar = (FWSimVariable<LocalDateTime>) tClone.getSimVariable(END_DATE);
                }
            }
        }
        return tClone;
    }

    public HashMap<String, String> getSimLinks() {
        HashMap<String, String> tResultList = new HashMap<String, String>();

        for (Map.Entry<String, FWSimVariable<?>> tVar : iVarMap.entrySet()) {
            // Lists only links, mapping each linked key to the name of the variable it reaches.
            if (!tVar.getValue().getName().equals(tVar.getKey())) {
                tResultList.put(tVar.getKey(), tVar.getValue().getName());
            }
        }
        return tResultList;
    }

    /**
    * resets the simulation specific entries of the vararray
    */
    public void reset() {
        for (Map.Entry<String, FWSimVariable<?>> tVar : iVarMap.entrySet()) {
            // Only variables whose source is a simulation control container are reset; a variable
            // reachable through several keys is reset once per key.
            if (tVar.getValue().getSource() instanceof FWSimulationControlContainer) {
                if (Logger.isDEBUG()) {
                    Logger.DEBUG("Resetting variable: " + tVar.getValue().getName() + " from " + tVar.getValue().getValue() + " to " + tVar.getValue().getDefault() + " as variable: " + tVar.getKey(), this);
                }
                tVar.getValue().reset();
            }
        }
    }

    public boolean hasSimVariable(String aRule) {
        // JEXL spells dots as "__", e.g. "soil__temp" is looked up as "soil.temp"; unlike has,
        // this neither reads nor fills the cache.
        return iVarMap.containsKey(aRule.replace("__", "."));
    }

    public FWSimVariable<?> getSimVariable(String aKey) throws SimFieldMissingException {

        FWSimVariable<?> tVariable = iVarMap.get(aKey);

        // Only keys holding "!" or "${" get a second lookup under the parameter name FWSimHelper
        // derives from them.
        if (tVariable == null && (aKey.contains("!") || aKey.contains("${"))) {
            tVariable = iVarMap.get(FWSimHelper.getParameterName(aKey));
        }

        // A missing variable is an exception here, unlike getValue, which returns a default.
        if (tVariable == null) {
            throw new SimFieldMissingException("SimVariable " + aKey + " not found in FWSimVarMap");
        }

        return tVariable;
    }

    public String getValueToDatabaseString(String aSourceKey) throws SimFieldMissingException {
        FWSimVariable<?> tSimVariable = this.getSimVariable(aSourceKey);

        String tReturn;

        // Builds an SQL-style literal: dates quoted as 'yyyy-MM-dd', numbers bare, arrays through
        // StringHelper.toStringForm and all other types, CHAR and BOOLEAN included, quoted, e.g.
        // 'true'; the INT, DOUBLE and default branches need a non-null value.
        switch (tSimVariable.getDataType()) {
            case CHARARRAY:
                tReturn = StringHelper.toStringForm((String[]) tSimVariable.getValue());
                break;
            case DATE:
                tReturn = "'" + new FWDataFormatter((LocalDateTime) tSimVariable.getValue(), "yyyy-MM-dd") + "'";
                break;
            case INT:
                tReturn = tSimVariable.getValue().toString();
                break;
            case DOUBLE:
                tReturn = tSimVariable.getValue().toString();
                break;
            case DOUBLEARRAY:
                tReturn = StringHelper.toStringForm((Double[]) tSimVariable.getValue());
                break;
            case INTARRAY:
                tReturn = StringHelper.toStringForm((Integer[]) tSimVariable.getValue());
                break;
            default:
                tReturn = "'" + tSimVariable.getValue().toString() + "'";
        }

        return tReturn;
    }

    /**
    * first function for searching simvariables inside of varmap.
    * if needed more flexibility, more methods should be added
    *
    * @param aContentType is the CONTEN_TYPE of FWSimVariables to filter for
    * @return a collection of all SimVariables with the given CONTENT_TYPE
    */
    public Set<FWSimVariable<?>> getVariables(CONTENT_TYPE aContentType) {
        Set<FWSimVariable<?>> tReturnList = new HashSet<FWSimVariable<?>>();

        // Values are visited once per key, so a linked variable is offered several times; the set
        // keeps it once because it is the same instance.
        for (FWSimVariable<?> tVar : iVarMap.values()) {
            if (tVar.getContentType() == aContentType) {
                tReturnList.add(tVar);
            }
        }

        return tReturnList;
    }

    /**
    * returns the SimVariables with the given CONTENT_TYPE, each once
    *
    * @param aContentType is the CONTENT_TYPE of FWSimVariables to filter for
    * @param aSorted if true the set is ordered by {@link #COMPARATOR}
    * @return a set of all SimVariables with the given CONTENT_TYPE
    */
    public Set<FWSimVariable<?>> getVariables(CONTENT_TYPE aContentType, boolean aSorted) {
        // The sorted set uses COMPARATOR, which treats two distinct variables of the same name as
        // equal, so only one of them remains.
        Set<FWSimVariable<?>> tReturnSet = aSorted ? new TreeSet<FWSimVariable<?>>(COMPARATOR) : new HashSet<FWSimVariable<?>>();
        tReturnSet.addAll(getVariables(aContentType));
        return tReturnSet;
    }

    /**
    * provides a view to the SimVariables used in a container with their realName inside the varmap
    * (e.g. after a control task swap)
    *
    * @param aContainer the fields which use should be shown
    */
    public MultiHashMap<CONTENT_TYPE, FWSimVariable<?>> getVariables(FWSimFieldContainer aContainer) {
        MultiHashMap<CONTENT_TYPE, FWSimVariable<?>> tReturnMap = new MultiHashMap<CONTENT_TYPE, FWSimVariable<?>>();

        for (FWSimVariable<?> tVar : iVarMap.values()) {
            // Matches the source by identity and groups the variables by content type, putting a
            // variable once for each key that reaches it.
            if (tVar.getSource() == aContainer) {
                tReturnMap.putEntry(tVar.getContentType(), tVar);
            }
        }

        return tReturnMap;
    }

    // for JEXL Implementation
    public boolean has(String aName) {
        // A name already in the cache counts as present, even when get or set cached it with a
        // null variable or it was removed from the map afterwards.
        if (!iJexlTempVarMap.containsKey(aName)) {
            // Names are translated from JEXL form, e.g. CURRENT__DAY to CURRENT.DAY, while the
            // cache keys keep the JEXL spelling.
            FWSimVariable<?> tFwSimVariable = iVarMap.get(aName.replace("__", "."));

            if (tFwSimVariable == null) {
                return false;

            } else {

                // Only found variables are cached here, so a later get or set for the same name
                // skips the map lookup.
                iJexlTempVarMap.put(aName, tFwSimVariable);

                if (Logger.isDEBUG()) {
                    Logger.DEBUG("JexlTempVarMap counts: " + iJexlTempVarMap.size() + "/" + iVarMap.size() + " " + aName, this);
                }
            }
        }

        return true;
    }

    // for JEXL Implementation
    public Object get(String aName) {
        // Cached variables are used without checking the map again, so a variable replaced in
        // iVarMap after the first lookup is still served from the cache.
        FWSimVariable<?> tFwSimVariable = iJexlTempVarMap.get(aName);

        if (tFwSimVariable == null) {
            tFwSimVariable = iVarMap.get(aName.replace("__", "."));
            // A failed lookup is cached as null; the next get looks it up again because the cached
            // value is null, while has now reports the name as present.
            iJexlTempVarMap.put(aName, tFwSimVariable);

            if (Logger.isDEBUG()) {
                Logger.DEBUG("JexlTempVarMap counts: " + iJexlTempVarMap.size() + "/" + iVarMap.size() + " " + aName, this);
            }
        }

        if (tFwSimVariable == null) {
            Logger.WARN("SimVariable not found while evaluating rule: " + aName.replace("__", "."), this);
        }

        // Returns the raw stored value without rule evaluation, and null with a warning for an
        // unknown name.
        return tFwSimVariable != null ? tFwSimVariable.getValue() : null;
    }

    // for JEXL Implementation
    public void set(String aName, Object aValue) {
        // Uses the same cache as get; a value for an unknown name is only warned about and
        // dropped, never added as a new variable.
        FWSimVariable<?> tFwSimVariable = iJexlTempVarMap.get(aName);

        if (tFwSimVariable == null) {
            tFwSimVariable = iVarMap.get(aName.replace("__", "."));

            if (tFwSimVariable == null) {
                Logger.WARN("SimVariable not found while evaluating rule: " + aName.replace("__", "."), this);
            }

            iJexlTempVarMap.put(aName, tFwSimVariable);

            if (Logger.isDEBUG()) {
                Logger.DEBUG("JexlTempVarMap counts: " + iJexlTempVarMap.size() + "/" + iVarMap.size() + " " + aName, this);
            }
        }

        if (tFwSimVariable != null) {
            // Written through FWSimVariable's static setValue, passing the variable's own source
            // as the source component.
            FWSimVariable.setValue(aValue, tFwSimVariable, tFwSimVariable.getSource());
        }
    }

    public static boolean isInternal(String aVarName) {
        // Static and shared: a name registered by any instance counts as internal for all of them.
        return iInternalFieldSet.contains(aVarName);
    }

    public boolean checkInternal(FWSimVariable<?> aFwSimVariable) {
        // True for names outside the internal set and for internal names other than the six
        // identity keys checked below; false only when one of those six names belongs to an
        // instance other than this map's field.
        boolean tResult = true;

        String tName = aFwSimVariable.getName();

        if (iInternalFieldSet.contains(tName)) {
            if (PROJECT_ID.equals(tName)) {
                if (iProjectIDVar != aFwSimVariable) tResult = false;
            } else if (PROJECT_ITERATION.equals(tName)) {
                if (iProjectIterationVar != aFwSimVariable) tResult = false;
            } else if (SIMULATION_ID.equals(tName)) {
                if (iSimulationIDVar != aFwSimVariable) tResult = false;
            } else if (SIMULATION_NAME.equals(tName)) {
                if (iSimulationNameVar != aFwSimVariable) tResult = false;
            } else if (SIMULATION_NUMBER.equals(tName)) {
                if (iSimulationNumberVar != aFwSimVariable) tResult = false;
            } else if (SIMULATIONS_SELECTED.equals(tName)) {
                if (iSelectedSimulationsVar != aFwSimVariable) tResult = false;
            }

            // Logs the mismatch when WARN is on; the caller decides what to do with the result.
            if (Logger.isWARN() && !tResult) {
                Logger.WARN("Wrong instance in VarMap: " + aFwSimVariable, this);
            }
        }

        return tResult;
    }
}

/*
 * Builds forms from XML with FormTestSupport.form, drives their values through the FWObservable
 * the form is bound to, and reads them back from components found by id. Helpers set up an
 * in-memory HSQLDB database with CROPS and FIELDS tables for the database fillers, write the
 * filler parameter pair and check the required-field exception. Others name a choice's sub
 * component kind, read spinner values, find a field's result panel and count PDF pages. Several
 * tests change process-wide state (the user cache directory, the default time zone, the open
 * function alpha, the simulation engine) and undo it in finally blocks.
 */
package net.briberix.pipe.util;

import static net.briberix.pipe.util.FormTestSupport.all;
import static net.briberix.pipe.util.FormTestSupport.find;
import static net.briberix.pipe.util.FormTestSupport.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.briberix.core.FWApplication;
import net.briberix.core.FWClientController;
import net.briberix.core.FWObservable;
import net.briberix.core.property.FWPropertyContainer;
import net.briberix.core.property.FWPropertyProvider;
import net.briberix.pipe.control.FWPipeLineTest;
import net.briberix.pipe.formcomponents.FWAbstractFormComponent;
import net.briberix.pipe.formcomponents.FWGroupFormComponent;
import net.briberix.pipe.formcomponents.result.FWAbstractResultFormComponentPanel;
import net.briberix.pipe.formcomponents.result.FWChartResultFormComponentPanel;
import net.briberix.pipe.formcomponents.result.FWDatasetTableResultFormComponentPanel;
import net.briberix.pipe.formcomponents.result.FWHtmlResultFormComponentPanel;
import net.briberix.pipe.formcomponents.result.FWImageResultFormComponentPanel;
import net.briberix.pipe.formcomponents.result.FWPDFResultFormComponentPanel;
import net.briberix.pipe.formcomponents.result.FWTableResultFormComponentPanel;
import net.briberix.pipe.system.FWSystemModel;
import net.briberix.pipe.util.exceptions.RequiredFieldEmptyException;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;
import org.jdom2.filter.Filters;
import org.jfree.chart.ChartPanel;
import org.jfree.data.category.DefaultCategoryDataset;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Every form component kind in a form built by FWFormPanel from a form element: values set
 * through the observable and read back, required fields, fillers' options.
 */
public class FWFormPanelTest
{
    /**
     * Temporary files and folders for the file filler, the jar with the sample PDF and the
     * scenario cache directory.
     */
    @Rule
    public TemporaryFolder iTemp = new TemporaryFolder();

    @BeforeClass
    public static void startClient()
    {
        // Started once for the class; the tests rely on the main frame, its layout provider and
        // resources of the running client.
        FormTestSupport.startClient();
    }

    /** an in-memory database with CROPS (2 rows) and FIELDS (the rows of a dynamic group) */
    private static Connection database(String aName) throws Exception
    {
        // Loading the driver class registers it with DriverManager.
        Class.forName("org.hsqldb.jdbcDriver");
        // Within one JVM the same name reaches the same in-memory database, so each test passes
        // its own name; calling this twice with one name would fail on CREATE TABLE because the
        // tables exist already.
        Connection tConnection = DriverManager.getConnection("jdbc:hsqldb:mem:" + aName, "sa", "");
        Statement tStatement = tConnection.createStatement();
        tStatement.execute("CREATE TABLE CROPS (NAME VARCHAR(20), YIELD DOUBLE)");
        tStatement.execute("INSERT INTO CROPS VALUES ('wheat', 7.5)");
        tStatement.execute("INSERT INTO CROPS VALUES ('maize', 9.0)");
        // Each FIELDS row describes one form field: its type, id, name, whether required and
        // enabled, default, minimum, maximum and a comma-separated option list.
        tStatement.execute("CREATE TABLE FIELDS (TYPE VARCHAR(10), ID VARCHAR(10), NAME VARCHAR(10), "
                + "REQUIRED VARCHAR(5), ENABLED VARCHAR(5), DEFAULT VARCHAR(10), MINIMUM VARCHAR(5), "
                + "MAXIMUM VARCHAR(5), LIST VARCHAR(20))");
        // Three fields: an integer 1..9 with default 4, a list of x and y with default y, and a
        // required text without default.
        tStatement.execute("INSERT INTO FIELDS VALUES ('INTEGER','f_int','F','true','true','4','1','9',NULL)");
        tStatement.execute("INSERT INTO FIELDS VALUES ('LIST','f_list','L','false','true','y',NULL,NULL,'x,y')");
        tStatement.execute("INSERT INTO FIELDS VALUES ('TEXT','f_text','T','true','true',NULL,NULL,NULL,NULL)");
        return tConnection;
    }

    /**
     * Writes the two filler parameters: the class in net.briberix.pipe.filler and the content key
     * "db", the observable parameter the tests fill with the connection.
     */
    private static String filler(String aClass)
    {
        return "<parameter key=\"formFiller.class\">net.briberix.pipe.filler." + aClass + "</parameter>"
                + "<parameter key=\"formFiller.content\">db</parameter>";
    }

    /**
     * Passes only if checkRequired throws RequiredFieldEmptyException whose message ends with the
     * given field id; other exceptions propagate and fail the test.
     */
    private static void assertRequiredFails(FWFormPanel aPanel, String aMessagePart)
    {
        try
        {
            aPanel.checkRequired();
            fail("required field " + aMessagePart + " not reported");
        }
        catch (RequiredFieldEmptyException aException)
        {
            assertTrue(aException.getMessage(), aException.getMessage().endsWith(aMessagePart));
        }
    }

    @Test
    public void groupsCheckExpressionsAndBuildDynamicFields() throws Exception
    {
        FWObservable tObservable = new FWObservable();
        tObservable.setParameterValue("db", database("groups"));
        // "plain" holds integer n with default 3; "range" and "notzero" test ${n} against their
        // regexp, where the leading "!" inverts the match; "dyn" builds its fields from the rows
        // of FIELDS through the database filler.
        FWFormPanel tPanel = form("<form id=\"f\">"
                + "<group id=\"plain\" title=\"Plain\"><integer id=\"n\" min=\"0\" max=\"10\" default=\"3\"/></group>"
                + "<group id=\"range\" expression=\"${n}\" regexp=\"[5-9]\"/>"
                + "<group id=\"notzero\" expression=\"${n}\" regexp=\"!0\"/>"
                + "<group id=\"dyn\" dynamic=\"true\" jumper=\"SELECT * FROM FIELDS\">"
                + filler("FWDatabaseFormComponentFiller") + "</group></form>", tObservable);

        // find is nested, so the field n is looked up inside the group plain.
        assertEquals("3", find(find(tPanel, "plain"), "n").getValue());
        // n=3: "3" does not match [5-9], so the checking group has no value and blocks Go
        assertNull(find(tPanel, "range").getValue());
        // 3 is not 0, so the inverted match !0 succeeds and the group's value is "true".
        assertEquals("true", find(tPanel, "notzero").getValue());
        // The failing check group counts as an empty required field and is reported by its id.
        assertRequiredFails(tPanel, "range");
        // Setting n to 7 matches [5-9], so range now has the value "true"; the third argument of
        // setParameterValue is passed as true whenever the form has to follow the change.
        tObservable.setParameterValue("n", "7", true);
        assertEquals("true", find(tPanel, "range").getValue());
        tObservable.setParameterValue("n", "0", true);
        // With n=0 the inverted match fails and notzero loses its value.
        assertNull(find(tPanel, "notzero").getValue());

        // the dynamic group holds one field per row of FIELDS, with its default
        FWGroupFormComponent tDynamic = (FWGroupFormComponent) find(tPanel, "dyn");
        // One component per FIELDS row: 3 rows, 3 fields.
        assertEquals(3, tDynamic.getGroupComponentCount());
        assertEquals("4", find(tDynamic, "f_int").getValue());
        assertEquals("y", find(tDynamic, "f_list").getValue());
        // n goes back to 7 so range passes; the remaining required gap is f_text, which has no
        // default, while f_int got its default 4.
        tObservable.setParameterValue("n", "7", true);
        assertRequiredFails(tPanel, "f_text");
        tObservable.setParameterValue("f_text", "x", true);
        // With every required field filled checkRequired returns without exception.
        tPanel.checkRequired();
    }

    @Test
    public void headerTextAndCheckValue() throws Exception
    {
        FWObservable tObservable = new FWObservable();
        // The header's id doubles as translation key; name is required; checkvalue ok tests
        // ${name} against [a-z]+.
        FWFormPanel tPanel = form("<form id=\"f\"><header id=\"components.header\"/>"
                + "<text id=\"name\" required=\"true\"/>"
                + "<checkvalue id=\"ok\" expression=\"${name}\" regexp=\"[a-z]+\" message=\"ok\"/></form>",
                tObservable);

        // the header shows the translation of its id (LocaleBundle client.FormComponent.components.header)
        JLabel tHeader = all(find(tPanel, "components.header"), JLabel.class).get(0);
        assertEquals("Form components", tHeader.getText());
        // The empty required text is reported by its id name.
        assertRequiredFails(tPanel, "name");
        assertNull(find(tPanel, "ok").getValue());

        // abc matches [a-z]+, so the check value turns "true" and the required check passes.
        tObservable.setParameterValue("name", "abc", true);
        assertEquals("abc", find(tPanel, "name").getValue());
        assertEquals("true", find(tPanel, "ok").getValue());
        tPanel.checkRequired();
        // Upper-case letters do not match [a-z]+, so the check value goes back to null.
        tObservable.setParameterValue("name", "ABC", true);
        assertNull(find(tPanel, "ok").getValue());
    }

    @Test
    public void processorButtonsRunTheirProcessor() throws Exception
    {
        // One tail shared by both buttons: it starts at the class attribute and closes the button
        // element, so each button carries the same DateListCreatorProcessor.
        String tProcessor = " class=\"net.briberix.pipe.processors.DateListCreatorProcessor\">"
                + "<parameter key=\"startDate\">2020-04-01 00:00</parameter>"
                + "<parameter key=\"dayCount\">2</parameter>"
                + "<parameter key=\"resultElementFormat\">dd.MM.yyyy</parameter>"
                + "<parameter key=\"resultParamKey\">dates</parameter></button>";
        FWObservable tObservable = new FWObservable();
        FWFormPanel tPanel = form("<form id=\"f\"><button id=\"run\" type=\"execute\"" + tProcessor
                + "<button id=\"server\" type=\"toggle\"" + tProcessor + "</form>", tObservable);

        // The assertion right after the click relies on the processor having finished by the time
        // doClick returns.
        all(find(tPanel, "run"), AbstractButton.class).get(0).doClick();
        // two days from 1 April 2020
        assertEquals(Arrays.asList("01.04.2020", "02.04.2020"), tObservable.getParameter("dates"));

        // a toggle button sets its field to true on the first click and to false on the second
        AbstractButton tToggle = all(find(tPanel, "server"), AbstractButton.class).get(0);
        tToggle.doClick();
        // The toggle writes the strings "true" and "false" into the observable under the button's
        // id.
        assertEquals("true", tObservable.getParameter("server"));
        tToggle.doClick();
        assertEquals("false", tObservable.getParameter("server"));
    }

    @Test
    public void choiceOffersEachSubComponent() throws Exception
    {
        // Options a, b and c with labels A, B and C; values below are set and read by label.
        String tOptions = "<option id=\"a\">A</option><option id=\"b\">B</option><option id=\"c\">C</option>";
        FWObservable tObservable = new FWObservable();
        // The type attribute picks each sub component; "none" has no options at all.
        FWFormPanel tPanel = form("<form id=\"f\">"
                + "<choice id=\"list\" type=\"list\" multiselect=\"true\">" + tOptions + "</choice>"
                + "<choice id=\"radio\" type=\"radio\">" + tOptions + "</choice>"
                + "<choice id=\"combo\" type=\"combo\">" + tOptions + "</choice>"
                + "<choice id=\"check\" type=\"check\" multiselect=\"true\">" + tOptions + "</choice>"
                + "<choice id=\"single\" type=\"singlecheck\"><option id=\"no\">N</option><option id=\"yes\">Y</option></choice>"
                + "<choice id=\"button\" type=\"button\">" + tOptions + "</choice>"
                + "<choice id=\"table\" type=\"table\"><option id=\"head\"><column>Name</column></option>"
                + "<option id=\"r1\"><column>x</column></option><option id=\"r2\"><column>y</column></option></choice>"
                + "<choice id=\"none\" required=\"true\"/></form>", tObservable);

        // The kinds follow the ids in order; the choice without options gets a Label.
        assertEquals(Arrays.asList("List", "Radio", "Combo", "Checkbox", "SingleCheckbox", "Button", "Table", "Label"),
                subComponents(tPanel, "list", "radio", "combo", "check", "single", "button", "table", "none"));

        // an explicit multiselect list keeps several values
        assertEquals(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION,
                all(find(tPanel, "list"), JList.class).get(0).getSelectionMode());
        // Pairs of field id and value; several values are joined by commas without spaces.
        String[][] tValues = { { "list", "A,C" }, { "radio", "B" }, { "combo", "C" }, { "check", "A,B" },
                { "single", "Y" }, { "button", "B" } };
        for (String[] tValue : tValues)
        {
            tObservable.setParameterValue(tValue[0], tValue[1], true);
            // The field id is the assertion message, so a failure names the field.
            assertEquals(tValue[0], tValue[1], find(tPanel, tValue[0]).getValue());
        }
        // a new value replaces the old selection of the check boxes
        tObservable.setParameterValue("check", "C", true);
        // Setting "C" clears A and B rather than adding to them.
        assertEquals("C", find(tPanel, "check").getValue());
        // the combo is not required, so its first entry is the empty one
        assertEquals(4, all(find(tPanel, "combo"), JComboBox.class).get(0).getItemCount());
        // The head option is the column header, so r1 (x) is row 0 and r2 (y) row 1; selecting a
        // row also writes its value to the observable.
        all(find(tPanel, "table"), JTable.class).get(0).setRowSelectionInterval(1, 1);
        assertEquals("y", find(tPanel, "table").getValue());
        assertEquals("y", tObservable.getParameter("table"));
    }

    /** Without a type the choice decides by required, multiselect and the number of options. */
    @Test
    public void choiceSelectsSubComponentByRules() throws Exception
    {
        // Six options o1..o6 labelled 1 to 6, against two in tTwo.
        StringBuilder tSix = new StringBuilder();
        for (int i = 1; i <= 6; i++)
            tSix.append("<option id=\"o").append(i).append("\">").append(i).append("</option>");
        String tTwo = "<option id=\"a\">A</option><option id=\"b\">B</option>";
        // Without a type: required and multiselect give List, required with goonFunction gives
        // Button, required with two options Radio, required with six Combo, multiselect alone
        // Checkbox, neither Combo. Where between two and six options the switch lies is not fixed
        // here.
        FWFormPanel tPanel = form("<form id=\"f\">"
                + "<choice id=\"reqmulti\" required=\"true\" multiselect=\"true\">" + tTwo + "</choice>"
                + "<choice id=\"reqgoon\" required=\"true\" goonFunction=\"next\">" + tTwo + "</choice>"
                + "<choice id=\"reqfew\" required=\"true\">" + tTwo + "</choice>"
                + "<choice id=\"reqmany\" required=\"true\">" + tSix + "</choice>"
                + "<choice id=\"multi\" multiselect=\"true\">" + tTwo + "</choice>"
                + "<choice id=\"plain\">" + tTwo + "</choice>"
                + "<choice id=\"misfit\" type=\"radio\" multiselect=\"true\">" + tTwo + "</choice></form>",
                new FWObservable());

        // radio cannot select several options: misfit gets a label
        assertEquals(Arrays.asList("List", "Button", "Radio", "Combo", "Checkbox", "Combo", "Label"),
                subComponents(tPanel, "reqmulti", "reqgoon", "reqfew", "reqmany", "multi", "plain", "misfit"));
        // a required list keeps one option selected
        assertEquals("A", find(tPanel, "reqmulti").getValue());
    }

    /** @return the kind of each choice's sub component: FWListChoiceSubComponent gives "List" */
    private static List<String> subComponents(FWFormPanel aPanel, String... aFieldIDs)
    {
        // The last child of a choice component is taken as its sub component; the regex strips the
        // FW prefix and the ChoiceSubComponent suffix, so FWRadioChoiceSubComponent gives "Radio",
        // and a class named otherwise keeps its whole simple name.
        List<String> tKinds = new ArrayList<String>();
        for (String tFieldID : aFieldIDs)
        {
            FWAbstractFormComponent tChoice = find(aPanel, tFieldID);
            tKinds.add(tChoice.getComponent(tChoice.getComponentCount() - 1).getClass().getSimpleName()
                    .replaceAll("^FW|ChoiceSubComponent$", ""));
        }
        return tKinds;
    }

    @Test
    public void fillersFillOptions() throws Exception
    {
        // Files a.csv and b.txt at the top and c.csv in sub.
        File tFolder = iTemp.newFolder("files");
        new File(tFolder, "sub").mkdir();
        for (String tName : new String[] { "a.csv", "b.txt", "sub/c.csv" })
            new File(tFolder, tName).createNewFile();
        FWObservable tObservable = new FWObservable();
        // db holds the connection, min feeds ${min} in the crops statement and folder feeds
        // ${folder} in the file list.
        tObservable.setParameterValue("db", database("fillers"));
        tObservable.setParameterValue("min", "0");
        tObservable.setParameterValue("folder", tFolder.getPath());
        // Database jumpers are SQL with ${...} taken from the observable (&gt; is the escaped >);
        // rows uses the table filler; files uses the file filler with a name pattern; system has
        // no jumper.
        FWFormPanel tPanel = form("<form id=\"f\">"
                + "<choice id=\"crop\" type=\"combo\" jumper=\"SELECT NAME, NAME FROM CROPS ORDER BY NAME\">"
                + filler("FWDatabaseFormComponentFiller") + "</choice>"
                + "<choice id=\"crops\" type=\"check\" multiselect=\"true\" jumper=\"SELECT NAME, NAME FROM CROPS WHERE YIELD &gt; ${min} ORDER BY NAME\">"
                + filler("FWDatabaseFormComponentFiller") + "</choice>"
                + "<choice id=\"rows\" type=\"table\" jumper=\"SELECT NAME, YIELD FROM CROPS ORDER BY NAME\">"
                + filler("FWDatabaseFormTableComponentFiller") + "</choice>"
                + "<choice id=\"files\" type=\"list\" multiselect=\"true\" jumper=\"${folder}\">"
                + "<parameter key=\"formFiller.class\">net.briberix.pipe.filler.FWFilebasedFormComponentFiller</parameter>"
                + "<parameter key=\"formFiller.regexp\">.*\\.csv</parameter></choice>"
                + "<choice id=\"system\" type=\"combo\" required=\"true\">"
                + "<parameter key=\"formFiller.class\">net.briberix.pipe.filler.FWSystemFormComponentFiller</parameter>"
                + "</choice></form>", tObservable);

        // one empty entry before the two crops
        JComboBox<?> tCrops = all(find(tPanel, "crop"), JComboBox.class).get(0);
        // Three items: the empty entry and the two crops of CROPS.
        assertEquals(3, tCrops.getItemCount());
        tObservable.setParameterValue("crop", "wheat", true);
        assertEquals("wheat", find(tPanel, "crop").getValue());

        // the check boxes follow the statement's parameter
        assertEquals(2, all(find(tPanel, "crops"), JCheckBox.class).size());
        // With min=8 only maize (9.0) passes YIELD > 8 and wheat (7.5) drops, so the check boxes
        // are rebuilt from the new statement.
        tObservable.setParameterValue("min", "8", true);
        assertEquals(1, all(find(tPanel, "crops"), JCheckBox.class).size());

        JTable tRows = all(find(tPanel, "rows"), JTable.class).get(0);
        // ORDER BY NAME puts maize before wheat, so row 0 yields "maize".
        assertEquals(2, tRows.getRowCount());
        tRows.setRowSelectionInterval(0, 0);
        assertEquals("maize", find(tPanel, "rows").getValue());

        // the csv files below the folder, sub folders included
        JList<?> tFiles = all(find(tPanel, "files"), JList.class).get(0);
        // Two entries, a.csv and sub/c.csv; b.txt fails the pattern.
        assertEquals(2, tFiles.getModel().getSize());
        // The value "ALL" selects every entry, so the value lists both files comma-separated.
        tObservable.setParameterValue("files", "ALL", true);
        assertEquals(2, find(tPanel, "files").getValue().toString().split(",").length);

        JComboBox<?> tSystems = all(find(tPanel, "system"), JComboBox.class).get(0);
        // The field is required, so no empty entry precedes the two entries of the system filler.
        assertEquals(2, tSystems.getItemCount());
    }

    /** The observable filler offers the parameters of another view's observable of a class. */
    @Test
    public void observableFillerOffersParametersOfAnotherView() throws Exception
    {
        // The client window must be open for alpha's results view to be created.
        FormTestSupport.startClientWindow();
        try
        {
            // alpha.results is called on the event thread; its functionality becomes alpha's
            // current one.
            SwingUtilities.invokeAndWait(() -> FWClientController.getInstance().call(-1, "alpha.results"));
            // A Dataset is put into alpha's observable so the filter class below has one match.
            FWClientController.getInstance().getCurrentFunctionality("alpha").getObservable()
                    .setParameterValue("yielddata", new DefaultCategoryDataset());
            FWObservable tObservable = new FWObservable();
            // The jumper names the view alpha; filterclass keeps only parameters whose values are
            // instances of Dataset.
            FWFormPanel tPanel = form("<form id=\"f\"><choice id=\"dataset\" type=\"combo\" jumper=\"alpha\">"
                    + "<parameter key=\"formFiller.class\">net.briberix.pipe.filler.FWObservableFormComponentFiller</parameter>"
                    + "<parameter key=\"formFiller.filterclass\">org.jfree.data.general.Dataset</parameter></choice></form>",
                    tObservable);
            // the empty entry and the one data set; all parameters of the view are copied
            JComboBox<?> tDatasets = all(find(tPanel, "dataset"), JComboBox.class).get(0);
            // Two items: the empty entry and yielddata.
            assertEquals(2, tDatasets.getItemCount());
            assertEquals("yielddata", tDatasets.getItemAt(1).toString());
            // Building the field also copies alpha's other parameters, url among them, into the
            // form's observable.
            assertEquals("client/help.html", tObservable.getParameter("url"));
        }
        finally
        {
            // Closes alpha even when an assertion fails, so later tests find no open view.
            SwingUtilities.invokeAndWait(() -> FWClientController.getInstance().closeFunction("alpha", true));
        }
    }

    /** The scenario filler offers the scenarios of the form's system that pass the filter. */
    @Test
    public void scenarioFillerOffersTheScenariosOfTheSystem() throws Exception
    {
        FWPropertyContainer tSettings = FWPropertyProvider.getInstance().getSystemPropertyContainer();
        Object tCacheDir = tSettings.getParameter("SETTINGS.USER_CACHE");
        // The user cache is redirected to the temporary folder, so the scenario file written below
        // is the one read.
        tSettings.setParameterValue("SETTINGS.USER_CACHE", iTemp.getRoot().getAbsolutePath());
        FWSystemModel tBeta = FWApplication.getMainFrame().getLayoutProvider().getSystemModel("beta");
        try
        {
            // The file lies in the beta subfolder: scenario a ("dry") sets irrigated=false,
            // scenario b ("wet") has no parameters.
            Files.write(new File(iTemp.newFolder("beta"), "scenario_config.xml").toPath(), ("<system id=\"beta\">"
                    + "<scenario OID=\"a\" scenarioname=\"dry\"><parameter key=\"irrigated\">false</parameter></scenario>"
                    + "<scenario OID=\"b\" scenarioname=\"wet\"/></system>").getBytes(StandardCharsets.UTF_8));
            FWObservable tObservable = new FWObservable();
            // SYSTEM_ID picks the system whose scenarios are offered; irrigated=true is the form's
            // own value used by the filter.
            tObservable.setParameterValue("SYSTEM_ID", "beta");
            tObservable.setParameterValue("irrigated", "true");
            FWFormPanel tPanel = form("<form id=\"f\"><choice id=\"scenario\" type=\"combo\">"
                    + "<parameter key=\"formFiller.class\">net.briberix.pipe.filler.FWScenarioFormComponentFiller</parameter>"
                    + "<parameter key=\"formFiller.filterexpression\">${irrigated}</parameter></choice></form>", tObservable);
            // "dry" is not irrigated; "wet" has no value of its own and is judged by the form's
            JComboBox<?> tScenarios = all(find(tPanel, "scenario"), JComboBox.class).get(0);
            // Two items: the empty entry and wet; dry fails the filter.
            assertEquals(2, tScenarios.getItemCount());
            assertEquals("wet", tScenarios.getItemAt(1).toString());
            tScenarios.setSelectedIndex(1);
            // The value of a scenario entry is its OID, "b", not its name.
            assertEquals("b", find(tPanel, "scenario").getValue());
            // After the selection the form's irrigated is still "true".
            assertEquals("true", tObservable.getParameter("irrigated"));
        }
        finally
        {
            // The keys are copied first because removeScenario changes the map being iterated.
            for (String tOID : new ArrayList<String>(tBeta.getScenarioMap().keySet()))
                tBeta.removeScenario(tOID);
            // Restores the old cache directory so later tests use the usual location.
            tSettings.setParameterValue("SETTINGS.USER_CACHE", tCacheDir);
        }
    }

    @Test
    public void databaseAccessHoldsTheStatement() throws Exception
    {
        FWObservable tObservable = new FWObservable();
        tObservable.setParameterValue("db", database("access"));
        FWFormPanel tPanel = form("<form id=\"f\"><database id=\"sql\" connection=\"db\" "
                + "default=\"SELECT * FROM CROPS\"/></form>", tObservable);
        // The field's value is the statement text, starting from its default.
        assertEquals("SELECT * FROM CROPS", find(tPanel, "sql").getValue());
        tObservable.setParameterValue("sql", "SELECT NAME FROM CROPS", true);
        assertEquals("SELECT NAME FROM CROPS", find(tPanel, "sql").getValue());
    }

    @Test
    public void datesKeepPrecisionAndBounds() throws Exception
    {
        // One tail of attributes shared by all three date fields: min, max and default.
        String tBounds = " min=\"1.3.2000\" max=\"31.10.2030\" default=\"15.6.2010\"/>";
        FWObservable tObservable = new FWObservable();
        // month is set before the form is built, so that field starts from "5.2001" while day and
        // year take the default 15.6.2010.
        tObservable.setParameterValue("month", "5.2001");
        FWFormPanel tPanel = form("<form id=\"f\">"
                + "<date id=\"day\" precision=\"DAY_MONTH_YEAR\"" + tBounds
                + "<date id=\"month\" precision=\"MONTH_YEAR\"" + tBounds
                + "<date id=\"year\" precision=\"YEAR\"" + tBounds + "</form>", tObservable);

        assertEquals("15.06.2010", find(tPanel, "day").getValue());
        // Set as "5.2001", it reads back zero-padded as "05.2001".
        assertEquals("05.2001", find(tPanel, "month").getValue());
        // The year field keeps only the year of the default.
        assertEquals("2010", find(tPanel, "year").getValue());
        // The month field's spinners hold the month name and the year as an Integer.
        assertEquals(Arrays.asList("May", 2001), spinners(tPanel, "month"));

        // beyond max: the value, the observable and the label hold max
        tObservable.setParameterValue("day", "01.02.2035", true);
        assertEquals("31.10.2030", find(tPanel, "day").getValue());
        assertEquals("31.10.2030", tObservable.getParameter("day"));
        // The second JLabel of the day field shows the clamped date.
        assertEquals("31.10.2030", all(find(tPanel, "day"), JLabel.class).get(1).getText());
        // before min: month and year spinners show March 2000
        tObservable.setParameterValue("month", "1.1990", true);
        // 1.1990 lies before min 1.3.2000, so the value becomes 03.2000.
        assertEquals("03.2000", find(tPanel, "month").getValue());
        assertEquals(Arrays.asList("March", 2000), spinners(tPanel, "month"));
        tObservable.setParameterValue("month", "7.2030", true);
        assertEquals(Arrays.asList("July", 2030), spinners(tPanel, "month"));
        tObservable.setParameterValue("year", "2012", true);
        // The year field has a single spinner.
        assertEquals(Arrays.asList(2012), spinners(tPanel, "year"));

        // a min from a parameter not yet set: the field is made and follows the parameter
        FWFormPanel tLate = form("<form id=\"g\"><date id=\"late\" precision=\"YEAR\" min=\"${from}\""
                + " max=\"2030\" default=\"2020\"/></form>", tObservable);
        // from is unset when the form is built; setting it to 2025 raises the minimum above the
        // default 2020, so the value moves up to 2025.
        tObservable.setParameterValue("from", "2025", true);
        assertEquals("2025", find(tLate, "late").getValue());
    }

    /**
     * Collects the values of the field's JSpinners in component order.
     */
    private static List<Object> spinners(FWFormPanel aPanel, String aFieldID)
    {
        List<Object> tValues = new ArrayList<Object>();
        for (JSpinner tSpinner : all(find(aPanel, aFieldID), JSpinner.class))
            tValues.add(tSpinner.getValue());
        return tValues;
    }

    @Test
    public void numbersStayWithinBounds() throws Exception
    {
        FWObservable tObservable = new FWObservable();
        // j takes both its minimum and its default from ${i}.
        FWFormPanel tPanel = form("<form id=\"f\"><integer id=\"i\" min=\"0\" max=\"10\" default=\"3\"/>"
                + "<double id=\"d\" min=\"0\" max=\"5\" default=\"1.5\"/>"
                + "<integer id=\"j\" min=\"${i}\" max=\"20\" default=\"${i}\" type=\"spinner\"/></form>", tObservable);
        assertEquals("3", find(tPanel, "i").getValue());
        assertEquals("1.5", find(tPanel, "d").getValue());
        assertEquals("3", find(tPanel, "j").getValue());
        tObservable.setParameterValue("i", "7", true);
        tObservable.setParameterValue("d", "2.25", true);
        assertEquals("7", find(tPanel, "i").getValue());
        assertEquals("2.25", find(tPanel, "d").getValue());
        // j's minimum follows i
        assertEquals("7", find(tPanel, "j").getValue());
        tObservable.setParameterValue("i", "30", true);
        tObservable.setParameterValue("d", "9", true);
        // 30 is above max 10, so i holds 10.
        assertEquals("10", find(tPanel, "i").getValue());
        // 9 is above max 5 and the double field shows the bound as 5.0.
        assertEquals("5.0", find(tPanel, "d").getValue());
    }

    @Test
    public void resultsShowEachKind() throws Exception
    {
        Connection tConnection = database("results");
        ResultSet tResultSet = tConnection.createStatement().executeQuery("SELECT NAME, YIELD FROM CROPS ORDER BY NAME");
        // The cursor stands on the first row before the result set is handed to the form.
        tResultSet.next();
        DefaultCategoryDataset tDataset = new DefaultCategoryDataset();
        // One row key, yield, and two column keys, wheat then maize, in the order added.
        tDataset.addValue(7.5, "yield", "wheat");
        tDataset.addValue(9.0, "yield", "maize");
        // the sample document inside a jar, as resources lie in a packed client
        File tJar = iTemp.newFile("docs.jar");
        // Packs client/sample.pdf from the class path into docs.jar, so the PDF result can load it
        // through a jar URL.
        try (ZipOutputStream tOut = new ZipOutputStream(new FileOutputStream(tJar)))
        {
            tOut.putNextEntry(new ZipEntry("sample.pdf"));
            tOut.write(Files.readAllBytes(new File(FWApplication.getInstanceClassLoader().getResource("client/sample.pdf").toURI()).toPath()));
        }
        FWObservable tObservable = new FWObservable();
        tObservable.setParameterValue("db", tConnection);
        tObservable.setParameterValue("rs", tResultSet);
        tObservable.setParameterValue("ds", tDataset);
        // The PDF jumper prefix chooses the source: CP: the class path, URL: a URL (here a jar:
        // URL into docs.jar), none at all for nopdf. scatter builds an XY chart from SQL with
        // jdbctranspose off, so each row is one point.
        FWFormPanel tPanel = form("<form id=\"f\">"
                + result("html", "text/html", "&lt;b&gt;hi&lt;/b&gt;", "")
                + result("table", "table", "rs", "")
                + "<result id=\"filled\" showmode=\"table\" jumper=\"SELECT NAME, YIELD FROM CROPS ORDER BY NAME\">"
                + filler("FWDatabaseFormComponentFiller") + "</result>"
                + "<result id=\"scatter\" showmode=\"chart\" jumper=\"SELECT YIELD, YIELD FROM CROPS\"><parameter key=\"style\">xy</parameter>"
                + "<parameter key=\"jdbctranspose\">false</parameter>" + filler("FWDatabaseFormComponentFiller") + "</result>"
                + result("dataset", "dataset", "ds", "<parameter key=\"result.style\">bar</parameter>")
                + result("chart", "chart", "ds", "<parameter key=\"result.style\">bar</parameter>")
                + result("image", "image", "client.sample", "")
                + result("pdf", "pdf", "CP:client/sample.pdf", "")
                + result("jarpdf", "pdf", "URL:jar:" + tJar.toURI() + "!/sample.pdf", "")
                + result("nopdf", "pdf", "sample.pdf", "") + "</form>", tObservable);

        assertEquals(FWHtmlResultFormComponentPanel.class, content(tPanel, "html").getClass());
        assertEquals(FWImageResultFormComponentPanel.class, content(tPanel, "image").getClass());
        assertEquals(FWPDFResultFormComponentPanel.class, content(tPanel, "pdf").getClass());
        // its pages from the jar as from the class path; a jumper with neither prefix shows none
        assertEquals(pages(tPanel, "pdf"), pages(tPanel, "jarpdf"));
        assertTrue(pages(tPanel, "pdf") > 0);
        assertEquals(0, pages(tPanel, "nopdf"));
        assertEquals(FWChartResultFormComponentPanel.class, content(tPanel, "chart").getClass());
        // row names in the row header, yields in the table: maize 9.0, wheat 7.5
        for (String tId : new String[] { "table", "filled" })
        {
            assertEquals(FWTableResultFormComponentPanel.class, content(tPanel, tId).getClass());
            List<JTable> tTables = all(content(tPanel, tId), JTable.class);
            // Table 1 is the row header with the names, table 0 the data; maize comes first
            // through ORDER BY NAME.
            assertEquals("maize", tTables.get(1).getValueAt(0, 0));
            assertEquals("9.0", tTables.get(0).getValueAt(0, 0));
            assertEquals("7.5", tTables.get(0).getValueAt(1, 0));
        }
        // an XY chart straight from the database, with transposition switched off
        assertEquals(2, all(content(tPanel, "scatter"), ChartPanel.class).get(0).getChart().getXYPlot().getDataset().getItemCount(0));
        // The dataset's values appear in one row, in the order the columns were added: wheat 7.5,
        // maize 9.0.
        assertEquals(FWDatasetTableResultFormComponentPanel.class, content(tPanel, "dataset").getClass());
        JTable tDatasetTable = all(content(tPanel, "dataset"), JTable.class).get(0);
        assertEquals(Arrays.asList("7.5", "9.0"), Arrays.asList(String.valueOf(tDatasetTable.getValueAt(0, 0)),
                String.valueOf(tDatasetTable.getValueAt(0, 1))));
    }

    /** east of UTC a date column shows its own day (rows of a cached row set: the in-memory database keeps its first time zone) */
    @Test
    public void tableShowsTheDayOfADateColumn() throws Exception
    {
        TimeZone tZone = TimeZone.getDefault();
        // Tokyo is UTC+9, so a date taken as midnight UTC would show the day before.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try
        {
            // Column indexes are 1-based; the row set carries only metadata and the one row
            // inserted below.
            RowSetMetaDataImpl tColumns = new RowSetMetaDataImpl();
            tColumns.setColumnCount(2);
            tColumns.setColumnName(1, "NAME");
            tColumns.setColumnType(1, Types.VARCHAR);
            tColumns.setColumnName(2, "SOWN");
            tColumns.setColumnType(2, Types.DATE);
            CachedRowSet tRows = RowSetProvider.newFactory().createCachedRowSet();
            tRows.setMetaData(tColumns);
            // Rows are added through the insert row; moveToCurrentRow leaves it, and beforeFirst
            // then next put the cursor on the inserted row.
            tRows.moveToInsertRow();
            tRows.updateString(1, "rice");
            tRows.updateDate(2, java.sql.Date.valueOf("2020-01-15"));
            tRows.insertRow();
            tRows.moveToCurrentRow();
            tRows.beforeFirst();
            tRows.next();
            FWObservable tObservable = new FWObservable();
            tObservable.setParameterValue("rs", tRows);
            FWFormPanel tPanel = form("<form id=\"f\">" + result("table", "table", "rs", "") + "</form>", tObservable);
            // Midnight on 15 January stays 15.01.2020 00:00:00; a shift through UTC would give
            // 14.01.2020 15:00:00.
            assertEquals("15.01.2020 00:00:00", all(content(tPanel, "table"), JTable.class).get(0).getValueAt(0, 0));
        }
        finally
        {
            // Restores the default time zone even on failure, since it is shared by the whole JVM.
            TimeZone.setDefault(tZone);
        }
    }

    /**
     * Builds a result element with showmode and jumper as parameters; aMore is appended as raw
     * XML.
     */
    private static String result(String aId, String aShowMode, String aJumper, String aMore)
    {
        return "<result id=\"" + aId + "\"><parameter key=\"result.showmode\">" + aShowMode + "</parameter>"
                + "<parameter key=\"result.jumper\">" + aJumper + "</parameter>" + aMore + "</result>";
    }

    /**
     * Counts the entries of the first JList in the PDF panel, taken as its pages.
     */
    private static int pages(FWFormPanel aPanel, String aFieldID)
    {
        return all(content(aPanel, aFieldID), JList.class).get(0).getModel().getSize();
    }

    /**
     * Asserts exactly one result panel inside the field and returns it; the field id is the
     * failure message.
     */
    private static FWAbstractResultFormComponentPanel content(FWFormPanel aPanel, String aFieldID)
    {
        List<FWAbstractResultFormComponentPanel> tPanels = all(find(aPanel, aFieldID),
                FWAbstractResultFormComponentPanel.class);
        assertEquals(aFieldID, 1, tPanels.size());
        return tPanels.get(0);
    }

    @Test
    public void imageShowsTheConfiguredImage() throws Exception
    {
        FWFormPanel tPanel = form("<form id=\"f\"><image id=\"picture\" imageid=\"client.sample\"/></form>",
                new FWObservable());
        // the image of client.sample is larger than the empty placeholder of 0x0
        assertTrue(find(tPanel, "picture").getPreferredSize().height > 1);
    }

    @Test
    public void calibrationOffersTheRangeOfANumberVariable() throws Exception
    {
        HashMap<String, FWSimVariable<?>> tParameters = new HashMap<String, FWSimVariable<?>>();
        // The session is prepared from the runoff example solution file given as a FILE variable.
        tParameters.put("solution", FWSimVariable.createSimVariable("solution", "SolutionFile",
                FWSimVariable.DATA_TYPE.FILE, FWSimVariable.CONTENT_TYPE.sys, "-", null, null,
                "examples/runoff/runoff.sol.xml", null));
        try
        {
            FWSimSession tSession = FWSimEngine.getInstance().prepareSession(tParameters, null,
                    FWSimSession.APPLICATION_MODE.GUI);
            FWObservable tObservable = new FWObservable();
            tObservable.setParameterValue("session", tSession);
            // calvar names CN2, the variable whose range the calibration field shows.
            tObservable.setParameterValue("calvar", "CN2");
            FWFormPanel tPanel = form("<form id=\"f\"><calibration id=\"cal\" session=\"session\" "
                    + "source=\"calvar\"/></form>", tObservable);
            // CN2 is a DOUBLE with min 30 and max 100 in the runoff solution
            String[] tValue = find(tPanel, "cal").getValue().toString().split(",");
            // The value's first two comma-separated parts are the variable's min and max.
            assertEquals(30.0, Double.parseDouble(tValue[0]), 1e-9);
            assertEquals(100.0, Double.parseDouble(tValue[1]), 1e-9);
            tObservable.setParameterValue("cal", "40,60,5", true);
            // replace drops ".00" from each number, so the value compares as 40,60,5 whatever
            // number format the field uses.
            assertEquals("40,60,5", find(tPanel, "cal").getValue().toString().replace(".00", ""));
        }
        finally
        {
            // The engine is shut down even when an assertion fails.
            FWSimEngine.getInstance().shutDown();
        }
    }
    /** The form "components" of the shipped client configuration builds a component per field. */
    @Test
    public void shippedComponentsFormBuildsEveryField() throws Exception
    {
        Element tForm = FWPipeLineTest.shipped("form", "components");
        FWFormPanel tPanel = new FWFormPanel(tForm, new FWObservable());
        Set<String> tKinds = new TreeSet<String>();
        // Walks every descendant element; each one with an id, options excepted, must have a
        // component of that id in the panel.
        for (Element tField : tForm.getDescendants(Filters.element()))
        {
            String tId = tField.getAttributeValue("id");
            if (tId == null || "option".equals(tField.getName()))
                continue;
            FWAbstractFormComponent tComponent = find(tPanel, tId);
            assertTrue(tId, tComponent != null);
            tKinds.add(tComponent.getClass().getSimpleName());
        }
        // At least 12 distinct component classes show that the form covers many kinds of fields.
        assertTrue(tKinds.toString(), tKinds.size() >= 12);
        // the list of the check group keeps both defaults
        assertEquals("wheat,rice", find(tPanel, "crops").getValue());
        // The month field shows month and year only.
        assertEquals("09.2020", find(tPanel, "harvestmonth").getValue());
        // the slider's ticks count from min: the default stands on one
        assertEquals("10", find(tPanel, "days").getValue());
    }
}

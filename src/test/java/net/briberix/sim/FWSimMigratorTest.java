package net.briberix.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import net.briberix.core.service.XMLHelper;

import org.jdom2.Element;
import org.junit.Rule;
import org.junit.Test;

/**
 * Migration with the shipped MigrationRules.csv (repository root): the runoff example of version
 * 3.0 (examples/migration) has the old component class, the old input names CN2, Rain, Slope, the
 * removed input Debug and the old output name AdjRain.
 */
public class FWSimMigratorTest {

	private static final String OLD_SOLUTION = "examples/migration/runoff-3.0.sol.xml";
	private static final String RUNOFF = "net.briberix.sim.components.experimental.runoff.RunoffCurveNumber";

	@Rule
	public SimRunSupport iTemp = new SimRunSupport();

	private static String read(File aFile) throws IOException {
		return new String(Files.readAllBytes(aFile.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void oldSolutionIsMigratedOnLoadAndGivesTheCurrentResult() throws IOException {
		File tOld = iTemp.runSolution("examples/runoff", OLD_SOLUTION);
		FWSimEngine.getInstance().shutDown();
		File tNew = iTemp.runSolution("examples/runoff", "examples/runoff/runoff.sol.xml");
		// the migrated solution computes the same 28 days as the current one
		String tExpected = read(new File(tNew, "runoff_daily.csv"));
		assertEquals(29, tExpected.split("\n").length);
		assertEquals(tExpected, read(new File(tOld, "runoff_daily.csv")));
	}

	@Test
	public void rulesRenameClassAndVariablesAndRemoveInputs() throws IOException {
		Element tRoot = XMLHelper.getInstance().getElementFromFile(new File(OLD_SOLUTION));
		FWSimMigrator.getInstance().migrate(tRoot, 3.0f);
		Element tComponent = tRoot.getChild("simmodel").getChild("simcomponent");
		assertEquals(RUNOFF, tComponent.getAttributeValue("class"));
		// CN2 -> iCN2, Rain -> iRain, Slope -> cSlope; Debug has no new name and is removed
		StringBuilder tInputs = new StringBuilder();
		for (Element tInput : tComponent.getChildren("input")) {
			tInputs.append(tInput.getAttributeValue("id")).append(' ');
		}
		assertEquals("iCN2 iRain cSlope ", tInputs.toString());
		// the output rule follows the renamed variable of the component named in it
		assertEquals("Runoff.RainAdj", tRoot.getChild("outputs").getChild("output").getChild("header").getChildren("out").get(4).getAttributeValue("rule"));
		assertEquals("5.2", tRoot.getAttributeValue("version"));
	}

	@Test
	public void migrateSingleSolutionFileKeepsItASolution() throws IOException {
		File tFile = new File(iTemp.getRoot(), "runoff.sol.xml");
		Files.copy(new File(OLD_SOLUTION).toPath(), tFile.toPath());
		FWSimMigrator.getInstance().migrate(tFile);
		Element tRoot = XMLHelper.getInstance().getElementFromFile(tFile);
		assertEquals("solution", tRoot.getName());
		assertEquals("5.2", tRoot.getAttributeValue("version"));
		assertEquals(RUNOFF, tRoot.getChild("simmodel").getChild("simcomponent").getAttributeValue("class"));
	}

	@Test
	public void migrateFolderRewritesSolutionsAndProjects() throws IOException {
		File tSub = iTemp.newFolder("sub");
		Files.copy(new File(OLD_SOLUTION).toPath(), new File(tSub, "runoff.sol.xml").toPath());
		Files.copy(new File("examples/migration/plots-3.0.proj.xml").toPath(), new File(iTemp.getRoot(), "plots.proj.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
		FWSimMigrator.getInstance().migrate(iTemp.getRoot());
		Element tSolution = XMLHelper.getInstance().getElementFromFile(new File(tSub, "runoff.sol.xml"));
		assertEquals(RUNOFF, tSolution.getChild("simmodel").getChild("simcomponent").getAttributeValue("class"));
		String tProject = read(new File(iTemp.getRoot(), "plots.proj.xml"));
		// old project files get the DOCTYPE of the current version and the new generator class
		assertEquals(true, tProject.contains("http://briberix.net/dtd/SimProject_5_2.dtd"));
		Element tProjectRoot = XMLHelper.getInstance().getElementFromFile(new File(iTemp.getRoot(), "plots.proj.xml"));
		assertEquals("net.briberix.sim.control.generators.DefaultSimulationGenerator", tProjectRoot.getChild("projects").getChild("generator").getAttributeValue("class"));
	}

	@Test
	public void checkReportsOldClassesWithoutTheComponentLists() {
		// the lists of old and new components stand only on the developer's drive
		ByteArrayOutputStream tLog = new ByteArrayOutputStream();
		PrintStream tErr = System.err;
		System.setErr(new PrintStream(tLog, true));
		try {
			FWSimMigrator.getInstance().check(new File("examples/migration"));
		} finally {
			System.setErr(tErr);
		}
		assertTrue(tLog.toString().contains("SimComponent Class net.briberix.simulation.components.experimental.runoff.RunoffCurveNumber not availabe"));
	}
}

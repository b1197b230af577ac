/*
 * Runs crop simulations through FWSimEngine, one JUnit test per solution file, and adds one test
 * that regroups result files already written by those runs into one file per climate scenario.
 * Most tests hand a project path and a solution path to FWSimEngine.runProjects, and several pass
 * null where others give a project path. None of the tests hold assertions, so each passes
 * whenever its run finishes without throwing. The only shared state is the static scenario list,
 * which sets both the keys that reorderResults routes rows by and the names of the files it
 * writes.
 */
package net.briberix.sim.tests.amit;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

public class MaizeGhana extends SimplacerunStandardUnitTest {

  /**
   * Thirteen scenario names: a baseline plus three climate models under two emission pathways
   * (rcp45, rcp85) at two horizons (2030, 2080), so 1 + 3×2×2 = 13. reorderResults uses each name
   * both as the key matched against columns 4 and 5 of a result row and as the output file name,
   * so a name must equal the cell text exactly, case included.
   */
  private static final String[] cScenarioArray = {"Baseline","GFDL-ESM2M_rcp45_2030","GFDL-ESM2M_rcp45_2080","GFDL-ESM2M_rcp85_2030","GFDL-ESM2M_rcp85_2080",
    "GISS-E2-H_rcp45_2030","GISS-E2-H_rcp45_2080","GISS-E2-H_rcp85_2030","GISS-E2-H_rcp85_2080",
    "HadGEM2-ES_rcp45_2030","HadGEM2-ES_rcp45_2080","HadGEM2-ES_rcp85_2030","HadGEM2-ES_rcp85_2080"
  };

  @Test
  public void runOne() {
    // Same solution and project pair as runTwenty, passed with the project path first and the
    // solution path second.
    String tFileName = "simulation/alex/GlobeE_Biomass_Ghana/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_Ghana_vIDPL_SoilCN_RuleBased_2ndPaper.sol.xml";
    String tProjFileName = "simulation/alex/GlobeE_Biomass_Ghana/project/BiomassWeb_Ghana.proj_Princeton.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void runTwo() {
    String tFileName = "simulation/alex/GlobeE_Biomass_ETH/solution/Lintul5_Ethiopia_Final_3rdPaper_NUE.sol.xml";
    String tProjFileName = "simulation/alex/GlobeE_Biomass_ETH/project/BiomassWeb_ETH.proj_PrincetonData.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void runFourteen() {
    // The two literals join into the GlobeE_Biomass_ETH_Callibration directory, the same one
    // runFiveteen reads from; only the solution file differs.
    String tFileName = "simulation/alex/GlobeE_Biomass_ET" +
        "H_Callibration/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_vIDPL_SoilCN_ETH_Final.sol.xml";
    // Passes null where the paired tests give a project path, so only the solution file names the
    // run.
    FWSimEngine.runProjects(null, tFileName);
  }

  @Test
  public void runFiveteen() {
    String tFileName = "simulation/alex/GlobeE_Biomass_ETH_Callibration/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_vIDPL_SoilCN_ETH_Hargreaves.sol.xml";
    FWSimEngine.runProjects(null, tFileName);
  }

  @Test
  public void runThree() {
    String tFileName = "simulation/alex/CassavaC/solution/Lintul5Cassava_Cotonou.sol.xml";
    FWSimEngine.runProjects(null, tFileName);
  }

  @Test
  public void runFour() {
    String tFileName = "simulation/alex/Sensitivity/solution/Lintul5TestSensitivity.sol.xml";
    String tProjFileName = "simulation/alex/Sensitivity/project/Sensitivity.proj.xml";
    // Same project and solution pair as Sensitivity.testLintulPotentialGrowth.
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }


  @Test
  public void runFive() {
    String tFileName = "simulation/alex/GlobeE_Biomass/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_Ghana_vIDPL_SoilCN_RuleBased_2ndPaper.sol.xml";
    FWSimEngine.runProjects(null, tFileName);
  }

  @Test
  public void runSix() throws Exception {
    // The level is set to ERROR before the run starts so that it applies to everything the run
    // logs.
    Logger.setLogLevel(Logger.LOGLEVEL.ERROR);
    String tFileName = "simulation/alex/GlobeE_Biomass_GhanaClimateChange/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_Ghana_vIDPL_SoilCN_RuleBased.sol.xml";
    String tProjFileName = "simulation/alex/GlobeE_Biomass_GhanaClimateChange/project/BiomassWeb_Ghana.proj.xml";
    // Unlike the other tests, this one goes through the inherited runSimulation, taking the
    // solution first, the project second and the string "1-1000" third, which reverses the
    // argument order of runProjects.
    this.runSimulation(tFileName, tProjFileName, "1-1000");
  }

  @Test
  public void runSeven() {
    String tFileName = "simulation/alex/GlobeE_Biomass/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_Ghana_vIDPL_SoilCN_RuleBased.sol.xml";
    String tProjFileName = "simulation/alex/GlobeE_Biomass/project/BiomassWeb_Ghana.proj.xml";
    // Uses the three-argument runProjects overload with null as the third argument.
    FWSimEngine.runProjects(tProjFileName, tFileName, null);
  }

  @Test
  public void runEight() {
    String tFileName = "simulation/alex/GlobeE_Biomass_Nigeria_Cassava/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_Nigeria_vIDPL_SoilCN_RuleBased_Cassava.sol.xml";
    String tProjFileName = "simulation/alex/GlobeE_Biomass_Nigeria_Cassava/project/BiomassWeb_Nigeria.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void runNine() {
    String tFileName = "simulation/alex/AgMIP_maize_ET_step1/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_AgMIP_ET_Step1_vIDPL_SoilCN_RuleBased_Hargreaves.sol.xml";
    FWSimEngine.runProjects(null, tFileName);
  }

  @Test
  public void runTen() {
    String tFileName = "simulation/alex/GlobeE_Biomass_YGY_step1/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_vIDPL_SoilCN_YGV.sol.xml";
    FWSimEngine.runProjects(null, tFileName);
  }

  @Test
  public void runEleven() {
    String tFileName = "simulation/alex/GlobeE_Biomass_Nigeria/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_Nigeria_vIDPL_SoilCN_RuleBased_3rdPaper.sol.xml";
    String tProjFileName = "simulation/alex/GlobeE_Biomass_Nigeria/project/BiomassWeb_Nigeria.proj_Princeton.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void runTwelve() {
    String tFileName = "simulation/alex/GlobeE_Biomass_YGY_step2_Callibration/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_vIDPL_SoilCN_YGV.sol.xml";
    FWSimEngine.runProjects(null, tFileName);
  }

  @Test
  public void runSeventeen() {
    String tFileName = "simulation/alex/GlobeE_Biomass_YGY_step2_Nyankpala/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_vIDPL_SoilCN_YGV_Step2_Nyankpala_Final.sol.xml";
    FWSimEngine.runProjects(null, tFileName);
  }

  @Test
  public void runEighteen() {
    String tFileName = "simulation/alex/GlobeE_Biomass_YGY_step2_Luancheng/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_vIDPL_SoilCN_YGV_Step2_Luancheng_Final.sol.xml";
    FWSimEngine.runProjects(null, tFileName);
  }

  @Test
  public void runNineteen() {
    String tFileName = "simulation/alex/GlobeE_Biomass_Ghana/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_Ghana_vIDPL_SoilCN_RuleBased_3rdPaper.sol.xml";
    String tProjFileName = "simulation/alex/GlobeE_Biomass_Ghana/project/BiomassWeb_Ghana.proj_Princeton.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void runTwenty() {
    String tFileName = "simulation/alex/GlobeE_Biomass_Ghana/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_Ghana_vIDPL_SoilCN_RuleBased_2ndPaper.sol.xml";
    String tProjFileName = "simulation/alex/GlobeE_Biomass_Ghana/project/BiomassWeb_Ghana.proj_Princeton.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void runTwentyTwo() {
    // Step 2 of the AgMIP maize series: step 1 is runNine, step 3 is runTwentySeven and step 4 is
    // runETStep4.
    String tFileName = "simulation/alex/AgMIP_maize_ET_step2/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_AgMIP_ET_Step2_vIDPL_SoilCN_RuleBased_Hargreaves.sol.xml";
    FWSimEngine.runProjects(null, tFileName);
  }

  @Test
  public void runTwentyThree() {
    String tFileName = "simulation/alex/GlobeE_Biomass_Nigeria/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_Nigeria_vIDPL_SoilCN_RuleBased_3rdPaper.sol.xml";
    // Same solution as runEleven, but with the Olddata project file in place of the Princeton one,
    // so the two runs differ only in the project.
    String tProjFileName = "simulation/alex/GlobeE_Biomass_Nigeria/project/BiomassWeb_Nigeria.proj_Olddata.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }


  @Test
  public void runTwentyFour() {
    String tFileName = "simulation/alex/GlobeE_Biomass_Nigeria_Cassava_Jordan_Calibration/solution/Lintul5_Cassava_SlimWater2_Cali.sol.xml";
    String tProjFileName = "simulation/alex/GlobeE_Biomass_Nigeria_Cassava_Jordan_Calibration/project/BiomassWeb_Nigeria.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  /**
   * Runs only to reorder the content of result files into one per scenario file
   * @throws IOException
   */
  @Test
  public void reorderResults() throws IOException {
    // Lists the result directory on a network share; the scenario files are written into a
    // subfolder of that same directory.
    List<File> tResultFiles = IOHelper.getFiles(new File("\\\\fileserver.example\\projects\\Sensitivity\\simulations\\output6"), false);
    // Maps each scenario name to the gzip output stream of its file and is filled completely
    // before any input is read.
    HashMap<String, OutputStream> tStreamMap = new HashMap<>();
    // The try also covers stream creation, so streams opened before a failure are still closed in
    // finally.
    try {
    for (int tI = 0; tI < cScenarioArray.length; tI++) {
      // Example: Baseline opens sceariowise\Baseline.csv.gz. All thirteen streams stay open across
      // every input file, so rows from any file can be appended without reopening.
      tStreamMap.put(cScenarioArray[tI], IOHelper.getOutputStream(new File("\\\\fileserver.example\\projects\\Sensitivity\\simulations\\output6\\sceariowise\\" + cScenarioArray[tI] + ".csv.gz")));
    }
    for (File tFile: tResultFiles) {
      // Only names ending in .gz are processed; anything else in the listing is skipped.
      if (!tFile.getName().endsWith(".gz")) continue;
      // Reads the whole file into memory as rows of comma-separated cells.
      String[][] tFileArray = IOHelper.readFileToArray(tFile, ",", null);
      // Starting at index 1 drops each file's first row, so no header line reaches the scenario
      // files.
      for (int tI = 1; tI < tFileArray.length; tI++) {
        String[] tLineStrings = tFileArray[tI];
        // Column 4 is looked up first and column 5 only when column 4 matches no scenario name: a
        // row whose cell 4 holds some other text and whose cell 5 holds GISS-E2-H_rcp45_2080 goes
        // to that scenario's file.
        OutputStream tStream = tStreamMap.get(tLineStrings[4]);
        if (tStream == null) {
          tStream = tStreamMap.get(tLineStrings[5]);
        }
        // The cells are joined back into one string, the first and last characters of that form
        // are cut off, and a CRLF line ending is added before the row is written.
        String tLineString = StringHelper.toStringForm(tLineStrings);
        tLineString = tLineString.substring(1, tLineString.length()-1);
        tLineString += "\r\n";
        IOHelper.stringToOutputStream(tLineString, tStream);
      }
      // Logged once per input file, after all of its rows have been written.
      Logger.INFO("File: " + tFile + " finished!", this);
    }
    } finally {
    // The streams are closed only after all input files are processed or processing stops early,
    // since any later file may still add rows to any scenario.
    for (OutputStream tOut : tStreamMap.values()) {
      tOut.close();
    }
    }
  }

  @Test
  public void runTwentyFive() {
    String tFileName = "simulation/alex/GlobeE_Biomass_Nigeria_Cassava_Jordan_Calibration/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_Nigeria_vIDPL_SoilCN_WithoutRuleBased_Cassava_SlimWater2_Cali_Finallast.sol.xml";
    String tProjFileName = "simulation/alex/GlobeE_Biomass_Nigeria_Cassava_Jordan_Calibration/project/BiomassWeb_Nigeria.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void runTwentySix() {
    String tFileName = "simulation/alex/GlobeE_Biomass_Nigeria_Cassava/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_Nigeria_vIDPL_SoilCN_WithoutRuleBased_Cassava_SlimWater2_Test.sol.xml";
    String tProjFileName = "simulation/alex/GlobeE_Biomass_Nigeria_Cassava/project/BiomassWeb_Ghana.proj_Princeton.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void runTwentySeven() {
    // The solution file name matches the one in runTwentyEight; only the directory (step3 or
    // step3_Slim3) tells the two runs apart.
    String tFileName = "simulation/alex/AgMIP_maize_ET_step3/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_AgMIP_ET_Step2_vIDPL_SoilCN_RuleBased_Hargreaves.sol.xml";
    FWSimEngine.runProjects(null, tFileName);
  }


  @Test
  public void runETStep4() {
    String tFileName = "simulation/alex/AgMIP_maize_ET_step4/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_AgMIP_ET_Step4_vIDPL_SoilCN_RuleBased_Hargreaves.sol.xml";
    FWSimEngine.runProjects(null, tFileName);
  }

  @Test
  public void runTwentyEight() {
    String tFileName = "simulation/alex/AgMIP_maize_ET_step3_Slim3/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_AgMIP_ET_Step2_vIDPL_SoilCN_RuleBased_Hargreaves.sol.xml";
    FWSimEngine.runProjects(null, tFileName);
  }

  @Test
  public void runGhanaNUE() {
    String tFileName = "simulation/alex/GlobeE_Biomass_Ghana/solution/Lintul5_Maize_NUE_Final.sol.xml";
    String tProjFileName = "simulation/alex/GlobeE_Biomass_Ghana/project/BiomassWeb_Ghana.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void runNigeriaNUE() {
    String tFileName = "simulation/alex/GlobeE_Biomass_Nigeria_Maize_NUE/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_Nigeria_vIDPL_SoilCN_RuleBased_NUE.sol.xml";
    String tProjFileName = "simulation/alex/GlobeE_Biomass_Nigeria_Maize_NUE/project/BiomassWeb_Nigeria.proj_Princeton.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void runETHNUE() {
    String tFileName = "simulation/alex/GlobeE_Biomass_ETH/solution/Lintul5_Ethiopia_Morgan_WithSowingRule.sol.xml";
    String tProjFileName = "simulation/alex/GlobeE_Biomass_ETH/project/BiomassWeb_ETHNUE.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void runGhanaCassava() {
    String tFileName = "simulation/alex/GlobeE_Biomass_Ghana/solution/Lintul5_ImprSW_FAO_ET_noCO2effect_Ghana_vIDPL_SoilCN_WithoutRuleBased_Cassava_SlimWater2_Cali_Finallast.sol.xml";
    String tProjFileName = "simulation/alex/GlobeE_Biomass_Ghana/project/BiomassWeb_Ghana.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void runComplexIrrigation() {
      String tFileName = "simulation/alex/ETH_ProductionScenarioMaize/solution/ComplexIrrigationTest.xml";
      FWSimEngine.runProjects(null, tFileName);
  }

  @Test
  public void ETHIntensification() {
    String tFileName = "simulation/alex/ETH_ProductionScenarioMaize/solution/Lintul5_Ethiopia_Without_SowingRule_Irrigation.sol.xml";
    // The three ETHIntensification tests share one project file and differ only in the solution:
    // irrigation alone, with rotation, or in alternate years.
    String tProjFileName = "simulation/alex/ETH_ProductionScenarioMaize/project/BiomassWeb_ETHNUE_ProductionScenarios.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void ETHIntensificationRotation() {
    String tFileName = "simulation/alex/ETH_ProductionScenarioMaize/solution/Lintul5_Ethiopia_Without_SowingRule_Irrigation_Rotation.sol.xml";
    String tProjFileName = "simulation/alex/ETH_ProductionScenarioMaize/project/BiomassWeb_ETHNUE_ProductionScenarios.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void ETHIntensificationAlternateYears() {
    String tFileName = "simulation/alex/ETH_ProductionScenarioMaize/solution/Lintul5_Ethiopia_Without_SowingRule_Irrigation_AlternateYears.sol.xml";
    String tProjFileName = "simulation/alex/ETH_ProductionScenarioMaize/project/BiomassWeb_ETHNUE_ProductionScenarios.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void GhanaIntensification() {
    // The Ghana and Nigeria intensification tests each pair a rotation solution with the rotation
    // project of the same country.
    String tFileName = "simulation/alex/Ghana_ProductionScenarioMaize/solution/Lintul5_Ghana_WithSowingRule_Irrigation_Rotation.sol.xml";
    String tProjFileName = "simulation/alex/Ghana_ProductionScenarioMaize/project/Intensification_Ghana_Rotation.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void NigeriaIntensification() {
    String tFileName = "simulation/alex/Nigeria_ProductionScenarioMaize/solution/Lintul5_Nigeria_WithSowingRule_Irrigation_Rotation.sol.xml";
    String tProjFileName = "simulation/alex/Nigeria_ProductionScenarioMaize/project/Intensification_Nigeria_Rotation.proj.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }

  @Test
  public void cassavaTestmodel() {
    String tFileName = "simulation/alex/lintul5cassava/solution/Lintul5CassavaSlim_Alex.sol.xml";
    FWSimEngine.runProjects(null, tFileName);
  }


  @Test
  public void cassavaTestmodelSynthetic() {
    String tFileName = "simulation/alex/lintul5cassava/solution/Lintul5CassavaTest_Synthetic.sol.xml";
    FWSimEngine.runProjects(null, tFileName);
  }


  @Test
  public void cassava() {
    // Same solution as cassavaTestmodel, here run together with the Nigeria cassava project file.
    String tFileName = "simulation/alex/lintul5cassava/solution/Lintul5CassavaSlim_Alex.sol.xml";
    String tProjFileName = "simulation/alex/lintul5cassava/project/cassava_Nigeria_proj.xml";
    FWSimEngine.runProjects(tProjFileName, tFileName);
  }


  @Test
  public void runMaizeGhana() {
    String tFileName = "simulation/alex/solution/RadiationFromTemperature.sol.xml";
    FWSimEngine.runProjects(null, tFileName);
  }

}

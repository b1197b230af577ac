package net.briberix.sim.tests.amit;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.tests.SimplacerunStandardUnitTest;

import org.junit.Test;

/**
 * Each test runs one solution file, with or without a project file, and the tests share no fields.
 */
public class StudentNigeria extends SimplacerunStandardUnitTest{

	/**
	 * Runs the same solution and project pair as runNigeriaCC_Baseline and sets no log level, so
	 * it logs at whatever level is already set.
	 */
	@Test
	public void runNigeriaCC_selected() {				
		//solution and project file names
		String tFileName = "simulation/usera/solution/Lintul5CassavaSlim_userb1_Hargreaves_Ikenne_CC.sol.xml";
		String tProjFileName = "simulation/usera/project/Nigeria_CC.proj.xml";		
			
		// runProjects takes the project file first and the solution second, the reverse of
		// runSimulation.
		FWSimEngine.runProjects(tProjFileName, tFileName);		
	}
	
	
	/**
	 * Uses the same solution as runNigeriaCC_All_Hist; only the project file differs.
	 */
	@Test
	public void runNigeriaCC_All_RCP() throws Exception {				
		//set loglevel 
		setLogLevel("WARN");
		
		//solution and project file names
		String tFileName = "simulation/usera/solution/Lintul5CassavaSlim_userb1_Hargreaves_Ikenne_CC_Allscenarios.sol.xml";		
		String tProjFileName = "simulation/usera/project/Nigeria_CC_Allscenarios_rcp.proj.xml";
		

		//Number of Projectlines to run
		String tProjectlines = "1";

		//run Test
		runSimulation(tFileName, tProjFileName, tProjectlines);			
	}
	
	@Test
	public void runNigeria_CassavaYieldGap() throws Exception {				
		//set loglevel 
		setLogLevel("DEBUG");
		
		//solution and project file names
		String tFileName = "simulation/usera/solution/Lintul5_Cassava_SlimWater2_Cali_WithoutSowMgt_Irrigation.sol.xml";
		String tProjFileName = "simulation/usera/project/Nigeria_Cassava_YieldGap.proj.xml";		
			
		FWSimEngine.runProjects(tProjFileName, tFileName);		
	}
	
	
	/**
	 * Uses the same project file as runNigeria_CassavaYieldGap but a different solution, so the
	 * two runs differ only in the solution.
	 */
	@Test
	public void runNigeria_CassavaYieldGapIrrigationSoilMoisture() throws Exception {				
		//set loglevel 
		setLogLevel("ERROR");
		
		//solution and project file names
		String tFileName = "simulation/usera/solution/Lintul5_Cassava_SlimWater2_Cali_WithoutSowMgt.sol.xml";
		String tProjFileName = "simulation/usera/project/Nigeria_Cassava_YieldGap.proj.xml";		
			
		FWSimEngine.runProjects(tProjFileName, tFileName);		
	}
	
	
	@Test
	public void runNigeria_CassavaYieldGapIrrigationSoilMoistureFinal() throws Exception {				
		//set loglevel 
		setLogLevel("DEBUG");
		
		//solution and project file names
		String tFileName = "simulation/usera/solution/Lintul5_Cassava_SlimWater2_Cali_WithoutSowMgt_SoilMoistureBased_Irrigation.sol.xml";
		// runSimulation takes the solution first and the project second. Swapping them would pass
		// the project file as the solution.
		String tProjFileName = "simulation/usera/project/Nigeria_Cassava_YieldGap_Combinations.proj.xml";	
		
		//Number of Projectlines to run
		String tProjectlines = "1";

		//run Test
		runSimulation(tFileName, tProjFileName, tProjectlines);		
		
	}
	
	
	/**
	 * Only the project file differs from runNigeriaCC_All_RCP, so a change to the shared solution
	 * affects both runs.
	 */
	@Test
	public void runNigeriaCC_All_Hist() throws Exception {
		
		//set loglevel 
		setLogLevel("DEBUG");
		
		//solution and project file names
		String tFileName = "simulation/usera/solution/Lintul5CassavaSlim_userb1_Hargreaves_Ikenne_CC_Allscenarios.sol.xml";
		String tProjFileName = "simulation/usera/project/Nigeria_CC_Allscenarios_hist.proj.xml";		
		
		//Number of Projectlines to run
		String tProjectlines = "1";

		//run Test
		runSimulation(tFileName, tProjFileName, tProjectlines);		
		
	}
	
	
	@Test
	public void Christian_ClimateChange() throws Exception {
		
		//set loglevel 
		setLogLevel("DEBUG");
		
		//solution and project file names
		String tFileName = "simulation/userb/GlobeE_Biomass_Nigeria_Cassava_userj_Calibration/solution/Lintul5_Cassava_SlimWater2_Cali.sol.xml";
		String tProjFileName = "simulation/userb/GlobeE_Biomass_Nigeria_Cassava_userj_Calibration/project/BiomassWeb_Nigeria.proj.xml";		
		
		//Number of Projectlines to run
		String tProjectlines = "1";

		//run Test
		runSimulation(tFileName, tProjFileName, tProjectlines);		
		
	}
	
	/**
	 * The two-argument runSimulation is used here, so no project line count is passed.
	 */
	@Test
	public void Soilgenerator() throws Exception {
		
		//set loglevel 
		setLogLevel("DEBUG");
		
		//solution and project file names
		String tFileName = "simulation/userd/OtherTask/solution/SoilPropertyGenerator.sol.xml";
		String tProjFileName = "simulation/userd/OtherTask/project/SoilPropertyGenerator.proj.xml";		
		
		//run Test
		runSimulation(tFileName, tProjFileName);		
		
	}
	
	@Test
	public void MNFSC_calibration() throws Exception{
		
		//set loglevel 
		setLogLevel("DEBUG");
		
		//solution and project file names
		String tFileName = "simulation/userb/MNFSC/solution/MNFSC_Lintul5_SlimWater2_Cali_WithoutSowMgt_SoilMoistureBased_Irrigation.sol.xml";
		String tProjFileName = "simulation/userb/MNFSC/project/MNFSC_Soybean.proj.xml";
		
		FWSimEngine.runProjects(tProjFileName, tFileName);
		
	}
	
	@Test
	public void SA_calibration() throws Exception{
		
		//set loglevel 
		setLogLevel("DEBUG");
		
		//solution file name, no project file
		String tFileName = "simulation/userc/SA_Calibration/solution/Lintul5_SA_Maize_CC.sol.xml";
		
		// Null fills the project slot, and the solution stays the second argument.
		FWSimEngine.runProjects(null, tFileName);

	}
}

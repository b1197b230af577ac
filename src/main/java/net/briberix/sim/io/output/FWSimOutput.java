package net.briberix.sim.io.output;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import net.briberix.core.jexl.JexlHelper;
import net.briberix.core.jexl.JexlRuleScript;
import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimProject;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.FWSimIOAdapter;
import net.briberix.sim.io.FWSimQueueObjectMap;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.io.output.adapter.DatabaseOutputAdapter;
import net.briberix.sim.util.FWSimHelper;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.apache.commons.jexl3.JexlException;
import org.jdom2.Element;

/**
 * FWSimOutput
 * 
 *
 */
public class FWSimOutput implements Runnable{

	protected String iName;
	protected FWSimIOAdapter.FREQUENCE iFrequence;
	protected JexlRuleScript iOutputScript;
	protected JexlRuleScript iResetScript;
	private Element iOutputElement;
	protected FWSimOutputAdapter iAdapter;	
	protected HashMap<String, FWSimOutputCache> iOutputCache;
	protected FWSimProject.PROJECT_MODE iProjectMode;


	/**
	 * Constructor that generates a new Output from an Element
	 * @param	aOutputElement
	 * 			the xmlElement of the Output
	 * @param	aOrderNumber
	 * 			the number of the output
	 * @param	aVarMap	
	 */
	public FWSimOutput(Element aOutputElement, int aOrderNumber, FWSimVarMap aVarMap, FWSimProject.PROJECT_MODE aProjectMode){
		this.iOutputElement = aOutputElement;
		this.iName = aOutputElement.getAttributeValue("id");
		this.iProjectMode = aProjectMode;
		// Enum.valueOf throws on an unknown frequence name and on a missing attribute.
		this.iFrequence = FWSimIOAdapter.FREQUENCE.valueOf(aOutputElement.getAttributeValue("frequence"));
		try {
			this.iAdapter = FWSimOutputAdapter.createAdapter(aOutputElement,  aOrderNumber, aVarMap);
		} catch (MissingSimResourceException aException) {
			Logger.ERROR("Output " + iName + " can not be created", aException, this);
			// without its adapter the output cannot write: the solution fails with the cause
			throw new IllegalStateException("Output " + iName + " can not be created: " + aException.getMessage(), aException);
		}
		this.iOutputCache = new HashMap<>();
		this.iOutputScript = JexlHelper.create(this.iAdapter.getJexlRule());
		this.iResetScript = JexlHelper.create(this.iAdapter.getResetScript());
	}
	

	
	/**
	 * Constructor that wraps an adapter made without an output element (e.g. in the graph editor)
	 * as a solution output.
	 * @param	aAdapter
	 * 			the adapter that writes the output
	 */
	public FWSimOutput(FWSimOutputAdapter aAdapter){
		this.iName = aAdapter.getName();
		this.iProjectMode = FWSimProject.PROJECT_MODE.SOLUTION_ONLY;
		this.iFrequence = aAdapter.getFrequence();
		this.iAdapter = aAdapter;
		this.iOutputCache = new HashMap<>();
		this.iOutputScript = JexlHelper.create(this.iAdapter.getJexlRule());
		this.iResetScript = JexlHelper.create(this.iAdapter.getResetScript());
	}

	protected FWSimOutput(String aName, FWSimIOAdapter.FREQUENCE aFrequence, FWSimVarMap aVarMap, String aRule, String aResetRule){
		this.iName = aName;
		// Outputs built this way always run in CALIBRATION mode and write through a database
		// adapter.
		this.iProjectMode = FWSimProject.PROJECT_MODE.CALIBRATION;
		this.iFrequence = aFrequence;
		this.iAdapter = new DatabaseOutputAdapter(iName, aVarMap, 0, iFrequence, "1000");
		// The action rule and the reset rule come from the arguments.
		this.iOutputScript = JexlHelper.create(aRule);
		this.iResetScript = JexlHelper.create(aResetRule);
		this.iOutputCache = new HashMap<>();
	}
	/**
	 * Updates an existing Adapter (similar to constructor)
	 * @param	aInterface
	 * 			the interface that is working with the adapter
	 * @param	aVarMap
	 * 			the variable map
	 */
	public void updateAdapter(FWSimInterface<?> aInterface, FWSimVarMap aVarMap){
		try {
			this.iAdapter = FWSimOutputAdapter.updateAdapter(iAdapter,  aInterface);
		} catch (MissingSimResourceException aException) {
			Logger.ERROR("Resource missing while updating the resource adapter: " + iAdapter.getName(), aException, this);
		}
	}
	/**
	 * triggers the initialize method of the adapter
	 * @param aVarMap
	 */
	public void initialize(FWSimVarMap aVarMap){
		this.iAdapter.initialize(aVarMap);
	}
	
	/**
	 * the output method
	 * @param	aCurrentDate
	 * 			the current time period of simulation
	 * @param	aVarMap
	 * 			the variable map
	 */
	public void OUTPUT(LocalDateTime aCurrentDate, FWSimVarMap aVarMap, FWSimProject.PROJECT_MODE aCurrentProjectMode){
		// An output acts only in the project mode it was built for.
		if(aCurrentProjectMode != iProjectMode)
			return;
		// DAILY and CAL outputs write on every call, without any action or reset rule.
		if(iFrequence == FWSimIOAdapter.FREQUENCE.DAILY || iFrequence == FWSimIOAdapter.FREQUENCE.CAL){
			//direct write
			FWSimOutputCache tCacheMap = this.getCacheMap(aVarMap);
			tCacheMap.fill(aVarMap, iFrequence);
			this.iAdapter.receiveData(tCacheMap.generate(aVarMap, this.iAdapter.getHeaderVariables(), this.iAdapter.isArrayMode(), this.iFrequence));
		}else{
			//check Frequence 
			//check aCurrentDate
			try {
				Boolean tCheckForAction = FWSimHelper.checkForAction(aCurrentDate, iFrequence, iOutputScript, aVarMap);
				// A null result skips the step entirely, with no reset and no fill. False still
				// accumulates values but does not write.
				if(tCheckForAction == null)
					return;
				 FWSimOutputCache tCacheMap = this.getCacheMap(aVarMap);
				if(tCacheMap != null){
					Boolean tCheckForReset = checkForReset(aCurrentDate, iFrequence, iResetScript, aVarMap);
					// The reset happens before the fill, so the current step opens the new
					// accumulation period.
					if(tCheckForReset)tCacheMap.reset();
					tCacheMap.fill(aVarMap, iFrequence);
					if(tCheckForAction)
						this.iAdapter.receiveData(tCacheMap.generate(aVarMap,  this.iAdapter.getHeaderVariables(), this.iAdapter.isArrayMode(), iFrequence));
				}
			}catch (JexlException aException) {
				Logger.ERROR("Problems evaluating Output Action Rule: " + iOutputScript.getSourceText(), aException, this);
				throw aException;
			}
		}
	}
	
	
	/**
	 * Helpers method to get the Currently Used Cachemap 
	 * @param	aVarMap
	 * 			the variable map
	 * @return the Current Outputcache
	 */
	private FWSimOutputCache getCacheMap(FWSimVarMap aVarMap){
		// One cache per simulation id, created on first use.
		if(!iOutputCache.containsKey(aVarMap.getSimulationID())){
			FWSimOutputCache tFwSimOutputCache = new FWSimOutputCache(aVarMap, this.iAdapter.getHeaderVariables());
			this.iOutputCache.put(aVarMap.getSimulationID(), tFwSimOutputCache);
			return(tFwSimOutputCache);
		}else{
			FWSimOutputCache tFwSimOutputCache = this.iOutputCache.get(aVarMap.getSimulationID());
			// An id mapped to null gives a warning and a null cache, which the caller skips.
			if(tFwSimOutputCache != null)
				return tFwSimOutputCache;
			else{
				if(Logger.isWARN())
					Logger.WARN("Cannot write outputs for SimulationID: "+aVarMap.getSimulationID(),this);
			}
		}
		return null;
	}
	
	
	private static Boolean checkForReset(LocalDateTime aCurrentDate, FWSimIOAdapter.FREQUENCE aFrequence, JexlRuleScript aResetScript, FWSimVarMap aVarMap) {
		// Only COMPLEX evaluates the script. BOOLEAN reads the variable named by the script text.
		// Every other frequency never resets.
		if(aResetScript == null) return(false);
		switch(aFrequence){
			case COMPLEX:
				return((Boolean)aResetScript.evaluate(aVarMap));
			case BOOLEAN:
				Object tValue = aVarMap.getValue(aResetScript.getSourceText());
				return((Boolean)tValue);
		}
		return(false);
	}

	/**
	 * getter Method
	 * @return the name
	 */
	public String getName() {
		return iName;
	}

	/**
	 * getter Method
	 * @return the frequence
	 */
	public FWSimIOAdapter.FREQUENCE getFrequence() {
		return iFrequence;
	}

	/**
	 * getter Method
	 * @return the out put script
	 */
	public JexlRuleScript getOutputScript() {
		return iOutputScript;
	}

	/**
	 * getter Method
	 * @return the reset script
	 */
	public JexlRuleScript getResetScript() {
		return iResetScript;
	}
	
	
	
	public boolean hasStatistics() {
		return(getAdapter().hasStatistics());
	}



	public void calculateStatistics(String aSimulationID) {
		HashMap<Object, Object[]> tStatisticsMap = getAdapter().getStatisticsResultCache(aSimulationID).getCache();
		LinkedHashMap<String, FWSimVariable<?>> tStatisticsHeaderVariables = getAdapter().getStatisticsHeaderVariables();
		// transpose the cached rows into one value array per column
		Object[][] tDataArray = new Object[tStatisticsHeaderVariables.size()][tStatisticsMap.size()];
		int tZ = 0;
		for(Object[] tObjects : tStatisticsMap.values()) {
			for(int tI=0;tI<tObjects.length;tI++) {
				tDataArray[tI][tZ] = tObjects[tI];
			}
			tZ++;
		}
		LinkedList<String> tInputIndexList = new LinkedList<String>();
		for(String tID : tStatisticsHeaderVariables.keySet()) {
			tInputIndexList.add(tID);
		}
		FWSimQueueObjectMap tOutputMap = new FWSimQueueObjectMap(aSimulationID, null);
		// The project id and simulation id are taken from columns 0 and 2 of the first row, so at
		// least one cached row is needed.
		tOutputMap.put("projectid", tDataArray[0][0]);
		tOutputMap.put("simulationid", tDataArray[2][0]);
		for(FWSimStatisticVariable tStatistics : getAdapter().getStatistics()) {
			// indexOf returns -1 for an id that is not a statistics header key, which makes the
			// array access below fail.
			int tIndexOfObs = tInputIndexList.indexOf(tStatistics.getStatObsVarID());
			int tIndexOfSim = tInputIndexList.indexOf(tStatistics.getStatSimVarID());
			Double tCalculated = tStatistics.calculateStatistics(tDataArray[tIndexOfObs], tDataArray[tIndexOfSim]);
			tOutputMap.put(tStatistics.getStatID(), tCalculated);
		}
		getAdapter().getStatisticsAdapter().writeData(tOutputMap);
	}



	public void removeSimulationCache(FWSimVarMap aVarMap) {
		// DAILY and CAL caches are kept; only other frequencies drop the simulation's cache.
		if(this.iFrequence == FWSimIOAdapter.FREQUENCE.DAILY || this.iFrequence == FWSimIOAdapter.FREQUENCE.CAL){
			
		}else{
			iOutputCache.remove(aVarMap.getSimulationID());
		}
	
	}



	public FWSimProject.PROJECT_MODE getProjectMode() {
		return this.iProjectMode;
	}

	@Override
	public void run() {
		this.iAdapter.writeData();
	}

	/**
	 * An inactive adapter counts as not writing, even with queued data.
	 */
	public boolean isWriting(){
		if(!this.iAdapter.isActive())
			return(false);
		if(this.iAdapter.isWriting())
			return(true);
		if(this.iAdapter.getQueueLenth() != 0)
			return(true);
		return(false);
	}

	@Override
	protected void finalize() throws Exception {
		// The statistics adapter is finalized before the main adapter.
		if(this.hasStatistics())
			iAdapter.getStatisticsAdapter().finalize();
		this.iAdapter.finalize();
	}
	
	public FWSimOutputAdapter getAdapter() {
		return this.iAdapter;
	}

	@Override
	public String toString() {
		return("Output: "+iName+"; "+this.iAdapter.getInterface().getInterfaceType());
	}
}

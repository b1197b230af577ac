package net.briberix.sim.control.generators;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.FWSimSimulation;
import net.briberix.sim.control.FWSimulationControlCache;
import net.briberix.sim.control.FWSimulationGenerator;
import net.briberix.sim.model.FWSimModel;
import net.briberix.sim.util.FWSimCalibrationVariable;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Creates one simulation per project data row of a project; without project data, one
 * simulation. Row values are set on the solution variables of the same name; the values of the
 * generator's &lt;cal&gt; entries are set on the variables their rule names.
 */
public class DefaultSimulationGenerator extends FWSimulationGenerator {

	private final FWSimVariable.CONTENT_TYPE iContentType;
	/** simulations created so far, by project and iteration */
	private final Map<String, Integer> iCreatedCounts = new HashMap<String, Integer>();

	/**
	 * Creates the generator.
	 * @param aElement Element  the generator element of the project file, null for defaults
	 * @param aSession FWSimSession  the session
	 * @param aFieldMap HashMap  variables the generator works on
	 * @param aContentType CONTENT_TYPE  content type of the generator
	 */
	public DefaultSimulationGenerator(Element aElement, FWSimSession aSession, HashMap<String, FWSimVariable<?>> aFieldMap,
			FWSimVariable.CONTENT_TYPE aContentType) {
		super(aElement, aSession, aFieldMap);
		iContentType = aContentType;
		if (aElement != null) {
			readInputCalAndConstraint();
		}
		init();
	}

	/**
	 * Creates the generator from a project file element (constructor used for generators named
	 * by class).
	 * @param aElement Element  the generator element
	 * @param aSession FWSimSession  the session
	 * @param aFieldMap HashMap  variables the generator works on
	 */
	public DefaultSimulationGenerator(Element aElement, FWSimSession aSession, HashMap<String, FWSimVariable<?>> aFieldMap) {
		this(aElement, aSession, aFieldMap, FWSimVariable.CONTENT_TYPE.sim);
	}

	@Override
	protected void init() {
		setInitial();
	}

	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {
		return new HashMap<String, FWSimVariable<?>>();
	}

	@Override
	public FWSimVariable.CONTENT_TYPE getContentType() {
		return iContentType;
	}

	@Override
	public synchronized void setInitial() {
		iCreatedCounts.clear();
	}

	@Override
	public synchronized boolean canUpdate(String aProjectID) {
		List<Map<String, Object>> tRows = iCache.getProjectRows(aProjectID);
		int tCreated = iCreatedCounts.getOrDefault(countKey(aProjectID), 0);
		return tRows == null ? tCreated == 0 : tCreated < tRows.size();
	}

	@Override
	public synchronized List<FWSimSimulation> updateSimulations(FWSimulationControlCache aCache, String aProjectID, int aOffset) throws Exception {
		if (!canUpdate(aProjectID)) {
			return null;
		}
		List<Map<String, Object>> tRows = aCache.getProjectRows(aProjectID);
		int tEnd = tRows == null ? 1 : Math.min(tRows.size(), aOffset + FWSimEngine.MAX_SIMULATION_COUNT);
		Integer tIteration = aCache.getIteration().getValue();
		List<FWSimSimulation> tSimulations = new ArrayList<FWSimSimulation>();
		for (int tI = aOffset; tI < tEnd; tI++) {
			FWSimVarMap tVarMap = iSession.getSolution().getVarMap().clone(iSession);
			tVarMap.setProjectID(aProjectID);
			FWSimVariable.setValue(tIteration, tVarMap.getSimVariable(FWSimVarMap.PROJECT_ITERATION), this);
			tVarMap.setSimulationNumber(tI + 1);
			if (tRows != null) {
				setRowValues(tVarMap, tRows.get(tI));
			} else {
				tVarMap.setSimulationName(aProjectID);
			}
			for (FWSimCalibrationVariable<?> tCal : iCals.values()) {
				if (!StringHelper.isEmpty(tCal.getRule()) && tVarMap.hasSimVariable(tCal.getRule())) {
					FWSimVariable.setValue(tCal.getValue(), tVarMap.getSimVariable(tCal.getRule()), this);
				}
			}
			if (!evaluate(tVarMap, Boolean.TRUE)) {
				continue;
			}
			FWSimModel tModel = iSession.getSolution().getModelTemplate().clone(tVarMap);
			tSimulations.add(new FWSimSimulation(iSession, tVarMap, tModel));
		}
		iCreatedCounts.put(countKey(aProjectID), tEnd);
		aCache.setCurrentSimulationCount(tSimulations.size());
		if (Logger.isDEBUG()) Logger.DEBUG("Created " + tSimulations.size() + " simulations for project " + aProjectID, this);
		return tSimulations.isEmpty() ? null : tSimulations;
	}

	/**
	 * Counts are kept per project and iteration, so every iteration starts with the first row.
	 */
	private String countKey(String aProjectID) {
		return aProjectID + "|" + iCache.getIteration().getValue();
	}

	/**
	 * Sets the values of a project data row: "simulationname" names the simulation, the other
	 * fields set the solution variables of the same name.
	 */
	private void setRowValues(FWSimVarMap aVarMap, Map<String, Object> aRow) {
		for (Map.Entry<String, Object> tEntry : aRow.entrySet()) {
			String tField = tEntry.getKey();
			if (FWSimVarMap.PROJECT_ID.equals(tField)) {
				continue;
			}
			if (FWSimVarMap.SIMULATION_NAME.equals(tField)) {
				aVarMap.setSimulationName(tEntry.getValue() == null ? null : tEntry.getValue().toString());
			} else if (aVarMap.hasSimVariable(tField)) {
				FWSimVariable.setValue(tEntry.getValue(), aVarMap.getSimVariable(tField), this);
			} else if (Logger.isWARN()) {
				Logger.WARN("Project data field is no variable of the solution: " + tField, this);
			}
		}
	}
}

package net.briberix.sim.control;

import java.util.HashMap;
import java.util.List;

import net.briberix.sim.FWSimSession;
import net.briberix.sim.FWSimSimulation;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Creates the simulations of a project, batch by batch.
 */
public abstract class FWSimulationGenerator extends FWSimulationControlContainer {

	/**
	 * Creates the generator from its project file element.
	 * @param aElement Element  the generator element, null for defaults
	 * @param aSession FWSimSession  the session
	 * @param aFieldMap HashMap  variables the generator works on
	 */
	protected FWSimulationGenerator(Element aElement, FWSimSession aSession, HashMap<String, FWSimVariable<?>> aFieldMap) {
		super(aElement, aSession, aFieldMap);
	}

	/**
	 * Resets the generator, so that every project starts with its first simulation again.
	 */
	public abstract void setInitial();

	/**
	 * @param aProjectID String  the project id
	 * @return boolean  true if the project has simulations left to create
	 */
	public abstract boolean canUpdate(String aProjectID);

	/**
	 * Creates the next batch of simulations of a project (at most FWSimEngine.MAX_SIMULATION_COUNT).
	 * @param aCache FWSimulationControlCache  the control cache
	 * @param aProjectID String  the project id
	 * @param aOffset int  number of simulations of the project created before
	 * @return List<FWSimSimulation>  the simulations, null if there are none left
	 * @throws Exception  a simulation cannot be created
	 */
	public abstract List<FWSimSimulation> updateSimulations(FWSimulationControlCache aCache, String aProjectID, int aOffset) throws Exception;
}

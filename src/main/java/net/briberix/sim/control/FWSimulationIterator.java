package net.briberix.sim.control;

import java.util.HashMap;

import net.briberix.sim.FWSimSession;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Runs a project again and again: after each iteration it changes control variables (its
 * &lt;cal&gt; entries, which may have no rule) and decides whether another iteration follows.
 * Selectors that pick the best simulations of an iteration extend it as well.
 */
public abstract class FWSimulationIterator extends FWSimulationControlContainer {

	/**
	 * Creates the iterator from its project file element and reads its inputs, cal entries and
	 * constraint.
	 * @param aElement Element  the iterator element
	 * @param aSession FWSimSession  the session
	 * @param aFieldMap HashMap  variables the iterator works on
	 */
	public FWSimulationIterator(Element aElement, FWSimSession aSession, HashMap<String, FWSimVariable<?>> aFieldMap) {
		super(aElement, aSession, aFieldMap);
		readInputCalAndConstraint();
		init();
	}

	/**
	 * Called after each iteration of a project.
	 * @param aCache FWSimulationControlCache  the control cache
	 * @return boolean  true if the project is to be run once more
	 */
	public abstract boolean iterate(FWSimulationControlCache aCache);
}

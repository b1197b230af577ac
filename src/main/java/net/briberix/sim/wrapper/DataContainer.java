package net.briberix.sim.wrapper;

import java.util.Arrays;

/**
 * Names and current values of simulation variables, as returned by the {@link BriberixWrapper}
 * to a calling program (Matlab, Julia, R). Names and values are read in the same order.
 */
public class DataContainer {

	private final String[] iNames;
	private final Object[] iValues;

	/**
	 * Creates the container.
	 * @param aNames String[]  variable names
	 * @param aValues Object[]  values, in the order of the names
	 */
	public DataContainer(String[] aNames, Object[] aValues) {
		iNames = aNames;
		iValues = aValues;
	}

	/**
	 * @return String[]  the variable names
	 */
	public String[] getNames() {
		return iNames;
	}

	/**
	 * Returns the value of a variable.
	 * @param aName String  the variable name
	 * @return Object  its value; null if the name is not in the container
	 */
	public Object getValue(String aName) {
		int tIndex = Arrays.asList(iNames).indexOf(aName);
		return tIndex < 0 ? null : iValues[tIndex];
	}
}

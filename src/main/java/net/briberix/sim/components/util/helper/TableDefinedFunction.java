package net.briberix.sim.components.util.helper;

import java.util.function.Function;

import net.briberix.sim.util.FWSimVariable;

/**
 * A function given by a table of x/y points (FST's AFGEN): linear interpolation between the
 * points, constant (the first or last y) outside the x range. A one-point table gives its y
 * everywhere. The x values must ascend. The table is read from the two variables at every call,
 * so a change of their values takes effect at once.
 *
 * @param <X> type of the x values (Double or Integer)
 * @param <Y> type of the y values (Double)
 */
public class TableDefinedFunction<X extends Number, Y extends Number> implements Function<X, Y> {

	private final FWSimVariable<X[]> iXValues;
	private final FWSimVariable<Y[]> iYValues;

	/**
	 * Creates the function from two array variables of equal length.
	 *
	 * @param aXValues the x values (ascending)
	 * @param aYValues the y values
	 */
	public TableDefinedFunction(FWSimVariable<X[]> aXValues, FWSimVariable<Y[]> aYValues) {
		iXValues = aXValues;
		iYValues = aYValues;
	}

	/**
	 * Interpolates the table at the given x.
	 *
	 * @param aX the x value
	 * @return the interpolated y, the first y below the table and the last y above it
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Y apply(X aX) {
		X[] tXs = iXValues.getValue();
		Y[] tYs = iYValues.getValue();
		int tCount = StrictMath.min(tXs.length, tYs.length);
		double tX = aX.doubleValue();
		double tResult;
		if (tX <= tXs[0].doubleValue()) {
			tResult = tYs[0].doubleValue();
		} else if (tX >= tXs[tCount - 1].doubleValue()) {
			tResult = tYs[tCount - 1].doubleValue();
		} else {
			int tI = 1;
			while (tI < tCount - 1 && tX > tXs[tI].doubleValue()) {
				tI++;
			}
			double tX0 = tXs[tI - 1].doubleValue();
			double tX1 = tXs[tI].doubleValue();
			double tY0 = tYs[tI - 1].doubleValue();
			double tY1 = tYs[tI].doubleValue();
			tResult = (tX1 == tX0) ? tY1 : tY0 + (tY1 - tY0) * (tX - tX0) / (tX1 - tX0);
		}
		return (Y) Double.valueOf(tResult);
	}
}

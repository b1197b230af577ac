package net.briberix.core.ui.jfreechart.style;

/**
 * Thrown when a chart style definition cannot be read or applied.
 */
public class ChartStyleException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param aMessage
	 *            description of the fault
	 */
	public ChartStyleException(String aMessage) {
		super(aMessage);
	}

	/**
	 * @param aCause
	 *            the exception that made the style unusable
	 */
	public ChartStyleException(Throwable aCause) {
		super(aCause);
	}
}

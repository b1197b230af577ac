/*
 * A JSpinner fixed at 100 by 24 pixels whose text field is read-only, so the value changes only
 * through the arrow buttons. Each number constructor builds a SpinnerNumberModel and hands it to
 * the model constructor.
 */
package net.briberix.pipe.util.components;

import java.awt.Dimension;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class FWSpinner extends JSpinner
{

	private static final long		serialVersionUID		= -8881645540995644136L;

	private static final int		PREFERRED_WIDTH			= 100;
	private static final int		PREFERRED_HEIGHT		= 24;
	private static final int		MINIMUM_WIDTH				= 100;
	private static final int		MINIMUM_HEIGHT			= 24;

	SpinnerNumberModel					iSpinnerModel;

	public FWSpinner(double tMinValue, double tMaxValue, int tStepSize) {
		this(tMinValue, tMaxValue, tMinValue, tStepSize);
	}
	
	public FWSpinner(double tMinValue, double tMaxValue) {
		this(tMinValue, tMaxValue, tMinValue, 1);
	}

	public FWSpinner(double tMinValue, double tMaxValue, double tDefaultValue, int tStepSize) {
		// Minimum, maximum and step go to SpinnerNumberModel's double constructor, which rejects a
		// default value outside the bounds.
		this(new SpinnerNumberModel(tDefaultValue, tMinValue, tMaxValue, tStepSize));
	}

	public FWSpinner(SpinnerModel aSpinnerModel) {
		setModel(aSpinnerModel);
		((JSpinner.DefaultEditor)getEditor()).getTextField().setEditable(false);		
		setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
		setMinimumSize(new Dimension(MINIMUM_WIDTH, MINIMUM_HEIGHT));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}
}

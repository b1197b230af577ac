/*
 * A JSlider that works either on an integer range or on a double range mapped onto integer ticks;
 * it builds its own label table and shows a small popup with the current value above the slider
 * while the thumb is dragged. The double constructor stores the bounds and converts between ticks
 * and doubles through setValue(double) and getDoubleValue, while the integer constructor computes
 * a rounded label interval. Dragging uses shared state: stateChanged sets iIsAdjusting and
 * refreshes the popup text, mouseDragged shows the popup only while that flag is set, and
 * mouseReleased hides it and clears the flag.
 */
package net.briberix.pipe.util.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.briberix.core.service.StringHelper;

/**
 * A JSlider capable of displaying integer or double values.
 * 
 */
public class FWSlider extends JSlider implements MouseListener, MouseMotionListener, ChangeListener
{
	private static final long			serialVersionUID				= -8621055402988217201L;
	private Double								iDoubleMin							= null;
	private Double								iDoubleMax							= null;
	private int										iPrecision							= 2;
	/**
	 * Tick t stands for iDoubleMin + t * (iDoubleMax - iDoubleMin) / iNumberOfTicks.
	 */
	private int										iNumberOfTicks;																		// mapping double to ints in JSlider
	private boolean								iIsDoubleSlider					= false;
	private boolean								iIsAdjusting						= false;
	private final JPopupMenu			iPopupMenu							= new JPopupMenu();
	private JLabel								iPopupLabel;
	private static final int			PREFERRED_WIDTH	= 400;
	private static final int			MINIMUM_WIDTH		= 150;

	private boolean								iToolTipEnabled					= true;

	/**
	 * @param aMin
	 * @param aMax
	 */
	public FWSlider(int aMin, int aMax)
	{
		this(aMin, aMax, aMin, 6);
	}

	/**
	 * @param aMin
	 * @param aMax
	 * @param aPrecision
	 * @param aTickSpacing
	 */
	public FWSlider(double aMin, double aMax, double aValue, int aNumberOfLabels, int aPrecision, double aTickSpacing)
	{
		super(0, 100000, 0);

		if (aTickSpacing != 0)
		{
			// Example: 0 to 1 with spacing 0.01 gives 100 ticks and a JSlider maximum of 100; a
			// spacing of 0 keeps the 0..100000 integer range.
			iNumberOfTicks = new Double((aMax - aMin) / aTickSpacing).intValue();
			super.setMaximum(iNumberOfTicks);
		} else
		{
			iNumberOfTicks = 100000;
		}
		setSnapToTicks(true);

		iIsDoubleSlider = true;
		if (aPrecision > 0)
		{
			iPrecision = aPrecision;
		}
		if (aMin != aMax)
		{
			double tValue = aValue;
			iDoubleMax = aMax;
			iDoubleMin = aMin;
			double tRange = setValue(tValue);
			setPaintLabels(true);
			Hashtable<Integer, JComponent> tLabelTable = new Hashtable<Integer, JComponent>();
			for (double i = 0; i < aNumberOfLabels; i++)
			{
				// Labels are spread evenly over both the values and the ticks: with 0..1, 100
				// ticks and 5 labels they read 0.00, 0.25, 0.50, 0.75 and 1.00 at ticks 0, 25, 50,
				// 75 and 100.
				double tVal = new Double(iDoubleMin + (i * tRange / (aNumberOfLabels - 1)));
				int tPlace = new Double(i * iNumberOfTicks / (aNumberOfLabels - 1)).intValue();
				Object[] tArgs = { tVal };
				tLabelTable.put(tPlace, new JLabel(String.format("%." + iPrecision + "f", tArgs), SwingConstants.CENTER));
			}
			setLabelTable(tLabelTable);
		} else
		{
			// Equal bounds leave iDoubleMin and iDoubleMax null, so the setEnabled override keeps
			// this slider disabled from then on.
			setEnabled(false);
		}

		putClientProperty("JSlider.isFilled", Boolean.TRUE);
		setPreferredSize(new Dimension(PREFERRED_WIDTH, getPreferredSize().height));
		setMinimumSize(new Dimension(MINIMUM_WIDTH, getMinimumSize().height));
		initializeToolTip();
	}

	public void setToolTipEnabled(boolean aEnabled)
	{
		iToolTipEnabled = aEnabled;
	}

	public void setEnabled(boolean enabled)
	{
		// A double slider without bounds cannot map ticks to values, so any request to enable it
		// is turned into a disable.
		if (iIsDoubleSlider && (iDoubleMax == null || iDoubleMin == null))
		{
			super.setEnabled(false);
		} else
		{
			super.setEnabled(enabled);
		}
	}

	public boolean isToolTipEnabled()
	{
		return iToolTipEnabled;
	}

	/**
	 * Overload of JSlider's int setValue: clamps aValue into [iDoubleMin, iDoubleMax] and
	 * truncates it to a tick, so 0.257 on 0..1 with 100 ticks becomes tick 25. Both bounds must be
	 * set.
	 */
	private double setValue(double aValue)
	{
		double tRange = iDoubleMax - iDoubleMin;
		double tValue = aValue;
		if (tValue > iDoubleMax)
		{
			tValue = iDoubleMax;
		} else if (tValue < iDoubleMin)
		{
			tValue = iDoubleMin;
		}
		int tTickValue = new Double((tValue - iDoubleMin) / tRange * iNumberOfTicks).intValue();
		setValue(tTickValue);
		return tRange;
	}

	/**
	 * Integer slider with preset tick quantity and no tick label array.
	 */
	public FWSlider(int aMin, int aMax, int aValue, int aTickSpacing)
	{
		this(aMin, aMax, aValue, aTickSpacing, null, 6);
	}

	/**
	 * Create a slider with the specified range of values and snap to ticks.
	 * 
	 * @param aMin
	 *          the minimum value
	 * @param aMax
	 *          the maximum value
	 * @param aValue
	 *          the default starting value
	 * @param aTickSpacing
	 *          the minimum interval size in which to place ticks, tick marks
	 *          widen if greater than 1
	 * @param aTickLabels
	 *          the values at which to place tick marks, ; between each value
	 * @param aNumberOfTicks
	 *          the number of tick marks to automatically distribute
	 */
	@SuppressWarnings("unchecked")
	public FWSlider(int aMin, int aMax, int aValue, int aTickSpacing, String aTickLabels, int aNumberOfTicks)
	{
		super(aMin, aMax, aValue);

		if (aMin == aMax)
		{
			setEnabled(false);
		} else
		{
			int tRange = aMax - aMin;
			setPaintLabels(true);
			// The interval between labels is rounded to a step of one tenth of its power of ten:
			// range 1000 with 6 ticks gives 200 and a step of 10, so it stays 200. An interval of
			// 0 gives a step of 0 through log10 of 0, and the checks below raise both to 1.
			int tIntervalSize = tRange / (aNumberOfTicks - 1);
			int tLogIntervalStep = (int) Math.pow(10, Math.round(Math.log10(Math.abs(tIntervalSize)) - 1));
			
			if(tIntervalSize == 0)
				tIntervalSize = 1;
			if(tLogIntervalStep == 0)
				tLogIntervalStep = 1;
			
			tIntervalSize = tLogIntervalStep * Math.round(tIntervalSize / tLogIntervalStep);
			// A tick spacing other than 1 that is larger than the computed interval is used as the
			// major spacing instead.
			if (aTickSpacing != 1 && tIntervalSize < aTickSpacing)
			{
				setMajorTickSpacing(aTickSpacing);
			} else
			{
				setMajorTickSpacing(tIntervalSize);
			}
			Hashtable<Integer, JComponent> tLabelTable = new Hashtable<Integer, JComponent>();

			if (StringHelper.isEmpty(aTickLabels))
			{
				int i = aMin;
				// Moves the first label position to a multiple of the interval near aMin; with
				// aMin 30 and interval 190 this gives 0, which is below aMin.
				if (aMin % tIntervalSize != 0)
				{
					i += (tIntervalSize / 2);
					i = (i / tIntervalSize) * tIntervalSize;
				}
				
				tLabelTable.put(new Integer(aMin), new JLabel(Integer.toString(aMin), SwingConstants.CENTER));

				// An inner label is added only if it lies more than half an interval past aMin, so
				// it does not crowd the aMin label.
				if (i - aMin > (tIntervalSize / 2))
				{
					tLabelTable.put(new Integer(i), new JLabel(Integer.toString(i), SwingConstants.CENTER));
				}

				// For 0..1000 with interval 200 this adds 200, 400, 600 and 800, and it stops
				// before any label that would fall within half an interval of aMax, which gets its
				// own label below.
				while (i + tIntervalSize < aMax - (tIntervalSize / 2))
				{
					tLabelTable.put(new Integer(i + tIntervalSize), new JLabel(Integer.toString(i + tIntervalSize), SwingConstants.CENTER));
					i += tIntervalSize;
				}
				tLabelTable.put(new Integer(aMax), new JLabel(Integer.toString(aMax), SwingConstants.CENTER));

			} else
			{
				// Explicit labels come from a ";"-separated list of integers, and each is labelled
				// with its own number.
				for (Integer tTick : (List<Integer>)StringHelper.parseSeparatedListInteger(aTickLabels, ";"))
				{
					tLabelTable.put(tTick, new JLabel(Integer.toString(tTick), SwingConstants.CENTER));
				}
			}

			setLabelTable(tLabelTable);
			setMinorTickSpacing(aTickSpacing);
			setSnapToTicks(true);
		}

		putClientProperty("JSlider.isFilled", Boolean.TRUE);
		setPreferredSize(new Dimension(PREFERRED_WIDTH, getPreferredSize().height));
		setMinimumSize(new Dimension(MINIMUM_WIDTH, getMinimumSize().height));
		initializeToolTip();
	}

	public double getDoubleValue()
	{
		if (iDoubleMax != null && iDoubleMin != null)
		{
			// Reverses setValue(double) and rounds to iPrecision decimals: tick 25 on 0..1 with
			// 100 ticks and precision 2 gives 0.25. Returns 0 when the bounds are unset.
			double tValue = iDoubleMin + ((iDoubleMax - iDoubleMin) / iNumberOfTicks) * getValue();
			tValue = new Double(Math.round(tValue * Math.pow(10, iPrecision))) / Math.pow(10, iPrecision);
			return tValue;
		} else
		{
			return 0;
		}
	}

	private String getStringValue()
	{

		if (iIsDoubleSlider)
		{
			return String.valueOf(String.format("%." + iPrecision + "f", getDoubleValue()));
		} else
		{
			return String.valueOf(getValue());
		}
	}

	public void setDoubleValue(double aValue)
	{
		if (iDoubleMax == null || iDoubleMin == null)
		{
			return;
		}
		// Resolves to the private double overload, which clamps the value and converts it to a
		// tick.
		setValue(aValue);
	}

	private void initializeToolTip()
	{
		iPopupLabel = new JLabel();
		iPopupLabel.setBackground(UIManager.getColor("ToolTip.background"));
		iPopupLabel.setOpaque(true);
		iPopupLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		iPopupMenu.add(iPopupLabel);
		iPopupMenu.setDoubleBuffered(true);
		iPopupMenu.setBackground(UIManager.getColor("ToolTip.background"));
		iPopupMenu.setBorder(BorderFactory.createLineBorder(new Color(49, 106, 196)));
		iPopupMenu.setOpaque(true);
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addChangeListener(this);
	}

	private void showToolTip(MouseEvent e)
	{
		if (!iIsAdjusting)
		{
			return;
		}
		if (!iToolTipEnabled)
		{
			return;
		}
		iPopupMenu.setVisible(false);
		iPopupLabel.setText(getStringValue());
		// Centers the popup on the pointer, keeps it within the slider's width, and places it 3
		// pixels above the slider's top edge.
		int x = e.getX() - iPopupMenu.getPreferredSize().width / 2;
		x = Math.min(x, this.getWidth() - iPopupMenu.getPreferredSize().width);
		x = Math.max(x, 0);
		int y = -iPopupMenu.getPreferredSize().height - 3;
		iPopupMenu.show(this, x, y);
	}

	public void mouseClicked(MouseEvent e)
	{}

	public void mouseDragged(MouseEvent e)
	{
		showToolTip(e);
	}

	public void mouseEntered(MouseEvent e)
	{}

	public void mouseExited(MouseEvent e)
	{}

	public void mouseMoved(MouseEvent e)
	{}

	public void mousePressed(MouseEvent e)
	{}

	public void mouseReleased(MouseEvent e)
	{
		iPopupMenu.setVisible(false);
		iIsAdjusting = false;
	}

	public void stateChanged(ChangeEvent e)
	{
		iPopupLabel.setText(getStringValue());
		// Every value change, programmatic ones included, sets this flag, which lets drag events
		// show the popup until mouseReleased clears it.
		iIsAdjusting = true;
	}

	public String toString()
	{
		return "Slider enabled: " + isEnabled();
	}
}

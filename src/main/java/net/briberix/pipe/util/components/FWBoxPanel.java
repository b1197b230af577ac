/*
 * Lays components out in a row or column with a BoxLayout whose axis is fixed at construction and
 * defaults to horizontal. Components appear in the order the add methods are called, so a button
 * bar interleaves buttons with addGlue and addStrut to space them. Most add methods also record
 * the new button in a map keyed by its Action or action command, which getButton and both
 * setEnabled overloads read later. A second registration under the same key replaces the first in
 * the map, while both buttons stay on the panel.
 */
package net.briberix.pipe.util.components;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Dieses Panel setzt ein BoxLayout.
 */
public class FWBoxPanel extends JPanel 
{
	private static final long serialVersionUID = 6409592511367490052L;
	public static final int X_AXIS = BoxLayout.X_AXIS;
	public static final int Y_AXIS = BoxLayout.Y_AXIS;
	/**
	 * Kept so the spacer methods can tell which direction is the main axis; other BoxLayout axis
	 * values fall through to their square or all-direction branches.
	 */
	private final int iAxis;
	
	//Zugriffsmöglichkeit über ActionCommand bzw. Action
	private HashMap<Object, AbstractButton> iButtonMap = new HashMap<Object, AbstractButton>();

	public FWBoxPanel()
	{
		this(X_AXIS);
	}

	public FWBoxPanel(int aAxis)
	{
		// BoxLayout needs the panel itself as its target, which cannot be passed while the
		// superclass constructor runs, so the layout is set afterwards.
		super(null);
		iAxis = aAxis;
		setLayout(new BoxLayout(this, aAxis));
	}
	
	
	public FWButton addButton(Action aAction)
	{
		FWButton tButton = new FWButton(aAction);
		add(tButton);
		iButtonMap.put(aAction, tButton);
		return tButton;		
	}
	
	
	public void addButton(JButton aButton)
	{
		add(aButton);
		if(aButton.getActionCommand() != null)
		{
			iButtonMap.put(aButton.getActionCommand(), aButton);
		}
	}


	/**
	 * Uses the caption's first character as mnemonic, so "Save" gets 'S'; the caption must not be
	 * empty or charAt throws.
	 */
	public FWButton addButton(String aCaption, ActionListener aActionListener, String aActionCommand)
	{
		return addButton(aCaption, aCaption.charAt(0), aActionListener, aActionCommand, true, null);
	}


	public FWButton addButton(String aCaption, ActionListener aActionListener, String aActionCommand, boolean aEnabled)
	{
		return addButton(aCaption, aCaption.charAt(0), aActionListener, aActionCommand, aEnabled, null);
	}


	public FWButton addButton(String aCaption, char aMnemonic, ActionListener aActionListener, String aActionCommand, boolean aEnabled)
	{
		return addButton(aCaption, aMnemonic, aActionListener, aActionCommand, aEnabled, null);
	}


	public FWButton addButton(String aCaption, char aMnemonic, ActionListener aActionListener, String aActionCommand, boolean aEnabled, Icon aIcon)
	{
		FWButton tButton = new FWButton(aCaption, aIcon);
		tButton.addActionListener(aActionListener);
		tButton.setActionCommand(aActionCommand);
		tButton.setMnemonic(aMnemonic);
		tButton.setEnabled(aEnabled);
		add(tButton);
		iButtonMap.put(aActionCommand, tButton);
		return tButton;		
	}


	public FWButton addDefaultButton(String aButtonType, String aActionCommand, ActionListener aActionListener)
	{
		return addDefaultButton(aButtonType, aActionCommand, aActionListener, true);
	}


	public FWButton addDefaultButton(String aButtonType, String aActionCommand, ActionListener aActionListener, boolean aEnabled)
	{
		FWButton tButton = FWButton.createDefaultButton(aButtonType, aActionCommand, aActionListener);
		tButton.setEnabled(aEnabled);
		add(tButton);
		iButtonMap.put(aActionCommand, tButton);
		return tButton;
	}


	public JCheckBox addCheckbox(String aCaption, String aActionCommand, ActionListener aActionListener, boolean aSelected)
	{
		JCheckBox tCheckBox = new JCheckBox(aCaption);
		iButtonMap.put(aActionCommand, tCheckBox);
		tCheckBox.setActionCommand(aActionCommand);
		tCheckBox.addActionListener(aActionListener);
		tCheckBox.setSelected(aSelected);
		add(tCheckBox);
		return tCheckBox;
	}


	/**
	 * Unlike the other add methods, this checkbox is not put in the map, so getButton cannot find
	 * it.
	 */
	public JCheckBox addCheckbox(String aCaption, ItemListener aItemListener, boolean aSelected)
	{
		JCheckBox tCheckBox = new JCheckBox(aCaption);
		tCheckBox.addItemListener(aItemListener);
		tCheckBox.setSelected(aSelected);
		add(tCheckBox);
		return tCheckBox;
	}


	public void addStrut()
	{
		addStrut(6);
	}


	/**
	 * The gap runs along the main axis: addStrut(6) is 6 wide and 0 high on a horizontal panel, 0
	 * wide and 6 high on a vertical one, and a 6 by 6 square for other axis values.
	 */
	public Component addStrut(int aWidth)
	{
		Component tStrut;
		if(iAxis == X_AXIS)
		{
			tStrut = Box.createRigidArea(new Dimension(aWidth, 0));
		}
		else if(iAxis == Y_AXIS)
		{
			tStrut = Box.createRigidArea(new Dimension(0, aWidth));
		}
		else
		{
			tStrut = Box.createRigidArea(new Dimension(aWidth, aWidth));
		}
		add(tStrut);
		return tStrut;
	}


	/**
	 * Along the main axis the filler can shrink to aMinWidth and prefers, and is capped at,
	 * aPrefWidth; across it, it has zero minimum and preferred size but can stretch to
	 * Short.MAX_VALUE. With (4, 10) on a horizontal panel the gap is between 4 and 10 wide.
	 */
	public Component addDynamicStrut(int aMinWidth, int aPrefWidth)
	{
		Component tStrut;
		if(iAxis == X_AXIS)
		{
			tStrut = new Box.Filler(new Dimension(aMinWidth, 0), new Dimension(aPrefWidth, 0), new Dimension(aPrefWidth, Short.MAX_VALUE));
		}
		else if(iAxis == Y_AXIS)
		{
			tStrut = new Box.Filler(new Dimension(0, aMinWidth), new Dimension(0, aPrefWidth), new Dimension(Short.MAX_VALUE, aPrefWidth));
		}
		else
		{
			tStrut = new Box.Filler(new Dimension(aMinWidth, aMinWidth), new Dimension(aPrefWidth, aPrefWidth), new Dimension(aPrefWidth, aPrefWidth));
		}
		add(tStrut);
		return tStrut;
	}


	public void addGlue()
	{
		if(iAxis == X_AXIS)
		{
			add(Box.createHorizontalGlue());
		}
		else if(iAxis == Y_AXIS)
		{
			add(Box.createVerticalGlue());
		}
		else
		{
			add(Box.createGlue());
		}
	}


	public AbstractButton getButton(Action aAction)
	{
		if(iButtonMap.containsKey(aAction))
		{
			return iButtonMap.get(aAction);
		}
		else
		{
			return null;
		}
	}


	/**
	 * Returns null for a key that was never registered.
	 */
	public AbstractButton getButton(String aActionCommand)
	{
		if(iButtonMap.containsKey(aActionCommand))
		{
			return iButtonMap.get(aActionCommand);
		}
		else
		{
			return null;
		}
	}


	/**
	 * Both setEnabled overloads need a registered key; otherwise getButton gives null and the call
	 * throws NullPointerException.
	 */
	public void setEnabled(Action aAction, boolean aEnabled)
	{
		getButton(aAction).setEnabled(aEnabled);
	}


	public void setEnabled(String aActionCommand, boolean aEnabled)
	{
		getButton(aActionCommand).setEnabled(aEnabled);
	}
}

/*
 * JList subclass that takes its items as a Vector at construction and replaces them all at once
 * through updateListData.
 */
package net.briberix.pipe.util.components;

import java.util.Vector;

import javax.swing.JList;

/**
 * Common FWList
 */
public class FWList extends JList
{
	private static final long serialVersionUID = -4344482994453932202L;

	public FWList(Vector aElements)
	{
		setListData(aElements);
	}


	public void updateListData(Vector aElements)
	{
		setListData(aElements);
	}
}

/*
 * A directed edge of the simulation graph panel that joins a source field container to a
 * destination container and carries the variable links (SimVarLink) that travel along it. It
 * records whether the edge follows container order: the source's order number is not greater than
 * the destination's. toString builds a summary from the order numbers and the link count, equals
 * compares those summaries, and showSimVarLinks lists every variable link in an HTML info dialog.
 */
package net.briberix.client.sim.graphpanel;

import java.util.ArrayList;
import java.util.List;

import net.briberix.core.FWApplication;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.ui.usermessage.FWMessageDialog;

public class SimFieldLink
{
	private FWSimFieldContainer		iSourceSimField;
	private FWSimFieldContainer		iDestSimField;
	/**
	 * The edge's variable links. The field is final, but getSimLinks hands out this same list, so
	 * callers can change it directly.
	 */
	private final List<SimVarLink>	iSimLinkList;
	private boolean					inOrder;

	public SimFieldLink( final FWSimFieldContainer tSourceSimO, final FWSimFieldContainer tDestSimO )
	{
		iSourceSimField = tSourceSimO;
		iDestSimField = tDestSimO;
		// True when the source does not come after the destination, e.g. 2 -> 5 or 3 -> 3. A link
		// from 5 to 2 runs against the order. The flag is set when the link is built and whenever a
		// container is replaced.
		inOrder = iSourceSimField.getOrderNumber() <= iDestSimField.getOrderNumber();
		iSimLinkList = new ArrayList<SimVarLink>();
	}
	
	/**
	 * Used only by clone. It adopts the given list rather than copying it.
	 */
	private SimFieldLink( final FWSimFieldContainer aSourceSimField, final FWSimFieldContainer aDestSimField, final List<SimVarLink> aSimLinkList )
	{
		iSourceSimField = aSourceSimField;
		iDestSimField = aDestSimField;
		inOrder = iSourceSimField.getOrderNumber() <= iDestSimField.getOrderNumber();
		iSimLinkList = aSimLinkList;
	}

	public FWSimFieldContainer getSourceSimObject()
	{
		return iSourceSimField;
	}

	public void setSourceSimObject( final FWSimFieldContainer aSourceVertex )
	{
		iSourceSimField = aSourceVertex;
		// Recomputed because a new source can change the order, e.g. a new source with order 7 and
		// a destination with order 4 gives false.
		inOrder = iSourceSimField.getOrderNumber() <= iDestSimField.getOrderNumber();
	}

	public void setDestSimObject( final FWSimFieldContainer aDestVertex )
	{
		iDestSimField = aDestVertex;
		inOrder = iSourceSimField.getOrderNumber() <= iDestSimField.getOrderNumber();
	}

	public FWSimFieldContainer getDestSimObject()
	{
		return iDestSimField;
	}

	public List<SimVarLink> getSimLinks()
	{
		return iSimLinkList;
	}

	public void addSimLink( final SimVarLink aSimLink )
	{
		iSimLinkList.add( aSimLink );
	}
	
	public void removeSimLink( final SimVarLink aSimVarLink )
	{
		iSimLinkList.remove( aSimVarLink );
		
	}

	public boolean isInOrder()
	{
		return inOrder;
	}
	
	public String toString()
	{
		// E.g. source order 2, three links, destination 5 gives "2 --3 Simlinks --> 5"; with
		// exactly one link it reads "Simlink" instead.
		return new StringBuilder( String.valueOf( iSourceSimField.getOrderNumber() ) ).append( " --" ).append( iSimLinkList.size() ).append( iSimLinkList.size() == 1 ? " Simlink --> " : " Simlinks --> " )
				.append( iDestSimField.getOrderNumber() ).toString();
	}

	public boolean equals( Object obj )
	{
		// Equality rests on the summary text alone, so two edges whose ends have the same order
		// numbers and whose lists are the same length compare equal, even if they hold different
		// containers or links.
		if ( obj instanceof SimFieldLink && ( (SimFieldLink) obj ).toString().equals( toString() ) )
		{
			return true;
		}

		return false;
	}

	public void showSimVarLinks()
	{
		StringBuffer tInfo = new StringBuffer();
		// The header uses each container's own toString, not its order number.
		tInfo.append( new StringBuilder( "<p><b>SimLinks for Edge from " ).append( iSourceSimField ).append( " to " ).append( iDestSimField ).append( "</b></p><p>" ).toString() );

		for ( SimVarLink tLink : iSimLinkList )
		{
			tInfo.append( "<br>" );
			tInfo.append( tLink.toString() );
			tInfo.append( "</br>" );
		}

		tInfo.append( "</p>" );
		FWMessageDialog.showInfoDialog( FWApplication.getMainFrame(), tInfo.toString() );
	}

	public SimFieldLink clone()
	{
		// The copy keeps the same containers and shares the same list object, so links added
		// through either edge show up in both.
		return new SimFieldLink( iSourceSimField, iDestSimField, iSimLinkList );
	}
	
	public int hashCode()
	{
		return super.hashCode();
	}
}

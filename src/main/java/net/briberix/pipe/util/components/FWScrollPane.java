/*
 * A JScrollPane that scrolls 23 pixels per unit step. When it shows no scroll bar of its own, it
 * passes mouse-wheel events up to the nearest enclosing JScrollPane, so an outer pane keeps
 * scrolling while the pointer is over this one. The hierarchy listener looks up that enclosing
 * pane whenever this pane starts showing and keeps it in a field that the wheel handler reads.
 */
package net.briberix.pipe.util.components;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseWheelEvent;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class FWScrollPane extends JScrollPane {

	private static final long		serialVersionUID			= -8885351532180227685L;
	private static final int		UNIT_INCREMENT				= 23;
	/**
	 * Nearest enclosing scroll pane, or null before the first showing or when there is none;
	 * getAncestorOfClass starts at the parent, so this pane never finds itself.
	 */
	private JScrollPane						iAnchestorScrollPane;
	
	public FWScrollPane(Component aComponent, int vsbPolicy, int hsbPolicy) {
		super(aComponent, vsbPolicy, hsbPolicy);
		init();
	}

	public FWScrollPane(Component aComponent) {
		super(aComponent);
		init();
	}

	public FWScrollPane(int vsbPolicy, int hsbPolicy) {
		super(vsbPolicy, hsbPolicy);
		init();
	}

	public FWScrollPane() {
		init();
	}

	public void init() {
		getVerticalScrollBar().setUnitIncrement(UNIT_INCREMENT);
		getHorizontalScrollBar().setUnitIncrement(UNIT_INCREMENT);
		
		addHierarchyListener(new HierarchyListener(){
			public void hierarchyChanged(HierarchyEvent aHierarchyEvent) {
				if ((aHierarchyEvent.getChangeFlags()&HierarchyEvent.SHOWING_CHANGED) != 0 && isVisible()) { 
					iAnchestorScrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, FWScrollPane.this);					
				}								
			}
		});
	}	
	
	public void processMouseWheelEvent(MouseWheelEvent aMouseWheelEvent) {
		// With either bar visible the wheel scrolls this pane; otherwise the event goes to the
		// enclosing pane, or is dropped if there is none.
		if(getVerticalScrollBar().isVisible() || getHorizontalScrollBar().isVisible()){
			super.processMouseWheelEvent(aMouseWheelEvent);
		}
		else{
			if (iAnchestorScrollPane!=null) {				
				iAnchestorScrollPane.dispatchEvent(aMouseWheelEvent);				
			} 			
		}
	}
	
	public void scrollToEnd(){
		// Deferred with invokeLater so that events already queued, such as a layout that grows the
		// content, run first; the scroll bar model keeps the value within the maximum minus the
		// visible extent, so this lands at the bottom.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				JScrollBar tScrollBar = getVerticalScrollBar();
				if (tScrollBar != null) {
					tScrollBar.setValue(tScrollBar.getMaximum());
				}
			}
		});
	}
}

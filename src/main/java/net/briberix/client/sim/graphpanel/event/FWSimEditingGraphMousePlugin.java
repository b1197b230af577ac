/*
 * A mouse plugin for a JUNG viewer that lets the user drag from one field container to another to
 * create a directed SimFieldLink and attach one SimVarLink, chosen through dialogs. Pressing on a
 * vertex records startVertex and down and adds the rubber-band edge and arrow paintables. Dragging
 * reshapes them. Releasing either links two different vertices, or handles a click on the same
 * vertex: a double-click opens a form or the field display, and a single click picks the vertex.
 * Every release resets that shared state. The edge factory must be a SimFieldLinkFactory, because
 * the constructor takes the panel from it.
 */
package net.briberix.client.sim.graphpanel.event;

import edu.uci.ics.jung.algorithms.layout.GraphElementAccessor;
import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.util.EdgeType;
import edu.uci.ics.jung.visualization.VisualizationServer;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.EditingGraphMousePlugin;
import edu.uci.ics.jung.visualization.picking.PickedState;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;

import net.briberix.client.sim.graphpanel.SimEnvGraphPanel;
import net.briberix.client.sim.graphpanel.SimFieldLink;
import net.briberix.client.sim.graphpanel.SimVarLink;
import net.briberix.client.sim.graphpanel.factory.SimFieldLinkFactory;
import net.briberix.core.FWApplication;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSolution;
import net.briberix.sim.io.FWSimIOAdapter;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimHelper;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.apache.commons.collections15.Factory;
import org.jdom2.Element;

public class FWSimEditingGraphMousePlugin extends EditingGraphMousePlugin<FWSimFieldContainer, SimFieldLink>
{
	// -------------------------------------------------------------------------------------------------
	// ---------------------------------- ATTRIBUTES --------------------------------------------------
	// -------------------------------------------------------------------------------------------------
	SimEnvGraphPanel iGraphPanel;

	// -------------------------------------------------------------------------------------------------
	// ---------------------------------- CONSTRUCTORS ------------------------------------------------
	// -------------------------------------------------------------------------------------------------
	public FWSimEditingGraphMousePlugin( Factory<FWSimFieldContainer> vertexFactory, final Factory<SimFieldLink> aSimFieldLinkFactory )
	{
		// by default, create or use edges of type Directed
		this( MouseEvent.BUTTON1_MASK, vertexFactory, aSimFieldLinkFactory );
	}

	public FWSimEditingGraphMousePlugin( int modifiers, Factory<FWSimFieldContainer> vertexFactory, Factory<SimFieldLink> edgeFactory )
	{
		super( modifiers, vertexFactory, edgeFactory );
		// This cast requires a SimFieldLinkFactory; any other factory type throws
		// ClassCastException here.
		iGraphPanel = ((SimFieldLinkFactory) edgeFactory).getPanel();
		// Inherited flag, so edges created by this plugin are directed.
		edgeIsDirected = EdgeType.DIRECTED;
	}

	// -------------------------------------------------------------------------------------------------
	// ---------------------------------- METHODS -----------------------------------------------------
	// -------------------------------------------------------------------------------------------------
	@SuppressWarnings( "unchecked" )
	public void mousePressed( MouseEvent e )
	{
		if ( checkModifiers( e ) )
		{
			final VisualizationViewer<FWSimFieldContainer, SimFieldLink> vv = (VisualizationViewer<FWSimFieldContainer, SimFieldLink>) e.getSource();
			final Point2D p = e.getPoint();
			GraphElementAccessor<FWSimFieldContainer, SimFieldLink> pickSupport = vv.getPickSupport();

			if ( pickSupport != null )
			{
				final FWSimFieldContainer vertex = pickSupport.getVertex( vv.getModel().getGraphLayout(), p.getX(), p.getY() );

				if ( vertex != null )
				{
					// startVertex and down remain set until mouseReleased; mouseDragged uses both
					// to stretch the preview.
					startVertex = vertex;
					down = e.getPoint();
					// Start and end are the same point here, so the distance is 0 and the preview
					// edge is collapsed until the first drag.
					transformEdgeShape( down, down );
					vv.addPostRenderPaintable( edgePaintable );
					transformArrowShape( down, e.getPoint() );
					vv.addPostRenderPaintable( arrowPaintable );
				}

			} // end of if(pickSupport != null)
			// Repaints even when the press missed every vertex.
			vv.repaint();
		} // end of if(checkModifiers(e))
	}

	@SuppressWarnings( "unchecked" )
	public void mouseReleased( MouseEvent e )
	{
		if ( checkModifiers( e ) )
		{
			final VisualizationViewer<FWSimFieldContainer, SimFieldLink> vv = (VisualizationViewer<FWSimFieldContainer, SimFieldLink>) e.getSource();
			final Point2D p = e.getPoint();
			Layout<FWSimFieldContainer, SimFieldLink> layout = vv.getModel().getGraphLayout();
			final GraphElementAccessor<FWSimFieldContainer, SimFieldLink> pickSupport = vv.getPickSupport();
			final PickedState<FWSimFieldContainer> tPickedVertexState = vv.getPickedVertexState();
			Graph<FWSimFieldContainer, SimFieldLink> graph = vv.getGraphLayout().getGraph();

			if ( pickSupport != null )
			{
				// Null when released over empty space; in that case only the cleanup at the end
				// runs.
				final FWSimFieldContainer endSimObject = pickSupport.getVertex( layout, p.getX(), p.getY() );
				final FWSimFieldContainer startSimObject = startVertex;

				FWSimVariable<?> tStartField = null;
				FWSimVariable<?> tEndField = null;

				// Three cases: two different vertices build a link; the same vertex is handled as
				// a click; anything else does nothing but clean up.
				if ( endSimObject != null && startVertex != null && !endSimObject.equals( startSimObject ) )
				{
					// copies: the lists are narrowed below, and a container may return its own field map
					Collection tOutputFields = new ArrayList<Object>( startSimObject.getOutputVariables() );
					SimFieldLink tEdge = null;

					// If several edges from this start have the identical destination object, the
					// loop keeps the last one.
					final List<SimFieldLink> tStartEdges = (List<SimFieldLink>) iGraphPanel.getSimFieldLinksMap().get( startSimObject );
					if ( tStartEdges != null )
					{
						for ( SimFieldLink tDirectedEdge : tStartEdges )
						{
							if ( tDirectedEdge.getDestSimObject() == endSimObject )
							{
								tEdge = tDirectedEdge;
							}
						}
					}

					// Create edge if none exists
					if ( tEdge == null )
					{
						// The new edge is entered in both the panel map and the graph before any
						// dialog. If the user then cancels, the check further down removes it
						// again.
						tEdge = new SimFieldLink( startSimObject, endSimObject );
						iGraphPanel.getSimFieldLinksMap().putEntry( startSimObject, tEdge );
						graph.addEdge( tEdge, startSimObject, endSimObject );
					}

					// Choose SourceField from First SimObject
					if ( endSimObject.getContentType() == FWSimVariable.CONTENT_TYPE.out )
					{
						// For daily destinations, any mode type chosen in the form is not applied.
						boolean tIsDaily = endSimObject.getFrequence() == FWSimIOAdapter.FREQUENCE.DAILY;
						tStartField = (FWSimVariable<?>) FWMessageDialog.showChooserDialog( FWApplication.getMainFrame(), "Source Field Name",
								"Choose source field to be linked", tOutputFields );

						if ( tStartField != null )
						{
							// The form is prefilled from the chosen source field's description,
							// field name, data type, unit and name.
							final Element tFormElement = new Element( "form" );
							tFormElement.addContent( FWSimVariable.createFormElement( null, tStartField.getDescription(), tStartField.getFieldName(), "true", "true", FWSimVariable.CONTENT_TYPE.out.toString(),
									FWSimVariable.MODE_TYPE.FIRST.toString(), !tIsDaily, tStartField.getDataType().toString(), tStartField.getUnit(), null, null, tStartField.getName(), tStartField.getDescription(), null,
									FWSimVariable.CONTENT_TYPE.out ) );

							FWObservable tObservable = new FWObservable();

							String tName = tStartField.getFieldName();
							// Keeps the source field name for the error log while tName takes the
							// values typed into the form.
							final String tID = tName;
							List<String> tFieldNames = new ArrayList<>();

							// The new variable's name must differ from the name of every output
							// field of the start container.
							for ( Object tField : tOutputFields )
								tFieldNames.add( ( (FWSimVariable<?>) tField ).getName() );

							// Repeats the form until a variable has been created; a null return
							// from the dialog (cancel) leaves the loop with tEndField still null.
							do
							{
								tObservable = FWMessageDialog.showFormDialog( FWApplication.getMainFrame(), "Add Sim Value",
										"Fill form with possible values.", tFormElement, tObservable, true );

								if ( tObservable == null )
									break;
								tName = tObservable.getStringParameterValue( "SimVariable.Name" );

								if ( tFieldNames.contains( tName ) )
								{
									FWMessageDialog.showWarningDialog( FWApplication.getMainFrame(),
											"Name allready exists as field name. Please change name!" );
									// Jumps to the loop test; tEndField is still null, so the form
									// is shown again.
									continue;
								}

								final String tDesc = tObservable.getStringParameterValue( "SimVariable.Description" );
								final FWSimVariable.CONTENT_TYPE tContentType = FWSimVariable.CONTENT_TYPE.valueOf( tObservable.getStringParameterValue( "SimVariable.CONTENT_TYPE" ) );
								final String tModeType = tObservable.getStringParameterValue( "SimVariable.MODE_TYPE" );
								final FWSimVariable.DATA_TYPE tDataType = FWSimVariable.DATA_TYPE.valueOf( tObservable.getStringParameterValue( "SimVariable.DATA_TYPE" ) );
								String tUnit = tObservable.getStringParameterValue( "SimVariable.Unit" );
								String tMax = tObservable.getStringParameterValue( "SimVariable.Max" );
								String tMin = tObservable.getStringParameterValue( "SimVariable.Min" );
								final String tDefString = tObservable.getStringParameterValue( "SimVariable.Default" );
								try
								{
									// An empty default, minimum or maximum string becomes null.
									// Any other value is converted to the chosen data type, which
									// can throw NumberFormatException.
									final Object tDefault = StringHelper.isEmpty( tDefString ) ? null : FWSimVariable.transformDataType( tDefString, tDataType );
									tEndField = FWSimVariable.createSimVariable( tName, tDesc, tDataType, tContentType, tUnit, (Number) ( !StringHelper.isEmpty( tMin ) ? FWSimVariable.transformDataType( tMin, tDataType )
											: null ), (Number) ( !StringHelper.isEmpty( tMax ) ? FWSimVariable.transformDataType( tMax, tDataType ) : null ), tDefault, endSimObject );

									tEndField.setRule( tStartField.getName() );
									if ( !StringHelper.isEmpty( tModeType ) && !tIsDaily )
									{
										tEndField.setModeType( FWSimVariable.MODE_TYPE.valueOf( tModeType ) );
									}
								}
								catch ( NumberFormatException aException )
								{
									// tEndField stays null, so after this message the loop shows
									// the form again.
									Logger.ERROR( new StringBuilder( "Error while create new Output SimVariable " ).append( tID ).toString(), aException, this );
									FWMessageDialog.showExceptionDialog( FWApplication.getMainFrame(),
											"Format of the given Values incorrect!", aException );
								}
							} while ( tEndField == null );
						}
					}
					else
					{
						// Existing inputs of the destination, copied so that removals do not touch
						// the container.
						final Collection tInputFields = new ArrayList<Object>( endSimObject.getInputVariables() );
						// Remove all inputs, which are allready linked
						for ( SimFieldLink tLoopedEdge : iGraphPanel.getSimFieldLinksMap().allValues() )
						{
							if ( tLoopedEdge.getDestSimObject() == endSimObject )
							{
								for ( SimVarLink tSimLink : tLoopedEdge.getSimLinks() )
								{
									if ( tInputFields.contains( tSimLink.getDestField() ) )
									{
										tInputFields.remove( tSimLink.getDestField() );
									}
								}
							}
						}

						// Remove outputs if no possible combination exits
						checkForPossibleCombinatioon( tOutputFields, tInputFields );

						if ( tOutputFields.size() == 0 )
						{
							FWMessageDialog.showInfoDialog( FWApplication.getMainFrame(), "There is no possible output field for this link. Please try another one." );
						}
						else
						{
							tStartField = (FWSimVariable<?>) FWMessageDialog.showChooserDialog( FWApplication.getMainFrame(), "Source Field Name",
									"Choose source field to be linked", tOutputFields );

							if ( tStartField != null )
							{
								// Remove input fields, which has not same DataType
								for ( FWSimVariable<?> tLoopedVar : new ArrayList<FWSimVariable<?>>( tInputFields ) )
								{
									if ( tLoopedVar.getDataType() != tStartField.getDataType() )
									{
										tInputFields.remove( tLoopedVar );
									}
								}

								if ( tInputFields.size() == 0 )
								{
									FWMessageDialog.showInfoDialog( FWApplication.getMainFrame(), "There is no possible field for this combination of SimObjects. Please try another one." );
								}
								else
								{
									tEndField = (FWSimVariable<?>) FWMessageDialog.showChooserDialog( FWApplication.getMainFrame(), "Destination Field Name",
											"Choose destination field to be linked", tInputFields );
								}
							}
						}
					}

					// The edge is dropped only if nothing was chosen and it carries no links; an
					// existing edge that already has links is kept.
					if ( tEndField == null && tEdge.getSimLinks().size() == 0 )
					{
						iGraphPanel.getSimFieldLinksMap().removeEntry( startSimObject, tEdge );
						graph.removeEdge( tEdge );
					}
					else if ( tEndField != null && ( endSimObject.getContentType() == FWSimVariable.CONTENT_TYPE.out ) )
					{
						// For an output destination, the new variable is added to the container
						// and the link goes straight onto the edge.
						endSimObject.addVariable( tEndField );
						tEdge.addSimLink( new SimVarLink( tStartField, tEndField ) );
					}
					// New SimVarLink between SimFields
					else if ( tEndField != null )
					{
						// Links to existing inputs go through the panel's addSimLink instead of
						// the edge's.
						iGraphPanel.addSimLink( tEdge, new SimVarLink( tStartField, tEndField ) );
					}
				}
				else if ( endSimObject != null && startVertex != null && endSimObject.equals( startSimObject ) )
				{
					// Same vertex: a double-click on a container of content type var opens that
					// solution's dynamic form.
					if ( startVertex.getContentType() == FWSimVariable.CONTENT_TYPE.var && e.getClickCount() == 2 )
					{
						FWObservable tObservable = new FWObservable();
						final Element tDynamicForm = ( (FWSimSolution) startVertex ).getDynamicForm( tObservable );

						// The solution is registered as an observer of the form's observable
						// before the dialog opens.
						tObservable.addObserver( (FWSimSolution) startVertex );

						tObservable = FWMessageDialog.showFormDialog( FWApplication.getMainFrame(), "Add Sim Value",
								"Fill form with possible values.", tDynamicForm, tObservable, true );

						// On cancel, the same cleanup as at the end of the method runs, followed
						// by an immediate return.
						if ( tObservable == null )
						{
							startVertex = null;
							down = null;
							vv.removePostRenderPaintable( edgePaintable );
							vv.removePostRenderPaintable( arrowPaintable );
							vv.repaint();
						    return;
						}
					}
					else if ( e.getClickCount() == 2 )
					{
						FWSimHelper.showFields( startVertex );
					}
					else
					{
						// A single click leaves this vertex as the only picked one.
						tPickedVertexState.clear();
						tPickedVertexState.pick( startVertex, true );
					}
					
				}
				vv.repaint();
			} // end of if(pickSupport != null)
			// Reset after every matching release, so the preview disappears and the next press
			// starts fresh.
			startVertex = null;
			down = null;
			vv.removePostRenderPaintable( edgePaintable );
			vv.removePostRenderPaintable( arrowPaintable );
		} // end of if(checkModifiers(e))
	}

	// Methods to cover out and input Combinations
	private static void checkForPossibleCombinatioon( Collection<FWSimVariable<?>> tOutputFields, Collection<FWSimVariable<?>> tInputFields )
	{

		final ArrayList<FWSimVariable<?>> tIteratorOutput = new ArrayList<>( tOutputFields );
		for ( FWSimVariable<?> tOuputVar : tIteratorOutput )
		{
			boolean tCombinationExists = false;
			for ( FWSimVariable<?> tInputVar : tInputFields )
			{
				if ( tOuputVar.getDataType() == tInputVar.getDataType() )
				{
					tCombinationExists = true;
					break;
				}
			}

			if ( !tCombinationExists )
			{
				tOutputFields.remove( tOuputVar );
			}
		}

		final ArrayList<FWSimVariable<?>> tIteratorInput = new ArrayList<>( tInputFields );
		for ( FWSimVariable<?> tInputVar : tIteratorInput )
		{
			boolean tCombinationExists = false;
			for ( FWSimVariable<?> tOutputVar : tOutputFields )
			{
				if ( tInputVar.getDataType() == tOutputVar.getDataType() )
				{
					tCombinationExists = true;
					break;
				}
			}

			if ( !tCombinationExists )
			{
				tInputFields.remove( tInputVar );
			}
		}

	}

	/**
	 * Rendering extension
	 */
	public void mouseDragged( MouseEvent e )
	{

		if ( checkModifiers( e ) )
		{
			if ( startVertex != null )
			{
				transformEdgeShape( down, e.getPoint() );
				transformArrowShape( down, e.getPoint() );
			}
			VisualizationViewer<FWSimFieldContainer, SimFieldLink> vv = (VisualizationViewer<FWSimFieldContainer, SimFieldLink>) e.getSource();
			vv.repaint();
		}
	}

	/**
	 * Moves rawEdge to the press point, rotates it toward the current point and stretches its
	 * width to the distance. E.g. down (0,0) and out (30,40) give an angle of atan2(40,30), about
	 * 0.93 rad, and a length of 50.
	 */
	private void transformEdgeShape( Point2D downPoint, Point2D out )
	{
		float x1 = (float) downPoint.getX();
		float y1 = (float) downPoint.getY();
		float x2 = (float) out.getX();
		float y2 = (float) out.getY();

		AffineTransform xform = AffineTransform.getTranslateInstance( x1, y1 );
		float dx = x2 - x1;
		float dy = y2 - y1;
		float thetaRadians = (float) Math.atan2( dy, dx );
		xform.rotate( thetaRadians );
		float dist = (float) Math.sqrt( dx * dx + dy * dy );
		xform.scale( dist / rawEdge.getBounds().getWidth(), 1.0 );
		edgeShape = xform.createTransformedShape( rawEdge );
	}

	/**
	 * The arrow is placed at the current point and turned to the same angle as the edge, but not
	 * scaled.
	 */
	private void transformArrowShape( Point2D downPoint, Point2D out )
	{
		float x1 = (float) downPoint.getX();
		float y1 = (float) downPoint.getY();
		float x2 = (float) out.getX();
		float y2 = (float) out.getY();

		AffineTransform xform = AffineTransform.getTranslateInstance( x2, y2 );
		float dx = x2 - x1;
		float dy = y2 - y1;
		float thetaRadians = (float) Math.atan2( dy, dx );
		xform.rotate( thetaRadians );
		arrowShape = xform.createTransformedShape( rawArrowShape );
	}

	/**
	 * Paints the edge shape.
	 */
	class EdgePaintable implements VisualizationServer.Paintable
	{
		/**
		 * Draws the edge outline in black and then restores the previous color.
		 */
		public void paint( Graphics g )
		{
			if ( edgeShape != null )
			{
				Color oldColor = g.getColor();
				g.setColor( Color.black );
				( (Graphics2D) g ).draw( edgeShape );
				g.setColor( oldColor );
			}
		}

		public boolean useTransform()
		{
			// The shapes are built from raw mouse points, so they are painted without the viewer's
			// transform.
			return false;
		}
	}

	/**
	 * Paints the directed arrow.
	 */
	class ArrowPaintable implements VisualizationServer.Paintable
	{
		public void paint( Graphics g )
		{
			if ( arrowShape != null )
			{
				Color oldColor = g.getColor();
				g.setColor( Color.black );
				( (Graphics2D) g ).fill( arrowShape );
				g.setColor( oldColor );
			}
		}

		public boolean useTransform()
		{
			return false;
		}
	}

	public void mouseClicked( MouseEvent e )
	{
	}

	public void mouseEntered( MouseEvent e )
	{
		// On entering, the component shows the inherited cursor; on exit it returns to the default
		// cursor.
		JComponent c = (JComponent) e.getSource();
		c.setCursor( cursor );
	}

	public void mouseExited( MouseEvent e )
	{
		JComponent c = (JComponent) e.getSource();
		c.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
	}

	public void mouseMoved( MouseEvent e )
	{
	}
}

package net.briberix.ui.splitpane.solution;

import net.briberix.sim.io.resources.FWSimInputAdapter;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.ui.tree.FWTreeNode;

/**
 * Represents a node in the solution tree.
 * 
 */
public class FWSimSolutionTreeNode extends FWTreeNode {

	private static final long serialVersionUID = 1L;

	/** simulation variable */
	private FWSimVariable<?> iSimVariable;

	/**
	 * Creates a new {@code FWSimSolutionTreeNode} for the specified FWSimVariable.
	 * 
	 * @param aSimVar
	 *            the FWSimVariable
	 */
	public FWSimSolutionTreeNode(final FWSimVariable<?> aSimVar) {
		// Only this constructor sets iSimVariable. The fourth argument becomes, for example,
		// "simcomponent.var" for a variable of content type var.
		super(aSimVar.getName(), aSimVar.getFieldName(), aSimVar.toString(),
				"simcomponent."
						+ aSimVar.getContentType().toString(),
				null, null, null);
		iSimVariable = aSimVar;
	}

	/**
	 * Creates a new {@code FWSimSolutionTreeNode} using the specified {@code aStructureTreeNode}.
	 * 
	 * @param aStructureTreeNode
	 *            the structure tree node
	 * @param aContentType
	 *            the content type
	 */
	public FWSimSolutionTreeNode(final String aStructureTreeNode,
			final FWSimVariable.CONTENT_TYPE aContentType) {
		// Group node with a label only. It holds no variable, so isSimVariable() returns false for
		// it.
		super(aStructureTreeNode, "simcomponent."
				+ aContentType.toString(), null, null, null);

	}

	/**
	 * Creates a new {@code FWSimSolutionTreeNode} using the specified {@code aSourceContainer}.
	 * 
	 * @param aSourceContainer
	 *            the source container
	 */
	public FWSimSolutionTreeNode(final FWSimInputAdapter aSourceContainer) {
		// The name is passed twice, and the label is prefixed with "Transformer: " or "Resource: "
		// depending on isTransformer().
		super(aSourceContainer.getName(), aSourceContainer.getName(),
				aSourceContainer.isTransformer() ? "Transformer: "
						+ aSourceContainer.toString() : "Resource: "
						+ aSourceContainer.toString(), "simcomponent.res", null,
				null, null);
	}

	/**
	 * Creates a new {@code FWSimSolutionTreeNode} using the specified {@code aSourceContainer}.
	 * 
	 * @param aSourceContainer
	 *            the {@link FWSimComponent}
	 */
	public FWSimSolutionTreeNode(final FWSimComponent aSourceContainer) {
		super(aSourceContainer.getName(), aSourceContainer.getName(),
				aSourceContainer.toString(), "simcomponent.component", null,
				null, null);
	}

	/**
	 * Determines whether this node holds a simulation variable.
	 * 
	 * @return true if this node holds a simulation variable
	 */
	public boolean isSimVariable() {
		// True only for nodes built from an FWSimVariable. Group, resource and component nodes
		// answer false.
		if (iSimVariable != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the simulation variable of this node.
	 * 
	 * @return the simulation variable reference, or null if there is none
	 */
	public FWSimVariable<?> getSimVariable() {
		return iSimVariable;
	}

}

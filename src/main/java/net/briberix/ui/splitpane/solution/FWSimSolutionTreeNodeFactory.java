package net.briberix.ui.splitpane.solution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import net.briberix.core.FWApplication;
import net.briberix.sim.FWSimSolution;
import net.briberix.sim.components.DefaultManagement;
import net.briberix.sim.io.resources.FWSimInputAdapter;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.ui.tree.FWTreeNodeFactory;

/**
 * Creates nodes in the solution tree.
 * 
 */
public class FWSimSolutionTreeNodeFactory extends FWTreeNodeFactory {

	/** simulation solution for the tree */
	private FWSimSolution iSolution;
	/** list of currently defined control variables */
	private List<String> iListOfControlVariables;

	/**
	 * Creates a new {@code FWSimSolutionTreeNodeFactory}.
	 * 
	 * @param aSolution
	 *            the {@link FWSimSolution}
	 */
	public FWSimSolutionTreeNodeFactory(final FWSimSolution aSolution) {
		// The layout property is matched case-insensitively against "true", so a missing or any
		// other value gives false.
		super(
				aSolution,
				"true".equalsIgnoreCase(FWApplication
						.getMainFrame()
						.getLayoutProvider()
						.getLayoutProperty("allwaysshowtreenodes")),
				FWApplication.getMainFrame().getLayoutProvider()
						.getCurrentUserRightsObject());
		iSolution = aSolution;
		// The list is copied, so the sort in addControlSubtree reorders only this list and not the
		// data frame's. It is read once here, so control variables defined later are not seen by
		// this factory.
		iListOfControlVariables = new ArrayList<String>(iSolution.getVarMap()
				.getCurrentSession().getDataFrame().getListOfControlVariables());
	}

	@Override
	public void createTreeChildren(final DefaultMutableTreeNode aRootNode) {
		createTreeChildren(aRootNode, iSolution);
	}

	/**
	 * Creates the solution tree.
	 * 
	 * @param aRootNode
	 *            the root node of the solution tree
	 * @param aSolution
	 *            the {@link FWSimSolution}
	 */
	public void createTreeChildren(final DefaultMutableTreeNode aRootNode,
			final FWSimSolution aSolution) {
		// This list is shared by all subtrees, so a variable name is shown only in the first group
		// that adds it. The call order below therefore decides where a name that occurs in several
		// content types appears.
		final List<String> tDuplicateControlList = new ArrayList<String>();
		FWSimVarMap tFwSimVarMap = aSolution.getVarMap();
		// system
		addSystemSubtree(aRootNode, tFwSimVarMap, tDuplicateControlList);
		// control
		addControlSubtree(aRootNode, tFwSimVarMap, tDuplicateControlList);
		// variable
		addVariableSubtree(aRootNode, tFwSimVarMap, tDuplicateControlList);
		// resources
		addRessourceSubtrees(aRootNode, tFwSimVarMap, tDuplicateControlList);
		// simcomponent model
		addSimComponentsSubtree(aRootNode, tFwSimVarMap,
				tDuplicateControlList, aSolution.getModelTemplate()
						.getSimComponents());
	}

	/**
	 * Adds a subtree including system variables with type
	 * {@link FWSimVariable.CONTENT_TYPE#sys} to the solution tree.
	 * 
	 * @param aRootNode
	 *            the node, where the subtre should be added
	 * @param aFwSimVarMap
	 *            the {@link FWSimVarMap}
	 * @param aDuplicateControlList
	 *            list of already added tree nodes
	 */
	private void addSystemSubtree(final DefaultMutableTreeNode aRootNode,
			final FWSimVarMap aFwSimVarMap, final List<String> aDuplicateControlList) {
		// create tree node for grouping all system variables
		FWSimSolutionTreeNode tConstantTreeNode = new FWSimSolutionTreeNode(
				"System Variables", FWSimVariable.CONTENT_TYPE.sys);
		aRootNode.add(tConstantTreeNode);

		// Control variables are skipped here and in every later group, so they appear only under
		// Control Variables.
		for (FWSimVariable<?> tSimVarEntry : aFwSimVarMap
				.getVariables(FWSimVariable.CONTENT_TYPE.sys, true)) {
			// add each system variable as a tree node
			if (!iListOfControlVariables.contains(tSimVarEntry.getName())
					&& !aDuplicateControlList.contains(tSimVarEntry.getName())) {
				tConstantTreeNode
						.add(new FWSimSolutionTreeNode(tSimVarEntry));
				aDuplicateControlList.add(tSimVarEntry.getName());
			}
		}
	}

	/**
	 * Adds a subtree including sorted control variable to the solution tree.
	 * 
	 * @param aRootNode
	 *            the node, where the subtre should be added
	 * @param aFwSimVarMap
	 *            the {@link FWSimVarMap}
	 * @param aDuplicateControlList
	 *            list of already added tree nodes
	 */
	private void addControlSubtree(final DefaultMutableTreeNode aRootNode,
			final FWSimVarMap aFwSimVarMap, final List<String> aDuplicateControlList) {
		// create tree node for grouping all control variables
		FWSimSolutionTreeNode tControlTreeNode = new FWSimSolutionTreeNode(
				"Control Variables", FWSimVariable.CONTENT_TYPE.sys);
		aRootNode.add(tControlTreeNode);

		// add each control variable as a tree node
		Collections.sort(iListOfControlVariables);
		// The list was sorted just above, so control variables appear in name order.
		for (String tSimVarName : iListOfControlVariables) {
			// A name listed twice in the control list is added only once; a parameter of an
			// interface that is no variable (e.g. _OUTPUTDIR_) has no node.
			if (!aDuplicateControlList.contains(tSimVarName)
					&& aFwSimVarMap.getVarMap().containsKey(tSimVarName)) {
				tControlTreeNode.add(new FWSimSolutionTreeNode(aFwSimVarMap
						.getSimVariable(tSimVarName)));
				aDuplicateControlList.add(tSimVarName);
			}
		}
	}

	/**
	 * Adds a subtree including variable with type {@link FWSimVariable.CONTENT_TYPE#var} and
	 * {@link FWSimVariable.CONTENT_TYPE#dyn} to the solution tree.
	 * 
	 * @param aRootNode
	 *            the node, where the subtre should be added
	 * @param aFwSimVarMap
	 *            the {@link FWSimVarMap}
	 * @param aDuplicateControlList
	 *            list of already added tree nodes
	 */
	private void addVariableSubtree(final DefaultMutableTreeNode aRootNode,
			final FWSimVarMap aFwSimVarMap,
			final List<String> aDuplicateControlList) {
		// create tree node for grouping all variables including
		// the constants and dynamic variables
		FWSimSolutionTreeNode tVarTreeNode = new FWSimSolutionTreeNode(
				"Constant Variables", FWSimVariable.CONTENT_TYPE.var);
		aRootNode.add(tVarTreeNode);

		for (FWSimVariable<?> tSimVarEntry : aFwSimVarMap.getVariables(
				FWSimVariable.CONTENT_TYPE.var, true)) {
			// add each "constant" variable as a tree node
			if (!iListOfControlVariables.contains(tSimVarEntry.getName())
					&& !aDuplicateControlList.contains(tSimVarEntry.getName())) {
				tVarTreeNode.add(new FWSimSolutionTreeNode(tSimVarEntry));
				aDuplicateControlList.add(tSimVarEntry.getName());
			}
		}

		// Dynamic variables go into the same "Constant Variables" group after the var ones. A name
		// already added as var is not repeated.
		for (FWSimVariable<?> tSimVarEntry : aFwSimVarMap.getVariables(
				FWSimVariable.CONTENT_TYPE.dyn, true)) {
			// add each dynamic variable as a tree node
			if (!iListOfControlVariables.contains(tSimVarEntry.getName())
					&& !aDuplicateControlList.contains(tSimVarEntry.getName())) {
				tVarTreeNode.add(new FWSimSolutionTreeNode(tSimVarEntry));
				aDuplicateControlList.add(tSimVarEntry.getName());
			}
		}
	}

	/**
	 * Adds a subtrees meaning the resources and transformers to the solution tree.
	 * 
	 * @param aRootNode
	 *            the node, where the subtre should be added
	 * @param aFwSimVarMap
	 *            the {@link FWSimVarMap}
	 * @param aDuplicateControlList
	 *            list of already added tree nodes
	 */
	private void addRessourceSubtrees(final DefaultMutableTreeNode aRootNode,
			final FWSimVarMap aFwSimVarMap, final List<String> aDuplicateControlList) {
		FWSimSolutionTreeNode tResourceTreeNode = new FWSimSolutionTreeNode(
				"Resources", FWSimVariable.CONTENT_TYPE.res);
		aRootNode.add(tResourceTreeNode);
		FWSimSolutionTreeNode tTransformerTreeNode = new FWSimSolutionTreeNode(
				"Transformer", FWSimVariable.CONTENT_TYPE.res);
		aRootNode.add(tTransformerTreeNode);

		// One branch map serves both groups and is keyed by source name. A source's branch sits
		// under whichever group its first variable was routed to.
		Map<String, FWSimSolutionTreeNode> tResourceBranches = new HashMap<String, FWSimSolutionTreeNode>();
		for (FWSimVariable<?> tSimVarEntry : aFwSimVarMap.getVariables(
				FWSimVariable.CONTENT_TYPE.res, true)) {
			// add each resource variable as a tree node
			if (!iListOfControlVariables.contains(tSimVarEntry.getName())) {
				// Variables of type res are expected to have an FWSimInputAdapter source; any
				// other source throws ClassCastException here.
				if (((FWSimInputAdapter) tSimVarEntry.getSource())
						.isTransformer()) {
					addTreeNode(tTransformerTreeNode, tResourceBranches,
							tSimVarEntry, aDuplicateControlList);
				} else {
					addTreeNode(tResourceTreeNode, tResourceBranches,
							tSimVarEntry, aDuplicateControlList);
				}
			}
		}
	}

	/**
	 * Creates a simulation component subtree.
	 * 
	 * @param aRootNode
	 *            the node, where the subtre should be added
	 * @param aFwSimVarMap
	 *            the {@link FWSimVarMap}
	 * @param aDuplicateControlList
	 *            list of already added tree nodes
	 * @param aSimComponnentList
	 *            the {@link FWSimComponent} list
	 */
	private void addSimComponentsSubtree(final DefaultMutableTreeNode aRootNode,
			final FWSimVarMap aFwSimVarMap,
			final List<String> aDuplicateControlList,
			final List<FWSimComponent> aSimComponnentList) {
		FWSimSolutionTreeNode tSimComponentTreeNode = new FWSimSolutionTreeNode(
				"SimComponent", FWSimVariable.CONTENT_TYPE.state);
		aRootNode.add(tSimComponentTreeNode);

		// add each component as a tree node
		FWSimSolutionTreeNode tTreeNode;
		// Branches are created up front, so components keep the order of the model template even
		// when they have no variables. DefaultManagement components get no branch here; their
		// variables would get one lazily through addTreeNode.
		Map<String, FWSimSolutionTreeNode> tSimComponentBranches = new HashMap<String, FWSimSolutionTreeNode>();
		for (FWSimComponent tSimComponent : aSimComponnentList) {
			if (!(tSimComponent instanceof DefaultManagement)) {
				tTreeNode = new FWSimSolutionTreeNode(tSimComponent);
				tSimComponentTreeNode.add(tTreeNode);
				tSimComponentBranches.put(tSimComponent.getName(), tTreeNode);
			}
		}

		// State, rate and out variables are added in that order, so within a component branch the
		// state variables come first.
		for (FWSimVariable<?> tSimVarEntry : aFwSimVarMap.getVariables(
				FWSimVariable.CONTENT_TYPE.state, true)) {
			// add each state variable as a tree node
			if (!iListOfControlVariables.contains(tSimVarEntry.getName())) {
				addTreeNode(tSimComponentTreeNode, tSimComponentBranches,
						tSimVarEntry, aDuplicateControlList);
			}
		}

		for (FWSimVariable<?> tSimVarEntry : aFwSimVarMap.getVariables(
				FWSimVariable.CONTENT_TYPE.rate, true)) {
			// add each rate variable as a tree node
			if (!iListOfControlVariables.contains(tSimVarEntry.getName())) {
				addTreeNode(tSimComponentTreeNode, tSimComponentBranches,
						tSimVarEntry, aDuplicateControlList);
			}
		}

		for (FWSimVariable<?> tSimVarEntry : aFwSimVarMap.getVariables(
				FWSimVariable.CONTENT_TYPE.out, true)) {
			// add each output variable as a tree node
			if (!iListOfControlVariables.contains(tSimVarEntry.getName())) {
				addTreeNode(tSimComponentTreeNode, tSimComponentBranches,
						tSimVarEntry, aDuplicateControlList);
			}
		}
	}

	/**
	 * Creates a management subtree.
	 * 
	 * @param aRootNode
	 *            the node, where the subtre should be added
	 * @param aFwSimVarMap
	 *            the {@link FWSimVarMap}
	 * @param aDuplicateControlList
	 *            list of already added tree nodes
	 */
	@SuppressWarnings("unused")
	private void addManagementSubtree(final DefaultMutableTreeNode aRootNode,
			final FWSimVarMap aFwSimVarMap,
			final List<String> aDuplicateControlList) {
		FWSimSolutionTreeNode tManagementTreeNode = new FWSimSolutionTreeNode(
				"Management", FWSimVariable.CONTENT_TYPE.mgm);
		aRootNode.add(tManagementTreeNode);

		// add each management variable as a tree node
		Map<String, FWSimSolutionTreeNode> tManagementBranches = new HashMap<String, FWSimSolutionTreeNode>();
		for (FWSimVariable<?> tSimVarEntry : aFwSimVarMap.getVariables(
				FWSimVariable.CONTENT_TYPE.mgm, true)) {
			if (!iListOfControlVariables.contains(tSimVarEntry.getName())) {
				addTreeNode(tManagementTreeNode, tManagementBranches,
						tSimVarEntry, aDuplicateControlList);
			}
		}
	}

	/**
	 * Adds the variable below the branch node of its source, creating the
	 * branch node first if it does not exist yet.
	 * 
	 * @param aTreeNode
	 *            the node, where new branch nodes are added
	 * @param aBranches
	 *            the branch nodes by source name
	 * @param aSimVarEntry
	 *            the variable to add
	 * @param aDuplicateControlList
	 *            list of already added tree nodes
	 */
	private void addTreeNode(final FWSimSolutionTreeNode aTreeNode,
			final Map<String, FWSimSolutionTreeNode> aBranches,
			final FWSimVariable<?> aSimVarEntry,
			final List<String> aDuplicateControlList) {
		// Branches are keyed by source name only, so two sources with the same name share one
		// branch.
		FWSimFieldContainer tSource = aSimVarEntry.getSource();
		String tName = tSource.getName();
		FWSimSolutionTreeNode tTreeNode = aBranches.get(tName);
		// The branch is created before the duplicate check, so a source whose variables were all
		// taken by earlier groups still shows as an empty branch.
		if (tTreeNode == null) {
			if (tSource instanceof FWSimInputAdapter) {
				tTreeNode = new FWSimSolutionTreeNode(
						(FWSimInputAdapter) aSimVarEntry.getSource());
			} else if (tSource instanceof FWSimComponent) {
				tTreeNode = new FWSimSolutionTreeNode(
						(FWSimComponent) aSimVarEntry.getSource());
			}
			aTreeNode.add(tTreeNode);
			aBranches.put(tName, tTreeNode);
		}

		if (!aDuplicateControlList.contains(aSimVarEntry.getName())) {
			tTreeNode.add(new FWSimSolutionTreeNode(aSimVarEntry));
			aDuplicateControlList.add(aSimVarEntry.getName());
		}

	}

}

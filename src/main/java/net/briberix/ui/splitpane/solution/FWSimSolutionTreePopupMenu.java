/*
 * Offers a two-item popup on the solution tree whose generate action turns the tree's current
 * selection into an XML output section. Each selected node's variable is collected and sorted,
 * then written as an "out" element under a "header" in an "output" element. The result is
 * serialized, copied to the system clipboard and confirmed in a dialog.
 */
package net.briberix.ui.splitpane.solution;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.XMLHelper;
import net.briberix.sim.io.FWSimIOAdapter;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.ui.tree.FWTree;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.jdom2.Element;

/**
 * Popup for generating an output section from the selected variables.
 * 
 */
public final class FWSimSolutionTreePopupMenu extends JPopupMenu implements
		ActionListener {

	private static final long serialVersionUID = -6438458949150351586L;
	/** tree node on which this popup was opened */
	private FWSimSolutionTreeNode iTreeNode;
	/** the tree on which this popup is used */
	private FWTree iTree;

	/**
	 * Creates a new {@code FWSimSolutionTreePopupMenu}.
	 * 
	 * @param aTreeNode
	 *            the {@link FWSimSolutionTreeNode}
	 * @param aTree
	 *            the {@link FWTree}
	 */
	public FWSimSolutionTreePopupMenu(final FWSimSolutionTreeNode aTreeNode,
			final FWTree aTree) {
		super();
		iTreeNode = aTreeNode;
		iTree = aTree;

		// Both item labels are looked up in "LocaleBundle" under the layout provider's locale
		// prefix followed by ".FWButton.Generate" or ".FWButton.Cancel".
		JMenuItem tGenerateItem = new JMenuItem(LocaleProvider.getInstance()
				.getString("LocaleBundle",new StringBuilder(
								String.valueOf(FWApplication.getMainFrame()
										.getLayoutProvider()
										.getLocalePrefix()))
								.append(".FWButton.Generate").toString()));
		tGenerateItem.addActionListener(this);
		tGenerateItem.setActionCommand("generate");
		add(tGenerateItem);

		JMenuItem tCancelItem = new JMenuItem(LocaleProvider
				.getInstance().getString(
						"LocaleBundle",new StringBuilder(
										String.valueOf(FWApplication.getMainFrame()
												.getLayoutProvider()
												.getLocalePrefix()))
										.append(".FWButton.Cancel").toString()));
		tCancelItem.addActionListener(this);
		tCancelItem.setActionCommand("cancel");
		add(tCancelItem);
	}

	@Override
	public void actionPerformed(final ActionEvent aActionEvent) {
		// Every command except "cancel" runs generation, so a new item registered with this
		// listener generates too unless it is handled here.
		if (!"cancel".equals(aActionEvent.getActionCommand())) {
			if (iTreeNode instanceof FWSimSolutionTreeNode) {
				List<FWSimVariable<?>> tOutputSimVars = new ArrayList<FWSimVariable<?>>();
				// The whole tree selection is used, not just the node the popup was opened on; a
				// null or empty selection returns without output.
				TreePath tSelectionPaths[] = iTree.getSelectionPaths();
				if (tSelectionPaths == null || tSelectionPaths.length == 0) {
					return;
				}

				FWSimSolutionTreeNode tNode;
				for (int i = 0; i < tSelectionPaths.length; i++) {
					tNode = (FWSimSolutionTreeNode) tSelectionPaths[i]
							.getLastPathComponent();
					tOutputSimVars.add(tNode.getSimVariable());
				}
				// Sorting with FWSimVarMap.COMPARATOR makes the order of out elements independent
				// of the order of selection.
				Collections.sort(tOutputSimVars, FWSimVarMap.COMPARATOR);
				Element tOutputElement = new Element("output");
				// id and interface receive placeholder text to be filled in after pasting;
				// frequence DAILY and cachesize 100 are fixed here.
				tOutputElement.setAttribute("id", "add your ID here!");
				tOutputElement.setAttribute("interface", "add your Interface here!");
				tOutputElement.setAttribute("frequence", FWSimIOAdapter.FREQUENCE.DAILY.toString());
				tOutputElement.setAttribute("cachesize", "100");

				Element tHeaderElement = new Element("header");

				for (FWSimVariable<?> tSimVar : tOutputSimVars) {
					// Each variable's element is renamed to "out", whatever name toOutVarXML gives
					// it.
					Element tSimVarElement = tSimVar.toOutVarXML(null);
					tSimVarElement.setName("out");
					tHeaderElement.addContent(tSimVarElement);
				}

				tOutputElement.addContent(tHeaderElement);

				try {
					// The text goes to the DEBUG log only when debug logging is on, then to the
					// system clipboard with no owner.
					String tOutputToString = XMLHelper.getInstance()
							.outputToString(tOutputElement);
					if (Logger.isDEBUG()) {
						Logger.DEBUG(tOutputToString, this);
					}
					StringSelection selection = new StringSelection(
							tOutputToString);
					Clipboard clipboard = Toolkit.getDefaultToolkit()
							.getSystemClipboard();
					clipboard.setContents(selection, null);

					FWMessageDialog
							.showInfoDialog(FWApplication.getMainFrame(),
									"Output section was copied to you clipboard!");
				} catch (IOException aException) {
					// On a serialization failure nothing reaches the clipboard and no dialog
					// appears.
					Logger.ERROR("Error generating Output xml", aException, this);
					return;
				}
			}
		}
	}

}

package net.briberix.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ToolTipManager;

import net.briberix.core.FWApplication;
import net.briberix.core.FWClientListener;
import net.briberix.core.customize.FWCustomizableLayoutProvider;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.MemoryMonitor;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.pipe.functionality.FWFunctionalityFactory;
import net.briberix.ui.menu.FWMenuBar;
import net.briberix.ui.panel.FWInternalBrowserPanel;
import net.briberix.ui.splitpane.FWSlidingTabPanel;
import net.briberix.ui.splitpane.results.FWResultTreeNodeFactory;
import net.briberix.ui.tabview.FWTabView;
import net.briberix.ui.toolbar.FWToolBar;
import net.briberix.ui.tree.FWTreePanel;
import net.briberix.ui.usermessage.FWMessageDialog;

/**
 * <p>
 * Title: FWMainFrame
 * </p>
 * <p>
 * Description: Frame class for the BRIBERIX main Framework. Consists of the MenuBar, ToolBar, the trees,
 * the TabView and the statusbar.
 * </p>
 */
public class FWMainFrame extends JFrame {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -1627152796751827376L;

	/**
	 * The MainListener which received all User Interactions and which executes the required actions.
	 */
	private FWClientListener iListener;

	/**
	 * The Menu
	 */
	private FWMenuBar iMenuBar;

	/**
	 * The Statusbar
	 */
	private FWStateBar iStateBar;

	/**
	 * The ToolBar
	 */
	private FWToolBar iToolBar;

	/**
	 * The KeywordTree used to represent the ProjectTree
	 */
	private FWTreePanel iKeyWordTreePanel;

	/**
	 * The AtlasTree used to represent the AtlasTree
	 */
	private FWTreePanel iAtlasTreePanel;

	/**
	 * The ScenarioTree
	 */
	private FWTreePanel iScenarioTreePanel;

	/**
	 * The SimComponents-Tree
	 */
	private FWTreePanel iSimComponentTreePanel;

	/**
	 * The tabbed pane.
	 */
	private FWSlidingTabPanel iTabPanel;

	/**
	 * The MainDisplayPane displays the {@link FWTreePanel} on the left side and the {@link FWTabView} on the right
	 * side.
	 */
	private JSplitPane iMainSplitPane;

	/**
	 * The right content pane holding the {@link #iScrollPane}.
	 */
	private JPanel iRightContentPane = new JPanel(new BorderLayout());

	/**
	 * ScrollPane placed in the {@link #iRightContentPane}.
	 */
	private JScrollPane iScrollPane = new JScrollPane();

	/**
	 * Provider for Layout Properties
	 */
	private FWCustomizableLayoutProvider iLayoutProvider;

	/**
	 * show or hide the main splitpane.
	 */
	private boolean iSplitPaneVisible = false;

	/**
	 * do we have at least one tree to show in the splitpane at all?
	 */
	private boolean iSplitPanePossible = false;

	/**
	 * Contains all icons for the progress cursor animation.
	 */
	private static final Cursor[] cProgressCursors = new Cursor[9];

	/**
	 * This thread is responsible to guarantee that the progress cursor is shown
	 */
	private Thread iProgressThread;

	/**
	 * The ImageProvider loads all icons.
	 */
	private final ImageProvider iIconProvider = ImageProvider.getInstance();

	/**
	 * Creates a new BRIBERIX Mainframe using a set of properties.
	 */
	public FWMainFrame(String aTitleLocaleKey, FWCustomizableLayoutProvider aLayoutProvider) {
		// The title key doubles as the fallback text, so a key missing from "LocaleBundle" shows
		// the key itself as the title.
		super(LocaleProvider.getInstance().getString("LocaleBundle", aTitleLocaleKey, aTitleLocaleKey));

		iLayoutProvider = aLayoutProvider;

		// center the frame on the screen
		setSize(new Dimension(1024, 738));
		Dimension tScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the fixed 1024x738 frame and lifts it 15 pixels. On a 1920x1080 screen: x = 960
		// - 512 = 448, y = 540 - 369 - 15 = 156.
		int tXLoc = (tScreenSize.width / 2) - (getSize().width / 2);
		int tYLoc = (tScreenSize.height / 2) - (getSize().height / 2) - 15;
		setLocation(tXLoc, tYLoc);

		// set listener
		iListener = new FWClientListener();
		// This setting is global, so every tooltip in the application stays until the mouse leaves
		// its component.
		ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
		Toolkit.getDefaultToolkit().setDynamicLayout(true);

		// set the frame icon
		setIconImage(iIconProvider.getImage("main." + aTitleLocaleKey).getImage());

		// set and add our listener
		addKeyListener(iListener);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setFocusable(true);

		// Only an explicit "TRUE" in any case turns the split pane on, and a missing property
		// leaves it hidden. Below, only an explicit "FALSE" forbids it, so a missing property
		// allows it.
		iSplitPaneVisible = "TRUE".equalsIgnoreCase(getLayoutProvider().getLayoutProperty("splitpanevisible"));
		iSplitPanePossible = !"FALSE".equalsIgnoreCase(getLayoutProvider().getLayoutProperty("splitpanepossible"));

		// prepare progresscursor animation
		if (Logger.isDEBUG()) {
			Logger.DEBUG("" + getToolkit().getBestCursorSize(40, 40), this);
		}
		// The array is static, so each new frame overwrites the cursors shared by all callers of
		// getProgresscursors. All nine frames use the hotspot (10, 10).
		cProgressCursors[0] = getToolkit().createCustomCursor(
				ImageProvider.getInstance().getBufferedImage("cursor.ProgressCursor0"), new Point(10, 10),
				"ProgressCursor0");
		cProgressCursors[1] = getToolkit().createCustomCursor(
				ImageProvider.getInstance().getBufferedImage("cursor.ProgressCursor1"), new Point(10, 10),
				"ProgressCursor1");
		cProgressCursors[2] = getToolkit().createCustomCursor(
				ImageProvider.getInstance().getBufferedImage("cursor.ProgressCursor2"), new Point(10, 10),
				"ProgressCursor2");
		cProgressCursors[3] = getToolkit().createCustomCursor(
				ImageProvider.getInstance().getBufferedImage("cursor.ProgressCursor3"), new Point(10, 10),
				"ProgressCursor3");
		cProgressCursors[4] = getToolkit().createCustomCursor(
				ImageProvider.getInstance().getBufferedImage("cursor.ProgressCursor4"), new Point(10, 10),
				"ProgressCursor4");
		cProgressCursors[5] = getToolkit().createCustomCursor(
				ImageProvider.getInstance().getBufferedImage("cursor.ProgressCursor5"), new Point(10, 10),
				"ProgressCursor5");
		cProgressCursors[6] = getToolkit().createCustomCursor(
				ImageProvider.getInstance().getBufferedImage("cursor.ProgressCursor6"), new Point(10, 10),
				"ProgressCursor6");
		cProgressCursors[7] = getToolkit().createCustomCursor(
				ImageProvider.getInstance().getBufferedImage("cursor.ProgressCursor7"), new Point(10, 10),
				"ProgressCursor7");
		cProgressCursors[8] = getToolkit().createCustomCursor(
				ImageProvider.getInstance().getBufferedImage("cursor.ProgressCursor8"), new Point(10, 10),
				"ProgressCursor8");

	}

	/**
	 * The order matters: addSplitLeftTrees must run before addMainContentPanel, because that step
	 * calls setSplitPaneVisible, which needs iTabPanel and the final iSplitPanePossible.
	 * renewLayout calls this again to rebuild the bars and panes.
	 */
	public void initializeComponents() {
		if (Logger.isDEBUG()) {
			Logger.DEBUG("before addMenuBar: " + System.currentTimeMillis(), this);
		}
		// adding the menu
		addMenuBar();

		if (Logger.isDEBUG()) {
			Logger.DEBUG("before addToolBar: " + System.currentTimeMillis(), this);
		}
		// adding the tool bar
		addToolBar();

		if (Logger.isDEBUG()) {
			Logger.DEBUG("before addProjectTree: " + System.currentTimeMillis(), this);
		}
		// adding the left project tree.
		addSplitLeftTrees(iLayoutProvider.isShouldAddKeyworkPanel(), iLayoutProvider.isShouldAddSimComponentPanel(),
				iLayoutProvider.isShouldAddAtlasPanel(), iLayoutProvider.isShouldAddScenarioPanel());

		if (Logger.isDEBUG()) {
			Logger.DEBUG("before addMainContentPanel: " + System.currentTimeMillis(), this);
		}
		// adding the right content panel.
		addMainContentPanel();

		if (Logger.isDEBUG()) {
			Logger.DEBUG("before addStateBar: " + System.currentTimeMillis(), this);
		}
		// adding state bar
		addStateBar();

		if (Logger.isDEBUG()) {
			Logger.DEBUG("added all Bars: " + System.currentTimeMillis(), this);
		}
	}

	/**
	 * Creates the main split pane, registers the listener at the {@link FWTabView} and sets a browser panel showing
	 * the main page as its empty panel.
	 * 
	 * @see #iMainSplitPane
	 * @see #iRightContentPane
	 * @see #iScrollPane
	 */
	private void addMainContentPanel() {
		iScrollPane.setBorder(BorderFactory.createEtchedBorder());
		iRightContentPane.add(iScrollPane, BorderLayout.CENTER);

		// if already present remove the MainDisplaySplitPane
		if (iMainSplitPane != null) {
			getContentPane().remove(iMainSplitPane);
		}
		// The split pane has to exist before setSplitPaneVisible below, which adds to it or
		// removes it.
		iMainSplitPane = new JSplitPane();
		iMainSplitPane.setDividerLocation(150);
		iMainSplitPane.setOneTouchExpandable(true);

		FWTabView.getInstance().addViewManagerListener(iListener);
		// set left content pane
		setSplitPaneVisible(isSplitPaneVisible());
		Map<String, Object> tOverviewParameters = new HashMap<String, Object>();

		// The "mainpage" layout property becomes the "url" parameter of the browser functionality
		// shown when no tab is open.
		tOverviewParameters.put("url", getLayoutProvider().getLayoutProperty("mainpage"));

		try {
			FWAbstractFunctionality tFunction =
					FWFunctionalityFactory
							.getFunctionality("net.briberix.pipe.functionalities.BrowserFunctionality",
									tOverviewParameters);

			FWTabView.getInstance().setEmptyPanel(new FWInternalBrowserPanel(tFunction, false));
		} catch (InstantiationException aException) {
			Logger.ERROR("Enter Message here", aException, this);
		} catch (ClassNotFoundException aException) {
			Logger.ERROR("Enter Message here", aException, this);
		}

	}

	/**
	 * Creates the main menu bar and adds it to the main menu frame.
	 */
	private void addMenuBar() {
		iMenuBar = new FWMenuBar(iLayoutProvider.getLocalePrefix(), iLayoutProvider.getMenuMap());
		setJMenuBar(iMenuBar);
	}

	/**
	 * Creates the state bar and adds it to the bottom of the main menu frame.
	 */
	private void addStateBar() {
		if (iStateBar != null) {
			getContentPane().remove(iStateBar);
		}
		iStateBar = new FWStateBar(iLayoutProvider.getLocalePrefix(), iLayoutProvider.getStateBarFunctions());

		getContentPane().add(iStateBar, BorderLayout.SOUTH);

	}

	/**
	 * Creates the tool bar and adds it to the upper border of the main menu frame.
	 */
	private void addToolBar() {
		if (iToolBar != null) {
			getContentPane().remove(iToolBar);
		}
		iToolBar = new FWToolBar(iLayoutProvider.getToolMap());
		getContentPane().add(iToolBar, BorderLayout.NORTH);
	}

	/**
	 * Each tree class is loaded by name in its own try block. A class missing from the classpath
	 * or failing to build therefore drops only its own tab, and the other trees are still added.
	 */
	private void addSplitLeftTrees(boolean shouldAddKeyworkPanel, boolean shouldAddSimComponentPanel,
			boolean shouldAddAtlasPanel, boolean shouldAddScenarioPanel) {
		Class<?> tClass;
		iTabPanel = new FWSlidingTabPanel(140);
		boolean tShowTab = false;

		try {
			if (shouldAddKeyworkPanel) {
				tClass = Class.forName("net.briberix.ui.splitpane.keyword.FWKeyWordTreePanel");
				iKeyWordTreePanel = (FWTreePanel) tClass.newInstance();

				iTabPanel.addTab(LocaleProvider.getInstance().getString("LocaleBundle",
						getLayoutProvider().getLocalePrefix() + ".projecttree"), iKeyWordTreePanel);

				tShowTab = true;
			}
		} catch (Exception aException) {
			Logger.WARN("KeyWordTree could not be added: " + aException.getMessage(), this);
		}
		try {
			if (shouldAddSimComponentPanel) {
				tClass = Class.forName("net.briberix.ui.splitpane.simcomponents.FWSimComponentsTreePanel");
				iSimComponentTreePanel = (FWTreePanel) tClass.newInstance();

				iTabPanel.addTab(LocaleProvider.getInstance().getString("LocaleBundle",
						getLayoutProvider().getLocalePrefix() + ".simcomponenttree"), iSimComponentTreePanel);

				tShowTab = true;
			}
		} catch (Exception aException) {
			Logger.ERROR("ScenarioTree could not be added: ", aException, this);
		}
		try {
			if (shouldAddAtlasPanel) {
				tClass = Class.forName("net.briberix.geotools.tree.FWAtlasTreePanel");
				iAtlasTreePanel = (FWTreePanel) tClass.newInstance();

				iTabPanel.addTab(LocaleProvider.getInstance().getString("LocaleBundle",
						getLayoutProvider().getLocalePrefix() + ".atlastree"), iAtlasTreePanel);

				tShowTab = true;
			}
		} catch (Exception aException) {
			Logger.WARN("Error adding AtlasPanel: " + aException.getLocalizedMessage(), aException, this);
		}
		try {
			if (shouldAddScenarioPanel) {
				tClass = Class.forName("net.briberix.ui.splitpane.results.FWResultTreePanel");
				iScenarioTreePanel = (FWTreePanel) tClass.newInstance();

				iTabPanel.addTab(LocaleProvider.getInstance().getString("LocaleBundle",
						getLayoutProvider().getLocalePrefix() + ".scenariotree"), iScenarioTreePanel);

				tShowTab = true;
			}
		} catch (Exception aException) {
			Logger.ERROR("ScenarioTree could not be added: ", aException, this);
		}
		// Having no tab overrides the "splitpanepossible" property, so setSplitPaneVisible will
		// keep the pane hidden.
		if (!tShowTab) {
			// hide splitpane if no trees to show
			iSplitPanePossible = false;
		}
	}

	/**
	 * Checks whether a {@link WindowEvent#WINDOW_OPENED} occurred and sets the {@link ClassLoader} of the current
	 * thread to the BRIBERIX {@link ClassLoader}. If the window is closing, a shutdown of the application is
	 * requested.
	 * 
	 * @param aWindowEvent
	 *            the window event.
	 * @see java.awt.Window#processWindowEvent(java.awt.event.WindowEvent)
	 */
	protected void processWindowEvent(WindowEvent aWindowEvent) {
		// super.processWindowEvent is not called. The DISPOSE_ON_CLOSE operation and any
		// WindowListeners are therefore not triggered from here, and closing goes through
		// FWApplication.requestShutdown.
		if (aWindowEvent.getID() == WindowEvent.WINDOW_OPENED) {
			// From the first window-opened event on, this sets the thread's context class loader
			// to the BRIBERIX loader.
			Thread.currentThread().setContextClassLoader(FWApplication.getInstanceClassLoader());
		}

		if (aWindowEvent.getID() == WindowEvent.WINDOW_CLOSING) {
			FWApplication.requestShutdown();
		}
	}

	/**
	 * Flag to indicate if the split pane is visible.
	 */
	public boolean isSplitPaneVisible() {
		return iSplitPaneVisible;
	}

	/**
	 * Shows or hides the split pane with the trees.
	 */
	public void setSplitPaneVisible(boolean aVisible) {

		boolean tVisible = aVisible;
		// The stored flag records the state actually applied. After setSplitPaneVisible(true),
		// isSplitPaneVisible still returns false when no tree panel exists.
		if (!iSplitPanePossible) {
			// sometimes we have nothing to display :-)
			tVisible = false;
		}

		if (tVisible) {
			// The target panel moves between the content pane and the right side of the split
			// pane. It is removed here before the split pane is added to CENTER.
			getContentPane().remove(FWTabView.getInstance().getTargetPanel());
			iMainSplitPane.add(FWTabView.getInstance().getTargetPanel(), JSplitPane.RIGHT);
			getContentPane().add(iMainSplitPane, BorderLayout.CENTER);
			iMainSplitPane.add(iTabPanel, JSplitPane.LEFT);
		} else {
			getContentPane().remove(iMainSplitPane);
			getContentPane().add(FWTabView.getInstance().getTargetPanel(), BorderLayout.CENTER);
		}
		// validate is needed after the components are swapped, so the new layout is drawn.
		validate();
		iSplitPaneVisible = tVisible;
	}

	/**
	 * Returns a reference to the KeyWordTree
	 */
	public FWTreePanel getProjectTree() {
		return iKeyWordTreePanel;
	}

	/**
	 * Returns the cursors used to animate the progress cursor.
	 */
	public static Cursor[] getProgresscursors() {
		return cProgressCursors;
	}

	/**
	 * if ScenarioPanel is present, return its reference
	 */
	public FWTreePanel getScenarioTree() {
		// Returns null if the scenario panel was not configured or failed to load.
		return iScenarioTreePanel;
	}

	/**
	 * set the cursor to the default cursor.
	 */
	public void setDefaultCursor() {
		// interrupt progress Thread - if
		// available
		if (iProgressThread != null && iProgressThread.isAlive()) {
			iProgressThread.interrupt();
			try {
				iProgressThread.join();
			} catch (InterruptedException aException) {
				Thread.currentThread().interrupt();
			}
		}
		setCursor(null);
	}

	/**
	 * set the cursor to the wait cursor.
	 */
	public void setWaitCursor() {
		// interrupt progress Thread - if
		// available
		if (iProgressThread != null && iProgressThread.isAlive()) {
			iProgressThread.interrupt();
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * set a progress cursor
	 * 
	 */
	public void setProgressCursor() {
		if (Logger.isDEBUG()) {
			Logger.DEBUG("setting progressCursor!", this);
		}
		// if thread still alive - return and let him do its job
		if (iProgressThread != null && iProgressThread.isAlive()) {
			return;
		}

		// if not - start it
		iProgressThread = new Thread(new Runnable() {
			public void run() {
				for (int tI = 0; tI < 10; tI++) {
					try {
						setCursor(cProgressCursors[tI]);
						Thread.sleep(80);
					} catch (InterruptedException aException) {
						// Pushing tI past the bound ends the loop. An interrupt from
						// setDefaultCursor or setWaitCursor is the only way out, because the check
						// below otherwise restarts it.
						tI = 11; // stop the loop
					} catch (Exception e) {
						// nothing
					}
					// An interrupt that arrives outside sleep is seen here. Thread.interrupted
					// also clears the flag.
					if (Thread.interrupted()) {
						tI = 11; // stop the loop
					} else if (tI == cProgressCursors.length - 1) {
						tI = -1; // restart the loop
					}
				}
				if (Logger.isDEBUG()) {
					Logger.DEBUG("resetting progressCursor!", this);
				}

			}
		});
		iProgressThread.start();
	}

	/**
	 * Returns a reference to the TabView.
	 */
	public FWTabView getTabView() {
		return FWTabView.getInstance();
	}

	/**
	 * Returns a reference to the Menu.
	 * 
	 * @return menu
	 */
	public FWMenuBar getFWMenuBar() {
		return iMenuBar;
	}

	/**
	 * Returns the FW Statebar.
	 * 
	 * @return statebar
	 */
	public FWStateBar getStateBar() {
		return iStateBar;
	}

	/**
	 * Returns a reference to the Main Listener.
	 * 
	 * @return listener
	 */
	public FWClientListener getMainListener() {
		return iListener;
	}

	public FWCustomizableLayoutProvider getLayoutProvider() {
		return iLayoutProvider;
	}

	public void renewLayout() {
		iLayoutProvider.reInitializeStructure();
		initializeComponents();
		validate();
	}

	public void showInfoDialog() {
		FWMessageDialog.showInfoDialog(this, LocaleProvider.getInstance().getString("InfoDialog.Text"), 10000, null);
	}

	/**
	 * Updates the filed scenario tree information and the FWSystem information needed for processing
	 */
	public void updateScenarioTree() {
		// Requires the scenario tree to have been created, since iScenarioTreePanel is used
		// without a null check.
		getLayoutProvider().reInitializeSystems();
		iScenarioTreePanel.updateTree(new FWResultTreeNodeFactory(), "Scenariotree");
		iScenarioTreePanel.validate();

	}

	/**
	 * Shows the Memory usage of the current running BRIBERIX instance.
	 */
	public void showMemoryMonitor() {
		// Each call opens a new, separate dialog.
		MemoryMonitor tMemoryMonitor = new MemoryMonitor();
		JDialog tDialog = new JDialog(this, "MemoryMonitor");
		tDialog.setSize(400, 250);
		tDialog.setContentPane(tMemoryMonitor);
		tDialog.setVisible(true);
	}

}

/*
 * Builds and runs the application's main Swing window from the layout settings of an
 * FWCustomizableLayoutProvider. The constructor only sizes, centers and configures the frame and
 * loads the animated cursors; initializeComponents must be called afterwards to add the menu bar,
 * tool bar, left tree tabs, main content area and state bar, and renewLayout repeats that build
 * after the provider is reinitialized. The left tree tabs and the shared FWTabView target panel
 * are placed either side by side in a split pane or with the target panel alone in the center,
 * depending on two flags that later calls can change. A background thread cycles the progress
 * cursors until another cursor method interrupts it.
 */
package net.briberix.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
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

public class FWMainFrame
    extends JFrame
{
    private static final long serialVersionUID = -1627152796751827376L;

    /**
     * Single listener shared by the frame's key events and the tab view; a rebuild reuses it
     * rather than creating a new one.
     */
    private FWClientListener iListener;
    private FWMenuBar iMenuBar;
    private FWStateBar iStateBar;
    private FWToolBar iToolBar;

    // left panel contents
    private FWTreePanel iKeyWordTreePanel;
    /**
     * Each tree panel stays null when its tab was not requested or its class could not be loaded,
     * so callers of the getters must handle null.
     */
    private FWTreePanel iAtlasTreePanel;
    private FWTreePanel iScenarioTreePanel;
    private FWTreePanel iSimComponentTreePanel;
    /**
     * Recreated on every call of addSplitLeftTrees; setSplitPaneVisible puts it on the left side
     * of the split pane.
     */
    private FWSlidingTabPanel iTabPanel;
    private JSplitPane iMainSplitPane;

    private JPanel iRightContentPane = new JPanel(new BorderLayout());

    private JScrollPane iScrollPane = new JScrollPane();

    private FWCustomizableLayoutProvider iLayoutProvider;

    /**
     * Holds the effective state, not the requested one: setSplitPaneVisible stores false whenever
     * a split pane is not possible.
     */
    private boolean iSplitPaneVisible = false;
    /**
     * Starts from the layout property and can only be switched off later, by addSplitLeftTrees
     * when no tree tab was added.
     */
    private boolean iSplitPanePossible = false;

    /**
     * Static, so all frames share one array and each new frame overwrites its entries; the
     * animation thread reads it by index.
     */
    private final static Cursor[] cProgressCursors = new Cursor[9];
    /**
     * At most one animation thread runs at a time; the cursor setters interrupt it before changing
     * the cursor.
     */
    private Thread iProgressThread;
    private final ImageProvider iIconProvider = ImageProvider.getInstance();

    public FWMainFrame(String aTitleLocaleKey,
            FWCustomizableLayoutProvider aLayoutProvider)
    {
        super(LocaleProvider.getInstance().getString("LocaleBundle",
                aTitleLocaleKey, aTitleLocaleKey));
        iLayoutProvider = aLayoutProvider;
        // Centers the window with a small upward shift; on a 1920x1080 screen this gives x = 960 -
        // 512 = 448 and y = 540 - 369 - 15 = 156.
        setSize(new Dimension(1024, 738));
        Dimension tScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int tXLoc = tScreenSize.width / 2 - getSize().width / 2;
        int tYLoc = tScreenSize.height / 2 - getSize().height / 2 - 15;
        setLocation(tXLoc, tYLoc);
        iListener = new FWClientListener();
        // With the largest possible delay, a tooltip stays until the mouse leaves its component
        // instead of vanishing after a timeout.
        ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);

        Toolkit.getDefaultToolkit().setDynamicLayout(true);

        // setting iconImage
        this.setIconImage(iIconProvider.getImage(
                "main." + aTitleLocaleKey).getImage());

        // set default values
        this.addKeyListener(iListener);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setFocusable(true);

        // check requestedLayout
        iSplitPaneVisible = "TRUE".equalsIgnoreCase(getLayoutProvider()
                .getLayoutProperty("splitpanevisible"));

        // The two flags read their properties differently: visibility turns on only for "TRUE",
        // any case, while possibility stays on unless the value is "FALSE", so a missing property
        // gives a possible but hidden split pane.
        iSplitPanePossible = !"FALSE".equalsIgnoreCase(getLayoutProvider()
                .getLayoutProperty("splitpanepossible"));

        if (Logger.isDEBUG())
        {
            Logger.DEBUG(getToolkit().getBestCursorSize(40, 40) + "", this);
        }

        // All nine cursors share the hotspot (10,10); the array must be filled before
        // setProgressCursor runs, because the animation thread reads every index.
        cProgressCursors[0] = getToolkit().createCustomCursor(
                ImageProvider.getInstance().getBufferedImage(
                        "cursor.ProgressCursor0"), new Point(10, 10),
                "ProgressCursor0");
        cProgressCursors[1] = getToolkit().createCustomCursor(
                ImageProvider.getInstance().getBufferedImage(
                        "cursor.ProgressCursor1"), new Point(10, 10),
                "ProgressCursor1");
        cProgressCursors[2] = getToolkit().createCustomCursor(
                ImageProvider.getInstance().getBufferedImage(
                        "cursor.ProgressCursor2"), new Point(10, 10),
                "ProgressCursor2");
        cProgressCursors[3] = getToolkit().createCustomCursor(
                ImageProvider.getInstance().getBufferedImage(
                        "cursor.ProgressCursor3"), new Point(10, 10),
                "ProgressCursor3");
        cProgressCursors[4] = getToolkit().createCustomCursor(
                ImageProvider.getInstance().getBufferedImage(
                        "cursor.ProgressCursor4"), new Point(10, 10),
                "ProgressCursor4");
        cProgressCursors[5] = getToolkit().createCustomCursor(
                ImageProvider.getInstance().getBufferedImage(
                        "cursor.ProgressCursor5"), new Point(10, 10),
                "ProgressCursor5");
        cProgressCursors[6] = getToolkit().createCustomCursor(
                ImageProvider.getInstance().getBufferedImage(
                        "cursor.ProgressCursor6"), new Point(10, 10),
                "ProgressCursor6");
        cProgressCursors[7] = getToolkit().createCustomCursor(
                ImageProvider.getInstance().getBufferedImage(
                        "cursor.ProgressCursor7"), new Point(10, 10),
                "ProgressCursor7");
        cProgressCursors[8] = getToolkit().createCustomCursor(
                ImageProvider.getInstance().getBufferedImage(
                        "cursor.ProgressCursor8"), new Point(10, 10),
                "ProgressCursor8");

    }

    /**
     * Order matters: addMainContentPanel calls setSplitPaneVisible, which needs the iTabPanel
     * built by addSplitLeftTrees and the iSplitPanePossible value that method may clear. On a
     * rebuild each step removes the component it added earlier.
     */
    public void initializeComponents()
    {
        if (Logger.isDEBUG())
            Logger.DEBUG(
                    "before addMenuBar: " + System.currentTimeMillis(), this);
        addMenuBar();

        if (Logger.isDEBUG())
            Logger.DEBUG(
                    "before addToolBar: " + System.currentTimeMillis(), this);
        addToolBar();

        if (Logger.isDEBUG())
            Logger.DEBUG(
                    "before addProjectTree: " + System.currentTimeMillis(),
                    this);

        addSplitLeftTrees(iLayoutProvider.isShouldAddKeyworkPanel(),
                iLayoutProvider.isShouldAddSimComponentPanel(),
                iLayoutProvider.isShouldAddAtlasPanel(),
                iLayoutProvider.isShouldAddScenarioPanel());

        if (Logger.isDEBUG())
            Logger.DEBUG(
                    "before addMainContentPanel: " + System.currentTimeMillis(),
                    this);
        addMainContentPanel();

        if (Logger.isDEBUG())
            Logger.DEBUG(
                    "before addStateBar: " + System.currentTimeMillis(), this);
        addStateBar();

        if (Logger.isDEBUG())
            Logger.DEBUG(
                    "added all Bars: " + System.currentTimeMillis(), this);

    }

    /**
     * Replaces any earlier split pane, shows or hides it according to the stored flag, then gives
     * FWTabView an empty panel that displays the layout's "mainpage" address through a browser
     * functionality.
     */
    private void addMainContentPanel()
    {

        iScrollPane.setBorder(BorderFactory.createEtchedBorder());
        iRightContentPane.add(iScrollPane, "Center");

        // On a rebuild through renewLayout the old split pane would otherwise stay in the content
        // pane next to the new one.
        if (iMainSplitPane != null)
        {
            getContentPane().remove(iMainSplitPane);
        }
        iMainSplitPane = new JSplitPane();
        iMainSplitPane.setDividerLocation(150);
        iMainSplitPane.setOneTouchExpandable(true);
        // The listener is added on every call, so each rebuild registers it with the tab view
        // again.
        FWTabView.getInstance().addViewManagerListener(iListener);
        // add right panel
        setSplitPaneVisible(isSplitPaneVisible());

        // add default mainpanel showing the mainpage
        Map<String, Object> tOverviewParameters = new HashMap<String, Object>();
        tOverviewParameters.put("url",
                getLayoutProvider().getLayoutProperty("mainpage"));

        // When the functionality class cannot be loaded or created, only a log entry is written
        // and the tab view keeps whatever empty panel it had.
        try
        {
            FWAbstractFunctionality tFunction =
                    FWFunctionalityFactory
                            .getFunctionality(
                                    "net.briberix.pipe.functionalities.BrowserFunctionality",
                                    tOverviewParameters);
            FWTabView.getInstance().setEmptyPanel(
                    new FWInternalBrowserPanel(tFunction, false));
        }
        catch (InstantiationException aException)
        {
            Logger.ERROR("Enter Message here", aException, this);
        }
        catch (ClassNotFoundException aException)
        {
            Logger.ERROR("Enter Message here", aException, this);
        }

    }

    private void addMenuBar()
    {
        iMenuBar = new FWMenuBar(iLayoutProvider.getLocalePrefix(),
                iLayoutProvider.getMenuMap());
        // setJMenuBar replaces any earlier bar, so no explicit removal is needed on a rebuild,
        // unlike the tool bar and state bar.
        this.setJMenuBar(iMenuBar);
    }

    private void addStateBar()
    {
        // Without this removal a rebuild would add a second state bar to the south area.
        if (iStateBar != null)
            getContentPane().remove(iStateBar);
        iStateBar = new FWStateBar(iLayoutProvider.getLocalePrefix(),
                iLayoutProvider.getStateBarFunctions());
        getContentPane().add(iStateBar, BorderLayout.SOUTH);
    }

    private void addToolBar()
    {
        // Removes the previous tool bar so a rebuild does not leave the old captions in the north area.
        if (iToolBar != null)
            getContentPane().remove(iToolBar);
        iToolBar = new FWToolBar(iLayoutProvider.getToolMap());
        getContentPane().add(iToolBar, BorderLayout.NORTH);
    }

    /**
     * Tree panel classes are loaded by name at run time, so a panel whose class cannot be found is
     * only logged and skipped. Each panel has its own try block, so one failure does not stop the
     * others from being added.
     */
    @SuppressWarnings("unchecked")
    private void addSplitLeftTrees(boolean shouldAddKeyworkPanel,
            boolean shouldAddSimComponentPanel, boolean shouldAddAtlasPanel,
            boolean shouldAddScenarioPanel)
    {
        // The argument 140 is passed unchanged to the sliding tab panel's constructor.
        iTabPanel = new FWSlidingTabPanel(140);

        // now add the panels one by one
        Class<FWTreePanel> myClass;
        // Set only after addTab returns, so a panel that fails while being created or added does
        // not count as a shown tab.
        boolean tShowTab = false;

        try
        {
            if (shouldAddKeyworkPanel)
            {
                // PROJECT TREE
                myClass =
                        (Class<FWTreePanel>) Class
                                .forName(
                                        "net.briberix.ui.splitpane.keyword.FWKeyWordTreePanel");
                // newInstance needs an accessible no-argument constructor; its exceptions, like a
                // wrong class, end up in the catch below.
                iKeyWordTreePanel = myClass.newInstance();
                iTabPanel
                        .addTab(
                                LocaleProvider
                                        .getInstance()
                                        .getString(
                                                "LocaleBundle",
                                                getLayoutProvider()
                                                        .getLocalePrefix()
                                                        + ".projecttree"),
                                iKeyWordTreePanel);
                tShowTab = true;
            }
        }
        catch (Exception aException)
        {
            Logger.WARN("KeyWordTree could not be added: "
                    + aException.getMessage(), this);
        }

        try
        {
            if (shouldAddSimComponentPanel)
            {
                // SIMCOMPONENT TREE
                myClass =
                        (Class<FWTreePanel>) Class
                                .forName("net.briberix.ui.splitpane.simcomponents.FWSimComponentsTreePanel");
                iSimComponentTreePanel = myClass.newInstance();
                iTabPanel
                        .addTab(
                                LocaleProvider
                                        .getInstance()
                                        .getString(
                                                "LocaleBundle",
                                                getLayoutProvider()
                                                        .getLocalePrefix()
                                                        + ".simcomponenttree"),
                                iSimComponentTreePanel);
                tShowTab = true;
            }
        }
        catch (Exception aException)
        {
            Logger.ERROR("ScenarioTree could not be added: ", aException, this);
        }

        try
        {
            if (shouldAddAtlasPanel)
            {
                // ATLAS TREE
                myClass =
                        (Class<FWTreePanel>) Class
                                .forName("net.briberix.geotools.tree.FWAtlasTreePanel");
                iAtlasTreePanel = myClass.newInstance();
                iTabPanel
                        .addTab(
                                LocaleProvider
                                        .getInstance()
                                        .getString(
                                                "LocaleBundle",
                                                getLayoutProvider()
                                                        .getLocalePrefix()
                                                        + ".atlastree"),
                                iAtlasTreePanel);
                tShowTab = true;
            }
        }
        catch (Exception aException)
        {
            Logger.WARN(
                    "Error adding AtlasPanel: "
                            + aException.getLocalizedMessage(), aException,
                    this);
        }

        try
        {
            if (shouldAddScenarioPanel)
            {
                // SCENARIO TREE
                myClass =
                        (Class<FWTreePanel>) Class
                                .forName("net.briberix.ui.splitpane.results.FWResultTreePanel");
                iScenarioTreePanel = myClass.newInstance();
                iTabPanel
                        .addTab(
                                LocaleProvider
                                        .getInstance()
                                        .getString(
                                                "LocaleBundle",
                                                getLayoutProvider()
                                                        .getLocalePrefix()
                                                        + ".scenariotree"),
                                iScenarioTreePanel);
                tShowTab = true;
            }
        }
        catch (Exception aException)
        {
            Logger.ERROR("ScenarioTree could not be added: ", aException, this);
        }

        // only allow splitpanemode when at least a tab is added
        if (!tShowTab)
        {
            // With no tree tab, setSplitPaneVisible then always falls back to the single-panel
            // layout, whatever visibility the layout asked for.
            iSplitPanePossible = false;
        }
    }

    /**
     * Runs on the event dispatch thread, so the context class loader set on opening applies to
     * later work done on that thread; closing hands shutdown to FWApplication.
     */
    protected void processWindowEvent(WindowEvent aWindowEvent)
    {
        // use the application's instance classloader as context classloader
        if (aWindowEvent.getID() == WindowEvent.WINDOW_OPENED)
        {
            Thread.currentThread().setContextClassLoader(
                    FWApplication.getInstanceClassLoader());
        }

        if (aWindowEvent.getID() == WindowEvent.WINDOW_CLOSING)
        {
            FWApplication.requestShutdown();
        }
    }

    /**
     * Returns if the splitPanel is visible or not
     * 
     * @return true if the splitPanel is visible
     */
    public boolean isSplitPaneVisible()
    {
        return iSplitPaneVisible;
    }

    /**
     * sets the splitPanel visible or invisible 
     * 
     * @param aVisible requested visibility, ignored if no split pane is possible
     */
    public void setSplitPaneVisible(boolean aVisible)
    {
        boolean tVisible = aVisible;
        if (!iSplitPanePossible)
        {
            tVisible = false;
        }

        if (tVisible)
        {
            // A Swing component has only one parent, so the target panel is taken out of the
            // content pane before it becomes the right side of the split pane.
            getContentPane().remove(FWTabView.getInstance().getTargetPanel());
            iMainSplitPane.add(FWTabView.getInstance().getTargetPanel(),
                    JSplitPane.RIGHT);
            getContentPane().add(iMainSplitPane, BorderLayout.CENTER);
            iMainSplitPane.add(iTabPanel, JSplitPane.LEFT);
        }
        else
        {
            // Removing the split pane also detaches it from the target panel's position, which is
            // then put back directly into the center area.
            getContentPane().remove(iMainSplitPane);
            getContentPane().add(FWTabView.getInstance().getTargetPanel(),
                    BorderLayout.CENTER);
        }

        // Lays the content pane out again so that the moved components appear at once.
        validate();

        iSplitPaneVisible = tVisible;

    }

    public FWTreePanel getProjectTree()
    {
        return iKeyWordTreePanel;
    }

    /**
     * Returns the shared array itself, so changes by a caller affect the animation of every frame.
     */
    public static Cursor[] getProgresscursors()
    {
        return cProgressCursors;
    }

    public FWTreePanel getScenarioTree()
    {
        return iScenarioTreePanel;
    }

    /**
     * A null cursor makes the frame use its parent's cursor, which ends the wait or progress
     * display.
     */
    public void setDefaultCursor()
    {
        if ((iProgressThread != null) && iProgressThread.isAlive())
            iProgressThread.interrupt();
        setCursor(null);
    }

    public void setWaitCursor()
    {
        if ((iProgressThread != null) && iProgressThread.isAlive())
            iProgressThread.interrupt();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Does nothing when an animation is already running, so repeated calls never start two threads
     * that set cursors against each other.
     */
    public void setProgressCursor()
    {
        if (Logger.isDEBUG())
            Logger.DEBUG("setting progressCursor!", this);

        if ((iProgressThread != null) && iProgressThread.isAlive())
            return;
        iProgressThread = new Thread(new Runnable()
        {
            // Shows each cursor for 80 ms, so one full cycle through the nine cursors takes 9 x 80
            // = 720 ms.
            public void run()
            {
                // The loop repeats until interrupted; setting the counter to 11 moves it past the
                // bound and ends the loop, and after the last cursor the cycle starts over.
                for (int tI = 0; tI < 10; tI++)
                {
                    try
                    {
                        FWMainFrame.this.setCursor(cProgressCursors[tI]);
                        Thread.sleep(80);
                    }
                    catch (InterruptedException aException)
                    {
                        // stop the animation
                        tI = 11;
                    }
                    catch (Exception aException)
                    {
                    }
                    // Thread.interrupted also clears the flag; it catches an interrupt that
                    // arrives outside sleep, when no InterruptedException is thrown. At tI == 8
                    // the counter is set to -1, and the loop increment turns it back to 0, so
                    // index 9 is never reached.
                    if (Thread.interrupted())
                        tI = 11;
                    else if (tI == cProgressCursors.length - 1)
                        tI = -1;
                }
                if (Logger.isDEBUG())
                    Logger.DEBUG("resetting progressCursor!", this);
            }
        });
        iProgressThread.start();
    }

    public FWTabView getTabView()
    {
        return FWTabView.getInstance();
    }

    public FWMenuBar getFWMenuBar()
    {
        return iMenuBar;
    }

    public FWStateBar getStateBar()
    {
        return iStateBar;
    }

    public FWClientListener getMainListener()
    {
        return iListener;
    }

    public FWCustomizableLayoutProvider getLayoutProvider()
    {
        return iLayoutProvider;
    }

    /**
     * The provider is reinitialized first so that the add methods called by initializeComponents
     * read the new menu, tool and state bar settings; validate then lays out the rebuilt frame.
     */
    public void renewLayout()
    {
        iLayoutProvider.reInitializeStructure();
        initializeComponents();
        this.validate();
    }

    /**
     * shows an info-dialog with contents taken from the localebundle
     */
    public void showInfoDialog()
    {
        FWMessageDialog.showInfoDialog(this, LocaleProvider.getInstance()
                .getString("InfoDialog.Text"), 10000, null);
    }

    public void showConsoleDialog()
    {
        // The path is relative, so the log file is looked up from the process's working directory.
        FWMessageDialog.showConsoleDialog(this, new File("log/BRIBERIX.log"),
                -1, null);
    }

    public void updateScenarioTree()
    {
        // Runs even when no scenario tree exists, so the provider's systems are refreshed in every
        // case.
        getLayoutProvider().reInitializeSystems();
        // The scenario tree panel is null if that panel was not requested or failed to load.
        if (iScenarioTreePanel == null)
            return;
        // The tree is rebuilt from a new node factory on each call; validate then lays out the
        // changed panel.
        iScenarioTreePanel.updateTree(new FWResultTreeNodeFactory(),
                "Scenariotree");
        iScenarioTreePanel.validate();
    }

    /**
     * Creates a new monitor and non-modal dialog on each call, so repeated calls open several
     * dialogs side by side.
     */
    public void showMemoryMonitor()
    {
        MemoryMonitor tMemoryMonitor = new MemoryMonitor();
        JDialog tDialog = new JDialog(this, "MemoryMonitor");
        tDialog.setSize(400, 250);
        tDialog.setContentPane(tMemoryMonitor);
        tDialog.setVisible(true);

    }
}

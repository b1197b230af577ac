package net.briberix.ui.tabview;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.StringHelper;

/**
 * Manager of the views in the right-hand area of the main window. There is one tab per system: a
 * view created for a system replaces the view the system showed before (a form is followed by
 * the progress view of its pipeline, and so on). A view without system id gets a tab of its own,
 * keyed by its function id. The id of a tab is the system id (or the function id); views are also
 * found by the function id they were created with. While no view is open, the empty panel (the
 * start page) is shown instead of the tabs.
 */
public final class FWTabView
{
  private static final String EMPTY_CARD = "empty";

  private static final String TABS_CARD = "tabs";

  private static FWTabView cInstance;

  private final JPanel iTargetPanel;

  private final JPanel iEmptyPanelHolder;

  private final JTabbedPane iTabbedPane;

  private final List<ViewEntry> iViews = new ArrayList<ViewEntry>();

  private final List<FWTabViewListener> iListeners = new CopyOnWriteArrayList<FWTabViewListener>();

  private Object iSelectedID = null;

  /** A tab with the ids it is known by. */
  private static final class ViewEntry
  {
    /** id of the tab: the system id, or the function id if there is none */
    private final String iID;

    /** id of the function whose view is shown */
    private String iFunctionID;

    private Component iView;

    private ViewEntry(String aID, String aFunctionID, Component aView)
    {
      iID = aID;
      iFunctionID = aFunctionID;
      iView = aView;
    }
  }

  private FWTabView()
  {
    iTargetPanel = new JPanel(new CardLayout());
    iEmptyPanelHolder = new JPanel(new BorderLayout());
    Color tBackground = UIManager.getColor("ViewManager.EmptyPanel.background");
    if (tBackground != null)
      iEmptyPanelHolder.setBackground(tBackground);
    iTabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
    iTabbedPane.addChangeListener(aEvent -> selectionChanged());
    iTargetPanel.add(iEmptyPanelHolder, EMPTY_CARD);
    iTargetPanel.add(iTabbedPane, TABS_CARD);
    showCard();
  }

  /**
   * @return the single instance
   */
  public static synchronized FWTabView getInstance()
  {
    if (cInstance == null)
    {
      cInstance = new FWTabView();
    }
    return cInstance;
  }

  /**
   * Registers a listener; a listener already registered is not added twice.
   *
   * @param aListener the listener
   */
  public void addViewManagerListener(FWTabViewListener aListener)
  {
    if (aListener != null && !iListeners.contains(aListener))
      iListeners.add(aListener);
  }

  /**
   * @return the component holding the tabs or the empty panel
   */
  public JComponent getTargetPanel()
  {
    return iTargetPanel;
  }

  /**
   * Sets the panel shown while no view is open.
   *
   * @param aEmptyPanel the panel
   */
  public void setEmptyPanel(JComponent aEmptyPanel)
  {
    runInEDT(() -> {
      iEmptyPanelHolder.removeAll();
      if (aEmptyPanel != null)
        iEmptyPanelHolder.add(aEmptyPanel, BorderLayout.CENTER);
      iEmptyPanelHolder.revalidate();
      iEmptyPanelHolder.repaint();
    });
  }

  /**
   * Opens a view in a new tab, or replaces and selects the view of the same system.
   *
   * @param aID id of the view (function id)
   * @param aView the view
   * @param aSystemID id of the system the view belongs to; null gives the view a tab of its own
   */
  public void createView(String aID, Component aView, String aSystemID)
  {
    createView(aID, null, aView, aSystemID);
  }

  /**
   * Opens a view in a new tab, or replaces and selects the view of the same system.
   *
   * @param aID id of the view (function id)
   * @param aTitle title of the tab; null takes the LocaleBundle key
   *          &lt;localeprefix&gt;.TabView.&lt;id&gt;, falling back to the id
   * @param aView the view
   * @param aSystemID id of the system the view belongs to; null gives the view a tab of its own
   */
  public void createView(String aID, String aTitle, Component aView, String aSystemID)
  {
    final String tTabID = aSystemID != null ? aSystemID : aID;
    final String tTitle = StringHelper.isEmpty(aTitle) ? getDefaultTitle(tTabID) : aTitle;
    final ViewEntry tEntry;
    final Component tOldView;
    synchronized (iViews)
    {
      ViewEntry tExisting = findByID(tTabID);
      if (tExisting != null)
      {
        tOldView = tExisting.iView;
        tExisting.iView = aView;
        tExisting.iFunctionID = aID;
        tEntry = tExisting;
      }
      else
      {
        tOldView = null;
        tEntry = new ViewEntry(tTabID, aID, aView);
        iViews.add(tEntry);
      }
    }
    if (Logger.isDEBUG())
      Logger.DEBUG("createView: " + aID + " of system " + aSystemID, this);
    runInEDT(() -> {
      int tIndex = tOldView == null ? -1 : iTabbedPane.indexOfComponent(tOldView);
      if (tIndex >= 0)
      {
        iTabbedPane.setComponentAt(tIndex, aView);
      }
      else
      {
        iTabbedPane.addTab(tTitle, aView);
        tIndex = iTabbedPane.indexOfComponent(aView);
        iTabbedPane.setTabComponentAt(tIndex, createTabComponent(tEntry, tTitle));
      }
      showCard();
      iTabbedPane.setSelectedIndex(tIndex);
    });
    for (FWTabViewListener tListener : iListeners)
    {
      tListener.viewCreated(tTabID);
      tListener.update(new FWTabViewEvent());
    }
  }

  /**
   * @param aKey system id or function id of a view
   * @return the view, looked up by tab id (system id) first and then by function id; null if there
   *         is none
   */
  public Component getView(String aKey)
  {
    ViewEntry tEntry = findByKey(aKey);
    return tEntry == null ? null : tEntry.iView;
  }

  /**
   * @param aKey system id or function id of a view
   * @return true if a view with this system id or function id is open
   */
  public boolean isViewVisible(String aKey)
  {
    return findByKey(aKey) != null;
  }

  /**
   * @return the selected view, null if no view is open
   */
  public Component getSelectedView()
  {
    return iTabbedPane.getSelectedComponent();
  }

  /**
   * @return the id of the selected tab (the system id, or the function id of a view without
   *         system), null if no view is open
   */
  public Object getSelectedViewID()
  {
    ViewEntry tEntry = findByView(iTabbedPane.getSelectedComponent());
    return tEntry == null ? null : tEntry.iID;
  }

  /**
   * Closes the selected view.
   *
   * @param aNotifyCanceled true to tell the listeners that the view was canceled (they then close
   *          its function); false if the caller closes the function itself
   */
  public void closeSelectedView(boolean aNotifyCanceled)
  {
    ViewEntry tEntry = findByView(iTabbedPane.getSelectedComponent());
    if (tEntry != null)
      closeEntry(tEntry, aNotifyCanceled);
  }

  /**
   * Closes the view with this system id or function id, without telling the listeners that it was
   * canceled.
   *
   * @param aKey system id or function id
   */
  public void closeView(String aKey)
  {
    ViewEntry tEntry = findByKey(aKey);
    if (tEntry != null)
      closeEntry(tEntry, false);
  }

  private void closeEntry(ViewEntry aEntry, boolean aNotifyCanceled)
  {
    synchronized (iViews)
    {
      if (!iViews.remove(aEntry))
        return;
    }
    final Component tView = aEntry.iView;
    runInEDT(() -> {
      int tIndex = iTabbedPane.indexOfComponent(tView);
      if (tIndex >= 0)
        iTabbedPane.removeTabAt(tIndex);
      showCard();
    });
    for (FWTabViewListener tListener : iListeners)
    {
      if (aNotifyCanceled)
        tListener.viewCanceled(aEntry.iID);
      tListener.viewDisposed(aEntry.iID);
    }
  }

  private void selectionChanged()
  {
    Object tNewID = getSelectedViewID();
    Object tOldID = iSelectedID;
    iSelectedID = tNewID;
    if (tOldID == null ? tNewID == null : tOldID.equals(tNewID))
      return;
    for (FWTabViewListener tListener : iListeners)
    {
      if (tOldID != null)
        tListener.viewDeselected(tOldID);
      if (tNewID != null)
        tListener.viewSelected(tNewID);
    }
  }

  private JComponent createTabComponent(final ViewEntry aEntry, String aTitle)
  {
    JPanel tPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    tPanel.setOpaque(false);
    tPanel.add(new JLabel(aTitle));
    JButton tCloseButton = new JButton("x");
    tCloseButton.setMargin(new Insets(0, 3, 0, 3));
    tCloseButton.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 2));
    tCloseButton.setContentAreaFilled(false);
    tCloseButton.setFocusable(false);
    tCloseButton.setToolTipText(LocaleProvider.getInstance().getString("LocaleBundle", getLocalePrefix() + ".TabView.close", "close"));
    tCloseButton.addActionListener(aEvent -> closeEntry(aEntry, true));
    tPanel.add(tCloseButton);
    return tPanel;
  }

  private String getDefaultTitle(String aID)
  {
    // a missing key gives back the default itself
    String tTitle = LocaleProvider.getInstance().getString("LocaleBundle", getLocalePrefix() + ".TabView." + aID, aID);
    if (tTitle == aID)
      tTitle = LocaleProvider.getInstance().getString("LocaleBundle", getLocalePrefix() + ".ToolBar." + aID, aID);
    return tTitle;
  }

  private static String getLocalePrefix()
  {
    if (FWApplication.getMainFrame() == null)
      return "";
    return FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix();
  }

  private void showCard()
  {
    ((CardLayout) iTargetPanel.getLayout()).show(iTargetPanel, iTabbedPane.getTabCount() == 0 ? EMPTY_CARD : TABS_CARD);
  }

  private ViewEntry findByID(String aID)
  {
    synchronized (iViews)
    {
      for (ViewEntry tEntry : iViews)
      {
        if (aID == null ? tEntry.iID == null : aID.equals(tEntry.iID))
          return tEntry;
      }
    }
    return null;
  }

  private ViewEntry findByKey(String aKey)
  {
    if (aKey == null)
      return null;
    ViewEntry tEntry = findByID(aKey);
    if (tEntry != null)
      return tEntry;
    synchronized (iViews)
    {
      for (ViewEntry tView : iViews)
      {
        if (aKey.equals(tView.iFunctionID))
          return tView;
      }
    }
    return null;
  }

  private ViewEntry findByView(Component aView)
  {
    if (aView == null)
      return null;
    synchronized (iViews)
    {
      for (ViewEntry tEntry : iViews)
      {
        if (tEntry.iView == aView)
          return tEntry;
      }
    }
    return null;
  }

  private static void runInEDT(Runnable aRunnable)
  {
    if (SwingUtilities.isEventDispatchThread())
      aRunnable.run();
    else
      SwingUtilities.invokeLater(aRunnable);
  }
}

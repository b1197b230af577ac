package net.briberix.ui.toolbar;

import java.util.Map;

import javax.swing.JToolBar;

/**
 * Tool bar of the main window, filled with the configured buttons in their order.
 */
public class FWToolBar extends JToolBar
{
  private static final long serialVersionUID = 1L;

  /**
   * @param aToolMap buttons by id in the order to show; a null value is a separator
   */
  public FWToolBar(Map<String, FWToolbarButton> aToolMap)
  {
    setFloatable(false);
    setRollover(true);
    if (aToolMap == null)
      return;
    for (FWToolbarButton tButton : aToolMap.values())
    {
      if (tButton == null)
        addSeparator();
      else
        add(tButton);
    }
  }
}

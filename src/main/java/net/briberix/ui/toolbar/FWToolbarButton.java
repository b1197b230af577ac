package net.briberix.ui.toolbar;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import net.briberix.core.FWApplication;
import net.briberix.core.service.LocaleProvider;
import net.briberix.ui.ImageProvider;

/**
 * Button of the tool bar. Its action command is its id; a click reaches the main listener as a
 * mouse event. The caption is the LocaleBundle key &lt;localeprefix&gt;.ToolBar.&lt;id&gt; (shown as
 * tool tip when the button has an icon, otherwise as text), the tool tip
 * &lt;localeprefix&gt;.ToolBar.&lt;id&gt;.tooltip.
 */
public class FWToolbarButton extends JButton
{
  private static final long serialVersionUID = 1L;

  private final String iID;

  /**
   * @param aID id of the button (a function or system id or a "system..." command)
   * @param aIcon icon of the button, may be null
   * @param aLocalePrefix prefix of the locale keys
   */
  public FWToolbarButton(String aID, ImageIcon aIcon, String aLocalePrefix)
  {
    iID = aID;
    String tCaption = LocaleProvider.getInstance().getString("LocaleBundle", aLocalePrefix + ".ToolBar." + aID, aID);
    String tToolTip = LocaleProvider.getInstance().getString("LocaleBundle", aLocalePrefix + ".ToolBar." + aID + ".tooltip", tCaption);

    boolean tHasIcon = aIcon != null && aIcon.getIconWidth() > 1;
    if (tHasIcon)
      setIcon(aIcon);
    else
      setText(tCaption);
    setToolTipText(tToolTip);
    setFocusable(false);
    setActionCommand(aID);
    if (FWApplication.getMainFrame() != null)
      addMouseListener(FWApplication.getMainFrame().getMainListener());
  }

  /**
   * @return the id of the button
   */
  @Override
  public String getActionCommand()
  {
    return iID;
  }
}

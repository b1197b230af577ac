package net.briberix.ui.tree;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

import net.briberix.core.FWApplication;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.StringHelper;
import net.briberix.ui.ImageProvider;

/**
 * Node of an {@link FWTree}. A node may name a function, started by a double click (or a
 * selection), and a popup image shown on a single click. Its label is its name, or the LocaleBundle
 * key &lt;localeprefix&gt;.tree.&lt;id&gt;, falling back to the id; its text is shown as tool tip.
 */
public class FWTreeNode extends DefaultMutableTreeNode
{
  private static final long serialVersionUID = 1L;

  private final String iID;

  private final String iName;

  private final String iText;

  private final String iIconID;

  private final String iFunction;

  private final String iUserGroup;

  private final String iPopupImageID;

  /**
   * @param aID id of the node
   * @param aIconID image key of the icon, may be null
   * @param aFunction id of the function to start, may be null
   * @param aUserGroup user group of the node, may be null
   * @param aPopupImageID image key of the popup image, may be null
   */
  public FWTreeNode(String aID, String aIconID, String aFunction, String aUserGroup, String aPopupImageID)
  {
    this(aID, null, null, aIconID, aFunction, aUserGroup, aPopupImageID);
  }

  /**
   * @param aID id of the node
   * @param aName label of the node, null takes the localized id
   * @param aText tool tip of the node, may be null
   * @param aIconID image key of the icon, may be null
   * @param aFunction id of the function to start, may be null
   * @param aUserGroup user group of the node, may be null
   * @param aPopupImageID image key of the popup image, may be null
   */
  public FWTreeNode(String aID, String aName, String aText, String aIconID, String aFunction, String aUserGroup,
      String aPopupImageID)
  {
    iID = aID;
    iName = aName;
    iText = aText;
    iIconID = aIconID;
    iFunction = aFunction;
    iUserGroup = aUserGroup;
    iPopupImageID = aPopupImageID;
    setUserObject(aID);
  }

  /**
   * @return id of the node
   */
  public String getID()
  {
    return iID;
  }

  /**
   * @return id of the function to start, may be null
   */
  public String getFunction()
  {
    return iFunction;
  }

  /**
   * @return user group of the node, may be null
   */
  public String getUserGroup()
  {
    return iUserGroup;
  }

  /**
   * @return image key of the icon, may be null
   */
  public String getIconID()
  {
    return iIconID;
  }

  /**
   * @return the tool tip text, may be null
   */
  public String getText()
  {
    return iText;
  }

  /**
   * @return true if the node names a function
   */
  public boolean isNodeStartable()
  {
    return !StringHelper.isEmpty(iFunction);
  }

  /**
   * @return true if the node names a popup image
   */
  public boolean isPopupPossible()
  {
    return !StringHelper.isEmpty(iPopupImageID);
  }

  /**
   * @return the popup image
   */
  public ImageIcon getPopupImage()
  {
    return ImageProvider.getInstance().getImage(iPopupImageID);
  }

  @Override
  public String toString()
  {
    if (!StringHelper.isEmpty(iName))
      return iName;
    if (iID == null)
      return "";
    String tPrefix = FWApplication.getMainFrame() == null ? "" : FWApplication.getMainFrame().getLayoutProvider().getLocalePrefix();
    return LocaleProvider.getInstance().getString("LocaleBundle", tPrefix + ".tree." + iID, iID);
  }
}

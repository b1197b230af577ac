package net.briberix.ui.tabview;

/**
 * Event of the {@link FWTabView}, telling which view changed.
 */
public class FWTabViewEvent
{
  private final Object iViewID;

  /**
   * @param aViewID id of the view concerned, null for the whole tab view
   */
  public FWTabViewEvent(Object aViewID)
  {
    iViewID = aViewID;
  }

  /**
   * @return id of the view concerned, null for the whole tab view
   */
  public Object getViewID()
  {
    return iViewID;
  }
}

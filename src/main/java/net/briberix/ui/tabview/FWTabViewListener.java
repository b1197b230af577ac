package net.briberix.ui.tabview;

/**
 * Listener of the {@link FWTabView}. The ids are the ids the views were created with.
 */
public interface FWTabViewListener
{
  /**
   * General change of the tab view.
   *
   * @param aEvent the event
   */
  void update(FWTabViewEvent aEvent);

  /**
   * The user has closed a view.
   *
   * @param aID id of the view
   */
  void viewCanceled(Object aID);

  /**
   * A view has been created.
   *
   * @param aID id of the view
   */
  void viewCreated(Object aID);

  /**
   * A view has lost the selection.
   *
   * @param aID id of the view
   */
  void viewDeselected(Object aID);

  /**
   * A view has been removed.
   *
   * @param aID id of the view
   */
  void viewDisposed(Object aID);

  /**
   * A view has been selected.
   *
   * @param aID id of the view
   */
  void viewSelected(Object aID);
}

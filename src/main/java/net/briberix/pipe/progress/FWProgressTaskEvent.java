package net.briberix.pipe.progress;

/**
 * Event about a progress task. An event with neither source nor task tells that the whole run
 * has ended. It is no EventObject, because the end event has no source.
 */
public class FWProgressTaskEvent
{
  private final Object iSource;

  private final FWProgressTask iTask;

  /**
   * @param aSource processor sending the event, null for the end of the run
   * @param aTask task that changed, null for the end of the run
   */
  public FWProgressTaskEvent(Object aSource, FWProgressTask aTask)
  {
    iSource = aSource;
    iTask = aTask;
  }

  /**
   * @return true if this event tells that the run has ended
   */
  public boolean isEndOfRun()
  {
    return iSource == null && iTask == null;
  }
}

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
   * @return the processor sending the event, or null
   */
  public Object getSource()
  {
    return iSource;
  }

  /**
   * @return the task that changed, or null
   */
  public FWProgressTask getTask()
  {
    return iTask;
  }

  /**
   * @return true if this event tells that the run has ended
   */
  public boolean isEndOfRun()
  {
    return iSource == null && iTask == null;
  }
}

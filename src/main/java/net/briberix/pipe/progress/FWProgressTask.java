package net.briberix.pipe.progress;

import net.briberix.core.FWObservable;

/**
 * One line of a progress view: the label of a processor (or of one of its loop runs), its state,
 * the percentage reached and the last message.
 */
public class FWProgressTask
{
  /** state of a task that has not started yet */
  public static final String WAITING_STATE = "waiting-state";

  /** state of a running task */
  public static final String PROGRESSING_STATE = "progressing-state";

  /** state of a finished task */
  public static final String SUCCESS_STATE = "success-state";

  /** state of a task that failed */
  public static final String ERROR_STATE = "error-state";

  private String iLabel;

  private String iState = WAITING_STATE;

  private int iPercent = 0;

  private String iMessage = "";

  /**
   * Creates a waiting task.
   *
   * @param aLabel label shown for the task; it may hold ${} tokens, resolved when the state is set
   */
  public FWProgressTask(String aLabel)
  {
    iLabel = aLabel;
  }

  /**
   * @return a new waiting task with the same label
   */
  public FWProgressTask getClonedTask()
  {
    return new FWProgressTask(iLabel);
  }

  /**
   * Sets the state of the task. Tokens in the label are resolved against the observable.
   *
   * @param aState one of the state constants, e.g. "progressing-state"
   * @param aObservable observable of the running pipeline
   */
  public synchronized void setStateOfTask(String aState, FWObservable aObservable)
  {
    iState = aState;
    iLabel = aObservable.replaceParamTokens(iLabel, iLabel);
    if (SUCCESS_STATE.equals(aState))
    {
      iPercent = 100;
    }
  }

  /**
   * Sets the label shown for the task.
   *
   * @param aLabel the label
   */
  public void setFixedLabel(String aLabel)
  {
    iLabel = aLabel;
  }

  /**
   * Sets percentage and message of a running task.
   *
   * @param aPercent percentage reached (0..100)
   * @param aMessage message to show
   */
  public synchronized void setProgress(int aPercent, String aMessage)
  {
    iPercent = aPercent;
    iMessage = aMessage;
  }

  /**
   * @return label of the task
   */
  public String getLabel()
  {
    return iLabel;
  }

  /**
   * @return the state of the task
   */
  public String getState()
  {
    return iState;
  }

  /**
   * @return the percentage reached
   */
  public int getPercent()
  {
    return iPercent;
  }

  /**
   * @return the last message
   */
  public String getMessage()
  {
    return iMessage;
  }
}

package net.briberix.pipe.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.pipe.progress.FWProgressTask;
import net.briberix.pipe.progress.FWProgressTaskEvent;
import net.briberix.pipe.util.exceptions.PipeLineCreationException;
import net.briberix.pipe.util.exceptions.PipeLineException;

import org.jdom2.Element;

/**
 * One step of a pipeline. A processor is created from a processor element
 * <code>&lt;processor class="..."&gt;&lt;parameter key="k"&gt;v&lt;/parameter&gt;...&lt;/processor&gt;</code>.
 * Each run ({@link #pipe(FWObservable, int)}) merges the observable's parameters with the
 * processor's own parameters into the in-parameters, calls {@link #process()} and puts the
 * out-parameters into the observable.
 */
public abstract class FWProcessor implements Cloneable
{
  /** observable of the running pipeline */
  protected FWObservable iObservable;

  /** container holding the pipelines this processor belongs to, may be null */
  protected FWPipeLinesContainer iContainer;

  /** number of runs of the pipeline before this one */
  protected int iAllreadyLoopedCount = 0;

  /** progress tasks; element 0 is the task of the processor and the template for loop runs */
  protected List<FWProgressTask> iProgressTasks = new ArrayList<FWProgressTask>();

  private Element iConfiguration;

  private Map<String, Object> iInitialParameters = new HashMap<String, Object>();

  private FWObservable iInParameters;

  private Map<String, Object> iOutParameters = new HashMap<String, Object>();

  private boolean iEndOfPipe = false;

  /**
   * No-arg constructor, used through reflection.
   */
  public FWProcessor()
  {
  }

  /**
   * Creates the processor named by the class attribute of the element.
   *
   * @param aProcessorElement processor element with attribute class and parameter children
   * @param aContainer container of the pipeline, may be null
   * @return the new processor
   * @throws PipeLineCreationException if the class is missing or cannot be instantiated
   */
  public static FWProcessor createProcessor(Element aProcessorElement, FWPipeLinesContainer aContainer)
      throws PipeLineCreationException
  {
    String tClassName = aProcessorElement.getAttributeValue("class");
    if (StringHelper.isEmpty(tClassName))
    {
      throw new PipeLineCreationException("Processor without class attribute: " + aProcessorElement.getName());
    }
    FWProcessor tProcessor;
    try
    {
      tProcessor = (FWProcessor) Class.forName(tClassName.trim()).getDeclaredConstructor().newInstance();
    }
    catch (Exception aException)
    {
      Logger.ERROR("Processor could not be created: " + tClassName, aException, FWProcessor.class);
      throw new PipeLineCreationException("Processor could not be created: " + tClassName + " ("
          + aException + ")");
    }
    tProcessor.iConfiguration = aProcessorElement;
    tProcessor.iContainer = aContainer;
    Map<String, Object> tParameters = XMLHelper.transformElementToMap(aProcessorElement);
    for (Map.Entry<String, Object> tEntry : tParameters.entrySet())
    {
      Object tValue = tEntry.getValue();
      tProcessor.iInitialParameters.put(tEntry.getKey(), tValue instanceof String ? ((String) tValue).trim() : tValue);
    }
    String tLabel = aProcessorElement.getAttributeValue("id");
    if (StringHelper.isEmpty(tLabel))
    {
      tLabel = tProcessor.getClass().getSimpleName();
    }
    tProcessor.iProgressTasks.add(new FWProgressTask(tLabel));
    if (Logger.isDEBUG())
      Logger.DEBUG("Processor created: " + tClassName + " with parameters " + tProcessor.iInitialParameters, FWProcessor.class);
    return tProcessor;
  }

  /**
   * Runs the processor on the observable.
   *
   * @param aObservable observable of the pipeline run
   * @param aAllreadyLoopedCount number of runs of the pipeline before this one
   * @return the observable holding the out-parameters
   * @throws PipeLineException if the in-parameters are not valid or the processing fails
   */
  public FWObservable pipe(FWObservable aObservable, int aAllreadyLoopedCount) throws PipeLineException
  {
    iObservable = aObservable;
    iAllreadyLoopedCount = aAllreadyLoopedCount;
    iOutParameters = new HashMap<String, Object>();
    iEndOfPipe = false;

    // in-parameters: the pipeline's parameters, overlaid by the processor's own
    Map<String, Object> tInMap = new HashMap<String, Object>(aObservable.getParameterMap());
    tInMap.putAll(iInitialParameters);
    iInParameters = new FWObservable(tInMap, aObservable.getFunctionality());

    if (this instanceof FWLoopProcessor)
    {
      FWLoopProcessor tLoopProcessor = (FWLoopProcessor) this;
      tLoopProcessor.initLoop(tInMap);
      // one task per loop run, cloned from the template task
      for (int tI = iProgressTasks.size() - 1; tI < tLoopProcessor.getLoopCount(); tI++)
        getNewProgressTask();
    }

    getProgressTask().setStateOfTask(FWProgressTask.PROGRESSING_STATE, aObservable);
    fireTaskEvent(null);

    if (!checkInParameterMap())
    {
      setTaskState(FWProgressTask.ERROR_STATE);
      throw new PipeLineException("In-parameters of processor " + getClass().getName() + " are not valid: "
          + iInitialParameters);
    }

    boolean tSuccess;
    try
    {
      tSuccess = process();
    }
    catch (PipeLineException aException)
    {
      setTaskState(FWProgressTask.ERROR_STATE);
      throw aException;
    }
    if (!tSuccess)
    {
      if (Logger.isINFO())
        Logger.INFO("Processor " + getClass().getName() + " ends the pipe.", this);
      iEndOfPipe = true;
    }

    if (!checkOutParameterMap())
    {
      setTaskState(FWProgressTask.ERROR_STATE);
      throw new PipeLineException("Out-parameters of processor " + getClass().getName() + " are not valid: "
          + iOutParameters);
    }

    // values created while resolving tokens of the in-parameters belong to the run
    for (String tKey : new String[] { "TEMPDIR", "OID" })
    {
      if (tInMap.get(tKey) != null && aObservable.getParameterMap().get(tKey) == null && !iOutParameters.containsKey(tKey))
        iOutParameters.put(tKey, tInMap.get(tKey));
    }

    for (Map.Entry<String, Object> tEntry : iOutParameters.entrySet())
    {
      aObservable.setParameterValue(tEntry.getKey(), tEntry.getValue());
    }

    setTaskState(tSuccess ? FWProgressTask.SUCCESS_STATE : FWProgressTask.ERROR_STATE);
    return aObservable;
  }

  private void setTaskState(String aState)
  {
    iProgressTasks.get(0).setStateOfTask(aState, iObservable);
    fireTaskEvent(new FWProgressTaskEvent(this, iProgressTasks.get(0)));
  }

  /**
   * @return true if the last run asked to stop the pipeline
   */
  public boolean isEndOfPipe()
  {
    return iEndOfPipe;
  }

  /**
   * Shallow copy with its own out-parameters.
   */
  @Override
  public FWProcessor clone()
  {
    try
    {
      FWProcessor tClone = (FWProcessor) super.clone();
      tClone.iOutParameters = new HashMap<String, Object>();
      return tClone;
    }
    catch (CloneNotSupportedException aException)
    {
      // cannot happen, the class is Cloneable
      throw new IllegalStateException(aException);
    }
  }

  /**
   * The work of the processor.
   *
   * @return false to stop the pipeline after this processor
   * @throws PipeLineException on errors
   */
  protected abstract boolean process() throws PipeLineException;

  /**
   * Checks the in-parameters before {@link #process()}.
   *
   * @return true if the processor can run
   */
  protected abstract boolean checkInParameterMap();

  /**
   * Checks the out-parameters after {@link #process()}.
   *
   * @return true if the out-parameters are valid
   */
  protected boolean checkOutParameterMap()
  {
    return true;
  }

  /**
   * @return the processor's own parameters, tokens not resolved
   */
  public Map<String, Object> getInitialParameters()
  {
    return iInitialParameters;
  }

  /**
   * @return the in-parameters of the current run (observable parameters overlaid by the processor's
   *         own), null before the first run
   */
  public FWObservable getInParameters()
  {
    return iInParameters;
  }

  /**
   * @param aKey key of the parameter
   * @return the value of the in-parameter, null if absent
   */
  public Object getInParameter(String aKey)
  {
    return iInParameters.getParameterMap().get(aKey);
  }

  /**
   * @param aKey key of the parameter
   * @return the in-parameter as String with its ${} tokens resolved, null if absent
   */
  public String getStringInParameter(String aKey)
  {
    return getStringInParameter(aKey, null);
  }

  /**
   * @param aKey key of the parameter
   * @param aDefault value returned if the parameter is absent
   * @return the in-parameter as String with its ${} tokens resolved, aDefault if absent
   */
  public String getStringInParameter(String aKey, String aDefault)
  {
    Object tValue = getInParameter(aKey);
    if (tValue == null)
      return aDefault;
    String tString = tValue.toString();
    return FWFrameworkHelper.replaceParamTokens(iInParameters.getParameterMap(), tString, tString);
  }

  /**
   * Sets an out-parameter; it is put into the observable after the run.
   *
   * @param aKey key of the parameter
   * @param aValue value
   */
  public void setOutParameter(String aKey, Object aValue)
  {
    iOutParameters.put(aKey, aValue);
  }

  /**
   * @param aID id of the pipeline
   * @return the pipeline of the container, null if unknown
   */
  public FWPipeLine getPipeLine(String aID)
  {
    return iContainer.getPipeLine(aID);
  }

  /**
   * @return the current progress task: for loop processors the task of the current loop run,
   *         otherwise the task of the processor
   */
  public FWProgressTask getProgressTask()
  {
    if (this instanceof FWLoopProcessor && iProgressTasks.size() > 1)
    {
      return iProgressTasks.get(Math.min(iAllreadyLoopedCount + 1, iProgressTasks.size() - 1));
    }
    return iProgressTasks.get(0);
  }

  /**
   * Adds a clone of the template task (element 0).
   *
   * @return the new task
   */
  public FWProgressTask getNewProgressTask()
  {
    FWProgressTask tTask = iProgressTasks.get(0).getClonedTask();
    iProgressTasks.add(tTask);
    return tTask;
  }

  /**
   * @return all progress tasks of the processor
   */
  public List<FWProgressTask> getProgressTasks()
  {
    return iProgressTasks;
  }

  /**
   * Updates the current task and tells the listeners.
   *
   * @param aPercent percentage reached
   * @param aMessage message to show
   */
  public void setStateProgressing(int aPercent, String aMessage)
  {
    FWProgressTask tTask = getProgressTask();
    tTask.setProgress(aPercent, aMessage);
    tTask.setStateOfTask(FWProgressTask.PROGRESSING_STATE, iObservable);
    fireTaskEvent(null);
  }

  /**
   * Sends a task event to the container's listeners.
   *
   * @param aEvent the event; null sends an event for the current task
   */
  public void fireTaskEvent(FWProgressTaskEvent aEvent)
  {
    FWProgressTaskEvent tEvent = aEvent;
    if (tEvent == null)
      tEvent = new FWProgressTaskEvent(this, getProgressTask());
    if (iContainer != null)
      iContainer.fireTaskEvent(tEvent);
  }

  /**
   * @return the system id of the container, otherwise the SYSTEM_ID of the observable
   */
  public String getSystemID()
  {
    if (iContainer != null && iContainer.getSystemID() != null)
      return iContainer.getSystemID();
    if (iObservable != null)
      return iObservable.getSystemID();
    return null;
  }

  /**
   * @return the processor element
   */
  public Element getConfiguration()
  {
    return iConfiguration;
  }

  @Override
  public String toString()
  {
    return getClass().getSimpleName() + " " + iInitialParameters;
  }
}

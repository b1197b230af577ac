package net.briberix.pipe.control;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.pipe.progress.FWProgressTaskEvent;
import net.briberix.pipe.util.exceptions.PipeLineCreationException;

import org.jdom2.Element;

/**
 * Holds the pipelines defined by the <code>&lt;pipeline id="..."&gt;</code> children of a function
 * element or of the root of an .ipr file, together with the observable they run on, and forwards
 * progress events to its listeners.
 */
public class FWPipeLinesContainer
{
  private final Element iInitElement;

  private final FWObservable iObservable;

  private final String iSystemID;

  private final Map<String, FWPipeLine> iPipeLines = new LinkedHashMap<String, FWPipeLine>();

  private List<Consumer<FWProgressTaskEvent>> iTaskListeners = new CopyOnWriteArrayList<Consumer<FWProgressTaskEvent>>();

  /**
   * Creates all pipelines of the element.
   *
   * @param aInitElement element whose pipeline children are read
   * @param aObservable observable the pipelines run on
   * @param aSystemID id of the system
   * @throws PipeLineCreationException if a pipeline or processor cannot be created
   */
  public FWPipeLinesContainer(Element aInitElement, FWObservable aObservable, String aSystemID)
      throws PipeLineCreationException
  {
    iInitElement = aInitElement;
    iObservable = aObservable;
    iSystemID = aSystemID;
    if (aInitElement == null)
    {
      throw new PipeLineCreationException("No element to read pipelines from.");
    }
    for (Element tPipeLineElement : aInitElement.getChildren("pipeline"))
    {
      FWPipeLine tPipeLine = new FWPipeLine(tPipeLineElement, this);
      iPipeLines.put(tPipeLineElement.getAttributeValue("id"), tPipeLine);
    }
    if (Logger.isDEBUG())
      Logger.DEBUG("Pipelines created: " + iPipeLines.keySet(), this);
  }

  /**
   * Builds a new container from the same element, so every pipeline gets fresh processors. The new
   * container sends its progress events to the listeners of this one.
   *
   * @param aObservable observable of the new container
   * @return the new container
   * @throws PipeLineCreationException if a pipeline cannot be created
   */
  public FWPipeLinesContainer getClonedContainer(FWObservable aObservable) throws PipeLineCreationException
  {
    FWPipeLinesContainer tContainer = new FWPipeLinesContainer(iInitElement, aObservable, iSystemID);
    tContainer.iTaskListeners = iTaskListeners;
    return tContainer;
  }

  /**
   * @param aID id of the pipeline
   * @return the pipeline, null if unknown
   */
  public FWPipeLine getPipeLine(String aID)
  {
    return iPipeLines.get(aID);
  }

  /**
   * Sends the event to all listeners.
   *
   * @param aEvent the event
   */
  public void fireTaskEvent(FWProgressTaskEvent aEvent)
  {
    for (Consumer<FWProgressTaskEvent> tListener : iTaskListeners)
    {
      try
      {
        tListener.accept(aEvent);
      }
      catch (Exception aException)
      {
        Logger.ERROR("Error in progress listener", aException, this);
      }
    }
  }

  /**
   * @param aListener listener to receive the progress events
   */
  public void addTaskListener(Consumer<FWProgressTaskEvent> aListener)
  {
    iTaskListeners.add(aListener);
  }

  /**
   * @param aListener listener to remove
   */
  public void removeTaskListener(Consumer<FWProgressTaskEvent> aListener)
  {
    iTaskListeners.remove(aListener);
  }

  /**
   * @return the observable the pipelines run on
   */
  public FWObservable getObservable()
  {
    return iObservable;
  }

  /**
   * @return the id of the system
   */
  public String getSystemID()
  {
    return iSystemID;
  }
}

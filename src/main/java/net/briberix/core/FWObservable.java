package net.briberix.core;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.formcomponents.FWAbstractFormComponent;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.ui.FWMainFrame;

/**
 * Observable parameter holder. Observers are kept in a TreeMap keyed by insertion index, so they
 * are notified in the order they were added.
 */
public class FWObservable
{
	private boolean isChanged = false;

  /** the parameter map hold all data having the value actually shown in the component */
  private Map<String, Object> iParameterMap;

  /** observers being notified if the data has changed */
  private Map<Integer, FWObserver> iObserverMap;
  
  /** holds the functionality which has parsed the form */
  private FWAbstractFunctionality iFunctionality;



  
  
  /** constructs a concrete observable that notifies about changes to the value */
  public FWObservable(Map<String, Object> aFormInputParameterMap, FWAbstractFunctionality aFormFunctionality)
  {
    iParameterMap      = aFormInputParameterMap;
    iFunctionality     = aFormFunctionality;
    iObserverMap     = new TreeMap<Integer, FWObserver>();
  }
  
  
  
  /** for abstract observables */
  public FWObservable()
  {
    iParameterMap      = new HashMap<String, Object>();
    iFunctionality     = null;
    iObserverMap     = new TreeMap<Integer, FWObserver>();
  }
  
  
  
  public synchronized void addObserver(FWObserver aObserver) 
  {
    if (aObserver == null) 
    {
      throw new NullPointerException();
    }
    if (!iObserverMap.containsValue(aObserver))
    {
      // The key is the current observer count, giving keys 0, 1, 2… An observer that is already
      // present (by equals) is not added again.
      iObserverMap.put(countObservers(), aObserver);
    }
  }

  
  
  public Map<String, Object> getParameterMap()
  {
    return iParameterMap;
  }


  
  public String getStringParameterValue(String aKey)
  {
    final Object tValue = getParameter(aKey);
    if (tValue == null) return null;
    return tValue.toString();
  }

  
  public Integer getIntegerParameterValue(String aKey)
  {
    final Object tValue = getParameter(aKey);
    if (tValue == null) return null;
    // "12.7" gives 12, because the fraction is truncated. Signed or leading-dot values such as
    // "-3" or ".5" give null.
    if (tValue.toString().trim().matches("\\d+[.]?\\d*"))
    {
      return (int)(Double.parseDouble(tValue.toString().trim()));
    }
    return null;
  }



  public Double getDoubleParameterValue(String aKey)
  {
    final Object tValue = getParameter(aKey);
    if (tValue == null) return null;
    // "12.5" and "42" parse. Signed values and other text give null.
    if (tValue.toString().trim().matches("\\d+[.]?\\d*"))
    {
      return Double.parseDouble(tValue.toString().trim());
    } 
    return null;
  }

  
  
  /**
  * Returns a boolean value for the given parameter name.
  * @param aParamKey the name of the parameter
  * @param aDefault the default value to use when the parameter
  *    cannot be retrieved
  * @return boolean the parsed value of the parameter
  */
  public boolean getBooleanParameterValue(String aParamKey,
		                                       boolean aDefault)
  {
    // aDefault is handed to the helper, which falls back to it when the parameter cannot be read.
    return StringHelper.parseBoolean(FWFrameworkHelper.getStringParameterFromMap(iParameterMap, aParamKey, aDefault));
  }
  
  
  
  /**
   * simply replaced all tokens in a string with values from the parameter map!
   * @param aString
   * @param aDefault
   * @return
   */
  public String replaceParamTokens(String aString, Object aDefault)
  {
    return FWFrameworkHelper.replaceParamTokens(iParameterMap, aString, aDefault, false);
  }

  
  
  /**
   * same method as above but with possibility to handle null values
   * @param aString
   * @param aDefault
   * @return
   */
  public String replaceParamTokens(String aString, Object aDefault, boolean aIgnoreNull)
  {
    return FWFrameworkHelper.replaceParamTokens(iParameterMap, aString, aDefault, aIgnoreNull);
  }
  

  
  /**
   * retrieve a parameter with default null
   * @see FWObservable#getParameter(String, Object)
   * @param aKey
   * @return
   */
  public Object getParameter(String aKey)
  {
    return getParameter(aKey, null);
  }


  
  /** 
   * Delegates to FWFrameworkHelper.getParameterFromMap
   */
  public Object getParameter(String aKey, Object aDefault)
  {
    return FWFrameworkHelper.getParameterFromMap(iParameterMap, aKey, aDefault);
  }

  
  
  
  /** 
   * Sets the value and notifies all observers.
   */
  public void setParameterValue(String aKey, Object aValue)
  {
    setParameterValue(aKey, aValue, true);
  }




  /** 
   * fills the parameter value into a map and notifies all the observers 
   * @param aKey 
   * @param aValue 
   * @param shouldNotify wether the add of a parameter should also forward the event 
   */
  public void setParameterValue(String aKey, Object aValue, boolean shouldNotify)
  {
    // Null values are ignored, so a key cannot be cleared this way. Use removeParameter for that.
    if (aValue == null) return;

    //check wether value present, because then we do not have changed
    //the values!
    if (iParameterMap.get(aKey) == null) 
    {
      iParameterMap.put(aKey, aValue);
      if (shouldNotify)
      {
	      setChanged();
	      notifyObservers(aKey);
      }
    } else
    //otherwise we have a value and have to check wether the value is changed
    //yet!
    if (!aValue.equals(iParameterMap.get(aKey))) 
    {
      if (Logger.isDEBUG())
      {
	      Logger.DEBUG(new StringBuilder("Value changed Key: ").append(aKey).append(" Value: ").append(aValue).toString(), this);
      }
      iParameterMap.put(aKey, aValue);
      
      if (shouldNotify)
      {
	      setChanged();
	      notifyObservers(aKey);
      }
    } 
  }
  
  
  

  
  
  public String getSystemID()
  {
    return getStringParameterValue("SYSTEM_ID");
  }
  
  
  /**
   * If this observable has changed, notify all its observers
   */
  public void notifyObservers() 
  {
    notifyObservers(null);
  }
  
  
  
  /**
  * If this observable has changed, notify all its observers
  */
  public void notifyObservers(final Object arg) 
  {
    final Object[] arrLocal;
    // The observer list is copied and the flag cleared under the lock, so observers run outside
    // it. A change made during an update can then trigger a new notification.
    synchronized (this) 
    {
      if (!isChanged) 
      {
        return;
      }
      arrLocal = iObserverMap.values().toArray();
      clearChanged();
    }
    
    // animates a progress cursor on the form components while the observers are updated
    final Thread tProgressThread = new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        // tI runs through the cursor frames, then wraps back to the start. Setting it to 11 is
        // the only way out of the loop.
        for (int tI = 0 ; tI < 10 ; ++tI)
        {
          try
          {
            for (int i = 0; i < arrLocal.length; i++) 
            {
              if (arrLocal[i] instanceof FWAbstractFormComponent)
              {
                // set the cursor
                ((FWAbstractFormComponent)arrLocal[i]).setCursor(FWMainFrame.getProgresscursors()[tI]);
              }
              // don't do anything for observers not being components such as actionlistener
            }
            
            // Each cursor frame is shown for 80 ms.
            Thread.sleep(80);
            
          } catch (InterruptedException aException) 
          {
            // Sleep clears the interrupt flag when it throws, so the loop is ended here directly.
            tI = 11;
          } catch (Exception aException)
          {
            // do nothing -> that means if we loose the tracking!!
          }
          
          // ok for stop cursor
          if (Thread.interrupted()) 
          {
            tI = 11;
          } else
          if (tI == FWMainFrame.getProgresscursors().length - 1)
          {
            tI = -1;
          }
        }
        
        // ok at the end reset the cursor
        for (int i = 0; i < arrLocal.length; i++) 
        {
          // set the cursor
          if (arrLocal[i] instanceof FWAbstractFormComponent)
          {
            ((FWAbstractFormComponent)arrLocal[i]).setCursor(null);
          }
          // don't do anything for observers not being components such as actionlistener
        }
      }
    });
    tProgressThread.start();
    
    // Observers are updated on the calling thread while the cursor thread animates in parallel.
    try
    {
      for (int i = 0; i < arrLocal.length; i++) 
      {
        ((FWObserver)arrLocal[i]).update(this, arg);
      }
    } finally
    {
      // The interrupt ends the animation, and the thread then resets the cursors to null.
      tProgressThread.interrupt();
    }
  }

  
  
  /**
   * Marks this <tt>Observable</tt> object as having changed.  
   */
  protected synchronized void setChanged() 
  {
    isChanged = true;
  }
  
  
  
  /**
   * Indicates that this object has no longer changed, or that it has
   * already notified all of its observers of its most recent change,
   * so that the hasChanged method will now return <tt>false</tt>.
   */
  protected synchronized void clearChanged() 
  {
    isChanged = false;
  }
  
  
  public synchronized boolean hasChanged() 
  {
    return isChanged;
  }



  public synchronized int countObservers() 
  {
    return iObserverMap.size();
  }



  public FWAbstractFunctionality getFunctionality()
  {
    return iFunctionality;
  }

  

  @Override
  public FWObservable clone()
  {
    // Only the parameter map is copied, and only shallowly: values are shared. The copy has no
    // observers and is not marked changed.
    return new FWObservable(new HashMap<String, Object>(iParameterMap), iFunctionality);
  }


  
  public void removeParameter(String aElement)
  {
    iParameterMap.remove(aElement);
  }



  public void putAllParameters(Map<String, Object> aParamMap)
  {
    iParameterMap.putAll(aParamMap);
  }



  public boolean isParameterSet(String aKey)
  {
    final Object tObject = getParameter(aKey);
    if (StringHelper.isEmpty(tObject))
    {
      return false;
    }
    // if we have a string -> check wether the value is a parameter key
    // so if param then it is not set, e.g. PARAM(.sSubTitle)
    if (tObject instanceof String && FWFrameworkHelper.PARAMPATTERN.matcher((String)tObject).matches())
    {
      return false;
      
    } else
    {
      return true;
    }    
  }



  
  @Override
  public String toString()
  {
    return new StringBuilder("Observable of System: ").append(getSystemID())
      .append(" and Parameters: \n").append(iParameterMap.toString())
      .append("\nhaving Observers: ").append(iObserverMap).toString();
  }

  
}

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
 * <p>
 * This Class is a simple implementation of the Observer Pattern. Every Object, holding a Map of Parameters which
 * should be displayed or updatable, is recommended to implement the FWObserver Interface and register to the
 * FWObservable via the addObserver function.
 * </p>
 */
public class FWObservable
{
   /**
    * The map passed to the constructor is stored without copying, so writes made here show up in
    * the caller's map.
    */
   private Map<String, Object> iParameterMap;
   /**
    * Guarded by this object's lock; notifyObservers tests and resets it in one step.
    */
   private boolean isChanged = false;
   /**
    * Keyed by the registration index from countObservers(). This class never removes observers, so
    * the keys stay 0 to n-1 and the TreeMap notifies in registration order.
    */
   private Map<Integer, FWObserver> iObservabalMap;
   private FWAbstractFunctionality iFunctionality;


   public FWObservable( Map<String, Object> aFormInputParameterMap, FWAbstractFunctionality aFormFunctionality )
   {
      super();
      iParameterMap = aFormInputParameterMap;
      iFunctionality = aFormFunctionality;
      iObservabalMap = new TreeMap<Integer, FWObserver>();
   }

   public FWObservable()
   {
      super();
      iParameterMap = new HashMap<String, Object>();
      iFunctionality = null;
      iObservabalMap = new TreeMap<Integer, FWObserver>();
   }

   public synchronized void addObserver( FWObserver aObserver )
   {
      if ( aObserver == null )
      {
         throw new NullPointerException();
      }
      // containsValue compares with equals, so an observer equal to one already registered is not
      // added again.
      if ( !iObservabalMap.containsValue( aObserver ) )
      {
         iObservabalMap.put( countObservers(), aObserver );
      }
   }

   public Map<String, Object> getParameterMap()
   {
      return iParameterMap;
   }

   public String getStringParameterValue( String aKey )
   {
      Object tValue = getParameter( aKey );

      if ( tValue == null )
      {
         return null;
      }

      return tValue.toString();
   }

   public Integer getIntegerParameterValue( String aKey )
   {
      Object tValue = getParameter( aKey );

      if ( tValue == null )
      {
         return null;
      }

      // Only unsigned digits with an optional fraction pass, such as "12", "12." or "12.7"; "-3",
      // ".5" and "1e3" give null. "12.7" truncates to 12, and values beyond the int range clamp to
      // Integer.MAX_VALUE.
      if ( tValue.toString().trim().matches( "\\d+[.]?\\d*" ) )
      {
         return new Double( tValue.toString().trim() ).intValue();
      }

      return null;
   }

   public Double getDoubleParameterValue( String aKey )
   {
      Object tValue = getParameter( aKey );

      if ( tValue == null )
      {
         return null;
      }

      // This uses the same pattern as the integer getter, so negative numbers and exponents give
      // null.
      if ( tValue.toString().trim().matches( "\\d+[.]?\\d*" ) )
      {
         return new Double( tValue.toString().trim() );
      }

      return null;
   }

   /**
    * replaces all not existing Parameter Values with the given Default Value.
    * 
    * @param aString is the String to be parsed.
    * @param aDefault is object which is set as the value if parameter wasn't found.
    * @return parsed String.
    */
   public String replaceParamTokens( String aString, Object aDefault )
   {
      return FWFrameworkHelper.replaceParamTokens( iParameterMap, aString, aDefault, false );
   }

   /**
    * replaces all not existing Parameter Values with the given Default Value or simplify in case the given boolean
    * aIgnoreNull is set.
    * 
    * @param aString is the String which contains the Parameters to be set.
    * @param aDefault is a object which is set, if the value for the parameter couldn't found before.
    * @param aIgnoreNull if this flag is set all parameter values will be ignored when they are null.
    * @return the String with resolved Parameter values.
    */
   public String replaceParamTokens( String aString, Object aDefault, boolean aIgnoreNull )
   {
      return FWFrameworkHelper.replaceParamTokens( iParameterMap, aString, aDefault, aIgnoreNull );
   }

   /**
    * Returns the Parameter value for the given String Key.
    * 
    * @param aKey String Key to get an Object for
    * @return Object found in the parameter map
    */
   public Object getParameter( String aKey )
   {
      return getParameter( aKey, null );
   }

   /**
    * Returns the Parameter value for the given String Key.
    * 
    * @param aKey String Key to get an Object for
    * @param aDefault Object which is used, if the value for the parameter couldn't be found.
    * @return Object found in the parameter map
    */
   public Object getParameter( String aKey, Object aDefault )
   {
      return FWFrameworkHelper.getParameterFromMap( iParameterMap, aKey, aDefault );
   }

   /**
    * Put an Object to the Map on the Place of the Key. If the sent Object is == NULL then this function has no
    * effect.<br>
    * If the sent object equals the one in the map, the function does not notifyObservers.
    * 
    * @param aKey which identifies the aValue Object
    * @param aValue the value to store, ignored if NULL.
    */
   public void setParameterValue( String aKey, Object aValue )
   {
      setParameterValue( aKey, aValue, true );
   }

   /**
    * Put an Object to the Map on the Place of the Key. If the sent Object is == NULL then this function has no
    * effect.<br>
    * If the sent object equals the one in the map, the function does not notifyObservers.<br>
    * Also you can decide if the observers are notified or not.
    * 
    * @param aKey which identifies the aValue Object
    * @param aValue the value to store, ignored if NULL.
    * @param aShouldNotify indicates whether or not observers should be notified.
    */
   public void setParameterValue( String aKey, Object aValue, boolean aShouldNotify )
   {
      // A null value never reaches the map, so removeParameter is the only way to clear a key.
      if ( aValue == null )
      {
         return;
      }
      else if ( iParameterMap.get( aKey ) == null )
      {
         iParameterMap.put( aKey, aValue );
         // With aShouldNotify false this write does not set the changed flag, so a later
         // notifyObservers() does not report it.
         if ( aShouldNotify )
         {
            setChanged();
            notifyObservers( aKey );
         }
      }
      else if ( !aValue.equals( iParameterMap.get( aKey ) ) )
      {
         if ( Logger.isDEBUG() )
         {
            Logger.DEBUG( "Value changed Key: " + aKey + " Value: " + aValue, this );
         }
         iParameterMap.put( aKey, aValue );
         if ( aShouldNotify )
         {
            setChanged();
            notifyObservers( aKey );
         }
      }
   }

   public String getSystemID()
   {
      return getStringParameterValue( "SYSTEM_ID" );
   }

   public void notifyObservers()
   {
      notifyObservers( null );
   }

   /**
    * If this objects Value changed, notify all of its observers each call of this <code>notifyObservers</code>
    * method. Nothing happen if the value IS NOT changed. (see {@link #setChanged()})
    * <p>
    * A {@link Thread} will be started which changes the progress-cursor for all observers which are
    * {@link FWAbstractFormComponent} instances. The background progress will be interrupted when all
    * {@link FWObserver#update(FWObservable, Object)} methods return.
    * </p>
    */
   public void notifyObservers( final Object arg )
   {
      final Object[] arrLocal;
      synchronized ( this )
      {
         // Testing and clearing under the lock means concurrent calls after one change deliver a
         // single round of updates. The updates then run outside the lock, so observers may write
         // parameters back.
         if ( !isChanged )
         {
            return;
         }
         arrLocal = iObservabalMap.values().toArray();
         clearChanged();
      }

      // While observers update on the calling thread, this thread steps the form-component
      // observers through the progress cursors, 80 ms each, until interrupted, then resets their
      // cursors to null.
      final Thread tProgressThread = new Thread( new Runnable()
      {

         public void run()
         {
            for ( int tI = 0 ; tI < 10 ; tI++ )
            {
               try
               {
                  for ( int i = 0 ; i < arrLocal.length ; i++ )
                  {
                     if ( arrLocal[i] instanceof FWAbstractFormComponent )
                     {
                        ( (FWAbstractFormComponent) arrLocal[i] ).setCursor( FWMainFrame.getProgresscursors()[tI] );
                     }
                  }
                  Thread.sleep( 80 );
               }
               catch ( InterruptedException aException )
               {
                  // no problem to log it
                  tI = 11; // set direct to end while inside the catch
               }
               catch ( Exception aException )
               {
                  // if it is not the interrupt thread exception,
                  // just continue with next cursor image.
               }

               // do a quick test if this Thread is interrupted
               // from outside...
               if ( Thread.interrupted() )
               {
                  // Both exits set tI to 11. sleep clears the interrupt flag when it throws, and
                  // this test covers interrupts that arrive outside sleep.
                  tI = 11; // end while
               }
               else
               {
                  if ( tI == FWMainFrame.getProgresscursors().length - 1 )
                  {
                     // The loop's increment follows this reset, so the cycle restarts at index 0.
                     tI = -1;
                  }
               }
            }

            // Reset the cursor
            for ( int i = 0 ; i < arrLocal.length ; i++ )
            {
               if ( arrLocal[i] instanceof FWAbstractFormComponent )
               {
                  ( (FWAbstractFormComponent) arrLocal[i] ).setCursor( null );
               }
            }

         }
      } );

      // Start the progress thread
      tProgressThread.start();

      // call the update on all observers
      try
      {
         for ( int i = 0 ; i < arrLocal.length ; i++ )
         {
            ( (FWObserver) arrLocal[i] ).update( this, arg );
         }
      }
      finally
      {
         // interrupt the progress thread.
         tProgressThread.interrupt();
      }
   }

   protected synchronized void setChanged()
   {
      isChanged = true;
   }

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
      return iObservabalMap.size();
   }

   public FWAbstractFunctionality getFunctionality()
   {
      return iFunctionality;
   }

   /**
    * Creates and returns a copy of this object, with the same functionality but a new java Map for Parameters
    * holding the keys and parameter values of this FWObservable. Observers are not copied.<br>
    * Changes to the parameter map of one object do not affect the other.
    * 
    * @see java.lang.Object#clone()
    */
   @Override
   public FWObservable clone()
   {
      // Only the map is copied; the parameter values themselves are shared by both objects.
      return new FWObservable( new HashMap<String, Object>( iParameterMap ), iFunctionality );
   }

   public boolean getBooleanParameterValue( String aParamKey, boolean aDefault )
   {
      // The default is passed as the string "true" or "false" and parsed back by StringHelper.
      return StringHelper.parseBoolean( FWFrameworkHelper.getStringParameterFromMap( iParameterMap, aParamKey, Boolean
       .valueOf( aDefault ) ) );
   }

   public void removeParameter( String aElement )
   {
      iParameterMap.remove( aElement );
   }

   public void putAllParameters( Map<String, Object> aParamMap )
   {
      iParameterMap.putAll( aParamMap );
   }

   public boolean isParameterSet( String aKey )
   {
      Object tObject = getParameter( aKey );
      if ( StringHelper.isEmpty( tObject ) )
      {
         return false;
      }
      else
      {
         // A String that still matches FWFrameworkHelper.PARAMPATTERN counts as unset, like an
         // empty value.
         if ( ( tObject instanceof String ) && FWFrameworkHelper.PARAMPATTERN.matcher( (String) tObject ).matches() )
         {
            return false;
         }
         else
         {
            return true;
         }
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      return "Observable of System: " + getSystemID() + " and Parameters: \n" + iParameterMap.toString()
       + "\nhaving Observers: " + iObservabalMap;
   }
}

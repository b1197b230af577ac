package net.briberix.core;

/**
 * <p>
 * <b>Observer</b> defines an updating interface for objects that should be notified of changes in an observed object.
 * </p>
 */
public interface FWObserver
{
   /**
    * This method is called whenever the observed object is changed.
    * 
    * @param pObservable is the invoked Observable.
    * @param pArgument is the argument passed to notifyObservers.
    */
   void update( FWObservable pObservable, Object pArgument );
}

/*
 * Logs the observable's whole parameter map at debug level and does nothing else, so with debug
 * logging off it has no effect.
 */
package net.briberix.pipe.functionalities;

import net.briberix.core.logging.Logger;
import net.briberix.pipe.functionality.FWAbstractFunctionality;

public class ConsoleOutFunctionality extends FWAbstractFunctionality
{

   @Override
   public void startFunctionality() throws Exception
   {
      if (Logger.isDEBUG())
      {
         Logger.DEBUG("Output of Function" + getObservable().getParameterMap(), this);
      }
   }
}

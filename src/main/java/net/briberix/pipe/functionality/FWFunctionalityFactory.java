/*
 * Creates functionalities by reflection from a class name through the no-argument constructor,
 * then initializes them with either a parameter map or a functionality model.
 */
package net.briberix.pipe.functionality;

import java.util.Map;

import net.briberix.core.logging.Logger;

public class FWFunctionalityFactory
{

   public static FWAbstractFunctionality getFunctionality(String aClass, Map<String, Object> aParameterMap) throws InstantiationException,
         ClassNotFoundException
   {
      FWAbstractFunctionality tFunctionality = null;
      try
      {
         // An IllegalAccessException is logged and null is returned, while InstantiationException,
         // ClassNotFoundException and a failed cast reach the caller.
         tFunctionality = (FWAbstractFunctionality) Class.forName(aClass).newInstance();
         tFunctionality.initialize(aParameterMap);
      }
      catch (IllegalAccessException aException)
      {
         Logger.ERROR("Instantiation not possible: " + aException.getMessage(), aException, aParameterMap);
      }
      return tFunctionality;
   }

   public static FWAbstractFunctionality getFunctionality(FWFunctionalityModel aFunctionModel)
         throws InstantiationException, ClassNotFoundException
   {
      // A null model yields null without logging.
      if (aFunctionModel == null)
      {
         return null;
      }
      FWAbstractFunctionality tFunctionality = null;
      try
      {
         String tClassname = aFunctionModel.getClassName();
         tFunctionality = (FWAbstractFunctionality) Class.forName(tClassname).newInstance();
         tFunctionality.initialize(aFunctionModel);
      }
      catch (Exception aException)
      {
         // Unlike the map variant, every failure here, including an unknown class or a wrong type,
         // is logged and turned into a null result, so callers must check for null.
         Logger.ERROR("Instantiation not possible: " + aException.getMessage(), aException, aFunctionModel);
      }
      return tFunctionality;
   }
}

/*
 * Reads the value of a static field by reflection, given a class name and field name joined by a
 * dot, and returns that value as a String.
 */
package net.briberix.core;

import java.lang.reflect.Field;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;

public class FWReflectionHelper
{
   /**
    * Returns null on any of the listed failures after logging them, so callers cannot tell a
    * failure from a field whose value is null.
    */
   public static String getString( String afterFirstDivider )
   {
      try
      {
         // The class name is the text before the last "."; the field name is the text
         // after the last "." of the same text.
         Class<?> forName = Class.forName( StringHelper.getBeforeLastDivider( afterFirstDivider, "." ) );
         // For "pkg.Cls.FIELD", this loads pkg.Cls and reads its field FIELD.
         return getVariableValue( forName, afterFirstDivider.substring( afterFirstDivider.lastIndexOf( "." ) + 1 ) );
      }
      catch ( NoSuchFieldException | SecurityException | ClassNotFoundException | IllegalArgumentException
       | IllegalAccessException e )
      {
         Logger.ERROR( "couldn't get Value out of reflection: " + afterFirstDivider, e, FWReflectionHelper.class );
         return null;
      }
   }

   public static String getVariableValue( Class<?> aClass, String fieldName ) throws IllegalArgumentException,
    IllegalAccessException, NoSuchFieldException, SecurityException
   {
      String result = null;
      // getDeclaredField finds only fields declared in this class itself, not inherited ones.
      Field tField = aClass.getDeclaredField( fieldName );
      tField.setAccessible( true );
      if ( tField.isAccessible() )
      {
         // Passing null as the target works only for static fields.
         Object tResult = tField.get( null );
         if ( tResult != null )
         {
            // A null field value stays null. Any other value is turned into text with toString.
            result = tResult.toString();
         }
         return result;
      }
      // Reached only if the field is still not accessible after setAccessible.
      return "";
   }
}

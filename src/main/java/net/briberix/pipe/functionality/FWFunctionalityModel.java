/*
 * Holds one function definition parsed from its XML element. The class name, ID, next and previous
 * function names, run condition, user group and comma-separated resource list are read from
 * attributes, and all parameters come from the element through XMLHelper. The OID and system ID
 * are given by the caller and are not read from the element.
 */
package net.briberix.pipe.functionality;

import java.util.List;
import java.util.Map;

import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;

import org.jdom2.Element;

public class FWFunctionalityModel
{
   private String iID;

   private String iOID;

   private String iClass;

   private String iSystemID;

   private String iUserGroup;

   private Element iFunctionElement;

   private String iNextFunction;

   private String iPreviousFunction;

   private String iIfShouldBeRunExpression;

   private List<String> iRessourcPartList;

   private Map<String, Object> iParameterMap;

   public FWFunctionalityModel(Element aFunctionElement, String aOID, String aSystemID)
   {
      iFunctionElement = aFunctionElement;
      iClass = iFunctionElement.getAttributeValue("class");
      iID = iFunctionElement.getAttributeValue("id");
      iNextFunction = iFunctionElement.getAttributeValue("nextFunction");
      iPreviousFunction = iFunctionElement.getAttributeValue("previousFunction");
      iIfShouldBeRunExpression = iFunctionElement.getAttributeValue("if");
      iUserGroup = iFunctionElement.getAttributeValue("usergroup");
      iOID = aOID;
      iSystemID = aSystemID;
      String tRessources = iFunctionElement.getAttributeValue("ressource");
      iRessourcPartList = StringHelper.getListFromString(tRessources, ",");
      iParameterMap = XMLHelper.transformElementToMap(iFunctionElement);
   }

   @Override
   public FWFunctionalityModel clone()
   {
      // Builds the copy by parsing the same element again, so resources added through
      // addToRessourcPartList are not carried over.
      return new FWFunctionalityModel(iFunctionElement, iOID, iSystemID);
   }

   Element getFunctionElement()
   {
      return iFunctionElement;
   }

   public String getClassName()
   {
      return iClass;
   }

   public String getID()
   {
      return iID;
   }

   public String getSystemID()
   {
      // Falls back to the ID, so the result is null only when both the system ID and the "id"
      // attribute are missing.
      if (iSystemID == null)
         return iID;
      else
         return iSystemID;
   }

   Map<String, Object> getParameterMap()
   {
      // Returned without copying; the abstract functionality uses this very map as its input
      // parameters.
      return iParameterMap;
   }

   String getNextFunction()
   {
      return iNextFunction;
   }

   String getPreviousFunction()
   {
      return iPreviousFunction;
   }

   public String getIfExpression()
   {
      return iIfShouldBeRunExpression;
   }

   String getOID()
   {
      return iOID;
   }

   List<String> getRessourcPartList()
   {
      return iRessourcPartList;
   }

   public void addToRessourcPartList(List<String> aRessourcePartList)
   {
      // Appends to the list parsed in the constructor, so the additions are visible through
      // getRessourcPartList.
      iRessourcPartList.addAll(aRessourcePartList);
   }

   public String getUserGroup()
   {
      return iUserGroup;
   }

}

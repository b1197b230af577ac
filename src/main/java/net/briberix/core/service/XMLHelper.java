/*
 * Parses XML from strings, streams, readers and files into JDOM trees, writes them back out as
 * pretty-printed text, and offers static helpers to read attributes, build form-field and
 * parameter elements, run XPath queries, turn child text into arrays and build project templates.
 * Instance methods go through the single object returned by getInstance, so they all share one
 * SAXBuilder and one XMLOutputter and the settings made in the constructor. Static helpers that
 * need parsing or output, such as transformElementToMap and generateProjectXML, call getInstance
 * themselves. Many lookup methods log failures through Logger and return null or a caller-given
 * default, while the getElementFrom/getDocumentFrom methods that take a string, stream or reader
 * pass JDOMException and IOException on. transformMapToElement and transformElementToMap turn a
 * key/value map into parameter elements and back.
 */
package net.briberix.core.service;

import de.schmitzm.temp.BaseTypeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import net.briberix.core.logging.Logger;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.Text;
import org.jdom2.filter.Filters;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.jdom2.xpath.XPathExpression;
import org.jdom2.xpath.XPathFactory;

public final class XMLHelper {
  /**
   * Shared by every parsing method. It is set up once in the constructor, so any change to its
   * features affects all callers at the same time.
   */
  private final SAXBuilder       iBuilder;
  /**
   * Uses the pretty format, so every string produced here is indented and split over several lines
   * rather than kept compact.
   */
  private final XMLOutputter     iOutputter;
  /**
   * Stays null until the first getInstance call and is then reused for the rest of the run.
   */
  private static XMLHelper iHelper;

  private XMLHelper() {
    iBuilder = new SAXBuilder();
    // With both entity features turned off, the parser does not fetch external general or
    // parameter entities while building a document.
    iBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    iBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    // DTD references are resolved by the project's own resolver
    iBuilder.setEntityResolver(new DTDResolver());
    iOutputter = new XMLOutputter(Format.getPrettyFormat());
  }

  /**
   * Creates the helper on the first call and returns that same object on every later call. There
   * is no locking, and the builder is shared, so most methods work on one parser object.
   */
  public static XMLHelper getInstance() {
    if (iHelper == null) {
      iHelper = new XMLHelper();
    }
    return iHelper;
  }

  /**
   * Parses the whole string only to read the root's id attribute. It returns null both when the
   * attribute is missing and when parsing fails; the failure is also logged together with the full
   * input text.
   */
  public String getRootIDAttribute(String aXMLString) {
    StringReader tReader = new StringReader(aXMLString);
    String tReturnValue = null;
    try {
      tReturnValue = iBuilder.build(tReader).getRootElement()
          .getAttributeValue("id");
    } catch (Exception aException) {
      Logger.ERROR("Couldnt resolve id attribute of XML-String: "
          + aXMLString, aException, this);
    }
    return tReturnValue;
  }

  /**
   * Replaces all occurences of <code>aToBeReplacedString</code> in <code>aString</code> by
   * <code>aReplaceWithString</code>. The result string equals the input string if
   * <code>aToBeReplacedString</code> has not been found.
   */
  public static String replace(String aString,
                               String aToBeReplacedString,
                               String aReplaceWithString) {
    // Builds the result from left to right. Example: replace("a-b-c", "-", "+") finds "-" at 1,
    // appends "a+" and moves to 2, then finds it at 3, appends "b+" and moves to 4, finds nothing
    // more and appends "c", giving "a+b+c".
    StringBuffer tStringBuffer = new StringBuffer();
    int tFromIndex = 0;
    int tMatchIndex = 0;
    int tToBeReplacedLength = aToBeReplacedString.length();

    while (tMatchIndex > -1) {
      tMatchIndex = aString.indexOf(aToBeReplacedString, tFromIndex);
      if (tMatchIndex > -1) {
        tStringBuffer.append(aString.substring(tFromIndex, tMatchIndex));
        tStringBuffer.append(aReplaceWithString);
        // Going on after the end of the match makes the replacements non-overlapping. For example,
        // "aaa" with "aa" replaced by "b" gives "ba".
        tFromIndex = tMatchIndex + tToBeReplacedLength;
      }
    }
    // Appends the rest after the last match. When nothing matched, tFromIndex is still 0, so the
    // whole input is copied unchanged.
    tStringBuffer.append(aString.substring(tFromIndex, aString.length()));
    return tStringBuffer.toString();
  }

  /**
   * <p>
   * Replaces in <code>aString</code> all occurences of <code>aAttribute="key"</code> by
   * <code>aAttribute="value"</code> for each entry in <code>aReplacements</code>.
   * </p>
   */
  public static String replaceAttribute(String aString,
                                        Map<String, Object> aReplacements,
                                        String aAttribute) {
    // Keys are handled in the map's own iteration order, one after another, on the result of the
    // previous step. If one replacement produces text that matches a later key's pattern, that
    // text is replaced again.
    Iterator<String> tReplacementIterator = aReplacements.keySet()
        .iterator();
    String tReturnString = aString;
    while (tReplacementIterator.hasNext()) {
      String tKey = tReplacementIterator.next();
      String tOld = aAttribute + "=\"" + tKey + "\"";
      // Each map value must be a String; any other type fails this cast at runtime. Only exact
      // matches of attribute="key" with double quotes are changed; single-quoted forms and forms
      // with spaces around = are left alone.
      String tNew = aAttribute + "=\"" + (String) aReplacements.get(tKey)
          + "\"";
      // The check skips the work of rebuilding the string when this key does not appear.
      if (tReturnString.indexOf(tOld) >= 0) {
        tReturnString = XMLHelper.replace(tReturnString, tOld, tNew);
      }
    }
    return tReturnString;
  }

  /**
   * Works like getRootIDAttribute but reads the name attribute. It returns null both on parse
   * failure and when the attribute is missing.
   */
  public String getRootNameAttribute(String aXMLString) {
    StringReader tReader = new StringReader(aXMLString);
    String tReturnValue = null;
    try {
      tReturnValue = iBuilder.build(tReader).getRootElement()
          .getAttributeValue("name");
    } catch (Exception aException) {
      Logger.ERROR("Couldnt resolve name attribute of XML-String. "
          + aXMLString, aException, this);
    }
    return tReturnValue;
  }

  /**
   * Uses the shared pretty-printing outputter. Output errors are passed to the caller, unlike the
   * WithDefault variants.
   */
  public String outputToString(Element aElement) throws IOException {
    StringWriter tWriter = new StringWriter();
    iOutputter.output(aElement, tWriter);
    return tWriter.toString();
  }

  public String outputToString(Document aDocument) throws IOException {
    StringWriter tWriter = new StringWriter();
    iOutputter.output(aDocument, tWriter);
    return tWriter.toString();
  }

  /**
   * Throws on malformed input instead of logging it. isXMLWellFormed relies on this to decide its
   * answer.
   */
  public Element getElementFromString(String aXMLContent)
      throws JDOMException, IOException {
    StringReader tReader = new StringReader(aXMLContent);
    return iBuilder.build(tReader).getRootElement();
  }

  /**
   * Returns the result of {@link #outputToString(Element)} or <code>aDefault</code> if <code>aElement</code> is null or
   * an exception will be thrown.
   */
  public String outputToStringWithDefault(Element aElement, String aDefault) {
    // A null element gives the default without anything being logged, while a failure during
    // output is logged before the default is returned.
    try {
      if (aElement == null) {
        return aDefault;
      } else {
        StringWriter tWriter = new StringWriter();
        iOutputter.output(aElement, tWriter);
        return tWriter.toString();
      }
    } catch (Exception aException) {
      Logger.ERROR("Error while outputting xml to string.",
          aException, this);
    }
    return aDefault;
  }

  /**
   * Extracts the all values of <code>aAttributeName</code> of children from <code>aElement</code> and return them
   * comma-separated in one string.
   * 
   * @return null if <code>aElement</code> equals null.
   */
  public String getCommaSeparatedList(Element aElement,
                                      String aAttributeName) {
    if (aElement == null) {
      return null;
    }
    // The result starts empty, so an element without children gives "" and not null.
    String tReturn = "";
    try {
      Iterator<Element> tElementList = aElement.getChildren()
          .iterator();
      if (tElementList.hasNext()) {
        while (tElementList.hasNext()) {
          Element tElement = tElementList.next();
          // A child that lacks the attribute adds the text "null" to the list, because string
          // concatenation turns a null value into that word.
          tReturn += tElement.getAttributeValue(aAttributeName)
              + ",";
        }
        // Removes the trailing comma. Example: children with values x and y first build "x,y," and
        // end as "x,y". The hasNext check above makes sure there is a comma to remove.
        tReturn = tReturn.substring(0, tReturn.length() - 1);
      }
    } catch (Exception aException) {
      Logger.ERROR("Error while outputting xml to string.",
          aException, this);
    }
    return tReturn;
  }

  /**
   * Returns the result of {@link #outputToString(Document)} or <code>aDefault</code> if an exception will be thrown.
   */
  public String outputToStringWithDefault(Document aDocument,
                                          String aDefault) {
    // The document version has no null check of its own, so a null document only falls back to the
    // default if the output call fails on it.
    try {
      StringWriter tWriter = new StringWriter();
      iOutputter.output(aDocument, tWriter);
      return tWriter.toString();
    } catch (Exception aException) {
      Logger.ERROR("Error while outputting xml to string.",
          aException, this);
    }
    return aDefault;
  }

  /**
   * Reads any named attribute of the root in the same way getRootIDAttribute and
   * getRootNameAttribute read fixed ones: null when the attribute is missing or the text does not
   * parse.
   */
  public String getRootAttribute(String aXMLString, String aAttributeName) {
    StringReader tReader = new StringReader(aXMLString);
    String tReturnValue = null;
    try {
      Element tRootElement = iBuilder.build(tReader).getRootElement();
      tReturnValue = tRootElement.getAttributeValue(aAttributeName);
    } catch (Exception aException) {
      Logger.ERROR("Couldnt resolve attribute of XML-String. "
          + aXMLString, aException, this);
    }
    return tReturnValue;
  }

  /**
   * Removes only the direct children of the root with the given name, and only in the root's
   * namespace. It then returns the re-serialized, pretty-printed document, so the formatting of
   * the result can differ from the input even when nothing was removed.
   */
  public String removeChildren(String aXMLString, String aName) {
    StringReader tReader = new StringReader(aXMLString);
    Document tDocument = null;
    try {
      tDocument = iBuilder.build(tReader);
      Element tRootElement = tDocument.getRootElement();
      tRootElement.removeChildren(aName,
          tRootElement.getNamespace());
    } catch (Exception aException) {
      Logger.ERROR("Couldnt resolve attribute of XML-String. "
          + aXMLString, aException, this);
    }
    // If parsing failed, tDocument is still null, and the original input string is passed as the
    // fallback result.
    return outputToStringWithDefault(tDocument, aXMLString);
  }

  public static final Element addElement(Element aElement, String aName,
                                         String aValue) {
    // The new child takes the parent's namespace, so it does not end up in the empty namespace
    // under a namespaced parent.
    Element tNewElement = new Element(aName, aElement.getNamespace());
    tNewElement.addContent(aValue);
    aElement.addContent(tNewElement);
    return tNewElement;
  }

  /**
   * Returns the first child with this name if there is one. Otherwise it creates an empty child in
   * the parent's namespace and appends it as the last child.
   */
  public static Element getOrCreateChild(Element aParentElement,
                                         String aChildName) {
    Element tChild = aParentElement.getChild(aChildName);
    if (tChild == null) {
      tChild = new Element(aChildName, aParentElement.getNamespace());
      aParentElement.addContent(tChild);
    }
    return tChild;
  }

  public static void addTextToChildThatMayExist(Element aParentElement,
                                                String aChildName,
                                                String aValue) {
    // Text is appended, not replaced. Calling this twice with "a" and then "b" leaves the child's
    // text as "ab".
    Element tChild = getOrCreateChild(aParentElement, aChildName);
    tChild.addContent(aValue);
  }

  /**
   * The only parse method that is synchronized. The caller owns the stream and must close it,
   * because the builder does not close it here.
   */
  public synchronized Element getElementFromStream(InputStream tFileIn)
      throws JDOMException, IOException {
    return iBuilder.build(tFileIn).getRootElement();
  }

  public Document getDocumentFromStream(InputStream tFileIn)
      throws JDOMException, IOException {

    return iBuilder.build(tFileIn);

  }

  public Document getDocumentFromString(String aString)
      throws JDOMException, IOException {
    StringReader tReader = new StringReader(aString);
    return iBuilder.build(tReader);
  }

  public Element getElementFromReader(Reader aReader)
      throws JDOMException, IOException {
    return iBuilder.build(aReader).getRootElement();
  }

  /**
   * Returns null when the file cannot be opened or parsed and logs the absolute path. The stream
   * is always closed in the finally block, and any error on close is ignored.
   */
  public Element getElementFromFile(File aFile) {
    InputStream tStream = null;
    try {
      tStream = getInputStream(aFile);
      return getElementFromStream(tStream);
    } catch (Exception aException) {
      String tMessage = "Can't get element from file '"
          + aFile.getAbsoluteFile() + "'.";
      Logger.ERROR(tMessage, aException, this);
      return null;
    } finally {
      if (tStream != null) {
        try {
          tStream.close();
        } catch (Exception aException) {
        }
      }
    }
  }

  private static InputStream getInputStream(File aFile)
      throws IOException {
    // The file name alone decides whether a file found on disk is read as gzip.
    boolean tIsGZ = aFile.getName().endsWith(".gz");
    if (aFile.exists()) {
      FileInputStream tFIS = new FileInputStream(aFile);
      if (tIsGZ) {
        try {
          // Creating the GZIPInputStream reads the gzip header. If that fails, the file stream is
          // closed here so that it is not left open when the exception is passed on.
          return new GZIPInputStream(tFIS);
        } catch (IOException aException) {
          tFIS.close();
          throw aException;
        }
      }
      else return tFIS;
    } else {
      //Check if the file is in the classpath:
      InputStream tResourceAsStream = Thread.currentThread()
          .getContextClassLoader().getResourceAsStream(aFile.getName());
      // A resource found on the classpath is always read as gzip, whatever the file name ends
      // with.
      return new GZIPInputStream(tResourceAsStream);
    }
  }

  /**
   * Decodes the file with the given charset name instead of letting the parser detect the
   * encoding. An unknown charset name ends in the logged null result like any other failure.
   */
  public Element getElementFromFile(File aFile, String aEncoding) {
    InputStream tStream = null;
    InputStreamReader tReader = null;
    try {
      tStream = getInputStream(aFile);
      tReader = new InputStreamReader(tStream, aEncoding);
      return getElementFromReader(tReader);
    } catch (Exception aException) {
      String tMessage = "Can't get element from file '"
          + aFile.getAbsoluteFile() + "' with encoding '"
          + aEncoding + "'.";
      Logger.ERROR(tMessage, aException, this);
      return null;
    } finally {
      // The reader and the stream are closed in separate blocks, so the stream is still closed
      // when the reader was never created or when closing the reader fails.
      try {
        if (tReader != null) {
          tReader.close();
        }
      } catch (Exception aException) {
      }
      try {
        if (tStream != null) {
          tStream.close();
        }
      } catch (Exception aException) {
      }
    }
  }

  /**
   * Turns a missing attribute into "" so callers can use the value without a null check.
   */
  public static final String getAttributeValueOrEmptyString(Element aElement,
                                                            String aAtrributeValue) {
    String tValue = aElement.getAttributeValue(aAtrributeValue);
    if (tValue == null) {
      return "";
    } else {
      return tValue;
    }
  }

  /**
   * The mirror case: an attribute that is present but empty becomes null, while a missing one is
   * already null. A value made only of spaces is returned as it is.
   */
  public static final String getAttributeValueOrNull(Element aElement,
                                                     String aAtrributeValue) {
    String tValue = aElement.getAttributeValue(aAtrributeValue);
    if (tValue != null && "".equals(tValue)) {
      return null;
    } else {
      return tValue;
    }
  }

  /**
   * The default is used only when the attribute is missing. Any value present other than exactly
   * "true", for example "TRUE", "yes" or "", gives false.
   */
  public static final boolean getBooleanAttributeValue(Element aElement,
                                                       String aName,
                                                       boolean aDefault) {
    String tValue = aElement.getAttributeValue(aName);
    if (tValue == null) {
      return aDefault;
    } else {
      return "true".equals(tValue);
    }
  }

  @SuppressWarnings("all")
  public static <T extends Number> T getNumberAttributeValue(Element aElement,
                                                             String aAttr,
                                                             Class<T> aNumberType,
                                                             T aDefault) {
    T tReturnValue = aDefault;

    // Goes through getAttributeValueOrNull, so both a missing and an empty attribute fall back to
    // aDefault quietly, without a warning.
    String tStringValue = getAttributeValueOrNull(aElement, aAttr);
    if (tStringValue != null) {
      // tNumberValue == null -> value is not a number type
      T tNumberValue = (T) BaseTypeUtil.convertFromString(tStringValue,
          aNumberType);
      if (tNumberValue != null) {
        tReturnValue = tNumberValue;
      } else {
        // A value that is present but cannot be converted also gives aDefault, and it is logged
        // only when warn level is enabled.
        if (Logger.isWARN()) {
          Logger.WARN("Attribute '" + aAttr
              + "' can not be converted to "
              + aNumberType.getSimpleName()
              + " (Default value " + aDefault + " used): "
              + tStringValue, XMLHelper.class);
        }
      }
    }
    return tReturnValue;
  }

  /**
   * Any exception counts as not well-formed, including I/O errors and a null input.
   */
  public boolean isXMLWellFormed(String aXMLString) {
    try {
      getElementFromString(aXMLString);
      return true;
    } catch (Exception aException) {
    }
    return false;
  }

  public static Map<String, Object> transformElementToMap(Element aElement) {
    Map<String, Object> tParamMap = new HashMap<String, Object>();
    if (aElement == null)
      return tParamMap;

    // Only direct children named parameter in the empty namespace are read. A repeated key
    // overwrites the earlier one, and a parameter without a key attribute is stored under a null
    // key.
    for (Iterator<Element> tIt = aElement.getChildren("parameter").iterator(); tIt.hasNext();) {
      Element tParameter = tIt.next();

      String tText = tParameter.getText();
      // A parameter that has no text but has a result child stores that child as pretty-printed
      // XML text. If that output fails, the empty text is kept after the failure is logged.
      if (StringHelper.isEmpty(tText) && tParameter.getChild("result") != null) {
        try {
          tText = XMLHelper.getInstance().outputToString(
              tParameter.getChild("result"));
        } catch (IOException aException) {
          Logger.ERROR(
              "error transforming result-element to String",
              aException, XMLHelper.class);
        }
      }
      tParamMap.put(tParameter.getAttributeValue("key"), tText);
    }
    return tParamMap;
  }

  /**
   * Builds the element form that transformElementToMap reads back. The value is stored as its
   * string form, so a null value becomes the text "null" and every value comes back as a String.
   */
  public static Element createParameterElement(String aParameter,
                                               Object aValue) {
    Element tParameterElement = new Element("parameter");
    tParameterElement.setAttribute("key", aParameter);
    tParameterElement.setText("" + aValue);

    return tParameterElement;
  }

  public static Element createTextElement(String aId, String aTitle,
                                          String aRequired, String aEnabled,
                                          String aDefault) {
    Element tFieldElement = createFieldElement("text", aTitle, aId,
        aRequired, aEnabled, aDefault);
    return tFieldElement;
  }

  /**
   * Each map key becomes the text of an option and each map value becomes that option's id.
   * Options appear in the map's iteration order. The multiselect attribute is always set, while
   * type and localize are only added when StringHelper.isEmpty rejects them.
   */
  public static Element createChoiceElement(String aId, String aTitle,
                                            String aRequired, String aEnabled,
                                            String aType, String aLocalize,
                                            String aMultiselect,
                                            String aDefault,
                                            Map<String, String> aOptions) {
    Element tFieldElement = createFieldElement("choice", aTitle, aId,
        aRequired, aEnabled, aDefault);
    tFieldElement.setAttribute("multiselect", aMultiselect);

    if (!StringHelper.isEmpty(aType)) {
      tFieldElement.setAttribute("type", aType);
    }
    if (!StringHelper.isEmpty(aLocalize)) {
      tFieldElement.setAttribute("localize", aLocalize);
    }

    for (String tKey : aOptions.keySet()) {
      Element tOption = new Element("option");
      tOption.setAttribute("id", aOptions.get(tKey));
      tOption.setText(tKey);
      tFieldElement.addContent(tOption);
    }

    return tFieldElement;
  }

  public static Element createDoubleElement(String aId, String aTitle,
                                            String aRequired, String aEnabled,
                                            String aMin, String aMax,
                                            String aType, String aDefault) {
    // Gleicher Aufbau wie bei Integer nur double statt integer
    Element tFieldElement = createIntegerElement(aId, aTitle, aRequired,
        aEnabled, aMin, aMax, aType, aDefault);
    // Renaming the element after it is built keeps every attribute from the integer form,
    // including min, max and type; only the element name changes.
    tFieldElement.setName("double");
    return tFieldElement;
  }

  public static Element createIntegerElement(String aId, String aTitle,
                                             String aRequired, String aEnabled,
                                             String aMin, String aMax,
                                             String aType, String aDefault) {
    Element tFieldElement = createFieldElement("integer", aTitle, aId,
        aRequired, aEnabled, aDefault);
    // min and max are set whether or not they have content, unlike the optional attributes added
    // in createFieldElement.
    tFieldElement.setAttribute("min", aMin);
    tFieldElement.setAttribute("max", aMax);
    if (!StringHelper.isEmpty(aType)) {
      tFieldElement.setAttribute("type", aType);
    }

    return tFieldElement;
  }

  /**
   * The id attribute is always set. title, required, enabled and default are added only when
   * StringHelper.isEmpty rejects them, so they are left out of the element instead of being
   * written empty.
   */
  public static Element createFieldElement(String aName, String aTitle,
                                           String aId, String aRequired,
                                           String aEnabled, String aDefault) {
    Element tFieldElement = new Element(aName);
    tFieldElement.setAttribute("id", aId);
    if (!StringHelper.isEmpty(aTitle)) {
      tFieldElement.setAttribute("title", aTitle);
    }
    if (!StringHelper.isEmpty(aRequired)) {
      tFieldElement.setAttribute("required", aRequired);
    }
    if (!StringHelper.isEmpty(aEnabled)) {
      tFieldElement.setAttribute("enabled", aEnabled);
    }
    if (!StringHelper.isEmpty(aDefault)) {
      tFieldElement.setAttribute("default", aDefault);
    }

    return tFieldElement;
  }

  /**
   * An XPath 1.0 expression cannot bind a default namespace. So a root namespace that has no
   * prefix is not registered, while a prefixed one is registered so expressions can use its
   * prefix. Example: a root p:data whose namespace has prefix p allows //p:item.
   */
  private static Namespace[] xpathNamespaces(Namespace aNamespace) {
    if (aNamespace.getPrefix().length() == 0) {
      return new Namespace[0];
    }
    return new Namespace[] { aNamespace };
  }

  /**
   * Compiles the expression anew on each call, with no variables, and with the namespace of the
   * document's root. The element filter drops any result that is not an element. Errors are logged
   * and give null, not an empty list.
   */
  public static List<Element> evaluateXPath(Document aDoc,
                                            String aExpression) {
    try {
      XPathExpression<Element> tExpression = XPathFactory
          .instance().compile(
              aExpression,
              Filters.element(),
              null,
              xpathNamespaces(aDoc.getRootElement()
                  .getNamespace()));
      return tExpression.evaluate(aDoc);
    } catch (Exception e) {
      Logger.ERROR("Evaluating XPATH", e, XMLHelper.class);
      return null;
    }
  }

  /**
   * Evaluates relative to the given element, using that element's own namespace for the prefix
   * binding.
   */
  public static List<Element> evaluateXPath(Element aElement,
                                            String aExpression) {
    try {
      XPathExpression<Element> tExpression = XPathFactory
          .instance().compile(
              aExpression,
              Filters.element(),
              null,
              xpathNamespaces(aElement.getNamespace()));
      return tExpression.evaluate(aElement);
    } catch (Exception e) {
      Logger.ERROR("Evaluating XPATH", e, XMLHelper.class);
      return null;
    }
  }

  public static String evaluateXPathSingleResult(Document aDoc,
                                                 String aExpression) {
    try {
      // The passthrough filter keeps results of any type, so the first result can be a text node,
      // an element or a value of another kind.
      XPathExpression<?> tExpression = XPathFactory.instance()
          .compile(aExpression, Filters.fpassthrough(), null,
              xpathNamespaces(aDoc.getRootElement().getNamespace()));
      List<?> tObjectList = tExpression.evaluate(aDoc);
      // Only the first result is used. Text nodes and elements give their trimmed text, any other
      // kind of result gives its toString value, and an empty result or an error gives null.
      if (tObjectList != null
          && tObjectList.size() > 0
          && tObjectList.get(0) instanceof Text) {
        return ((Text) tObjectList.get(0)).getTextTrim();
      } else if (tObjectList != null && tObjectList.size() > 0
          && tObjectList.get(0) instanceof Element) {
        return ((Element) tObjectList.get(0)).getTextTrim();
      } else if(tObjectList != null && tObjectList.size() > 0) {
        return tObjectList.get(0).toString();
      }

      return null;
    } catch (Exception e) {
      Logger.ERROR("Evaluating XPATH Single Result", e,
          XMLHelper.class);
      return null;
    }
  }

  public static Element transformMapToElement(Map<String, Object> aParameterMap,
                                              String aNameOfRootElement) {
    // Creates one parameter element per map entry, in the map's iteration order, so
    // transformElementToMap can rebuild the map from this element.
    Element tPropertiesElement = new Element(aNameOfRootElement);
    for (String tKey : aParameterMap.keySet()) {
      Object tValue = aParameterMap.get(tKey);
      tPropertiesElement.addContent(createParameterElement(tKey,
          tValue));
    }
    return tPropertiesElement;
  }

  public static boolean checkAttributeExists(Element aVarElement,
                                             String aString) {
    // An attribute that is present but empty still counts as existing here.
    if (aVarElement.getAttributeValue(aString) != null)
      return true;
    return false;
  }
  
  public static boolean checkAttributeNotEmpty(Element aVarElement,
                                               String aString) {
    // An attribute that holds only whitespace counts as empty because of the trim.
    if (checkAttributeExists(aVarElement, aString)) {
      if (aVarElement.getAttributeValue(aString).trim().length() > 0)
        return true;
    }
    return false;
  }

  public static boolean checkValueExists(Element aVarElement) {
    // Looks only at the element's own trimmed text, so text found only inside child elements does
    // not count.
    if (aVarElement.getTextTrim() != null
        && !aVarElement.getTextTrim().equals("")) {
      return true;
    }
    return false;
  }

  public static Integer[] toIntArray(List<Element> aChildren) {
    Vector<Integer> tVector = new Vector<Integer>();
    for (Iterator<Element> tIt = aChildren.iterator(); tIt.hasNext();) {
      Element tElement = tIt.next();
      try {
        // A child whose text is not an integer is logged and skipped, so the array can be shorter
        // than the list. Example: "1", "x", "3" give [1, 3], and the positions after the bad entry
        // move up by one.
        tVector.add(Integer.parseInt(tElement.getTextTrim()));
      } catch (NumberFormatException aException) {
        Logger.ERROR(
            "Wrong data format while parsing IntArray: "
                + tElement.getText(), aException, XMLHelper.class);
      }
    }
    return tVector.toArray(new Integer[tVector.size()]);
  }

  public static Double[] toDoubleArray(List<Element> aChildren) {
    Vector<Double> tVector = new Vector<Double>();
    for (Iterator<Element> tIt = aChildren.iterator(); tIt.hasNext();) {
      Element tElement = tIt.next();
      try {
        // Same skipping rule as toIntArray: entries that cannot be parsed are left out, not stored
        // as null.
        tVector.add(Double.parseDouble(tElement.getTextTrim()));
      } catch (NumberFormatException aException) {
        Logger.ERROR(
            "Wrong data format while parsing DoubleArray: "
                + tElement.getText(), aException, XMLHelper.class);
      }
    }
    return tVector.toArray(new Double[tVector.size()]);
  }

  public static Double[][] toDoubleMatrix(List<Element> aChildren) {
    // Has one row per element in the list. Each row is sized by that element's own value children
    // in the empty namespace, so rows can differ in length.
    Double[][] tResult = new Double[aChildren.size()][];
    for (int tI = 0; tI < aChildren.size(); tI++) {
      Element t1stLevelElement = aChildren.get(tI);
      List<Element> t2ndLevelElements = t1stLevelElement
          .getChildren("value");
      tResult[tI] = new Double[t2ndLevelElements.size()];
      for (int tI2 = 0; tI2 < t2ndLevelElements.size(); tI2++) {
        Element t2ndLevelElement = t2ndLevelElements.get(tI2);
        try {
          // Unlike the array helpers, a cell that cannot be parsed stays null in its place, so row
          // and column positions remain correct.
          tResult[tI][tI2] = Double.parseDouble(t2ndLevelElement
              .getTextTrim());
        } catch (NumberFormatException aException) {
          Logger.ERROR(
              "Wrong data format while parsing DoubleArray: "
                  + t2ndLevelElement.getText(), aException,
              XMLHelper.class);
        }
      }
    }
    return tResult;
  }
  
  public static Document generateProjectXML(String aProjectDataFile,
                                             List<FWSimVariable<?>> aVars) throws JDOMException, IOException {
    String tTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<!DOCTYPE projectdata PUBLIC \"-//BRIBERIX/DTD PRJ 1.0//EN\" \"http://briberix.example/dtd/SimProject_5_0.dtd\">\n"
        + "<projectdata>\n"
        + "  <interfaces>\n"
        + "    <interface id=\"projectdata\" type=\"CSV\">\n"
        + "      <poolsize>200</poolsize>\n"
        + "      <divider>;</divider>\n"
        + "      <filename>projectdatafile</filename>\n"
        + "    </interface>\n"
        + "  </interfaces>\n"
        + "  <projects>\n"
        + "    <resource id=\"proj\" interface=\"projectdata\">\n"
        + "      <header>\n"
        + "        <var id=\"projectid\" datatype=\"CHAR\" key=\"projectid\" />\n"
        + "        <var id=\"simulationname\" datatype=\"CHAR\" key=\"simulationid\" />\n"
        + "      </header>\n" + "    </resource>\n"
        + "  </projects>\n" + "</projectdata>";
    // The projectdatafile text inside the filename element is given to
    // StringHelper.replacePlaceholder together with aProjectDataFile before the template is
    // parsed.
    tTemplate = StringHelper.replacePlaceholder(tTemplate,
        "projectdatafile", aProjectDataFile);
    // Parsing goes through the shared builder, so the template's DOCTYPE is handled by the
    // builder's entity resolver.
    Document tProject = getInstance().getDocumentFromString(tTemplate);
    // This chain of getChild calls follows the fixed template's structure, so any change to the
    // template's element names or nesting must also be made here.
    Element tHeader = tProject.getRootElement().getChild("projects")
        .getChild("resource").getChild("header");
    for (FWSimVariable<?> tFwSimVariable : aVars) {
      Element tVar = new Element("var");
      // Each variable is appended after the two fixed header vars. It gets its field name as id
      // and its data type's toString value as datatype.
      tVar.setAttribute("id", tFwSimVariable.getFieldName());
      tVar
          .setAttribute("datatype", tFwSimVariable.getDataType()
              .toString());
      tHeader.addContent(tVar);
    }
    return tProject;
  }

  /**
   * Generates a project template as {@link #generateProjectXML(String, List)} does; for a
   * sensitivity analysis it adds a generator whose &lt;cal&gt; entries set each given variable to
   * its value, and the output definitions.
   * @param aProjectDataFile the project data file
   * @param aVars the variables of the project data
   * @param aSensitivityVars variable to value, or null
   * @param aOutputs the &lt;outputs&gt; element to copy into the project, or null
   * @return the project document
   * @throws JDOMException if the template does not parse
   * @throws IOException if the template cannot be read
   */
  public static Document generateProjectXML(String aProjectDataFile, List<FWSimVariable<?>> aVars,
                                             Map<FWSimVariable<?>, String> aSensitivityVars, Element aOutputs) throws JDOMException, IOException {
    // Builds the base project first, then adds the optional parts to it.
    Document tProject = generateProjectXML(aProjectDataFile, aVars);
    if (aSensitivityVars != null) {
      Element tGenerator = new Element("generator");
      tGenerator.setAttribute("id", "sensitivity");
      tGenerator.setAttribute("class", "net.briberix.sim.control.generators.DefaultSimulationGenerator");
      // One cal element is made per map entry, in the map's iteration order. The variable's field
      // name is used as id and its name as rule, and the mapped string becomes the cal text.
      for (Map.Entry<FWSimVariable<?>, String> tEntry : aSensitivityVars.entrySet()) {
        Element tCal = new Element("cal");
        tCal.setAttribute("id", tEntry.getKey().getFieldName());
        tCal.setAttribute("datatype", tEntry.getKey().getDataType().toString());
        tCal.setAttribute("rule", tEntry.getKey().getName());
        tCal.setText(tEntry.getValue());
        tGenerator.addContent(tCal);
      }
      // The generator is appended inside projects after the existing resource element.
      tProject.getRootElement().getChild("projects").addContent(tGenerator);
    }
    if (aOutputs != null) {
      // The outputs element is cloned because JDOM content can have only one parent. Adding the
      // caller's own element would fail if it is already attached somewhere, and the clone leaves
      // the caller's tree unchanged.
      tProject.getRootElement().addContent(aOutputs.clone());
    }
    return tProject;
  }

  public static String[] toStringArray(List<Element> aChildren) {
    Vector<String> tVector = new Vector<String>();
    for (Iterator<Element> tIt = aChildren.iterator(); tIt.hasNext();) {
      Element tElement = tIt.next();
      // Unlike the numeric helpers, nothing is skipped here, so the result keeps the list's size
      // and order, with each text trimmed.
      tVector.add(tElement.getTextTrim());
    }
    return tVector.toArray(new String[tVector.size()]);
  }
}

package net.briberix.ui.panel;

import java.io.File;
import java.net.URL;

import javax.swing.JEditorPane;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.functionality.FWAbstractFunctionality;

/**
 * Shows the HTML page named by the parameter url of the functionality. The url may be a URL, a
 * classpath resource or a file path. Links go to the main listener (system://.../command links run
 * commands, http links open the external browser, others open here).
 */
public class FWInternalBrowserPanel extends FWDefaultPanel
{
  private static final long serialVersionUID = 1L;

  private final JEditorPane iEditorPane;

  /**
   * @param aFunctionality functionality holding the url parameter
   */
  public FWInternalBrowserPanel(FWAbstractFunctionality aFunctionality)
  {
    this(aFunctionality, true);
  }

  /**
   * @param aFunctionality functionality holding the url parameter
   * @param aCreateButtonPanel false to show the page without the button bar (start page)
   */
  public FWInternalBrowserPanel(FWAbstractFunctionality aFunctionality, boolean aCreateButtonPanel)
  {
    super(aFunctionality, aCreateButtonPanel);
    iEditorPane = new JEditorPane();
    iEditorPane.setEditable(false);
    iEditorPane.setContentType("text/html");
    if (FWApplication.getMainFrame() != null)
      iEditorPane.addHyperlinkListener(FWApplication.getMainFrame().getMainListener());
    setComponentToView(iEditorPane);
    showPage(aFunctionality == null ? null : aFunctionality.getStringParameterValue("url"));
  }

  private void showPage(String aURL)
  {
    if (StringHelper.isEmpty(aURL))
      return;
    String tURLString = aURL.trim();
    try
    {
      URL tURL = toURL(tURLString);
      if (tURL == null)
      {
        if (Logger.isWARN())
          Logger.WARN("Page not found: " + tURLString, this);
        iEditorPane.setText("<html><body>" + tURLString + "</body></html>");
        return;
      }
      iEditorPane.setPage(tURL);
    }
    catch (Exception aException)
    {
      Logger.ERROR("Page could not be shown: " + tURLString, aException, this);
      iEditorPane.setText("<html><body>" + tURLString + "</body></html>");
    }
  }

  /**
   * A URL with a protocol, else a classpath resource, else an existing file; null if none.
   */
  static URL toURL(String aURL) throws Exception
  {
    if (aURL.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*") && !aURL.startsWith("file:"))
      return new URL(aURL);
    String tPath = aURL.startsWith("file:") ? aURL.substring("file:".length()) : aURL;
    ClassLoader tLoader = FWApplication.getInstanceClassLoader();
    if (tLoader == null)
      tLoader = Thread.currentThread().getContextClassLoader();
    URL tResource = tLoader == null ? null : tLoader.getResource(tPath.startsWith("/") ? tPath.substring(1) : tPath);
    if (tResource != null)
      return tResource;
    File tFile = new File(tPath);
    if (tFile.exists())
      return tFile.toURI().toURL();
    return aURL.startsWith("file:") ? new URL(aURL) : null;
  }
}

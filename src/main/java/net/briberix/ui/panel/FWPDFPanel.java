/*
 * Shows a PDF as text, one page at a time. The constructor puts a bar with a previous button, a
 * page label and a next button above a read-only, word-wrapped text area. initializePanel must be
 * called to read the document; it finds it through FWInternalBrowserPanel.toURL, builds a
 * PdfReader and shows page 1. The buttons and initializePanel both go through showPage, which
 * reads the shared iReader and iPage.
 */
package net.briberix.ui.panel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.functionality.FWAbstractFunctionality;

/**
 * Shows the PDF document named by the parameter url (URL, classpath resource or file path) page by
 * page. No PDF renderer is available, so each page is shown as the text extracted from it.
 */
public class FWPDFPanel extends FWDefaultPanel
{
  private static final long serialVersionUID = 1L;

  private final JTextArea iTextArea = new JTextArea();

  private final JLabel iPageLabel = new JLabel();

  private final JButton iPreviousButton = new JButton("<");

  private final JButton iNextButton = new JButton(">");

  private PdfReader iReader;

  /**
   * Current page, counted from 1; the buttons step one page from whatever value it holds when
   * clicked.
   */
  private int iPage = 1;

  /**
   * @param aFunctionality functionality holding the url parameter
   */
  public FWPDFPanel(FWAbstractFunctionality aFunctionality)
  {
    super(aFunctionality);
    iTextArea.setEditable(false);
    iTextArea.setLineWrap(true);
    iTextArea.setWrapStyleWord(true);
    JPanel tNavigationPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    iPreviousButton.addActionListener(aEvent -> showPage(iPage - 1));
    iNextButton.addActionListener(aEvent -> showPage(iPage + 1));
    tNavigationPanel.add(iPreviousButton);
    tNavigationPanel.add(iPageLabel);
    tNavigationPanel.add(iNextButton);
    add(tNavigationPanel, BorderLayout.NORTH);
    setComponentToView(iTextArea);
  }

  /**
   * Reads the document and shows its first page.
   */
  public void initializePanel()
  {
    String tURL = iFunctionality.getStringParameterValue("url");
    if (StringHelper.isEmpty(tURL))
    {
      iPageLabel.setText("-");
      return;
    }
    tURL = tURL.trim();
    // The stream is closed when this block ends, after the PdfReader has been built from it.
    try (InputStream tStream = openStream(tURL))
    {
      if (tStream == null)
      {
        iTextArea.setText("Document not found: " + tURL);
        iPageLabel.setText("-");
        return;
      }
      iReader = new PdfReader(tStream);
      showPage(1);
    }
    catch (Exception aException)
    {
      Logger.ERROR("PDF document could not be read: " + tURL, aException, this);
      iTextArea.setText("PDF document could not be read: " + tURL + "\n" + aException);
      iPageLabel.setText("-");
    }
  }

  private void showPage(int aPage)
  {
    // Until initializePanel has built a reader, such as when the document is missing or
    // unreadable, button clicks do nothing.
    if (iReader == null)
      return;
    int tPageCount = iReader.getNumberOfPages();
    // Clamps the request to the document, e.g. with 5 pages a request for 6 shows 5 and a request
    // for 0 shows 1.
    iPage = Math.max(1, Math.min(aPage, tPageCount));
    try
    {
      iTextArea.setText(new PdfTextExtractor(iReader).getTextFromPage(iPage));
    }
    catch (Exception aException)
    {
      Logger.ERROR("Text of page " + iPage + " could not be read.", aException, this);
      iTextArea.setText("");
    }
    // Puts the caret at the start of the new page's text.
    iTextArea.setCaretPosition(0);
    iPageLabel.setText(iPage + " / " + tPageCount);
    // At either end the matching button is disabled, so a one-page document disables both.
    iPreviousButton.setEnabled(iPage > 1);
    iNextButton.setEnabled(iPage < tPageCount);
  }

  private static InputStream openStream(String aURL) throws Exception
  {
    URL tURL = FWInternalBrowserPanel.toURL(aURL);
    // Null when toURL finds no URL, resource or file; initializePanel then shows a not-found
    // message.
    return tURL == null ? null : tURL.openStream();
  }
}

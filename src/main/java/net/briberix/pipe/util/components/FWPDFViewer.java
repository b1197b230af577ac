package net.briberix.pipe.util.components;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.FileExecuteHelper;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Simple PDF viewer. No page rendering library is available (iText 2.1.7 only reads and writes
 * PDF), so a page is shown as its extracted text. The toolbar pages through the document and
 * opens it in the system's PDF viewer; with thumbnails a page list is shown on the left.
 */
public class FWPDFViewer extends JPanel implements ActionListener, ListSelectionListener
{
    private static final long serialVersionUID = 1L;

    private final JTextArea iTextArea = new JTextArea();

    private final JLabel iPageLabel = new JLabel();

    private final DefaultListModel<String> iPageListModel = new DefaultListModel<String>();

    private final JList<String> iPageList = new JList<String>(iPageListModel);

    private File iFile;

    private PdfReader iReader;

    private int iPage = 0;

    /**
     * @param aShowThumbnails whether the page list is shown
     */
    public FWPDFViewer(boolean aShowThumbnails)
    {
        super(new BorderLayout());
        iTextArea.setEditable(false);
        iTextArea.setLineWrap(true);
        iTextArea.setWrapStyleWord(true);

        JPanel tToolBar = new JPanel();
        tToolBar.add(createButton("<", "previous"));
        tToolBar.add(iPageLabel);
        tToolBar.add(createButton(">", "next"));
        tToolBar.add(createButton("PDF", "extern"));
        add(tToolBar, BorderLayout.NORTH);
        add(new FWScrollPane(iTextArea), BorderLayout.CENTER);

        if (aShowThumbnails)
        {
            iPageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            iPageList.addListSelectionListener(this);
            add(new FWScrollPane(iPageList), BorderLayout.WEST);
        }
    }

    /**
     * Opens the file and shows its first page.
     * 
     * @param aFile the PDF file
     * @throws FileNotFoundException if the file does not exist
     * @throws IOException if the file cannot be read as PDF
     */
    public void openFile(File aFile) throws IOException
    {
        if (aFile == null || !aFile.isFile())
            throw new FileNotFoundException(String.valueOf(aFile));
        if (iReader != null)
            iReader.close();
        iReader = new PdfReader(aFile.getAbsolutePath());
        iFile = aFile;
        iPageListModel.clear();
        for (int i = 1; i <= iReader.getNumberOfPages(); i++)
            iPageListModel.addElement(String.valueOf(i));
        gotoPage(0);
    }

    /**
     * Shows a page; out of range values are moved to the first or last page.
     * 
     * @param aPage the page, counted from 0
     */
    public void gotoPage(int aPage)
    {
        if (iReader == null)
            return;
        iPage = Math.max(0, Math.min(aPage, iReader.getNumberOfPages() - 1));
        iPageLabel.setText((iPage + 1) + " / " + iReader.getNumberOfPages());
        try
        {
            iTextArea.setText(new PdfTextExtractor(iReader).getTextFromPage(iPage + 1));
        }
        catch (Exception aException)
        {
            iTextArea.setText("");
            Logger.ERROR("Could not read page " + (iPage + 1) + " of " + iFile, aException, this);
        }
        iTextArea.setCaretPosition(0);
        if (iPageList.getSelectedIndex() != iPage && iPage < iPageListModel.size())
            iPageList.setSelectedIndex(iPage);
    }

    @Override
    public void actionPerformed(ActionEvent aEvent)
    {
        if ("previous".equals(aEvent.getActionCommand()))
        {
            gotoPage(iPage - 1);
        }
        else if ("next".equals(aEvent.getActionCommand()))
        {
            gotoPage(iPage + 1);
        }
        else if ("extern".equals(aEvent.getActionCommand()) && iFile != null)
        {
            try
            {
                FileExecuteHelper.executeFileExtern(iFile);
            }
            catch (Exception aException)
            {
                Logger.ERROR("Could not open " + iFile + " externally", aException, this);
            }
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent aEvent)
    {
        if (!aEvent.getValueIsAdjusting() && iPageList.getSelectedIndex() >= 0 && iPageList.getSelectedIndex() != iPage)
            gotoPage(iPageList.getSelectedIndex());
    }

    private JButton createButton(String aText, String aCommand)
    {
        JButton tButton = new JButton(aText);
        tButton.setActionCommand(aCommand);
        tButton.addActionListener(this);
        return tButton;
    }
}

package net.briberix.pipe.formcomponents.result;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.ResultSet;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import net.briberix.core.FWApplication;
import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.FileExecuteHelper;
import net.briberix.core.service.FilePathHelper;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.util.components.FWPDFViewer;

/**
 * Result component that shows a pdf file, either in an external program or in
 * an embedded viewer
 */
public class FWPDFResultFormComponentPanel extends FWAbstractResultFormComponentPanel {

    private static final long serialVersionUID = 1L;
    /**
     * PDFViewer that contains the pdf
     */
    private FWPDFViewer iViewer;
    /**
     * File that contains the pdf
     */
    private File iPDFFile;
    /**
     * These fields are static and shared by all PDF panels, but kept separate from the HTML
     * panel's fields.
     */
    private static long cLastCallTime;
    private static String cLastCallURL = null;

    @Override
    protected void initFromFiller() {

        String tURL = null;

        // try to initialize content from FormFiller
        String tJumper = getComponentParameterValue("jumper");
        ResultSet tResultSet = null;

        // Only "URL:" and "CP:" jumpers yield a URL. Any other jumper value leaves tURL null.
        if (tJumper != null) {

            if (tJumper.startsWith("URL:")) {
                tURL = tJumper.substring(4);
            } else if (tJumper.startsWith("CP:")) {
                tURL = FWApplication.getInstanceClassLoader().getResource(tJumper.substring(3)).toString();
            }

        } else {
            if (Logger.isWARN()) {
                Logger.WARN("Content is null in: "
                        + getClass().getName(), this);
            }
            return;

        }

        // retrieve a title if needed. Try String translation on header
        if (!StringHelper.isEmpty(getTitle())) {
            // tResultSet is always null here, so only parameter-map placeholders in the title are
            // resolved.
            String tTitle = FWFrameworkHelper.processTemplate(getTitle(), null, tResultSet, getObservable().getParameterMap());
            this.setTitle(tTitle);
        }

        // do we start an external browser?
        boolean tExtern = "extern".equals(getComponentParameterValue("type"));

        // if extern browser display 
        if (tExtern) {
            // Uses the same 5000 ms per-URL guard as the HTML panel. Here "type" is compared with
            // "extern" case-sensitively, while initFromParameters ignores case.
            try {
                //               try to not call several browsers to the same file at the same time
                if (System.currentTimeMillis() - cLastCallTime > 5000
                        || !tURL.equals(cLastCallURL)) {
                    FileExecuteHelper.showInExternalBrowser(tURL, false);
                    if (Logger.isDEBUG()) {
                        Logger.DEBUG("calling external Browser on: "
                                + tURL
                                + cLastCallURL
                                + " and time "
                                + (System.currentTimeMillis() - cLastCallTime), this);
                    }
                    cLastCallTime = System.currentTimeMillis();
                    cLastCallURL = tURL;
                }
                // Display a placeholder label
                JLabel tLabel = new JLabel(getLocaleValue("HTMLResultFormComponent.open.in.external.browser.Placeholder", null));
                add(tLabel, BorderLayout.CENTER);
            } catch (Exception e) {
                Logger.ERROR("Error showing page in external browser", e, this);
            }
        } else {
            // otherwise use native viewer
            try {
                // On a URISyntaxException or a read error, iPDFFile keeps its previous value.
                iPDFFile = getPDFFile(tURL);
            } catch (URISyntaxException | IOException aException) {
                Logger.ERROR("couldnt get Pdffile: "
                        + tURL, aException, this);
            }
            // This path always shows thumbnails; only initFromParameters reads the "thumbs"
            // parameter.
            iViewer = new FWPDFViewer(true);
            initializePanel();
            add(iViewer, BorderLayout.CENTER);

        }

    } // initFromFiller

    /**
     * Initialize Component from parameters
     */
    @Override
    protected void initFromParameters() {

        String tURL = null;

        // Same source rule as the HTML panel: the "jumper" parameter is used when getJumper is
        // absent or starts with "<result".
        String tJumper = getJumper();

        // Fehler : je nach dem, woher man das aufruft, muss man andere Quelle nehmen
        if (tJumper == null || tJumper.trim().startsWith("<result")) {
            tJumper = getComponentParameterValue("jumper");
            if (tJumper == null) {
                if (Logger.isWARN()) {
                    Logger.WARN("Jumper is null in: "
                            + getClass().getName(), this);
                }
                return;
            }
        }
        if (tJumper.startsWith("URL:")) {
            tURL = tJumper.substring(4);
        } else if (tJumper.startsWith("CP:")) {
            tURL = FWApplication.getInstanceClassLoader().getResource(tJumper.substring(3)).toString();

        }

        // do we start an external browser?
        boolean tExtern = "extern".equalsIgnoreCase(getComponentParameterValue("type"));

        // if extern browser display 
        if (tExtern) {
            try {
                //               try to not call several browsers to the same file at the same time
                if (System.currentTimeMillis() - cLastCallTime > 5000
                        || !tURL.equals(cLastCallURL)) {
                    FileExecuteHelper.showInExternalBrowser(tURL, false);
                    if (Logger.isDEBUG()) {
                        Logger.DEBUG("calling external Browser on: "
                                + tURL
                                + cLastCallURL
                                + " and time "
                                + (System.currentTimeMillis() - cLastCallTime), this);
                    }
                    cLastCallTime = System.currentTimeMillis();
                    cLastCallURL = tURL;
                }
                // Display a placeholder label
                JLabel tLabel = new JLabel(getLocaleValue("HTMLResultFormComponent.open.in.external.browser.Placeholder", null));
                add(tLabel, BorderLayout.CENTER);
            } catch (Exception e) {
                Logger.ERROR("Error showing page in external browser", e, this);
            }

        } else {// otherwise use native viewer

            // default equals true, see if we want to display pagepreviews
            boolean tUseThumbs = getObservable().getBooleanParameterValue("thumbs", true);

            // An empty URL only produces a warning; the viewer is still created and added.
            if (StringHelper.isEmpty(tURL) && Logger.isWARN()) {
                Logger.WARN("URL is empty or not usable in PDFViewerFunctionality: "
                        + getObservable().getSystemID(), this);
            }
            try {
                iPDFFile = getPDFFile(tURL);
            } catch (URISyntaxException | IOException aException) {
                Logger.ERROR("couldnt get Pdffile: "
                        + tURL, aException, this);
            }
            // The "thumbs" parameter defaults to true when it is not set.
            iViewer = new FWPDFViewer(tUseThumbs);
            this.add(iViewer, BorderLayout.CENTER);

            initializePanel();
        }
    } // initFromParameters

    /**
     * Method used to export data to a file selected by user through a file
     * chooser. Method should be called by a button or an event in the
     * component.
     */
    @Override
    public void exportData() {
        File tFileToSaveTo = IOHelper.chooseFile("pdf");

        // A cancelled chooser returns null and nothing is written.
        if (tFileToSaveTo == null) {
            return;
        }
        try {
            // The PDF file is copied as is. A failure is logged and shown.
            IOHelper.copyFile(iPDFFile, tFileToSaveTo, true);
        } catch (Exception e) {
            Logger.ERROR("error writing content to File: "
                    + tFileToSaveTo, e, this);
            JOptionPane.showMessageDialog(this, "error writing content to File: " + tFileToSaveTo,
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The PDF file of a URL: a file URL as it stands, any other (a web address, a resource inside
     * a jar) copied to a temporary file first; null without a URL.
     */
    private static File getPDFFile(String aURL) throws URISyntaxException, IOException {
        if (StringHelper.isEmpty(aURL)) {
            return null;
        }
        URI tURI = new URI(aURL);
        if ("file".equals(tURI.getScheme())) {
            return new File(tURI);
        }
        File tFile = FilePathHelper.getInstance().getTempFile("document.pdf");
        try (InputStream tIn = tURI.toURL().openStream()) {
            IOHelper.fileFromInputStream(tFile, tIn);
        }
        return tFile;
    }

    /**
     * Initialize the panel that contains the pdf file
     *
     */
    private void initializePanel() {

        // open the pdf file in the viewer
        try {
            iViewer.openFile(iPDFFile);

            // check if we have to open a page
            String tPage = getObservable().getStringParameterValue("page");
            if (!StringHelper.isEmpty(tPage)) {
                // The "page" parameter counts from 1 while the viewer counts from 0, so "3" calls
                // gotoPage(2). A non-numeric value throws a NumberFormatException, which these
                // catch blocks do not handle.
                iViewer.gotoPage(Integer.parseInt(tPage) - 1);
            }

        } catch (FileNotFoundException aException) {
            Logger.ERROR("couldnt find file: "
                    + iPDFFile, aException, this);
        } catch (IOException aException) {
            Logger.ERROR("couldnt read file: "
                    + iPDFFile, aException, this);
        }
    }
}

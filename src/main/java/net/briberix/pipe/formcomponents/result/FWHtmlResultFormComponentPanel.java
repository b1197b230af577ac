package net.briberix.pipe.formcomponents.result;

import java.awt.BorderLayout;
import java.io.File;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import net.briberix.core.FWApplication;
import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.FileExecuteHelper;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.StringHelper;

/**
 * Generic HTML Component Smart filters content out of the pipe and displays the
 * content if it is valid html
 *
 * Generic- HTML/URL Component Smart filters content out of the pipe and displays
 * the content if it is html or a URL pointing to a HTML document THe component
 * can be parameterized via <h3>Local</h3> <table border="1">
 * <tr>
 * <td><b>Parameter</b></td>
 * <td><b>Description</b></td>
 * <td><b>ValueRange</b></td>
 * </tr>
 * <tr>
 * <td>browsertype</td>
 * <td>If set to "extern" the browser registered on the system is called</td>
 * <td>extern, default</td>
 * </tr>
 * <tr>
 * <td>jumper</td>
 * <td>The component searches the pipe for the  HTML String or the URL in this
 * parameter</td>
 * <td>e.g. "LONGTEXT"</td>
 * </tr>
 * <tr>
 * <td>title</td>
 * <td>If set this value is used as the title of the border of the component</td>
 * <td>any string e.g. "Welcome to briberix"</td>
 * </tr>
 * </table>
 *
 * */
public class FWHtmlResultFormComponentPanel extends FWAbstractResultFormComponentPanel {

    private static final long serialVersionUID = 1L;

    /**
     * JEditorPane that contains the html
     */
    private JEditorPane iWebBrowser = null;
    /**
     * Holds the HTML text that exportData writes out. Every init path that gets content stores it
     * here, even when the pane itself loads a URL.
     */
    private String iContent = "";
    /**
     * These two fields are static, so the 5000 ms guard against repeated browser launches is
     * shared by all instances of this class. The PDF panel keeps its own pair.
     */
    private static long cLastCallTime;
    private static String cLastCallURL = null;

    /**
     * Initialize Component from FormFiller
     */
    @Override
    protected void initFromFiller() {

        String tContent = null;
        String tURL = null;

        // try to initialize content from FormFiller
        String tJumper = getComponentParameterValue("jumper");
        ResultSet tResultSet = null;

        if (tJumper != null) {

            if (tJumper.startsWith("URL:")) {
                tURL = tJumper.substring(4);
            } else if (tJumper.startsWith("CP:")) {
                // The "CP:" prefix is 3 characters long. The rest is resolved as a resource of the
                // application class loader and kept as a URL string.
                tURL = FWApplication.getInstanceClassLoader().getResource(tJumper.substring(3)).toString();
            } else {
                // Any other jumper is a key looked up in the filler. Only a String or a ResultSet
                // result gives content; anything else leaves both content and URL null.
                Object tResult = getFiller().getObject(tJumper, null);
                if (tResult instanceof String) {
                    tContent = (String) tResult;
                } else if (tResult instanceof ResultSet) {

                    tResultSet = (ResultSet) tResult;
                    // The locale column ("HTML_" plus the locale key) is tried first. If reading
                    // it throws, the plain "HTML" column is read instead.
                    try {
                        // prefer the html column of the current locale
                        tContent = tResultSet.getString("HTML_" + LocaleProvider.getInstance().getLocaleKey());
                    } catch (SQLException aException) {
                        try {
                            // fall back to the generic html column
                            tContent = tResultSet.getString("HTML");
                        } catch (SQLException e) {
                            Logger.ERROR("Error reading from SQL", e, this);
                        }
                    }
                }
            }
        } else {
            if (Logger.isWARN()) {
                Logger.WARN("Content is null in: "
                        + getClass().getName(), this);
            }
            // Without a jumper nothing is added to the panel.
            return;
        }

        // try to retrieve content from URL
        try {
            // The URL is only read when no content came from the filler. If the read fails, the
            // same string is retried below as a class loader resource name.
            if (StringHelper.isEmpty(tContent)) {
                tContent = IOHelper.stringFromInputStream(new URL(tURL).openStream());
            }
        } catch (Exception aException) {
            // let's try resolving it in our jar 
            try {
                tURL = FWApplication.getInstanceClassLoader().getResource(tURL).toString();
                tContent = IOHelper.stringFromInputStream(new URL(tURL).openStream());
            } catch (Exception e) {
                if (Logger.isDEBUG()) {
                    Logger.DEBUG("error reading url: "
                            + tURL, e, this);
                }
            }
        }

        // should we save the contents? then we need to write it to a temporal file first and open it with an URL
        boolean tReplaceContents = "true".equals(getComponentParameterValue("replace"));

        // With replace="true", the content is run through the template engine using the ResultSet
        // and the parameters. It is then written to a file, and the pane loads that file by URL
        // instead of showing the text inline.
        if (tReplaceContents) {
            try {
                //First get additional parameters out of the pipe
                tContent = FWFrameworkHelper.processTemplate(tContent, null, tResultSet, getObservable().getParameterMap());
                //write content to file
                String tTempFile = getComponentParameterValue("cachfile");
                // The parameter name "cachfile" is read as spelled. When it is empty, the file is
                // TEMPDIR plus the separator plus "cachefile.htm".
                if (StringHelper.isEmpty(tTempFile)) {
                    tTempFile = getObservable().getStringParameterValue("TEMPDIR")
                            + File.separator + "cachefile.htm";
                }
                IOHelper.stringToFile(tContent, new File(tTempFile));

                //replace the contents attribute
                iContent = tContent;
                // Nulling the text makes initializeBrowser take the URL branch. iContent still
                // keeps the text for export.
                tContent = null;

                //replace the url
                tURL = new File(tTempFile).toURI().toURL().toString();

            } catch (Exception aException) {
                if (Logger.isDEBUG()) {
                    Logger.DEBUG("error writing to url: "
                            + tURL, aException, this);
                }
            }
        } // no new content has been set, so we manually put it in the content buffer. Only necessary if save is no necessary
        else if (tURL != null) {
            // A URL was given, so the text is dropped from tContent and the pane loads the URL.
            // The text is kept only in iContent.
            iContent = tContent;
            tContent = null;
        } else {
            // No URL, so the text stays in tContent and is rendered inline.
            iContent = tContent;
        }

        // retrieve a title if needed. Try String translation on header
        if (!StringHelper.isEmpty(getTitle())) {
            // The title is a template; its placeholders are resolved from the ResultSet and the
            // parameter map.
            String tTitle = FWFrameworkHelper.processTemplate(getTitle(), null, tResultSet, getObservable().getParameterMap());
            this.setTitle(tTitle);
        }

        // do we start an external browser?
        boolean tExternBrowser = "extern".equals(getComponentParameterValue("browsertype"));

        // if extern browser display 
        if (tExternBrowser && tURL != null) {
            // A second launch is skipped only for the same URL within 5000 ms. For example, the
            // same URL at t=0 and t=3000 opens once, and again at t=6000. A different URL always
            // opens. The placeholder label is added in every case.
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
            initializeBrowser(tContent, tURL);
            add(iWebBrowser, BorderLayout.CENTER);
            iWebBrowser.validate();
        }
    } // initFromFiller

    /**
     * Initialize Component from parameters
     */
    @Override
    protected void initFromParameters() {

        String tContent = null;
        String tURL = null;

        // The jumper from getJumper is used unless it is absent or starts with "<result". In that
        // case the "jumper" component parameter is used instead.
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
        } else {
            // A jumper without a prefix is itself the HTML text.
            tContent = tJumper;
        }

        // try to retrieve content from URL
        try {
            if (StringHelper.isEmpty(tContent)) {
                // The URL is only read when the jumper had a prefix. A read failure is logged at
                // debug level and leaves iContent as it was, which is "" for a new instance.
                iContent = IOHelper.stringFromInputStream(new URL(tURL).openStream());

            } else {
                iContent = tContent;
            }
        } catch (Exception aException) {
            if (Logger.isDEBUG()) {
                Logger.DEBUG("error reading url: "
                        + tURL, aException, this);
            }
        }

        // do we start an external browser?
        boolean tExternBrowser = "extern".equals(getComponentParameterValue("browsertype"));

        // if extern browser display 
        if (tExternBrowser) {
            // This is the same 5000 ms per-URL guard, using the same static fields as
            // initFromFiller.
            try {
                // try to not call several browsers to the same file at the same time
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
            initializeBrowser(tContent, tURL);
            add(iWebBrowser, BorderLayout.CENTER);
            iWebBrowser.validate();
        }
    } // initFromParameters

    /**
     * Method used to export data to a file selected by user through a file
     * chooser. Method should be called by a button or an event in the
     * component.
     */
    @Override
    public void exportData() {
        // The chosen file goes straight to stringToFile; a cancelled chooser writes nothing. A
        // failure is logged and shown.
        File tFileToSaveTo = IOHelper.chooseFile("html");
        if (tFileToSaveTo == null) {
            return;
        }
        try {
            IOHelper.stringToFile(iContent, tFileToSaveTo);
        } catch (Exception e) {
            Logger.ERROR("error writing content to File: "
                    + tFileToSaveTo, e, this);
            JOptionPane.showMessageDialog(this, "error writing content to File: " + tFileToSaveTo,
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Initialize the browser with either the given content or the given url if
     * content is empty
     *
     * @param aContent
     * @param aURL
     */
    private void initializeBrowser(String aContent, String aURL) {

        // The URL is loaded only when the content is empty and the URL is not. Otherwise the
        // content is wrapped in html and body tags.
        if (StringHelper.isEmpty(aContent) && !StringHelper.isEmpty(aURL)) {
            loadURL(aURL);
            if (iWebBrowser == null) {
                iWebBrowser = new JEditorPane("text/html", "");
            }
        } else {
            iWebBrowser = new JEditorPane("text/html", "<html><body>"
                    + aContent + "</body></html>");
        }
        iWebBrowser.setEditable(
                false); // otherwise hyperlinks won't be clickable

        // add the hyperlinklistener in order to be able to jump out of the pane
        // TODO: change the hyperlinklistener to an own implementation?
        iWebBrowser.addHyperlinkListener(FWApplication.getMainFrame().getMainListener());
    }

    /**
     * Trys to load the url from the given String and displays the contents in
     * the JEditorPane
     *
     * @param aURL the url as a String to be checked and loaded
     */
    void loadURL(String aURL) {
        try {
            URL tUrl = IOHelper.checkURL(aURL);
            // If checkURL or the pane constructor throws, a warning dialog is shown and
            // iWebBrowser is not assigned here.
            iWebBrowser = new JEditorPane(tUrl);
        } catch (Exception mue) {
            JOptionPane.showMessageDialog(this,
                    "The given URL is not valid:" + aURL, "Warning",
                    JOptionPane.WARNING_MESSAGE);
        }
    }
}

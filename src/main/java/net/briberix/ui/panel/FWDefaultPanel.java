package net.briberix.ui.panel;

import de.schmitzm.swing.CaptionsChangeable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import net.briberix.core.FWApplication;
import net.briberix.core.FWClientController;
import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.FileExecuteHelper;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.PrintHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.pipe.system.FWSystemModel;
import net.briberix.pipe.util.components.FWBoxPanel;
import net.briberix.pipe.util.components.FWButton;
import net.briberix.pipe.util.components.FWScrollPane;
import net.briberix.ui.layout.FWPrecisionBevelBorder;
import net.briberix.ui.popup.FWInfoPopUpButton;

/**
 * Implementation of a briberix default panel.
 * 
 * 
 */
public class FWDefaultPanel extends JPanel implements ActionListener {
    private static final long serialVersionUID = -379266324751624048L;
    /* Default view panel */
    private FWScrollPane iViewPanel;

    private FWButton iGoButton;
    private FWButton iBackButton;
    private FWButton iCancelButton;
    private FWButton iPrintButton;
    private FWButton iInfoButton;
    private FWButton iExportButton;
    private FWButton iResetButton;

    /** Functionality to manage actions for this panel. */
    protected FWAbstractFunctionality iFunctionality = null;

    /**
     * C'tor.
     * 
     * @param aFunctionality
     *            <code>FWAbstractFunctionality</code> corresponding
     *            functionality
     */
    public FWDefaultPanel(FWAbstractFunctionality aFunctionality) {
        this(aFunctionality, true);
    }

    /**
     * C'tor.
     * 
     * @param aFunctionality
     *            <code>FWAbstractFunctionality</code> corresponding
     *            functionality
     * @param aCreateButtonPanel
     *            boolean indicating, if a Button panel should be created at all
     */
    public FWDefaultPanel(FWAbstractFunctionality aFunctionality,
            boolean aCreateButtonPanel) {
        // With a null functionality only the layout is set. The view panel and all buttons stay
        // null, so setComponentToView and the button setters would fail.
        iFunctionality = aFunctionality;
        this.setLayout(new BorderLayout());

        if (iFunctionality != null) {
            /* Add default view panel */
            iViewPanel = new FWScrollPane();
            this.add(iViewPanel, BorderLayout.CENTER);

            // Without a button panel every button field stays null. Only setResetButtonEnabled
            // checks for that.
            if (aCreateButtonPanel) {
                FWBoxPanel tButtonPanel = new FWBoxPanel();
                tButtonPanel.setBorder(new FWPrecisionBevelBorder(
                        BevelBorder.LOWERED));

                // The second argument is the action command that actionPerformed compares against.
                iPrintButton = tButtonPanel.addDefaultButton("Print", "print",
                        this);
                tButtonPanel.addStrut(5);
                iExportButton = tButtonPanel.addDefaultButton("Export",
                        "export", this);
                // Export and Reset start hidden and are shown through their setters.
                iExportButton.setVisible(false);
                tButtonPanel.addStrut(5);
                // The popup variant is used only when info elements exist; both variants report to
                // this panel.
                if (iFunctionality.hasInfoElements()) {
                    iInfoButton = new FWInfoPopUpButton(iFunctionality
                            .getInfoElements(), iFunctionality.getSystemID());
                    iInfoButton.addActionListener(this);
                    tButtonPanel.addButton(iInfoButton);
                } else {
                    iInfoButton = tButtonPanel.addDefaultButton("Info", "info",
                            this);
                }

                // The glue splits the bar: Print, Export and Info sit left; Reset, Cancel, Back
                // and Go sit right.
                tButtonPanel.addGlue();
                iResetButton = tButtonPanel.addDefaultButton("Reset", "reset",
                        this);
                iResetButton.setVisible(false);
                tButtonPanel.addStrut(5);
                iCancelButton = tButtonPanel.addDefaultButton("Cancel",
                        "cancel", this);
                tButtonPanel.addStrut(20);
                iBackButton = tButtonPanel.addDefaultButton("Back", "back",
                        this);
                tButtonPanel.addStrut(5);
                iGoButton = tButtonPanel.addDefaultButton("Go", "go", this);

                this.add(tButtonPanel, BorderLayout.SOUTH);
                // Back and Go are enabled only when a previous or next function is named.
                this.setBackButtonEnabled(!StringHelper.isEmpty(iFunctionality
                        .getPreviousFunction()));
                this.setGoButtonEnabled(!StringHelper.isEmpty(iFunctionality
                        .getNextFunction()));
            }
        }
    }

    /**
     * C'tor.
     */
    public FWDefaultPanel() {
        // This constructor creates no buttons, so the button setters except setResetButtonEnabled
        // must not be called.
        this.setLayout(new BorderLayout());

        /* Add default view panel */
        iViewPanel = new FWScrollPane();
        this.add(iViewPanel, BorderLayout.CENTER);
    }

    public void setComponentToView(Component aComponentToView) {
        iViewPanel.setViewportView(aComponentToView);
    }

    /**
     * Implements the ActionListener interface. Handles actions for default
     * panels.
     * 
     * @param aEvent
     *            Action that has been performed.
     */
    public void actionPerformed(final ActionEvent aEvent) {
        // Fixed commands match case-insensitively, but the "info." prefix is case-sensitive. Such
        // events act only when their source is a String, which is passed as the info location.
        if ("cancel".equalsIgnoreCase(aEvent.getActionCommand())) {
            this.cancel();
        } else if ("go".equalsIgnoreCase(aEvent.getActionCommand())) {
            // The cursor is restored only if the handler returns normally.
            FWApplication.getMainFrame().setProgressCursor();
            this.go();
            FWApplication.getMainFrame().setDefaultCursor();
        } else if ("back".equalsIgnoreCase(aEvent.getActionCommand())) {
            FWApplication.getMainFrame().setProgressCursor();
            this.back();
            FWApplication.getMainFrame().setDefaultCursor();
        } else if ("print".equalsIgnoreCase(aEvent.getActionCommand())) {
            FWApplication.getMainFrame().setProgressCursor();
            this.print();
            FWApplication.getMainFrame().setDefaultCursor();
        } else if ("export".equalsIgnoreCase(aEvent.getActionCommand())) {
            this.export();
        } else if ("info".equalsIgnoreCase(aEvent.getActionCommand())) {
            this.info(null);
        } else if ("reset".equalsIgnoreCase(aEvent.getActionCommand())) {
            this.reset();
        } else if (aEvent.getActionCommand().startsWith("info.")) {
            if (!(aEvent.getSource() instanceof String)) {
                return;
            }
            String tSource = (String) aEvent.getSource();
            this.info(tSource);
        }
    }

    /**
     * The cancel-button handler for default panels.
     */
    protected void cancel() {
        // The view is closed before the controller is told to cancel.
        FWApplication.getMainFrame().getTabView().closeSelectedView(false);
        FWClientController.getInstance().cancel(iFunctionality);
    }

    /** The reset-handler, does nothing by default. */

    protected void reset() {
    }

    /**
     * The go-button handler for default panels.
     */
    protected void go() {
        if (Logger.isDEBUG()) {
            Logger.DEBUG("go pressed in DefaultPanel"
                    + iFunctionality.getObservable().getParameterMap(), this);
        }
        FWClientController.getInstance().go(iFunctionality);
    }

    /**
     * The print-button handler for default panels.
     */
    protected void print() {
        if (Logger.isDEBUG()) {
            Logger.DEBUG("print pressed in DefaultPanel", this);
        }
        try {
            PrintHelper.print(FWApplication.getMainFrame().getTabView()
                    .getSelectedView(), iFunctionality.getObservable());
        } catch (PrinterException aException) {
            Logger.ERROR("Error while starting Print of selected View: ",
                    aException, this);
        }
    }

    /**
     * The export-button handler for default panels.
     */
    protected void export() {
        if (Logger.isDEBUG()) {
            Logger.DEBUG("export pressed in DefaultPanel", this);
        }
    }

    /**
     * The info-button handler for default panels.
     * 
     * @param aInfoLocation
     *            <code>Object</code> that describes the info location
     */
    protected void info(Object aInfoLocation) {
        String tURL = null;
        // Without an explicit location, the system model's location is used. A missing model ends
        // the call silently.
        if (aInfoLocation == null) {
            String tSystemID = iFunctionality.getSystemID();
            FWSystemModel tModel = FWApplication.getMainFrame()
                    .getLayoutProvider().getSystemModel(tSystemID);
            if (tModel == null)
                return;
            tURL = tModel.getInfoLocation();
        } else {
            tURL = aInfoLocation.toString();
        }

        // Replace parameter tokens
        tURL = FWFrameworkHelper.replaceParamTokens(iFunctionality
                .getObservable().getParameterMap(), tURL, tURL);

        // Browser launch failures are logged, not thrown.
        try {
            FileExecuteHelper.showInExternalBrowser(tURL, true);
        } catch (Exception aException) {
            Logger.ERROR("Error launching Info File: " + tURL, aException, this);
        }

        if (Logger.isDEBUG()) {
            Logger.DEBUG("info pressed in DefaultPanel: " + tURL, this);
        }
    }

    /**
     * The back-button handler for default panels.
     */
    protected void back() {
        if (Logger.isDEBUG()) {
            Logger.DEBUG("back pressed in DefaultPanel", this);
        }
        FWClientController.getInstance().back(iFunctionality);
    }

    /**
     * @param aKey
     *            locale key of the user interface item
     * @return localized string
     */
    protected String getLocaleValue(final String aKey) {
        // Keys are "<prefix>.DefaultPanel.<key>", with the prefix taken from the layout provider
        // on each call.
        String tLocalePrefix = FWApplication.getMainFrame()
                .getLayoutProvider().getLocalePrefix();
        return LocaleProvider.getInstance().getString("LocaleBundle",
                tLocalePrefix + ".DefaultPanel." + aKey);
    }

    /**
     * Resets all CaptionsChangeable in this window to values given by the
     * <code>CaptionKey</code>.
     */
    public void resetCaptions() {
        // An empty map is passed when no captions are given.
        this.resetCaptions(new HashMap<String, Object>());
    }

    /**
     * Resets all CaptionsChangeable in this window to values given by the
     * <code>CaptionKey</code>.
     * 
     * @param aCaptionMap
     *            captionMap given for representation on this object
     */
    public void resetCaptions(Map<String, Object> aCaptionMap) {
        FWDefaultPanel.resetCaptions(this, aCaptionMap);
    }

    /**
     * Recursive method to reset all CaptionsChangeable in this container to
     * values given by the <code>CaptionKey</code>.
     * 
     * @param aContainer
     *            in whose hierarchy the components are resettet
     * @param aCaptionMap
     *            captionMap given for representation on this object
     */
    public static void resetCaptions(Container aContainer,
            Map<String, Object> aCaptionMap) {
        Component[] tInnerComponents = aContainer.getComponents();
        for (Component tComponent : tInnerComponents) {
            // A component can be both CaptionsChangeable and a Container. It is reset and its
            // children are then visited too, so the whole component tree is covered.
            if (tComponent instanceof CaptionsChangeable) {
                ((CaptionsChangeable) tComponent).resetCaptions(aCaptionMap);
            }
            if (tComponent instanceof Container) {
                FWDefaultPanel.resetCaptions((Container) tComponent,
                        aCaptionMap);
            }
        }
    }

    /**
     * enables the button "Back"
     * 
     * @param aIsEnabledBackButton
     *            <code>boolean</code>
     */
    public void setBackButtonEnabled(final boolean aIsEnabledBackButton) {
        iBackButton.setEnabled(aIsEnabledBackButton);
    }

    /**
     * enables the button "Cancel"
     * 
     * @param aIsEnabled
     *            <code>boolean</code>
     */
    public void setCancelButtonEnabled(final boolean aIsEnabled) {
        iCancelButton.setEnabled(aIsEnabled);
    }

    /**
     * enables the button "Go"
     * 
     * @param aIsEnabled
     *            <code>boolean</code>
     */
    public void setGoButtonEnabled(final boolean aIsEnabled) {
        iGoButton.setEnabled(aIsEnabled);
    }

    /**
     * enables the button "Print"
     * 
     * @param aIsEnabled
     *            <code>boolean</code>
     */
    public void setPrintButtonEnabled(final boolean aIsEnabled) {
        iPrintButton.setEnabled(aIsEnabled);
    }

    /**
     * enables the button "Export"
     * 
     * @param aIsEnabled
     *            <code>boolean</code>
     */
    public void setExportButtonEnabled(final boolean aIsEnabled) {
        // Export is shown as well as enabled, so false also hides it.
        this.iExportButton.setVisible(aIsEnabled);
        this.iExportButton.setEnabled(aIsEnabled);
    }

    /**
     * enables the button "Info"
     * 
     * @param aIsEnabled
     *            <code>boolean</code>
     */
    public void setInfoButtonEnabled(final boolean aIsEnabled) {
        iInfoButton.setEnabled(aIsEnabled);
    }

    /**
     * show / hide the button "Reset"
     * 
     * @param aIsVisible
     *            <code>boolean</code>
     */
    public void setResetButtonEnabled(final boolean aIsVisible) {
        // Reset only changes visibility. The null check allows calls on panels built without
        // buttons.
        if (iResetButton != null) {
            iResetButton.setVisible(aIsVisible);
        }
    }

    /**
     * @return this function's functionality.
     */
    public FWAbstractFunctionality getFunctionality() {
        return iFunctionality;
    }

}

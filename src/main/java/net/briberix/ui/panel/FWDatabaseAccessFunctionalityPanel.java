package net.briberix.ui.panel;

import java.awt.BorderLayout;

import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.pipe.io.DatabaseAccessPanel;

/**
 * Panel that shows a DatabaseAccessPanel for a functionality's observable.
 */
public class FWDatabaseAccessFunctionalityPanel extends FWDefaultPanel {

    private static final long serialVersionUID = 1L;

    private DatabaseAccessPanel iAccessPanel = null;
  
    
    /**
     * C'tor
     * 
     * @param aFunctionality
     */
    public FWDatabaseAccessFunctionalityPanel(
            FWAbstractFunctionality aFunctionality) {
        // Defaults to creating the button panel.
        this(aFunctionality, true);

    }
    
    /**
     * C'tor
     * 
     * @param aFunctionality
     *            <code>FWAbstractFunctionality</code> corresponding
     *            functionality
     * @param aCreateButtonPanel
     *            boolean indicating, if a Button panel should be created at all
     */
    public FWDatabaseAccessFunctionalityPanel(
            FWAbstractFunctionality aFunctionality, boolean aCreateButtonPanel) {
        super(aFunctionality, aCreateButtonPanel);
        // Requires a non-null functionality. The access panel takes the center slot in place of
        // the default scroll pane.
        iAccessPanel = new DatabaseAccessPanel(iFunctionality.getObservable());
        this.add(iAccessPanel, BorderLayout.CENTER);
    }
}

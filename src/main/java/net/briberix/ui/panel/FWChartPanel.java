/*
 * Shows one chart for a functionality. The dataset is looked up indirectly: the "dataset" string
 * parameter names the parameter that holds the Dataset. A chart style, chosen by the "style"
 * parameter, then builds the chart from it.
 */
package net.briberix.ui.panel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import net.briberix.core.FWApplication;
import net.briberix.core.ui.jfreechart.ChartStyle;
import net.briberix.pipe.functionality.FWAbstractFunctionality;

import org.jfree.chart.ChartPanel;
import org.jfree.data.general.Dataset;

/**
 * This class handles the pure chart functionalities.
 * 
 * 
 */
public class FWChartPanel extends FWDefaultPanel {

    private static final long serialVersionUID = 1L;

    private ChartPanel iChartPanel = null;

    /**
     * C'tor
     * 
     * @param aFunctionality
     *            <code>FWAbstractFunctionality</code> to access the parent
     */
    public FWChartPanel(FWAbstractFunctionality aFunctionality) {
        // Passing true makes the superclass build the button bar and set iFunctionality, which the
        // lines below read.
        super(aFunctionality, true);

        Dataset tDataset = (Dataset) iFunctionality.getParameter(iFunctionality
                .getStringParameterValue("dataset"));

        ChartStyle tStyle = FWApplication.getMainFrame().getLayoutProvider()
                .getChartStyle(
                        iFunctionality.getStringParameterValue("style"),
                        iFunctionality.getObservable());

        // The style takes a list, so the single dataset is wrapped in one.
        List<Dataset> tDatasets = new ArrayList<Dataset>();
        tDatasets.add(tDataset);
        iChartPanel = new ChartPanel(tStyle.applyToDataset(tDatasets));
        // BorderLayout now places this chart in the center instead of the superclass's scroll
        // pane.
        add(iChartPanel, BorderLayout.CENTER);
    }
}

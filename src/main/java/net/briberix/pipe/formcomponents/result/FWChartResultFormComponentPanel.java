/*
 * Shows a JFreeChart inside a result panel and can save it as an image. Both init paths fetch a
 * ChartStyle from the main frame's layout provider, build the chart either through the form filler
 * or from a Dataset held as an observable parameter, route it through setChart, set the title and
 * add the chart panel at the centre. exportData writes the displayed chart at its on-screen size.
 */
package net.briberix.pipe.formcomponents.result;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.core.ui.jfreechart.ChartStyle;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.Dataset;

/** 
 * Wrapper for JFreeChart
 */
public class FWChartResultFormComponentPanel extends FWAbstractResultFormComponentPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setChart first runs; after that the same ChartPanel is reused and only its chart
     * is replaced.
     */
    protected ChartPanel      iChartPanel;

    /**
     * Initiate from FWFormFiller
     */
    protected void initFromFiller() {
        String tStyleType = getComponentParameterValue("style");

        // A jumper component parameter overrides the panel's own jumper as the key passed to the
        // filler.
        String tJumper = getComponentParameterValue("jumper");
        if (tJumper == null) {
            tJumper = getJumper();
        }

        String tJDBCTranspose = getComponentParameterValue("jdbctranspose");

        if (tJDBCTranspose != null) {
            // Stored in the observable before getChart is called, so the value is already set
            // while the chart is built.
            getObservable().setParameterValue("formFiller.jdbctranspose", tJDBCTranspose, false);
        }

        ChartStyle tStyle = FWApplication.getMainFrame().getLayoutProvider().getChartStyle(tStyleType, getObservable());
        JFreeChart tChart = getFiller().getChart(tJumper, tStyle);

        // A non-empty filler title replaces the panel title, which is then applied to the chart.
        if (!StringHelper.isEmpty(getFiller().getTitle())) {
            setTitle(getFiller().getTitle());
        }

        setChart(tChart);

        if (!StringHelper.isEmpty(getTitle())) {
            iChartPanel.getChart().setTitle(getTitle());
        }

        add(iChartPanel, BorderLayout.CENTER);
    }

    /**
     * Initiate From Parameters
     */
    protected void initFromParameters() {
        String tStyleType = getComponentParameterValue("result.style");

        // Without a style no chart is built and nothing is added to the panel.
        if (tStyleType == null) {
            if (Logger.isWARN()) {
                Logger.WARN("missing Parameter 'result.style' for ChartResultFormComponentPanel", this);
            }

            return;
        }

        ChartStyle tStyle = FWApplication.getMainFrame().getLayoutProvider().getChartStyle(tStyleType, getObservable());
        // The dataset is taken from the observable parameter named by the jumper.
        Dataset tDataset = (Dataset) getObservable().getParameter(getJumper());

        setChart(tDataset, tStyle);

        iChartPanel.getChart().setTitle(getTitle());
        add(iChartPanel, BorderLayout.CENTER);
    }

    public void exportData() {

        File tFile = IOHelper.chooseFile("png");

        // The format follows the chosen file name: "chart.png" is written as PNG, "chart.jpg" as
        // JPEG, and any other name writes nothing.
        if (tFile != null && tFile.getName().endsWith("png")) {
            try {
                ChartUtils.saveChartAsPNG(tFile, iChartPanel.getChart(), iChartPanel.getSize().width, iChartPanel.getSize().height);
            }
            catch (IOException aException) {
                Logger.ERROR("Error saving JChart as png", aException, this);
            }
        }

        if (tFile != null && tFile.getName().endsWith("jpg")) {
            try {
                // Uses the chart panel's current width and height, as the PNG branch does.
                ChartUtils.saveChartAsJPEG(tFile, iChartPanel.getChart(), iChartPanel.getSize().width, iChartPanel.getSize().height);
            }
            catch (IOException aException) {
                Logger.ERROR("Error saving JChart as jpg", aException, this);
            }
        }

    }

    /**
     * @param aChart
     */
    public void setChart(JFreeChart aChart) {
        // Reusing the panel keeps the same component in the layout when the chart is replaced.
        if (iChartPanel == null) {
            iChartPanel = new ChartPanel(aChart);
        }
        else {
            iChartPanel.setChart(aChart);
        }
    }

    /**
     * @param aDataset
     * @param aStyle
     */
    public void setChart(Dataset aDataset, ChartStyle aStyle) {
        // The style's applyToDataset takes a list, so the single dataset is wrapped in one.
        List<Dataset> tDatasets = new ArrayList<>();
        tDatasets.add(aDataset);
        setChart(aStyle.applyToDataset(tDatasets));
    }
}

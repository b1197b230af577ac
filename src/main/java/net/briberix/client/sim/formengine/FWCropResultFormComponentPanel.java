/*
 * Shows a JFreeChart inside this result component and lets the user save it as an image. The chart
 * is built in one of two ways. initFromFiller asks the filler for a chart built with a looked-up
 * style and jumper key. initFromParameters takes a Dataset from the observable and styles it
 * through setChart. Both paths keep the panel in iChartPanel and add it to the center of a
 * BorderLayout, and exportData later reads the chart and the size from that panel.
 */
package net.briberix.client.sim.formengine;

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
import net.briberix.core.ui.jfreechart.style.DefaultCropModelChart;
import net.briberix.pipe.formcomponents.result.FWAbstractResultFormComponentPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.Dataset;

/**
 * Component to display charts created directly via JfreeCharts routines
 * <p>
 * Requires Parameters:
 * <ul>
 * <li>style : key of FWChartStyle
 * <li>jumper : key of parms
 * </ul>
 */
public class FWCropResultFormComponentPanel extends FWAbstractResultFormComponentPanel {

	private static final long serialVersionUID = 1L;

	protected ChartPanel iChartPanel;

	@Override
	protected void initFromFiller() {
		String tStyleType = getComponentParameterValue("style");
		ChartStyle tStyle = FWApplication.getMainFrame().getLayoutProvider().getChartStyle(tStyleType, getObservable());
		String tJumper = getComponentParameterValue("jumper");
		// Without a jumper parameter, the component's own jumper key is used.
		if (tJumper == null) {
			tJumper = getJumper();
		}
		iChartPanel = new DefaultCropModelChart(getFiller().getChart(tJumper, tStyle));

		// A non-empty filler title replaces the component title, and only a non-empty title is
		// then pushed onto the chart.
		if (!StringHelper.isEmpty(getFiller().getTitle()))
			setTitle(getFiller().getTitle());

		if (!StringHelper.isEmpty(getTitle())) {
			iChartPanel.getChart().setTitle(getTitle());
		}
		add(iChartPanel, BorderLayout.CENTER);
	}

	@Override
	protected void initFromParameters() {
		String tStyleType = getComponentParameterValue("result.style");
		// Without a style nothing is added to the component, so it stays empty.
		if (tStyleType == null) {
			if (Logger.isWARN())
				Logger.WARN("missing Parameter 'result.style' for ChartResultFormComponentPanel", this);
			return;
		}
		ChartStyle tStyle = FWApplication.getMainFrame().getLayoutProvider().getChartStyle(tStyleType, getObservable());
		Dataset tDataset = (Dataset)getObservable().getParameter(getJumper());

		// setChart creates iChartPanel when it is still null, and the next two lines depend on
		// that.
		setChart(tDataset, tStyle);

		iChartPanel.getChart().setTitle(getTitle());
		add(iChartPanel, BorderLayout.CENTER);
	}

	/**
	 * saves the chart as png or jpg image to a file chosen by the user
	 * 
	 */
	@Override
	public void exportData() {
		File tFile = IOHelper.chooseFile("png");
		// The format is chosen by the ending of the chosen file name, so a name ending in neither
		// png nor jpg writes nothing. The image takes the panel's current width and height.
		if ((tFile != null) && tFile.getName().endsWith("png")) {
			try {
				ChartUtils.saveChartAsPNG(tFile, iChartPanel.getChart(), iChartPanel.getSize().width,
						iChartPanel.getSize().height);
			} catch (IOException aException) {
				Logger.ERROR("Error saving JChart as png", aException, this);
			}
		}
		if ((tFile != null) && tFile.getName().endsWith("jpg")) {
			try {
				ChartUtils.saveChartAsJPEG(tFile, iChartPanel.getChart(), iChartPanel.getSize().width,
						iChartPanel.getSize().height);
			} catch (IOException aException) {
				Logger.ERROR("Error saving JChart as jpg", aException, this);
			}
		}

	}

	public void setChart(JFreeChart aChart) {
		// Reusing an existing panel keeps the component that is already in the layout showing the
		// new chart.
		if (iChartPanel == null)
			iChartPanel = new ChartPanel(aChart);
		else
			iChartPanel.setChart(aChart);
	}

	public void setChart(Dataset aDataset, ChartStyle aStyle) {
		// The style builds charts from a list, so the single dataset is wrapped in a one-element
		// list.
		List<Dataset> tDatasets = new ArrayList<Dataset>();
		tDatasets.add(aDataset);
		setChart(aStyle.applyToDataset(tDatasets));
	}

}

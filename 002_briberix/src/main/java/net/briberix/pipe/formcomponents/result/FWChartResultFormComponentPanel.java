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
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.Dataset;

/**
 * Panel that dynamically obtains JFreeChart instances through the embedded
 * filler and shows the corresponding graphics.
 * 
 */
public class FWChartResultFormComponentPanel extends FWAbstractResultFormComponentPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * The panel containing the displayed graphics.
	 */
	protected ChartPanel iChartPanel;

	/**
	 * ${@inheritDoc}
	 */
	protected void initFromFiller() {
		// 1. Obtain plot
		String tStyleType = getComponentParameterValue("style");
		// A "jumper" component parameter takes precedence over the panel's own jumper.
		String tJumper = getComponentParameterValue("jumper");
		if (tJumper == null) {
			tJumper = getJumper();
		}
		// if a value for the transposition-option "jdbctranspose" is given,
		// write it to the observable
		String tJDBCTranspose = getComponentParameterValue("jdbctranspose");
		// This must be written before getChart below so the filler sees the transposition option
		// when it builds the chart.
		if (tJDBCTranspose != null) {
			getObservable().setParameterValue("formFiller.jdbctranspose", tJDBCTranspose, false);
		}
		ChartStyle tStyle = FWApplication.getMainFrame().getLayoutProvider().getChartStyle(tStyleType, getObservable());
		JFreeChart tChart = getFiller().getChart(tJumper, tStyle);
		// 2. Take over the filler's title
		if (!StringHelper.isEmpty(getFiller().getTitle())) {
			setTitle(getFiller().getTitle());
		}
		// 3. Add plot to result panel
		setChart(tChart);
		// The title is applied after setChart because setChart replaces the chart and with it any
		// earlier title.
		if (!StringHelper.isEmpty(getTitle())) {
			iChartPanel.getChart().setTitle(getTitle());
		}
		add(iChartPanel, BorderLayout.CENTER);
	}

	/**
	 * ${@inheritDoc}
	 */
	protected void initFromParameters() {
		String tStyleType = getComponentParameterValue("result.style");
		if (tStyleType == null) {
			if (Logger.isWARN()) {
				Logger.WARN("missing Parameter 'result.style' for ChartResultFormComponentPanel", this);
			}
			// Without a style nothing is added to the panel, so it stays empty.
			return;
		}

		ChartStyle tStyle = FWApplication.getMainFrame().getLayoutProvider().getChartStyle(tStyleType, getObservable());
		Dataset tDataset = (Dataset) getObservable().getParameter(getJumper());
		setChart(tDataset, tStyle);
		iChartPanel.getChart().setTitle(getTitle());
		add(iChartPanel, BorderLayout.CENTER);
	}

	/**
	 * ${@inheritDoc}
	 */
	public void exportData() {
		File tFile = IOHelper.chooseFile("png");
		// The format follows the chosen file name's ending; a name ending in neither "png" nor
		// "jpg" writes nothing.
		if (tFile != null && tFile.getName().endsWith("png")) {
			try {
				// The image takes the panel's current on-screen width and height.
				ChartUtilities.saveChartAsPNG(tFile, iChartPanel.getChart(), iChartPanel.getSize().width,
						iChartPanel.getSize().height);
			} catch (IOException aException) {
				Logger.ERROR("Error saving JChart as png", aException, this);
			}
		}
		if (tFile != null && tFile.getName().endsWith("jpg")) {
			try {
				ChartUtilities.saveChartAsJPEG(tFile, iChartPanel.getChart(), iChartPanel.getSize().width,
						iChartPanel.getSize().height);
			} catch (IOException aException) {
				Logger.ERROR("Error saving JChart as jpg", aException, this);
			}
		}
	}

	/**
	 * Setter.
	 * 
	 * @param aChart
	 *            the plot to be shown in the panel.
	 */
	public void setChart(JFreeChart aChart) {
		// The ChartPanel is created once and reused afterwards, so later calls only swap the
		// chart.
		if (iChartPanel == null) {
			iChartPanel = new ChartPanel(aChart);
		} else {
			iChartPanel.setChart(aChart);
		}
	}

	/**
	 * Setter. Sets the dataset of the plot, using the provided style.
	 * 
	 * @param aDataset
	 *            the dataset of the plot.
	 * @param aStyle
	 *            to be used.
	 */
	public void setChart(Dataset aDataset, ChartStyle aStyle) {
		// applyToDataset takes a list, so the single dataset is wrapped in one.
		List<Dataset> tDatasets = new ArrayList<Dataset>();
		tDatasets.add(aDataset);
		setChart(aStyle.applyToDataset(tDatasets));
	}
}

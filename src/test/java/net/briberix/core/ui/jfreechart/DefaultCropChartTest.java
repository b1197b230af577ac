package net.briberix.core.ui.jfreechart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimProject;
import net.briberix.sim.SimRunSupport;
import net.briberix.sim.io.output.FWSimResultCache;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYZDataset;
import org.junit.Rule;
import org.junit.Test;

/**
 * The crop chart from the result cache of a run: the Oryza example for January 2020 with its results
 * in the memory output "crop" (cropchart.sol.xml), whose out ids route each variable to a panel.
 */
public class DefaultCropChartTest
{
    @Rule
    public SimRunSupport iFolder = new SimRunSupport();

    @Test
    public void chartBuiltFromTheResultCache() throws Exception
    {
        iFolder.useDirs("examples/oryza");
        List<FWSimProject> tProjects = FWSimEngine.prepareSession(null,
                "src/test/resources/net/briberix/core/ui/jfreechart/cropchart.sol.xml").run();
        FWSimResultCache tCache = tProjects.get(0).getSimulations().get(0).getResultCache("crop");
        JFreeChart tChart = new DefaultCropChart(tCache).createChart();

        // top: TOP_LINE_WAGT; center: the bars of CENTER_BAR_RAIN, the line of CENTER_LINE_LAI;
        // bottom: the line of BOTTOM_LINE_ZRT and the layers of the array LAYERS
        @SuppressWarnings("unchecked")
        List<XYPlot> tPlots = ((CombinedDomainXYPlot) tChart.getPlot()).getSubplots();
        assertEquals(1, tPlots.get(0).getDataset(0).getSeriesCount());
        assertEquals("Leaf area index [NA]", tPlots.get(1).getDataset(1).getSeriesKey(0));
        assertEquals("Rooting depth (m) [m]", tPlots.get(2).getDataset(0).getSeriesKey(0));
        XYDataset tRain = tPlots.get(1).getDataset(0);
        assertEquals("Rainfall [milimetre]", tRain.getSeriesKey(0));
        assertEquals(31, tRain.getItemCount(0));
        // 13 January 2020 (item 12): 4.9 mm in weather.csv; 18262 days from 1970 to 2020
        // (50 * 365 + 12 leap days) + 12 = 18274 days of 86 400 000 ms
        assertEquals(1578873600000.0, tRain.getXValue(0, 12), 0);
        assertEquals(4.9, tRain.getYValue(0, 12), 0);

        // 4 layers a day, 0.03 m apart, holding the constant table {0, 0.9, 2.1, 2.5} of Oryza
        XYZDataset tLayers = (XYZDataset) tPlots.get(2).getDataset(2);
        assertEquals(31 * 4, tLayers.getItemCount(0));
        assertEquals(0.09, tLayers.getYValue(0, 3), 1e-12);
        assertEquals(2.5, tLayers.getZValue(0, 3), 0);
        assertEquals(0.9, tLayers.getZValue(0, 5), 0);
        // the chart draws, without a title of its own
        tChart.createBufferedImage(600, 400);
        assertNull(tChart.getTitle());
    }
}

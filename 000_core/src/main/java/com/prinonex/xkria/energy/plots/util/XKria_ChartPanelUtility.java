/*
 * Adds a water column band to a log track's JFreeChart plot. It uses the well's water depth and
 * air gap from the well info cache and the active project's measured depth unit. The band is a
 * one-item YIntervalSeriesCollection drawn by a DynamicFormationRendererExt. It sits on its own
 * hidden domain axis, after the plot's existing datasets.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.PrinonexUI_Utilities;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.renderer.DynamicFormationRendererExt;
import java.awt.image.BufferedImage;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;

/**
 * Helpers for the log tracks' chart panels.
 */
public class XKria_ChartPanelUtility {

    private static XKria_ChartPanelUtility instance;

    private XKria_ChartPanelUtility() {
    }

    public static synchronized XKria_ChartPanelUtility getInstance() {
        if (instance == null) {
            instance = new XKria_ChartPanelUtility();
        }
        return instance;
    }

    /**
     * Draws the water column of the track's wellbore as a band (from the air gap down to the sea
     * floor, in the project's depth unit) behind the curves; once per track.
     */
    public void addWaterDepth(ChartPanel cp) {
        // Only a GenericChartPanel carries a well UID, so any other panel, or one without a chart
        // or well, gets no band.
        if (!(cp instanceof GenericChartPanel) || cp.getChart() == null || ((GenericChartPanel) cp).getWellUid() == null) {
            return;
        }
        XYPlot plot = cp.getChart().getXYPlot();
        // A YIntervalSeriesCollection already drawn by a DynamicFormationRendererExt counts as the
        // band, so repeated calls add it only once. A track already holding any such dataset gets
        // no band.
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            if (plot.getDataset(i) instanceof YIntervalSeriesCollection
                    && plot.getRendererForDataset(plot.getDataset(i)) instanceof DynamicFormationRendererExt) {
                return;
            }
        }
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        Well_Ext_Info info = com.prinonex.petrabytes.io.util.WellInfoCacheRegistery.getInstance()
                .getWellExtInfo(((GenericChartPanel) cp).getWellUid());
        if (project == null || info == null) {
            return;
        }
        // _number reads a missing, blank or non-numeric value as 0, so a well without a water
        // depth gets no band.
        double waterDepth = _number(info.getWaterDepth());
        double airGap = _number(info.getAirGap());
        if (waterDepth <= 0) {
            return;
        }
        String unit = project.getProjectSettings().getMeasuredDepthUnit();
        // Both values are converted from metres. For example, an air gap of 25 and a water depth
        // of 100 in a project using m give top 25, bottom 125 and a band centre of 75.
        double top = UOMUtilities.getInstance().convertLength(airGap, "m", unit);
        double bottom = top + UOMUtilities.getInstance().convertLength(waterDepth, "m", unit);
        YIntervalSeries band = new YIntervalSeries("Water");
        band.add(0, top + (bottom - top) / 2, top, bottom);
        YIntervalSeriesCollection dataset = new YIntervalSeriesCollection();
        dataset.addSeries(band);
        // The renderer gets the unconverted values, while the band's depths are in the project
        // unit.
        DynamicFormationRendererExt renderer = new DynamicFormationRendererExt(waterDepth, airGap);
        renderer.setCurrentYUnit(unit);
        renderer.setRgbColors(new int[]{0});
        renderer.setLithImage(new BufferedImage[]{PrinonexUI_Utilities.getWaterImage()});
        // Appending at the current count replaces no existing dataset. The band's own invisible
        // domain axis keeps its x value 0 out of the curves' axis range.
        int index = plot.getDatasetCount();
        NumberAxis bandAxis = new NumberAxis();
        bandAxis.setVisible(false);
        plot.setDomainAxis(index, bandAxis);
        plot.setDataset(index, dataset);
        plot.setRenderer(index, renderer);
        plot.mapDatasetToDomainAxis(index, index);
    }

    private static double _number(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}

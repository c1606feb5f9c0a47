package com.prinonex.xkria.compositor.util;

import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Compositor track: the imported logs of one type and their composite, against depth.
 */
public class CompositorInputChartPanel extends ChartPanel {

    private final Compositor_Module_Manager moduleManager;
    private final String type;
    private String wellUid;
    private String wellBore;
    private String wellboreName;

    public CompositorInputChartPanel(Compositor_Module_Manager moduleManager, String type) {
        super(_createTrackChart(type));
        this.moduleManager = moduleManager;
        this.type = type;
    }

    /**
     * An empty track: depth downwards on the vertical axis, the curve values across.
     */
    private static JFreeChart _createTrackChart(String type) {
        NumberAxis depthAxis = new NumberAxis("Depth");
        depthAxis.setInverted(true);
        depthAxis.setAutoRangeIncludesZero(false);
        NumberAxis valueAxis = new NumberAxis(type);
        valueAxis.setAutoRangeIncludesZero(false);
        XYPlot plot = new XYPlot(new XYSeriesCollection(), depthAxis, valueAxis, new XYLineAndShapeRenderer(true, false));
        plot.setOrientation(PlotOrientation.HORIZONTAL);
        return new JFreeChart(type, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
    }

    public void setWellUid(String wellUid) {
        this.wellUid = wellUid;
    }

    public void setWellBore(String wellBore) {
        this.wellBore = wellBore;
    }

    public void setWellboreName(String wellboreName) {
        this.wellboreName = wellboreName;
    }

    public String getType() {
        return type;
    }

    public Compositor_Module_Manager getModuleMangerRef() {
        return moduleManager;
    }

    /**
     * Reloads the logs of this type and the composite for the bound wellbore and redraws.
     */
    public void update() {
        // GAP: load the wellbore's logs of this type and the module's composite output into the plot's dataset and redraw
    }
}

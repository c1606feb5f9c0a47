package com.prinonex.xkria.curvedata.compositor.ui;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Curve data compositor track.
 */
public class Curve_Data_Compositor_Panel extends ChartPanel {

    public Curve_Data_Compositor_Panel(JFreeChart chart) {
        super(chart);
    }

    /**
     * Redraws the track in the project's current units.
     */
    public void updateUnits() {
        // GAP: convert the track's curves and axis label to the project's current units and redraw
    }
}

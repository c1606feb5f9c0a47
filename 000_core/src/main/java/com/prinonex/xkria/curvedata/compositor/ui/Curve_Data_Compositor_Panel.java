package com.prinonex.xkria.curvedata.compositor.ui;

import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Curve data compositor track: its curves are drawn, and redrawn in the project's current units
 * (updateUnits), by GenericChartPanel.
 */
public class Curve_Data_Compositor_Panel extends GenericChartPanel {

    public Curve_Data_Compositor_Panel(JFreeChart chart) {
        super(chart);
    }
}

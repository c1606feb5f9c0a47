package com.prinonex.xkria.nct.util;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Normal compaction trend input track.
 */
public class NCTInputChartPanel extends ChartPanel {

    public NCTInputChartPanel(JFreeChart chart) {
        super(chart);
    }

    /**
     * Redraws the track in the project's current units.
     */
    public void updateUnits() {
        // GAP: convert the NCT input curve, the trend segments and the axis label to the project's current units and redraw
    }
}

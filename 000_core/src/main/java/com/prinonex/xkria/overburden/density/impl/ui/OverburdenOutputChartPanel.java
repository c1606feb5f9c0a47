package com.prinonex.xkria.overburden.density.impl.ui;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Overburden output track (overburden stress / gradient). Open tracks of this class are redrawn by name after a recalculation.
 */
public class OverburdenOutputChartPanel extends ChartPanel {

    public OverburdenOutputChartPanel(JFreeChart chart) {
        super(chart);
    }
}

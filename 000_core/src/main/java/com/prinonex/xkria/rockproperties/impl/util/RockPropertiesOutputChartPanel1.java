package com.prinonex.xkria.rockproperties.impl.util;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Rock properties output track (UCS and related curves). Open tracks of this class are redrawn by name after a recalculation.
 */
public class RockPropertiesOutputChartPanel1 extends ChartPanel {

    public RockPropertiesOutputChartPanel1(JFreeChart chart) {
        super(chart);
    }
}

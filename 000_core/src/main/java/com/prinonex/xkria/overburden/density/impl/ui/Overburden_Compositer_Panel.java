package com.prinonex.xkria.overburden.density.impl.ui;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Overburden density composite track. Open tracks of this class are redrawn by name after a recalculation.
 */
public class Overburden_Compositer_Panel extends ChartPanel {

    public Overburden_Compositer_Panel(JFreeChart chart) {
        super(chart);
    }
}

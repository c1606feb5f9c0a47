package com.prinonex.interpretation.ui;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Pore-pressure interpretation track. Open tracks of this class are redrawn by name after a recalculation.
 */
public class XKria_Interpretation_Panel extends ChartPanel {

    public XKria_Interpretation_Panel(JFreeChart chart) {
        super(chart);
    }
}

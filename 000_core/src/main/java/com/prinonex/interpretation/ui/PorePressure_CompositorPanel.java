package com.prinonex.interpretation.ui;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Pore-pressure composite track. Open tracks of this class are redrawn by name after a recalculation.
 */
public class PorePressure_CompositorPanel extends ChartPanel {

    public PorePressure_CompositorPanel(JFreeChart chart) {
        super(chart);
    }
}

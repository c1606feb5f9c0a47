package com.prinonex.xkria.energy.plots.mod;

import java.util.UUID;
import org.jfree.chart.JFreeChart;

/**
 * A track comparing calculated results (result analysis, breakout, drilling summary, depth axis).
 * Each panel has its own ID, used as its cache key.
 */
public class CompareResultChartPanel extends GenericChartPanel {

    private final String id = UUID.randomUUID().toString();

    public CompareResultChartPanel(JFreeChart chart) {
        super(chart);
    }

    public CompareResultChartPanel(JFreeChart chart, String wellUid, String wellBore) {
        super(chart, wellUid, wellBore);
    }

    public String getId() {
        return id;
    }
}

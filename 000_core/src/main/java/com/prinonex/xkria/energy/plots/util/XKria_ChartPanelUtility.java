package com.prinonex.xkria.energy.plots.util;

import org.jfree.chart.ChartPanel;

/**
 * Helpers for the log tracks' chart panels.
 */
public class XKria_ChartPanelUtility {

    private static XKria_ChartPanelUtility instance;

    private XKria_ChartPanelUtility() {
    }

    public static synchronized XKria_ChartPanelUtility getInstance() {
        if (instance == null) {
            instance = new XKria_ChartPanelUtility();
        }
        return instance;
    }

    /**
     * Draws the water column of the track's wellbore as a band.
     */
    public void addWaterDepth(ChartPanel cp) {
        // GAP: add (once) a YIntervalSeriesCollection drawn by a DynamicFormationRendererExt with the wellbore's water depth and air gap (metres) as the water band.
    }
}

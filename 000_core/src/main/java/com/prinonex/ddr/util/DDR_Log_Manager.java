package com.prinonex.ddr.util;

import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;

/**
 * Builds the drilling-report logs of the active wellbore.
 */
public class DDR_Log_Manager {

    public DDR_Log_Manager() {
    }

    /**
     * The drilling-report overlay track of the active wellbore, or null when it has no DDR data.
     */
    public CompareResultChartPanel getOverlayDrillingReport() {
        // GAP: build the overlay track of the active wellbore's DDR events and mud weight; null when there is no DDR data
        return null;
    }
}

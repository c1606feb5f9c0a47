package com.prinonex.xkria.breakoutwidth.impl.plot;

import com.prinonex.petrabytes.dataorg.ReferencePBSeries;
import com.prinonex.xkria.data.encapsulators.DDR_DataTable;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;

import java.util.List;

/**
 * Builds the plots of the breakout width module.
 */
public class BreakoutPlotManager2 {

    public BreakoutPlotManager2() {
    }

    /**
     * Drilling summary plot of the daily drilling report tables against the mud weight reference
     * series, or null when nothing can be plotted.
     */
    public CompareResultChartPanel getDDRsummaryPlotMW(List<DDR_DataTable> ddrDataTables, String wellId, String wellboreId,
            ReferencePBSeries mwRef) {
        // GAP: plot the DDR events (drilling depth, mud weight per day) against depth together
        // with the mud weight reference series in a CompareResultChartPanel of the wellbore
        return null;
    }
}

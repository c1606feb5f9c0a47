/*
 * Builds the drilling summary chart of the breakout width module. It picks the mud weight table
 * out of the daily drilling report tables, turns it into a series and draws it against MD, with an
 * optional reference series, in a compare-result panel.
 */
package com.prinonex.xkria.breakoutwidth.impl.plot;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.ddr.dataorg.DDR_SaveLoadUtil;
import com.prinonex.petrabytes.dataorg.ReferencePBSeries;
import com.prinonex.xkria.data.encapsulators.DDR_DataTable;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;

import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * Builds the plots of the breakout width module.
 */
public class BreakoutPlotManager2 {

    public BreakoutPlotManager2() {
    }

    /**
     * Drilling summary plot: the mud weight of the daily drilling reports against depth, with the
     * mud weight reference series, or null when the reports hold no mud weight.
     */
    public CompareResultChartPanel getDDRsummaryPlotMW(List<DDR_DataTable> ddrDataTables, String wellId, String wellboreId,
            ReferencePBSeries mwRef) {
        DataSeries reports = null;
        // Names are matched case-insensitively, and a later match overwrites an earlier one, so
        // the last matching table in the list wins.
        for (DDR_DataTable table : ddrDataTables) {
            String name = table.getTableName();
            if (name != null && (name.equalsIgnoreCase(DDR_SaveLoadUtil.MW_TABLE_NAME) || name.equalsIgnoreCase("MW&Drilling Depth"))) {
                reports = DDR_SaveLoadUtil.toMudWeightSeries(table);
            }
        }
        // Callers must handle null: it is returned both when no table matched and when the matched
        // table gave an empty series.
        if (reports == null || reports.getItemCount() == 0) {
            return null;
        }
        JFreeChart chart = GenericChartPanel.createTrackChart("Mud Weight", "MD");
        CompareResultChartPanel panel = new CompareResultChartPanel(chart, wellId, wellboreId);
        panel.setType("ddr.summary");
        // The report series is added first, so it is series 0 of the renderer.
        panel.addSeries(reports);
        // The reference is added only when it holds points, so an empty reference leaves a
        // one-series chart.
        if (mwRef != null && mwRef.getSeries() != null && mwRef.getSeries().getItemCount() > 0) {
            panel.addSeries(mwRef.getSeries());
        }
        ((XYLineAndShapeRenderer) chart.getXYPlot().getRenderer()).setSeriesShapesVisible(0, true);
        return panel;
    }
}

/*
 * Adds the drilling summary plot as the track instead of the drilling report chart, overriding
 * only getChartPanel.
 */
package com.prinonex.xfem.ui.actions;

import org.jfree.chart.ChartPanel;

public class XFEM_DrillingSummary_Action extends XFEM_DrillingReport_Action {

    public XFEM_DrillingSummary_Action() {
    }

    @Override
    protected ChartPanel getChartPanel(String wellID, String wellBoreID) {

        return getDrillingSummaryPlotPanel("breakout.width", wellID, wellBoreID);
    }
}

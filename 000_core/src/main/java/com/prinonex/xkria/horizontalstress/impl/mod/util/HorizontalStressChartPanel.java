package com.prinonex.xkria.horizontalstress.impl.mod.util;

import com.prinonex.result.analysis.util.WBS_DataTrack;

import org.jfree.chart.JFreeChart;

/**
 * Track of the horizontal stresses (Shmin, SHmax) with overburden and pore pressure, and of the
 * module's other logs. Found by class name when the plots of a recalculated module are refreshed.
 */
public class HorizontalStressChartPanel extends WBS_DataTrack {

    public HorizontalStressChartPanel(JFreeChart chart, String wellUid, String wellBore) {
        super(chart, wellUid, wellBore);
    }

    public HorizontalStressChartPanel(String title, String wellUid, String wellBore) {
        super(title, wellUid, wellBore);
    }
}

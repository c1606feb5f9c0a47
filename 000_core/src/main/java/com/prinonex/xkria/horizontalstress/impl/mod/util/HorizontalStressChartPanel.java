package com.prinonex.xkria.horizontalstress.impl.mod.util;

import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;

import org.jfree.chart.JFreeChart;

/**
 * Track of the horizontal stresses (Shmin, SHmax) with overburden and pore pressure.
 * Found by class name when the plots of a recalculated module are refreshed.
 */
public class HorizontalStressChartPanel extends GenericChartPanel {

    public HorizontalStressChartPanel(JFreeChart chart, String wellUid, String wellBore) {
        super(chart, wellUid, wellBore);
    }
}

package com.prinonex.xkria.horizontalstress.impl.mod.util;

import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;

import org.jfree.chart.JFreeChart;

/**
 * Track of the effective stresses of the horizontal stress module.
 * Found by class name when the plots of a recalculated module are refreshed.
 */
public class EffectiveStressChartPanel extends GenericChartPanel {

    public EffectiveStressChartPanel(JFreeChart chart, String wellUid, String wellBore) {
        super(chart, wellUid, wellBore);
    }
}

package com.prinonex.xkria.horizontalstress.impl.mod.util;

import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;

import org.jfree.chart.JFreeChart;

/**
 * Track of the tectonic stress regime derived from the horizontal stresses.
 * Found by class name when the plots of a recalculated module are refreshed.
 */
public class TectonicRegimeChartPanel extends GenericChartPanel {

    public TectonicRegimeChartPanel(JFreeChart chart, String wellUid, String wellBore) {
        super(chart, wellUid, wellBore);
    }
}

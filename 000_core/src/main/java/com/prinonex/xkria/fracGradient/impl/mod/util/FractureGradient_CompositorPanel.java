package com.prinonex.xkria.fracGradient.impl.mod.util;

import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;

import org.jfree.chart.JFreeChart;

/**
 * Track of the fracture gradient composite.
 * Found by class name when the plots of a recalculated module are refreshed.
 */
public class FractureGradient_CompositorPanel extends GenericChartPanel {

    public FractureGradient_CompositorPanel(JFreeChart chart, String wellUid, String wellBore) {
        super(chart, wellUid, wellBore);
    }
}

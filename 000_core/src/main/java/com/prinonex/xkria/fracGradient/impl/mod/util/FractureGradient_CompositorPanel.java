package com.prinonex.xkria.fracGradient.impl.mod.util;

import com.prinonex.result.analysis.util.WBS_DataTrack;

import org.jfree.chart.JFreeChart;

/**
 * Track of the fracture gradient composite and the curves it is made from.
 * Found by class name when the plots of a recalculated module are refreshed.
 */
public class FractureGradient_CompositorPanel extends WBS_DataTrack {

    public FractureGradient_CompositorPanel(JFreeChart chart, String wellUid, String wellBore) {
        super(chart, wellUid, wellBore);
    }

    public FractureGradient_CompositorPanel(String title, String wellUid, String wellBore) {
        super(title, wellUid, wellBore);
    }
}

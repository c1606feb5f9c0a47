package com.prinonex.xkria.fracGradient.impl.mod.util;

import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;

/**
 * Track of the fracture gradient composite and the curves it is made from.
 * Found by class name when the plots of a recalculated module are refreshed.
 */
public class FractureGradient_CompositorPanel extends ModuleTrackPanel {

    public FractureGradient_CompositorPanel(String title, String wellUid, String wellBore) {
        super(GenericChartPanel.createTrackChart("", "MD"), title, wellUid, wellBore);
    }
}

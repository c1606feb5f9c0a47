package com.prinonex.xkria.horizontalstress.impl.mod.util;

import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;

/**
 * Track of the horizontal stresses (Shmin, SHmax) with overburden and pore pressure, and of the
 * module's other logs. Found by class name when the plots of a recalculated module are refreshed.
 */
public class HorizontalStressChartPanel extends ModuleTrackPanel {

    public HorizontalStressChartPanel(String title, String wellUid, String wellBore) {
        super(GenericChartPanel.createTrackChart("", "MD"), title, wellUid, wellBore);
    }
}

package com.prinonex.xkria.overburden.density.impl.ui;

import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;

/**
 * Overburden output track (overburden gradient). Open tracks of this class are redrawn by name after a recalculation.
 */
public class OverburdenOutputChartPanel extends ModuleTrackPanel {

    public OverburdenOutputChartPanel(String wellUid, String wellboreId) {
        super("Overburden", "Gradient (sg)", wellUid, wellboreId);
        setClassName(OverburdenOutputChartPanel.class.getName());
    }
}

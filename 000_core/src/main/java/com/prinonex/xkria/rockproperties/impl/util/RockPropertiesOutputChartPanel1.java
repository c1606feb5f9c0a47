package com.prinonex.xkria.rockproperties.impl.util;

import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;

/**
 * Rock properties output track (UCS and related curves). Open tracks of this class are redrawn by name after a recalculation.
 */
public class RockPropertiesOutputChartPanel1 extends ModuleTrackPanel {

    public RockPropertiesOutputChartPanel1(String title, String valueLabel, String wellUid, String wellboreId) {
        super(title, valueLabel, wellUid, wellboreId);
        setClassName(RockPropertiesOutputChartPanel1.class.getName());
    }
}

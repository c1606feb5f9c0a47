package com.prinonex.interpretation.ui;

import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;

/**
 * Pore-pressure interpretation track. Open tracks of this class are redrawn by name after a recalculation.
 */
public class XKria_Interpretation_Panel extends ModuleTrackPanel {

    public XKria_Interpretation_Panel(String wellUid, String wellboreId) {
        super("Pore Pressure Interpretation", "Pore Pressure (sg)", wellUid, wellboreId);
        setClassName(XKria_Interpretation_Panel.class.getName());
    }
}

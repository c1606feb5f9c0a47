package com.prinonex.interpretation.ui;

import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;

/**
 * Pore-pressure composite track. Open tracks of this class are redrawn by name after a recalculation.
 */
public class PorePressure_CompositorPanel extends ModuleTrackPanel {

    public PorePressure_CompositorPanel(String title, String wellUid, String wellboreId) {
        super(title, "Pore Pressure (sg)", wellUid, wellboreId);
        setClassName(PorePressure_CompositorPanel.class.getName());
    }
}

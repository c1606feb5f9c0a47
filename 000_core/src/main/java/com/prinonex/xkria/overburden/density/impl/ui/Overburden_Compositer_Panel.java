package com.prinonex.xkria.overburden.density.impl.ui;

import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;

/**
 * Overburden density composite track: density composite, pseudo-density and the density used
 * for the overburden. Open tracks of this class are redrawn by name after a recalculation.
 */
public class Overburden_Compositer_Panel extends ModuleTrackPanel {

    public Overburden_Compositer_Panel(String wellUid, String wellboreId) {
        super("Overburden Density", "Density (g/cc)", wellUid, wellboreId);
        setClassName(Overburden_Compositer_Panel.class.getName());
    }
}

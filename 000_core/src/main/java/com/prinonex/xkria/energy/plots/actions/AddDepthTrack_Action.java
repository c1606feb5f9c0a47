package com.prinonex.xkria.energy.plots.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Adds a depth track to the active well window. Enabled while the project has wells.
 */
public class AddDepthTrack_Action extends CallableSystemAction {

    public AddDepthTrack_Action() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: add a depth-axis track (Xkria_Log_Plot_Manager.addDepthAxisPanel) next to the selected track of the active well window.
    }

    @Override
    public String getName() {
        return "Add Depth Track";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}

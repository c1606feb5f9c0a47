package com.prinonex.xkria.energy.plots.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Adds a new, empty track to the active well window. Enabled while the project has wells.
 */
public class AddNewTrack_Action extends CallableSystemAction {

    public AddNewTrack_Action() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: add an empty GenericChartPanel track (depth range of the panel) next to the selected track of the active well window.
    }

    @Override
    public String getName() {
        return "Add New Track";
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

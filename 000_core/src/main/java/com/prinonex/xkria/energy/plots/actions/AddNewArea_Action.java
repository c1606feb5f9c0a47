package com.prinonex.xkria.energy.plots.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Adds a new area (a group of tracks) to the active well window. Enabled while the project has wells.
 */
public class AddNewArea_Action extends CallableSystemAction {

    public AddNewArea_Action() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: add a new, empty area of tracks to the active well window's log master panel.
    }

    @Override
    public String getName() {
        return "Add New Area";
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

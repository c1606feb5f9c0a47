package com.prinonex.xkria.io.composite.ui.action;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Exports logs of the active wellbore to a DLIS file. Enabled while the project has wells.
 */
public class PB_Export_DLIS_Action extends CallableSystemAction {

    public PB_Export_DLIS_Action() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: let the user choose logs of the active wellbore and a file, and write them as DLIS.
    }

    @Override
    public String getName() {
        return "Export DLIS";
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

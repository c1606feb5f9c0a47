package com.prinonex.interpretation.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Opens the depletion / injection settings of the active wellbore. Disabled until a project with a well is open.
 */
public class DepletionSettingsAction extends CallableSystemAction {

    public DepletionSettingsAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: open the depletion/injection settings dialog of the Depletion_Module_Manager of the active wellbore and recalculate on confirm
    }

    @Override
    public String getName() {
        return "Depletion Settings";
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

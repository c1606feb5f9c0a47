package com.prinonex.lithology.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Opens the lithology module settings (cut-offs, rock types) of the active wellbore. Disabled until a project with a well is open.
 */
public class LithologyModuleSettings_Action extends CallableSystemAction {

    public LithologyModuleSettings_Action() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: open the lithology settings dialog of the Lithology_Module_Manager of the active wellbore and recalculate on confirm
    }

    @Override
    public String getName() {
        return "Lithology Settings";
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

package com.prinonex.petrabytes.ui.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Imports the wells of another project file into the active project.
 */
public class PB_ImportProjectAction extends CallableSystemAction {

    public PB_ImportProjectAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: let the user choose another project file and copy its wells, wellbores and logs
        // into the active project's HDF file (adding them to the project and the data browser);
        // then call handleMenuItems() when at least one well was imported.
    }

    /**
     * Called after an import added wells; the product's action enables its well menus here.
     */
    protected void handleMenuItems() {
    }

    @Override
    public String getName() {
        return "Import Project";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}

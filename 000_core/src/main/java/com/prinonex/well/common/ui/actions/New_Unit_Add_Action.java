package com.prinonex.well.common.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Adds a user-defined unit to a unit category of the project.
 */
public class New_Unit_Add_Action extends CallableSystemAction {

    public New_Unit_Add_Action() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: show the dialog adding a new unit (name, symbol, conversion factor) to a unit category and store it in the project.
    }

    @Override
    public String getName() {
        return "Add New Unit";
    }

    @Override
    protected String iconResource() {
        return PetrabytesIconLoader.getInstance().getIconPath(this.getClass().getName());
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

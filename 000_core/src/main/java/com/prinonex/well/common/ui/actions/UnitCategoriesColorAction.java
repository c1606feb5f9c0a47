package com.prinonex.well.common.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Edits the display colour of each unit category of the project.
 */
public class UnitCategoriesColorAction extends CallableSystemAction {

    public UnitCategoriesColorAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: show the dialog choosing a colour per unit category and store the colours in the project display settings.
    }

    @Override
    public String getName() {
        return "Unit Categories Color";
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

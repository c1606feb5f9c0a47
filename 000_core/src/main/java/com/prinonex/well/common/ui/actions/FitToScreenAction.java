package com.prinonex.well.common.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Fits the tracks of the active well window into the visible area.
 */
public class FitToScreenAction extends CallableSystemAction {

    public FitToScreenAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: fit the tracks of the active well window's master panel to the window width/height.
    }

    @Override
    public String getName() {
        return "Fit To Screen";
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

package com.prinonex.well.common.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Resets the depth zoom of the active well window.
 */
public class MasterPanelZoomOutAction extends CallableSystemAction {

    public MasterPanelZoomOutAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: reset the depth range of the active well window's master panel to the full depth range.
    }

    @Override
    public String getName() {
        return "Zoom Out";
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

package com.prinonex.well.common.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Moves the selected track of the active well window one place to the left.
 */
public class MoveChartPanelPreviousAction extends CallableSystemAction {

    public MoveChartPanelPreviousAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: move the selected track of the active master panel one position to the left.
    }

    @Override
    public String getName() {
        return "Move Track Left";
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

package com.prinonex.well.common.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Moves the selected track of the active well window one place to the right.
 */
public class MoveChartPanelNextAction extends CallableSystemAction {

    public MoveChartPanelNextAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: move the selected track of the active master panel one position to the right.
    }

    @Override
    public String getName() {
        return "Move Track Right";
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

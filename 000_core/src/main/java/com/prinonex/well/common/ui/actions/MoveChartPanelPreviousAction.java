/*
 * Fetches the active master panel and asks it to shift the selected track by -1 position; with no
 * active panel the call does nothing. It mirrors MoveChartPanelNextAction, which passes +1, and
 * runs synchronously because asynchronous() returns false.
 */
package com.prinonex.well.common.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;

import com.prinonex.well.common.ui.util.XKria_Well_Window_Manager;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Moves the selected track of the active well window one place to the left.
 */
public class MoveChartPanelPreviousAction extends CallableSystemAction {

    public MoveChartPanelPreviousAction() {
        // Constructed disabled; it stays inert until setEnabled(true) is called.
        setEnabled(false);
    }

    @Override
    public void performAction() {
        Xkria_Log_Master_Panel masterPanel = XKria_Well_Window_Manager.getActiveMasterPanel();
        if (masterPanel != null) {
            // Offset -1 moves the track one place to the left, for example from position 2 to 1.
            masterPanel.moveSelectedTrack(-1);
        }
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

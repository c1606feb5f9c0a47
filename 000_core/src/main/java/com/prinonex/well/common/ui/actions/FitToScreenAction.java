/*
 * Fetches the active master panel from the window manager and asks it to fit its tracks to the
 * visible area; with no active panel the call does nothing. The icon path is looked up by class
 * name, and the action runs synchronously because asynchronous() returns false.
 */
package com.prinonex.well.common.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;

import com.prinonex.well.common.ui.util.XKria_Well_Window_Manager;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Fits the tracks of the active well window into the visible area.
 */
public class FitToScreenAction extends CallableSystemAction {

    public FitToScreenAction() {
        // Constructed disabled; it stays inert until setEnabled(true) is called.
        setEnabled(false);
    }

    @Override
    public void performAction() {
        Xkria_Log_Master_Panel masterPanel = XKria_Well_Window_Manager.getActiveMasterPanel();
        // getActiveMasterPanel may return null when no well window is active, so the call is
        // skipped.
        if (masterPanel != null) {
            masterPanel.fitToScreen();
        }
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

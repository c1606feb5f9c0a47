package com.prinonex.xkria.breakoutwidth.actions;

import com.prinonex.xkria.predicmw.impl.ui.WbsSettingsDialog;

import javax.swing.JFrame;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class BreakoutWidthSettingsAction extends CallableSystemAction {

    /**
     * Opens the wellbore stability settings (failure criterion, allowed breakout angles) the
     * breakout width is calculated with, for the active wellbore.
     */
    public void performAction() {
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        WbsSettingsDialog dialog = new WbsSettingsDialog(mainframe, true);
        dialog.setTitle(getName());
        dialog.setLocationRelativeTo(mainframe);
        dialog.setVisible(true);
    }

    public String getName() {
        return "Breakout Width Settings";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected boolean asynchronous() {
        return false;
    }
}

/*
 * Opens the WBS settings dialog from the main window as a NetBeans callable action that starts
 * disabled. The dialog is modal, centred on the main window, takes its icon from that window and
 * takes its title from getName().
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.xkria.predicmw.impl.ui.WbsSettingsDialog;

import javax.swing.JFrame;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class XFEM_WBSSettings_Action extends CallableSystemAction {

    public XFEM_WBSSettings_Action() {

        setEnabled(false);
    }

    @Override
    public String getName() {

        return "WBS Settings";
    }

    @Override
    protected boolean asynchronous() {

        // False makes the platform run performAction in the invoking thread, so the modal dialog
        // opens there.
        return false;
    }

    @Override
    public void performAction() {

        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        WbsSettingsDialog dialg = new WbsSettingsDialog(mainframe, true);
        dialg.setLocationRelativeTo(mainframe);
        dialg.setIconImage(mainframe.getIconImage());
        dialg.setTitle(getName());
        dialg.setVisible(true);
    }

    @Override
    public HelpCtx getHelpCtx() {

        return HelpCtx.DEFAULT_HELP;
    }
}

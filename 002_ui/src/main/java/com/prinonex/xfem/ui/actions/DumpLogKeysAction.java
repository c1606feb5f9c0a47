/*
 * Debug-only menu action that asks a new PB_Project_Browser_Utility to dump the log keys of all
 * wellbores. Its menu item is visible only when the debug.mode system property is set and is not
 * false, ignoring case.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.petrabytes.io.PB_Project_Browser_Utility;

import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class DumpLogKeysAction extends CallableSystemAction {

    @Override
    public void performAction() {
        WindowManager.getDefault().getMainWindow();
        PB_Project_Browser_Utility browserUtility = new PB_Project_Browser_Utility();

        browserUtility.dumpAllWellboreLogKeys();
    }

    @Override
    public String getName() {
        return "Dump Log Keys";
    }

    @Override
    public JMenuItem getMenuPresenter() {
        String debugFlag = System.getProperty("debug.mode");

        JMenuItem menuPresenter = super.getMenuPresenter();
        // For example, -Ddebug.mode=true shows the item, while leaving the property unset or
        // setting it to False hides it.
        if (debugFlag != null && !debugFlag.equalsIgnoreCase("false")) {
            menuPresenter.setVisible(true);

        } else {
            menuPresenter.setVisible(false);
        }
        return menuPresenter;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * With false, the dump runs on the thread that invokes the action rather than being handed off
     * by the platform.
     */
    @Override
    protected boolean asynchronous() {
        return false;
    }
}

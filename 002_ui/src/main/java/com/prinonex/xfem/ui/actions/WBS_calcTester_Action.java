/*
 * Opens the WBS_calcTesterFrame over the main window, which is cast to JFrame, centered on it,
 * with the main window's icon and this action's name as its title.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.xkria.breakoutwidth.impl.ui.WBS_calcTesterFrame;

import javax.swing.JFrame;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class WBS_calcTester_Action extends CallableSystemAction {

    @Override
    public void performAction() {
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        WBS_calcTesterFrame dialg = new WBS_calcTesterFrame(mainframe, true);
        dialg.setLocationRelativeTo(mainframe);
        dialg.setIconImage(mainframe.getIconImage());
        dialg.setTitle(getName());
        // Made visible last, so position, icon and title are all in place before it shows.
        dialg.setVisible(true);
    }

    @Override
    public String getName() {
        return "WBS Tool Kit";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // Returning false makes performAction run directly on the invoking thread.
        return false;
    }
}

/*
 * Opens the modal formation measurement data dialog centred on the main window, or shows an
 * information message while the progress panel reports a running calculation.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.well.common.ui.Dialogs.Formation_Data_Dialog;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class FormationMeasurementAction extends CallableSystemAction {

    @Override
    public void performAction() {

        // Busy state comes from PrinonexProgressPanel here, not from CheckCalculationRunningUtility
        // as in the other actions.
        boolean currentStatus = PrinonexProgressPanel.getInstance().isRunning();
        if (!currentStatus) {
            // This runs directly in performAction; because asynchronous returns false, it happens
            // on the invoking thread, and the modal dialog blocks there until it is closed.
            JFrame mainWindow = (JFrame) WindowManager.getDefault().getMainWindow();
            Formation_Data_Dialog dialog = new Formation_Data_Dialog(mainWindow, true);
            dialog.setLocationRelativeTo(mainWindow);
            dialog.setVisible(true);
        } else {

            // The message is parented to the main window so that it is centred over it.
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "Please wait, calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);

        }
    }

    @Override
    public String getName() {
        return "Formation Measurement Data";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}

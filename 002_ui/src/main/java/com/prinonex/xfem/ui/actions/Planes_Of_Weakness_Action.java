/*
 * Opens the bedding-planes definition dialog. performAction queues _invokeDialog on the Swing
 * event thread, which builds a non-modal, fixed-size 800x500 dialog titled "Bedding Planes" and
 * centres it on the main window.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.xfem.ui.dialogs.PB_BeddingPlanes_DefinitionDialog;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class Planes_Of_Weakness_Action extends CallableSystemAction{

    @Override
    public void performAction() {
        Runnable showDialog = new Runnable() {

            public void run() {
                _invokeDialog();
            }
        };

        SwingUtilities.invokeLater(showDialog);
    }
 
    private void _invokeDialog() {
        Frame mainWin = WindowManager.getDefault().getMainWindow();
        // Passing false makes the dialog non-modal, so setVisible returns at once and the user can
        // still work in the main window.
        PB_BeddingPlanes_DefinitionDialog md = new PB_BeddingPlanes_DefinitionDialog(mainWin, false);
        md.setSize(800, 500);
        md.setResizable(false);
        md.setTitle("Bedding Planes");
        md.setLocationRelativeTo(mainWin);
        md.setVisible(true);
    }

    @Override
    public String getName() {
        return "Bedding Planes";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}

/*
 * Shows a modal cross-plot dialog holding a CrossPlotPanel2, unless another calculation is
 * running. The constructor disables the action, so it stays disabled until setEnabled(true) is
 * called on it. performAction checks CheckCalculationRunningUtility and then either shows an
 * information message or schedules _showCrossplotDialog on the Swing event thread.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.datapreparation.panels.CrossPlotPanel2;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class XFEMCrossplotAction extends CallableSystemAction {

    public XFEMCrossplotAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // Refuses to open while another calculation is running.
        boolean flag = CheckCalculationRunningUtility.checkUtility();
        if (flag) {
            JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    _showCrossplotDialog();
                }
            });
        }
    }

    @Override
    public String getName() {
        return "Crossplot";
    }

    @Override
    protected String iconResource() {
        // The icon path is looked up in PetrabytesIconLoader by this class's fully qualified name.
        String key = this.getClass().getName();
        String path = PetrabytesIconLoader.getInstance().getIconPath(key);
        return path;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    /**
     * The dialog is modal, closes on Escape, and is sized 900 by 500 pixels, centered on the main
     * window.
     */
    private void _showCrossplotDialog() {
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        int width = mainframe.getWidth();
        int height = mainframe.getHeight();

        JDialog dialog = new JDialog(mainframe, "Cross Plot", true);
        PrinonexKeyBoardUtil.installEscapeCloseOperation(dialog);
        CrossPlotPanel2 sm = new CrossPlotPanel2();
        sm.setBorder(BorderFactory.createEtchedBorder());
        dialog.setLayout(new BorderLayout());
        dialog.add(sm, BorderLayout.CENTER);
        dialog.setSize(new Dimension(900, 500));
        dialog.setLocationRelativeTo(mainframe);
        // Because the dialog is modal, this call blocks until the dialog is closed.
        dialog.setVisible(true);
    }

}

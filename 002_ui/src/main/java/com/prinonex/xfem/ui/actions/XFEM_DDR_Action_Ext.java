/*
 * Opens the DDR plot on the Swing event thread in place of the inherited action behaviour. The
 * plot is placed over the main window and sized to 90% of it. Integer arithmetic truncates the
 * size: a 1366x768 window gives 1229x691. The action starts disabled.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.ddr.ui.DDR_Plot;
import com.prinonex.ddr.ui.action.XFEM_DDR_Action;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.openide.windows.WindowManager;

public class XFEM_DDR_Action_Ext extends XFEM_DDR_Action {

    public XFEM_DDR_Action_Ext() {
        setEnabled(false);
    }

    public void performAction() {

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

                int width = mainframe.getWidth();
                int height = mainframe.getHeight();

                int numerator = 9;
                int denominator = 10;

                DDR_Plot ddr_plot = new DDR_Plot(mainframe, true);
                ddr_plot.setSize((width * numerator / denominator), ((height * numerator / denominator)));
                ddr_plot.setLocationRelativeTo(mainframe);
                ddr_plot.setVisible(true);
            }
        });
    }
}

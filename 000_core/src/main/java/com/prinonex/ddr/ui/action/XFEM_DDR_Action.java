/*
 * Menu action that opens a new modal DDR_Plot, centred over the main window, each time it runs.
 */
package com.prinonex.ddr.ui.action;

import com.prinonex.ddr.ui.DDR_Plot;

import java.awt.Frame;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Opens the daily drilling reports plot over the main window.
 */
public class XFEM_DDR_Action extends CallableSystemAction {

    public XFEM_DDR_Action() {
    }

    @Override
    public void performAction() {
        Frame mainframe = WindowManager.getDefault().getMainWindow();
        DDR_Plot ddrPlot = new DDR_Plot(mainframe, true);
        ddrPlot.setLocationRelativeTo(mainframe);
        // Blocks here until the user closes the modal dialog.
        ddrPlot.setVisible(true);
    }

    @Override
    public String getName() {
        return "Drilling Reports";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // Runs synchronously on the calling thread, which builds and shows Swing components.
        return false;
    }
}

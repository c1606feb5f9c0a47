/*
 * Shows a memory test dialog centred on the main window. The dialog is created and sized on first
 * use and reused on later calls.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.xfem.ui.utils.MemoryTestDialog;

import javax.swing.JFrame;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class MemoryTestAction extends CallableSystemAction {

    /**
     * Cached, so later calls show the same dialog instance with its state instead of building a
     * new one.
     */
    private MemoryTestDialog mf = null;

    @Override
    public String getName() {
        return "Memory Test Simulation";
    }

    @Override
    protected String iconResource() {
        return "com/prinonex/xfem/ui/icons/Memory-icon.png";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public void performAction() {

        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        int width = mainframe.getWidth();
        int height = mainframe.getHeight();

        if (mf == null) {
            mf = new MemoryTestDialog(mainframe, false);
            mf.setResizable(true);
            // Sized only when first created, to half the frame width and 30% of its height,
            // truncated: 1920x1000 gives 960x300. Later calls keep this size even if the frame has
            // been resized.
            mf.setSize((int) (width * 0.5), (int) (height * 0.3));
        }

        // Centred again on every call, even though the size is set only once.
        mf.setLocationRelativeTo(mainframe);
        mf.setVisible(true);

    }

    @Override
    protected boolean asynchronous() {

        return false;

    }
}

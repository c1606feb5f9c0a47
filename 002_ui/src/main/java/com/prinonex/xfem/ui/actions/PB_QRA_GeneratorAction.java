package com.prinonex.xfem.ui.actions;

import com.prinonex.xfem.ui.dialogs.PB_QRA_GeneratorDialog;

import java.awt.Frame;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Opens the non-modal QRA generator dialog at a fixed, non-resizable 570x350.
 */
public class PB_QRA_GeneratorAction extends CallableSystemAction {

    @Override
    public void performAction() {
        Runnable showDialog = new Runnable() {

            public void run() {
                _showQRADilaog();
            }
        };

        SwingUtilities.invokeLater(showDialog);
    }
    
    private void _showQRADilaog() {
        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        PB_QRA_GeneratorDialog qra = new PB_QRA_GeneratorDialog(mainWindow, false);
        qra.setSize(570, 350);
        qra.setResizable(false);
        qra.setTitle("QRA");
        qra.setLocationRelativeTo(mainWindow);
        qra.setVisible(true);
    }

    @Override
    public JMenuItem getMenuPresenter() {
        String debugFlag = System.getProperty("debug.mode");
        JMenuItem presenter = super.getMenuPresenter();
        // Shown only when the debug.mode system property is set to anything other than "false" in
        // any case; unset hides the menu item.
        if (debugFlag != null && !debugFlag.equalsIgnoreCase("false")) {
            presenter.setVisible(true);
        } else {
            presenter.setVisible(false);
        }
        return presenter;
    }

    @Override
    public String getName() {
        return "QRA";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}

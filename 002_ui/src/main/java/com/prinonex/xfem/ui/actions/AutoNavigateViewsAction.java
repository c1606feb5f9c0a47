/*
 * Debug-only menu action that opens the view auto-navigation dialog without modality, centred on
 * the main window. The menu item stays hidden unless the debug.mode system property is set to
 * something other than false.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.xfem.ui.dialogs.AutoNavigateViewDialog;

import java.awt.Frame;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class AutoNavigateViewsAction extends CallableSystemAction {

    @Override
    public void performAction() {

        // The dialog is created on a later turn of the event queue, so performAction returns at
        // once.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                autoNaviagateAction();

            }
        });
    }

    public void autoNaviagateAction() {

        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        // false makes the dialog non-modal, so the main window stays usable while it is open.
        AutoNavigateViewDialog dialog = new AutoNavigateViewDialog(mainWindow, false);
        dialog.setLocationRelativeTo(mainWindow);
        dialog.setVisible(true);
    }

    @Override
    public String getName() {
        return "Auto Navigate Views";

    }

    @Override
    public JMenuItem getMenuPresenter() {
        String debugFlag = System.getProperty("debug.mode");

        JMenuItem menuPresenter = super.getMenuPresenter();
        // Any value except false, in any case, shows the item: -Ddebug.mode=true or =yes shows it,
        // and unset or FALSE hides it.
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

    @Override
    protected boolean asynchronous() {
        return false;
    }
}

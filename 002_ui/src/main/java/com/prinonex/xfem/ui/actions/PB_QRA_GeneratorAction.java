/*
 * Opens the QRA generator dialog. performAction queues _showQRADilaog on the Swing event thread.
 * Before building the non-modal, fixed 570x350 dialog, the method loads the QRA case registry from
 * the project file when there is an active project with an active well. The menu entry is visible
 * only when the "debug.mode" system property is set to something other than "false".
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xfem.ui.dialogs.PB_QRA_GeneratorDialog;
import com.prinonex.xfem.ui.utils.PB_QRA_Cases_utility;

import java.awt.Frame;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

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
        // The case list is read from the project for the active wellbore, so the dialog lists
        // the cases stored there (also after reopening the project or changing wellbore). The
        // project file is held open, as the run's exports read through its handle.
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null && project.getActiveWell() != null) {
            if (!project.isFileOpen()) {
                project.setFileOpen(true);
            }
            // The registry is loaded only with an active project and well; otherwise the dialog
            // opens without this load.
            PB_QRA_Cases_utility.getInstance().loadQRARegistry(project.getHdfFile());
        }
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
        // The check ignores letter case: "FALSE" hides the item, any other value such as "true" or
        // "1" shows it, and a missing property hides it.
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

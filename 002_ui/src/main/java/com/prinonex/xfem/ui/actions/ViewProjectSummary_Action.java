/*
 * Shows a modal summary dialog for the active project, filled with a description read through the
 * project's HDF-based IO manager and with the project's original path. performAction defers the
 * work to the Swing event thread. The work refuses to start while the shared progress panel
 * reports a running calculation. Otherwise it brackets the dialog between a reset and a print of
 * the performance counters.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.well.common.ui.Dialogs.ProjectSummaryDialog;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class ViewProjectSummary_Action extends CallableSystemAction {

    public ViewProjectSummary_Action() {
        // The action starts disabled and stays so until setEnabled(true) is called on it.
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // Queued so that the dialog is built on the event dispatch thread after the current event
        // finishes.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                _viewProjectSummary();
            }
        });
    }

    private void _viewProjectSummary() {
        PrinonexProgressPanel instance = PrinonexProgressPanel.getInstance();
        // Returning here leaves the performance counters untouched, because the reset happens only
        // after this check.
        if (instance.isRunning()) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    "Please wait, calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        PerformanceUtils pf = PerformanceUtils.getInstance();

        pf.reset();

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
            String hfdFilePath = project_Properties.getHDFFilePath();
            String projectLoaction = project_Properties.getOriginalPath();
            project_Properties.getVersion();
            String projectName = project_Properties.getProjectName();
            // The IO manager instance is looked up by the HDF file path and the description by
            // project name; the text is then shown as HTML.
            String projectInfo = PB_Project_IO_Manager.getInstance(hfdFilePath).getProjectDecription(projectName);
            JFrame mainWindow = (JFrame) WindowManager.getDefault().getMainWindow();
            // Passing true makes the dialog modal, so setVisible below blocks until the user
            // closes it, and printCount runs only afterwards.
            ProjectSummaryDialog dialog = new ProjectSummaryDialog(mainWindow, true);
            dialog.setTextToHTML(projectInfo);
            dialog.getjTextField1().setText(projectLoaction);
            dialog.setLocationRelativeTo(mainWindow);
            dialog.setVisible(true);


        }



        // Runs even when there is no active project, printing the counts gathered since the reset.
        pf.printCount();

    }

    @Override
    public String getName() {
        return "Summary";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
    protected String iconResource() {
        // The icon path is looked up by the fully qualified class name.
        String key = ViewProjectSummary_Action.this.getClass().getName();
        String path = PetrabytesIconLoader.getInstance().getIconPath(key);
        return path;
    }
}

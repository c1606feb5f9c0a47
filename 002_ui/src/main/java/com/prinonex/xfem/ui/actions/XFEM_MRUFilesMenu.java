/*
 * Opens a recently used project when its menu item is chosen. If a project is already open, it
 * first refuses while a progress task is running and otherwise asks the close-project action to
 * close it. Only when closing succeeds, or no project was open, does it check that the chosen path
 * exists. It then starts a progress bar and opens the file on a later event-dispatch turn.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.ui.actions.MRUFilesMenu;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.logger.PB_Logger_Utility;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.actions.SystemAction;

public class XFEM_MRUFilesMenu extends MRUFilesMenu {

    public XFEM_MRUFilesMenu(String name) {
        super(name);
    }

    /**
     * The action command of the clicked item is the project file path.
     */
    protected void menuItemActionPerformed(ActionEvent evt) {

        Boolean proceed = true;
        if (PetraBytes_Manager.getInstance().getActiveProject() != null) {
            String saving = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Saving Project";
            // Prepares the saving message ahead of the close step, which may save the project.
            PrinonexProgressPanel.getInstance().getHTML_ProgressMessage(saving);

            // The handler returns here before closing anything, so the current project stays open
            // while another task runs.
            if (PrinonexProgressPanel.getInstance().isRunning()) {
                JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
            XFEM_Close_Project_Action action = SystemAction.findObject(XFEM_Close_Project_Action.class);

            // A false result means the close was declined, and the new project is not opened.
            proceed = action.closeProject();
        }
        if (proceed) {
            String command = evt.getActionCommand();
            final File file = new File(command);
            if (!file.exists()) {
                JOptionPane.showMessageDialog(null, "File does not exist", "Open Project", JOptionPane.WARNING_MESSAGE);
            } else {
                final String msg = "Initializing";
                final PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
                // The determinate bar is set to a maximum of 10 steps, and the opening action
                // reports progress on it.
                progressPanel.initProgressBarDeterminate("", 10, false, false);
                progressPanel.setLabelMessage(msg, false);
                // Opening is deferred with invokeLater so it runs after this handler returns and
                // the progress panel is set up.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        OpenXFEMProjectAction openXFEMProjectAction = SystemAction.findObject(OpenXFEMProjectAction.class);
                        openXFEMProjectAction.openProjectWithPath(file, true);
                        System.out.println("OPEN_PROJECT = " + file);
                        PB_Logger_Utility.createLogHTML(Level.INFO, XFEM_MRUFilesMenu.class.getName(), "OPEN_PROJECT = " + file, "info.message");
                    }
                });
            }
        }
    }
}

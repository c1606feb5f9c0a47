/*
 * Opens a log data import dialog for the active well and wellbore. It chooses between a PetraView
 * dialog and an XFEM dialog by the workflow system property. performAction queues _importLogData
 * on the Swing event thread. That method refuses during a running calculation and warns when there
 * is no active project. Without an active well, it either warns and stops or, under PetraView with
 * the workflow flag set, opens the PetraView dialog without well or wellbore ids. The action
 * starts disabled.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.well.common.ui.actions.Import_Log_Data_Action;
import com.prinonex.xfem.ui.dialogs.PetraView_Import_Log_Data_Dialog;
import com.prinonex.xfem.ui.dialogs.XFEM_Import_Log_Data_Dialog;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.windows.WindowManager;

public class XFEM_Import_Log_Data_Action extends Import_Log_Data_Action {

    public XFEM_Import_Log_Data_Action() {
        // Starts disabled and stays that way until setEnabled(true) is called on it.
        setEnabled(false);
    }

    @Override
    protected String iconResource() {
        String key = this.getClass().getName();

        String path = PetrabytesIconLoader.getInstance().getIconPath(key);

        return path;
    }

    @Override
    public void performAction() {

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                _importLogData();
            }
        });
    }

    private void _importLogData() {

        // Checked first, so no import dialog opens while a calculation is in progress.
        if (PrinonexProgressPanel.getInstance().isCalculationRunning()) {

            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "Please wait, calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);

            return;
        }


        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        int width = mainframe.getWidth();
        int height = mainframe.getHeight();
        int numerator = 7;
        int denominator = 10;

        // Only the text true, in any letter case, selects the PetraView dialog. A null or any
        // other value selects the XFEM dialog.
        String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);

        JDialog dialog = null;
        
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            if (activeProject.getActiveWell() != null) {
                
                PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
                
                String uid = activeProject.getActiveWell().getUid();

                String activeWellbore = activeProject.getActiveWellbore(uid);

                if (property != null && property.equalsIgnoreCase("true")) {

                    PetraView_Import_Log_Data_Dialog log_Data_Dialog = new PetraView_Import_Log_Data_Dialog(mainframe, true);

                    log_Data_Dialog.setWellID(uid);
                    log_Data_Dialog.setWellboreID(activeWellbore);

                    dialog = log_Data_Dialog;
                    
                } else {

                    XFEM_Import_Log_Data_Dialog log_Data_Dialog = new XFEM_Import_Log_Data_Dialog(mainframe, true);

                    log_Data_Dialog.setWellID(uid);
                    log_Data_Dialog.setWellboreID(activeWellbore);

                    dialog = log_Data_Dialog;
                    
                }

                // The dialog gets 7/10 of the main window width and 8/10 of its height, using
                // integer division. For example, a 1600 by 1000 window gives a 1120 by 800 dialog.
                dialog.setSize(width * numerator / denominator, height * (numerator + 1) / denominator);
                dialog.setLocationRelativeTo(mainframe);

                if (activeProject.getActiveWell() != null) {
                    String name = activeProject.getActiveWell().getName();

                    String wellboreNameForWellboreID;
                    
                    // The wellbore display name is looked up through the wellbore IO manager for
                    // the project's HDF file, so the title shows the name next to the well name
                    // rather than the raw wellbore id.
                    String hdfFilePath = project_Properties.getHDFFilePath();
                    
                    PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
                    
                    wellboreNameForWellboreID = instance.getWellboreNameForWellboreID(project_Properties.getProjectName(), uid, project_Properties.getHDFFilePath(), activeWellbore);
                    
                    dialog.setTitle("Import Log Data ( Well: " + name + ", WellBore: " + wellboreNameForWellboreID + " )");
                }

            } else {
                // Without an active well, products other than PetraView get a warning and return.
                // PetraView opens its dialog only when the workflow flag is true, and that dialog
                // is not sized, positioned or given ids here.
                if (!ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
                    Frame mainWindow = WindowManager.getDefault().getMainWindow();
                    JOptionPane.showMessageDialog(mainWindow, "Active well not found", "", JOptionPane.WARNING_MESSAGE);
                        return;
                } else {
                    if (property != null && property.equalsIgnoreCase("true")) {

                        PetraView_Import_Log_Data_Dialog log_Data_Dialog = new PetraView_Import_Log_Data_Dialog(mainframe, true);

                        dialog = log_Data_Dialog;
                    }
                }
            }

            // dialog is still null in the PetraView case without the workflow flag, so nothing
            // opens then.
            if (dialog != null) {
                dialog.setVisible(true);
            }

        } else {
            // Without an active project no dialog is built at all, only this warning.
            Frame mainWindow = WindowManager.getDefault().getMainWindow();
            JOptionPane.showMessageDialog(mainWindow, "Active project not found", "", JOptionPane.WARNING_MESSAGE);
        }
    }
}

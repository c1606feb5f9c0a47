/*
 * Saves the active project with its XFEM-specific state before running the inherited project save.
 * After checking that no calculation is running, it opens a determinate progress bar and queues
 * one task on the event thread. That task writes the display settings, the data browser hierarchy,
 * the well view status, the bedding-plane XML and the object descriptors into the HDF file, then
 * saves all views. It then runs the base class save and the rendering property file, and it always
 * closes the progress bar at the end.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.common.utils.ViewRenderingLogger;
import com.prinonex.petrabytes.dataorg.PB_PlanesOfWeakness_Registry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.ui.actions.Save_Petrabytes_Project_Action;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.xkria.energy.plots.util.XKriaProjectSettingHandler;
import com.prinonex.xkria.views.utils.ProjectTCDisplaySetting;
import com.prinonex.xkria.views.utils.ViewStatus;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class Save_XFEMProject_Action extends Save_Petrabytes_Project_Action {
boolean isSaved =true;
    @Override
    public void performAction() {
        PetraBytes_Manager instance = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = instance.getActiveProject();
        if (activeProject != null) {
            boolean flag = CheckCalculationRunningUtility.checkUtility();
            if (flag) {
                JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
            } else {
                    
                    // The bar is opened on the calling thread before the work is queued, so it is
                    // showing when the queued steps report progress.
                    PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
                    String msg = "Saving";
                    // The bar is determinate. The steps below report 1, 3, 5, 7 and 9 out of 10,
                    // and finish() closes it after the last step, or after a step that fails.
                    progressPanel.initProgressBarDeterminate(msg, 10000, false, true);
                    progressPanel.setProcessType("Saving Project");
                    progressPanel.setRepaintNeeded(true);
                    
                PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
                // The path and name are captured now as finals for the queued Runnable, so the
                // descriptors are written to this file even if the active project changes first.
                final String hfdFilePath = project_Properties.getHDFFilePath();
                final String projectName = project_Properties.getProjectName();
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PrinonexProgressPanel.getInstance().setProxyProgress(1, 10);
                            _saveXFEMProjectSettings();
                            PrinonexProgressPanel.getInstance().setProxyProgress(3, 10);
                            XKriaProjectSettingHandler.getInstance().saveDisplaySetting();
                            PrinonexProgressPanel.getInstance().setProxyProgress(5, 10);
                            PB_Project_IO_Manager.getInstance(hfdFilePath).saveObjectDescriptorsToHDF(projectName);
                            PrinonexProgressPanel.getInstance().setProxyProgress(7, 10);
                            XKria_Views_Utility.getInstance().saveAllViews();
                            PrinonexProgressPanel.getInstance().setProxyProgress(9, 10);
                            // The base class save runs only after all the XFEM data above has been
                            // written into the HDF file.
                            callPerformaction();
                            ViewRenderingLogger.getInstance().savePropertyFile();
                        } finally {
                            PrinonexProgressPanel.getInstance().finish();
                        }
                    }
                });
              
            }
        } else {
            JOptionPane.showMessageDialog(null, "No Project Opened", "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void callPerformaction() {
        // This helper exists because inside the anonymous Runnable, super would refer to the
        // Runnable's own superclass and not to Save_Petrabytes_Project_Action.
        super.performAction();
    }
    
    public Save_XFEMProject_Action() {
        // Starts disabled; it is enabled from outside this class.
        this.setEnabled(false);
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
    protected String iconResource() {
        String key = this.getClass().getName();
        String path = PetrabytesIconLoader.getInstance().getIconPath(key);
        return path;
    }

    /**
     * updateSettings must come first, so that getXmlString below returns the refreshed settings.
     * The hierarchy is saved between that update and the HDF writes.
     */
    private void _saveXFEMProjectSettings() {
        ProjectTCDisplaySetting cDisplaySetting = ProjectTCDisplaySetting.getInstance();
        cDisplaySetting.updateSettings();
        TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        if (topComp != null) {
            DataBrowserTopComponent dataBrowser = (DataBrowserTopComponent) topComp;
            dataBrowser.saveDataBrowserHierarchyToProject(false);
        }
        saveInfoToHDF(cDisplaySetting.getXmlString());
        saveWellViewStatusToHDF();

    }

    /**
     * The path and name are read afresh from the active project; the step does nothing when no
     * project is open.
     */
    private void saveWellViewStatusToHDF() {
        if (PetraBytes_Manager.getInstance().getActiveProject() != null) {
            String hfdFilePath = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
            String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
            PB_Project_IO_Manager.getInstance(hfdFilePath).setWellViewStatus(projectName, ViewStatus.getInstance().getObjectAsString());
        }
    }

    private void saveInfoToHDF(String formationXml) {
        if (PetraBytes_Manager.getInstance().getActiveProject() != null) {
            String hfdFilePath = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
            String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
            PB_Project_IO_Manager.getInstance(hfdFilePath).setProjectsWellDisplayProperties(projectName, formationXml);
            // The bedding-plane XML is saved here along with the display properties, so it is
            // written only while a project is active.
            PB_PlanesOfWeakness_Registry.getInstance().saveBeddingPlaneXML();
        }
    }

}

/*
 * Adds a fracture-gradient recalculation step to the inherited settings dialog, working on the
 * active project's active well and wellbore. updateFGCalculation starts a determinate progress bar
 * with a padded label. It then queues the rest of the work on the Swing event thread: it tells the
 * data-flow control manager that module "xkria.fracgradient" changed and refreshes plots of the
 * fracture-gradient compositor panel class. It then refreshes the Predict Mud Weight panel through
 * _updateSeriesForPredictMW, updates the data browser's log check boxes, and ends the progress
 * bar. Which Predict Mud Weight panel class is refreshed depends on the system property
 * predictMW_UI_New.
 */
package com.prinonex.xfem.ui.dialogs;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xfem.dataflow.control.mod.XFEM_DataFlow_Control_Manager;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.fracGradient.impl.mod.dialog.FracCalcSettingsDialog;
import com.prinonex.xkria.predicmw.impl.ui.PredictMW_MasterPanel2;
import com.prinonex.xkria.predicmw.impl.ui.Predictmw_MasterPanel;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.util.ArrayList;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class XFEM_FracSetting_Dialog extends FracCalcSettingsDialog {
    public XFEM_FracSetting_Dialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Does nothing, not even start the progress bar, when there is no active project or no active
     * well.
     */
    public void updateFGCalculation() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            if (activeWell != null) {
                // Well and wellbore ids are read now and captured as finals, so the queued
                // Runnable uses the selection current at call time.
                final String wellId = activeWell.getUid();
                final String activeWellbore = activeProject.getActiveWellbore(wellId);
                final XFEM_DataFlow_Control_Manager controlManager = XFEM_DataFlow_Control_Manager.getInstance();
                final PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
                String msg = getLabelMessage("Calculating Fracture Gradients");
                // The bar is set up before the work is queued, so it is showing while the Runnable
                // runs; the Runnable's last step calls finish() on the same singleton panel.
                progressPanel.initProgressBarDeterminate(msg, 10000, false, false);
                progressPanel.setProcessType("Calculation");
                // invokeLater runs the body later on the event dispatch thread, after this method
                // has returned.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        ArrayList<String> _updatableModuleUIDs = new ArrayList<String>(1);
                        _updatableModuleUIDs.add("xkria.fracgradient");
                        ArrayList<String> _updatableListClassNames = new ArrayList<String>(1);
                        _updatableListClassNames.add("com.prinonex.xkria.fracGradient.impl.mod.util.FractureGradient_CompositorPanel");
                        // Order inside the Runnable: notify the module, relabel the bar, refresh
                        // the compositor plots, refresh the Predict Mud Weight series, update the
                        // data browser, then finish.
                        controlManager.notifyModuleUpdate(_updatableModuleUIDs, wellId, activeWellbore);

                        PrinonexProgressPanel.getInstance().setLabelMessage("Updating tracks . . . Please Wait . . .");
                        Xkria_Log_Plot_Manager.getInstance().updateAppropriatePlots(_updatableListClassNames, null);
                        _updateSeriesForPredictMW();
                        // The instanceof test also skips the step when no window with this id is
                        // found and the lookup gives null.
                        TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                        if (topComp instanceof DataBrowserTopComponent) {
                            DataBrowserTopComponent dataBrowser = (DataBrowserTopComponent) topComp;
                            dataBrowser.updateDataBrowserLogCheckBox();
                        }
                        PrinonexProgressPanel.getInstance().finish();

                    }
                });
            }
        }
    }

    /**
     * Left-pads the message with (50 - length) "&nbsp;" entities. For example, "Calculating
     * Fracture Gradients" has 30 characters and gets 20 entities. Messages of 50 characters or
     * more get no padding.
     */
    private String getLabelMessage(String msg) {
        PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
        int length = msg.length();
        int spaceCount = 50 - length;
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < spaceCount; i++) {
            buffer.append("&nbsp;");
        }
        buffer.append(msg);
        // The padded text is not returned directly; the progress panel's get_ProgressMessage
        // builds the final label from it.
        return progressPanel.get_ProgressMessage(buffer.toString());
    }

    /**
     * Unlike updateFGCalculation, it reads the active project and well again without null checks,
     * so both must be set when it runs, which is later than the check made before queuing.
     */
    public void _updateSeriesForPredictMW() {

        final PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

        String wellId = activeProject.getActiveWell().getUid();
        String activeWellbore = activeProject.getActiveWellbore(wellId);
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        // The offset wellbore id is looked up through the IO manager but the result is not kept.
        instance.getOffsetWellboreIDForWellboreID(projectName, wellId, hdfFilePath, activeWellbore);
        String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellId, activeWellbore);
        String currentViewName = instance.getViewNameForViewID(projectName, wellId, activeWellbore, hdfFilePath, currentViewID);
        // Defaults to "false" when the property is unset.
        String predictMW_NewUI = System.getProperty("predictMW_UI_New", "false");
        // The view name is compared ignoring case; only the Predict Mud Weight view leads to any
        // refresh.
        if (currentViewName != null && !currentViewName.isEmpty() && currentViewName.equalsIgnoreCase("Predict Mud Weight View")) {
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    WellTopComponent top = (WellTopComponent) t;
                    // Both well uid and wellbore id must match, ignoring case; every matching open
                    // window is refreshed, not just the first.
                    if (top.getWell().getUid().equalsIgnoreCase(wellId) && top.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        JPanel currentPanel = top.getCurrentPanel();
                        if (currentPanel instanceof PredictMW_MasterPanel2 || currentPanel instanceof Predictmw_MasterPanel) {

                            // A property value other than "true" or "false" (in any case) matches
                            // neither branch, so no panel is refreshed.
                            if (predictMW_NewUI.equalsIgnoreCase("true")) {
                                // With the new UI only PredictMW_MasterPanel2 is refreshed; a
                                // Predictmw_MasterPanel showing at that time is left as is.
                                if (currentPanel instanceof PredictMW_MasterPanel2) {
                                    PredictMW_MasterPanel2 predictMWPanel = (PredictMW_MasterPanel2) currentPanel;
                                    PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
                                    progressPanel.setLabelMessage("Updating Predict Mud Weight tracks . . . Please Wait . . .");
                                    predictMWPanel.updateFGSeries();
                                }
                            } else if (predictMW_NewUI.equalsIgnoreCase("false")) {
                                // With the old UI only Predictmw_MasterPanel is refreshed.
                                if (currentPanel instanceof Predictmw_MasterPanel) {
                                    Predictmw_MasterPanel predictMWPanel = (Predictmw_MasterPanel) currentPanel;
                                    PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
                                    progressPanel.setLabelMessage("Updating Predict Mud Weight tracks . . . Please Wait . . .");
                                    predictMWPanel.updateFGSeries();
                                }
                            }
                        }
                    }

                }
            }
        }
    }
}

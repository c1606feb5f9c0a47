/*
 * Switches to the "Predict Mud Weight View" for the active well and wellbore, installs a PredictMW
 * panel in the matching well windows, saves the view settings and then runs the PredictMW
 * calculation. The system property "predictMW_UI_New" picks the panel. With "true" the panel comes
 * from the PredictMW_Module_Manager and also gets initSettings; with any other value a fresh
 * Predictmw_MasterPanel is built. The calculation step finds the module descriptor registered for
 * the manager's class name, gets the manager for that descriptor's UID and the active well and
 * wellbore, and calls calculate. The project's file-open flag is forced on for the whole run and
 * restored afterwards.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.well.common.ui.util.XFEM_ModuleUtils;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.predicmw.impl.mod.PredictMW_Module_Manager;
import com.prinonex.xkria.predicmw.impl.ui.PredictMW_MasterPanel2;
import com.prinonex.xkria.predicmw.impl.ui.Predictmw_MasterPanel;

import java.util.Set;

import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Action taken whenever we select the Predict Mud Weight menu.
 *
 */
public class View_Predict_MW_Action extends CallableSystemAction {

    /**
     * Switches to the Predict Mud Weight view and runs the PredictMW module
     * calculation.
     */
    @Override
    public void performAction() {

        PerformanceUtils.getInstance().reset();
        // Because the label comes from getName, it reads "Predict Mud Weight".
        PerformanceUtils.getInstance().setProcessLabel(getName());
        String projectOpened = System.getProperty("openingproject");
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // The flag is remembered here and restored near the end, so a project whose file was
        // closed ends closed again.
        boolean bOpen = project.isFileOpen();
        if (bOpen == false) {
            project.setFileOpen(true);
        }


        // Progress is shown only when "openingproject" is "false", ignoring case. It steps 1, then
        // 40, then 100 out of 100.
        if (projectOpened.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(1, 100);
        }

        _handledMainView();
        // Settings are saved after the panel is installed and before the calculation runs.
        if (project != null) {
            XKria_Views_Utility.getInstance().updateSettings(project, "Predict Mud Weight View");
        }
        if (projectOpened.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(40, 100);
        }
        // The calculation runs after the panel is in place, so the panel already shows when the
        // module computes.
        _invokeAppropriatePredictMWModule();
        if (projectOpened.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
            PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
        }

        if (bOpen == false) {
            project.setFileOpen(false);
        }
        PerformanceUtils.getInstance().printCount();

        IUpdateDisplay action = ((IUpdateDisplay) SharedClassObject.findObject(ShowDisplaySettingAction.class));
        if (action == null) {
            action = new ShowDisplaySettingAction();
        }
        action.updateDisplay();
    }

    @Override
    public String getName() {
        return "Predict Mud Weight";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    /**
     * Saves the current view, activates "Predict Mud Weight View" and clears registry data for the
     * active well and wellbore. It then puts a PredictMW panel into every open well window that
     * matches.
     */
    private void _handledMainView() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        XKria_Views_Utility.getInstance().saveView();
        XKria_Views_Utility.getInstance().chaeckViewAndActivate(project, "Predict Mud Weight View");
        if (project != null) {
            ObjWell well = project.getActiveWell();
            String wellID = well.getUid();
            String wellboreID = project.getActiveWellbore(wellID);
            String projectID = project.getProject_Properties().getProjectName();
            XKria_Views_Utility.getInstance().clearRegistoryData(projectID, wellID, wellboreID);

            /**
             * Verifying the mode to be presented
             */
            String predictMW_NewUI = System.getProperty("predictMW_UI_New", "false");





            /**
             * master panel
             */
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    WellTopComponent top = (WellTopComponent) t;
                    if (top.getWell().getUid().equalsIgnoreCase(wellID)) {
                        if (top.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                            // The manager is looked up by the fixed id "predict.mudweight"
                            // together with this well and wellbore.
                            PredictMW_Module_Manager instance = PredictMW_Module_Manager.getInstance("predict.mudweight", wellID, wellboreID);

                            /**
                             * Verifying the mode to be presented
                             */
                            if (predictMW_NewUI.equalsIgnoreCase("true")) {
                                PredictMW_MasterPanel2 predictmw_MasterPanel = instance.getPredictMW_MasterPanel();
                                // Each branch first clears the window, then installs the panel and
                                // loads its data before the layout is adjusted. Finally the window
                                // is asked to become active.
                                top.clear();
                                top.setCurrentPanel(predictmw_MasterPanel);
                                predictmw_MasterPanel.updateData();
                                predictmw_MasterPanel.initSettings();
                                predictmw_MasterPanel.adjustUI();
                                top.requestActive();
                            } else {
                                // The older panel is built anew on every call and needs its well
                                // and wellbore ids before updateData runs.
                                Predictmw_MasterPanel predictmw_MasterPanel = new Predictmw_MasterPanel();
                                predictmw_MasterPanel.setWellID(wellID);
                                predictmw_MasterPanel.setWellboreID(wellboreID);
                                top.clear();
                                top.setCurrentPanel(predictmw_MasterPanel);
                                predictmw_MasterPanel.updateData();
                                predictmw_MasterPanel.adjustUI();
                                top.requestActive();
                            }
                        }
                    }
                }
            }

        }


    }

    /**
     * The manager instance is keyed by the UID of the descriptor registered for the manager's
     * class name, plus the active well and wellbore.
     */
    private void _invokeAppropriatePredictMWModule() {
        String classname = "com.prinonex.xkria.predicmw.impl.mod.PredictMW_Module_Manager";
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorForClassName(classname);
        // If no descriptor is registered for the class name, no calculation runs and nothing is
        // reported.
        if (desc != null) {
            String uid = desc.getUID();
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            String wellID = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(wellID);
            PredictMW_Module_Manager instance = PredictMW_Module_Manager.getInstance(uid, wellID, activeWellbore);
            // A null manager is skipped, so calculate runs only for an existing instance.
            if (instance != null) {
                instance.calculate();
            }
        }

    }
}

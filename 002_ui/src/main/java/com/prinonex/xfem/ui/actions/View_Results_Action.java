/*
 * Switches the active well window to the Results/Analysis view. performAction first calls
 * _handledMainView, which saves the current view and activates the results view. Then
 * _invokeResultAnalysis_New gets the result analysis manager for the active well and wellbore and
 * installs its panel in each matching open well window. After that, the view settings are stored
 * and the display settings refreshed. Progress is reported only when the "openingproject" property
 * is "false", except for the 30 and 100 steps that _invokeResultAnalysis_New sets unconditionally.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.result.analysis.mod.ResultAnalysis_Module_Manager;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.well.common.ui.util.XFEM_ModuleUtils;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.util.Set;

import javax.swing.JMenu;

import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class View_Results_Action extends CallableSystemAction {

    private JMenu LithologyMenu;

    @Override
    public void performAction() {
        PerformanceUtils.getInstance().reset();
        // The progress label comes from getName, which here is "Result View".
        PerformanceUtils.getInstance().setProcessLabel(this.getName());
        String property = System.getProperty("openingproject");
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(1, 100);
        }
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // The file-open flag is forced to true during the action and restored below only if it was
        // false before. Without an active project there is no file to open.
        boolean fileOpen = activeProject == null || activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }

        _handledMainView();
        _invokeResultAnalysis_New();
        if (property.equalsIgnoreCase("false")) {
            // _invokeResultAnalysis_New has already set 100 by this point, so the bar steps back
            // to 70 before the final 100.
            PrinonexProgressPanel.getInstance().setProxyProgress(70, 100);
        }
        if (activeProject != null) {
            XKria_Views_Utility.getInstance().updateSettings(activeProject, "Results/Analysis View");
        }
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
            PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
        }

        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
        PerformanceUtils.getInstance().printCount();

        // Refresh the display settings
        IUpdateDisplay action = SharedClassObject.findObject(ShowDisplaySettingAction.class);
        if (action == null) {
            action = new ShowDisplaySettingAction();
        }

        action.updateDisplay();
    }


    /**
     * Looks up the module descriptor by the result analysis manager's class name. With no active
     * project or no descriptor found, nothing happens, not even the progress steps.
     */
    private void _invokeResultAnalysis_New() {
        String classname = "com.prinonex.result.analysis.mod.ResultAnalysis_Module_Manager";
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorForClassName(classname);
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null && desc != null) {

            String moduleUID = desc.getUID();
            String wellID = activeProject.getActiveWell().getUid();
            String wellboreID = activeProject.getActiveWellbore(wellID);

            ResultAnalysis_Module_Manager resultAnalysis = ResultAnalysis_Module_Manager.getInstance(moduleUID, wellID, wellboreID);

            // Unlike the updates in performAction, this one is not gated by the openingproject
            // property.
            PrinonexProgressPanel.getInstance().setProxyProgress(30, 100);

            WellTopComponent wellTopComponent;
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    wellTopComponent = (WellTopComponent) t;
                    if (wellTopComponent.getWell().getUid().equalsIgnoreCase(wellID) && wellTopComponent.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                        Xkria_Log_Master_Panel masterPanel = null;
                        // An existing log master panel has its fixed components removed and is
                        // reused; otherwise null is passed to both init calls. The manager
                        // receives the master panel before its own panel is installed, and the
                        // result tracks are built after that.
                        if (wellTopComponent.getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
                            masterPanel = (Xkria_Log_Master_Panel) wellTopComponent.getCurrentPanel();
                            masterPanel.removeAllFixedComponents(false);
                        }
                        resultAnalysis.initMasterPanel(masterPanel);
                        wellTopComponent.setCurrentPanel(resultAnalysis.getResultAnalysisPanel());
                        resultAnalysis.initializeResult1_Tracks(masterPanel);
                        // Every matching window is activated in turn, because the loop does not
                        // stop at the first one.
                        wellTopComponent.requestActive();
                    }
                }
            }

            PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
        }

    }

    /**
     * Unlike the QRA view action, this installs no master panel. It only saves the view, activates
     * "Results/Analysis View" and clears the wellbore's registry data.
     */
    private void _handledMainView() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        XKria_Views_Utility.getInstance().saveView();
        XKria_Views_Utility.getInstance().chaeckViewAndActivate(activeProject, "Results/Analysis View");
        if (activeProject != null) {

            ObjWell activeWell = activeProject.getActiveWell();
            String wellID = activeWell.getUid();
            String wellboreID = activeProject.getActiveWellbore(wellID);
            String projectName = activeProject.getProject_Properties().getProjectName();

            XKria_Views_Utility.getInstance().clearRegistoryData(projectName, wellID, wellboreID);
        }
    }

    @Override
    public String getName() {
        return "Result View";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * The menu item is the plain one, which follows the action's enabled state.
     */
    public void setMenuEnabled(boolean enable) {
        setEnabled(enable);
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}

/*
 * Switches the workbench to the "Overburden View" for the active well and wellbore, then runs the
 * overburden composite and output modules into it. performAction drives the whole sequence: it
 * resets the performance counter, forces the project's file-open flag on, prepares the view
 * through _handledMainView, clears the master panel, runs the composite module and then the output
 * module, reactivates the well window, saves view settings, restores the flag and refreshes
 * display settings. Progress is reported only while the system property "openingproject" equals
 * "false", ignoring case. The two private invoke helpers read the active project again rather than
 * taking it as a parameter.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.well.common.ui.actions.TempleteAction;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.util.Set;

import javax.swing.JMenu;

import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class View_Overburden_Action extends CallableSystemAction {

    private JMenu NCTMenu;

    @Override
    public void performAction() {
        PerformanceUtils.getInstance().reset();
        PerformanceUtils.getInstance().setProcessLabel("Overburden View");
        // This property decides whether progress is shown. Each later check compares it to "false"
        // ignoring case, so it goes 1, 10, 40, 60 and then 100 out of 100.
        String projectOpened = System.getProperty("openingproject");

        if (projectOpened.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(1, 100);
        }

        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // The original flag is kept so it can be restored at the end. While it is forced on, both
        // invoke helpers take their HDF-file branch whenever the project has an HDF handle.
        boolean bOpen = project.isFileOpen();
        if (bOpen == false) {
            project.setFileOpen(true);
        }
        // The view is saved, switched and given a master panel before the master panel is cleared
        // and the modules run.
        _handledMainView();
        XKria_Views_Utility.getInstance().clearMasterPanel();
        if (projectOpened.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(10, 100);
        }
        _invokeOverburdenCompositorModule();

        if (projectOpened.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(40, 100);
        }


        _invokeOverburdenOutputModule();

        if (projectOpened.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(60, 100);
        }

        XKria_Views_Utility.getInstance().activateWellTopCompnent();
        if (project != null) {
            XKria_Views_Utility.getInstance().updateSettings(project, "Overburden View");
        }

        if (projectOpened.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
            PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
        }
        if (bOpen == false) {
            project.setFileOpen(false);
        }
        PerformanceUtils.getInstance().printCount();
        // findObject returns only an instance that already exists, so a new action is made when
        // none does. That way updateDisplay runs on every call.
        IUpdateDisplay action = SharedClassObject.findObject(ShowDisplaySettingAction.class);
        if (action == null) {
            action = new ShowDisplaySettingAction();
        }
        action.updateDisplay();
    }

    public View_Overburden_Action() {
        // The action starts disabled until setMenuEnabled or setEnabled switches it on.
        setEnabled(false);
    }

    @Override
    public String getName() {
        return "Add Overburden Track";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returning false makes performAction run on the thread that invokes the action instead of a
     * background request thread.
     */
    @Override
    protected boolean asynchronous() {
        return false;
    }

    /**
     * The menu item is the plain one, which follows the action's enabled state.
     */
    public void setMenuEnabled(boolean bool) {
        setEnabled(bool);
    }

    /**
     * Saves the current view and activates "Overburden View". For the active well and wellbore it
     * then clears registry data and makes sure the matching well windows show an
     * Xkria_Log_Master_Panel.
     */
    private void _handledMainView() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        XKria_Views_Utility.getInstance().saveView();
        XKria_Views_Utility.getInstance().chaeckViewAndActivate(project, "Overburden View");
        if (project != null) {
            ObjWell well = project.getActiveWell();
            String wellID = well.getUid();
            String wellboreID = project.getActiveWellbore(wellID);
            String projectID = project.getProject_Properties().getProjectName();
            XKria_Views_Utility.getInstance().clearRegistoryData(projectID, wellID, wellboreID);


            /**
             * master panel
             */
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            // Windows are matched on well uid and wellbore id, both ignoring case, so every open
            // window for this wellbore is handled.
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    WellTopComponent top = (WellTopComponent) t;
                    if (top.getWell().getUid().equalsIgnoreCase(wellID)) {
                        if (top.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                            // A window that already shows a master panel keeps it. Only other
                            // panels are replaced, with one fetched for the window's active bore
                            // id.
                            if (!(top.getCurrentPanel() instanceof Xkria_Log_Master_Panel)) {
                                Xkria_Log_Master_Panel masterPanel = Xkria_Log_Master_Panel.getMasterPanel(wellID, top.getActiveBoreID(), true);
                                top.setCurrentPanel(masterPanel);
                            }
                        }

                    }
                }
            }
        }


    }

    private void _invokeOverburdenCompositorModule() {

        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // The HDF-handle overload is used only when the project has a handle and its file is
        // flagged open. Otherwise the no-argument overload runs.
        if (project.getHdfFile() != null && project.isFileOpen() == true) {
            TempleteAction.invokeAppropriate_OverburdenCompositeModule(project.getHdfFile(), false);
        } else {
            TempleteAction.invokeAppropriate_OverburdenCompositeModule();
        }

    }

    private void _invokeOverburdenOutputModule() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project.getHdfFile() != null && project.isFileOpen() == true) {
            TempleteAction.invokeAppropriate_OverburdenOutputModule(project.getHdfFile(), false);
        } else {
            TempleteAction.invokeAppropriate_OverburdenOutputModule();
        }
    }
}

/*
 * Builds the lithology view for the active well as a hidden, synchronous action. performAction
 * opens the project file if it is closed and installs a master log panel in each matching well
 * window. It then clears the master panel, runs the gamma compositor followed by the lithology
 * model, and applies the saved "Lithology View" settings. Progress is reported only when the
 * openingproject system property is "false". The file is closed again only if this action opened
 * it, and display settings are refreshed last.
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

import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class View_Lithology_Action extends CallableSystemAction {

    @Override
    public String getName() {
		// The empty name and the hidden menu item below keep this action out of visible menus.
		return "";

    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
      @Override
    public JMenuItem getMenuPresenter() {
        // The superclass still builds the presenter; it is only made invisible.
        JMenuItem menuPresenter = super.getMenuPresenter();
        menuPresenter.setVisible(false);
        return menuPresenter;
    }

    @Override
    public void performAction() {
        PerformanceUtils.getInstance().reset();
        PerformanceUtils.getInstance().setProcessLabel("Lithlogy View");
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // Only a file this action opens is closed again at the end; without an active project
        // there is no file to open.
        boolean fileOpen = activeProject == null || activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        // Progress updates below run only when this property equals "false", ignoring case.
        String property = System.getProperty("openingproject");
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(1, 100);
        }
        _handledMainView();
        // Runs after the master panel is installed and before the gamma and lithology tracks are
        // added.
        XKria_Views_Utility.getInstance().clearMasterPanel();
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(10, 100);
        }
        _invokeLithologyModelWithGamma();
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(70, 100);
        }
        XKria_Views_Utility.getInstance().activateWellTopCompnent();
        // Settings are applied only with an active project, after the well window has been
        // activated.
        if (activeProject != null) {
            XKria_Views_Utility.getInstance().updateSettings(activeProject, "Lithology View");
        }
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
            PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
        }
        PerformanceUtils.getInstance().printCount();
        // Closes only a file this run opened, after the timing counts are printed.
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
        // Reuses the shared action instance if one exists; otherwise a new one refreshes the
        // display.
        IUpdateDisplay action = (IUpdateDisplay) SharedClassObject.findObject(ShowDisplaySettingAction.class);
        if (action == null) {
            action = new ShowDisplaySettingAction();
        }
        action.updateDisplay();

    }

    /**
     * Unlike the NCT and interpretation views, this replaces the current panel of each matching
     * well window unconditionally, even when a master panel is already shown.
     */
    private void _handledMainView() {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

        XKria_Views_Utility.getInstance().saveView();

        XKria_Views_Utility.getInstance().chaeckViewAndActivate(activeProject, "Lithology View");

        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            String uid = activeWell.getUid();
            String activeWellbore = activeProject.getActiveWellbore(uid);
            String projectName = activeProject.getProject_Properties().getProjectName();
            XKria_Views_Utility.getInstance().clearRegistoryData(projectName, uid, activeWellbore);
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    WellTopComponent top = ((WellTopComponent) t);
                    // Only windows for the active well and wellbore are affected; both ids are
                    // compared ignoring case.
                    if (top.getWell().getUid().equalsIgnoreCase(uid) && top.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        Xkria_Log_Master_Panel masterPanel = Xkria_Log_Master_Panel.getMasterPanel(uid, top.getActiveBoreID(), true);
                        top.setCurrentPanel(masterPanel);
                    }
                }
            }
        }
    }

    /**
     * Gamma is composited before the lithology model runs. The handle-based overloads are used
     * only when a project exists, its HDF handle is non-null and the file is open.
     */
    private void _invokeLithologyModelWithGamma() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

        if (activeProject != null && activeProject.getHdfFile() != null && activeProject.isFileOpen()) {
            TempleteAction.invokeAppropriateCompositorModule(activeProject.getHdfFile(), "gamma");
            TempleteAction.invokeLithologyModel(activeProject.getHdfFile());
        } else {
            TempleteAction.invokeAppropriateCompositorModule("gamma");
            TempleteAction.invokeLithologyModel();
        }
    }
        /**
         * Runs the lithology model alone, without the gamma compositor, choosing the overload by
         * the same three conditions.
         */
        public void _invokeLithologyModel() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

        if (activeProject != null && activeProject.getHdfFile() != null && activeProject.isFileOpen()) {
            TempleteAction.invokeLithologyModel(activeProject.getHdfFile());
        } else {
            TempleteAction.invokeLithologyModel();
        }
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}

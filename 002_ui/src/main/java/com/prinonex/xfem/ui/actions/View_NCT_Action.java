/*
 * Builds the NCT view for the active well as a hidden, synchronous action. performAction opens the
 * project file if it is closed and activates the "NCT View". It gives matching well windows a
 * master log panel where none is shown, clears the master panel and adds one track per NCT type
 * stored for the active wellbore. Progress is reported per NCT type only when the openingproject
 * system property is "false". The file is closed again only if this action opened it, and display
 * settings are refreshed last.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.well.common.ui.actions.TempleteAction;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class View_NCT_Action extends CallableSystemAction {

    @Override
    public void performAction() {
        PerformanceUtils.getInstance().reset();
        PerformanceUtils.getInstance().setProcessLabel("NCT View");
        // Every progress call in this method is gated on this property equalling "false", ignoring
        // case.
        String property = System.getProperty("openingproject");
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(1, 100);
        }
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // Only a file this action opens is closed again at the end; without an active project
        // there is no file to open.
        boolean fileOpen = activeProject == null || activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }

        // Must run before the NCT listing, so the tracks added below have a master panel in the
        // matching well windows.
        _handledMainView();

        if (activeProject != null) {
            XKria_Views_Utility.getInstance().clearMasterPanel();
            String projectName = activeProject.getProject_Properties().getProjectName();

            String hdfPath = activeProject.getProject_Properties().getHDFFilePath();
            ObjWell activeWell = activeProject.getActiveWell();
            // The well uid serves both as the well name and as the key for the wellbore lookup.
            String wellName = activeWell.getUid();
            String wellUID = activeWell.getUid();
            PB_WellBore_IO_Manager.getInstance(hdfPath);
            PB_Log_IO_Manager log_IO_Manager = PB_Log_IO_Manager.getInstance(hdfPath);
            // The listing always uses the path-based overload, even when the file is open; only
            // the per-type module call chooses the handle overload.
            List<String> nctTypes = log_IO_Manager.getAllNCTTypes(projectName, wellName, activeProject.getActiveWellbore(wellUID));
            for (int i = 0; i < nctTypes.size(); i++) {
                if (property.equalsIgnoreCase("false")) {
                    // Progress counts NCT types, not percent: with three types it reports 1 of 3,
                    // 2 of 3, then 3 of 3, before the final 100 of 100.
                    PrinonexProgressPanel.getInstance().setProxyProgress(i + 1, nctTypes.size());
                }
                _invokeAppropriateNCTModule(nctTypes.get(i));
            }
        }

        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
            PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
        }
        // Only a file opened at the top of this run is closed; a file already open on entry stays
        // open.
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
        PerformanceUtils.getInstance().printCount();
        
        
        // Reuses the shared action instance when present; otherwise a new one refreshes the
        // display.
        IUpdateDisplay action = SharedClassObject.findObject(ShowDisplaySettingAction.class);
		if(action == null){
			action = new ShowDisplaySettingAction();
		}
		action.updateDisplay();
    }

    /**
     * Saves the current view, activates the "NCT View", and clears the registry data for the
     * active project, well and wellbore. It then installs a master panel in matching well windows.
     */
    private void _handledMainView() {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

        XKria_Views_Utility.getInstance().saveView();

        XKria_Views_Utility.getInstance().chaeckViewAndActivate(activeProject, "NCT View");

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
                    if (top.getWell().getUid().equalsIgnoreCase(uid) && top.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        JPanel currentPanel = top.getCurrentPanel();
                        // A window already showing a master panel keeps it; only other panels are
                        // replaced.
                        if (!(currentPanel instanceof Xkria_Log_Master_Panel)) {
                            Xkria_Log_Master_Panel masterPanel = Xkria_Log_Master_Panel.getMasterPanel(uid, top.getActiveBoreID(), true);
                            top.setCurrentPanel(masterPanel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the open HDF handle overload when the handle exists and the file is open; otherwise the
     * type-only overload.
     */
    private void _invokeAppropriateNCTModule(String type) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject.getHdfFile() != null && activeProject.isFileOpen()) {
            TempleteAction.invokeAppropriateNCTModule(activeProject.getHdfFile(), type, false);
        } else {
            TempleteAction.invokeAppropriateNCTModule(type, false);
        }
    }

    @Override
    public String getName() {
        // The empty name and the invisible menu item keep this action out of visible menus.
        return "";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    @Override
    public JMenuItem getMenuPresenter() {
        JMenuItem menuPresenter = super.getMenuPresenter();
        menuPresenter.setVisible(false);
        return menuPresenter;
    }
}

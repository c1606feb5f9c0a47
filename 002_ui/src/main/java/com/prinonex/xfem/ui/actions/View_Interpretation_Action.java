/*
 * Builds the pore pressure interpretation view for the active well as a synchronous action.
 * performAction opens the project file if it is closed and switches the matching well windows to a
 * master log panel. It then reloads each NCT track stored for the active wellbore and adds the
 * interpretation track and the pore pressure composite input and output tracks. Finally it sets
 * rendering and the existing compare-result charts to TVD mode. Progress is reported only when the
 * openingproject system property is "false", and the project file is closed at the end only if
 * this action opened it.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.well.common.ui.actions.TempleteAction;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.nct.util.NCTInputChartPanel;

import java.awt.Component;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class View_Interpretation_Action extends CallableSystemAction {

    /**
     * Reset to null at the start of each performAction run.
     */
    NCTInputChartPanel cp = null;
    private JMenu NCTMenu;

    @Override
    public void performAction() {
        // Counters are reset here and printed by printCount near the end, so the printed figures
        // cover this one run.
        PerformanceUtils.getInstance().reset();
        PerformanceUtils.getInstance().setProcessLabel("Interpretation View");
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // Records whether the file was already open, so only a file opened by this run is closed
        // again. Nested helpers then find it open and leave it open.
        boolean fileOpen = activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        // Progress calls below run only when this property equals "false", ignoring case; any
        // other value skips every progress update in this method.
        String property = System.getProperty("openingproject");
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(1, 100);
        }
        cp = null;
        // Runs before updateNCT and the track steps, so the tracks they add land in the master
        // panel this step installs in the matching well windows.
        _handledMainView();
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(10, 100);
        }
        // TVD is set before the tracks are created; updateWellDesign later puts compare-result
        // charts that are already shown into the same mode.
        GenericChartDisplaySetting.getInstance().setRenderingMode(WellAttributes.TVD_MODE);
        updateNCT();
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(40, 100);
        }
        _invokeAppropriateInterpretationModule(true);
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(70, 100);
        }
        // The well window is activated only after all tracks exist, and its saved "Pore Pressure
        // View" settings are applied afterwards.
        XKria_Views_Utility.getInstance().activateWellTopCompnent();
        if (activeProject != null) {
            XKria_Views_Utility.getInstance().updateSettings(activeProject, "Pore Pressure View");
        }
        updateWellDesign();
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setLabelMessage("Loading Setting");
            PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
        }
        // Mirrors the open step at the top: a file that was already open on entry stays open.
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
        PerformanceUtils.getInstance().printCount();
        // Uses the shared action instance when the action system holds one; otherwise a new
        // instance performs the display refresh.
        IUpdateDisplay action = SharedClassObject.findObject(ShowDisplaySettingAction.class);
        if (action == null) {
            action = new ShowDisplaySettingAction();
        }
        action.updateDisplay();
    }

    /**
     * Visits every open well window, not only the active well's. Where the window shows a master
     * log panel, each Resizable wrapper in its scroll pane's row header that wraps a
     * CompareResultChartPanel is switched to TVD mode.
     */
    private void updateWellDesign() {
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        Iterator<TopComponent> iter = set.iterator();
        while (iter.hasNext()) {
            TopComponent topcomp = iter.next();
            if (topcomp instanceof WellTopComponent) {
                WellTopComponent top = ((WellTopComponent) topcomp);
                JPanel currentPanel = top.getCurrentPanel();
                if (currentPanel instanceof Xkria_Log_Master_Panel) {
                    Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                    Component[] components = xkria_Log_Master_Panel.getjScrollPane1().getRowHeader().getComponents();
                    // The row header may hold the wrappers directly or inside a single JPanel; in
                    // the second case the scan descends one level into that panel's children.
                    if (components[0] instanceof JPanel) {
                        components = ((JPanel) components[0]).getComponents();
                    }
                    for (int i = 0; i < components.length; i++) {
                        if (components[i] instanceof Resizable) {
                            Resizable r = (Resizable) components[i];
                            JComponent comp = r.getComp();
                            if (comp instanceof CompareResultChartPanel) {
                                ((CompareResultChartPanel) comp).setMode(WellAttributes.TVD_MODE);
                            }
                        }
                    }
                }
            }
        }
    }

    public View_Interpretation_Action() {
        // The action starts disabled and stays so until setMenuEnabled(true) is called.
        setEnabled(false);
    }

    @Override
    public String getName() {
        return "Add Interpretation Track";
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
     * The menu item is the plain one, which follows the action's enabled state.
     */
    public void setMenuEnabled(boolean flag) {
        setEnabled(flag);
    }

    /**
     * Saves the current view, then activates the "Pore Pressure View" and clears the registry data
     * for the active project, well and wellbore. It then gives each matching open well window a
     * master log panel.
     */
    private void _handledMainView() {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

        XKria_Views_Utility.getInstance().saveView();

        XKria_Views_Utility.getInstance().chaeckViewAndActivate(activeProject, "Pore Pressure View");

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
                    // Well uid and wellbore id are compared ignoring case. A window that already
                    // shows a master panel keeps it, so its existing tracks are not replaced.
                    if (top.getWell().getUid().equalsIgnoreCase(uid) && top.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        JPanel currentPanel = top.getCurrentPanel();
                        if (!(currentPanel instanceof Xkria_Log_Master_Panel)) {
                            Xkria_Log_Master_Panel masterPanel = Xkria_Log_Master_Panel.getMasterPanel(uid, top.getActiveBoreID(), true);
                            top.setCurrentPanel(masterPanel);
                        }
                    }
                }
            }
        }
    }

    private void _invokeAppropriateInterpretationModule(boolean createPPCompositTrack) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // Same open-and-restore pattern as performAction; when called from there, the file is
        // already open and stays open.
        boolean fileOpen = activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }


        // Adds the interpretation track first, then the composite input track, then the composite
        // output track.
        TempleteAction.invokeInterPretationTrack(false);
        TempleteAction.invokePPCompositorTrack("porepressure.composite.input", false);
        TempleteAction.invokePPCompositorTrack("porepressure.composite.output", false);
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
    }

    /**
     * Clears the master panel, lists the NCT types stored for the active wellbore and adds one NCT
     * track per type, in list order.
     */
    private void updateNCT() {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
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

            List<String> nctTypes;
            // When the file is open and its handle exists, the listing reads through that handle;
            // otherwise the path-based overload is used.
            if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                nctTypes = log_IO_Manager.getAllNCTTypes(activeProject.getHdfFile(), projectName, wellName, activeProject.getActiveWellbore(wellUID));
            } else {
                nctTypes = log_IO_Manager.getAllNCTTypes(projectName, wellName, activeProject.getActiveWellbore(wellUID));
            }
            // An empty list adds no NCT track.
            for (int i = 0; i < nctTypes.size(); i++) {
                _invokeAppropriateNCTModule(nctTypes.get(i));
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
}

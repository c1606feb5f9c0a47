package com.prinonex.well.common.ui.util;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.util.ArrayList;
import java.util.List;

import org.openide.windows.TopComponent;

/**
 * Views of the well windows: switching, saving and activating the named views ("Default View",
 * "Compositor View", ...) of the active wellbore.
 */
public class XKria_Views_Utility {

    private static final String DEFAULT_VIEW = "Default View";

    private static XKria_Views_Utility instance;

    private boolean newWell = false;

    private XKria_Views_Utility() {
    }

    public static synchronized XKria_Views_Utility getInstance() {
        if (instance == null) {
            instance = new XKria_Views_Utility();
        }
        return instance;
    }

    /**
     * Open well windows showing the active well's active wellbore.
     */
    private List<WellTopComponent> _getActiveWellWindows() {
        List<WellTopComponent> windows = new ArrayList<WellTopComponent>();
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null || activeProject.getActiveWell() == null) {
            return windows;
        }
        String wellUid = activeProject.getActiveWell().getUid();
        String wellboreId = activeProject.getActiveWellbore(wellUid);
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof WellTopComponent) {
                WellTopComponent wellTC = (WellTopComponent) tc;
                if (wellUid != null && wellUid.equalsIgnoreCase(wellTC.getWellId())
                        && wellboreId != null && wellboreId.equalsIgnoreCase(wellTC.getActiveBoreID())) {
                    windows.add(wellTC);
                }
            }
        }
        return windows;
    }

    /**
     * Removes all tracks from the master panel of the active well window(s).
     */
    public void clearMasterPanel() {
        for (WellTopComponent wellTC : _getActiveWellWindows()) {
            if (wellTC.getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
                ((Xkria_Log_Master_Panel) wellTC.getCurrentPanel()).clear();
            }
        }
    }

    /**
     * Brings the window of the active well and wellbore to front.
     */
    public void activateWellTopCompnent() {
        List<WellTopComponent> windows = _getActiveWellWindows();
        if (!windows.isEmpty()) {
            WellTopComponent wellTC = windows.get(0);
            if (!wellTC.isOpened()) {
                wellTC.open();
            }
            wellTC.requestActive();
        }
    }

    public void updateSettings(PetraBytes_Project project, String viewName) {
        updateSettings(project, viewName, 0);
    }

    /**
     * Applies the stored display settings of the named view; mode 1 while logs are imported.
     */
    public void updateSettings(PetraBytes_Project project, String viewName, int mode) {
        // GAP: read the display settings stored for viewName (track widths, scales, colours,
        // depth range) from the project and apply them to the active well window's tracks.
    }

    /**
     * Stores the current view of the active wellbore in the project.
     */
    public void saveView() {
        // GAP: write the tracks and display settings of the active well window's current view to
        // the project HDF5 file under the view's id.
    }

    /**
     * Stores every view of every open well window in the project.
     */
    public void saveAllViews() {
        // GAP: write the current view of every open well window to the project HDF5 file.
    }

    /**
     * Makes the named view current for the active wellbore, creating it when missing.
     */
    public void chaeckViewAndActivate(PetraBytes_Project project, String viewName) {
        // GAP: look the view up in XKria_View_Manager for the active wellbore, create and store
        // it when missing, make it the wellbore's current view and set the well window title
        // "<well>_<wellbore> [ viewName ]".
    }

    /**
     * Drops the cached chart/registry data of a wellbore before its view is rebuilt.
     */
    public void clearRegistoryData(String projectName, String wellUid, String wellboreId) {
        // GAP: clear the chart panel registries and cached series of (projectName, wellUid,
        // wellboreId).
    }

    public void setNewWell(boolean newWell) {
        this.newWell = newWell;
    }

    /**
     * Shows the default view of the active well (after a well was created).
     */
    public void loadDefaultView() {
        handleViewAction(DEFAULT_VIEW);
        newWell = false;
    }

    public void handleViewAction(String viewName) {
        handleViewAction(viewName, 0);
    }

    /**
     * Re-opens the named view of the active wellbore; mode 1 after a log import.
     */
    public void handleViewAction(String viewName, int mode) {
        // GAP: switch the active well window to the named view: find its View_*_Action (or the
        // stored template), rebuild its tracks and apply its settings (newWell: empty default
        // view of a new well).
    }

    /**
     * Forgets the view state kept for the closed project.
     */
    public void resetSingletonInstances() {
        newWell = false;
    }
}

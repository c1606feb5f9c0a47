/*
 * Switches, stores and re-opens the named views of the active well and wellbore in the open well
 * windows. handleViewAction turns a view name into an action class and runs it through the shared
 * event handler. When no action matches, it uses the template action, and failing that it falls
 * back to _showStoredView. That path saves the outgoing view, makes the named view current
 * (creating it when missing), drops the chart cache and applies the stored track settings to each
 * matching window's log master panel. The newWell flag skips that last step, so a new well's
 * default view opens empty.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.common.ui.components.Prinonex_EventHandler;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.workflow.window.PB_View_NavigatorTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Views of the well windows: switching, saving and activating the named views ("Default View",
 * "Compositor View", ...) of the active wellbore.
 */
public class XKria_Views_Utility {

    /**
     * Has no entry in VIEW_ACTIONS, so handleViewAction sends it to the template action when a
     * template bears this name, else to the stored-view path.
     */
    private static final String DEFAULT_VIEW = "Default View";
    /**
     * Package prefix of every action class name; the event handler is given full class names as
     * plain strings.
     */
    private static final String ACTIONS = "com.prinonex.xfem.ui.actions.";
    /**
     * Needs its template name set (through setTemplateName) before it is run; handleViewAction
     * makes both calls in that order.
     */
    private static final String TEMPLATE_ACTION = ACTIONS + "View_Template_Action";
    /** Mode of handleViewAction after a log import. */
    private static final int IMPORTLOGS_MODE = 1;

    /** view name (lower case) -> the action that builds the view */
    private static final Map<String, String> VIEW_ACTIONS = new HashMap<String, String>();

    static {
        // Keys are lower case because handleViewAction looks them up after trim() and
        // toLowerCase(Locale.ROOT); for example " Compositor View " becomes "compositor view". In
        // import-logs mode this one entry is replaced by the "_ext" action.
        VIEW_ACTIONS.put("compositor view", ACTIONS + "View_Compositer_action");
        VIEW_ACTIONS.put("nct view", ACTIONS + "View_NCT_Action");
        VIEW_ACTIONS.put("pore pressure view", ACTIONS + "View_Interpretation_Action");
        VIEW_ACTIONS.put("overburden view", ACTIONS + "View_Overburden_Action");
        VIEW_ACTIONS.put("lithology view", ACTIONS + "View_Lithology_Action");
        VIEW_ACTIONS.put("rock properties view", ACTIONS + "View_RockProperties_Action");
        VIEW_ACTIONS.put("horizontal stress view", ACTIONS + "View_HorizontalStress_Action");
        VIEW_ACTIONS.put("fracture gradient view", ACTIONS + "View_FracGradient_Action");
        VIEW_ACTIONS.put("breakout width view", ACTIONS + "View_Breakoutwidth_Action");
        VIEW_ACTIONS.put("predict mud weight view", ACTIONS + "View_Predict_MW_Action");
        VIEW_ACTIONS.put("depth stretching view", ACTIONS + "View_Depth_Stretching_Action");
        VIEW_ACTIONS.put("data preparation view", ACTIONS + "View_DataPreparation_Action");
        VIEW_ACTIONS.put("drilling reports view", ACTIONS + "View_DrillingSummary_Action");
        VIEW_ACTIONS.put("results/analysis view", ACTIONS + "View_Results_Action");
        VIEW_ACTIONS.put("qra view", ACTIONS + "View_QRA_Action");
        VIEW_ACTIONS.put("qra view b", ACTIONS + "View_QRA_ViewB_Action");
    }

    /**
     * Created lazily inside the synchronized getInstance, so all callers share one instance and
     * its newWell flag.
     */
    private static XKria_Views_Utility instance;

    /**
     * While true, _showStoredView leaves the panels cleared instead of applying stored settings;
     * setNewWell sets it, loadDefaultView and resetSingletonInstances clear it.
     */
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
        // Returned empty, never null, so callers loop over it without a check.
        List<WellTopComponent> windows = new ArrayList<WellTopComponent>();
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null || activeProject.getActiveWell() == null) {
            return windows;
        }
        String wellUid = activeProject.getActiveWell().getUid();
        String wellboreId = activeProject.getActiveWellbore(wellUid);
        // Every matching window is returned, so several windows showing the same wellbore are all
        // handled by the callers.
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof WellTopComponent) {
                WellTopComponent wellTC = (WellTopComponent) tc;
                // The null checks come first so a project with no active wellbore matches no
                // window at all.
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
        // Windows whose current panel is not a log master panel are left untouched.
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
        // When several windows show the active wellbore, only the first one returned is brought to
        // front.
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
        // Mode 0 is the ordinary case, as opposed to IMPORTLOGS_MODE (1).
        updateSettings(project, viewName, 0);
    }

    /**
     * Applies the stored display settings of the named view; mode 1 while logs are imported.
     */
    public void updateSettings(PetraBytes_Project project, String viewName, int mode) {
        if (project == null || project.getActiveWell() == null || viewName == null) {
            return;
        }
        String wellUid = project.getActiveWell().getUid();
        String wellboreId = project.getActiveWellbore(wellUid);
        String hdfPath = project.getProject_Properties().getHDFFilePath();
        // The view name is first resolved to its stored view ID through the project's HDF file;
        // the settings are then read by that ID.
        String viewID = PB_WellBore_IO_Manager.getInstance(hdfPath).getViewIDForViewName(
                project.getProject_Properties().getProjectName(), wellUid, wellboreId, hdfPath, viewName);
        XKria_MasterPanel_Settings settings = XKria_View_Manager.getInstance().getViewSettings(project, wellUid, wellboreId, viewID);
        // A view with no stored settings changes nothing: the panels keep whatever they show.
        if (settings == null) {
            return;
        }
        // Starts empty so applySettings always gets a map; the stored logs are read only when some
        // track needs them.
        Map<String, DataSeries> storedLogs = new HashMap<String, DataSeries>();
        for (XKria_MasterPanel_Settings.TrackSettings track : settings.getTracks()) {
            // A track without a class name but with logs shows plain logs, which need the stored
            // log data; one such track is enough to load all stored logs once, hence the break.
            if (track.getClassName() == null && !track.getLogs().isEmpty()) {
                storedLogs = XKria_View_Manager.getInstance().getStoredLogs(project, wellUid, wellboreId);
                break;
            }
        }
        // The same settings object and log map go to the panel of every matching window.
        for (WellTopComponent wellTC : _getActiveWellWindows()) {
            if (wellTC.getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
                ((Xkria_Log_Master_Panel) wellTC.getCurrentPanel()).applySettings(settings, storedLogs);
            }
        }
    }

    /**
     * Stores the current view of the active wellbore in the project.
     */
    public void saveView() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return;
        }
        List<WellTopComponent> windows = _getActiveWellWindows();
        // Only the first window of the active wellbore is saved, even when several show it.
        if (!windows.isEmpty()) {
            _saveView(project, windows.get(0));
        }
    }

    /**
     * Stores every view of every open well window in the project.
     */
    public void saveAllViews() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return;
        }
        // Unlike saveView, every open well window is saved, each under its own well, wellbore and
        // current view.
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof WellTopComponent) {
                _saveView(project, (WellTopComponent) tc);
            }
        }
    }

    /**
     * Writes the tracks of the window's log master panel as the window's current view.
     */
    private void _saveView(PetraBytes_Project project, WellTopComponent wellTC) {
        String wellUid = wellTC.getWellId();
        String wellboreId = wellTC.getWellBoreId();
        // The target is whichever view was last made current for this wellbore by
        // setCurrentViewForWellbore.
        String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellUid, wellboreId);
        // A window with no well ID, no current view or a panel other than a log master panel is
        // skipped without notice.
        if (wellUid == null || viewID == null || !(wellTC.getCurrentPanel() instanceof Xkria_Log_Master_Panel)) {
            return;
        }
        XKria_MasterPanel_Settings settings = ((Xkria_Log_Master_Panel) wellTC.getCurrentPanel()).getSettings();
        XKria_View_Manager.getInstance().saveViewSettings(project, wellUid, wellboreId, viewID, settings);
    }

    /**
     * Makes the named view current for the active wellbore, creating it when missing.
     */
    public void chaeckViewAndActivate(PetraBytes_Project project, String viewName) {
        if (project == null || project.getActiveWell() == null || viewName == null) {
            return;
        }
        String projectName = project.getProject_Properties().getProjectName();
        String hdfPath = project.getProject_Properties().getHDFFilePath();
        String wellUid = project.getActiveWell().getUid();
        String wellboreId = project.getActiveWellbore(wellUid);
        PB_WellBore_IO_Manager wellboreIO = PB_WellBore_IO_Manager.getInstance(hdfPath);
        String viewID = wellboreIO.getViewIDForViewName(projectName, wellUid, wellboreId, hdfPath, viewName);
        // An unknown name creates a new view under the trimmed name, and its new ID becomes the
        // current one.
        if (viewID == null) {
            viewID = XKria_View_Manager.getInstance().createWellboreView(project, wellUid, wellboreId, viewName.trim());
        }
        // Must come before any later _saveView, which writes to the wellbore's current view ID.
        XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUid, wellboreId, viewID);
        String wellboreName = wellboreIO.getWellboreNameForWellboreID(projectName, wellUid, hdfPath, wellboreId);
        // For example well "W1", wellbore "WB2" and view " NCT View " give a bold blue title
        // "W1_WB2 [ NCT View ]".
        String label = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + project.getActiveWell().getName() + "_"
                + wellboreName + " [ " + viewName.trim() + " ]     </b></FONT> </html>";
        for (WellTopComponent wellTC : _getActiveWellWindows()) {
            wellTC.setHtmlDisplayName(label);
        }
        // The navigator is found by its window ID; only when it exists with the expected type is
        // its view list reloaded, so a newly created view shows up there.
        TopComponent navigator = WindowManager.getDefault().findTopComponent("PB_View_NavigatorTopComponent");
        if (navigator instanceof PB_View_NavigatorTopComponent) {
            ((PB_View_NavigatorTopComponent) navigator).updateViews();
        }
    }

    /**
     * Drops the cached chart/registry data of a wellbore before its view is rebuilt.
     */
    public void clearRegistoryData(String projectName, String wellUid, String wellboreId) {
        ChartPanelCacheRegistry.getInstance().clearCache(projectName, wellUid, wellboreId);
    }

    public void setNewWell(boolean newWell) {
        this.newWell = newWell;
    }

    /**
     * Shows the default view of the active well (after a well was created).
     */
    public void loadDefaultView() {
        // Clears newWell only after the view is shown, so the empty default view is shown once and
        // later calls apply stored settings again.
        handleViewAction(DEFAULT_VIEW);
        newWell = false;
    }

    public void handleViewAction(String viewName) {
        handleViewAction(viewName, 0);
    }

    /**
     * Re-opens the named view of the active wellbore; mode 1 after a log import. A view built by
     * a module view action runs that action (by class name, through the shared event handler);
     * a template opens through the template action; any other view (the default view, views the
     * user added) shows its stored tracks.
     */
    public void handleViewAction(String viewName, int mode) {
        if (viewName == null) {
            return;
        }
        // Sets "openingproject" to "false" only when the property is unset, keeping any value set
        // elsewhere.
        if (System.getProperty("openingproject") == null) {
            System.setProperty("openingproject", "false");
        }
        // Trimmed and lower-cased for the VIEW_ACTIONS lookup; the template lookup and the
        // stored-view path use the trimmed name with its case kept.
        String key = viewName.trim().toLowerCase(Locale.ROOT);
        String actionClass = VIEW_ACTIONS.get(key);
        // Only the compositor view has an import variant; any other mapped view runs its usual
        // action and the mode is not passed on.
        if (actionClass != null && mode == IMPORTLOGS_MODE && key.equals("compositor view")) {
            actionClass = ACTIONS + "View_Compositer_action_ext";
        }
        Prinonex_EventHandler handler = Prinonex_EventHandler.getSingleton();
        // Without the event handler a mapped view cannot run its action and falls through to the
        // stored-view path.
        if (handler != null && actionClass != null) {
            handler.invokeActionMethod(actionClass);
            return;
        }
        AbstractTemplateManager templateManager = AbstractTemplateManager.getInstance();
        // "multivariate" always goes to the template action; other names only when the template
        // map holds the trimmed name with exactly that case.
        if (handler != null && (key.equals("multivariate") || (templateManager != null
                && templateManager.getTemplateEncapsulator().getTemplates().containsKey(viewName.trim())))) {
            handler.invokeActionMethod(TEMPLATE_ACTION, "setTemplateName", viewName.trim());
            handler.invokeActionMethod(TEMPLATE_ACTION);
            return;
        }
        _showStoredView(viewName.trim(), mode);
    }

    /**
     * Shows a view that no module builds: the active well windows get their log master panel
     * with the view's stored tracks (none for the default view of a new well).
     */
    private void _showStoredView(String viewName, int mode) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return;
        }
        String wellUid = project.getActiveWell().getUid();
        String wellboreId = project.getActiveWellbore(wellUid);
        // Saving first writes the outgoing tracks under the still-current view ID; after
        // chaeckViewAndActivate switches the current view, the same call would overwrite the new
        // view with the old tracks.
        saveView();
        chaeckViewAndActivate(project, viewName);
        // The cache is dropped before the panels are rebuilt, so they do not show the outgoing
        // view's chart data.
        clearRegistoryData(project.getProject_Properties().getProjectName(), wellUid, wellboreId);
        for (WellTopComponent wellTC : _getActiveWellWindows()) {
            if (!(wellTC.getCurrentPanel() instanceof Xkria_Log_Master_Panel)) {
                // A window showing another panel is switched to this wellbore's log master panel,
                // so the cast below holds for every window.
                wellTC.setCurrentPanel(Xkria_Log_Master_Panel.getMasterPanel(wellUid, wellboreId, true));
            }
            ((Xkria_Log_Master_Panel) wellTC.getCurrentPanel()).clear();
        }
        // Runs after clear(), so each panel ends up with only the view's stored tracks.
        if (!newWell) {
            updateSettings(project, viewName, mode);
        }
        activateWellTopCompnent();
    }

    /**
     * Forgets the view state kept for the closed project.
     */
    public void resetSingletonInstances() {
        // Only the flag is reset; the shared instance itself stays in use.
        newWell = false;
    }
}

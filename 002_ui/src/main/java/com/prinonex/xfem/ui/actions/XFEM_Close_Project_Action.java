/*
 * Closes the active project: it asks the user whether to save, writes settings and project data to
 * the project's HDF file on Yes, then clears module caches, registries, chart panels, windows and
 * toolbar/menu state. On a discard it deletes the HDF file when that file is not the project's
 * original path. performAction checks for a running calculation and then queues closeProject on
 * the Swing event thread. closeProject calls closeActiveProject, then _clearStaticData, the
 * workflow resets and the chart-panel cleanup, and can open another project next when system
 * properties ask for it. Nearly all the state touched here lives in process-wide singletons, so
 * the order of the steps matters.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.data.filter.actions.DataFilter_Action;
import com.petrabytes.data.filter.mod.DataFilter_Module_Manager;
import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.petrabytes.ui.navigation.ribbon_impl.PB_ToolbarControlRegistry;
import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.ui.components.Prinonex_EventHandler;
import com.prinonex.common.ui.util.DepthScrollBar;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.common.utils.ViewRenderingLogger;
import com.prinonex.datapreparation.generic.common.actions.AddNewCrossPlot_Action;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.interpretation.actions.DepletionSettingsAction;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.lithology.actions.LithologyModuleSettings_Action;
import com.prinonex.lithology.util.LithologyRegistry;
import com.prinonex.logger.PB_Logger_Utility;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PB_PlanesOfWeakness_Registry;
import com.prinonex.petrabytes.dataorg.PB_QRA_Registry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_HDF_File_Manager;
import com.prinonex.petrabytes.io.PB_LogName_IO_Manager;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.util.PB_DataRegistry;
import com.prinonex.petrabytes.io.util.PB_LogColorReader;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.petrabytes.ui.actions.PB_ExportProjectAction;
import com.prinonex.petrabytes.ui.actions.PB_ImportProjectAction;
import com.prinonex.petrabytes.ui.actions.PB_Project_CloseProjectAction;
import com.prinonex.petrabytes.ui.util.PBTreeLoader;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.petrabytes.workflow.window.PBWorkflowExplorerTopComponent;
import com.prinonex.petrabytes.workflow.window.PB_View_NavigatorTopComponent;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.result.analysis.mod.ResultAnalysis_Module_Manager;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.actions.EnableChartPanelDragAction;
import com.prinonex.well.common.ui.actions.EnableDisableZoomAction;
import com.prinonex.well.common.ui.actions.FitToScreenAction;
import com.prinonex.well.common.ui.actions.MasterPanelZoomOutAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelNextAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelPreviousAction;
import com.prinonex.well.common.ui.actions.New_Unit_Add_Action;
import com.prinonex.well.common.ui.actions.UnitCategoriesColorAction;
import com.prinonex.well.common.ui.actions.XFEM_Well_Views_Action;
import com.prinonex.well.common.ui.util.XFEM_ModuleUtils;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.util.XKria_Well_Window_Manager;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.xkria.breakoutwidth.actions.BreakoutWidthSettingsAction;
import com.prinonex.xkria.breakoutwidth.impl.mod.Breakoutwidth_Module_Manager;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.compositor.util.CompositorRegistry;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;
import com.prinonex.xkria.dataflow.ui.actions.EditCompleteDataflowAction;
import com.prinonex.xkria.dataflow.ui.actions.EditCurrentDataflowAction;
import com.prinonex.xkria.datagenerator.actions.LogCalculatorAction;
import com.prinonex.xkria.energy.plots.actions.AddDepthTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewArea_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewTrack_Action;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.util.PBFormationDataCacheRegistry;
import com.prinonex.xkria.energy.plots.util.PB_Image_Registry;
import com.prinonex.xkria.energy.plots.util.XKriaProjectSettingHandler;
import com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager;
import com.prinonex.xkria.fracGradient.impl.mod.FractureGradient_Module_Manager;
import com.prinonex.xkria.horizontalstress.impl.action.EsrLotAction;
import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;
import com.prinonex.xkria.io.composite.ui.action.PB_Export_DLIS_Action;
import com.prinonex.xkria.lithology.mod.Lithology_Module_Manager;
import com.prinonex.xkria.nct.mod.NCT_Module_Manager;
import com.prinonex.xkria.nct.util.NCTRegistry;
import com.prinonex.xkria.overburden.density.impl.mod.OverburdenComposite_Module_Manager;
import com.prinonex.xkria.overburden.density.impl.mod.Overburden_Module_Manager;
import com.prinonex.xkria.predicmw.impl.mod.PredictMW_Module_Manager;
import com.prinonex.xkria.predictmw.actions.BoreholeCollapseAction;
import com.prinonex.xkria.pseudodensity.impl.mod.PseudoDensity_Module_Manager;
import com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager;
import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;
import com.prinonex.xkria.views.utils.ProjectTCDisplaySetting;
import com.prinonex.xkria.views.utils.ViewStatus;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ToggleButton;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuKeyListener;

import ncsa.hdf.object.h5.H5File;

import org.apache.commons.io.FileDeleteStrategy;
import org.jfree.chart.ChartPanel;
import org.joeffice.desktop.ui.OfficeTopComponent;
import org.joeffice.presentation.SlidesTopComponent;
import org.joeffice.spreadsheet.SpreadsheetTopComponent;
import org.joeffice.wordprocessor.WordProcessorTopComponent;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Close-project action that replaces the inherited close with the full sequence below and puts the
 * user interface back into its no-project state.
 */
public class XFEM_Close_Project_Action extends PB_Project_CloseProjectAction {
    /**
     * When true, the save prompt offers only Yes and No. Nothing in this class resets it, so it
     * stays in effect for every later close until setForceExit(false) is called.
     */
    private boolean forceExit;

    /**
     * Starts disabled. handleReleventMenuItem disables it again after each close, so it stays
     * unusable until it is enabled elsewhere.
     */
    public XFEM_Close_Project_Action() {
        setEnabled(false);
    }

    /**
     * The icon path is looked up by the runtime class's fully qualified name, so a subclass is
     * looked up under its own key rather than this class's key.
     */
    @Override
    protected String iconResource() {
        final String key = this.getClass().getName();
        final String path = PetrabytesIconLoader.getInstance().getIconPath(key);

        return path;
    }

    public void setForceExit(boolean forceExit) {
        this.forceExit = forceExit;
    }

    @Override
    public void performAction() {

        // While another calculation is running, the user only sees an information dialog and the
        // project stays open.
        boolean flag = CheckCalculationRunningUtility.checkUtility();
        if (flag) {
            JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running",
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            // closeProject shows modal dialogs and changes Swing components, so it is queued on
            // the event thread. Its boolean result is dropped on this path.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    XFEM_Close_Project_Action.this.closeProject();

                }
            });

        }

    }

    /**
     * Returns true when there was no active project or when the close finished. Returns false when
     * the user cancels or dismisses the prompt, and in that case nothing has been saved or cleared
     * yet. Order: confirm, closeActiveProject (save and teardown), clear static caches, interrupt
     * worker threads, reset workflow state, clear chart panels and their cache, restore default
     * display settings, log, then optionally open the next project.
     */
    public boolean closeProject() {
        boolean saveChanges = false;
        final PetraBytes_Manager instance = PetraBytes_Manager.getInstance();
        final PetraBytes_Project activeProject = instance.getActiveProject();
        // With no project open there is nothing to save or tear down, so no dialog is shown.
        if (activeProject == null)
            return true;

        final PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
        // originalPath is the path shown to the user in the save prompt.
        final String originalPath = project_Properties.getOriginalPath();
        project_Properties.getHDFFilePath();

        final Frame mainWindow = WindowManager.getDefault().getMainWindow();
        int choice;
        // Yes maps to saving. No maps to a discard, which also clears the well-info cache and, for
        // a working copy, deletes the HDF file inside closeActiveProject.
        if (forceExit)
            choice = JOptionPane.showConfirmDialog(mainWindow, "Do you want to save changes to "
                    .concat(originalPath), _productName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        else
            choice = JOptionPane.showConfirmDialog(mainWindow, "Do you want to save changes to "
                    .concat(originalPath), _productName(), JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);

        // Closing the dialog's window aborts the close even in force-exit mode, where no Cancel
        // button is shown, so callers must handle false.
        if (choice == JOptionPane.CANCEL_OPTION || choice == JOptionPane.CLOSED_OPTION)
            return false;

        if (choice == JOptionPane.YES_OPTION)
            saveChanges = true;
        // On a discard the cached well information would no longer match the file on disk, so it
        // is dropped here, before the teardown.
        if (choice == JOptionPane.NO_OPTION)
            WellInfoCacheRegistery.getInstance().clearCache();

        // Does the saving (when saveChanges is true), releases the project and closes its windows.
        // It needs the active project, which the null check above guarantees.
        closeActiveProject(saveChanges);

        // The chart display settings are cleared here and set back to defaults further down, after
        // the chart panels have been emptied.
        GenericChartDisplaySetting gcds = GenericChartDisplaySetting.getInstance();
        gcds.clear();

        // Runs after closeActiveProject has already saved, so the caches cleared here no longer
        // hold unsaved data.
        _clearStaticData();

        // interrupt the project's own worker threads that are still running; they are started
        // unnamed (new Thread(runnable)), so they carry the default name "Thread-<n>"
        try {
            // Takes a snapshot of all live threads. The filter matches any thread in the RUNNABLE
            // state whose name has the default prefix, whichever code started it. Threads that are
            // WAITING, BLOCKED or TIMED_WAITING are not interrupted.
            Set<Thread> threads = Thread.getAllStackTraces().keySet();
            for (Thread thread : threads) {
                if (thread.getState() == Thread.State.RUNNABLE && thread.getName().startsWith("Thread-")) {
                    thread.interrupt();
                }
            }
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }

        // Both workflow blocks compare the same system property, case-insensitively, with "true".
        // When it is unset, neither the workflow graph nor the template menu is touched.
        String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        if (property != null && property.equalsIgnoreCase("true")) {
            PB_Workflow_Visibility_Manager.getInstance().clearCompleteWorkflow();
            PB_Workflow_Visibility_Manager.getInstance().clearGraph();
        }

        String workflowProperty = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        if (workflowProperty != null && workflowProperty.equalsIgnoreCase("true")) {
            AbstractTemplateManager.getInstance().setMenuOptionEnabled(true);
        }
        // Must run before the registry cache is cleared on the next line, because the panels to
        // detach are read from that same registry.
        _clearAllGenericChartPanels();

        // The cache is keyed by project name. project_Properties was captured before the close, so
        // its name can still be read here.
        ChartPanelCacheRegistry.getInstance().clearCache(project_Properties.getProjectName());

        // Restores defaults after the clear() call above, so the next project starts from the
        // default chart settings rather than an empty set.
        GenericChartDisplaySetting.getInstance().setDefaultSettings();

        PB_Logger_Utility.createLogHTML(Level.INFO, XFEM_Close_Project_Action.class.getName(), "CLOSE_PROJECT = "
                + project_Properties.getProjectLocation(), "info.message");

        System.out.println("close the project ..........");
        // A close can chain straight into opening another project. When "opencloseproject" is
        // "true", the open action's openProjectWithPath is invoked by name with the path from
        // "opennextprojectpath", and the flag is then set back to "false" so that later closes do
        // not reopen anything.
        if ("true".equals(System.getProperty("opencloseproject"))) {
            String filePath = System.getProperty("opennextprojectpath");
            Prinonex_EventHandler.getSingleton().invokeActionMethod("com.prinonex.xfem.ui.actions.OpenXFEMProjectAction", "openProjectWithPath", filePath);
            System.setProperty("opencloseproject", "false");
        }
        _releaseMemory();
        return true;
    }

    /**
     * clearAllModulesCache runs first because it reads the wells and data-flow descriptors of the
     * active project. The registry and singleton resets after it do not depend on that project.
     * PB_DataRegistry is both cleared through its instance and reset statically.
     */
    public void _clearStaticData() {
        clearAllModulesCache();
        PB_DataSeriesRegistry.clearRegistory();
        PB_DataRegistry.getInstance().clearDataRegistry();
        PBFormationDataCacheRegistry.removeCache();// removes all formation data from the map

        PrinonexHDF_FileIO2.clearCache();

        DepthScrollBar.reset();

        DataFilter_Module_Manager.reset();

        ViewRenderingLogger.reset();
        PB_DataRegistry.reset();
        PB_LogColorReader.reset();
        PB_LogName_IO_Manager.reset();
        XKria_Views_Utility.getInstance().resetSingletonInstances();
    }

    /**
     * Has no body here. closeProject calls it as its last step, after the optional reopen, so a
     * subclass can override it to run once all clearing is done.
     */
    public void _releaseMemory() {
    }

    /**
     * Serialises the current ViewStatus to a string and stores it in the project's HDF file under
     * the project name. It does nothing when no project is active, which is why closeActiveProject
     * calls it before it releases the project.
     */
    private void saveWellViewStatusToHDF() {
        if (PetraBytes_Manager.getInstance().getActiveProject() != null) {
            final String hfdFilePath = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties()
                    .getHDFFilePath();
            final String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties()
                    .getProjectName();
            PB_Project_IO_Manager.getInstance(hfdFilePath).setWellViewStatus(projectName,
                    ViewStatus.getInstance().getObjectAsString());
        }
    }

    /**
     * Precondition: a project must be active, because activeProject is dereferenced without a
     * check. Save-related writes all happen before releaseProject. Window, menu and registry
     * teardown happens after the manager has dropped the project. Except for the save steps and
     * the HDF delete, every step runs whether or not saveChanges is set.
     */
    public void closeActiveProject(boolean saveChanges) {
        System.out.println("calling closeActiveProject from xfem");
        final PetraBytes_Manager instance = PetraBytes_Manager.getInstance();
        final PetraBytes_Project activeProject = instance.getActiveProject();
        final PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
        project_Properties.getOriginalPath();
        final String hdfFilePath = project_Properties.getHDFFilePath();
        final String projectName = project_Properties.getProjectName();

        // The data browser hierarchy is written back on every close, including a discard. Its tree
        // entry is removed later, only after this write.
        final TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        if (topComp != null) {
            final DataBrowserTopComponent browser = (DataBrowserTopComponent) topComp;
            browser.saveDataBrowserHierarchyToProject(false);
        }

        // These writes go to the active project's HDF file, so they must come before
        // releaseProject and before any deletion of that file.
        if (saveChanges) {
            _saveXFEMProjectSettings();
            XKriaProjectSettingHandler.getInstance().saveDisplaySetting();
            saveWellViewStatusToHDF();
            ViewRenderingLogger.getInstance().savePropertyFile();
            // The QRA registry is saved here and its object registry is cleared near the end of
            // this method, so the save has to come first.
            PB_QRA_Registry qraRegistry = PB_QRA_Registry.getInstance();
            qraRegistry.save();
        }

        if (saveChanges) {
            PB_Project_IO_Manager.getInstance(hdfFilePath).saveObjectDescriptorsToHDF(projectName);
            PB_PlanesOfWeakness_Registry.getInstance().saveBeddingPlaneXML();
        }

        // getOpened() is read once. The same set is walked again further down to clear the markers
        // of the workflow explorers.
        final TopComponent.Registry reg = TopComponent.getRegistry();
        final Set<TopComponent> set = reg.getOpened();
        for (final Iterator<TopComponent> iter = set.iterator(); iter.hasNext();) {
            final TopComponent t = iter.next();
            if (t instanceof PB_View_NavigatorTopComponent) {
                final PB_View_NavigatorTopComponent pb = (PB_View_NavigatorTopComponent) t;
                pb.clearGraph();
                pb.setWell_wellboreName("");
            }
        }
        // releaseProject and setFileOpen(false) run on both paths. Only a save then goes on to the
        // caching-aware save, which receives the "CACHING_ENABLED" property as-is, possibly null.
        activeProject.releaseProject();
        activeProject.setFileOpen(false);
        if (saveChanges) {
            String property = System.getProperty("CACHING_ENABLED");
            saveChangesWithCaching(property, activeProject);
        }
        // The manager first closes the project and then forgets it. instance.clearProjects() below
        // empties its project list entirely.
        PetraBytes_Manager.getInstance().closeActiveProject(activeProject);
        PetraBytes_Manager.getInstance().clearProject(activeProject);

        Frame mainWindow = WindowManager.getDefault().getMainWindow();

        for (final Iterator<TopComponent> iter = set.iterator(); iter.hasNext();) {
            final TopComponent t = iter.next();
            if (t instanceof PBWorkflowExplorerTopComponent) {
                final PBWorkflowExplorerTopComponent explorer = (PBWorkflowExplorerTopComponent) t;
                explorer.clearMarker();
            }

        }

        XKria_Well_Window_Manager.closeAllWellWindows();
        // Office document windows are closed only when the registry reports the product named in
        // this check.
        if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView"))
            closeAllOfficeWindows();
        PB_Image_Registry.getInstance().clear();
        instance.clearProjects();
        // Only a discard deletes the HDF file, and only when it is a working copy (with caching off
        // the HDF path is the user's own file); after a save it stays on disk.
        if (!saveChanges && !new File(hdfFilePath).equals(new File(project_Properties.getOriginalPath()))) {
            try {
                // The HDF manager and the tree loader are closed first so that they no longer hold
                // the file. FORCE.delete throws IOException if the file still cannot be removed,
                // and that exception is only logged. The existence check afterwards reports the
                // result on the console.
                PB_HDF_File_Manager.getInstance().close();
                PBTreeLoader.getInstance().close();
                System.out.println("hdfFilePath = " + hdfFilePath);
                FileDeleteStrategy.FORCE.delete(new File(hdfFilePath));
                File hdfFile = new File(hdfFilePath);
                System.out.println(hdfFilePath + (hdfFile.exists() ? " exists" : " does not exist"));
            } catch (final IOException ex) {
                Exceptions.printStackTrace(ex);
            }

        }

        // The JavaFX ribbon is reset only for the product named in this check. The Swing actions
        // are reset for every product.
        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart"))
            handleRelevantFXButtons();
        handleReleventMenuItem();

        TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        if (tc != null) {
            final DataBrowserTopComponent browser = (DataBrowserTopComponent) tc;
            browser.removeProjectFromDataBrowserTree();

        }

        // The window title goes back to the bare version string. Unlike _productName, a missing
        // "currentVersion" key is not caught here.
        String currentTitle = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString(
                "currentVersion");
        mainWindow.setTitle(currentTitle);
        // Open is re-enabled right away. handleReleventMenuItem above already enabled it and also
        // cleared NCT's menu state, and here NCT's action is disabled as well.
        SystemAction.get(OpenXFEMProjectAction.class).setEnabled(true);
        SystemAction.get(XFEM_NCT_Action.class).setEnabled(false);
        NCTRegistry.getInstance().clearRegistery();

        CompositorRegistry.getInstance().clearRegistery();
        LithologyRegistry.getInstance().clearRegistery();

        XKria_View_Manager.getInstance().clear();

        // Empties the well-views submenu so that it lists no wells from the closed project.
        JMenuItem menuPresenter = SystemAction.get(XFEM_Well_Views_Action.class)
                .getMenuPresenter();
        menuPresenter.removeAll();

        // The object count is read right after clear(), so the console line shows whatever the
        // survey data object still reports as held.
        WellSurveyDataObject.getInstance().clear();
        int totalObjectsInMemory = WellSurveyDataObject.getInstance().getTotalObjectsInMemory();
        System.out.println("..................................Wells are opened : Total Objects in Memory " + Integer.toString(totalObjectsInMemory) + ".......................");

        PB_QRA_Registry qraRegistry = PB_QRA_Registry.getInstance();
        qraRegistry.clearObjectRegistry();

        // The memory figure is printed in a later event-thread task, after this close has
        // returned. For example, totalMemory 512 MB and freeMemory 128 MB print 384 MB, using
        // integer division by 1024*1024.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                System.out.println("\n\nUSED MEMORY AFTER PROJECT CLOSED:"
                        + ((runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024)) + " MB\n\n");
            }
        });
    }

    /**
     * Closes every open slides, spreadsheet and word-processor window in the office registry.
     * Other kinds of open component are left as they are. It is static, so it can be called
     * without an action instance.
     */
    public static void closeAllOfficeWindows() {

        final TopComponent.Registry reg = OfficeTopComponent.getRegistry();
        final Set<TopComponent> set = reg.getOpened();
        final Iterator<TopComponent> iter = set.iterator();
        while (iter.hasNext()) {
            final TopComponent topcomp = iter.next();

            if (topcomp instanceof SlidesTopComponent) {
                SlidesTopComponent top = (SlidesTopComponent) topcomp;
                if (top != null) {
                    top.close();
                }
            } else if (topcomp instanceof SpreadsheetTopComponent) {
                SpreadsheetTopComponent top = (SpreadsheetTopComponent) topcomp;
                if (top != null) {
                    top.close();
                }
            } else if (topcomp instanceof WordProcessorTopComponent) {
                WordProcessorTopComponent top = (WordProcessorTopComponent) topcomp;
                if (top != null) {
                    top.close();
                }

            }
        }

    }

    /**
     * Looks up the data-flow module descriptor of the interpretation manager whose parameter is
     * "emw". It then clears the "density" interpretation instance of the active well's active
     * wellbore. It returns early when no well is active, and it needs a non-null active project.
     */
    private void _clearPorePressureSeries() {
        final String classname = "com.prinonex.interpretation.mod.Interpretation_Module_Manager";
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorWithParams(classname, "emw");
        if (desc != null) {
            final String uid = desc.getUID();
            final PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            if (activeProject.getActiveWell() == null)
                return;
            final String wellID = activeProject.getActiveWell().getUid();

            final String wbName = activeProject.getActiveWellbore(wellID);

            Interpretation_Module_Manager instance = Interpretation_Module_Manager.getInstance(uid, "density", wellID,
                    wbName);

            if (instance != null) {
                instance.clear();
            }

        }
    }

    /**
     * The changes to the JavaFX controls are queued on the FX application thread. Every control
     * whose key contains "toggle" is disabled and deselected, and every control whose key contains
     * "button" is disabled. Then only the buttons of the "Project" and "Help" groups are enabled
     * again, looked up by group key plus "button".
     */
    private void handleRelevantFXButtons() {
        final PB_ToolbarControlRegistry instance = PB_ToolbarControlRegistry.getInstance();

        Platform.runLater(() -> {
            for (String key : instance.getKeyList()) {
                if (key.contains("toggle")) {
                    ToggleButton button = (ToggleButton) instance.getControl(key);
                    button.setDisable(true);
                    button.setSelected(false);
                }
                if (key.contains("button")) {
                    Button button = (Button) instance.getControl(key);
                    button.setDisable(true);
                }
            }

            // getGroupIDs is called for its side effect; the loop that follows reads
            // getStaeMapList. Because of this order, each re-enable loop sees the keys of the
            // group named just before it.
            instance.getGroupIDs("Project");
            for (String key : instance.getStaeMapList()) {
                Button button = (Button) instance.getControl(key + "button");
                button.setDisable(false);

            }

            instance.getGroupIDs("Help");
            for (String key : instance.getStaeMapList()) {
                Button button = (Button) instance.getControl(key + "button");
                button.setDisable(false);

            }

        });

    }

    /**
     * Puts the Swing actions into the no-project state. In this method only the new-project and
     * open-project actions are enabled; every other action listed is disabled, including this
     * close action itself.
     */
    private void handleReleventMenuItem() {
        SystemAction.get(Save_XFEMProject_Action.class).setEnabled(false);

        SystemAction.get(XFEM_DDR_Action_Ext.class).setEnabled(false);
        SystemAction.get(XFEM_Display_Unit_Settings_Action.class).setEnabled(false);
        SystemAction.get(XFEM_Import_Log_Data_Action.class).setEnabled(false);
        SystemAction.get(LithologyFacies_ImportAction.class).setEnabled(false);
        SystemAction.get(PB_LAS_Import_Action.class).setEnabled(false);
        SystemAction.get(LoadWellInformationAction.class).setEnabled(false);
        SystemAction.get(XFEM_New_Well_Action.class).setEnabled(false);
        SystemAction.get(XFEM_Well_Information_Action.class).setEnabled(false);
        SystemAction.get(XFEM_AddWelbore_Action.class).setEnabled(false);
        SystemAction.get(XFEM_Close_Project_Action.class).setEnabled(false);
        SystemAction.get(NewXFEMProjectAction.class).setEnabled(true);
        SystemAction.get(OpenXFEMProjectAction.class).setEnabled(true);

        // These three actions are switched off with setMenuEnabled rather than setEnabled, so
        // their menu presence is what gets changed.
        SystemAction.get(XFEM_Lithology_Cuttoff_Action.class).setMenuEnabled(false);

        SystemAction.get(XFEM_NCT_Action.class).setMenuEnabled(false);
        SystemAction.get(XKria_DataCompositor_Action.class).setMenuEnabled(false);
        SystemAction.get(XFEM_ManageWells_Action.class).setEnabled(false);
        SystemAction.get(XFEM_Overburden_Action.class).setEnabled(false);

        SystemAction.get(XFEM_Interpretation_Action.class).setEnabled(false);
        SystemAction.get(AddNewTrack_Action.class).setEnabled(false);

        SystemAction.get(ReportGenerationAction.class).setEnabled(false);

        SystemAction.get(ImportFormationMarkers.class).setEnabled(false);

        SystemAction.get(XFEM_UpdateCalculation_Action.class).setEnabled(false);
        SystemAction.get(SaveAsXFEMProjectAction.class).setEnabled(false);
        SystemAction.get(XFEM_FracCalcSettings_Action.class).setEnabled(false);
        SystemAction.get(BreakoutWidthSettingsAction.class).setEnabled(false);
        SystemAction.get(XFEM_EffStressSettings_Action.class).setEnabled(false);
        SystemAction.get(ShowActiveWellboreLogs_Action.class).setEnabled(false);

        SystemAction.get(CreateNewRockTypeAction.class).setEnabled(false);
        SystemAction.get(MasterPanelZoomOutAction.class).setEnabled(false);

        SystemAction.get(XFEM_PorePressure_Settings_Action.class).setEnabled(false);
        SystemAction.get(EsrLotAction.class).setEnabled(false);
        SystemAction.get(New_Unit_Add_Action.class).setEnabled(false);
        SystemAction.get(XFEMCrossplotAction.class).setEnabled(false);
        SystemAction.get(LogCalculatorAction.class).setEnabled(false);

        SystemAction.get(DataFilter_Action.class).setEnabled(false);

        SystemAction.get(XFEM_Calculate_Action.class).setEnabled(false);
        SystemAction.get(XFEM_UpdateCalculation_Action.class).setEnabled(false);
        SystemAction.get(XFEM_CentroidBuoyancy_Settings_Action.class).setEnabled(false);
        SystemAction.get(XFEM_WBSSettings_Action.class).setEnabled(false);

        SystemAction.get(PB_Export_DLIS_Action.class).setEnabled(false);

        SystemAction.get(FitToScreenAction.class).setEnabled(false);

        SystemAction.get(FormationMeasurementDataAction.class).setEnabled(false);
        SystemAction.get(LithologyModuleSettings_Action.class).setEnabled(false);

        SystemAction.get(EditCompleteDataflowAction.class).setEnabled(false);
        SystemAction.get(EditCurrentDataflowAction.class).setEnabled(false);

        SystemAction.get(BoreholeCollapseAction.class).setEnabled(false);
        SystemAction.get(ViewProjectSummary_Action.class).setEnabled(false);
        SystemAction.get(DepletionSettingsAction.class).setEnabled(false);

        // Plot toolbar

        SystemAction.get(EnableDisableZoomAction.class).setEnabled(false);
        SystemAction.get(EnableChartPanelDragAction.class).setEnabled(false);
        SystemAction.get(EnableChartPanelDragAction.class).setEnabled(false);
        SystemAction.get(MoveChartPanelNextAction.class).setEnabled(false);
        SystemAction.get(MoveChartPanelPreviousAction.class).setEnabled(false);

        SystemAction.get(PB_ImportProjectAction.class).setEnabled(false);
        SystemAction.get(XFEM_PB_ImportProjectAction.class).setEnabled(false);
        SystemAction.get(PB_ExportProjectAction.class).setEnabled(false);

        SystemAction.get(UnitCategoriesColorAction.class).setEnabled(false);

        SystemAction.get(AddDepthTrack_Action.class).setEnabled(false);
        SystemAction.get(AddNewArea_Action.class).setEnabled(false);

        SystemAction.get(AddNewCrossPlot_Action.class).setEnabled(false);

        // The template menu items are disabled only when the workflow flag is "true" and the
        // template manager exists. This mirrors closeProject, which turns the template option back
        // on under the same flag.
        String workflowProperty = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        if (workflowProperty != null && workflowProperty.equalsIgnoreCase("true") && AbstractTemplateManager.getInstance() != null) {
            AbstractTemplateManager.getInstance().enableMenuItems(false);
        }
    }

    /**
     * The view is saved and the display settings refreshed before getXmlString() is read, so the
     * XML written to the HDF file reflects the current state, not the state at the last update.
     */
    private void _saveXFEMProjectSettings() {

        XKria_Views_Utility.getInstance().saveView();
        ProjectTCDisplaySetting cDisplaySetting = ProjectTCDisplaySetting.getInstance();
        cDisplaySetting.updateSettings();
        saveInfoToHDF(cDisplaySetting.getXmlString());

    }

    /**
     * Stores the given XML, here the project display settings, as the project's well display
     * properties in the HDF file. Nothing is written when no project is active.
     */
    private void saveInfoToHDF(final String formationXml) {
        if (PetraBytes_Manager.getInstance().getActiveProject() != null) {
            final String hfdFilePath = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties()
                    .getHDFFilePath();
            final String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties()
                    .getProjectName();
            PB_Project_IO_Manager.getInstance(hfdFilePath).setProjectsWellDisplayProperties(projectName, formationXml);
        }
    }

    /**
     * Provides the title of the save prompt. It checks the lower-cased "currentVersion" string for
     * two substrings; the first match returns its title, and no match or a missing key returns the
     * third, default title.
     */
    private String _productName() {
        String version = "";
        try {
            version = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("currentVersion");
        } catch (MissingResourceException e) {
            e.printStackTrace();
        }
        if (version != null && version.toLowerCase().contains("iperf"))
            return "iperf";
        if (version != null && version.toLowerCase().contains("geosmart"))
            return "GEOSmart";
        return "PetraView";
    }

    /**
     * For every well in the active project, reads its wellbore node IDs from the HDF file and
     * clears the module caches named in each wellbore's data-flow descriptors. It sets the
     * file-open flag to true first, apparently so that the HDF reads can run, and leaves it set.
     * It does nothing when no project is active.
     */
    public void clearAllModulesCache() {
        final PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            activeProject.setFileOpen(true);
            final H5File hdfFile = activeProject.getHdfFile();
            final String projectName = activeProject.getProject_Properties().getProjectName();
            final String hfdFilePath = hdfFile.getAbsolutePath();
            ObjWell[] wellArray = activeProject.getWells().getWellArray();
            for (int j = 0; j < wellArray.length; j++) {
                final String welluid = wellArray[j].getUid();
                final List<String> wellboreNodesList = PB_WellBore_IO_Manager.getInstance(hfdFilePath)
                        .getWellboreNodesList(hdfFile, projectName, welluid);

                for (int k = 0; k < wellboreNodesList.size(); k++) {
                    String wellboreUID = wellboreNodesList.get(k);
                    final ModuleDescriptorEncapsulator encapsulator = DataFlowProvider.getInstance(welluid, wellboreUID)
                            .getDataFlowEncapsulator();
                    final List<ModuleDescriptor> moduleDescriptors = encapsulator.getModuleDescriptors();
                    _clearModuleCache(welluid, wellboreUID, moduleDescriptors);
                }
            }
        }
    }

    /**
     * Picks the manager to clear by matching the descriptor's class name, ignoring case. Names
     * that match no branch are skipped. Any exception, such as a class that cannot be loaded, a
     * descriptor with fewer than two parameters, or a null manager instance in a branch without a
     * null check, is logged, and the loop moves on to the next descriptor.
     */
    private void _clearModuleCache(final String wellID, final String wellboreID,
            final List<ModuleDescriptor> moduleDescriptors) {
        for (int i = 0; i < moduleDescriptors.size(); i++) {
            final ModuleDescriptor desc = moduleDescriptors.get(i);
            final String uid = desc.getUID();
            final String managerClassName = desc.getManagerClassName();
            try {
                // A ClassNotFoundException thrown here ends handling of just this descriptor
                // before any manager lookup.
                Class.forName(managerClassName);
                if (managerClassName.equalsIgnoreCase("com.prinonex.xkria.compositor.mod.Compositor_Module_Manager")) {
                    // The compositor, overburden, NCT and overburden-composite managers are keyed
                    // by the descriptor's second parameter, so those descriptors need at least two
                    // parameters.
                    final Object[] managerClassParams = desc.getManagerClassParams();
                    final Compositor_Module_Manager instance = Compositor_Module_Manager.getInstance(uid,
                            managerClassParams[1].toString(), wellID, wellboreID);
                    if (instance != null) {
                        instance.clearCache();
                    }
                } else if (managerClassName
                        .equalsIgnoreCase("com.prinonex.xkria.pseudodensity.impl.mod.PseudoDensity_Module_Manager")) {
                    final PseudoDensity_Module_Manager instance = PseudoDensity_Module_Manager.getInstance(uid, wellID,
                            wellboreID);
                    instance.clearCache();
                } else if (managerClassName.equalsIgnoreCase(Overburden_Module_Manager.class.getName())) {
                    final Object[] managerClassParams = desc.getManagerClassParams();
                    final Overburden_Module_Manager instance = Overburden_Module_Manager.getInstance(uid,
                            managerClassParams[1].toString(), wellID, wellboreID);
                    instance.clearCache();
                } else if (managerClassName
                        .equalsIgnoreCase("com.prinonex.xkria.lithology.mod.Lithology_Module_Manager")) {
                    final Lithology_Module_Manager instance = Lithology_Module_Manager.getInstance(uid, wellID,
                            wellboreID);
                    instance.clearCache();
                } else if (managerClassName
                        .equalsIgnoreCase("com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager")) {
                    final RockProperties_Module_Manager instance = RockProperties_Module_Manager.getInstance(uid,
                            wellID, wellboreID);
                    instance.clearCache();
                } else if (managerClassName.equalsIgnoreCase("com.prinonex.xkria.nct.mod.NCT_Module_Manager")) {
                    final Object[] managerClassParams = desc.getManagerClassParams();
                    final NCT_Module_Manager instance = NCT_Module_Manager.getInstance(uid,
                            managerClassParams[1].toString(), wellID, wellboreID);
                    instance.clearCache();
                } else if (managerClassName.equalsIgnoreCase(Interpretation_Module_Manager.class.getName())) {
                    // The interpretation manager is always looked up with the fixed key "emw". The
                    // parameters read on this line are not used.
                    desc.getManagerClassParams();
                    final Interpretation_Module_Manager instance = Interpretation_Module_Manager.getInstance(uid,
                            "emw", wellID, wellboreID);
                    instance.clearCache();
                } else if (managerClassName
                        .equalsIgnoreCase("com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager")) {
                    final HorizontalStress_Module_Manager instance = HorizontalStress_Module_Manager.getInstance(uid,
                            wellID, wellboreID);
                    instance.clearCache();

                } else if (managerClassName
                        .equalsIgnoreCase("com.prinonex.xkria.fracGradient.impl.mod.FractureGradient_Module_Manager")) {
                    final FractureGradient_Module_Manager instance = FractureGradient_Module_Manager.getInstance(uid,
                            wellID, wellboreID);
                    instance.clearCache();

                } else if (managerClassName
                        .equalsIgnoreCase("com.prinonex.xkria.breakoutwidth.impl.mod.Breakoutwidth_Module_Manager")) {
                    final Breakoutwidth_Module_Manager instance = Breakoutwidth_Module_Manager.getInstance(uid, wellID,
                            wellboreID);
                    instance.clearCache();

                } else if (managerClassName
                        .equalsIgnoreCase("com.prinonex.xkria.predicmw.impl.mod.PredictMW_Module_Manager")) {
                    final PredictMW_Module_Manager instance = PredictMW_Module_Manager.getInstance(uid, wellID,
                            wellboreID);
                    instance.clearCache();

                } else if (managerClassName
                        .equalsIgnoreCase("com.prinonex.result.analysis.mod.ResultAnalysis_Module_Manager")) {
                    final ResultAnalysis_Module_Manager instance = ResultAnalysis_Module_Manager.getInstance(uid,
                            wellID, wellboreID);
                    instance.clearCache();

                } else if (managerClassName
                        .equalsIgnoreCase("com.prinonex.xkria.overburden.density.impl.mod.OverburdenComposite_Module_Manager")) {
                    final Object[] managerClassParams = desc.getManagerClassParams();
                    final OverburdenComposite_Module_Manager instance = OverburdenComposite_Module_Manager
                            .getInstance(uid, managerClassParams[1].toString(), wellID, wellboreID);
                    instance.clearCache();

                } else if (managerClassName
                        .equalsIgnoreCase("com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager")) {
                    final FGComposite_Module_Manager instance = FGComposite_Module_Manager.getInstance(uid, wellID,
                            wellboreID);
                    instance.clearCache();

                }
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
                ex.printStackTrace(System.out);
            }
        }
    }

    /**
     * Detaches every cached chart panel from its listeners and popup menu so that they stop
     * referring to each other and to project data. Panels of type GenericChartPanel also have
     * their data cleared and their popup emptied and removed. Other panels only have their custom
     * popup's references cleared.
     */
    private void _clearAllGenericChartPanels() {
        final List<ChartPanel> chartPanels = ChartPanelCacheRegistry.getInstance().getChartPanels();
        for (ChartPanel chartPanel : chartPanels) {
            JPopupMenu popupMenu = chartPanel.getPopupMenu();
            if (popupMenu instanceof PrinonexChartPanelPopupMenu) {
                PrinonexChartPanelPopupMenu scpm = (PrinonexChartPanelPopupMenu) popupMenu;
                scpm.clearAllReferences();
            }
            if (chartPanel instanceof GenericChartPanel) {
                GenericChartPanel gcp = (GenericChartPanel) chartPanel;
                gcp.clearData();
                PropertyChangeListener[] propertyChangeListeners = gcp.getPropertyChangeListeners();
                for (PropertyChangeListener propertyChangeListener : propertyChangeListeners) {
                    gcp.removePropertyChangeListener(propertyChangeListener);
                }
                popupMenu = gcp.getPopupMenu();
                MenuKeyListener[] menuKeyListeners = popupMenu.getMenuKeyListeners();
                for (MenuKeyListener menuKeyListener : menuKeyListeners) {
                    popupMenu.removeMenuKeyListener(menuKeyListener);
                }
                MouseListener[] mouseListeners = gcp.getMouseListeners();
                for (MouseListener mouseListener : mouseListeners) {
                    popupMenu.removeMouseListener(mouseListener);
                }
                // getComponents() returns a copy of the array, so removing each component from the
                // popup inside this loop does not disturb the iteration.
                Component[] components = popupMenu.getComponents();
                for (Component component : components) {
                    PropertyChangeListener[] componentPropertyListeners = component.getPropertyChangeListeners();
                    for (PropertyChangeListener componentPropertyListener : componentPropertyListeners) {
                        component.removePropertyChangeListener(componentPropertyListener);
                    }
                    ComponentListener[] componentListeners = component.getComponentListeners();
                    for (ComponentListener componentListener : componentListeners) {
                        component.removeComponentListener(componentListener);
                    }
                    popupMenu.remove(component);
                }
                gcp.remove(popupMenu);
            }
        }
    }

    /**
     * For the product named in the check, rebuilds every toolbar menu button whose key contains
     * "Recent Projects". It clears the items and adds one item per MRU entry; choosing an item
     * opens the project at the item's text. With no MRU file, the buttons are left empty.
     */
    private void _addRecentProjects() {

        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {

            final PB_ToolbarControlRegistry instance = PB_ToolbarControlRegistry.getInstance();
            for (String key : instance.getKeyList()) {

                if (key.contains("Recent Projects")) {
                    MenuButton choiceBoxButton = (MenuButton) instance.getControl(key);
                    choiceBoxButton.getItems().clear();
                    Properties prop = _readMRU_FilesFromPropertyFile();
                    if (prop != null) {
                        // Keys are read as MRUFileList0 up to MRUFileList(n-1), where n is the
                        // number of properties. For example, three entries give keys 0, 1 and 2.
                        for (int i = 0; i < (prop.size()); i++) {
                            String data = (String) prop.get("MRUFileList" + i);
                            MenuItem menuItem = new MenuItem(data);
                            menuItem.setOnAction(new EventHandler<ActionEvent>() {
                                @Override
                                public void handle(ActionEvent e) {
                                    MenuItem menuItem = (MenuItem) e.getSource();

                                    XFEM_FX_RecentProject_Action.performOpenAction(menuItem.getText());

                                }

                            });
                            choiceBoxButton.getItems().addAll(menuItem);
                        }
                    }
                }

            }
        }
    }

    /**
     * Reads the MRU list from a properties file at a fixed path under the working directory. It
     * returns null when the file is missing or cannot be read, and the stream is closed by
     * try-with-resources in both cases.
     */
    public Properties _readMRU_FilesFromPropertyFile() {
        try {
            String workingDir = System.getProperty("user.dir");
            File file = new File(workingDir,
                    "build/testuserdir/config/Preferences/com/prinonex/common/ui/options/mrufiles.properties");
            if (!file.exists()) {
                return null;
            }
            Properties prop = new Properties();
            String filePath = file.getAbsolutePath();
            try (InputStream input = new FileInputStream(filePath)) {
                prop.load(input);
            }
            return prop;
        } catch (FileNotFoundException ex) {
            Exceptions.printStackTrace(ex);
            return null;
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }

    }

}

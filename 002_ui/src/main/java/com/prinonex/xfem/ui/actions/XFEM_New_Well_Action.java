/*
 * Runs new-well creation through the shared well wizard, then unlocks the parts of the UI that
 * depend on a well. performAction refuses to start without an active project or while
 * CheckCalculationRunningUtility reports a running calculation; otherwise it delegates to the base
 * wizard. In debugMode it also logs used heap before the wizard and, through the event queue,
 * after it. updateUIAfterCreationOfWell refreshes and saves the data browser, and loads the
 * default view outside workflow mode. Once the project holds at least one well, it calls
 * handleMenuItems to enable the well-dependent actions.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.data.filter.actions.DataFilter_Action;
import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.datapreparation.generic.common.actions.AddNewCrossPlot_Action;
import com.prinonex.interpretation.actions.DepletionSettingsAction;
import com.prinonex.lithology.actions.LithologyModuleSettings_Action;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.ui.actions.PB_ExportProjectAction;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.actions.EnableChartPanelDragAction;
import com.prinonex.well.common.ui.actions.EnableDisableZoomAction;
import com.prinonex.well.common.ui.actions.FitToScreenAction;
import com.prinonex.well.common.ui.actions.MasterPanelZoomOutAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelNextAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelPreviousAction;
import com.prinonex.well.common.ui.actions.XKria_Well_Wizard_Action;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.xkria.breakoutwidth.actions.BreakoutWidthSettingsAction;
import com.prinonex.xkria.dataflow.ui.actions.EditCompleteDataflowAction;
import com.prinonex.xkria.dataflow.ui.actions.EditCurrentDataflowAction;
import com.prinonex.xkria.datagenerator.actions.LogCalculatorAction;
import com.prinonex.xkria.energy.plots.actions.AddDepthTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewArea_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewTrack_Action;
import com.prinonex.xkria.io.composite.ui.action.PB_Export_DLIS_Action;
import com.prinonex.xkria.predictmw.actions.BoreholeCollapseAction;
import com.prinonex.xkria.views.AbstractTemplateManager;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class XFEM_New_Well_Action extends XKria_Well_Wizard_Action {
    
    public XFEM_New_Well_Action() {
        // The action starts disabled, and nothing in this class re-enables it.
        setEnabled(false);
    }
    
    /**
     * Returns true when there is no active project and false when one is open, so true means a
     * well cannot be created yet.
     */
    public Boolean XFEM_New_Well_Action_Status()
    {
        Boolean flag = false;
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if(activeProject == null)
            flag = true;
        return flag;
    }
    
    @Override
    protected String iconResource() {
        // The icon is keyed by the runtime class name, so a subclass looks up its own icon path.
        String key = this.getClass().getName();
        return PetrabytesIconLoader.getInstance().getIconPath(key);
    }
    
    @Override
    public void performAction() {
        
        // Memory logging runs only when the debugMode system property equals "true", ignoring
        // case; a missing property defaults to "false".
        String property = System.getProperty("debugMode", "false");
        if(property.equalsIgnoreCase("true")) {
            Runtime runtime = Runtime.getRuntime();
            // Used heap is total minus free memory, integer-divided by 1024*1024; for example,
            // 1,610,612,736 bytes prints 1536 MB, and fractions of a megabyte are dropped.
            System.out.println("\n\nUSED MEMORY BEFORE CREATE WELL:"+(runtime.totalMemory()-runtime.freeMemory())/(1024*1024)+" MB\n\n");
            // The creatingNewWell property is set only in debug mode and is set back to "false" by
            // the deferred task below.
            System.setProperty("creatingNewWell", "true");
        }
        
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
 if (activeProject != null) {
     // A running calculation blocks the wizard entirely; the user sees an information dialog and
     // must start again later.
     boolean flag = CheckCalculationRunningUtility.checkUtility();
     if (flag)
     {
         JOptionPane.showMessageDialog(null,
                 "Please wait, another calculation is running",
                 "Calculation is Running",
                 JOptionPane.INFORMATION_MESSAGE);
     }
     else
     {   
         // The base wizard runs only on this path, where a project exists and no calculation is
         // running.
         super.performAction();
     }
            
        } else {
            // Without an active project only the warning is shown, but the debug bookkeeping below
            // still runs.
            JOptionPane.showMessageDialog(null, "Create/open a project for well.",
                    "Warning", JOptionPane.WARNING_MESSAGE);
        }
        
        if(property.equalsIgnoreCase("true")) {
            // invokeLater defers the second memory reading and the flag reset until events already
            // queued on the event thread have been handled.
            SwingUtilities.invokeLater(new Runnable() {
                
                @Override
                public void run() {
                    System.setProperty("creatingNewWell", "false");
                    Runtime runtime = Runtime.getRuntime();
                    System.out.println("\n\nUSED MEMORY AFTER CREATE WELL:"+(runtime.totalMemory()-runtime.freeMemory())/(1024*1024)+" MB\n\n");
                }
            });
        }
    }
    
    @Override
    protected void updateUIAfterCreationOfWell() {
        
        // The data browser is looked up by its window ID; if it is absent, the browser refresh and
        // hierarchy save are skipped and the rest of the method still runs.
        TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        
        if (tc != null) {
            
            DataBrowserTopComponent dataBrowser = (DataBrowserTopComponent) tc;
            
            dataBrowser.open();
            dataBrowser.setVisible(true);
            dataBrowser.requestActive();
            
            // The tree is refreshed first, so the save that follows works from the updated tree.
            dataBrowser.updateProjectDataBrowserTree();
            dataBrowser.saveDataBrowserHierarchyToProject(false);
            
        }
        
        String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        // The default view loads unless the workflow flag property equals "true", ignoring case;
        // an absent property counts as off.
        if(property == null || !property.equalsIgnoreCase("true")) {
            
            GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
            // The legend is switched off globally before the default view loads; XFEM_NCT_Action
            // reads this same setting for its popup annotation item.
            displaySetting.setShowLegend(false);
            
            XKria_Views_Utility.getInstance().setNewWell(true);
            XKria_Views_Utility.getInstance().loadDefaultView();
        }
        
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
                .getActiveProject();
        // Menus are enabled only when the project's well array is non-empty, so a wizard run that
        // produced no well leaves them disabled.
        if(activeProject.getWells().sizeOfWellArray() > 0) {
            handleMenuItems();
        }
        
    }
    
    /**
     * Turns on each action listed here for a project that has a well; repeated calls just set the
     * same enabled state again.
     */
    public void handleMenuItems() {
        
        SystemAction.get(XFEM_Well_Information_Action.class).setEnabled(true);
        SystemAction.get(XFEM_AddWelbore_Action.class).setEnabled(true);
        SystemAction.get(XFEM_Import_Log_Data_Action.class).setEnabled(true);
        SystemAction.get(LithologyFacies_ImportAction.class).setEnabled(true);
        SystemAction.get(PB_LAS_Import_Action.class).setEnabled(true);
        SystemAction.get(LoadWellInformationAction.class).setEnabled(true);
        // For XFEM_NCT_Action, setMenuEnabled enables the submenu built by its getMenuPresenter,
        // which starts disabled.
        SystemAction.get(XFEM_NCT_Action.class).setMenuEnabled(true);
        SystemAction.get(XFEM_Lithology_Cuttoff_Action.class).setMenuEnabled(true);
        SystemAction.get(XKria_DataCompositor_Action.class).setMenuEnabled(true);
        SystemAction.get(XFEM_ManageWells_Action.class).setEnabled(true);
        SystemAction.get(XFEM_Overburden_Action.class).setEnabled(true);
        SystemAction.get(XFEM_Interpretation_Action.class).setEnabled(true);
        SystemAction.get(AddNewTrack_Action.class).setEnabled(true);
        SystemAction.get(XFEM_FracCalcSettings_Action.class).setEnabled(true);
        SystemAction.get(BreakoutWidthSettingsAction.class).setEnabled(true);
        SystemAction.get(XFEM_Calculate_Action.class).setEnabled(true);
        SystemAction.get(XFEM_UpdateCalculation_Action.class).setEnabled(true);
        SystemAction.get(XFEM_EffStressSettings_Action.class).setEnabled(true);
        SystemAction.get(ShowActiveWellboreLogs_Action.class).setEnabled(true);
        SystemAction.get(MasterPanelZoomOutAction.class).setEnabled(true);
        SystemAction.get(XFEM_PorePressure_Settings_Action.class).setEnabled(true);
        SystemAction.get(XFEMCrossplotAction.class).setEnabled(true);
        SystemAction.get(LogCalculatorAction.class).setEnabled(true);
        SystemAction.get(DataFilter_Action.class).setEnabled(true);
        SystemAction.get(CreateNewRockTypeAction.class).setEnabled(true);
        SystemAction.get(EnableChartPanelDragAction.class).setEnabled(true);
        SystemAction.get(MoveChartPanelNextAction.class).setEnabled(true);
        SystemAction.get(MoveChartPanelPreviousAction.class).setEnabled(true);
        SystemAction.get(LithologyModuleSettings_Action.class).setEnabled(true);
        SystemAction.get(EditCompleteDataflowAction.class).setEnabled(true);
        SystemAction.get(EditCurrentDataflowAction.class).setEnabled(true);
        SystemAction.get(BoreholeCollapseAction.class).setEnabled(true);
        SystemAction.get(ViewProjectSummary_Action.class).setEnabled(true);
        SystemAction.get(DepletionSettingsAction.class).setEnabled(true);
        SystemAction.get(EnableDisableZoomAction.class).setEnabled(true);
        SystemAction.get(EnableChartPanelDragAction.class).setEnabled(true);
        
        SystemAction.get(XFEM_UpdateCalculation_Action.class).setEnabled(true);
        SystemAction.get(XFEM_CentroidBuoyancy_Settings_Action.class).setEnabled(true);
        SystemAction.get(FitToScreenAction.class).setEnabled(true);
        SystemAction.get(FormationMeasurementDataAction.class).setEnabled(true);
        SystemAction.get(PB_Export_DLIS_Action.class).setEnabled(true);
        SystemAction.get(PB_ExportProjectAction.class).setEnabled(true);
        
        SystemAction.get(AddDepthTrack_Action.class).setEnabled(true);
        SystemAction.get(AddNewArea_Action.class).setEnabled(true);
        SystemAction.get(AddNewCrossPlot_Action.class).setEnabled(true);
        
        SystemAction.get(ImportFormationMarkers.class).setEnabled(true);
        
        // Workflow mode also enables report generation and template menus
        String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        // A missing workflow flag property counts as off, so report generation stays disabled.
        if(property != null && property.equalsIgnoreCase("true")) {
            SystemAction.get(ReportGenerationAction.class).setEnabled(true);
            // When no template manager instance exists, only the report action is enabled.
            if (AbstractTemplateManager.getInstance() != null) {
                AbstractTemplateManager.getInstance().enableMenuItems(true);
            }
        }
    }
    
}

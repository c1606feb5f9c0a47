/*
 * Disables a fixed set of shared menu and toolbar actions when the active project's HDF file holds
 * no well nodes, and enables only the well-information loading action. performAction hands
 * straight to _disableMenuItems, which reads the well node list for the active project and changes
 * nothing when that list holds wells or is null. With the workflow system flag set, the workflow
 * template menus are switched off as well. No state is kept between calls; each run re-reads the
 * project and re-applies the same fixed states.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.data.filter.actions.DataFilter_Action;
import com.prinonex.interpretation.actions.DepletionSettingsAction;
import com.prinonex.lithology.actions.LithologyModuleSettings_Action;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.ui.actions.PB_ExportProjectAction;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.well.common.ui.actions.EnableChartPanelDragAction;
import com.prinonex.well.common.ui.actions.EnableDisableZoomAction;
import com.prinonex.well.common.ui.actions.FitToScreenAction;
import com.prinonex.well.common.ui.actions.MasterPanelZoomOutAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelNextAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelPreviousAction;
import com.prinonex.xkria.breakoutwidth.actions.BreakoutWidthSettingsAction;
import com.prinonex.xkria.dataflow.ui.actions.EditCompleteDataflowAction;
import com.prinonex.xkria.dataflow.ui.actions.EditCurrentDataflowAction;
import com.prinonex.xkria.datagenerator.actions.LogCalculatorAction;
import com.prinonex.xkria.energy.plots.actions.AddNewTrack_Action;
import com.prinonex.xkria.io.composite.ui.action.PB_Export_DLIS_Action;
import com.prinonex.xkria.predictmw.actions.BoreholeCollapseAction;
import com.prinonex.xkria.views.AbstractTemplateManager;

import java.util.List;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

public class XFEM_RemoveActiveWellAction extends CallableSystemAction 
{

	@Override
	public void performAction() 
	{
		// Runs the whole check and switch on whatever thread invokes performAction; nothing is
		// returned or reported to the caller.
		_disableMenuItems();
	}

	@Override
	public String getName()
	{
		// This label, not the class name, is the display name the action reports.
		return "Disable Menu Items";
	}

	@Override
	public HelpCtx getHelpCtx() 
	{
		return HelpCtx.DEFAULT_HELP;
	}

	/**
	 * Reads the well node list from the active project's HDF file and switches actions only when
	 * that list exists and is empty. The active project is used without a null check, so a project
	 * must be open before this runs.
	 */
	private void _disableMenuItems() 
	{
		//check if any well exist in the focused project.If any well exist,then dont change the state of menu items
		final PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		// The IO manager is fetched for the HDF file path, and the same path is passed again to
		// the list query below.
		final PB_Well_IO_Manager pbManager=	PB_Well_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath());
		final List<String> wellNodesList = pbManager.getWellNodesList(activeProject.getProject_Properties().getHDFFilePath(),activeProject.getProject_Properties().getProjectName());

		// Both tests matter: a null list leaves every action in its current state, and only a
		// non-null list of size zero counts as a project with no wells.
		if(wellNodesList!=null&& wellNodesList.size()==0)
		{
			// SystemAction.get returns the one shared instance of each action class, so disabling
			// it here greys out every menu item and toolbar button bound to that action.
			final XFEM_Import_Log_Data_Action importLogData=SystemAction.get(XFEM_Import_Log_Data_Action.class);
			importLogData.setEnabled(false);
			
			final LithologyFacies_ImportAction importLithologyData=SystemAction.get(LithologyFacies_ImportAction.class);
			importLithologyData.setEnabled(false);
			// The LAS import is switched in a single statement without a local, with the same
			// effect as the pairs around it.
			SystemAction.get(PB_LAS_Import_Action.class).setEnabled(false);
			
			final LoadWellInformationAction loadWellInformationAction=SystemAction.get(LoadWellInformationAction.class);
			// This is the only action the method enables, so it stays available in a project that
			// has no wells yet.
			loadWellInformationAction.setEnabled(true);

			final XFEM_Well_Information_Action wellInformationAdditionAction=SystemAction.get(XFEM_Well_Information_Action.class);
			wellInformationAdditionAction.setEnabled(false);
			
			final XFEM_AddWelbore_Action addWellAction=SystemAction.get(XFEM_AddWelbore_Action.class);
			addWellAction.setEnabled(false);
			
			final XFEM_Calculate_Action calculatelAction=SystemAction.get(XFEM_Calculate_Action.class);
			calculatelAction.setEnabled(false);
			
			final XFEM_UpdateCalculation_Action updateAction=SystemAction.get(XFEM_UpdateCalculation_Action.class);
			updateAction.setEnabled(false);
			
			final XFEM_EffStressSettings_Action effStressSettingAction=SystemAction.get(XFEM_EffStressSettings_Action.class);
			effStressSettingAction.setEnabled(false);
			
			final XFEM_FracCalcSettings_Action fracCalcSettingAction=SystemAction.get(XFEM_FracCalcSettings_Action.class);
			fracCalcSettingAction.setEnabled(false);
			
			final BreakoutWidthSettingsAction breakoutWidthSettingAction=SystemAction.get(BreakoutWidthSettingsAction.class);
			breakoutWidthSettingAction.setEnabled(false);
			
			final XFEM_PorePressure_Settings_Action xfemPorePressureSettingsAction=SystemAction.get(XFEM_PorePressure_Settings_Action.class);
			xfemPorePressureSettingsAction.setEnabled(false);
			
			final EnableChartPanelDragAction chartPanelDragAction=SystemAction.get(EnableChartPanelDragAction.class);
			chartPanelDragAction.setEnabled(false);
			
			final MoveChartPanelNextAction chartPanelMoveNextAction=SystemAction.get(MoveChartPanelNextAction.class);
			chartPanelMoveNextAction.setEnabled(false);
			
			final MoveChartPanelPreviousAction chartPanelMovePreviousAction=SystemAction.get(MoveChartPanelPreviousAction.class);
			chartPanelMovePreviousAction.setEnabled(false);
			
			final XFEM_NCT_Action updateNctSettingsAction=SystemAction.get(XFEM_NCT_Action.class);
			// This action, like the lithology cutoff and data compositor actions, is switched
			// through setMenuEnabled instead of setEnabled, so its own class decides what that
			// call changes.
			updateNctSettingsAction.setMenuEnabled(false);
			
			final XFEM_Interpretation_Action interpretationSettingsAction=SystemAction.get(XFEM_Interpretation_Action.class);
			interpretationSettingsAction.setEnabled(false);
			
			final XFEM_Lithology_Cuttoff_Action lithologyCutoffAction=SystemAction.get(XFEM_Lithology_Cuttoff_Action.class);
			lithologyCutoffAction.setMenuEnabled(false);
			
			final XFEM_Overburden_Action overBurdenSettingAction=SystemAction.get(XFEM_Overburden_Action.class);
			overBurdenSettingAction.setEnabled(false);;
			
			final XKria_DataCompositor_Action dataCompositorAction=SystemAction.get(XKria_DataCompositor_Action.class);
			dataCompositorAction.setMenuEnabled(false);
			
			final AddNewTrack_Action addNewTrackAction=SystemAction.get(AddNewTrack_Action.class);
			addNewTrackAction.setEnabled(false);
			
			final ShowActiveWellboreLogs_Action showActiveWellboreLogsAction=SystemAction.get(ShowActiveWellboreLogs_Action.class);
			showActiveWellboreLogsAction.setEnabled(false);
		
			final MasterPanelZoomOutAction zoomOutAction=SystemAction.get(MasterPanelZoomOutAction.class);
			zoomOutAction.setEnabled(false);

			final FitToScreenAction fitToScreenAction=SystemAction.get(FitToScreenAction.class);
			fitToScreenAction.setEnabled(false);

			final FormationMeasurementDataAction formationmeasureData=SystemAction.get(FormationMeasurementDataAction.class);
			formationmeasureData.setEnabled(false);

			final XFEM_PorePressure_Settings_Action porePressureSettingsAction=SystemAction.get(XFEM_PorePressure_Settings_Action.class);
			porePressureSettingsAction.setEnabled(false);

			final XFEM_CentroidBuoyancy_Settings_Action centroidBuoyancyAction=SystemAction.get(XFEM_CentroidBuoyancy_Settings_Action.class);
			centroidBuoyancyAction.setEnabled(false);
		
			final XFEMCrossplotAction crossPlotAction=SystemAction.get(XFEMCrossplotAction.class);
			crossPlotAction.setEnabled(false);
			
				
			final LogCalculatorAction calcLogCalcualtorAction=SystemAction.get(LogCalculatorAction.class);
			calcLogCalcualtorAction.setEnabled(false);
			
			final DataFilter_Action dataFilterAction=SystemAction.get(DataFilter_Action.class);
			dataFilterAction.setEnabled(false);
			
			final PB_Export_DLIS_Action exportDLISFileAction=SystemAction.get(PB_Export_DLIS_Action.class);
			exportDLISFileAction.setEnabled(false);
			
			final PB_ExportProjectAction exportPetrabytesAction=SystemAction.get(PB_ExportProjectAction.class);
			exportPetrabytesAction.setEnabled(false);
						
			final LithologyModuleSettings_Action lithologyModuleSettingsAction=SystemAction.get(LithologyModuleSettings_Action.class);
			lithologyModuleSettingsAction.setEnabled(false);

			final EditCompleteDataflowAction editCompleteDataFlowAction=SystemAction.get(EditCompleteDataflowAction.class);
			editCompleteDataFlowAction.setEnabled(false);
			
			final EditCurrentDataflowAction editCurrentDataFlowAction=SystemAction.get(EditCurrentDataflowAction.class);
			editCurrentDataFlowAction.setEnabled(false);
			
			final BoreholeCollapseAction breakoutCollapseAction=SystemAction.get(BoreholeCollapseAction.class);
			breakoutCollapseAction.setEnabled(false);
			
			final ViewProjectSummary_Action viewSummaryAction = SystemAction.get(ViewProjectSummary_Action.class);
			viewSummaryAction.setEnabled(false);
			
			final DepletionSettingsAction depletionSettingsAction=SystemAction.get(DepletionSettingsAction.class);
			depletionSettingsAction.setEnabled(false);
			
			final EnableDisableZoomAction enableDisableZoomAction=SystemAction.get(EnableDisableZoomAction.class);
			enableDisableZoomAction.setEnabled(false);
			
			final EnableChartPanelDragAction enableDragAction=SystemAction.get(EnableChartPanelDragAction.class);
			enableDragAction.setEnabled(false);
			
			
			// The property name comes from the workflow visibility manager; an absent property or
			// any value other than "true", compared case-insensitively, skips the template step.
			final String workflowFlagValue=System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
			// The template manager instance is checked for null before the second getInstance call
			// below uses it.
			if(workflowFlagValue!=null && workflowFlagValue.equalsIgnoreCase("true") && AbstractTemplateManager .getInstance()!=null)
			{
				AbstractTemplateManager.getInstance().enableMenuItems(false);				
			}
		}
	}

}

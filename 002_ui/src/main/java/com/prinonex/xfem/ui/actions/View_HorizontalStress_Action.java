/*
 * Opens the horizontal stress view for the active project's active well and loads its modules into
 * it. It first saves the current view and makes the matching well window show a cleared log master
 * panel. It then runs the overburden, interpretation and horizontal stress modules in that order.
 * It renames a stored view that still has the older name, activates the well window, applies its
 * settings and refreshes the display settings. The project file is held open during setup and put
 * back to its earlier state at the end.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.well.common.ui.actions.TempleteAction;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.util.Set;

import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Activate Horizontal Stress module of the system depending on what templates are
 * being used.
 */
public class View_HorizontalStress_Action extends CallableSystemAction {

	/**
	 * Based on what templates are being used and what data is available
	 * activate the appropriate module. 
	 */
	@Override
	public void performAction() {
		// Resets the counters so that the printCount call at the end covers only this run.
		PerformanceUtils.getInstance().reset();
		PerformanceUtils.getInstance().setProcessLabel("Horizontal View");
		// The property must be set before this runs, because equalsIgnoreCase is called on its
		// value directly. Progress is shown only when it reads false in any letter case.
		String openingproject = System.getProperty("openingproject");
		if(openingproject.equalsIgnoreCase("false")){
			PrinonexProgressPanel.getInstance().setProxyProgress(1,100);
		}

			//Active Project		
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		// The view and its modules need an active project with an active well, as the view lookup
		// below does.
		if (activeProject == null || activeProject.getActiveWell() == null) {
			// Returning here leaves the progress bar at 1 of 100 and the file state untouched.
			return;
		}
		// Remembers whether the file was closed, so the restore at the end closes it only if this
		// action opened it.
		boolean fileOpen=activeProject.isFileOpen();
		if(!fileOpen){
			activeProject.setFileOpen(true);
		}
		// The view is set up first, so that the master panel it places is already there for
		// clearMasterPanel to empty.
		_handledMainView();
		if(openingproject.equalsIgnoreCase("false")){
			PrinonexProgressPanel.getInstance().setProxyProgress(10,100);
		}
		// The modules fill the freshly cleared panel; progress moves to 40, 60 and 70 after
		// overburden, interpretation and horizontal stress in turn.
		clearMasterPanel();
		_invokeAppropriateOverburdenModule();
		if(openingproject.equalsIgnoreCase("false")){
			PrinonexProgressPanel.getInstance().setProxyProgress(40,100);
		}
		_invokeAppropriateInterpretationModule();
		if(openingproject.equalsIgnoreCase("false")){
			PrinonexProgressPanel.getInstance().setProxyProgress(60,100);
		}
		_invokeAppropriateHorizontalStressModule();
		if(openingproject.equalsIgnoreCase("false")){
			PrinonexProgressPanel.getInstance().setProxyProgress(70,100);
		}

		if (activeProject != null && activeProject.getActiveWell()!= null ) {	
			String uid = activeProject.getActiveWell().getUid();
			String wellbore = activeProject.getActiveWellbore(uid);
			PetraBytes_Project_Properties prop = activeProject.getProject_Properties();
			String projectName = prop.getProjectName();
			String dbPath = activeProject.getProject_Properties().getHDFFilePath();
			PB_WellBore_IO_Manager ioManager = PB_WellBore_IO_Manager.getInstance(dbPath);
			String viewName = "Horizontal Stress View";
			// With the file open, the lookup and rename go through the open HDF file handle;
			// otherwise they use the HDF file path from the project properties.
			if(activeProject.isFileOpen()){
				String viewId = ioManager.getViewIDForViewName(projectName, uid, wellbore, activeProject.getHdfFile(), viewName);
				// If no view has the current name, the older name is tried and renamed, so later
				// lookups by the current name find it. If neither name exists, nothing is renamed.
				if(viewId == null){
					//View with old name
					String oldViewName = "Horizontal Stresses View";
					viewId = ioManager.getViewIDForViewName(projectName, uid, wellbore, activeProject.getHdfFile(), oldViewName);
					if(viewId != null){
						ioManager.updateViewName(activeProject.getHdfFile(), projectName,uid, wellbore, viewId, viewName);
					}
				}
			}else{
				String viewId = ioManager.getViewIDForViewName(projectName, uid, wellbore, dbPath, viewName);
				if(viewId == null){
					//View with old name
					String oldViewName = "Horizontal Stresses View";
					viewId = ioManager.getViewIDForViewName(projectName, uid, wellbore, dbPath, oldViewName);
					if(viewId != null){
						ioManager.updateViewName(projectName,uid, wellbore, viewId, viewName);
					}
				}
			}
		
			// Settings are applied under the current view name whether or not a rename happened.
			XKria_Views_Utility.getInstance().activateWellTopCompnent();
			XKria_Views_Utility.getInstance().updateSettings(activeProject, viewName);
		}
		if(openingproject.equalsIgnoreCase("false")){
			PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
			PrinonexProgressPanel.getInstance().setProxyProgress(100,100);
		}

		// The file is closed again only when it was closed before this action ran.
		if(!fileOpen){
			activeProject.setFileOpen(false);
		}
		PerformanceUtils.getInstance().printCount();
		// Reuses the shared ShowDisplaySettingAction instance and builds a new one only when the
		// lookup returns null, then refreshes the display.
		IUpdateDisplay action = (IUpdateDisplay) SharedClassObject.findObject (ShowDisplaySettingAction.class);
		if (action == null)
			action = new ShowDisplaySettingAction();
		action.updateDisplay();	
	}

	/* (non-Javadoc)
	 * @see org.openide.util.actions.CallableSystemAction#getName()
	 */
	public String getName() {
		return "Horizontal Stress";
	}

	/**
	 * Once we have the appropriate data, we either create or re-use the composite
	 * module and the output module for displays related to overburden.  
	 */
 	private void _invokeAppropriateOverburdenModule(){
	  	// Takes the HDF file variants only when a file handle exists and the file is flagged open;
	  	// otherwise it calls the variants without arguments. In both branches the composite module
	  	// is invoked before the output module.
	  	PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
	  	
  		if (activeProject.getHdfFile() != null && activeProject.isFileOpen()) {
	  		TempleteAction.invokeAppropriate_OverburdenCompositeModule (activeProject.getHdfFile(),false);
	  		TempleteAction.invokeAppropriate_OverburdenOutputModule (activeProject.getHdfFile(),false);
	  	} else {
	  		TempleteAction.invokeAppropriate_OverburdenCompositeModule ();
	  		TempleteAction.invokeAppropriate_OverburdenOutputModule ();
	  	}
	}
	
	/**
	 * invoke the appropriate module for horizontal stress depending on the templates
	 * being used and the data available. 
	 */
	private void _invokeAppropriateHorizontalStressModule(){
	  	//Active Project		
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		// Saves and restores the file state on its own, so it can be called alone. Inside
		// performAction, the outer restore still decides the final state.
		boolean fileOpen=activeProject.isFileOpen();
		if(!fileOpen){
			activeProject.setFileOpen(true);
		}

		// Each key selects one horizontal stress display. All nine are invoked in this order with
		// the same false flag.
		TempleteAction.invokeAppropriateHorizontalStressModule("horizontal.stress.shmin_esr",false);
		TempleteAction.invokeAppropriateHorizontalStressModule("horizontal.stress.shmax_esr",false);
		TempleteAction.invokeAppropriateHorizontalStressModule("horizontal.stress.tectonic_regime",false);
		TempleteAction.invokeAppropriateHorizontalStressModule("horizontal.stress.shmax_azimuth",false);
		TempleteAction.invokeAppropriateHorizontalStressModule("horizontal.stress.shmin_inclination",false);
		TempleteAction.invokeAppropriateHorizontalStressModule("horizontal.stress.shmax_inclination",false);
		TempleteAction.invokeAppropriateHorizontalStressModule("horizontal.stress.biot.coefficient",false);
		TempleteAction.invokeAppropriateHorizontalStressModule("horizontal.stress.shmin_shmax",false);
		TempleteAction.invokeAppropriateHorizontalStressModule("horizontal.stress.ob_pp_hstress",false);
		if(!fileOpen){
			activeProject.setFileOpen(false);
		}
	}

	/**
	 * For a given project get the views available, determine whether it is the 
	 * appropriate view for the module and if not get a fresh one.
	 */
 	private void _handledMainView(){
	
	  	// Saves the current view before switching to the horizontal stress view, so the previous
	  	// layout is stored before it is replaced.
	  	PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		XKria_Views_Utility.getInstance().saveView();
		XKria_Views_Utility.getInstance().chaeckViewAndActivate(activeProject,"Horizontal Stress View");
 		// Calls getUid on the active well directly, so a project here must have an active well.
 		if (activeProject != null) {	
				ObjWell activeWell = activeProject.getActiveWell();
				String wellUid = activeWell.getUid();
				String activeWellbore = activeProject.getActiveWellbore(wellUid);									
				String projectNAme=activeProject.getProject_Properties().getProjectName();
				// Clears the stored registry data for this project, well and wellbore before the
				// window is set up again.
				XKria_Views_Utility.getInstance().clearRegistoryData(projectNAme, wellUid, activeWellbore);
				TopComponent.Registry reg = TopComponent.getRegistry();	
				Set<TopComponent> set = reg.getOpened();
		        for (TopComponent topComponent : set) {
		            if (topComponent instanceof WellTopComponent) {
		                WellTopComponent wellTopComponent = (WellTopComponent) topComponent;
			 		    // Well and wellbore ids are matched without regard to letter case. A
			 		    // window already showing a master panel keeps it.
			 		    if(wellTopComponent.getWell().getUid().equalsIgnoreCase(wellUid) && wellTopComponent.getWellBoreId().equalsIgnoreCase(activeWellbore)){
			 		    	if(!(wellTopComponent.getCurrentPanel() instanceof Xkria_Log_Master_Panel)){
			 		    		// The panel is looked up by the window's active bore id, not the
			 		    		// wellbore id used in the match.
			 		    		Xkria_Log_Master_Panel panel=Xkria_Log_Master_Panel.getMasterPanel(wellUid, wellTopComponent.getActiveBoreID(),true);
			 		    		wellTopComponent.setCurrentPanel(panel);
			 		    	}
			 		    }
		            }
		        }
 	}
}
	/**
	 * Empties the master panel of every open well window that matches the active well and
	 * wellbore. Windows showing some other panel are left as they are.
	 */
	private void clearMasterPanel()
	{
		  PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		  if (activeProject != null) {		
							ObjWell activeWell = activeProject.getActiveWell();
							String wellUid = activeWell.getUid();
							String activeWellbore = activeProject.getActiveWellbore(wellUid);									
							TopComponent.Registry reg = TopComponent.getRegistry();	
							Set<TopComponent> set = reg.getOpened();
				            for (TopComponent topComponent : set) {
				               if (topComponent instanceof WellTopComponent) {
				                   WellTopComponent wellTopComponent = (WellTopComponent) topComponent;
					 		       if(wellTopComponent.getWell().getUid().equalsIgnoreCase(wellUid) && wellTopComponent.getWellBoreId().equalsIgnoreCase(activeWellbore)){
					 		    	   JPanel currentPanel=wellTopComponent.getCurrentPanel();
					 		    	   if(currentPanel instanceof Xkria_Log_Master_Panel){
					 		    		  Xkria_Log_Master_Panel panel= (Xkria_Log_Master_Panel) currentPanel;
					 		    		  panel.clear();
					 		    	   }
					 		       }
				               }
				            }
				  }
	}
	/**
	 * invoke the interpretation track module, keeping the project file open
	 * while it runs.
	 */
 	private void _invokeAppropriateInterpretationModule(){
	  	//Active Project		
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		// Opens the file only for the interpretation track call and closes it again if it was
		// closed before.
		boolean fileOpen=activeProject.isFileOpen();
		if(!fileOpen){
			activeProject.setFileOpen(true);
		}
		// The false argument is the same flag passed to the other module calls.
		TempleteAction.invokeInterPretationTrack(false);
		if(!fileOpen){
			activeProject.setFileOpen(false);
		}
	}

	/**
	 * Points to the default help rather than a page for this action.
	 */
	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}
}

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

import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Activate Fracture Gradient module of the system depending on what templates are
 * being used.
 */
public class View_FracGradient_Action extends CallableSystemAction {

	/**
	 * Based on what templates are being used and what data is available
	 * activate the appropriate module. 
	 */
	@Override
	public void performAction() {

		PerformanceUtils.getInstance().reset();
		PerformanceUtils.getInstance().setProcessLabel("Fracture Gradient View");
		// Progress is reported only when this property reads "false", ignoring case; any other
		// value, as while a project is being opened, leaves the progress panel alone. The property
		// has to be set, since it is dereferenced directly.
		String openingproject = System.getProperty("openingproject");
		if(openingproject.equalsIgnoreCase("false")){
			PrinonexProgressPanel.getInstance().setProxyProgress(1,100);
		}
		//Active Project		
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		// Remember the open state so it can be put back at the end. The file stays open while the
		// view and modules are set up, and is closed again only if this action opened it. Without
		// an active project there is no file to open.
		boolean fileOpen=activeProject == null || activeProject.isFileOpen();
		if(!fileOpen){
			activeProject.setFileOpen(true);
		}
		// Runs before clearMasterPanel so the well window already holds a master panel, which is
		// then cleared before the fracture modules fill it.
		_handledMainView();
		if (activeProject != null) {		
			clearMasterPanel();
			if(openingproject.equalsIgnoreCase("false")){
				PrinonexProgressPanel.getInstance().setProxyProgress(10,100);
			}
			_invokeFractureModule();
			if(openingproject.equalsIgnoreCase("false")){
				PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
				PrinonexProgressPanel.getInstance().setProxyProgress(100,100);
			}
			// Done after the modules are invoked so the restored settings apply to the filled
			// view.
			XKria_Views_Utility.getInstance().activateWellTopCompnent();
			XKria_Views_Utility.getInstance().updateSettings(activeProject, "Fracture Gradient View");
		}
		if(!fileOpen){
			activeProject.setFileOpen(false);
		}
		PerformanceUtils.getInstance().printCount();
		// Reuse the shared action instance when one exists; otherwise a new one performs the
		// display update.
		IUpdateDisplay action = (IUpdateDisplay) SharedClassObject.findObject (ShowDisplaySettingAction.class);
		if (action == null)
			action = new ShowDisplaySettingAction();
		action.updateDisplay();
	}

	/**
	 * Saves the current view, activates the fracture gradient view and makes sure
	 * the well window of the active wellbore shows the master panel.
	 */
 	private void _handledMainView(){
	
	  	PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		XKria_Views_Utility.getInstance().saveView();
		// The current view is saved before switching to the fracture gradient view.
		XKria_Views_Utility.getInstance().chaeckViewAndActivate(activeProject,"Fracture Gradient View");
 		if (activeProject != null) {	
				ObjWell activeWell = activeProject.getActiveWell();
				String wellUid = activeWell.getUid();
				String activeWellbore = activeProject.getActiveWellbore(wellUid);									
				String projectNAme=activeProject.getProject_Properties().getProjectName();
				XKria_Views_Utility.getInstance().clearRegistoryData(projectNAme, wellUid, activeWellbore);
				TopComponent.Registry reg = TopComponent.getRegistry();	
				Set<TopComponent> set = reg.getOpened();
		        for (TopComponent topComponent : set) {
		            if (topComponent instanceof WellTopComponent) {
		                WellTopComponent wellTopComponent = (WellTopComponent) topComponent;
			 		    // Only windows for the active well and wellbore are touched, with both ids
			 		    // compared ignoring case.
			 		    if(wellTopComponent.getWell().getUid().equalsIgnoreCase(wellUid) && wellTopComponent.getWellBoreId().equalsIgnoreCase(activeWellbore)){
			 		    	if(!(wellTopComponent.getCurrentPanel() instanceof Xkria_Log_Master_Panel)){
			 		    		Xkria_Log_Master_Panel panel=Xkria_Log_Master_Panel.getMasterPanel(wellUid, wellTopComponent.getActiveBoreID(),true);
			 		    		wellTopComponent.setCurrentPanel(panel);
			 		    	}
			 		    }
		            }
		        }
 	}
}

	/* (non-Javadoc)
	 * @see org.openide.util.actions.CallableSystemAction#getName()
	 */
	@Override
	public String getName() {
	  	return "Add Fracture Gradient";   
	  }
	
	/* (non-Javadoc)
	 * @see org.openide.util.actions.CallableSystemAction#getHelpCtx()
	 */
	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}	
	
	/**
	 * Creates or re-uses the composite module and the output module for
	 * displays related to fracture gradient.
	 */
 	private void _invokeFractureModule(){
 		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
 		boolean fileOpen=activeProject.isFileOpen();
		if(!fileOpen){
			activeProject.setFileOpen(true);
		}
	  	TempleteAction.invokeFractureModule("fracgradient.composite.input", false);
	  	TempleteAction.invokeFractureModule("fracgradient.composite.output", false);
 	}
	/**
	 * Clears the master panel of each open window showing the active well and wellbore; windows
	 * showing another panel type are left as they are.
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
}

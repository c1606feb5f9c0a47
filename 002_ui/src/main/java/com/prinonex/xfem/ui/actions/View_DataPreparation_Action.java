/*
 * Replaces the active well window's panel with a freshly built data preparation plot.
 * performAction resets the performance counters, builds the view, prints the counts and refreshes
 * display settings. Building the view forces the project's file-open flag on, saves the outgoing
 * view, activates "Data Preparation View", clears registry data for the active well and wellbore,
 * and installs a new initialized panel in each matching window before restoring the flag.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.datapreparation.ui.DataPreparationPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;

import java.util.Set;

import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class View_DataPreparation_Action extends CallableSystemAction {
	
	public void performAction() {
		
		PerformanceUtils.getInstance().reset();
		PerformanceUtils.getInstance().setProcessLabel("Data Preparation View");
		this._handledMainView();
		PerformanceUtils.getInstance().printCount();
		IUpdateDisplay showDisplaySettingAction = (IUpdateDisplay) SharedClassObject.findObject(ShowDisplaySettingAction.class);
        if(showDisplaySettingAction == null)
        	showDisplaySettingAction = new ShowDisplaySettingAction();
         
        showDisplaySettingAction.updateDisplay();	
    }
	
	/**
	 * Unlike the other view actions here, this one reports progress without checking the
	 * openingproject property and builds a new panel even when one is already shown.
	 */
	private void _handledMainView(){
		
		PetraBytes_Project ACTIVE_PROJECT = PetraBytes_Manager.getInstance().getActiveProject();
		// The original flag is kept so that it can be restored at the end.
		boolean isFileOpen = ACTIVE_PROJECT.isFileOpen();
		if (!isFileOpen)
			ACTIVE_PROJECT.setFileOpen(true);
		
    	XKria_Views_Utility.getInstance().saveView();
    	ACTIVE_PROJECT.getHdfFile();
		XKria_Views_Utility.getInstance().chaeckViewAndActivate(ACTIVE_PROJECT, "Data Preparation View");
    	
		if(ACTIVE_PROJECT != null)
		{
			ObjWell activeWell = ACTIVE_PROJECT.getActiveWell();
			String wellUID = activeWell.getUid();
			String activeWellBoreID = ACTIVE_PROJECT.getActiveWellbore(wellUID);
			String projectName = ACTIVE_PROJECT.getProject_Properties().getProjectName();
			XKria_Views_Utility.getInstance().clearRegistoryData(projectName,wellUID,activeWellBoreID);
			TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            // No break, so every open window matching the well UID and wellbore ID, ignoring case,
            // gets its own new panel.
            for (TopComponent topcomp : set)
            {
                if (topcomp instanceof WellTopComponent)
                {
                	WellTopComponent wellTC=(WellTopComponent) topcomp;
                	if(wellTC.getWell().getUid().equalsIgnoreCase(wellUID) &&  wellTC.getWellBoreId().equalsIgnoreCase(activeWellBoreID))
                	{
                		wellTC.getCurrentPanel();
                		// initializePlot runs before the panel is attached, with progress stepped
                		// through 40, 60, 80 and 100 of 100.
                		DataPreparationPanel DPP = new DataPreparationPanel();
                		PrinonexProgressPanel.getInstance().setProxyProgress(40, 100);
                		DPP.initializePlot();
                		PrinonexProgressPanel.getInstance().setProxyProgress(60, 100);
                		wellTC.setCurrentPanel(DPP);
                		
                		PrinonexProgressPanel.getInstance().setProxyProgress(80, 100);
                		// Brings the well window to the front once the new panel is in place.
                		wellTC.requestActive();
                		PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
                	}
                }
            }

			
		}
		
		// Turned back off only if it was off on entry.
		if (!isFileOpen)
			ACTIVE_PROJECT.setFileOpen(false);
	}
	
    public String getName() 
    {
        return "Data Preparation";
    }

    public HelpCtx getHelpCtx() 
    {
        return HelpCtx.DEFAULT_HELP;
    }

  
}

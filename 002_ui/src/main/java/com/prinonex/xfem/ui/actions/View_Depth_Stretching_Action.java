/*
 * Shows the depth stretching view for the active well and wellbore. The file-open flag is forced
 * on, the outgoing view is saved, "Depth Stretching View" is activated and registry data for the
 * well and wellbore is cleared. Each matching WellTopComponent then either receives the master
 * panel for that well and bore or, if it already shows one, has it refreshed. Progress goes to 1,
 * 40, 70 and 100 of 100, but only when the openingproject system property equals "false", ignoring
 * case; performAction wraps this in performance counting and a display settings refresh.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.depthstretching.ui.XKria_Depth_Stretching_Master_Panel_U1;

import java.util.Set;

import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class View_Depth_Stretching_Action extends CallableSystemAction {
	
	public void performAction() {
		
		PerformanceUtils.getInstance().reset();
		PerformanceUtils.getInstance().setProcessLabel("Depth Stretching View");
		this._handledMainView();
		
		PerformanceUtils.getInstance().printCount();
		
		IUpdateDisplay showDisplaySettingAction = (IUpdateDisplay) SharedClassObject.findObject(ShowDisplaySettingAction.class);
        if(showDisplaySettingAction == null)
        	showDisplaySettingAction = new ShowDisplaySettingAction();
         
        showDisplaySettingAction.updateDisplay();
    }
	
	/**
	 * The property is read once here, and that single value governs every progress report in this
	 * method.
	 */
	private void _handledMainView() 
	{
		String openingproject = System.getProperty("openingproject");
		if(openingproject.equalsIgnoreCase("false"))
		{
			PrinonexProgressPanel.getInstance().setProxyProgress(1, 100);
		}
		PetraBytes_Project ACTIVE_PROJECT = PetraBytes_Manager.getInstance().getActiveProject();
		
		// Remembers the flag so that it can be restored after the panel work.
		boolean isOpen = ACTIVE_PROJECT.isFileOpen();
		if(!isOpen)
		ACTIVE_PROJECT.setFileOpen(true);
		
    	XKria_Views_Utility.getInstance().saveView();
    	ACTIVE_PROJECT.getHdfFile();
		XKria_Views_Utility.getInstance().chaeckViewAndActivate(ACTIVE_PROJECT, "Depth Stretching View");
    	
		if(ACTIVE_PROJECT != null)
		{
			ObjWell activeWell = ACTIVE_PROJECT.getActiveWell();
			String wellUID = activeWell.getUid();
			String activeWellBoreID = ACTIVE_PROJECT.getActiveWellbore(wellUID);
			String projectName = ACTIVE_PROJECT.getProject_Properties().getProjectName();
			XKria_Views_Utility.getInstance().clearRegistoryData(projectName,wellUID,activeWellBoreID);
			TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
              
            // Reported before the window loop, so 40 is reached even when no window matches.
            if(openingproject.equalsIgnoreCase("false"))
        	{
        		PrinonexProgressPanel.getInstance().setProxyProgress(40, 100);
        	}
            for (TopComponent topcomp : set)
            {
                if (topcomp instanceof WellTopComponent)
                {
                	WellTopComponent wellTC=(WellTopComponent) topcomp;
                	if(wellTC.getWell().getUid().equalsIgnoreCase(wellUID) &&  wellTC.getWellBoreId().equalsIgnoreCase(activeWellBoreID))
                	{
                		JPanel panel= wellTC.getCurrentPanel();
                		
                		// A panel already shown is refreshed through updateDisplay; otherwise the
                		// panel for this well and bore comes from the static getter and is
                		// installed.
                		if (!(panel instanceof XKria_Depth_Stretching_Master_Panel_U1)) {
							XKria_Depth_Stretching_Master_Panel_U1 masterPanel = XKria_Depth_Stretching_Master_Panel_U1
									.getDepthStretchingMasterPanel(wellUID, wellTC.getWellBoreId());
							wellTC.setCurrentPanel(masterPanel);
						} else {
							XKria_Depth_Stretching_Master_Panel_U1 masterPanel = (XKria_Depth_Stretching_Master_Panel_U1) panel;
							masterPanel.updateDisplay();
						}
                		if(openingproject.equalsIgnoreCase("false"))
                		{
                			PrinonexProgressPanel.getInstance().setProxyProgress(70, 100);
                		}
                		
                		// The window is activated in both branches, after the 70 report.
                		wellTC.requestActive();
                	}
                }
            }
		}
		// Turned back off only if it was off on entry.
		if(!isOpen)
		ACTIVE_PROJECT.setFileOpen(false);
		
		// The "Loading Settings" label and the final 100 come after the flag is restored.
		if(openingproject.equalsIgnoreCase("false"))
		{
			PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
			PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
		}
	}

    public String getName() 
    {
        return "Depth Stretching";
    }

    public HelpCtx getHelpCtx() 
    {
        return HelpCtx.DEFAULT_HELP;
    }

}

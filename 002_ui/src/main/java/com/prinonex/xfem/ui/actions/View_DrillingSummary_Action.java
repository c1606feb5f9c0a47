/*
 * Opens the drilling reports view for the active well and wellbore. performAction resets the
 * performance counters, switches the view, calls _openDrillingReport, prints the counts and
 * refreshes display settings, in that order. Switching forces the file-open flag on, saves the
 * outgoing view, activates "Drilling Reports View" and clears registry data. In each matching
 * WellTopComponent not already showing a DDR plot panel, it installs a new DDR master panel and
 * activates the window. Progress is reported only when the openingproject system property equals
 * "false", ignoring case.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.ddr.ui.panels.DDR_MasterPanel;
import com.prinonex.ddr.ui.panels.DDR_Plot_Panel;
import com.prinonex.ddr.util.DDR_Log_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;

import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class View_DrillingSummary_Action extends CallableSystemAction {

    public void performAction() {
    	PerformanceUtils.getInstance().reset();
		PerformanceUtils.getInstance().setProcessLabel("Driling View");
		this._handledMainView();
    	this._openDrillingReport();
		
    	PerformanceUtils.getInstance().printCount();
    	
    	// Uses the shared ShowDisplaySettingAction instance when one exists, else a new one, and
    	// refreshes display settings for the newly shown view.
    	IUpdateDisplay showDisplaySettingAction = SharedClassObject.findObject(ShowDisplaySettingAction.class);
        if(showDisplaySettingAction == null)
        	showDisplaySettingAction = new ShowDisplaySettingAction();
         
        showDisplaySettingAction.updateDisplay();
    }

    public String getName() {
        return "Drilling Reports View";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

	private void _handledMainView() 
	{
		// Read once; a value of "false" in any case turns on the progress reports at 1 and 10 of
		// 100.
		String openingproject = System.getProperty("openingproject");
		if(openingproject.equalsIgnoreCase("false"))
		{
			PrinonexProgressPanel.getInstance().setProxyProgress(1, 100);
		}
		
		PetraBytes_Project ACTIVE_PROJECT = PetraBytes_Manager.getInstance().getActiveProject();
		
		// The original flag is kept so that only a flag turned on here is turned off again.
		boolean isOpen = ACTIVE_PROJECT.isFileOpen();
		if(!isOpen)
			ACTIVE_PROJECT.setFileOpen(true);
		
    	XKria_Views_Utility.getInstance().saveView();
		XKria_Views_Utility.getInstance().chaeckViewAndActivate(ACTIVE_PROJECT, "Drilling Reports View");
    	
		if(ACTIVE_PROJECT != null)
		{
			ObjWell activeWell = ACTIVE_PROJECT.getActiveWell();
			String wellUID = activeWell.getUid();
			String activeWellBoreID = ACTIVE_PROJECT.getActiveWellbore(wellUID);
			String projectName = ACTIVE_PROJECT.getProject_Properties().getProjectName();
			// Registry data for this well and wellbore is cleared before any window is touched.
			XKria_Views_Utility.getInstance().clearRegistoryData(projectName,wellUID,activeWellBoreID);
			TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
          
            // No break, so every open window matching the well UID and wellbore ID, ignoring case,
            // is handled.
            for (TopComponent topcomp : set)
            {
                if (topcomp instanceof WellTopComponent)
                {
                	WellTopComponent wellTC=(WellTopComponent) topcomp;
                	if(wellTC.getWell().getUid().equalsIgnoreCase(wellUID) &&  wellTC.getWellBoreId().equalsIgnoreCase(activeWellBoreID))
                	{
                		JPanel panel= wellTC.getCurrentPanel();
                		
                		
                		// The current panel is kept only when it is a DDR_Plot_Panel; otherwise a
                		// new DDR_MasterPanel is built for this well and bore, installed, and the
                		// window is activated.
                		if(!(panel instanceof DDR_Plot_Panel))
                		{
                			DDR_MasterPanel ddrMasterPanel = new DDR_MasterPanel(wellUID,wellTC.getWellBoreId());
                			wellTC.setCurrentPanel(ddrMasterPanel);
                			wellTC.requestActive();
                		}
                	}
                }
            }

			
		}
		
		// Turned back off only if it was off on entry.
		if(!isOpen)
			ACTIVE_PROJECT.setFileOpen(false);
		
		// Progress ends this method at 10 of 100, not at 100.
		if(openingproject.equalsIgnoreCase("false"))
		{
			PrinonexProgressPanel.getInstance().setProxyProgress(10, 100);
		}
	}
    
    private void _openDrillingReport() 
    {
    }
    
    private void _addDDRLogs(JPanel ddrPlotPanel) 
    {
    	DDR_Log_Manager manager = new DDR_Log_Manager();
        
        CompareResultChartPanel overlayDrillingReport = manager.getOverlayDrillingReport();
        
        if(overlayDrillingReport != null)
        {
        	
        	JPopupMenu popupMenu = overlayDrillingReport.getPopupMenu();
        	if(popupMenu instanceof  PrinonexChartPanelPopupMenu)
        	{
        		PrinonexChartPanelPopupMenu pop = (PrinonexChartPanelPopupMenu)popupMenu;
        		pop.setRemoveLogVisible(false); // Removing the Remove Menu for DDR Right Click
        		pop.setSmoothRenderingVisible(false);
        	}
        	Resizable trackPanelContainer = new Resizable(overlayDrillingReport, 800);
        	ddrPlotPanel.add(trackPanelContainer);
        }
        
        
        
    }

}

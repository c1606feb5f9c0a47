/*
 * Switches the active well's window to the compositor view and rebuilds it from the project's HDF
 * file. performAction first waits for any running update calculation, saves the outgoing view and
 * makes sure the matching WellTopComponent shows a log master panel. It then reads the compositor
 * types and stored view nodes for the active well and wellbore. If a view named "Compositor View"
 * is stored, it becomes the wellbore's current view and the window title is rewritten; otherwise
 * the view is created. Each compositor type is then handed to a module in list order, followed by
 * settings and a display refresh, with the project's file-open flag forced on for the run and
 * restored afterwards.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.well.common.ui.actions.TempleteAction;
import com.prinonex.well.common.ui.actions.XFEM_Add_View_Action;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

import ncsa.hdf.object.h5.H5File;

import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class View_Compositer_action extends CallableSystemAction {
	

    /**
     * Progress is reported through the shared progress panel only when the system property
     * openingproject equals "false", ignoring case.
     */
    public void performAction() {
    	
    	
    	// Restarts the performance counters under this view's label; printCount near the end
    	// reports what was counted in between.
    	PerformanceUtils.getInstance().reset();
		PerformanceUtils.getInstance().setProcessLabel("Compositor View");
		String openingproject = System.getProperty("openingproject");
		if(openingproject.equalsIgnoreCase("false"))
		{
			PrinonexProgressPanel.getInstance().setProxyProgress(1, 100);
			
		}
    	// Runs before the project data is read: it blocks until the update calculation stops,
    	// saves the outgoing view and installs the log master panel if another panel is shown.
    	this._handledMainView();
		
		PetraBytes_Project ACTIVE_PROJECT = PetraBytes_Manager.getInstance().getActiveProject();
		if(ACTIVE_PROJECT != null)
		{
			// The original flag is kept so that only a flag turned on here is turned off again
			// after the HDF reads below.
			boolean isOpen = ACTIVE_PROJECT.isFileOpen();
			if(!isOpen)
			ACTIVE_PROJECT.setFileOpen(true);
			
			// Empties the matching well window before the view list is examined; it is emptied a
			// second time just before the modules are invoked.
			clearMasterPanel();
			
			String projectName = ACTIVE_PROJECT.getProject_Properties().getProjectName();
			String filePath= ACTIVE_PROJECT.getProject_Properties().getHDFFilePath();
			
			ObjWell activeWell = ACTIVE_PROJECT.getActiveWell();
			String wellName = activeWell.getUid();
			String wellUID = activeWell.getUid();
			String activeWellbore = ACTIVE_PROJECT.getActiveWellbore(wellUID);
			PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(filePath);
			PB_Log_IO_Manager log_IO_Manager = PB_Log_IO_Manager.getInstance(filePath);
			
			H5File IHDFFile =ACTIVE_PROJECT.getHdfFile();
			// One entry per compositor type stored for this wellbore; the list size sets both the
			// progress range and the number of module calls below.
			List<String>CompositorTypes = log_IO_Manager.getAllCompositorTypes(IHDFFile, projectName,wellName,activeWellbore);
			List<String> viewNodesList = wellBore_IO_Manager.getViewNodesList(IHDFFile, projectName,wellUID,ACTIVE_PROJECT.getActiveWellbore(wellUID));
			// A null view list skips both the name lookup and view creation, but the compositor
			// modules below still run.
			if(viewNodesList != null)
			{
				// Linear scan by name that ignores case and surrounding spaces, so a stored name
				// of " compositor view " also counts as present.
				boolean viewPresent = false;
				Iterator<String> iterator = viewNodesList.iterator();
				while (iterator.hasNext()) 
				{
					String viewNodeID = iterator.next();
					String viewName=wellBore_IO_Manager.getViewNameForViewID(projectName, wellUID, ACTIVE_PROJECT.getActiveWellbore(wellUID), IHDFFile, viewNodeID);
					if(viewName!=null && viewName.trim().equalsIgnoreCase("Compositor View") )
					{
						viewPresent = true;
						break;
					}
				}
				
				
				if(viewPresent)
				{
					// The view ID is fetched by the exact name and set as the current view for
					// this well and wellbore in the view manager.
					String compositorViewId = wellBore_IO_Manager.getViewIDForViewName(projectName, wellUID, ACTIVE_PROJECT.getActiveWellbore(wellUID), IHDFFile, "Compositor View");
					XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, ACTIVE_PROJECT.getActiveWellbore(wellUID), compositorViewId);
					
					// Only the first open WellTopComponent whose well UID and wellbore ID match,
					// ignoring case, gets the new title; the loop breaks after it.
					TopComponent.Registry reg = TopComponent.getRegistry();
		            Set<TopComponent> set = reg.getOpened();
		            for (TopComponent topcomp : set)
		            {
		                if (topcomp instanceof WellTopComponent)
		                {
		                	WellTopComponent wellTC=(WellTopComponent) topcomp;
		                	if(wellTC.getWell().getUid().equalsIgnoreCase(wellUID) &&  wellTC.getWellBoreId().equalsIgnoreCase(activeWellbore))
		                	{
		                		String spaces ="    ";
		                		String wellboreName=null;
		                		// With an open HDF handle the wellbore name is read through that
		                		// handle; otherwise it is read by file path.
		                		if(ACTIVE_PROJECT.isFileOpen() && ACTIVE_PROJECT.getHdfFile()!=null)
		                		{
		                			wellboreName=PB_WellBore_IO_Manager.getInstance(ACTIVE_PROJECT.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(projectName, wellUID, ACTIVE_PROJECT.getHdfFile(), wellTC.getActiveBoreID());
		                		}
		                		else
		                		{
		                			wellboreName=PB_WellBore_IO_Manager.getInstance(ACTIVE_PROJECT.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(projectName, wellUID, filePath, wellTC.getActiveBoreID());
		                		}
		                		// Bold blue HTML title of the form "<well name>_<wellbore name> [
		                		// Compositor View ]" followed by four spaces.
		                		String labelName="<html><FONT COLOR=BLUE FACE=Calibri "+"SIZE=4><b>"+ACTIVE_PROJECT.getActiveWell().getName()+"_"+ wellboreName + " [ Compositor View ] "+spaces+"</b>"+"</FONT>"+" </html>";
		                		wellTC.setHtmlDisplayName(labelName);
		                		break;
		                	}
		                }
		            }
				}
				else // first time and view is not present
				{
					// No stored view has that name, so it is created through the shared add-view
					// action.
					SystemAction.get(XFEM_Add_View_Action.class).createView("Compositor View");
				}
			}
			
			
			// With 5 compositor types the bar is set to 10 of 15, each type i then reports i+10 of
			// 15 (10 to 14), and the end sets 100 of 100.
			int totalSteps = CompositorTypes.size();
			if(openingproject.equalsIgnoreCase("false"))
			{
				int logsFactor = 10;
				PrinonexProgressPanel.getInstance().setProxyProgress(10, totalSteps + logsFactor);
			
			}
			// Cleared a second time, immediately before the modules are invoked.
			clearMasterPanel();
			//Invoke all possible modules for each compositor type
			for(int i=0; i<CompositorTypes.size();i++)
			{
				if(openingproject.equalsIgnoreCase("false"))
				{
					PrinonexProgressPanel.getInstance().setProxyProgress(i+10, 10+totalSteps);
				}
				
				// Types are processed in list order; each call re-reads the active project to
				// choose the HDF or non-HDF entry point.
				this._invokeAppropriateCompositorModule((CompositorTypes.get(i)));
			}
			if(openingproject.equalsIgnoreCase("false"))
			{
				PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
				PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
			}
			
			// Window activation and settings come only after every module has run; updateSettings
			// is the hook subclasses override to pass extra options.
			XKria_Views_Utility.getInstance().activateWellTopCompnent();
			updateSettings(ACTIVE_PROJECT);
			// Turned back off only if it was off on entry.
			if(!isOpen)
			ACTIVE_PROJECT.setFileOpen(false);
		}
		PerformanceUtils.getInstance().printCount();
		
		// Uses the shared ShowDisplaySettingAction instance when one exists, else a new one; this
		// refresh runs even when there is no active project.
		IUpdateDisplay showDisplaySettingAction = SharedClassObject.findObject(ShowDisplaySettingAction.class);
        if(showDisplaySettingAction == null)
        	showDisplaySettingAction = new ShowDisplaySettingAction();
        
        showDisplaySettingAction.updateDisplay();
    }
    
    /**
     * Applies stored settings for the compositor view, passing only the project and the view name.
     */
    protected void updateSettings(PetraBytes_Project ACTIVE_PROJECT)
    {
    	XKria_Views_Utility.getInstance().updateSettings(ACTIVE_PROJECT, "Compositor View");
    }
    
    /**
     * The action has no display name.
     */
    public String getName() 
    {
        return "";
    }

    public HelpCtx getHelpCtx() 
    {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Keeps the action out of menus: the item built by the superclass is returned but hidden.
     */
    public javax.swing.JMenuItem getMenuPresenter() 
    {
		JMenuItem menuPresenter = super.getMenuPresenter();
		menuPresenter.setVisible(false);
		return menuPresenter;
	}
    
	/**
	 * Uses the overload taking the HDF handle when the project has one and its open flag is set;
	 * otherwise only the type is passed.
	 */
	private void _invokeAppropriateCompositorModule(String compositorType) {
    	PetraBytes_Project ACTIVE_PROJECT = PetraBytes_Manager.getInstance().getActiveProject();
    	if(ACTIVE_PROJECT.getHdfFile() != null && ACTIVE_PROJECT.isFileOpen())
    	TempleteAction.invokeAppropriateCompositorModule(ACTIVE_PROJECT.getHdfFile(),compositorType);
    	else
    		TempleteAction.invokeAppropriateCompositorModule(compositorType);
	}

	/**
	 * Calls clear on every open WellTopComponent showing the active well and wellbore; does
	 * nothing without an active project.
	 */
	private void clearMasterPanel() {
    	
    	PetraBytes_Project ACTIVE_PROJECT = PetraBytes_Manager.getInstance().getActiveProject();
    	if(ACTIVE_PROJECT != null)
		{
			ObjWell activeWell = ACTIVE_PROJECT.getActiveWell();
			String wellUID = activeWell.getUid();
			String activeWellBoreID = ACTIVE_PROJECT.getActiveWellbore(wellUID);
			TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent topcomp : set)
            {
                if (topcomp instanceof WellTopComponent)
                {
                	WellTopComponent wellTC=(WellTopComponent) topcomp;
                	// clear panel
                	if(wellTC.getWell().getUid().equalsIgnoreCase(wellUID) &&  wellTC.getWellBoreId().equalsIgnoreCase(activeWellBoreID))
                	{
                		wellTC.clear();
                	}
                }
            }
		}
		
	}
    
    /**
     * Polls every 200 ms until the update calculation action reports it is no longer running; an
     * interrupt is logged and the wait continues.
     */
    private void _handledMainView() 
    {
    	// wait until the running calculation has finished
    	while(XFEM_UpdateCalculation_Action.isRunning())
    	{
    		try {
				Thread.sleep(200);
			} catch (InterruptedException ex) {
				Exceptions.printStackTrace(ex);
			}
    	}
    	
    	PetraBytes_Project ACTIVE_PROJECT = PetraBytes_Manager.getInstance().getActiveProject();
    	
    	// The outgoing view is saved before the compositor view is checked and activated.
    	XKria_Views_Utility.getInstance().saveView();
		XKria_Views_Utility.getInstance().chaeckViewAndActivate(ACTIVE_PROJECT, "Compositor View");
    	
		if(ACTIVE_PROJECT != null)
		{
			ObjWell activeWell = ACTIVE_PROJECT.getActiveWell();
			String wellUID = activeWell.getUid();
			String activeWellBoreID = ACTIVE_PROJECT.getActiveWellbore(wellUID);
			String projectName = ACTIVE_PROJECT.getProject_Properties().getProjectName();
			// Registry data for this well and wellbore is cleared before any panel is replaced.
			XKria_Views_Utility.getInstance().clearRegistoryData(projectName,wellUID,activeWellBoreID);
			TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent topcomp : set)
            {
                if (topcomp instanceof WellTopComponent)
                {
                	WellTopComponent wellTC=(WellTopComponent) topcomp;
                	if(wellTC.getWell().getUid().equalsIgnoreCase(wellUID) &&  wellTC.getWellBoreId().equalsIgnoreCase(activeWellBoreID))
                	{
                		JPanel panel= wellTC.getCurrentPanel();
                		// A window already showing a log master panel keeps it; otherwise the
                		// master panel for this well and active bore is fetched and installed.
                		if(!(panel instanceof Xkria_Log_Master_Panel))
                		{
                			Xkria_Log_Master_Panel master_Panel=Xkria_Log_Master_Panel.getMasterPanel(wellUID, wellTC.getActiveBoreID(), true);
                			wellTC.setCurrentPanel(master_Panel);
                		}
                	}
                }
            }

			
		}
    }
}

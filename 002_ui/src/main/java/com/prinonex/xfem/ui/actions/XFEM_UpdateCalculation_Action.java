/*
 * Runs "Update All Calculations" for the active well and wellbore after the user confirms it,
 * refusing while the progress panel reports another calculation or when the active wellbore is an
 * offset wellbore. Confirmed work runs on a new thread: it notifies a fixed list of module UIDs
 * through the dataflow control manager, then recalculates logs through XFEM_Calculate_Action. On
 * the event thread it then refreshes a fixed list of panel classes, marks the wellbore's data as
 * up to date and refreshes the data browser. A static running flag, the "nct.notify.update" system
 * property and the project's file-open flag are shared state, each set at the start and reset on
 * both success and failure.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.xfem.dataflow.control.mod.XFEM_DataFlow_Control_Manager;
import com.prinonex.xkria.dataflow.ui.dataorg.DataStateEncapsulator;
import com.prinonex.xkria.energy.lithlogy.util.GenericWellTopEventHandeler;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.awt.Frame;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class XFEM_UpdateCalculation_Action extends CallableSystemAction 
{
	/**
	 * Exposed through isRunning; set true when _calculateAll starts and cleared by finishRun on
	 * every exit path, including the worker thread's finally block.
	 */
	private static boolean running = false;
	
	
	   public XFEM_UpdateCalculation_Action() 
	   {
		   super();
		   // Starts disabled, so the action does nothing from the menu until something calls
		   // setEnabled(true).
		   setEnabled(false);
	   }

	   public static boolean isRunning() 
	   {
			return running;
	   }
	  

	   public void performAction()
	   {
		   // The confirm dialog needs the Swing event thread, so the whole flow starts there.
		   SwingUtilities.invokeLater(new Runnable()
		   {
			public void run()
			{
				_calculateAll();
			}		   
		   });
	   }
	   	
	
	/**
	 * Sets the running flag first, so isRunning reports true while the confirmation is open; a
	 * "no" answer or a busy progress panel clears it again straight away.
	 */
	private void _calculateAll() 
	{
		running = true;
		Frame frame = WindowManager.getDefault().getMainWindow();
		// The busy test uses the shared progress panel, not this class's own flag, so any
		// calculation that drives the panel blocks this one.
		if(!PrinonexProgressPanel.getInstance().isRunning())
		{		
			final int result = JOptionPane.showConfirmDialog(frame, "Do you want to update all calculations ?", "Update All Calculation",JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.YES_OPTION) 
			{			
				triggerAppropriateModulus();
			} 
			else
			{
				finishRun();
			}
		}
		else
		{
			JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),"Please wait, another calculation is running", "Calculation is Running",JOptionPane.INFORMATION_MESSAGE);	
			finishRun();
		}
		
	}
		//This function triggers module-specific update only if user say 'yes' to alert
		private void triggerAppropriateModulus() 
		{
			final PetraBytes_Manager pb_Manager = PetraBytes_Manager.getInstance();
			final PetraBytes_Project activeProject =pb_Manager.getActiveProject();
			
			// Without both an active project and an active well nothing is calculated and the
			// run ends.
			if(activeProject!=null)
			{
				final ObjWell activeWell = activeProject.getActiveWell();
				
				if(activeWell != null)
				{
					// The file-open flag is set before any HDF reads; the offset branch, the
					// failure handler and the event-thread refresh each set it back to false.
					PetraBytes_Manager.getInstance().getActiveProject().setFileOpen(true);
					final String wellId = activeWell.getUid();
					final String activeWellbore = activeProject.getActiveWellbore(wellId);
					final String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
					final String projectName = activeProject.getProject_Properties().getProjectName();
					final PB_WellBore_IO_Manager wellBoreIOManager=PB_WellBore_IO_Manager.getInstance(hdfFilePath);
					final String offsetWellboreId = wellBoreIOManager.getOffsetWellboreIDForWellboreID(projectName, wellId, hdfFilePath, activeWellbore);
					
					// A non-blank offset wellbore ID marks the active wellbore as an offset
					// wellbore; calculation is refused and all flags set above are reset before
					// returning.
					if(offsetWellboreId!=null && !offsetWellboreId.trim().isEmpty())
					{
						JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),"Calculations are not permitted for offset wellbore.", "Calculate",JOptionPane.INFORMATION_MESSAGE);	
						activeProject.setFileOpen(false);
						finishRun();
						return;
					}
					final String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellId, activeWellbore);
					final String currentViewName = wellBoreIOManager.getViewNameForViewID(projectName, wellId, activeWellbore,hdfFilePath, currentViewID);
					final XFEM_DataFlow_Control_Manager controlManager=XFEM_DataFlow_Control_Manager.getInstance(); 
					// "notifyall" stays set for the whole update and is reset to "none" on the
					// event thread after the plots refresh, or when the update fails; keep the
					// ends paired.
					System.setProperty("nct.notify.update", "notifyall");
					
					final PrinonexProgressPanel progressPanel=PrinonexProgressPanel.getInstance();
					String msg = getLabelMessage(currentViewName);
					// The bar uses a fixed maximum of 10000 steps, and the process type is set
					// just below, before the worker starts.
					progressPanel.initProgressBarDeterminate(msg, 10000, false, true);
					
					progressPanel.setProcessType("Calculation");
					
					Runnable runnable = new Runnable() 
					{
						public void run() 
						{
							try 
							{
								// Names the composite types whose plots are refreshed together
								// with the panels from _getUpdatePanelsList.
								ArrayList<String> _updatableCompositeTypes=new ArrayList<String>();
								_updatableCompositeTypes.add("density");
								_updatableCompositeTypes.add("porosity");
								_updatableCompositeTypes.add("Shear Slowness");
								
								// Runs on the worker thread, so the module recalculation does not
								// freeze the UI while the progress panel is shown.
								controlManager.notifyModuleUpdate(_getModuleList(),wellId,activeWellbore);
								
								PrinonexProgressPanel.getInstance().setLabelMessage("Updating tracks . . . Please Wait . . .", false);
								// CallableSystemAction.get returns the shared calculate action
								// instance, and its log recalculation runs after all module
								// notifications have been sent.
								CallableSystemAction.get(XFEM_Calculate_Action.class).updatecalculateLog();
							
								// The plot and browser updates touch Swing components, so they go
								// back to the event thread; finishRun in the finally block below
								// can run before this queued refresh does.
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run() 
									{
										Xkria_Log_Plot_Manager.getInstance().updateAppropriatePlots(_getUpdatePanelsList(),_updatableCompositeTypes);							
									
										System.setProperty("nct.notify.update", "none");
										PrinonexProgressPanel.getInstance().finish();
										
										// Data is marked up to date only after the plots have been
										// refreshed on the success path; a failure leaves the
										// state as it was.
										DataStateEncapsulator.getInstance(wellId,activeWellbore).markAllAsUptoDate();
										GenericWellTopEventHandeler.getSingleton().updateTopcomponentForDataChange();
										
										// The flag is held true only around the browser refresh
										// and then cleared, which ends the file-open state for a
										// successful run.
										PetraBytes_Manager.getInstance().getActiveProject().setFileOpen(true);
										_refreshDataBrowser();
										PetraBytes_Manager.getInstance().getActiveProject().setFileOpen(false);
										                                              
									}
								});

							} 
							catch (RuntimeException | Error ex)
							{
								// A failed update ends the notification, the progress and the file-open
								// flag too, so later calculations are not refused.
								System.setProperty("nct.notify.update", "none");
								PrinonexProgressPanel.getInstance().finish();
								activeProject.setFileOpen(false);
								// The error is rethrown after cleanup, so it still reaches the
								// thread's default handler; the finally block clears the running
								// flag either way.
								throw ex;
							}
							finally 
							{
								finishRun();
							}
						}
					};
					
					final Thread t = new Thread(runnable);
					// Repainting is switched off on the shared panel before the worker starts.
					progressPanel.setRepaintNeeded(false);
					t.start();
				}
				else
				{
					finishRun();
				}
			}
			else
			{
				finishRun();
			}
		}
		
	/**
	 * method to refresh textual data display in data browser
	 */
	private void _refreshDataBrowser()
	{
		// The browser is found by its window ID and refreshed through reflection; if the window is
		// not open nothing happens.
		TopComponent tc=WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
		if(tc!=null)
		{
			try
			{
				final Class c=tc.getClass();
				// getDeclaredMethod finds only a no-argument method declared on that exact class,
				// not an inherited one; a missing method or any failed call is printed and
				// otherwise ignored.
				Method updateMethod=c.getDeclaredMethod("updateProjectDataBrowserTree");
				updateMethod.invoke(tc);
			}
			catch (Exception ex)
			{
				Exceptions.printStackTrace(ex);
			}
		}
	}

	   private void finishRun() 
	   {
		   // The only place the flag is cleared; every branch of the update flow must reach it, or
		   // isRunning stays true.
		   XFEM_UpdateCalculation_Action.running = false;
	   }
	   
	   // right-aligns the message by padding it with non-breaking spaces
	   private String getLabelMessage(String viewName) {

			PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
			String msg = "Calculating Pseudodensity";
			int length = msg.length();
			// The message is 25 characters, so 50 - 25 gives 25 "&nbsp;" entities. A message of 50
			// or more characters gets no padding.
			int spaceCount = 50 - length;

			StringBuilder buffer = new StringBuilder();

			for (int i = 0; i < spaceCount; i++) {
				buffer.append("&nbsp;");
			}
			buffer.append(msg);
			// The padded text is passed through the progress panel's formatter, and that result
			// becomes the label used in initProgressBarDeterminate.
			String _ProgressMessage = progressPanel.get_ProgressMessage(buffer.toString());
			return _ProgressMessage;
		}
	   
	/**
	 * Builds a new list on each call holding the module UIDs to notify, in the order they are
	 * added.
	 */
	private ArrayList<String> _getModuleList()
	{
		final ArrayList<String> _updatableModuleUIDs=new ArrayList<String>();
		_updatableModuleUIDs.add("xkria.pseudodensity");
		_updatableModuleUIDs.add("xkria.overburden");
		_updatableModuleUIDs.add("xkria.nct.density.pp");
		_updatableModuleUIDs.add("xkria.nct.sonic.pp");
		_updatableModuleUIDs.add("xkria.nct.resistivity.pp");
		_updatableModuleUIDs.add("interpretation.pp");
		_updatableModuleUIDs.add("depletion.injection.mod");
		_updatableModuleUIDs.add("xkria.porepressure");
		_updatableModuleUIDs.add("horizontal.stress");
		_updatableModuleUIDs.add("xkria.fracgradient");
		_updatableModuleUIDs.add("rockproperties.ucs");
		_updatableModuleUIDs.add("breakout.width");
		return _updatableModuleUIDs;
	}
	
	
	/**
	 * Lists the fully qualified class names of the panels handed to the plot manager for
	 * refreshing after the update.
	 */
	private ArrayList<String> _getUpdatePanelsList()
	{
		ArrayList<String> _updatableListClassNames=new ArrayList<String>();
		final String overburden="com.prinonex.xkria.overburden.density.impl.ui.Overburden_Compositer_Panel";
		_updatableListClassNames.add(overburden);
		
		final String overburdenOutputChartPanel="com.prinonex.xkria.overburden.density.impl.ui.OverburdenOutputChartPanel";
		_updatableListClassNames.add(overburdenOutputChartPanel);
		
		final String nctChartPanel="com.prinonex.xkria.nct.util.NCTInputChartPanel";
		_updatableListClassNames.add(nctChartPanel);
		
		final String interpretationPanel="com.prinonex.interpretation.ui.XKria_Interpretation_Panel";
		_updatableListClassNames.add(interpretationPanel);
		
		final String porePressurePanel="com.prinonex.interpretation.ui.PorePressure_CompositorPanel";
		_updatableListClassNames.add(porePressurePanel);
		
		final String horizontalStressChartPanel="com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressChartPanel";
		_updatableListClassNames.add(horizontalStressChartPanel);
		
		final String effectiveStressChartPanel="com.prinonex.xkria.horizontalstress.impl.mod.util.EffectiveStressChartPanel";
		_updatableListClassNames.add(effectiveStressChartPanel);
		
		final String tectonicRegimePanel="com.prinonex.xkria.horizontalstress.impl.mod.util.TectonicRegimeChartPanel";
		_updatableListClassNames.add(tectonicRegimePanel);
		
		
		final String fracGradientPanel="com.prinonex.xkria.fracGradient.impl.mod.util.FractureGradient_CompositorPanel";
		_updatableListClassNames.add(fracGradientPanel);
		
		final String ucsOutputPanel="com.prinonex.xkria.rockproperties.impl.util.RockPropertiesOutputChartPanel1";
		_updatableListClassNames.add(ucsOutputPanel);
		
		final String compositorPanel="com.prinonex.xkria.compositor.util.CompositorInputChartPanel";
		_updatableListClassNames.add(compositorPanel);
		
		return _updatableListClassNames;
	}
	

	public String getName()
	{
		return "Update All Calculations";
	}


	protected String iconResource()
	{
		final String key=this.getClass().getName();
		final String path=PetrabytesIconLoader.getInstance().getIconPath(key);
		return path;
	}

	public HelpCtx getHelpCtx()
	{
		return HelpCtx.DEFAULT_HELP;
	}


	/**
	 * Returning false makes the platform call performAction synchronously; the real work is still
	 * moved off the calling path by invokeLater and the worker thread.
	 */
	protected boolean asynchronous()
	{
		return false;
	}


}

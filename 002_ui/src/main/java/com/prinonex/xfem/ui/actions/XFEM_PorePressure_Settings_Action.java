/*
 * Opens the pore-pressure settings dialog for the active well and wellbore, and on confirmation
 * recalculates pore pressure and refreshes the dependent tracks. _porePresssureSettings runs on
 * the event thread. It refuses while a calculation is running or for model wellbores. It collects
 * one SegmentEncapsulator per NCT type, plus the normally-pressured-zone settings and the
 * pore-pressure descriptor, and passes them to a modal dialog. Both trigger methods then clear the
 * depth region in the interpretation module and notify a fixed list of module UIDs. Next they
 * refresh a fixed list of panel classes, with the system property nct.notify.update set to
 * "notifyall" around the refresh. _triggerCalcWithCancelOption does the module work on a new
 * thread and posts the plot refresh back to the event thread.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.interpretation.mod.PorePressureCalculation_Module_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.well.common.ui.util.XFEM_ModuleUtils;
import com.prinonex.xfem.dataflow.control.mod.XFEM_DataFlow_Control_Manager;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.data.encapsulators.PorePressureCalculationDescriptor;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.io.composite.util.Xkria_Extention_Util;
import com.prinonex.xkria.nct.mod.NCT_Module_Manager;
import com.prinonex.xkria.nct.ui.PorePressureSettingsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class XFEM_PorePressure_Settings_Action extends CallableSystemAction {

    public XFEM_PorePressure_Settings_Action() {
        // disabled at start
        this.setEnabled(false);
    }

    @Override
    public void performAction() {

         // Posting with invokeLater runs the dialog work on the event thread, after the current
         // event has finished.
         SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                _porePresssureSettings();
            }
        });
    }

    private void _porePresssureSettings(){

    	// The progress panel is a shared singleton. While any calculation is reported as running,
    	// the settings cannot be opened and nothing else happens.
    	boolean processRunning = PrinonexProgressPanel.getInstance().isRunning();
		if(processRunning){
			JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
					"Please wait, calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
        // Map keyed by NCT type name. A type with no descriptor or no module instance gets no
        // entry, so the dialog may receive an empty map.
        Map<String, SegmentEncapsulator> encapsulators = new HashMap<String, SegmentEncapsulator>();
        NormallyPressuedZoneSettings settings = null;

        final PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String wellUID = null;
        String wellboreID = null;
        // With no active project or no active well, the method ends silently and shows no dialog.
        if (activeProject != null) {
            final String projectName = activeProject.getProject_Properties().getProjectName();
            final String hdfPath = activeProject.getProject_Properties().getHDFFilePath();
            final ObjWell activeWell = activeProject.getActiveWell();
            if (activeWell != null) {
                wellUID = activeWell.getUid();
                wellboreID = activeProject.getActiveWellbore(wellUID);

                boolean modelWellbore = Xkria_Extention_Util.isModelWellbore(wellUID, wellboreID);
                if(!modelWellbore){
	                final PB_Log_IO_Manager log_IO_Manager = PB_Log_IO_Manager.getInstance(hdfPath);
	                // The NCT types come from the project's HDF file for this project, well and
	                // wellbore. An empty list skips the loop and leaves the map empty.
	                final List<String> nctTypes = log_IO_Manager.getAllNCTTypes(projectName, wellUID, activeProject.getActiveWellbore(wellUID));
	
	                for (int i=0; i<nctTypes.size(); i++){
	                    final String classname = "com.prinonex.xkria.nct.mod.NCT_Module_Manager";
	                    // The descriptor is matched on the NCT module class name, with the type as
	                    // its parameter.
	                    final ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorWithParams(classname, nctTypes.get(i));
	                    if(desc != null){
	                        final String uid = desc.getUID();
	                        final String type =  nctTypes.get(i);
	                        final NCT_Module_Manager instance = NCT_Module_Manager.getInstance(uid, type, wellUID, wellboreID);
	
	                        if(instance != null){
	                            final SegmentEncapsulator encapsulator = instance.getEncapsulator();
	                            encapsulators.put(type, encapsulator);
	                        }
	                    }
	                }
	
	
	
	                Interpretation_Module_Manager interpretationInstance = this.getInterpretationInstance();
	                // The NaN defaults remain if the interpretation module is missing or has no
	                // settings. If the module exists without settings, NaN depths reach
	                // clearRegionAndStore.
	                double seabmd1 = Double.NaN;
	                double  endmd1 =  Double.NaN;
	                PorePressureCalculationDescriptor ppDescriptor = null;
	                double seabedmd = Double.NaN;
	                double  endmd =  Double.NaN;
	                if (interpretationInstance!= null){
	                    settings = interpretationInstance.getNormllyPressuredZoneSettings();
	                }
	                PorePressureCalculation_Module_Manager ppinstance = this.getPorePressInstance();
	                if(ppinstance != null) {
	                	ppDescriptor = ppinstance.getPorePresCalculationDescriptor();
	                }
	                if (settings != null){
	                    seabedmd = settings.getSeabedMD();
	                    endmd =  settings.getNormallyPZMD();
	                }

	                // These primitives are copied before the dialog opens. So the region cleared
	                // later uses the depths from before any edits the dialog makes to the settings
	                // object.
	                seabmd1 = seabedmd;
	                endmd1 = endmd;

	                final JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

	                // The dialog is modal (second argument true), so setVisible blocks until it
	                // closes. Only then is isCalculate read.
	                PorePressureSettingsDialog dialog = new PorePressureSettingsDialog(mainframe, true, encapsulators,settings , ppDescriptor);
	                dialog.setLocationRelativeTo(mainframe);
	                dialog.setVisible(true);

	                // A recalculation needs both the dialog's calculate flag and a Yes in the
	                // confirmation. Either refusal leaves the stored results untouched.
	                if(dialog.isCalculate()){
	                	final int result = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),"Do you want to update Calculations ?", "Update Calculation", JOptionPane.YES_NO_OPTION);
	                	if (result == JOptionPane.YES_OPTION){
	                		_triggerCalculation(wellUID, wellboreID, nctTypes, interpretationInstance, seabmd1, endmd1);
	                	}

	                }
                }else {
                	JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
                	JOptionPane.showMessageDialog(mainframe, "Calculation settings are not applicable for model wellbore", "Model Wellbore", JOptionPane.WARNING_MESSAGE);
                }

            }
        }


    }

    /**
     * Sets interpretation.pp.calculate to "true", which is not reset here. It starts a determinate
     * progress bar with maximum 10000. It then posts the clearing, module notification and plot
     * refresh as a single task to the event thread.
     */
    public void _triggerCalculation(final String wellid, final String wellboreID, final List<String> nctTypes, final Interpretation_Module_Manager interpretationInstance, final double seabedmd, final double endmd) {
		System.setProperty("interpretation.pp.calculate", "true");
		final PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
		String msg = "Calculating Sonic Porepressure";
		// The label names the first NCT type, for example "Calculating Density Porepressure",
		// padded by getLabelMessage. With an empty list, the default text is used without padding
		// or formatting.
		if(nctTypes.size()> 0) {
			msg =   getLabelMessage("Calculating "+nctTypes.get(0) +" Porepressure");
		}
		// The last argument is false here, while _triggerCalcWithCancelOption passes true.
		progressPanel.initProgressBarDeterminate(msg, 10000, false, false);
		progressPanel.setProcessType("Calculation");
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {

				// Old results between the two depths are cleared before the modules are notified,
				// so they recalculate from a cleared region. Without an interpretation module
				// there is nothing to clear.
				if (interpretationInstance != null) {
					interpretationInstance.clearRegionAndStore(seabedmd, endmd);
				}
				final XFEM_DataFlow_Control_Manager controlManager = XFEM_DataFlow_Control_Manager.getInstance();
				// The module UIDs are notified before any plot refresh, so the refreshed panels
				// read recalculated data.
				controlManager.notifyModuleUpdate(_getModuleList(), wellid, wellboreID);
				PrinonexProgressPanel.getInstance().setLabelMessage("Updating tracks . . . Please Wait . . .");
				PrinonexProgressPanel.getInstance().setProgress(4);
				// nct.notify.update holds "notifyall" only while updateAppropriatePlots runs. It
				// is then set back to "none", just before the progress panel finishes.
				System.setProperty("nct.notify.update", "notifyall");
				final Xkria_Log_Plot_Manager manager = Xkria_Log_Plot_Manager.getInstance();
				// Refreshes the plots whose panels are among the class names from
				// _getUpdatePanelsList. The second argument is null.
				manager.updateAppropriatePlots(_getUpdatePanelsList(), null);
				System.setProperty("nct.notify.update", "none");
				PrinonexProgressPanel.getInstance().finish();
			}
		});
	}

    /**
     * Does the same clearing and notification as _triggerCalculation, but on a newly created
     * thread, so the event thread stays free while modules recalculate. The progress bar is
     * initialised after the thread object is built, but before start().
     */
    public void _triggerCalcWithCancelOption(final String wellid, final String wellboreID, final List<String> nctTypes, final Interpretation_Module_Manager interpretationInstance, final double seabedmd, final double endmd){
		System.setProperty("interpretation.pp.calculate", "true");
		PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
		String msg = "Calculating Sonic Porepressure";
		if(nctTypes.size()> 0) {
			msg =   getLabelMessage("Calculating "+nctTypes.get(0) +" Porepressure");
		}
		Runnable runnable = new Runnable(){

			public void run() {
				if (interpretationInstance != null) {
					interpretationInstance.clearRegionAndStore(seabedmd, endmd);
				}
				final XFEM_DataFlow_Control_Manager controlManager = XFEM_DataFlow_Control_Manager.getInstance();
				controlManager.notifyModuleUpdate(_getModuleList(), wellid, wellboreID);
				PrinonexProgressPanel.getInstance().setLabelMessage("Updating tracks . . . Please Wait . . .",false);
				PrinonexProgressPanel.getInstance().setProgress(4);
				System.setProperty("nct.notify.update", "notifyall");
				// The plot refresh touches Swing components, so it is posted back to the event
				// thread instead of running on the worker.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						final Xkria_Log_Plot_Manager manager = Xkria_Log_Plot_Manager.getInstance();
						manager.updateAppropriatePlots(_getUpdatePanelsList(), null);
					}
				});
				System.setProperty("nct.notify.update", "none");
				PrinonexProgressPanel.getInstance().finish();
			}
		};
		Thread t = new Thread(runnable);
		progressPanel.initProgressBarDeterminate(msg, 10000, false, true);
		progressPanel.setProcessType("Calculation");
		progressPanel.setRepaintNeeded(false);
		t.start();
    }

	/**
	 * Left-pads the message with "&nbsp;" entities up to 50 characters. "Calculating Sonic
	 * Porepressure" has 30 characters, so 20 entities go in front. Messages of 50 or more
	 * characters get no padding.
	 */
	private String getLabelMessage(String msg)
	{
	  // Example: a 40-character message such as "Calculating Resistivity Porepressure"-length text
	  // gets 10 entities, and a 60-character one gets none because the loop does not run for a
	  // negative count.
	  PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
	  int length = msg.length();
	  int spaceCount = 50 - length;
	  StringBuilder buffer = new StringBuilder();
	  for(int i = 0; i < spaceCount; i++) {
		  buffer.append("&nbsp;");
	  }
	  buffer.append(msg);
	 // The padded text goes through the progress panel's get_ProgressMessage, and that result is
	 // what the label shows.
	 return progressPanel.get_ProgressMessage(buffer.toString());
	}


    /**
     * Finds the interpretation module through the descriptor with parameter "emw", and returns
     * null if there is no descriptor. It assumes an active project and an active well; the only
     * caller has already checked both.
     */
    private Interpretation_Module_Manager  getInterpretationInstance() {
        Interpretation_Module_Manager instance = null;
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
                .getActiveProject();

        String classname = "com.prinonex.interpretation.mod.Interpretation_Module_Manager";
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorWithParams(
                classname, "emw");
        if(desc != null){
            String uid = desc.getUID();
           String  wellID = activeProject.getActiveWell().getUid();
            String activeWellbore =  activeProject.getActiveWellbore(wellID);
            instance = Interpretation_Module_Manager.getInstance(uid, "emw", wellID, activeWellbore);


        }

        return instance;
    }

    /**
     * Unlike getInterpretationInstance, the descriptor is found by class name alone, with no
     * parameter. It returns null if there is none, and it has the same active-project and
     * active-well precondition.
     */
    private PorePressureCalculation_Module_Manager getPorePressInstance() {
        PorePressureCalculation_Module_Manager instance = null;
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
                .getActiveProject();

        String classname = "com.prinonex.interpretation.mod.PorePressureCalculation_Module_Manager";
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorForClassName(classname);
        if(desc != null){
            String uid = desc.getUID();
           String  wellID = activeProject.getActiveWell().getUid();
            String activeWellbore =  activeProject.getActiveWellbore(wellID);
            instance = PorePressureCalculation_Module_Manager.getInstance(uid, wellID, activeWellbore);
        }

        return instance;
    }

    /**
     * A new list is built on each call, so notifyModuleUpdate receives a fresh copy holding these
     * UIDs in this order.
     */
    private ArrayList<String> _getModuleList() {
        ArrayList<String> _updatableModuleUIDs = new ArrayList<String>();

        _updatableModuleUIDs.add("xkria.nct.density.pp");
        _updatableModuleUIDs.add("xkria.nct.sonic.pp");
        _updatableModuleUIDs.add("xkria.nct.resistivity.pp");
        _updatableModuleUIDs.add("interpretation.pp");
        _updatableModuleUIDs.add("xkria.porepressure");
        _updatableModuleUIDs.add("horizontal.stress");
        _updatableModuleUIDs.add("xkria.fracgradient");
        return _updatableModuleUIDs;
    }


    /**
     * Fully qualified class names of the chart panels whose plots updateAppropriatePlots refreshes
     * after recalculation.
     */
    private ArrayList<String> _getUpdatePanelsList() {
        ArrayList<String> _updatableListClassNames = new ArrayList<String>();
        _updatableListClassNames.add("com.prinonex.xkria.nct.util.NCTInputChartPanel");
        _updatableListClassNames.add("com.prinonex.interpretation.ui.XKria_Interpretation_Panel");
        _updatableListClassNames.add("com.prinonex.interpretation.ui.PorePressure_CompositorPanel");
        _updatableListClassNames.add("com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressChartPanel");
        _updatableListClassNames.add("com.prinonex.xkria.fracGradient.impl.mod.util.FractureGradientOutPutChartPanel");
        return _updatableListClassNames;
    }


    @Override
    public String getName() {
        return "Pore Pressure Settings";
    }

    @Override
    protected String iconResource() {
        final String key = this.getClass().getName();
        return PetrabytesIconLoader.getInstance().getIconPath(key);
    }

    @Override
    public HelpCtx getHelpCtx() {

        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returning false tells the NetBeans action framework not to run performAction on a background
     * request processor. The dialog work itself is posted to the event thread.
     */
    @Override
    protected boolean asynchronous() {

        return false;
    }
}

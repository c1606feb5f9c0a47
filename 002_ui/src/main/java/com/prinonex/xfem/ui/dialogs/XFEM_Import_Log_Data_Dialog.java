/*
 * Imports logs into the active project's wellbore and then updates the open well displays,
 * compositor panels, data browser and DDR mud-weight table. A check method (checkForExistingLogs
 * or checkForExistingLogsFolder) compares the selected curve names with the logs already stored
 * for the active wellbore. It records a unique name for each one in logNameRenamedMap, or, for
 * LAS, writes it straight into the curve mnemonics. One of the isComplete methods then queues work
 * on the Swing event thread that hides the dialog, resolves the wellbore ID and, on every path
 * except LAS and folder import, passes the series to _addLog; the generic, ASCII and Excel paths
 * first rename the series keys from the map. _addLog writes the logs to the project's HDF store
 * and runs the follow-up refreshes and user prompts, and the check call must come before the
 * matching isComplete call for any rename to take effect.
 */
package com.prinonex.xfem.ui.dialogs;

import com.petrabytes.data.filter.actions.DataFilter_Action;
import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.data.CurveInfo;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.datapreparation.generic.common.actions.AddNewCrossPlot_Action;
import com.prinonex.ddr.dataorg.DDR_SaveLoadUtil;
import com.prinonex.ddr.dataorg.DDR_TableEncapsulator;
import com.prinonex.ddr.ui.panels.DDR_MasterPanel;
import com.prinonex.ddr.ui.panels.DDR_Plot_Panel;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.interpretation.actions.DepletionSettingsAction;
import com.prinonex.lithology.actions.LithologyModuleSettings_Action;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_LogName_IO_Manager;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.ui.dataorg.DataBrowserTemplate_XML_IO;
import com.prinonex.petrabytes.ui.dataorg.DataBrowserXmlNode;
import com.prinonex.petrabytes.ui.dataorg.DataDescriptor;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.well.common.ui.actions.EnableChartPanelDragAction;
import com.prinonex.well.common.ui.actions.EnableDisableZoomAction;
import com.prinonex.well.common.ui.actions.FitToScreenAction;
import com.prinonex.well.common.ui.actions.MasterPanelZoomOutAction;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xfem.ui.actions.FormationMeasurementDataAction;
import com.prinonex.xfem.ui.actions.ReportGenerationAction;
import com.prinonex.xfem.ui.actions.ShowActiveWellboreLogs_Action;
import com.prinonex.xfem.ui.actions.ViewProjectSummary_Action;
import com.prinonex.xfem.ui.actions.XFEMCrossplotAction;
import com.prinonex.xfem.ui.actions.XFEM_AddWelbore_Action;
import com.prinonex.xfem.ui.actions.XFEM_Calculate_Action;
import com.prinonex.xfem.ui.actions.XFEM_CentroidBuoyancy_Settings_Action;
import com.prinonex.xfem.ui.actions.XFEM_EffStressSettings_Action;
import com.prinonex.xfem.ui.actions.XFEM_FracCalcSettings_Action;
import com.prinonex.xfem.ui.actions.XFEM_Import_Log_Data_Action;
import com.prinonex.xfem.ui.actions.XFEM_Interpretation_Action;
import com.prinonex.xfem.ui.actions.XFEM_Lithology_Cuttoff_Action;
import com.prinonex.xfem.ui.actions.XFEM_ManageWells_Action;
import com.prinonex.xfem.ui.actions.XFEM_NCT_Action;
import com.prinonex.xfem.ui.actions.XFEM_Overburden_Action;
import com.prinonex.xfem.ui.actions.XFEM_PorePressure_Settings_Action;
import com.prinonex.xfem.ui.actions.XFEM_UpdateCalculation_Action;
import com.prinonex.xfem.ui.actions.XFEM_Well_Information_Action;
import com.prinonex.xfem.ui.actions.XKria_DataCompositor_Action;
import com.prinonex.xkria.breakoutwidth.actions.BreakoutWidthSettingsAction;
import com.prinonex.xkria.compositor.util.CompositorInputChartPanel;
import com.prinonex.xkria.data.encapsulators.DDR_DataTable;
import com.prinonex.xkria.data.encapsulators.LogName_Encapsulator;
import com.prinonex.xkria.dataflow.ui.actions.EditCompleteDataflowAction;
import com.prinonex.xkria.dataflow.ui.actions.EditCurrentDataflowAction;
import com.prinonex.xkria.datagenerator.actions.LogCalculatorAction;
import com.prinonex.xkria.energy.plots.actions.AddDepthTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewArea_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewTrack_Action;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.io.composite.ui.Integrated_DataImporter_Dialog;
import com.prinonex.xkria.io.composite.ui.action.PB_Export_DLIS_Action;
import com.prinonex.xkria.predictmw.actions.BoreholeCollapseAction;
import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.awt.Component;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.awt.StatusDisplayer;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Log import dialog that adds rename, write and refresh steps on top of the importer dialog it
 * extends, whose accessors (selected names and indices, series, run name, absolute path) supply
 * its input.
 */
public class XFEM_Import_Log_Data_Dialog extends Integrated_DataImporter_Dialog {

	/**
	 * Set to this by each isComplete method just before it queues its runnable; the runnables,
	 * _getCompositorUpdateList and _updateDataBrowser read it, so they need it set.
	 */
	XFEM_Import_Log_Data_Dialog dialog;
	/**
	 * Becomes true once the user agrees to show the imported logs in the open display; nothing
	 * here sets it back to false.
	 */
	private boolean showLog = false;
	/**
	 * Holds the stored log name found by isExistingInHDF when it returns true; otherwise it keeps
	 * its previous value.
	 */
	private String nameForExistingLog;
	private DataSeries[] seriesList;
	/**
	 * True when checkForExistingLogs got no proposed names from the data accessor, or when
	 * setIsRenameCanceled set it; read through isRenameCanceled.
	 */
	private boolean isRenameCanceled = false;
	/**
	 * Maps each selected curve name, after duplicate numbering, to the name it will be stored
	 * under. Each check method replaces it with a new map before any early return, so a warning or
	 * a missing log list leaves it empty rather than holding names from an earlier import.
	 */
	HashMap<String, String> logNameRenamedMap;
	/**
	 * Mode passed to handleViewAction when the compositor view is opened after an import.
	 */
	protected static final int IMPORTLOGS_MODE = 1;

	/**
	 * Passes the owner frame and modality straight to the importer dialog.
	 */
	public XFEM_Import_Log_Data_Dialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);

	}

	@Override
	public Component add(Component comp) {
		return super.add(comp);
	}

	/**
	 * Fills logNameRenamedMap for LAS or ASCII selections without touching the curve list; any
	 * other import type leaves the selection empty, so the map ends up empty. It uses the
	 * three-argument getUniqueLogList, unlike checkForExistingLogs, and never sets the cancel
	 * flag. A null selected name stops the method after a warning, with the map empty.
	 */
	public void checkForExistingLogsFolder(String importType) {
		ArrayList<String> selectedList = new ArrayList<String>();
		logNameRenamedMap = new HashMap<String, String>();
		int originalselections[] = null;
		// The type is matched after trimming and ignoring case, so "las" or " LAS " take this
		// branch; a null type throws before any selection is read.
		if (importType.trim().toUpperCase().equalsIgnoreCase("LAS")) {

                    String[] selections = getSelectedCurveNames("LAS");
                    originalselections = getSelectedCurveIndices();
                    for (String selection : selections) {
                        // A null name is reported with a warning about units, and the method
                        // returns with no renames recorded.
                        if (selection == null) {
                            JOptionPane.showMessageDialog(null, "Select Units for logs", "Null Values",
                                JOptionPane.WARNING_MESSAGE);
			return;
                        }
                        selectedList.add(selection.trim());
                    }
					
		} else if (importType.trim().toUpperCase().equalsIgnoreCase("ASCII")) {
			String[] curveNameAscii = getSelectedCurveNames("ASCII");
			// A null name array from getSelectedCurveNames leaves the selection empty, which later
			// yields an empty map.
			if (curveNameAscii != null) {
                            for (String curveNameAscii1 : curveNameAscii) {
                                if (curveNameAscii1 == null) {
                                    JOptionPane.showMessageDialog(null, "Select Units for logs",
                                        "Null Values", JOptionPane.WARNING_MESSAGE);
                                    return;
                                }
                                selectedList.add(curveNameAscii1.trim());
                            }
                        }
		}
		// The active wellbore ID is turned into its name and then back into an ID, and that
		// resolved ID is the one whose stored logs are compared.
		String hfdFilePath = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties()
                        .getHDFFilePath();
		String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties()
                        .getProjectName();
		String uid = PetraBytes_Manager.getInstance().getActiveProject().getActiveWell().getUid();
                PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(PetraBytes_Manager
                        .getInstance().getActiveProject().getProject_Properties().getHDFFilePath());
		String activeWellbore = PetraBytes_Manager.getInstance().getActiveProject().getActiveWellbore(uid);
		String wellboreName = wellBore_IO_Manager.getWellboreNameForWellboreID(projectName, uid, hfdFilePath,
                        activeWellbore);
		String wellboreIDFromName = wellBore_IO_Manager.getWellboreIDForWellboreName(projectName, uid,
                        hfdFilePath, wellboreName);
                // Names of the logs already stored for that wellbore; a null list ends the method
                // at the check below, with the map still empty.
                List<String> logList = PB_Log_IO_Manager.getInstance(hfdFilePath).getLogList(projectName, uid, wellboreIDFromName);
                // Calculated log names are passed along when the log name encapsulator exists;
                // otherwise null is passed.
                LogName_Encapsulator logNameEncapsulator = PB_LogName_IO_Manager.getInstance().getLognameEncapsulator();
                List<String> calculatedLogNames = null;
                if (logNameEncapsulator != null) {
                    calculatedLogNames = logNameEncapsulator.getLogNames();
                }
		if (logList == null) {
			return;
		}
		// The accessor returns one proposed name per selected entry, in the same order; the loop
		// below relies on that when it reads index k of both lists.
		List<String> uniqueLogList = PB_Data_Accessor.getInstance(hfdFilePath).getUniqueLogList(
                        new ArrayList<String>(selectedList), logList, calculatedLogNames);
                for (int k = 0; k < selectedList.size(); k++) {
                    int j = 0;
                    // An empty proposal is replaced by the selected name plus the first integer
                    // suffix, counting up from 0, that is not already stored. Example: "GR", with
                    // "GR0" and "GR1" stored, becomes "GR2".
                    if ("".equals(uniqueLogList.get(k))) {
                        while (logList.contains(selectedList.get(k).trim() + j)) {
                            j++;
                        }
                        // Removing and reinserting at k keeps the proposal list aligned with
                        // selectedList.
                        uniqueLogList.remove(k);
                        uniqueLogList.add(k, (selectedList.get(k).trim() + j));
                        j++;
                    }
                }
		// The two calls bind to different overloads. uniqueLogList gets the version that appends
		// "1" (past the names in logList). selectedList is an ArrayList and gets the counter
		// version. Example: ["A","A","A"] becomes ["A","A1","A11"] through the first and
		// ["A","A0","A1"] through the second.
		uniqueLogList = duplicateInlogList(uniqueLogList, logList);
		selectedList = duplicateInlogList(selectedList);
		// For LAS the map is filled only when a current curve list exists, and the loop runs over
		// the proposals; both lists were deduplicated in place, so index i pairs the i-th
		// selection with its unique name.
		if (importType.trim().equalsIgnoreCase("Las")) {

			List<CurveInfo> curveList = getCurrentCurveList();
			if (curveList != null) {
                                for (int i = 0; i < uniqueLogList.size(); i++) {
                                    logNameRenamedMap.put(selectedList.get(i), uniqueLogList.get(i));
                                }
                        }
		} else {

                    // Other types pair entries the same way but loop over the selection count.
                    for (int i = 0; i < selectedList.size(); i++) {
                        logNameRenamedMap.put(selectedList.get(i), uniqueLogList.get(i));
                    }

		}

	}

	/**
	 * Overrides the cancel flag that checkForExistingLogs sets when no names are proposed.
	 */
	public void setIsRenameCanceled(boolean isRenameCanceled) {
		this.isRenameCanceled = isRenameCanceled;
	}

	/**
	 * Resolves name clashes for LAS, ASCII, Excel and DLIS imports. For LAS the unique names are
	 * written into the mnemonics of the current curve list at the selected indices, so
	 * logNameRenamedMap stays empty; for ASCII and Excel they go into the map. Excel skips null
	 * names instead of stopping, DLIS collects no names, and a null proposal list from the data
	 * accessor sets isRenameCanceled.
	 */
	public void checkForExistingLogs(String importType) {
		String selections[] = null;
		String curveNameAscii[] = null;
		ArrayList<String> selectedList = new ArrayList<String>();
		logNameRenamedMap = new HashMap<String, String>();
		int originalselections[] = null;
		if (importType.trim().toUpperCase().equalsIgnoreCase("LAS")) {

			selections = getSelectedCurveNames("LAS");
			// The indices come from the same selection as the names; the mnemonic update below
			// uses the i-th index for the i-th unique name.
			originalselections = getSelectedCurveIndices();
                        for (int i = 0; i < selections.length; i++) {
                            if (selections[i] == null) {
                            JOptionPane.showMessageDialog(null, "Select Units for logs", "Null Values",
                                JOptionPane.WARNING_MESSAGE);
                            return;
                            }
                            selectedList.add(selections[i].toString().trim());
                        }
		} else if (importType.trim().toUpperCase().equalsIgnoreCase("ASCII")) {
			curveNameAscii = getSelectedCurveNames("ASCII");
			if (curveNameAscii != null) {
                            for (int i = 0; i < curveNameAscii.length; i++) {

                                if (curveNameAscii[i] == null) {
                                    JOptionPane.showMessageDialog(null, "Select Units for logs",
                                        "Null Values", JOptionPane.WARNING_MESSAGE);
                                    return;
                                }
                                selectedList.add(curveNameAscii[i].toString().trim());
                            }
                        }
		} else if (importType.trim().toUpperCase().equalsIgnoreCase("EXCEL")) {
			curveNameAscii = getSelectedCurveNames("EXCEL");
			if (curveNameAscii != null) {
                            for (int i = 0; i < curveNameAscii.length; i++) {

                                if (curveNameAscii[i] != null) {

                                    selectedList.add(curveNameAscii[i].toString().trim());
                                }
                            }
                        }
		} else if (importType.trim().toUpperCase().equalsIgnoreCase("DLIS")) {
		}

		String hfdFilePath = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties()
                        .getHDFFilePath();
		String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties()
                        .getProjectName();
		String uid = PetraBytes_Manager.getInstance().getActiveProject().getActiveWell().getUid();
                PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(PetraBytes_Manager
                        .getInstance().getActiveProject().getProject_Properties().getHDFFilePath());
		String activeWellbore = PetraBytes_Manager.getInstance().getActiveProject().getActiveWellbore(uid);
		String wellboreName = wellBore_IO_Manager.getWellboreNameForWellboreID(projectName, uid, hfdFilePath,
                        activeWellbore);
		String wellboreIDFromName = wellBore_IO_Manager.getWellboreIDForWellboreName(projectName, uid,
                        hfdFilePath, wellboreName);
                // Stored log names for the resolved wellbore ID; a null list returns with the map
                // empty and the cancel flag unchanged.
                List<String> existingLogList = PB_Log_IO_Manager.getInstance(hfdFilePath).getLogList(projectName, uid,
                        wellboreIDFromName);
                LogName_Encapsulator logNameEncapsulator = PB_LogName_IO_Manager.getInstance().getLognameEncapsulator();
                List<String> calculatedLogNames = null;
                if (logNameEncapsulator != null) {
                    calculatedLogNames = logNameEncapsulator.getLogNames();
                }
		if (existingLogList == null) {
			return;
		}
		// This four-argument overload takes an empty string as its first argument; a null result
		// from it is what marks a cancelled rename in the else branch below.
		List<String> renamedLogList = PB_Data_Accessor.getInstance(hfdFilePath).getUniqueLogList("",
                        new ArrayList<String>(selectedList), existingLogList, calculatedLogNames);
                if (renamedLogList != null) {
                    for (int k = 0; k < selectedList.size(); k++) {
                        int j = 0;
                        // Empty proposals are filled the same way as in
                        // checkForExistingLogsFolder: the selected name plus the lowest free
                        // integer suffix.
                        if ("".equals(renamedLogList.get(k))) {
                            while (existingLogList.contains(selectedList.get(k).trim() + j)) {
                                j++;
                            }
                            renamedLogList.remove(k);
                            renamedLogList.add(k, (selectedList.get(k).trim() + j));
                            j++;
                        }
                    }
                    renamedLogList = duplicateInlogList(renamedLogList, existingLogList);
                    selectedList = duplicateInlogList(selectedList);
                    // For LAS, setMnemonic renames the curve itself at its original index, so the
                    // new name reaches the import through the curve list rather than through
                    // logNameRenamedMap. Example: selections at indices [3, 7] with unique names
                    // ["GR1","RHOB"] rename curves 3 and 7.
                    if (importType.trim().equalsIgnoreCase("Las")) {
                        List<CurveInfo> curveList = getCurrentCurveList();
                        if (curveList != null) {
                            for (int i = 0; i < renamedLogList.size(); i++) {
                                curveList.get(originalselections[i]).setMnemonic(renamedLogList.get(i));
                            }
                        }
                    } else {
                        // For Excel, an exception while filling the map, such as a proposal list
                        // shorter than the selection, is printed and the entries put so far are
                        // kept.
                        if (importType.trim().toUpperCase().equalsIgnoreCase("EXCEL")) {
                            try {
                                for (int i = 0; i < selectedList.size(); i++) {

                                    logNameRenamedMap.put(selectedList.get(i), renamedLogList.get(i));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            for (int i = 0; i < selectedList.size(); i++) {

                                logNameRenamedMap.put(selectedList.get(i), renamedLogList.get(i));
                            }
                        }
                    }
				} else {
					// This and setIsRenameCanceled are the only places that set the flag to true.
					isRenameCanceled = true;
				}
	}

	public boolean isRenameCanceled() {
		return isRenameCanceled;
	}

	/**
	 * Makes every entry distinct by appending "1" to each later exact, case-sensitive repeat,
	 * again while the new name is in existingLogList. The scan restarts for each index, so a
	 * triple repeat stacks suffixes: ["GR","GR","GR"] becomes ["GR","GR1","GR11"], and ["GR","GR"]
	 * with "GR1" existing becomes ["GR","GR11"]. The list is changed in place and also returned.
	 */
	private List<String> duplicateInlogList(List<String> uniqueLogList, List<String> existingLogList) {

		for (int i = 0; i < uniqueLogList.size(); i++) {

                    for (int j = 0; j < uniqueLogList.size(); j++) {
                        if (i != j && uniqueLogList.get(j).equals(uniqueLogList.get(i))) {
                            do {
                                uniqueLogList.set(j, uniqueLogList.get(j) + "1");
                            } while (existingLogList.contains(uniqueLogList.get(j)));
                            System.out.println(i + " : " + j);
                        }
                    }
                }

		return uniqueLogList;
	}

	/**
	 * Makes entries distinct with one counter shared by all repeats: k starts at 0 and grows after
	 * each rename, and the new names are not checked against stored logs. Example:
	 * ["A","B","A","B"] becomes ["A","B","A0","B1"]. The list is changed in place and also
	 * returned.
	 */
	private ArrayList<String> duplicateInlogList(ArrayList<String> logList) {

		int k = 0;
		for (int i = 0; i < logList.size(); i++) {

                    for (int j = 0; j < logList.size(); j++) {
                        if (i != j && logList.get(j).equals(logList.get(i))) {
                            logList.set(j, logList.get(j) + k);
                            k++;
                        }
                    }
                }

		return logList;
	}

	/**
	 * DLIS import. It shows a ten-step progress bar, then on the event thread hides the dialog,
	 * reads the series from the DLIS source, resolves the active wellbore ID and passes everything
	 * to _addLog. No entry of logNameRenamedMap is applied on this path.
	 */
	protected void isCompliteDLIS() {

		dialog = this;
		// The progress bar is set up before the work is queued, so it is visible while the queued
		// runnable runs; its maximum of 10 matches the last setProgress call.
		PrinonexProgressPanel.getInstance().initProgressBarDeterminate("", 10, false, false);
		PrinonexProgressPanel.getInstance().setLabelMessage("Adding Logs to Project");

		SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
													
                        dialog.setVisible(false);

                        PrinonexProgressPanel.getInstance().setProgress(0);
                        DataSeries[] dataSeries = getDataSeriesFromDlis();
													
                        String absolutePath = getAbsolutePath();

                        PetraBytes_Project_Properties project_Properties = PetraBytes_Manager.getInstance()
                                .getActiveProject().getProject_Properties();

                        String uid = PetraBytes_Manager.getInstance().getActiveProject().getActiveWell()
                                .getUid();
                        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties
                                .getHDFFilePath());
                        PrinonexProgressPanel.getInstance().setProgress(2);
                        String activeWellbore = PetraBytes_Manager.getInstance().getActiveProject()
                                .getActiveWellbore(uid);

                        String wellboreName = wellBore_IO_Manager.getWellboreNameForWellboreID(project_Properties
                                .getProjectName(), uid, project_Properties.getHDFFilePath(), activeWellbore);

                        String wellBore = wellboreName;

                        // Without a well ID, the progress bar is finished so that it does not stay
                        // open, and nothing is imported.
                        if (uid == null) {
                            PrinonexProgressPanel.getInstance().finish();
                            return;

                        }

                        PrinonexProgressPanel.getInstance().setProgress(4);
                        String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties
                                .getProjectName(), uid, project_Properties.getHDFFilePath(), wellBore);

                        PrinonexProgressPanel.getInstance().setProgress(6);
                        // The data type and category key are passed unchanged to _addLog, which
                        // hands them to the HDF write as attributes.
                        String dataType = "org.witsml.schemas.x1Series.ObjLogs";
                        _addLog(dataSeries, wellboreID, absolutePath, dataType, "data.category.imported",
                                uid);

                        PrinonexProgressPanel.getInstance().setProgress(9);

                        PrinonexProgressPanel.getInstance().setProgress(10);
                        PrinonexProgressPanel.getInstance().finish();

                    }
		});

	}

	/**
	 * Generic import completion, queued on the event thread. It hides the dialog, renames the
	 * selected series from logNameRenamedMap, resolves the active wellbore ID and calls _addLog
	 * with the path from getAbsolutePath.
	 */
	public void isComplete() {

		dialog = this;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setVisible(false);

                        DataSeries[] dataSeries = getSelectedDataSeries();

					
                        String absolutePath = getAbsolutePath();

					
                        // Every map entry is tried on every series, with keys trimmed and compared
                        // ignoring case. With a run enabled, the keys carry the run name and an
                        // underscore, so both the comparison and the new key keep that prefix: run
                        // "R1" and an entry mapping GR to GR2 turn key "R1_GR" into "R1_GR2".
                        if ((logNameRenamedMap != null) && logNameRenamedMap.size() > 0 && dataSeries != null) {
                            for (int i = 0; i < dataSeries.length; i++) {
                                for (Object obj : logNameRenamedMap.keySet()) {

                                    if (!((dataSeries[i].getKey().toString().trim()).equalsIgnoreCase(isRunEnabled() ? (getRunName() + "_"
                                            + obj.toString()) : obj.toString()))) {

                                    } else {
                                        dataSeries[i].setKey(isRunEnabled()
                                                ? (getRunName() + "_" + logNameRenamedMap.get(obj))
                                                : (logNameRenamedMap.get(obj)));

                                    }
                                }
                            }
                        }

                        PetraBytes_Project_Properties project_Properties = PetraBytes_Manager.getInstance()
                                .getActiveProject().getProject_Properties();

                        String uid = PetraBytes_Manager.getInstance().getActiveProject().getActiveWell()
                                .getUid();

                        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties
                                .getHDFFilePath());
                        String activeWellbore = PetraBytes_Manager.getInstance().getActiveProject()
                                .getActiveWellbore(uid);

                        String wellboreName = wellBore_IO_Manager.getWellboreNameForWellboreID(project_Properties
                                .getProjectName(), uid, project_Properties.getHDFFilePath(), activeWellbore);

                        String wellBore = wellboreName;

                        // A missing well ID ends the import here, after the dialog has already
                        // been hidden.
                        if (uid == null) {
                            return;
						}

                        String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties
                                .getProjectName(), uid, project_Properties.getHDFFilePath(), wellBore);

                        String dataType = "org.witsml.schemas.x1Series.ObjLogs";
                        _addLog(dataSeries, wellboreID, absolutePath, dataType, "data.category.imported",
                                uid);

                    }
		});
	}

	/**
	 * Refreshes the legends of charts that show the given well and wellbore. It walks every opened
	 * window and keeps well windows matching both IDs. In a log master panel, it passes each
	 * wrapped GenericChartPanel whose trimmed well and wellbore match to _updateLegends. Panels
	 * missing either value are skipped.
	 */
	private void updatePlotIfPresent(String wellID, String wellboreID) {

		TopComponent.Registry reg = TopComponent.getRegistry();
		Set<TopComponent> set = reg.getOpened();
		Iterator<TopComponent> iter = set.iterator();
		while (iter.hasNext()) {
			TopComponent topcomp = iter.next();
			if (topcomp instanceof WellTopComponent) {
				WellTopComponent top = (WellTopComponent) topcomp;
				// At the window level the IDs are compared ignoring case but without trimming,
				// unlike the chart-level check below.
				if (top.getWell().getUid().equalsIgnoreCase(wellID)
						&& top.getWellBoreId().equalsIgnoreCase(wellboreID)) {
					JPanel currentPanel = top.getCurrentPanel();
					if (currentPanel instanceof Xkria_Log_Master_Panel) {
						Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
						Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();
                                                for (int i = 0; i < components.length; i++) {

                                                    if (components[i] instanceof Resizable) {

                                                        Resizable r = (Resizable) components[i];
                                                        JComponent comp = r.getComp();
                                                        if (comp instanceof GenericChartPanel) {
                                                            GenericChartPanel cp = (GenericChartPanel) comp;
                                                            if ((cp.getWellUid() == null) || (cp.getWellBore() == null)) {
                                                                continue;
                                                            }

                                                            if (cp.getWellUid().trim().equalsIgnoreCase(wellID.trim())
                                                                    && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim())) {

                                                                _updateLegends(cp);
                                                            }

                                                        }
                                                    }
												}
					}
				}
			}
		}

	}

	/**
	 * Reapplies the domain-axis-to-annotations conversion using the current selection state of the
	 * popup menu's annotation item, so the chart is rebuilt in the state that item shows. Charts
	 * with any other popup menu are left alone.
	 */
	private void _updateLegends(ChartPanel cp) {
		JPopupMenu popupMenu = cp.getPopupMenu();
		if (popupMenu instanceof PrinonexChartPanelPopupMenu) {
			PrinonexChartPanelPopupMenu prinonexPopupMenu = (PrinonexChartPanelPopupMenu) popupMenu;
			prinonexPopupMenu.convertDomainAxisToAnnotations(prinonexPopupMenu.isShowAnnotationMenuItemSelected());
		}
	}

	/**
	 * LAS import completion, queued on the event thread. It does not call _addLog; it refreshes
	 * the data browser from getImportDataDescriptorList and runs the display steps with the series
	 * from getSeriesList. Beyond hiding the dialog, nothing happens unless there is an active
	 * project and well.
	 */
	public void isCompleteLAS() {

		dialog = this;
                
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setVisible(false);

                        // Update data browser whenever LAS logs are imported
                        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
                        if ((activeProject != null) && (activeProject.getActiveWell() != null)) {
                            // A set file-open flag is cleared before the data browser refresh, in
                            // the same order as in _addLog.
                            boolean fileOpen = activeProject.isFileOpen();
                            if (fileOpen) {
                                activeProject.setFileOpen(false);
                            }
                            _updateDataBrowser(getImportDataDescriptorList());

                            TopComponent tc = WindowManager.getDefault().findTopComponent(
                                    "DataBrowserTopComponent");
                            // If the data browser window reports a cancelled log dialog, every
                            // later step is skipped, including the compositor prompt, the DDR
                            // refresh and the status reset.
                            if (tc != null) {
                                DataBrowserTopComponent dataBrowser = (DataBrowserTopComponent) tc;
                                if (dataBrowser.isCancellLogDialog) {
                                    return;
                                }
                            }

                            ArrayList<DataSeries> seriesList = dialog.getSeriesList();
                            DataSeries[] seriesArray = null;
                            // An empty or missing series list leaves seriesArray null, which also
                            // skips the chart update below.
                            if ((seriesList != null) && !seriesList.isEmpty()) {
                                seriesArray = new DataSeries[seriesList.size()];
                                seriesArray = seriesList.toArray(seriesArray);
                            }

                            // The workflow flag is a system property; only the value "true", in
                            // any case, turns on the chart update and the reapplying of the
                            // current view.
                            String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
                            if ((seriesArray != null) && (seriesArray.length > 0) && (property != null)
                                    && property.equalsIgnoreCase("true")) {
                                _updateComponents(seriesArray);
                            }

                            String wellID = activeProject.getActiveWell().getUid();
                            String wellboreID = activeProject.getActiveWellbore(wellID);
                            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
                            String projectName = activeProject.getProject_Properties().getProjectName();
                            if ((property != null) && property.equalsIgnoreCase("true")) {
                                // The current view ID for the wellbore is turned into a view name,
                                // and that view is applied again by name.
                                String currentViewIDForWellbore = XKria_View_Manager.getInstance()
                                        .getCurrentViewIDForWellbore(wellID, wellboreID);
                                PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
                                String currentViewName = instance.getViewNameForViewID(projectName, wellID, wellboreID,
                                        hdfFilePath, currentViewIDForWellbore);

                                XKria_Views_Utility.getInstance().handleViewAction(currentViewName);
                            }
                            // Compositor types to refresh, taken from the unit categories of the
                            // import; the list is built once and used for every matching window.
                            List<String> list = _getCompositorUpdateList(hdfFilePath, projectName, wellID, wellboreID);
                            TopComponent.Registry reg = TopComponent.getRegistry();
                            Set<TopComponent> set = reg.getOpened();
                            Iterator<TopComponent> iter = set.iterator();

                            // Every opened window is checked; a well window matches on its well ID
                            // and the active wellbore ID, both ignoring case.
                            while (iter.hasNext()) {

                                TopComponent topcomp = iter.next();
                                if (topcomp instanceof WellTopComponent) {
                                    WellTopComponent top = (WellTopComponent) topcomp;
                                    if (top.getWell().getUid().equalsIgnoreCase(wellID)
                                            && top.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                                        JPanel currentPanel = top.getCurrentPanel();
                                        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

                                        String currentViewID = XKria_View_Manager.getInstance()
                                                .getCurrentViewIDForWellbore(wellID, wellboreID);
                                        String currentViewName = instance.getViewNameForViewID(projectName, wellID,
                                                wellboreID, hdfFilePath, currentViewID);
                                        // Under this product check, a wellbore already in the
                                        // compositor view is not asked and is updated in place by
                                        // the else-if branch; otherwise the user chooses. Yes
                                        // switches to the compositor view in import mode and
                                        // refreshes the check boxes and legends. No updates the
                                        // compositor panels of a log master panel, refreshes the
                                        // check boxes, recomputes the depth range in the current
                                        // TVD mode and fires a component update.
                                        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
                                            boolean openCompositor = true;
                                            if ((currentViewName != null)
                                                    && currentViewName.trim().equalsIgnoreCase("Compositor View")) {
                                                openCompositor = false;
                                            } else {
                                                Frame mainWindow = WindowManager.getDefault().getMainWindow();
                                                int showConfirmDialog = JOptionPane.showConfirmDialog(
                                                        mainWindow, "Do you want to open compositor view?",
                                                        "Log Import", JOptionPane.YES_NO_OPTION);
                                                if (showConfirmDialog != JOptionPane.YES_OPTION) {
                                                    openCompositor = false;
                                                }
                                            }
                                            if (openCompositor) {
                                                XKria_Views_Utility.getInstance().handleViewAction("Compositor View",
                                                        IMPORTLOGS_MODE);
                                                _updateDataBrowserOfCheckBox();
                                                updatePlotIfPresent(wellID, wellboreID);
                                            } else if (currentPanel instanceof Xkria_Log_Master_Panel) {
                                                Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;

                                                updateCompositors(list, xkria_Log_Master_Panel.getChartCollectionPanel()
                                                        .getComponents(), wellID, wellboreID);
                                                _updateDataBrowserOfCheckBox();
                                                xkria_Log_Master_Panel.updateDepthRange(
                                                        xkria_Log_Master_Panel.isTVDMode(), true);
                                                xkria_Log_Master_Panel.fireComponentUpdated();

                                            }
                                        } else if (currentPanel instanceof Xkria_Log_Master_Panel) {
                                            Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                                            Frame mainframe = WindowManager.getDefault().getMainWindow();
                                            int showConfirmDialog = JOptionPane.showConfirmDialog(mainframe,
                                                    "Do you want to show log(s) in display?", "Log Import",
                                                    JOptionPane.YES_NO_OPTION);
                                            if (showConfirmDialog == JOptionPane.YES_OPTION) {
                                                showLog = true;
                                                xkria_Log_Master_Panel.addLogsWithID(wellID, seriesList, wellboreID);
                                                top.requestActive();
                                                SwingUtilities.invokeLater(new Runnable() {
                                                    public void run() {
                                                        JPanel currentPanel = top.getCurrentPanel();
                                                        if (currentPanel instanceof WellDisplayPanelInterface) {
                                                            WellDisplayPanelInterface wellDisplayPanelInterface = (WellDisplayPanelInterface) currentPanel;
                                                            wellDisplayPanelInterface.updateDisplay();
                                                        }
                                                    }
                                                });

                                            }
                                        }
                                        // Whichever branch ran, a DDR plot panel that is current
                                        // at this point gets its DDR table refreshed.
                                        JPanel ddrPlot = top.getCurrentPanel();
                                        if (ddrPlot instanceof DDR_Plot_Panel) {
                                            ((DDR_Plot_Panel) ddrPlot).updateDDRTable();
                                        }
                                    }
                                }
                            }
                            // This method has an empty body in this class, so the call does
                            // nothing unless a subclass overrides it.
                            addMWSeriesToDDRTable();
                            // Resets the status bar text.
                            StatusDisplayer.getDefault().setStatusText("");
                        }
                    }
		});
	}

	/**
	 * Stores the data browser hierarchy as XML text in the project store under a single hierarchy
	 * ID: the first ID already stored if there is one, otherwise a newly generated one. A project
	 * whose file is open with an HDF handle uses the overloads that take the handle; otherwise the
	 * overloads keyed by project name are used. Without an active project, nothing is stored.
	 */
	public void saveDBHierarchyXML(DataBrowserXmlNode rootXmlNode) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
                if (activeProject != null) {
                    // get project name
                    String projectName = activeProject.getProject_Properties().getProjectName();
                    String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

                    // get the xml string to be stored
                    String objectInfoAsString = DataBrowserTemplate_XML_IO.getObjectInfoAsString(rootXmlNode);
                    // save the DB hierarchy XML file
                    long uniqueID = PrinonexUniqueIDGenerator.getUniqueID();
                    String hierarchyUID = String.valueOf(uniqueID);
                    if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {

                        // reuse the ID of an existing hierarchy node, if any
                        List<String> dbNodesList = PB_Project_IO_Manager.getInstance(hdfFilePath)
                                .getDataBrowserHierarchyNodesList(activeProject.getHdfFile(), projectName);

                        if ((dbNodesList != null) && (dbNodesList.size() > 0)) {
                            hierarchyUID = dbNodesList.get(0);
                        }

                        PB_Project_IO_Manager.getInstance(hdfFilePath).updateDataBrowserHierarchy(
                                activeProject.getHdfFile(), projectName, hierarchyUID, objectInfoAsString);
                    } else {

                        // reuse the ID of an existing hierarchy node, if any
                        List<String> dbNodesList = PB_Project_IO_Manager.getInstance(hdfFilePath)
                                .getDataBrowserHierarchyNodesList(projectName);

                        if ((dbNodesList != null) && (dbNodesList.size() > 0)) {
                            hierarchyUID = dbNodesList.get(0);
                        }

                        PB_Project_IO_Manager.getInstance(hdfFilePath).updateDataBrowserHierarchy(projectName,
                                hierarchyUID, objectInfoAsString);
                    }
                }
	}

	/**
	 * Maps the unit categories of the import onto stored compositor types. Categories are
	 * lowercased; slowness and velocity become "sonic", and shear becomes "shear slowness". A
	 * category is kept only if the wellbore has that compositor type, and only once. Example:
	 * ["Slowness","Velocity","Gamma"] with stored ["sonic"] gives ["sonic"].
	 */
	private List<String> _getCompositorUpdateList(String hdfFilePath, String projectName, String wellID,
			String wellboreID) {
		List<String> compositeNList = PB_Log_IO_Manager.getInstance(hdfFilePath).getAllCompositorTypes(
				projectName, wellID, wellboreID);
		List<String> list = new ArrayList<String>();
		ArrayList<String> unitCategoryList = dialog.getUnitCategoryList();
                for (String category : unitCategoryList) {
                    category = category.toLowerCase();
                    if (category.equalsIgnoreCase("slowness")) {
                        category = "sonic";
                    } else if (category.equalsIgnoreCase("velocity")) {
                        category = "sonic";
                    } else if (category.equalsIgnoreCase("shear")) {
                        category = "shear slowness";
                    }
                    if (compositeNList.contains(category.toLowerCase())) {
                        if (!list.contains(category)) {
                            list.add(category);
                        }
                    }
                }
		return list;
	}
	
	/**
	 * Central write step for the DLIS, generic, ASCII and Excel paths. In order, it updates charts
	 * under the workflow flag, reads the compositor types, offers to route mud-weight series to
	 * the DDR table and writes the series to the HDF store. It then refreshes the data browser,
	 * reapplies the current view and updates the well windows of the active wellbore, and finally
	 * calls the DDR hook and clears the status. The wellBore argument is the wellbore ID the
	 * caller resolved.
	 */
	protected void _addLog(DataSeries[] dataSeries, String wellBore, String path, String dataTypeAttribute,
			String categoryAttribute, String wellID){			
            JFrame mainframe = (JFrame)WindowManager.getDefault().getMainWindow();
            StatusDisplayer.getDefault().setStatusText("Loading logs please wait......");
            String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);					
            // Existing charts receive the new series before the write, and only under the workflow
            // flag.
            if (property != null && property.equalsIgnoreCase("true")) {
                _updateComponents(dataSeries);
            }
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();
            // Compositor types are read for the active wellbore of wellID, not for the wellBore
            // argument.
            List<String> compositeNList = PB_Log_IO_Manager.getInstance(hfdFilePath).getAllCompositorTypes(
                    projectName, wellID, activeProject.getActiveWellbore(wellID));
            // Check if MW series is present in series list, if yes then this series should
            // be added to DDR table
            PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hfdFilePath);
			boolean mwExist = false;
                        // A series counts as mud weight when its X unit category is "Mud Weight"
                        // or "mudweight", ignoring case; null entries are skipped.
                        for (DataSeries dataSerie : dataSeries) {
                            if (dataSerie != null && ((dataSerie.getXunits().getCategory().equalsIgnoreCase("Mud Weight")) || 
                                (dataSerie.getXunits().getCategory().toString().equalsIgnoreCase("mudweight")))) {
                                mwExist = true;
                    }
                        }
			DataSeries MW_DataSeries = null;
			// The user is asked once. On Yes, each mud-weight series gets the description "ddr",
			// and the last one in the array becomes MW_DataSeries: with two mud-weight series,
			// both are marked and the second is written to the DDR table. On No, MW_DataSeries
			// stays null and updateMWDatainDDRTable returns at once.
			if (mwExist) {
                            JFrame mainframe1 = (JFrame)WindowManager.getDefault().getMainWindow();
                            int value = JOptionPane.showConfirmDialog(mainframe1, "Do you want to import Mud Weight series into DDR table?", "Imported Logs",JOptionPane.YES_NO_OPTION );
                            if (value == JOptionPane.YES_OPTION) {
                                for (DataSeries dataSerie : dataSeries) {
                                    if (dataSerie != null && ((dataSerie.getXunits().getCategory().equalsIgnoreCase("Mud Weight")) ||
                                        (dataSerie.getXunits().getCategory().toString().equalsIgnoreCase("mudweight")))) {
                                        dataSerie.setDescription("ddr");
                                        MW_DataSeries = dataSerie;
                                    }
                                }
                            }
                        }
            HashMap<String, DataSeries> addLogsToHDFandGetID;
            // With a run enabled, the write also takes wellID and the run name; without one, it
            // takes only the wellbore, path and attributes. The returned map of written series
            // feeds the data browser descriptors and the log display below.
            if (isRunEnabled()) {
		addLogsToHDFandGetID = accessor.addLogsToHDFWithRunAndGetID(PetraBytes_Manager.getInstance().getActiveProject(),
						dataSeries, wellID, wellBore, path, dataTypeAttribute, categoryAttribute, getRunName());
            } else {
		addLogsToHDFandGetID = accessor.addLogsToHDFandGetID(PetraBytes_Manager.getInstance().getActiveProject(), dataSeries,
						wellBore, path, dataTypeAttribute, categoryAttribute);
		
            }
            boolean fileOpen = activeProject.isFileOpen();
            if (fileOpen) {
                activeProject.setFileOpen(false);
            }
	
            // Descriptors for the written logs go to _updateDataBrowser, which may open a group
            // selection dialog instead of rebuilding the tree.
            ArrayList<DataDescriptor> createDataDescriptorList = createDataDescriptorList(addLogsToHDFandGetID, projectName, hfdFilePath, wellID, wellBore);
            _updateDataBrowser(createDataDescriptorList);

            TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
            if (tc != null) {
                DataBrowserTopComponent dataBrowser = (DataBrowserTopComponent) tc;
                // A cancelled log dialog in the data browser stops the method here, before any
                // view, compositor or DDR step.
                if (dataBrowser.isCancellLogDialog) {
                    return;
                }
            }	

	// The active wellbore is read again; the window matching below uses it rather than the
	// wellBore argument.
	String activeWellbore = activeProject.getActiveWellbore(activeProject.getActiveWell().getUid());
	property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        if (property != null && property.equalsIgnoreCase("true")) {
            String currentViewIDForWellbore = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(activeProject.getActiveWell().getUid(),activeWellbore);
            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
            String currentViewName = instance.getViewNameForViewID( activeProject.getProject_Properties().getProjectName(), activeProject.getActiveWell().getUid(), activeWellbore, hfdFilePath, currentViewIDForWellbore);
            XKria_Views_Utility.getInstance().handleViewAction(currentViewName);
	}
	TopComponent.Registry reg = TopComponent.getRegistry();
	Set<TopComponent> set = reg.getOpened();
	Iterator<TopComponent> iter = set.iterator();
	// Every opened window is checked; a well window matches on wellID and the active wellbore ID,
	// both ignoring case.
	while( iter.hasNext() ) {
            TopComponent topcomp = iter.next();
            if( topcomp instanceof WellTopComponent ) {
                WellTopComponent top = (WellTopComponent) topcomp;
                if( top.getWell().getUid().equalsIgnoreCase(wellID) && top.getWellBoreId().equalsIgnoreCase(activeWellbore) ) {
                    JPanel currentPanel = top.getCurrentPanel();
                    // The compositor and display steps run only when the active wellbore is the
                    // one written to, compared trimmed and ignoring case; the DDR step further
                    // down runs for the matching window either way.
                    if (activeWellbore.trim().equalsIgnoreCase(wellBore.trim())) {
                        List<String> list = new ArrayList<String>();
                        // Categories come from the X units of the imported series and are mapped
                        // as in _getCompositorUpdateList, but repeats are kept: two series with
                        // "Slowness" and "Velocity" give ["sonic","sonic"].
                        for (DataSeries dataSerie : dataSeries) {
                            String category = dataSerie.getXunits().getCategory();
                            category = category.toLowerCase();
                            if (category.equalsIgnoreCase("slowness")) {
                                category = "sonic";
                            } else if (category.equalsIgnoreCase("velocity")) {
                                category = "sonic";
                            }else if(category.equalsIgnoreCase("shear")){
								category = "shear slowness";
							}
							if (compositeNList.contains(category.toLowerCase())) {
								list.add(category);
                            }
                        }
						// Same compositor prompt as in isCompleteLAS: a wellbore already in the
						// compositor view is updated in place; otherwise the user chooses between
						// opening that view and updating the current panel.
						if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
                            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
							String currentViewID = XKria_View_Manager.getInstance()
									.getCurrentViewIDForWellbore(wellID, activeWellbore);
							String currentViewName = instance.getViewNameForViewID(projectName, wellID,activeWellbore, hfdFilePath, currentViewID);
							boolean openCompositor = true;
                                                        if ((currentViewName != null)
                                                && currentViewName.trim().equalsIgnoreCase("Compositor View")) {
                                                openCompositor = false;
                                            } else {
                                                Frame mainWindow = WindowManager.getDefault().getMainWindow();
                                                int showConfirmDialog = JOptionPane.showConfirmDialog(mainWindow,
                                                        "Do you want to open compositor view?", "Log Import",
                                                        JOptionPane.YES_NO_OPTION);
                                                if (showConfirmDialog != JOptionPane.YES_OPTION) {
                                                    openCompositor = false;
                                                }
                                            }
                                            if (openCompositor) {
                                                XKria_Views_Utility.getInstance().handleViewAction("Compositor View",
                                                        IMPORTLOGS_MODE);
                                                _updateDataBrowserOfCheckBox();
                                            } else if (currentPanel instanceof Xkria_Log_Master_Panel) {
                                                Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                                                updateCompositors( list,
										xkria_Log_Master_Panel.getChartCollectionPanel().getComponents(), wellID, wellBore);
                                                _updateDataBrowserOfCheckBox();
												xkria_Log_Master_Panel.updateDepthRange(xkria_Log_Master_Panel.isTVDMode(), true);
                                                xkria_Log_Master_Panel.fireComponentUpdated();
                                            }
                                            _updateDataBrowserOfCheckBox();
					} else if (currentPanel instanceof Xkria_Log_Master_Panel) {
							Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
							updateCompositors( list, 
								xkria_Log_Master_Panel.getChartCollectionPanel().getComponents(), wellID, wellBore.trim());
							xkria_Log_Master_Panel.fireComponentUpdated();
							_updateDataBrowserOfCheckBox();
						} 
						// Outside that product mode, the user decides whether the new logs are
						// added to the open log display. The display update is queued so it runs
						// after requestActive and reads the panel current at that time.
						if (!ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")
								&& currentPanel instanceof Xkria_Log_Master_Panel) {
							int showConfirmDialog = JOptionPane.showConfirmDialog(mainframe,
									"Do you want to show log(s) in display?","Log Import", JOptionPane.YES_NO_OPTION);
							if (showConfirmDialog == JOptionPane.YES_OPTION) {
								showLog = true;
								Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel)currentPanel;
								// The panel receives the map returned by the HDF write rather than
								// the input array.
								xkria_Log_Master_Panel.addLogsWithID( wellID, addLogsToHDFandGetID, wellBore);
								top.requestActive();
                                                SwingUtilities.invokeLater(new Runnable() {
                                                    public void run() {
                                                        JPanel currentPanel = top.getCurrentPanel();
                                                        if (currentPanel instanceof WellDisplayPanelInterface) {
                                                            WellDisplayPanelInterface wellDisplayPanelInterface = (WellDisplayPanelInterface) currentPanel;
                                                            wellDisplayPanelInterface.updateDisplay();
                                                        }
                                                    }
                                                });
						
							}
						}
                    }
					// A current DDR master panel refreshes its own MW table; with any other panel,
					// the mud-weight series is written into the stored DDR table instead.
					JPanel ddrPlot = top.getCurrentPanel();
                    if (ddrPlot instanceof DDR_MasterPanel) {
                        ((DDR_MasterPanel) ddrPlot).updateMWTable();
                    } else {
                        // add the MW data collected to DDR table infile and DDR panel
                        updateMWDatainDDRTable(wellID, wellBore, MW_DataSeries);
                    }
                }
            }
	}
	// The DDR hook and the status reset run even when no well window matched.
	addMWSeriesToDDRTable();
        StatusDisplayer.getDefault().setStatusText("");
	}

	/**
	 * Appends a mud-weight series to the wellbore's MW and drilling depth DDR table and saves it;
	 * a null series does nothing. An existing table is looked for only when the stored DDR info
	 * has both a unit map and a date format, and the first table named "MW&Drilling Depth" or "MW
	 * & Drilling Depth", ignoring case, is used. The columns are always reset to the nine names
	 * below.
	 */
	protected void updateMWDatainDDRTable(String wellID, String wellBore, DataSeries MW_DataSeries) {

		if (MW_DataSeries == null) {
			return;
		}

		DDR_DataTable table = null;
		DDR_TableEncapsulator ddrInfo = DDR_SaveLoadUtil.getInstance().getDDRInfo(wellID, wellBore);
        if (ddrInfo != null) {
        	if (ddrInfo.getCurrentUnitMap() != null && ddrInfo.getCurrentDateFormat() != null)  {
				List<DDR_DataTable> ddr_DataTables = ddrInfo.getDDR_DataTables();
                for (DDR_DataTable dDR_DataTable : ddr_DataTables) {
                    if (dDR_DataTable.getTableName().equalsIgnoreCase("MW&Drilling Depth") || dDR_DataTable
                            .getTableName().equalsIgnoreCase("MW & Drilling Depth")) {
                        table = dDR_DataTable;
                        break;
                    }
                }
        	}
		}
		// create new empty structure when the wellbore has no MW table yet
		if (table == null) {
			table = new DDR_DataTable();
			table.setTableName("MW & Drilling Depth");
		}
		String[] columnNames = { "Track", "Date", "MD", "TVD", "Mud Weight", "ECD", "Mud Type", "Progress Track Label", "Weight Track Label" };
		table.setColoumns(columnNames);
		// The rows of a found table are kept, its unit rows included, and the imported rows follow.
		String[][] rows = table.getDataVectorArray();
		// Rows 0 and 1 are the unit header rows, and kept counts the data rows after them.
		// Example: a found table with 5 rows keeps 3, and a 4-point series gives 4 + 2 + 3 = 9
		// rows, with the old rows at 0 to 4 and the new points at 5 to 8. A table with fewer than
		// two rows, or a new one, keeps none.
		int kept = (rows == null || rows.length < 2) ? 0 : rows.length - 2;

		// setting Unit
		String[][] data = new String[MW_DataSeries.getItemCount() + 2 + kept][columnNames.length];
		// Header row 0 names the quantity of the MD, TVD, Mud Weight and ECD columns; row 1 holds
		// the date format and the unit symbols.
		data[0][2] = "Measure Depth";
		data[0][3] = "TVD";
		data[0][4] = "Mud Weight";
		data[0][5] = "Mud Weight";

		data[1][1] = "M/dd/yyy HH:mm";

		// dUnit is the Y unit symbol and fills the MD and TVD unit cells; mdUnit is the X unit
		// symbol and fills the Mud Weight and ECD unit cells.
		String dUnit = MW_DataSeries.getYunits().getCurrentUnitSymbol();
		String mdUnit = MW_DataSeries.getXunits().getCurrentUnitSymbol();
		data[1][2] = dUnit;
		data[1][3] = dUnit;
		data[1][4] = mdUnit;
		data[1][5] = mdUnit;
		if (kept > 0) {
			// The copy is shallow: the first kept + 2 rows of data are the same row arrays as the
			// found table's, header rows included. As a result, data[1][2] and data[1][4] now hold
			// the table's own units, and the loop below converts the series into them. With kept
			// at 0, the header stays as built above and each conversion is from a unit to itself.
			System.arraycopy(rows, 0, data, 0, kept + 2);
		}

                // Y values fill the MD column and X values the Mud Weight column, in the units of
                // the unit row: depth from the Y axis, mud weight from the X axis.
                for (int i = 0; i < MW_DataSeries.getItemCount(); i++) {

                    // Only the MD and Mud Weight cells of a new row are filled; the other seven
                    // stay null.
                    data[kept + i + 2][2] = Double.toString(UOM.convertValue(MW_DataSeries.getYArray()[i], dUnit, data[1][2]));
                    data[kept + i + 2][4] = Double.toString(UOM.convertValue(MW_DataSeries.getXArray()[i], mdUnit, data[1][4]));

                }
		table.setDataVectorArray(data);

			// The updated table is saved for the same well and wellbore it was loaded for.
			DDR_SaveLoadUtil.getInstance().saveImportMWDDRInfo(table, wellID, wellBore);
	}

	/**
	 * Points every compositor panel in the component array at the given well and wellbore, and the
	 * wellbore argument also becomes its wellbore name. It then refreshes only the panels whose
	 * lowercased type is in list, calling update() and applying the default chart display
	 * settings. The callers build list in lower case, so a panel type matches regardless of its
	 * case.
	 */
	protected void updateCompositors(List<String> list, Component[] comps,
			String wellID, String WellboreID) {
		boolean isCompositUpdated = false;
		GenericChartDisplaySetting instance = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof Resizable) {
				Resizable r = (Resizable) comps[i];
				if (r.getComp() instanceof CompositorInputChartPanel) {
					CompositorInputChartPanel panel = (CompositorInputChartPanel) r
							.getComp();
					panel.setWellUid(wellID);
					panel.setWellBore(WellboreID);
					panel.setWellboreName(WellboreID);
					if (list.contains(panel.getType().toLowerCase())) {
						panel.getChart().getXYPlot().getRendererCount();
						panel.update();
						instance.applyDefaultSetting(panel);
						isCompositUpdated = true;
					}
				}
			}
		}

	}

	/**
	 * Replaces the chart of each compositor panel in the master panel with the chart of a fresh
	 * input chart panel from that panel's module manager.
	 */
	protected void updateCompositorLog(Xkria_Log_Master_Panel masterPanel) {
		Component[] components = masterPanel.getChartCollectionPanel()
				.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof Resizable) {
				Resizable r = (Resizable) components[i];
				JComponent comp = r.getComp();
				if (comp instanceof CompositorInputChartPanel) {
					CompositorInputChartPanel cp = (CompositorInputChartPanel) comp;
					ChartPanel createInputChartPanelWithID = cp
							.getModuleMangerRef().createInputChartPanelWithID();
					cp.setChart(createInputChartPanelWithID.getChart());
				}
			}
		}
	}

	/**
	 * ASCII import completion, queued on the event thread. It takes the selected ASCII series,
	 * hides the dialog and renames them from logNameRenamedMap in the same way as isComplete, run
	 * prefix included. It then resolves the active wellbore ID, passes TVD series through the
	 * datum dialog and calls _addLog.
	 */
	public void isCompleteASCII() {
		dialog = this;
		SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        DataSeries[] dataSeries = getSelectedASCIISeries();
                        // A null selection falls back to the series of a folder import.
                        if (null == dataSeries) {
                            dataSeries = getSelectedFolderASCIISeries();
                        }
                        dialog.setVisible(false);
                        if ((logNameRenamedMap != null) && logNameRenamedMap.size() > 0 && dataSeries != null) {
                            for (int i = 0; i < dataSeries.length; i++) {
                                for (Object obj : logNameRenamedMap.keySet()) {

                                    if (!((dataSeries[i].getKey().toString().trim()).equalsIgnoreCase(isRunEnabled() ? (getRunName() + "_"
                                            + obj.toString()) : obj.toString()))) {

                                    } else {
                                        dataSeries[i].setKey(isRunEnabled()
                                                ? (getRunName() + "_" + logNameRenamedMap.get(obj))
                                                : (logNameRenamedMap.get(obj)));

                                    }
                                }
                            }
                        }
                        String absolutePath = getAbsolutePath();
                        PetraBytes_Project_Properties project_Properties = PetraBytes_Manager.getInstance()
                                .getActiveProject().getProject_Properties();
                        String uid = PetraBytes_Manager.getInstance().getActiveProject().getActiveWell()
                                .getUid();
                        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(
                                project_Properties.getHDFFilePath());
                        String activeWellbore = PetraBytes_Manager.getInstance().getActiveProject()
                                .getActiveWellbore(uid);
                        String wellboreName = wellBore_IO_Manager.getWellboreNameForWellboreID(
                                project_Properties.getProjectName(), uid, project_Properties.getHDFFilePath(),
                                activeWellbore);
                        String wellBore = wellboreName;
                        String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties
                                .getProjectName(), uid, project_Properties.getHDFFilePath(), wellBore);
                        
					String dataType = "org.witsml.schemas.x1Series.ObjLogs";
					DataSeries series[] = new DataSeries[dataSeries.length];
					int i = 0;
                        // Each TVD-typed series goes through showTVD_Datum_Dialog; a series of
                        // another type is taken as it is. The array so built is imported in place
                        // of dataSeries. With types [md, tvd] the second one is converted.
                        for (DataSeries dataSeries1 : dataSeries) {
                            // The type is read from the Y units and compared with "tvd" ignoring
                            // case.
                            String category = dataSeries1.getYunits().getType();
                            if (!category.equalsIgnoreCase("tvd")) {
                            series[i++] = dataSeries1;
                            continue;
                            }
                            // The series returned by the datum dialog takes the TVD series' slot,
                            // so the array keeps the input order.
                            DataSeries mdSeries = showTVD_Datum_Dialog(wellboreID, dataSeries1);
                            series[i++] = mdSeries;
					}
					// Both branches of the loop increase i, so i ends equal to the array length
					// and the converted array is used for any non-empty input; the original array
					// is passed only when it is empty.
					if (i > 0) {
                            _addLog(series, wellboreID, absolutePath, dataType, "data.category.imported", uid);

					} else {
                            _addLog(dataSeries, wellboreID, absolutePath, dataType, "data.category.imported", uid);
					}
                	}
		});
	}

	/**
	 * Renames series by bare name, stores a missing source path as a single space, and runs
	 * TVD series through the datum dialog.
	 */
	protected void isCompleteExcel() {
		dialog = this;
		SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        dialog.setVisible(false);
                        // Series come from getSeriesFromExcel; the key match below compares bare
                        // names with no run prefix, whatever isRunEnabled returns.
                        DataSeries[] dataSeries = getSeriesFromExcel();
                        dialog.setVisible(false);
                        if ((logNameRenamedMap != null) && logNameRenamedMap.size() > 0 && dataSeries != null) {
                            for (int i = 0; i < dataSeries.length; i++) {
                                for (Object obj : logNameRenamedMap.keySet()) {

                                    if ((dataSeries[i].getKey().toString().trim()).equalsIgnoreCase(obj.toString())) {
                                        dataSeries[i].setKey(logNameRenamedMap.get(obj));
                                    }
                                }
                            }
                        }
                        String absolutePath = getAbsolutePath();
                        PetraBytes_Project_Properties project_Properties = PetraBytes_Manager.getInstance()
                                .getActiveProject().getProject_Properties();
                        String uid = PetraBytes_Manager.getInstance().getActiveProject().getActiveWell()
                                .getUid();
                        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(
                                project_Properties.getHDFFilePath());
                        String activeWellbore = PetraBytes_Manager.getInstance().getActiveProject()
                                .getActiveWellbore(uid);
                        String wellboreName = wellBore_IO_Manager.getWellboreNameForWellboreID(
                                project_Properties.getProjectName(), uid, project_Properties.getHDFFilePath(),
                                activeWellbore);
                        String wellBore = wellboreName;
                        String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties
                                .getProjectName(), uid, project_Properties.getHDFFilePath(), wellBore);
                        if (absolutePath == null) {
                            absolutePath = " ";
                        }
					String dataType = "org.witsml.schemas.x1Series.ObjLogs";
					DataSeries series[] = new DataSeries[dataSeries.length];
					int i = 0;
					for (DataSeries dataSeries1 : dataSeries) {
                            String category = dataSeries1.getYunits().getType();
                            if (!category.equalsIgnoreCase("tvd")) {
                            series[i++] = dataSeries1;
                            continue;
                            }
                            DataSeries mdSeries = showTVD_Datum_Dialog(wellboreID, dataSeries1);
                            series[i++] = mdSeries;
					}
					// As in isCompleteASCII, i equals the array length after the loop, so the
					// converted array is passed for any non-empty input.
					if (i > 0) {
                            _addLog(series, wellboreID, absolutePath, dataType, "data.category.imported", uid);
					} else {
                            _addLog(dataSeries, wellboreID, absolutePath, dataType, "data.category.imported", uid);
					}
                	}
		});
	}

	/**
	 * Excel import for series supplied by the caller. It renames them by bare name from
	 * logNameRenamedMap, marks renamed core-depth series, stores a missing path as a single space
	 * and calls _addLog without a TVD datum step.
	 */
	protected void isCompleteExcel(DataSeries[] dataSeries) {
		dialog = this;
		SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        dialog.setVisible(false);
                        dialog.setVisible(false);
                        if ((logNameRenamedMap != null) && logNameRenamedMap.size() > 0 && dataSeries != null) {
                            for (int i = 0; i < dataSeries.length; i++) {
                                for (Object obj : logNameRenamedMap.keySet()) {

                                    if ((dataSeries[i].getKey().toString().trim()).equalsIgnoreCase(obj.toString())) {

                                        dataSeries[i].setKey(logNameRenamedMap.get(obj));
                                        // coredepth
                                        if (dataSeries[i].getYunits().getCategory().equalsIgnoreCase("Core Depth")) {
                                            dataSeries[i].setIsCoreDepth(true);
                                        }
                                    }
                                }
                            }
                        }
                        String absolutePath = getAbsolutePath();
                        PetraBytes_Project_Properties project_Properties = PetraBytes_Manager.getInstance()
                                .getActiveProject().getProject_Properties();
                        String uid = PetraBytes_Manager.getInstance().getActiveProject().getActiveWell()
                                .getUid();
                        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(
                                project_Properties.getHDFFilePath());
                        String activeWellbore = PetraBytes_Manager.getInstance().getActiveProject()
                                .getActiveWellbore(uid);
                        String wellboreName = wellBore_IO_Manager.getWellboreNameForWellboreID(
                                project_Properties.getProjectName(), uid, project_Properties.getHDFFilePath(),
                                activeWellbore);
                        String wellBore = wellboreName;
                        String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties
                                .getProjectName(), uid, project_Properties.getHDFFilePath(), wellBore);
                        if (absolutePath == null) {
                            absolutePath = " ";
                        }
					String dataType = "org.witsml.schemas.x1Series.ObjLogs";
                        _addLog(dataSeries, wellboreID, absolutePath, dataType, "data.category.imported", uid);
                	}
		});
	}

	/**
	 * Refreshes the data browser window when it is open. Under the product check, with a non-empty
	 * descriptor list and no run enabled, the user is asked to group the new items. In every other
	 * case, including the null list from the folder import, the whole tree is rebuilt.
	 */
	protected void _updateDataBrowser(ArrayList<DataDescriptor> importDescriptorList) {
		TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                if (tc != null) {
                    DataBrowserTopComponent dataBrowser = (DataBrowserTopComponent) tc;

                    if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart") && (importDescriptorList != null)
                            && !importDescriptorList.isEmpty() && !dialog.isRunEnabled()) {
					dataBrowser.invokeGroupSelectionDialog(importDescriptorList);
				} else {
					// update the data browser
					dataBrowser.updateProjectDataBrowserTree();
				}
			}
	}

	/**
	 * Queued refresh of the log check boxes, followed by a reload of the browser hierarchy,
	 * through the browser panel when it exists or by rebuilding the tree otherwise.
	 */
	private void _updateDataBrowserCheckBox() {
		SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        TopComponent tc = WindowManager.getDefault()
				.findTopComponent("DataBrowserTopComponent");
			if (tc != null) {
                            DataBrowserTopComponent dataBrowser = (DataBrowserTopComponent) tc;
				dataBrowser.updateDataBrowserLogCheckBox();
				if (dataBrowser.getDataBrowserPanel() != null) {
					dataBrowser.getDataBrowserPanel().loadDatabrowserHierarchy();
				} else {
					dataBrowser.updateProjectDataBrowserTree();
				}

			}
                	}
		});
	}

	/**
	 * Queues only the log check box refresh; when called from code already running on the event
	 * thread, it runs after the current task finishes, so it sees the import steps made before it.
	 */
	private void _updateDataBrowserOfCheckBox() {
		SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        TopComponent tc = WindowManager.getDefault()
				.findTopComponent("DataBrowserTopComponent");
			if (tc != null) {
                            DataBrowserTopComponent dataBrowser = (DataBrowserTopComponent) tc;

				dataBrowser.updateDataBrowserLogCheckBox();

			}
                	}
		});
	}

	/**
	 * Pushes the given series into the charts of each open well window that shows the active well
	 * and wellbore in a log master panel, through _populateLogsInCharts with that window's well
	 * and wellbore IDs.
	 */
	protected void _updateComponents(DataSeries[] dataSeries) {
		PetraBytes_Manager instance = PetraBytes_Manager.getInstance();
		PetraBytes_Project activeProject = instance.getActiveProject();

		String hdfFilePath = PetraBytes_Manager.getInstance().getActiveProject()
                        .getProject_Properties().getHDFFilePath();
                PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
		wellBore_IO_Manager.getViewNodesList(hdfFilePath, activeProject
				.getProject_Properties().getProjectName(), activeProject
				.getActiveWell().getUid(), activeProject
				.getActiveWellbore(activeProject.getActiveWell().getUid()));

		TopComponent.Registry reg = TopComponent.getRegistry();
		Set<TopComponent> set = reg.getOpened();
		Iterator<TopComponent> iter = set.iterator();
		String activeWellbore = activeProject.getActiveWellbore(activeProject
				.getActiveWell().getUid());
		while (iter.hasNext()) {
                    TopComponent topcomp = iter.next();
                    if (topcomp instanceof WellTopComponent) {
                        WellTopComponent top = (WellTopComponent) topcomp;
                        if (top.getWell().getUid().equalsIgnoreCase(
                                activeProject.getActiveWell().getUid())
                                && top.getWellBoreId()
						.equalsIgnoreCase(activeWellbore)) {
                            JPanel currentPanel = top.getCurrentPanel();
                            if (currentPanel instanceof Xkria_Log_Master_Panel) {
                                Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                                JPanel chartCollectionPanel = xkria_Log_Master_Panel
								.getChartCollectionPanel();
                                Component[] components = chartCollectionPanel.getComponents();
                                _populateLogsInCharts(dataSeries, components, top.getWellId(),
								top.getWellBoreId());

					}

				}
			}
		}

	}

	/**
	 * Adds each imported series to chart datasets that already show a series with the same trimmed
	 * key. For every wrapped ChartPanel, every XYSeriesCollection dataset and every imported
	 * series, the collection is scanned. On a key match, an existing series with no items is
	 * removed, and the imported series is added and registered with the plot manager at that
	 * dataset index. Datasets of other types, and collections without a match, are left alone.
	 */
	protected void _populateLogsInCharts(DataSeries[] dataSeries,
			Component[] components, String wellID, String wellboreID) {
		boolean isSameCategory = false;

                for (Component cmp : components) {
                    if (cmp instanceof Resizable) {
                        Resizable rz = (Resizable) cmp;
                        if (rz.getComp() instanceof ChartPanel) {
                            ChartPanel cp = (ChartPanel) rz.getComp();
                            cp.getChart().getXYPlot().getDomainAxis(0).getLabel();

                            XYPlot plot = cp.getChart().getXYPlot();
                            int x = plot.getDatasetCount();
                            for (int i = 0; i < x; i++) {
                                XYDataset dataset = plot.getDataset(i);
                                if (dataset != null) {
                                    // Only series collections are searched; any other dataset type
                                    // is skipped.
                                    if (dataset instanceof XYSeriesCollection) {
                                        XYSeriesCollection coll = (XYSeriesCollection) dataset;
                                        for (DataSeries ds : dataSeries) {
                                            List seriesList = coll.getSeries();
                                            int size = seriesList.size();
                                            for (int j = 0; j < size; j++) {
                                                if (seriesList.get(j) instanceof DataSeries) {
                                                    DataSeries ds1 = (DataSeries) seriesList
                                                            .get(j);
                                                    if (ds1.getKey()
                                                            .toString()
                                                            .trim()
                                                            .equals(ds.getKey()
                                                                    .toString()
                                                                    .trim())) {
                                                        if (ds1.getItemCount() == 0) {
                                                            coll.removeSeries(j);
                                                        }
                                                        isSameCategory = true;
                                                    }
                                                }
                                                // The flag is acted on in the same pass of the j
                                                // loop and cleared afterwards, so each match
                                                // triggers one add.
                                                if (isSameCategory) {
                                                    coll.addSeries(ds);
                                                    String xUnit = null;
                                                    // The unit handed to the plot manager is the first
                                                    // non-null one reported by an MDTVDGapRenderer, with
                                                    // renderer k asked for its series unit at index k;
                                                    // if none is found, the unit stays null.
                                                    for (int k = 0; k < plot.getRendererCount(); k++) {
                                                        if (plot.getRenderer(k) instanceof MDTVDGapRenderer) {

                                                            MDTVDGapRenderer renderr = (MDTVDGapRenderer) plot
                                                                    .getRenderer(k);

                                                            xUnit = renderr.getCurrentSeriesUnit(k);
                                                            if (xUnit != null) {
                                                                break;
                                                            }

                                                        }

                                                    }
                                                    Xkria_Log_Plot_Manager.getInstance().addNewSeriesInExistingPlot(plot, ds,
                                                            wellID, wellboreID, i, 50, xUnit);
                                                    isSameCategory = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
	}

	/**
	 * For each selected name that equals a stored log name, compared case-sensitively, asks the
	 * user for a new name; the break means only the first match for each name prompts. The reply
	 * is collected in place of the name, and a cancelled prompt keeps the original.
	 */
	protected void _getUniqueLogs(String[] selections,
			List<String> existingLogs) throws HeadlessException {
		List<String> newList = new ArrayList<String>();
		String input = null;
                for (int i = 0; i < selections.length; i++) {

                    for (int j = 0; j < existingLogs.size(); j++) {

                        if (selections[i].equals(existingLogs.get(j))) {

                            String message = "Log - "
                                    + selections[i]
                                    + " is already present in the Well. Please enter a new log name.";

                            Frame f = WindowManager.getDefault().getMainWindow();

                            input = JOptionPane.showInputDialog(f, message, null,
                                    JOptionPane.ERROR_MESSAGE);

                            break;
                        }
                    }

                    if (input != null) {
                        newList.add(input);
                        input = null;
                    } else {

                        newList.add(selections[i]);
                    }
                }
	}

	/**
	 * Reads the logs stored for the given well and wellbore, with their IDs, through the data
	 * accessor of the active project's HDF file.
	 */
	public HashMap<String, DataSeries> getLogMap(String wellId, String wellboreID) {

		PetraBytes_Project activePrj = PetraBytes_Manager.getInstance().getActiveProject();

		String hdf = activePrj.getProject_Properties().getHDFFilePath();

		PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdf);

		return accessor.getLogsFromHDFWithID(activePrj, wellId, wellboreID);

	}

	/**
	 * Only mud-weight series are compared. It returns true as soon as both the given series and
	 * any stored log have X unit category "mudweight" or "mud weight" (trimmed, ignoring case),
	 * and records that log's key in nameForExistingLog. Any other series returns false whatever is
	 * stored; for example, a "Mud Weight" series imported into a wellbore that already has one
	 * returns true.
	 */
	protected boolean isExistingInHDF(DataSeries dataSeries,
			HashMap<String, DataSeries> logMap) {

		Set<String> keySet = logMap.keySet();

		for (String s : keySet) {

			DataSeries ds = logMap.get(s);

			if (ds.getXunits().getCategory().trim().equalsIgnoreCase("mudweight")
					|| ds.getXunits().getCategory().trim().equalsIgnoreCase("mud weight")) {

				if (dataSeries.getXunits().getCategory().trim().equalsIgnoreCase("mudweight")
						|| dataSeries.getXunits().getCategory().trim().equalsIgnoreCase("mud weight")) {

					nameForExistingLog = s;
					return true;

				}

			} 

		}

		return false;
	}

	/**
	 * Counts mud-weight series by X unit category and, once a second one is met, drops it from the
	 * array by shifting the entries after it.
	 */
	protected DataSeries[] removeMultpleMWSeries(DataSeries[] dataSeries) {
		int count = 0;
                for (int i = 0; i < dataSeries.length; i++) {
                    if (dataSeries[i].getXunits().getCategory().trim().equalsIgnoreCase("mudweight")
                            || dataSeries[i].getXunits().getCategory().trim()
                            .equalsIgnoreCase("mud weight")) {
                        count++;
                    }
                    if (count > 1) {
                        // From the second mud-weight series on, every later entry moves one slot
                        // left over it, and a copy one element shorter then drops the last slot.
                        // Example: [A, MW1, MW2, B] becomes [A, MW1, B].
                        while (i < (dataSeries.length - 1)) {

                            dataSeries[i] = dataSeries[i + 1];
                            i++;
                        }
                        if (i == (dataSeries.length - 1)) {
                            DataSeries[] temp = dataSeries;
                            dataSeries = new DataSeries[dataSeries.length - 1];
                            for (int j = 0; j < dataSeries.length; j++) {
                                dataSeries[j] = temp[j];
                            }

                        }

                        if (dataSeries.length > 1) {
                            removeMultpleMWSeries(dataSeries);
                        }

                    }
                }
		return dataSeries;
	}

	/**
	 * Map from the log IO manager for the well and wellbore; getLogIdForName reads its keys as log
	 * IDs and its values as log names.
	 */
	public HashMap getAllLogsMap(String wellId, String wellboreId) {

		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

		String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();

                PB_Log_IO_Manager logIO_Manager = PB_Log_IO_Manager.getInstance(hfdFilePath);

		HashMap<String, String> allLogs = logIO_Manager.getLogListWithID(activeProject.getProject_Properties()
                        .getProjectName(), wellId, wellboreId);

		return allLogs;

	}

	/**
	 * Returns the key of the first entry whose trimmed value equals the name ignoring case, or an
	 * empty string when none does; when names repeat, the map's iteration order decides which ID
	 * comes back.
	 */
	protected String getLogIdForName(String xSeriesName,
			HashMap<String, String> allLogs) {

		String logID = "";

		Object[] toArray = allLogs.keySet().toArray();
		for (Object obj : toArray) {

			if (allLogs.get(obj).trim().equalsIgnoreCase(xSeriesName)) {

				logID = (String) obj;
				break;
			}
		}

		return logID;

	}

	/**
	 * Empty here; isCompleteLAS and _addLog call it after their window updates, so an override
	 * runs at that point.
	 */
	protected void addMWSeriesToDDRTable() {

	}

	/**
	 * Reads currentVersion from the platform's startup bundle and reports whether it contains a
	 * fixed lowercase word. A missing bundle or key prints the trace and leaves the version empty,
	 * so the answer is false.
	 */
	protected boolean _isPetraView() {
		String version = "";
                boolean isPetraview = false;
		try {
			version = NbBundle.getBundle(
					"org.netbeans.core.startup.Bundle").getString("currentVersion");

		} catch (MissingResourceException e) {
			e.printStackTrace();
		}
		if ((version != null) && version.toLowerCase().contains("petraview")) {
			isPetraview = true;
		} 

		return isPetraview;
	}

	/**
	 * Folder import completion, queued on the event thread. It hides the dialog, rebuilds the data
	 * browser tree (a null list always takes that branch) and enables the project actions.
	 */
	public void isFolderImportComplete() {
		dialog = this;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        dialog.setVisible(false);
                        _updateDataBrowser(null);

                        enableActions();

                    }

                    private DataSeries[] createdataSeriesArray(
                            ArrayList<DataSeries> foldrtSeriesList) {
                        DataSeries[] temp = new DataSeries[foldrtSeriesList.size()];
                        int i = 0;
                        for (DataSeries d : foldrtSeriesList) {
                            temp[i] = d;
                            i++;
                        }

                        return temp;
                    }
                });
	}

	/**
	 * Loads the default view unless the workflow flag is "true". When the active project holds at
	 * least one well, a fixed set of actions is enabled, plus, under the workflow flag, the report
	 * action and the template menu items. With no wells, nothing is enabled and nothing is
	 * disabled.
	 */
	private void enableActions() {
                // here we will be enabling all the actions
                String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
                if (property == null || !property.equalsIgnoreCase("true")) {
                    XKria_Views_Utility.getInstance().loadDefaultView();		
		}
                PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
                if (activeProject.getWells().sizeOfWellArray() > 0) {
                    SystemAction.get(XFEM_Well_Information_Action.class)
                            .setEnabled(true);
                    SystemAction.get(XFEM_Import_Log_Data_Action.class)
                            .setEnabled(true);
                    SystemAction.get(XFEM_NCT_Action.class).setMenuEnabled(true);
                    SystemAction.get(XFEM_Lithology_Cuttoff_Action.class)
                            .setMenuEnabled(true);
                    SystemAction.get(XKria_DataCompositor_Action.class)
                            .setMenuEnabled(true);
                    SystemAction.get(XFEM_ManageWells_Action.class).setEnabled(true);
                    SystemAction.get(XFEM_Overburden_Action.class).setEnabled(true);
                    SystemAction.get(XFEM_Interpretation_Action.class)
                            .setEnabled(true);
                    SystemAction.get(AddNewTrack_Action.class).setEnabled(true);
                    SystemAction.get(XFEM_FracCalcSettings_Action.class)
                            .setEnabled(true);
                    SystemAction.get(BreakoutWidthSettingsAction.class)
                            .setEnabled(true);
                    SystemAction.get(XFEM_Calculate_Action.class).setEnabled(true);
                    SystemAction.get(XFEM_UpdateCalculation_Action.class)
                            .setEnabled(true);
                    SystemAction.get(XFEM_EffStressSettings_Action.class)
                            .setEnabled(true);
                    SystemAction.get(ShowActiveWellboreLogs_Action.class)
                            .setEnabled(true);
                    SystemAction.get(MasterPanelZoomOutAction.class)
                            .setEnabled(true);
                    SystemAction.get(XFEM_PorePressure_Settings_Action.class)
                            .setEnabled(true);
                    SystemAction.get(XFEMCrossplotAction.class).setEnabled(true);
                    SystemAction.get(LogCalculatorAction.class).setEnabled(true);
                    SystemAction.get(DataFilter_Action.class).setEnabled(true);
                    SystemAction.get(XFEM_UpdateCalculation_Action.class)
                            .setEnabled(true);
                    SystemAction.get(XFEM_CentroidBuoyancy_Settings_Action.class)
                            .setEnabled(true);
                    SystemAction.get(LithologyModuleSettings_Action.class)
                            .setEnabled(true);
                    SystemAction.get(BoreholeCollapseAction.class).setEnabled(true);
                    SystemAction.get(EnableDisableZoomAction.class).setEnabled(true);
                    SystemAction.get(EnableChartPanelDragAction.class).setEnabled(true);
                    SystemAction.get(ViewProjectSummary_Action.class)
                            .setEnabled(true);
                    SystemAction.get(DepletionSettingsAction.class).setEnabled(true);
                    SystemAction.get(EditCompleteDataflowAction.class)
                            .setEnabled(true);
                    SystemAction.get(EditCurrentDataflowAction.class)
                            .setEnabled(true);
                    SystemAction.get(FitToScreenAction.class).setEnabled(true);
                    SystemAction.get(FormationMeasurementDataAction.class)
                            .setEnabled(true);
                    SystemAction.get(PB_Export_DLIS_Action.class).setEnabled(true);
                    SystemAction.get(XFEM_AddWelbore_Action.class).setEnabled(true);
                    SystemAction.get(AddDepthTrack_Action.class).setEnabled(true);
                    SystemAction.get(AddNewArea_Action.class).setEnabled(true);
                    SystemAction.get(AddNewCrossPlot_Action.class).setEnabled(true);

                    String property1 = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
                    if (property1 != null && property.equalsIgnoreCase("true")) {
                        SystemAction.get(ReportGenerationAction.class)
                                .setEnabled(true);
                        if (AbstractTemplateManager.getInstance() != null) {
                            AbstractTemplateManager.getInstance().enableMenuItems(true);
                        }
                    }
			}
	}

	/**
	 * Returns the unique name recorded for a selected name, or the name itself when no map exists
	 * or the map has no entry for it. Keys match exactly, case included: with GR mapped to GR2,
	 * "GR" gives "GR2" and "gr" gives "gr".
	 */
	public String getRenamedLogName(String logName) {
		String renameLog = null;
		if (logNameRenamedMap != null) {
			renameLog = logNameRenamedMap.get(logName);
		}
		if (renameLog != null) {
			return renameLog;
		} else {
			return logName;
		}
	}
}

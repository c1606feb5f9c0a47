/*
 * Builds an interpretation chart track for the active well and wellbore, then inserts it beside
 * the selected log in the matching open well window. Both performAction variants and
 * porepressurePerformAction lead to _invokeInterpretationModule. That method resolves a module
 * descriptor, gets an Interpretation_Module_Manager for the active well and wellbore, asks it for
 * an input chart panel and, for custom menus, tags the panel as a custom track. It then hands the
 * panel to _addToActiveWellWindow and matches the popup's annotation item to the global legend
 * setting. The action starts disabled until setMenuEnabled turns it on.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.action.util.PBCallableSystemAction;
import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.util.XFEM_ModuleUtils;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class XFEM_Interpretation_Action extends PBCallableSystemAction {
	private JMenu NCTMenu;

	@Override
	public void performAction(boolean isCustomMenu) {
		_invokeAppropriateInterpretationModule(isCustomMenu);
	}

	/**
	 * Returns the created panel so callers can use it further; the result is null when no
	 * descriptor or manager is found or the manager yields no panel.
	 */
	public ChartPanel porepressurePerformAction(boolean isCustomMenu) {
		return _invokeInterpretationModule(isCustomMenu);
	}

	@Override
	public void performAction() {
		performAction(false);
	}

	/**
	 * Starting disabled keeps the menu entry greyed out until setMenuEnabled(true) is called.
	 */
	public XFEM_Interpretation_Action() {
		setEnabled(false);
	}

	@Override
	public String getName() {
		return "Add Interpretation Track";
	}

	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	protected boolean asynchronous() {
		return false;
	}

	/**
	 * The menu item is the plain one, which follows the action's enabled state.
	 */
	public void setMenuEnabled(boolean flag) {
		setEnabled(flag);
	}

	private void _invokeAppropriateInterpretationModule(boolean isCustomMenu) {
		_invokeInterpretationModule(isCustomMenu);
	}

	private ChartPanel _invokeInterpretationModule(boolean isCustomMenu) {
		ChartPanel inputPanel = null;
		String classname = "com.prinonex.interpretation.mod.Interpretation_Module_Manager";
		// The descriptor is looked up by manager class name plus an extra parameter; a null
		// descriptor ends the method with a null result.
		ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorWithParams(classname, "emw");
		if (desc != null) {
			String uid = desc.getUID();
			PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
			// The active project is not null-checked here, so an active project with an active
			// well is a precondition of this path.
			String wellID = activeProject.getActiveWell().getUid();
			String activeWellbore = activeProject.getActiveWellbore(wellID);
			Interpretation_Module_Manager instance = Interpretation_Module_Manager.getInstance(uid, "density", wellID, activeWellbore);

			if (instance != null) {
				inputPanel = instance.createInputChartPanel2();
				// Tagging happens only for custom menus and only when the panel implements
				// DynamicChartPanelInterface; other panels are added untagged.
				if (isCustomMenu && inputPanel instanceof DynamicChartPanelInterface) {
					CustomTrackDetails ctd = new CustomTrackDetails();
					ctd.setClassName(XFEM_Interpretation_Action.class.getName());
					ctd.setCustomTrack(isCustomMenu);
					DynamicChartPanelInterface dcp = (DynamicChartPanelInterface) inputPanel;
					dcp.setCustomTrackDetails(ctd);
					if (dcp instanceof GenericChartPanel) {
						GenericChartPanel cp = (GenericChartPanel) dcp;
						// Class name and type are copied only where the panel has none yet, so
						// values the manager already set are kept.
						if (cp.getClassName() == null && ctd != null) {
							cp.setClassName(ctd.getClassName());
						}
						if (cp.getType() == null && ctd != null) {
							cp.setType(ctd.getType());
						}
					}
				}
				// Reached also when isCustomMenu is false, so every non-null panel is inserted
				// into the well window.
				if (inputPanel != null) {
					_addToActiveWellWindow(inputPanel);
					if (inputPanel.getPopupMenu() instanceof PrinonexChartPanelPopupMenu) {
						PrinonexChartPanelPopupMenu popupMenu = (PrinonexChartPanelPopupMenu) inputPanel.getPopupMenu();
						GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
						// The annotation menu item mirrors the global show-legend setting so a new
						// track matches the display preference.
						popupMenu.setShowAnnotationMenuItemSelected(displaySetting.isShowLegend());
					}
				}
			}
		}
		return inputPanel;
	}

	/**
	 * Scans every opened window and, for each WellTopComponent whose well uid and wellbore id
	 * equal the active ones (ignoring case), adds the panel next to the current log and activates
	 * that window. Nothing happens without an active project or when no window matches.
	 */
	private void _addToActiveWellWindow(ChartPanel cp) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		if (activeProject != null) {
			ObjWell activeWell = activeProject.getActiveWell();
			String uid = activeWell.getUid();
			String activeWellbore = activeProject.getActiveWellbore(uid);
			TopComponent.Registry reg = TopComponent.getRegistry();
			Set<TopComponent> set = reg.getOpened();
			for (TopComponent t : set) {
				if (t instanceof WellTopComponent) {
					WellTopComponent top = (WellTopComponent) t;
					if (top.getWell().getUid().equalsIgnoreCase(uid) && top.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
						JPanel currentPanel = top.getCurrentPanel();
						if (currentPanel instanceof WellDisplayPanelInterface) {
							Object logMasterPanel = ((WellDisplayPanelInterface) currentPanel).getLogMasterPanel();
							if (logMasterPanel instanceof Xkria_Log_Master_Panel) {
								Xkria_Log_Master_Panel lmp = (Xkria_Log_Master_Panel) logMasterPanel;
								lmp.addLogNextToCurrentSelectedLog(cp);
								// Brings the well window holding the new track to the front.
								top.requestActive();
							}
						}
					}
				}
			}
		}
	}
}

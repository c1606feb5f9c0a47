/*
 * Builds an "Add NCT" submenu from resources/NCT.properties under the working directory, and
 * creates an NCT input chart for the active well and wellbore when an item is chosen or a caller
 * sets a parameter. Both routes end in _invokeNCTModule. It resolves a module descriptor for
 * NCT_Module_Manager from the chosen type, asks that manager for an input chart panel, and
 * optionally tags the panel as a custom track. It then docks the panel next to the selected log in
 * the matching open well window. The parameter field is one-shot state: a caller sets it, then
 * performAction or nctPerformAction consumes and clears it.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.action.util.PBCallableSystemAction;
import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.utils.CompositorMenuCreator;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.util.XFEM_ModuleUtils;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.nct.mod.NCT_Module_Manager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class XFEM_NCT_Action extends PBCallableSystemAction {

	/**
	 * Type string consumed by the next performAction or nctPerformAction call; it is reset to null
	 * afterwards, so a repeated call without setParameter does nothing.
	 */
	String parameter;
	/**
	 * Holds the most recently built presenter menu; getMenuPresenter replaces it on every call, so
	 * setMenuEnabled acts only on the latest one.
	 */
	private JMenu NCTMenu;

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	/**
	 * Passing isCustomMenu true makes the created panel carry CustomTrackDetails; when parameter
	 * is null the call is a no-op.
	 */
	public void performAction(boolean isCustomMenu) {
		if (parameter != null) {
			_invokeAppropriateNCTModule(parameter, isCustomMenu);
			parameter = null;
		}

	}

	/**
	 * Works like performAction but returns the created panel, or null when no parameter was set,
	 * no descriptor or manager was found, or no panel was produced.
	 */
	public ChartPanel nctPerformAction(boolean isCustomMenu) {

		ChartPanel panel = null;

		if (parameter != null) {
			panel = _invokeNCTModule(parameter, isCustomMenu);
			parameter = null;
		}
		return panel;
	}

	public void performAction() {
		performAction(false);
	}

	public XFEM_NCT_Action() {
		// Building the presenter here also sets NCTMenu, so setMenuEnabled has a menu to act on as
		// soon as the action exists.
		getMenuPresenter().setVisible(false);
	}

	@Override
	public String getName() {
		return "Add NCT";
	}

	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	protected boolean asynchronous() {
		return false;
	}

	public void setMenuEnabled(boolean flag) {
		NCTMenu.setEnabled(flag);
	}

	@Override
	public JMenuItem getMenuPresenter() {
		// The properties file is resolved against the JVM working directory, so launching from
		// another directory changes which file is read.
		File userdir = new File(System.getProperty("user.dir"));
		File file = new File(userdir, "resources/NCT.properties");
		JMenu menu = CompositorMenuCreator.createMenu(file);

		int count = menu.getItemCount();
		// Each item's action command is passed on as the NCT type; if no descriptor exists for
		// that command, choosing the item does nothing.
		for (int i = 0; i < count; i++) {
			Component menuComponent = menu.getItem(i);
			if (menuComponent instanceof JMenuItem) {
				JMenuItem menuItem = (JMenuItem) menuComponent;

				menuItem.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						_invokeAppropriateNCTModule(e.getActionCommand(), false);
					}
				});
			}
		}

		menu.setText("Add NCT");

		// The menu starts disabled until XFEM_New_Well_Action.handleMenuItems calls
		// setMenuEnabled(true) once a well exists.
		menu.setEnabled(false);
		NCTMenu = menu;
		return menu;
	}

	private void _invokeAppropriateNCTModule(String type, boolean isCustomMenu) {
		_invokeNCTModule(type, isCustomMenu);
	}

	private ChartPanel _invokeNCTModule(String type, boolean isCustomMenu) {
		ChartPanel inputPanel = null;

		String classname = "com.prinonex.xkria.nct.mod.NCT_Module_Manager";

		// The descriptor is looked up from the NCT manager class name plus the type; a null result
		// ends the call with a null panel.
		ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorWithParams(
				classname, type);

		if (desc != null) {
			String uid = desc.getUID();
			PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
					.getActiveProject();

			String wellID = activeProject.getActiveWell().getUid();
			String activeWellbore = activeProject.getActiveWellbore(wellID);

			// The manager instance is keyed by descriptor UID, type, and the active project's well
			// and wellbore.
			NCT_Module_Manager instance = NCT_Module_Manager.getInstance(uid,
					type, wellID, activeWellbore);

			if (instance != null) {

				inputPanel = instance.createInputChartPanel();

				// Custom-track tagging applies only when isCustomMenu is true and the panel
				// supports DynamicChartPanelInterface; menu clicks always pass false.
				if (isCustomMenu && inputPanel instanceof DynamicChartPanelInterface) {

					CustomTrackDetails ctd = new CustomTrackDetails();
					ctd.setClassName(XFEM_NCT_Action.class.getName());
					ctd.setType(type);
					ctd.setCustomTrack(isCustomMenu);

					DynamicChartPanelInterface dcp = (DynamicChartPanelInterface) inputPanel;

					dcp.setCustomTrackDetails(ctd);
					
					if (dcp instanceof GenericChartPanel) {
						GenericChartPanel cp = (GenericChartPanel) dcp;
						// Class name and type are filled on a GenericChartPanel only where still
						// unset, so values the panel already holds are kept.
						if (cp.getClassName() == null && ctd != null) {
							cp.setClassName(ctd.getClassName());
						}
						if (cp.getType() == null && ctd != null) {
							cp.setType(ctd.getType());
						}
					}
				}
				
				if (inputPanel != null) {
					_addToActiveWellWindow(inputPanel);

					// Syncs the popup's annotation check item with the global show-legend setting,
					// so the new panel matches the current display.
					if (inputPanel.getPopupMenu() instanceof PrinonexChartPanelPopupMenu) {
						PrinonexChartPanelPopupMenu popupMenu = (PrinonexChartPanelPopupMenu) inputPanel
								.getPopupMenu();
						GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting
								.getInstance();

						popupMenu.setShowAnnotationMenuItemSelected(displaySetting
								.isShowLegend());
					}

				}
			}

		}

		return inputPanel;

	}

	/**
	 * Adds the panel to each open WellTopComponent whose well UID and wellbore ID equal the active
	 * ones, ignoring case. This happens only when that window's current panel exposes an
	 * Xkria_Log_Master_Panel.
	 */
	private void _addToActiveWellWindow(ChartPanel cp) {

		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();

		// With no active project no window can match, so the panel is left unplaced.
		if (activeProject == null) {
			return;
		}

		ObjWell activeWell = activeProject.getActiveWell();
		String uid = activeWell.getUid();
		String activeWellbore = activeProject.getActiveWellbore(uid);

		TopComponent.Registry reg = TopComponent.getRegistry();
		Set<TopComponent> set = reg.getOpened();

		for (TopComponent t : set) {
			if (t instanceof WellTopComponent) {

				WellTopComponent wellWindow = (WellTopComponent) t;

				if (wellWindow.getWell().getUid().equalsIgnoreCase(uid)
						&& wellWindow.getWellBoreId().equalsIgnoreCase(
								activeWellbore)) {

					JPanel currentPanel = wellWindow.getCurrentPanel();

					if (currentPanel instanceof WellDisplayPanelInterface) {

						Object logMasterPanel = ((WellDisplayPanelInterface) currentPanel)
								.getLogMasterPanel();

						if (logMasterPanel instanceof Xkria_Log_Master_Panel) {
							Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) logMasterPanel;

							xkria_Log_Master_Panel
									.addLogNextToCurrentSelectedLog(cp);
							wellWindow.requestActive();
						}
					}
				}
			}
		}

	}

}

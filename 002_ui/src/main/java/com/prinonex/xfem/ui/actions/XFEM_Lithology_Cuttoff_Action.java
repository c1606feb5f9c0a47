/*
 * Creates a lithology cut-off display track for the active well and wellbore and inserts it beside
 * the selected log in the matching open well window. getMenuPresenter builds an "Add Lithology"
 * submenu from a properties file. Each item's listener calls _invokeLithologyModel with the item's
 * action command and isCustomMenu false, while performAction calls it with an empty string. The
 * submenu is kept in LithologyMenu so setMenuEnabled can toggle it; it starts disabled.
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
import com.prinonex.xkria.lithology.mod.Lithology_Module_Manager;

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

public class XFEM_Lithology_Cuttoff_Action extends PBCallableSystemAction {

	/**
	 * Holds the submenu from the latest getMenuPresenter call; setMenuEnabled acts only on that
	 * instance.
	 */
	private JMenu LithologyMenu;

	public XFEM_Lithology_Cuttoff_Action() {
		// This calls the overridden getMenuPresenter, which builds the submenu and fills
		// LithologyMenu, so setMenuEnabled has a target after construction.
		getMenuPresenter().setVisible(false);
	}

	@Override
	public void performAction(boolean isCustomMenu) {
		_invokeLithologyModel("",isCustomMenu);
	}

	@Override
	public void performAction() {
		performAction(false);

	}

	@Override
	public String getName() {
		return "Add Lithology";
	}

	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	/**
	 * Enables or disables the stored submenu rather than the action itself, so the submenu's items
	 * become reachable.
	 */
	public void setMenuEnabled(boolean flag) {
		LithologyMenu.setEnabled(flag);
	}

	@Override
	public JMenuItem getMenuPresenter() {
		// The properties file is resolved against the process working directory, so its location
		// depends on where the application is started.
		File userdir = new File(System.getProperty("user.dir"));
		File file = new File(userdir, "resources/Lithology.properties");
		JMenu menu = CompositorMenuCreator.createMenu(file);
		int count = menu.getItemCount();
		// Only top-level entries are wired; getItem yields null for non-item components such as
		// separators, and the instanceof test skips those.
		for (int i = 0; i < count; i++) {
			Component menuComponent = menu.getItem(i);
			if (menuComponent instanceof JMenuItem) {
				JMenuItem menuItem = (JMenuItem) menuComponent;
				// Each item passes its own action command, so the chosen entry's command reaches
				// _invokeLithologyModel as the type argument.
				menuItem.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						_invokeLithologyModel(e.getActionCommand(),false);
					}
				});
			}
		}
		menu.setText("Add Lithology");
		// The submenu starts disabled until setMenuEnabled(true) is called.
		menu.setEnabled(false);
		LithologyMenu = menu;
		return menu;
	}

	/**
	 * Returns the created panel, or null when no descriptor, no manager or no panel is obtained;
	 * an active project with an active well is assumed.
	 */
	private ChartPanel _invokeLithologyModel(String type, boolean isCustomMenu) {
        ChartPanel cp=null;
		String classname = "com.prinonex.xkria.lithology.mod.Lithology_Module_Manager";
        ModuleDescriptor desc = XFEM_ModuleUtils
                .getModuleDescriptorForClassName(classname);

        if (desc != null) {
            String uid = desc.getUID();
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
                    .getActiveProject();
            String wellID = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(wellID);
            Lithology_Module_Manager instance = Lithology_Module_Manager
                    .getInstance(uid, wellID, activeWellbore);
            	if(instance!=null)
            	{
            		System.out.println(" Obtained Lithology Module Manager");
					// The cut-off panel is created by the module manager, which receives itself as
					// the argument.
					cp = instance.createCutOffDisplayPanel(instance);
					// Only panels implementing DynamicChartPanelInterface can carry custom track
					// details; others are added untagged.
					if(isCustomMenu && cp instanceof DynamicChartPanelInterface){
						CustomTrackDetails ctd = new CustomTrackDetails();
						ctd.setClassName(XFEM_Lithology_Cuttoff_Action.class.getName());
						ctd.setCustomTrack(isCustomMenu);
						DynamicChartPanelInterface dcp=(DynamicChartPanelInterface)cp;
						dcp.setCustomTrackDetails(ctd);
						if(dcp instanceof GenericChartPanel){
							GenericChartPanel gcp=(GenericChartPanel)dcp;
							// Class name and type are filled only when the panel has none, so
							// values set by the manager stay.
							if(gcp.getClassName()==null && ctd!=null){
								gcp.setClassName(ctd.getClassName());
							}
							if(gcp.getType()==null && ctd!=null){
								gcp.setType(ctd.getType());
							}
						}
					}
            		if (cp != null) {
						_addToActiveWellWindow(cp);
						// The annotation item mirrors the global show-legend setting so the track
						// follows the display preference.
						if (cp.getPopupMenu() instanceof PrinonexChartPanelPopupMenu) {
							PrinonexChartPanelPopupMenu popupMenu = (PrinonexChartPanelPopupMenu) cp.getPopupMenu();
							GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
							popupMenu.setShowAnnotationMenuItemSelected(displaySetting.isShowLegend());

						}
					}
            		
            		
				}

        }
        return cp;
    }

	/**
	 * Adds the panel next to the current log in each opened WellTopComponent matching the active
	 * well uid and wellbore id (ignoring case), then activates that window; nothing is added
	 * without an active project or a match.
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
								top.requestActive();
							}
						}
					}
				}
			}
		}
	}
}

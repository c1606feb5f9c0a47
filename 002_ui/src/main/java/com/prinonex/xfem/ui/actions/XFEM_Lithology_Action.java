/*
 * Creates a lithology chart track for the active well and wellbore and inserts it beside the
 * selected log in the matching open well window. performAction() delegates to
 * performAction(false), which calls _invokeLithologyModel. That method resolves the lithology
 * module descriptor, gets a Lithology_Module_Manager, builds a LithologyChartPanel through
 * Lithology_Plot_Manager and binds it to the well. It then refreshes the panel and passes it to
 * _addToActiveWellWindow. The action's menu item is hidden from construction.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.action.util.PBCallableSystemAction;
import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.lithology.util.LithologyChartPanel;
import com.prinonex.lithology.util.Lithology_Plot_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.util.XFEM_ModuleUtils;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.lithology.mod.Lithology_Module_Manager;

import java.util.Set;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class XFEM_Lithology_Action extends PBCallableSystemAction {

    public XFEM_Lithology_Action() {
        // Hiding the presenter keeps this action out of the plain menu while performAction stays
        // callable.
        getMenuPresenter().setVisible(false);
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
     * Nothing is built when no descriptor or manager is found; an active project with an active
     * well is assumed, since it is not null-checked.
     */
    private void _invokeLithologyModel(boolean isCustomTrack) {
        String classname = "com.prinonex.xkria.lithology.mod.Lithology_Module_Manager";
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorForClassName(classname);

        if (desc != null) {
            String uid = desc.getUID();
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            String wellID = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(wellID);
            Lithology_Module_Manager instance = Lithology_Module_Manager.getInstance(uid, wellID, activeWellbore);
            if (instance != null) {
                System.out.println(" Obtained Lithology Module Manager");
                // The panel is produced by the shared plot manager from the module manager, not by
                // the manager itself.
                LithologyChartPanel cp = Lithology_Plot_Manager.getInstance().createLithologyChartPanel(instance);

                // LithologyChartPanel takes custom track details directly, so no interface check
                // is needed before tagging.
                if (isCustomTrack) {
                    CustomTrackDetails ctd = new CustomTrackDetails();
                    ctd.setClassName(XFEM_Lithology_Action.class.getName());
                    ctd.setCustomTrack(isCustomTrack);
                    cp.setCustomTrackDetails(ctd);
                }
                // Well uid and wellbore are set before update() so the refresh works against the
                // active well and wellbore.
                cp.setWellUid(wellID);
                cp.setWellBore(activeWellbore);
                cp.update();
                if (cp != null) {
                    _addToActiveWellWindow(cp);
                    // The annotation menu item is synced with the global show-legend setting so
                    // the new track follows the display preference.
                    if (cp.getPopupMenu() instanceof PrinonexChartPanelPopupMenu) {
                        PrinonexChartPanelPopupMenu popupMenu = (PrinonexChartPanelPopupMenu) cp.getPopupMenu();
                        GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
                        popupMenu.setShowAnnotationMenuItemSelected(displaySetting.isShowLegend());

                    }
                }
            }
        }
    }

    /**
     * Adds the panel next to the current log in every opened WellTopComponent whose well uid and
     * wellbore id match the active ones (case-insensitive), then activates that window; without an
     * active project or a matching window nothing is added.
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

    /**
     * Custom-menu calls pass true here, which marks the resulting panel as a custom track.
     */
    @Override
    public void performAction(boolean isCustomMenu) {
        _invokeLithologyModel(isCustomMenu);
    }
}

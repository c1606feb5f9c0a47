/*
 * Builds an overburden input chart track for the active well and wellbore, and inserts it next to
 * the selected log in the matching open well window. Both performAction forms and
 * overburdenPerformAction run _invokeOverburdenModule. That method finds the module descriptor
 * through the well's DataFlowProvider and gets the module manager instance. It then creates the
 * chart panel and, on request, marks it as a custom track. After that, _addToActiveWellWindow
 * places it. The active project is read from the PetraBytes_Manager singleton at both steps, so
 * both work on the same well only if it does not change in between.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.action.util.PBCallableSystemAction;
import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.overburden.density.impl.mod.OverburdenComposite_Module_Manager;

import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class XFEM_Overburden_Action extends PBCallableSystemAction {

    /**
     * Never assigned: the action's menu item is the plain one, which follows the action's
     * enabled state, so setMenuEnabled switches the action.
     */
    private JMenu  NCTMenu;

    /**
     * The created panel is discarded here; callers that need the panel use overburdenPerformAction
     * instead.
     */
    @Override
    public void performAction(boolean isCustomMenu) {
        _invokeAppropriateOverburdenModule(isCustomMenu);

    }

    @Override
    public void performAction() {
        // The plain menu invocation never marks the track as custom.
        performAction(false);

    }

    /**
     * Returns null if there is no active project or well, no descriptor, no module instance, or no
     * panel. Any non-null panel has already been offered to the matching well windows.
     */
    public ChartPanel overburdenPerformAction(boolean isCustomMenu) {
        return _invokeOverburdenModule(isCustomMenu);
    }

    public XFEM_Overburden_Action(){
        setEnabled(false);
    }


   public String getName() {
        return "Add Overburden Track";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }


    /**
     * Returning false tells the NetBeans action framework not to run performAction on a background
     * request processor.
     */
    protected boolean asynchronous() {
        return false;
    }
    public void setMenuEnabled(boolean flag) {
        setEnabled(flag);
    }

    private void _invokeAppropriateOverburdenModule(boolean isCustomMenu) {
       _invokeOverburdenModule(isCustomMenu);

    }

    private ChartPanel _invokeOverburdenModule(boolean isCustomMenu) {
        ChartPanel inputPanel = null;
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if((activeProject != null) && (activeProject.getActiveWell() != null)) {
            String wellID = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(wellID);
            // The descriptor is looked up by this fully qualified class name with the parameter
            // "density". The module instance below is then fetched with the type "overburden".
            String classname = "com.prinonex.xkria.overburden.density.impl.mod.OverburdenComposite_Module_Manager";
            ModuleDescriptor desc = DataFlowProvider.getInstance(wellID, activeWellbore).getModuleDescriptorWithParams(classname, "density");
           if(desc != null){
               String uid = desc.getUID();
               OverburdenComposite_Module_Manager instance = OverburdenComposite_Module_Manager.getInstance(uid,"overburden", wellID, activeWellbore);
               if(instance != null){
                   inputPanel = instance.createInputChartPanel();
                   // Custom-track details are attached only if the panel implements
                   // DynamicChartPanelInterface. They record this action's class name and the
                   // custom flag.
                   if(isCustomMenu) {
                       if(inputPanel instanceof DynamicChartPanelInterface){
                           CustomTrackDetails ctd = new CustomTrackDetails();
                           ctd.setClassName(XFEM_Overburden_Action.class.getName());
                           ctd.setCustomTrack(isCustomMenu);
                           ((DynamicChartPanelInterface)inputPanel).setCustomTrackDetails(ctd);
                       }

                   }

                   // createInputChartPanel may return null. In that case nothing is added and null
                   // is returned.
                   if(inputPanel != null) {
                       this._addToActiveWellWindow(inputPanel);
                       // The annotation menu item starts with the global show-legend setting, but
                       // only for panels whose popup is a PrinonexChartPanelPopupMenu.
                       if(inputPanel.getPopupMenu() instanceof PrinonexChartPanelPopupMenu){

                           PrinonexChartPanelPopupMenu popupMenu = (PrinonexChartPanelPopupMenu)inputPanel.getPopupMenu();
                           GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
                           popupMenu.setShowAnnotationMenuItemSelected(displaySetting.isShowLegend());
                       }
                   }
               }
            }
        }
        return inputPanel;
    }

    /**
     * Scans every opened TopComponent. The panel goes into each WellTopComponent whose well UID
     * and wellbore ID match the active ones, ignoring case. That window must also have a
     * WellDisplayPanelInterface current panel that holds an Xkria_Log_Master_Panel. Windows that
     * fail any check are skipped silently.
     */
    private void _addToActiveWellWindow(ChartPanel cp) {
        final PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if(activeProject != null){
           final  ObjWell activeWell = activeProject.getActiveWell();
            // The active well is not null-checked here. The only caller runs this after confirming
            // that an active well exists.
            final String uid = activeWell.getUid();
            final String activeWellbore = activeProject.getActiveWellbore(uid);
            final TopComponent.Registry reg = TopComponent.getRegistry();
            final Set<TopComponent> set = reg.getOpened();
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    final WellTopComponent top = (WellTopComponent)t;
                    if((top.getWell().getUid().equalsIgnoreCase(uid)) && (top.getWellBoreId().equalsIgnoreCase(activeWellbore))){
                        final JPanel currentPanel = top.getCurrentPanel();
                        if(currentPanel instanceof WellDisplayPanelInterface){
                            final WellDisplayPanelInterface wellDisplayPanel = (WellDisplayPanelInterface)currentPanel;
                            final Object logMasterPanel = wellDisplayPanel.getLogMasterPanel();
                            if(logMasterPanel instanceof Xkria_Log_Master_Panel){
                                final Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel)logMasterPanel;
                                xkria_Log_Master_Panel.addLogNextToCurrentSelectedLog(cp);
                                // After insertion, the window that received the track is activated
                                // so it comes to the front.
                                top.requestActive();
                            }
                        }

                    }
                }
            }
        }
    }
}

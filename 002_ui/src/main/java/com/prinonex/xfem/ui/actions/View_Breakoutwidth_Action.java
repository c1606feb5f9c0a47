/*
 * Switches the active well's window to the breakout-width view, then refreshes the view settings
 * and the display. performAction waits out any running update calculation and resets performance
 * counters. _handledMainView then saves the current view, activates the breakout view, clears
 * registry data for the active project, well and wellbore, and installs the breakout master panel
 * in each matching WellTopComponent. Progress is reported only when the openingproject system
 * property is "false". Two helpers obtain the breakout module manager from its descriptor and add
 * a depth-axis panel to a Breakout_MasterPanel lacking one.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.well.common.ui.util.XFEM_ModuleUtils;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.breakoutwidth.impl.mod.Breakoutwidth_Module_Manager;
import com.prinonex.xkria.breakoutwidth.impl.ui.Breakout_MasterPanel;
import com.prinonex.xkria.breakoutwidth.impl.ui.Breakout_MasterPanel2;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.awt.Component;
import java.util.Iterator;
import java.util.Set;

import org.jfree.chart.ChartPanel;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class View_Breakoutwidth_Action extends CallableSystemAction {

    @Override
    public void performAction() {

        // Polls every 200 ms until the update calculation finishes; an interrupt is printed and
        // the wait goes on, so the calling thread is held for the whole calculation.
        while (XFEM_UpdateCalculation_Action.isRunning()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        PerformanceUtils.getInstance().reset();
        PerformanceUtils.getInstance().setProcessLabel("BreakOut View");

        // When this property equals "false" in any case, progress steps are reported: 1 here, 40
        // and 70 inside _handledMainView, then 10 and 100 below; any other value leaves the
        // progress panel alone.
        String property = System.getProperty("openingproject");
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(1, 100);
        }
        if (activeProject != null) {
            activeProject.setFileOpen(true);
        }
        _handledMainView();


        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(10, 100);
        }
        if (activeProject != null) {
            // Loads the stored settings under the same view name that _handledMainView used to
            // activate the view.
            XKria_Views_Utility.getInstance().updateSettings(activeProject, "Breakout Width View");
        }
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
            PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
        }


        PerformanceUtils.getInstance().printCount();

        // Reuses the shared ShowDisplaySettingAction instance when one exists, otherwise a fresh
        // one, and asks it to update the display.
        IUpdateDisplay action = SharedClassObject.findObject(ShowDisplaySettingAction.class);
        if (action == null) {
            action = new ShowDisplaySettingAction();
        }
        action.updateDisplay();
    }

    @Override
    public String getName() {
        return "Breakout Width";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    private void _handledMainView() {

        String property = System.getProperty("openingproject");

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

        // The current view is saved before the breakout view is activated.
        XKria_Views_Utility.getInstance().saveView();

        XKria_Views_Utility.getInstance().chaeckViewAndActivate(activeProject, "Breakout Width View");
        // With an active project, an active well is expected; its uid and active wellbore select
        // which windows get the breakout panel.
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            String uid = activeWell.getUid();
            String activeWellbore = activeProject.getActiveWellbore(uid);
            String projectName = activeProject.getProject_Properties().getProjectName();
            // Registry data for this project, well and wellbore is cleared before the panel is
            // fetched.
            XKria_Views_Utility.getInstance().clearRegistoryData(projectName, uid, activeWellbore);
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            Iterator<TopComponent> iterator = set.iterator();

            while (iterator.hasNext()) {
                TopComponent t = iterator.next();
                if (t instanceof WellTopComponent) {
                    WellTopComponent top = (WellTopComponent) t;
                    // Well uid and wellbore id are compared ignoring case; every open window
                    // matching both gets the breakout panel.
                    if (top.getWell().getUid().equalsIgnoreCase(uid) && top.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        // The manager is obtained for the fixed key breakout.width together with
                        // this well and wellbore.
                        Breakoutwidth_Module_Manager instance = Breakoutwidth_Module_Manager.getInstance("breakout.width", uid, activeWellbore);
                        Breakout_MasterPanel2 breakOutmasterPanel = instance.getBreakOutmasterPanel();
                        // The window is cleared before the panel is installed, then adjustUI lays
                        // the panel out and the window is activated.
                        top.clear();
                        top.setCurrentPanel(breakOutmasterPanel);
                        breakOutmasterPanel.adjustUI();
                        top.requestActive();
                        if (property.equalsIgnoreCase("false")) {
                            PrinonexProgressPanel.getInstance().setProxyProgress(40, 100);
                        }
                        // The panel is set a second time after activation, between the 40 and 70
                        // progress steps.
                        top.setCurrentPanel(breakOutmasterPanel);
                        if (property.equalsIgnoreCase("false")) {
                            PrinonexProgressPanel.getInstance().setProxyProgress(70, 100);
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the module descriptor registered for the breakout manager class and, if one is
     * found, obtains the manager for the descriptor's UID and the active well and wellbore; with
     * no descriptor nothing happens. It expects an active project with an active well.
     */
    private void _invokeAppropriateBreakoutwidthModule() {
        String classname = "com.prinonex.xkria.breakoutwidth.impl.mod.Breakoutwidth_Module_Manager";
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorForClassName(classname);
        if (desc != null) {
            String uid = desc.getUID();
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            String wellID = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(wellID);
            Breakoutwidth_Module_Manager.getInstance(uid, wellID, activeWellbore);
        }
    }

    /**
     * Adds a depth axis to the main plot of a breakout panel for the active well and wellbore when
     * the display settings hide the depth axis and the plot has no depth-axis chart yet.
     */
    private void _checkAndAddDepthAxis() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String wellID = activeProject.getActiveWell().getUid();
        String wellBoreID = activeProject.getActiveWellbore(wellID);
        int wellBoreDatum = activeProject.getWellBoreDatum(wellBoreID);
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        Breakout_MasterPanel breakoutPanel = null;

        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        Iterator<TopComponent> iterator = set.iterator();

        while (iterator.hasNext()) {
            TopComponent t = iterator.next();
            if (t instanceof WellTopComponent) {
                WellTopComponent top = (WellTopComponent) t;
                // If several matching windows show a Breakout_MasterPanel, the last one found is
                // used.
                if (top.getWell().getUid().equalsIgnoreCase(wellID) && top.getWellBoreId().equalsIgnoreCase(wellBoreID)) {
                    if (top.getCurrentPanel() instanceof Breakout_MasterPanel) {
                        breakoutPanel = ((Breakout_MasterPanel) top.getCurrentPanel());
                    }
                }
            }
        }

        // Without a matching breakout panel there is nothing to add to.
        if (breakoutPanel == null) {
            return;
        }

        Component[] components = breakoutPanel.getMainPlotPanel().getComponents();
        boolean isDepthAxisPresent = false;
        CompareResultChartPanel cRCP = null;
        // cRCP ends up as the last CompareResultChartPanel found, and isDepthAxisPresent becomes
        // true if any of them has type "pb.depth.axis" after trimming, ignoring case.
        for (Component component : components) {

            if (component instanceof Resizable) {
                Resizable r = (Resizable) component;
                if (r.getComp() instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) r.getComp();
                    if (cp instanceof CompareResultChartPanel) {
                        cRCP = (CompareResultChartPanel) cp;
                        if (cRCP.getType().trim().equalsIgnoreCase("pb.depth.axis")) {
                            isDepthAxisPresent = true;
                        }
                    }
                }
            }
        }
        // The axis is added only when settings hide the depth axis, none is present and at least
        // one compare chart exists; 0, that chart and the wellbore datum are passed to the plot
        // manager.
        if (!instance.isDepthAxisVisible()) {
            if (!isDepthAxisPresent && cRCP != null) {
                Xkria_Log_Plot_Manager.getInstance().addDepthAxisPanel(0, cRCP, wellBoreDatum);
            }
        }
    }
}

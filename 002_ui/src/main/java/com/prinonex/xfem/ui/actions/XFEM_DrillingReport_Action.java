/*
 * Adds a drilling chart as a new track in the log master panel of the open window that shows the
 * active well and wellbore. performAction leads to _invokeDrillingReport. That method gets the
 * chart from getChartPanel, copies the range axis of the first chart already in that panel, tags
 * the chart with this class name and the custom-track flag, and hands it to
 * _addToActiveWellWindow. getChartPanel and getDrillingSummaryPlotPanel are the two chart sources,
 * and subclasses pick one by overriding getChartPanel. Every lookup goes through the project
 * manager singleton and the window registry at call time, and no state is kept between calls.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.action.util.PBCallableSystemAction;
import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.ui.panels.ResizableChartPanel;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.ddr.ui.panels.DDR_MasterPanel;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.petrabytes.dataorg.PB_XYDataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.ReferencePBSeries;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.breakoutwidth.impl.mod.Breakoutwidth_Module_Manager;
import com.prinonex.xkria.breakoutwidth.impl.plot.BreakoutPlotManager2;
import com.prinonex.xkria.breakoutwidth.impl.util.Breakout_Calculations_Utility1;
import com.prinonex.xkria.breakoutwidth.impl.util.XKria_Breakout_PB_DataAcessor;
import com.prinonex.xkria.data.encapsulators.DDR_DataTable;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.data.Range;
import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class XFEM_DrillingReport_Action extends PBCallableSystemAction {

    @Override
    public void performAction(boolean isCustomMenu) {

        _invokeDrillingReport(isCustomMenu);

    }

    /**
     * A call without a menu flag is treated as a non-custom track.
     */
    public void performAction() {
        performAction(false);
    }

    public String getName() {
        return "Add Drilling Report Track";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returning false makes the platform run performAction synchronously rather than on a
     * background thread.
     */
    protected boolean asynchronous() {
        return false;
    }

    /**
     * Finds the first opened WellTopComponent whose well uid and wellbore id match the active
     * ones, compared case-insensitively, and whose current panel is a WellDisplayPanelInterface
     * holding an Xkria_Log_Master_Panel. Returns null when there is no active project or no such
     * window. Its result is used only to read the existing tracks.
     */
    private Xkria_Log_Master_Panel getMasterPanel() {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {

            ObjWell activeWell = activeProject.getActiveWell();
            String uid = activeWell.getUid();
            String activeWellbore = activeProject.getActiveWellbore(uid);

            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            // The iteration order of the registry's set decides which window is returned if
            // several match.
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    WellTopComponent top = (WellTopComponent) t;
                    if (top.getWell().getUid().equalsIgnoreCase(uid) && top.getWellBoreId().equalsIgnoreCase(activeWellbore)) {

                        JPanel currentPanel = top.getCurrentPanel();

                        if (currentPanel instanceof WellDisplayPanelInterface) {
                            Object logMasterPanel = ((WellDisplayPanelInterface) currentPanel).getLogMasterPanel();
                            if (logMasterPanel instanceof Xkria_Log_Master_Panel) {
                                return (Xkria_Log_Master_Panel) logMasterPanel;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the same window match as getMasterPanel but does not stop at the first hit. Every
     * matching window gets the chart inserted next to its selected log and is asked to become
     * active.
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

                                Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) logMasterPanel;

                                xkria_Log_Master_Panel.addLogNextToCurrentSelectedLog(cp);

                                // The window is activated after the insertion, so it already holds
                                // the new track when it becomes active.
                                top.requestActive();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the chart, aligns its range axis with the tracks already shown, tags it with this
     * class name and the custom-track flag, then inserts it. Nothing is added when there is no
     * active project, no active well, getChartPanel returns null, or no open window of the active
     * well and wellbore shows a log master panel.
     */
    private void _invokeDrillingReport(boolean isCustomMenu) {

        ChartPanel inputPanel = null;

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            if (activeProject.getActiveWell() != null) {

                String wellID = activeProject.getActiveWell().getUid();

                String wellBoreID = activeProject.getActiveWellbore(wellID);

                inputPanel = getChartPanel(wellID, wellBoreID);
                if (inputPanel != null) {

                    Xkria_Log_Master_Panel masterPanel = getMasterPanel();
                    // This check comes before any change to the chart, so when no window matches,
                    // the built chart is dropped untouched.
                    if (masterPanel == null) {
                        return;
                    }

                    // The components of the chart collection panel are the existing tracks, and
                    // the first chart among them supplies the range axis extent.
                    java.awt.Component[] comps = masterPanel.getChartCollectionPanel().getComponents();

                    Range range = getDefaultRangeAxisRange(comps);

                    // Copying the range keeps the new track aligned with its neighbours. For
                    // example, if the first track spans 1500 to 3200, the drilling chart is set to
                    // 1500 to 3200.
                    inputPanel.getChart().getXYPlot().getRangeAxis().setRange(range);

                    // CompareResultChartPanel instances, such as the summary plot, also get the
                    // class name set directly, in addition to CustomTrackDetails.
                    if (inputPanel instanceof CompareResultChartPanel) {
                        ((CompareResultChartPanel) inputPanel).setClassName(this.getClass().getName());
                    }

                    CustomTrackDetails ctd = new CustomTrackDetails();

                    ctd.setClassName(this.getClass().getName());
                    ctd.setCustomTrack(isCustomMenu);

                    // Precondition: whatever getChartPanel returns must implement
                    // DynamicChartPanelInterface, or this cast throws ClassCastException.
                    DynamicChartPanelInterface dcp = (DynamicChartPanelInterface) inputPanel;
                    dcp.setCustomTrackDetails(ctd);

                    // The checked state of the annotation menu item follows the global show-legend
                    // setting.
                    if (inputPanel.getPopupMenu() instanceof PrinonexChartPanelPopupMenu) {
                        PrinonexChartPanelPopupMenu popupMenu = (PrinonexChartPanelPopupMenu) inputPanel.getPopupMenu();
                        GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
                        popupMenu.setShowAnnotationMenuItemSelected(displaySetting.isShowLegend());
                    }

                    _addToActiveWellWindow(inputPanel);
                }
            }
        }
    }

    /**
     * Builds a new DDR_MasterPanel for the given well and wellbore on every call, takes its
     * drilling chart and trims the chart's popup menu before returning it.
     */
    protected ChartPanel getChartPanel(String wellID, String wellBoreID) {

        DDR_MasterPanel ddrMasterPanel = new DDR_MasterPanel(wellID, wellBoreID);
        ChartPanel inputPanel = ddrMasterPanel.getDrillingChartPanel(ddrMasterPanel);

        initialDrillingReportMenus(inputPanel);

        return inputPanel;
    }

    /**
     * Only ResizableChartPanel popups are trimmed, and other panel types keep their full menu. The
     * depth, log-removal, formation-overlay and overlay menus and the horizontal grid-line item
     * are removed.
     */
    protected void initialDrillingReportMenus(ChartPanel inputPanel) {

        if (inputPanel instanceof ResizableChartPanel) {
            ResizableChartPanel rPanel = (ResizableChartPanel) inputPanel;
            PrinonexChartPanelPopupMenu menu = rPanel.getPopup();

            menu.remove(menu.getDepthDataMainMenu());
            menu.remove(menu.getDepthScaleMainMenu());
            menu.remove(menu.getDepthUnitMainMenu());
            menu.remove(menu.getRemoveLogDataMenu());
            menu.remove(menu.getFormationOverlaySettings());
            menu.remove(menu.getOverlayMainMenu());

            menu.getDisplayGridLinesMenu().remove(menu.getHorizontalMenuItem());

            // This must run after the removals above, because getFilterMenuItemIndex counts only
            // the components still in the menu at this point.
            menu.remove(getFilterMenuItemIndex(menu));
        }
    }

    /**
     * Returns the index of the second-to-last popup component. For example, with 9 components left
     * it returns 7.
     */
    protected int getFilterMenuItemIndex(PrinonexChartPanelPopupMenu menu) {
        return menu.getComponentCount() - 2;
    }

    /**
     * Builds the drilling summary chart from the DDR tables and the mud-weight series of the
     * breakout module keyed by UID, then styles, caches and returns it. Returns null when the
     * accessor gives no DDR tables or the plot manager gives no plot.
     */
    protected ChartPanel getDrillingSummaryPlotPanel(String UID, String wellID, String wellBoreID) {

        // The master panel of the breakout.width manager is requested before the static accessor
        // is read, and the returned panel is discarded.
        Breakoutwidth_Module_Manager manager = Breakoutwidth_Module_Manager.getInstance("breakout.width", wellID, wellBoreID);
        manager.getBreakOutmasterPanel();
        List<DDR_DataTable> ddrDataTables = XKria_Breakout_PB_DataAcessor.getddrDataTables();

        if (ddrDataTables != null) {

            // A second manager lookup keyed by UID; XFEM_DrillingSummary_Action passes
            // breakout.width, so in that subclass both lookups use the same key.
            Breakoutwidth_Module_Manager _breakoutModuleManager = Breakoutwidth_Module_Manager.getInstance(UID, wellID, wellBoreID);

            BreakoutPlotManager2 breakoutPlotManager2 = new BreakoutPlotManager2();

            // DDR summary plot call
            PB_XYDataSeries mudWeightSeries_pb = _breakoutModuleManager.getMudWeightSeries_pb();

            ReferencePBSeries mwRefSeries = null;

            // The mud-weight series is turned into a reference series, which the summary plot
            // takes as input alongside the DDR tables.
            mwRefSeries = Breakout_Calculations_Utility1.getInstance().getPBReferenceSeries(mudWeightSeries_pb);

            CompareResultChartPanel ddrSummaryPlot = breakoutPlotManager2.getDDRsummaryPlotMW(ddrDataTables, wellID, wellBoreID, mwRefSeries);

            if (ddrSummaryPlot != null) {

                // Domain zoom is turned off, and setSubtitles replaces the existing subtitle list,
                // so the plot carries this single subtitle.
                ddrSummaryPlot.setDomainZoomable(false);
                ArrayList<org.jfree.chart.title.Title> title = new ArrayList<org.jfree.chart.title.Title>();
                title.add(new org.jfree.chart.title.TextTitle("Drilling Summary Plot"));
                ddrSummaryPlot.getChart().setSubtitles(title);

                PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
                String projectName = activeProject.getProject_Properties().getProjectName();
                String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, wellBoreID);

                // setCollapseDomainAxis(true) changes the shared display-setting singleton and is
                // not reset afterwards. applyDefaultSetting then styles this plot with it.
                GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
                instance.setCollapseDomainAxis(true);
                instance.applyDefaultSetting(ddrSummaryPlot);

                // cache
                ChartPanelCacheRegistry.getInstance().addChartPanelToCache(projectName, wellID, wellBoreID, currentViewID, ddrSummaryPlot.getId(), ddrSummaryPlot);

                return ddrSummaryPlot;
            }
        }

        return null;
    }

    /**
     * Scans the components in order and returns the range axis extent of the first Resizable that
     * wraps a ChartPanel. If none matches, including for an empty array, it returns the default 0
     * to 2000.
     */
    protected Range getDefaultRangeAxisRange(java.awt.Component[] comps) {

        Range range = new Range(0, 2000);

        for (java.awt.Component comp : comps) {

            if (comp instanceof com.prinonex.plot2.components.resizable.Resizable) {
                JComponent wrapped = ((com.prinonex.plot2.components.resizable.Resizable) comp).getComp();
                if (wrapped instanceof ChartPanel) {
                    ChartPanel cPanel = (ChartPanel) wrapped;
                    range = cPanel.getChart().getXYPlot().getRangeAxis().getRange();
                    return range;
                }
            }
        }
        return range;
    }
}

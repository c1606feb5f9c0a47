/*
 * Refreshes the units shown in open well windows after the project's unit settings change, and
 * rebuilds the water-depth band of formation charts in the current measured-depth unit.
 * performAction walks the window registry and looks at each WellTopComponent's current panel.
 * Depending on the panel type, it asks the shared log plot manager to convert survey points for
 * that well and wellbore, and it tells unit-aware chart panels inside Resizable wrappers to
 * update. upDateWaterDepth descends the same panel tree to each JFreeChart panel and hands it to
 * updateRenderer, which rewrites the formation band from the renderer's metre values. The menu
 * presenter is hidden.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.result.analysis.ui.ResultAnalysisPanel;
import com.prinonex.ui.util.PrinonexUI_Utilities;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.breakoutwidth.impl.ui.Breakout_MasterPanel2;
import com.prinonex.xkria.curvedata.compositor.ui.Curve_Data_Compositor_Panel;
import com.prinonex.xkria.depthstretching.ui.XKria_Depth_Stretching_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.DynamicFormationRendererExt;
import com.prinonex.xkria.nct.util.NCTInputChartPanel;
import com.prinonex.xkria.predicmw.impl.ui.PredictMW_MasterPanel2;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class UpdateUnitAction extends CallableSystemAction {

    @Override
    public void performAction() {
        // Without an active project, nothing is refreshed.
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            // No well may be active; the windows below are refreshed all the same.
            ObjWell activeWell = activeProject.getActiveWell();
            if (activeWell != null) {
                activeWell.getUid();
            }
            TopComponent.Registry reg = TopComponent.getRegistry();
            // The opened set covers every open window; only WellTopComponent instances are handled
            // below.
            Set<TopComponent> set = reg.getOpened();
            Iterator<TopComponent> iterator = set.iterator();
            while (iterator.hasNext()) {
                TopComponent t = iterator.next();
                if (t instanceof WellTopComponent) {
                    WellTopComponent top = (WellTopComponent) t;
                    // Depth-stretching panels only need their survey points converted; their
                    // charts are not walked.
                    if (top.getCurrentPanel() instanceof XKria_Depth_Stretching_Master_Panel) {
                        Xkria_Log_Plot_Manager.getInstance().updateSurveyPointsUnit(top.getWellId(), top.getWellBoreId());
                    } else if (top.getCurrentPanel() instanceof ResultAnalysisPanel) {
                        // result analysis panels are left unchanged
                    } else {
                        JPanel currentPanel = top.getCurrentPanel();
                        if (currentPanel instanceof Xkria_Log_Master_Panel) {
                            Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                            JPanel chartCollectionPanel = xkria_Log_Master_Panel.getChartCollectionPanel();
                            Component[] components = chartCollectionPanel.getComponents();
                            // Survey points are converted once per window, before its charts are
                            // visited.
                            Xkria_Log_Plot_Manager.getInstance().updateSurveyPointsUnit(top.getWellId(), top.getWellBoreId());
                            // Each chart sits inside a Resizable wrapper whose getComp returns the
                            // wrapped component; only the three unit-aware panel types are
                            // refreshed, and other components are skipped.
                            for (Component c : components) {
                                if (c instanceof Resizable) {
                                    Resizable r = (Resizable) c;
                                    JComponent comp = r.getComp();
                                    if (comp instanceof Curve_Data_Compositor_Panel) {
                                        Curve_Data_Compositor_Panel cp = (Curve_Data_Compositor_Panel) comp;
                                        cp.updateUnits();
                                    } else if (comp instanceof NCTInputChartPanel) {
                                        NCTInputChartPanel panel = (NCTInputChartPanel) comp;
                                        panel.updateUnits();
                                    } else if (comp instanceof GenericChartPanel) {
                                        GenericChartPanel cp = (GenericChartPanel) comp;
                                        cp.updateUnits();
                                    }
                                }
                            }
                        }
                        // Breakout_MasterPanel2 and PredictMW_MasterPanel2 views, as with depth
                        // stretching, only get their survey points converted.
                        if (currentPanel instanceof Breakout_MasterPanel2) {
                            Xkria_Log_Plot_Manager.getInstance().updateSurveyPointsUnit(top.getWellId(), top.getWellBoreId());
                        }
                        if (currentPanel instanceof PredictMW_MasterPanel2) {
                            Xkria_Log_Plot_Manager.getInstance().updateSurveyPointsUnit(top.getWellId(), top.getWellBoreId());
                        }
                    }
                }
            }


        }
    }

    /**
     * Applies updateRenderer to every ChartPanel held by Resizable wrappers in the window's
     * Xkria_Log_Master_Panel; a window showing any other panel type is left untouched.
     */
    public void upDateWaterDepth(WellTopComponent top) {
        Component component = top.getCurrentPanel();
        if (component instanceof Xkria_Log_Master_Panel) {
            Xkria_Log_Master_Panel log_Master_Panel = (Xkria_Log_Master_Panel) component;
            Component[] components = log_Master_Panel.getChartCollectionPanel().getComponents();
            for (int i = 0; i < components.length; i++) {
                if (components[i] instanceof Resizable) {
                    JComponent comp = ((Resizable) components[i]).getComp();
                    if (comp instanceof ChartPanel) {
                        ChartPanel cp = (ChartPanel) comp;
                        updateRenderer(cp);
                    }

                }
            }
        }
    }

    /**
     * For each dataset that is a YIntervalSeriesCollection drawn by a DynamicFormationRendererExt,
     * refills series 0 with one interval running from the air gap down to air gap plus water
     * depth, in the project's measured-depth unit. It expects an active project and at least one
     * series in each such dataset.
     */
    public void updateRenderer(ChartPanel cp) {
        XYPlot xyPlot = cp.getChart().getXYPlot();
        int datasetCount = xyPlot.getDatasetCount();
        for (int i = 0; i < datasetCount; i++) {
            if (xyPlot.getDataset(i) instanceof YIntervalSeriesCollection && xyPlot.getRendererForDataset(xyPlot.getDataset(i)) instanceof DynamicFormationRendererExt) {
                YIntervalSeriesCollection formationDataset = (YIntervalSeriesCollection) xyPlot.getDataset(i);
                DynamicFormationRendererExt formationRenderer = (DynamicFormationRendererExt) xyPlot.getRendererForDataset(formationDataset);
                YIntervalSeries formationIntervalSeries = formationDataset.getSeries(0);
                double waterdepth = formationRenderer.getWaterdepth();
                double airGap = formationRenderer.getAirGap();
                String measuredDepthUnit = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings().getMeasuredDepthUnit();
                // The renderer is told the unit so that its drawing matches the converted values
                // below.
                formationRenderer.setCurrentYUnit(measuredDepthUnit);

                // The renderer stores water depth and air gap in metres, so both are converted
                // before they are combined.
                waterdepth = UOMUtilities.getInstance().convertLength(waterdepth, "m", measuredDepthUnit);
                airGap = UOMUtilities.getInstance().convertLength(airGap, "m", measuredDepthUnit);
                // From here on, waterdepth holds the bottom of the water band measured from the
                // top, not the water column alone.
                waterdepth += airGap;
                // Worked example with unit m, water depth 100 and air gap 20: waterdepth becomes
                // 120, y = 20 + (120 - 20) / 2 = 70, and the series gets x 0, y 70, low 20, high
                // 120.
                double y = airGap + (waterdepth - airGap) / 2;
                boolean isWaterDepthPresent = false;

                // Clearing first makes a repeated run replace the band rather than append to it;
                // if the total is zero or less, the series stays empty.
                formationIntervalSeries.clear();

                if (waterdepth > 0) {
                    isWaterDepthPresent = true;
                    formationIntervalSeries.add(0, y, airGap, waterdepth);
                }
                // Colour and lithology image are set only when a band was added, with a single
                // entry each; otherwise the renderer keeps its previous ones.
                if (isWaterDepthPresent) {
                    BufferedImage waterImage = PrinonexUI_Utilities.getWaterImage();
                    formationRenderer.setRgbColors(new int[]{0});
                    formationRenderer.setLithImage(new BufferedImage[]{waterImage});

                }


            }
        }


    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    protected boolean asynchronous() {
        // Returning false makes the framework run performAction synchronously on the calling
        // thread instead of in a background task.
        return false;
    }

    @Override
    public JMenuItem getMenuPresenter() {
        // The presenter is still built, but the hidden item keeps the action out of view in menus.
        JMenuItem item = super.getMenuPresenter();
        item.setVisible(false);
        return item;
    }
}

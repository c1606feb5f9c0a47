package com.prinonex.ui.util;

import java.awt.Color;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;

/**
 * The display settings shared by all log tracks: legend, depth axis, depth rendering mode (MD or
 * TVD), plot background, collapsed domain axes, and whether chart panels render their data.
 */
public class GenericChartDisplaySetting {

    /** Depth rendering mode: measured depth (WellAttributes.TVD_MODE is true vertical depth). */
    private static final int MD_MODE = 0;
    private static final Color DEFAULT_BG = Color.WHITE;

    private static GenericChartDisplaySetting instance;

    private boolean showLegend;
    private boolean depthAxisVisible = true;
    private int renderingMode = MD_MODE;
    private Color plotBGColorForDisplay = DEFAULT_BG;
    private boolean collapseDomainAxis;
    private volatile boolean renderChartPanelData = true;
    /** unit category name (lower case) -> colour of the curves in that category */
    private final java.util.Map<String, Color> categoryColors = new java.util.HashMap<String, Color>();

    private GenericChartDisplaySetting() {
    }

    public static synchronized GenericChartDisplaySetting getInstance() {
        if (instance == null) {
            instance = new GenericChartDisplaySetting();
        }
        return instance;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public boolean isDepthAxisVisible() {
        return depthAxisVisible;
    }

    public void setDepthAxisVisible(boolean depthAxisVisible) {
        this.depthAxisVisible = depthAxisVisible;
    }

    public int getRenderingMode() {
        return renderingMode;
    }

    /** Sets the depth mode (MD, or WellAttributes.TVD_MODE) of the charts made afterwards. */
    public void setRenderingMode(int renderingMode) {
        this.renderingMode = renderingMode;
    }

    public Color getPlotBGColorForDisplay() {
        return plotBGColorForDisplay;
    }

    /** Sets the plot background of the tracks. */
    public void setPlotBGColorForDisplay(Color plotBGColorForDisplay) {
        this.plotBGColorForDisplay = plotBGColorForDisplay == null ? DEFAULT_BG : plotBGColorForDisplay;
    }

    /** The colour of the curves of the unit category, or null when none was chosen. */
    public Color getCategoryColor(String categoryName) {
        return categoryName == null ? null : categoryColors.get(categoryName.trim().toLowerCase());
    }

    /** Sets (null removes) the colour of the curves of the unit category. */
    public void setCategoryColor(String categoryName, Color color) {
        if (color == null) {
            categoryColors.remove(categoryName.trim().toLowerCase());
        } else {
            categoryColors.put(categoryName.trim().toLowerCase(), color);
        }
    }

    /** The unit categories that have a colour, lower case. */
    public java.util.Set<String> getColoredCategories() {
        return new java.util.TreeSet<String>(categoryColors.keySet());
    }

    public boolean isCollapseDomainAxis() {
        return collapseDomainAxis;
    }

    public void setCollapseDomainAxis(boolean collapseDomainAxis) {
        this.collapseDomainAxis = collapseDomainAxis;
    }

    /** Whether chart panels render their data; off while an action builds tracks. */
    public boolean isRenderChartPanelData() {
        return renderChartPanelData;
    }

    public void setRenderChartPanelData(boolean renderChartPanelData) {
        this.renderChartPanelData = renderChartPanelData;
    }

    /**
     * Applies the settings to the chart: plot background, depth (range) axis visibility, domain
     * axis tick labels (hidden when collapsed) and legend.
     */
    public void applyDefaultSetting(ChartPanel chartPanel) {
        JFreeChart chart = chartPanel != null ? chartPanel.getChart() : null;
        if (chart == null) {
            return;
        }
        Plot plot = chart.getPlot();
        plot.setBackgroundPaint(plotBGColorForDisplay);
        if (plot instanceof XYPlot) {
            XYPlot xyPlot = (XYPlot) plot;
            for (int i = 0; i < xyPlot.getRangeAxisCount(); i++) {
                if (xyPlot.getRangeAxis(i) != null) {
                    xyPlot.getRangeAxis(i).setVisible(depthAxisVisible);
                }
            }
            for (int i = 0; i < xyPlot.getDomainAxisCount(); i++) {
                if (xyPlot.getDomainAxis(i) != null) {
                    xyPlot.getDomainAxis(i).setTickLabelsVisible(!collapseDomainAxis);
                }
            }
        }
        if (chart.getLegend() != null) {
            chart.getLegend().setVisible(showLegend);
        }
    }

    /** Drops the state of the closed project: depth mode, collapsed axes, rendering switch. */
    public void clear() {
        renderingMode = MD_MODE;
        collapseDomainAxis = false;
        renderChartPanelData = true;
    }

    /** Restores the default display settings. */
    public void setDefaultSettings() {
        categoryColors.clear();
        showLegend = false;
        depthAxisVisible = true;
        plotBGColorForDisplay = DEFAULT_BG;
        collapseDomainAxis = false;
        renderingMode = MD_MODE;
    }
}

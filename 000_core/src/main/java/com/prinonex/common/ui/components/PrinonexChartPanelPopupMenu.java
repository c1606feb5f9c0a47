package com.prinonex.common.ui.components;

import java.awt.Color;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTitleAnnotation;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.ui.RectangleAnchor;

/**
 * The popup menu of a log track: depth data, depth scale and depth unit menus, remove log,
 * formation overlay, overlays, grid lines, legend (annotation) and smooth rendering, and export.
 */
public class PrinonexChartPanelPopupMenu extends JPopupMenu {

    private static final Logger LOG = Logger.getLogger(PrinonexChartPanelPopupMenu.class.getName());

    private ChartPanel chartPanel;
    private XYTitleAnnotation legendAnnotation;

    private final JMenu depthDataMainMenu = new JMenu("Depth Data");
    private final JMenu depthScaleMainMenu = new JMenu("Depth Scale");
    private final JMenu depthUnitMainMenu = new JMenu("Depth Unit");
    private final JMenuItem removeLogDataMenu = new JMenuItem("Remove Log");
    private final JMenuItem formationOverlaySettings = new JMenuItem("Formation Overlay Settings");
    private final JMenu overlayMainMenu = new JMenu("Overlay");
    private final JMenu displayGridLinesMenu = new JMenu("Display Grid Lines");
    private final JCheckBoxMenuItem horizontalMenuItem = new JCheckBoxMenuItem("Horizontal", true);
    private final JCheckBoxMenuItem verticalMenuItem = new JCheckBoxMenuItem("Vertical", true);
    private final JCheckBoxMenuItem showAnnotationMenuItem = new JCheckBoxMenuItem("Show Legend");
    private final JCheckBoxMenuItem smoothRenderingMenuItem = new JCheckBoxMenuItem("Smooth Rendering", true);
    private final JMenuItem exportMenuItem = new JMenuItem("Export Image...");

    public PrinonexChartPanelPopupMenu(ChartPanel chartPanel) {
        this.chartPanel = chartPanel;
        _initMenus();
    }

    private void _initMenus() {
        // GAP: the depth data, depth scale, depth unit, remove log, formation overlay and overlay
        // entries must act on the track's log data (MD/TVD data, fixed depth scales, depth unit,
        // removing the log from the track and the view, formation top overlays); the track
        // panels of the log-display job fill them.
        depthDataMainMenu.add(new JMenuItem("MD"));
        depthDataMainMenu.add(new JMenuItem("TVD"));
        for (String scale : new String[]{"1:200", "1:500", "1:1000", "1:2000"}) {
            depthScaleMainMenu.add(new JMenuItem(scale));
        }
        JMenuItem fit = new JMenuItem("Fit to Window");
        fit.addActionListener(e -> {
            if (chartPanel != null) {
                chartPanel.restoreAutoBounds();
            }
        });
        depthScaleMainMenu.add(fit);
        depthUnitMainMenu.add(new JMenuItem("m"));
        depthUnitMainMenu.add(new JMenuItem("ft"));
        overlayMainMenu.add(new JMenuItem("Formation Tops"));

        horizontalMenuItem.addActionListener(e -> {
            XYPlot plot = _xyPlot();
            if (plot != null) {
                plot.setRangeGridlinesVisible(horizontalMenuItem.isSelected());
            }
        });
        verticalMenuItem.addActionListener(e -> {
            XYPlot plot = _xyPlot();
            if (plot != null) {
                plot.setDomainGridlinesVisible(verticalMenuItem.isSelected());
            }
        });
        displayGridLinesMenu.add(horizontalMenuItem);
        displayGridLinesMenu.add(verticalMenuItem);

        showAnnotationMenuItem.addActionListener(e -> convertDomainAxisToAnnotations(showAnnotationMenuItem.isSelected()));
        smoothRenderingMenuItem.addActionListener(e -> {
            JFreeChart chart = _chart();
            if (chart != null) {
                chart.setAntiAlias(smoothRenderingMenuItem.isSelected());
            }
        });
        exportMenuItem.addActionListener(e -> {
            if (chartPanel != null) {
                try {
                    chartPanel.doSaveAs();
                } catch (IOException ex) {
                    LOG.log(Level.WARNING, "Track image not saved", ex);
                }
            }
        });

        add(depthDataMainMenu);
        add(depthScaleMainMenu);
        add(depthUnitMainMenu);
        add(removeLogDataMenu);
        add(formationOverlaySettings);
        add(overlayMainMenu);
        add(displayGridLinesMenu);
        add(showAnnotationMenuItem);
        add(smoothRenderingMenuItem);
        addSeparator();
        add(exportMenuItem);
    }

    public void setShowAnnotationMenuItemSelected(boolean selected) {
        showAnnotationMenuItem.setSelected(selected);
    }

    public boolean isShowAnnotationMenuItemSelected() {
        return showAnnotationMenuItem.isSelected();
    }

    /**
     * Shows the legend inside the plot and hides the domain axes (true), or the other way round
     * (false).
     */
    public void convertDomainAxisToAnnotations(boolean show) {
        XYPlot plot = _xyPlot();
        if (plot == null) {
            return;
        }
        if (legendAnnotation != null) {
            plot.removeAnnotation(legendAnnotation);
            legendAnnotation = null;
        }
        if (show) {
            LegendTitle legend = new LegendTitle(plot);
            legend.setBackgroundPaint(new Color(255, 255, 255, 200));
            legendAnnotation = new XYTitleAnnotation(0.02, 0.98, legend, RectangleAnchor.TOP_LEFT);
            plot.addAnnotation(legendAnnotation);
        }
        for (int i = 0; i < plot.getDomainAxisCount(); i++) {
            if (plot.getDomainAxis(i) != null) {
                plot.getDomainAxis(i).setVisible(!show);
            }
        }
    }

    public void setRemoveLogVisible(boolean visible) {
        removeLogDataMenu.setVisible(visible);
    }

    public void setSmoothRenderingVisible(boolean visible) {
        smoothRenderingMenuItem.setVisible(visible);
    }

    public JMenu getDepthDataMainMenu() {
        return depthDataMainMenu;
    }

    public JMenu getDepthScaleMainMenu() {
        return depthScaleMainMenu;
    }

    public JMenu getDepthUnitMainMenu() {
        return depthUnitMainMenu;
    }

    public JMenuItem getRemoveLogDataMenu() {
        return removeLogDataMenu;
    }

    public JMenuItem getFormationOverlaySettings() {
        return formationOverlaySettings;
    }

    public JMenu getOverlayMainMenu() {
        return overlayMainMenu;
    }

    public JMenu getDisplayGridLinesMenu() {
        return displayGridLinesMenu;
    }

    public JMenuItem getHorizontalMenuItem() {
        return horizontalMenuItem;
    }

    /** Drops the references to the chart panel so that it can be collected after a close. */
    public void clearAllReferences() {
        chartPanel = null;
        legendAnnotation = null;
    }

    private JFreeChart _chart() {
        return chartPanel != null ? chartPanel.getChart() : null;
    }

    private XYPlot _xyPlot() {
        JFreeChart chart = _chart();
        Plot plot = chart != null ? chart.getPlot() : null;
        return plot instanceof XYPlot ? (XYPlot) plot : null;
    }
}

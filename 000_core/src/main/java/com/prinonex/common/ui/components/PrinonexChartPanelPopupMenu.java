/*
 * Builds the right-click menu of one chart panel and carries out each entry against that panel's
 * chart, its enclosing track (Resizable) or well window (Xkria_Log_Master_Panel), or the active
 * project. The track and window are found by walking up the Swing parent chain. Fit to Window and
 * depth mode act on the window when one encloses the panel, else on the panel alone. Depth unit
 * changes are stored in the project and pushed to every open well window. Formation tops are read
 * from the wellbore's stored XML.
 */
package com.prinonex.common.ui.components;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.io.StringReader;
import java.util.ArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.ui.Layer;
import org.jfree.ui.TextAnchor;
import org.openide.windows.TopComponent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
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

    /**
     * Shared by all instances and matched by identity in _showFormationTops. Only markers drawn
     * with this exact object count as formation tops, so other range markers survive a refresh,
     * while a new stroke of equal width would not be recognised.
     */
    private static final BasicStroke FORMATION_STROKE = new BasicStroke(1.5f);

    /**
     * Becomes null after clearAllReferences; the handlers that reach the chart through it then
     * find nothing and return.
     */
    private ChartPanel chartPanel;
    private XYTitleAnnotation legendAnnotation;

    private final JMenu depthDataMainMenu = new JMenu("Depth Data");
    private final JMenu depthScaleMainMenu = new JMenu("Depth Scale");
    private final JMenu depthUnitMainMenu = new JMenu("Depth Unit");
    private final JMenuItem removeLogDataMenu = new JMenuItem("Remove Log");
    private final JMenuItem formationOverlaySettings = new JMenuItem("Formation Overlay Settings");
    private final JMenu overlayMainMenu = new JMenu("Overlay");
    private final JMenu displayGridLinesMenu = new JMenu("Display Grid Lines");
    /**
     * Both grid items start checked. Their check marks are not read from the plot, so they only
     * follow clicks made in this menu.
     */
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
        JMenuItem md = new JMenuItem("MD");
        md.addActionListener(e -> _setDepthMode(false));
        JMenuItem tvd = new JMenuItem("TVD");
        tvd.addActionListener(e -> _setDepthMode(true));
        depthDataMainMenu.add(md);
        depthDataMainMenu.add(tvd);
        // Each scale item passes its ratio to _setDepthScale, e.g. 1:500 passes 500.
        for (final int scale : new int[]{200, 500, 1000, 2000}) {
            JMenuItem item = new JMenuItem("1:" + scale);
            item.addActionListener(e -> _setDepthScale(scale));
            depthScaleMainMenu.add(item);
        }
        JMenuItem fit = new JMenuItem("Fit to Window");
        // With an enclosing well window the window's zoomOut is used; a lone panel restores its
        // own auto bounds.
        fit.addActionListener(e -> {
            Xkria_Log_Master_Panel masterPanel = _masterPanel();
            if (masterPanel != null) {
                masterPanel.zoomOut();
            } else if (chartPanel != null) {
                chartPanel.restoreAutoBounds();
            }
        });
        depthScaleMainMenu.add(fit);
        for (final String unit : new String[]{"m", "ft"}) {
            JMenuItem item = new JMenuItem(unit);
            item.addActionListener(e -> _setDepthUnit(unit));
            depthUnitMainMenu.add(item);
        }
        removeLogDataMenu.addActionListener(e -> {
            Xkria_Log_Master_Panel masterPanel = _masterPanel();
            Resizable track = _track();
            // Both the enclosing track and the well window are needed; a panel outside a window
            // ignores Remove Log.
            if (masterPanel != null && track != null) {
                masterPanel.removeTrack(track);
            }
        });
        // A local check box that both entries drive: Formation Overlay Settings flips it and then
        // applies its new state, so the two stay in step.
        final JCheckBoxMenuItem formationTops = new JCheckBoxMenuItem("Formation Tops");
        formationTops.addActionListener(e -> _showFormationTops(formationTops.isSelected()));
        formationOverlaySettings.addActionListener(e -> {
            formationTops.setSelected(!formationTops.isSelected());
            _showFormationTops(formationTops.isSelected());
        });
        overlayMainMenu.add(formationTops);

        // Horizontal drives the range grid lines and Vertical the domain grid lines. Both do
        // nothing when the chart is gone or its plot is not an XYPlot.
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
        // ChartPanel.doSaveAs lets the user pick a file and writes the chart as PNG; a write
        // failure is only logged, with no message to the user.
        exportMenuItem.addActionListener(e -> {
            if (chartPanel != null) {
                try {
                    chartPanel.doSaveAs();
                } catch (IOException ex) {
                    LOG.log(Level.WARNING, "Track image not saved", ex);
                }
            }
        });

        // Export stays last, after the separator. DataFilter_AddPopUpMenuAction inserts its entry
        // before the last component, so on this menu the entry would land between the separator
        // and Export.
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
        // The previous legend is always removed first, so repeated calls with true keep only one
        // legend.
        if (legendAnnotation != null) {
            plot.removeAnnotation(legendAnnotation);
            legendAnnotation = null;
        }
        if (show) {
            LegendTitle legend = new LegendTitle(plot);
            // Alpha 200 of 255 leaves the legend slightly see-through over the curves.
            legend.setBackgroundPaint(new Color(255, 255, 255, 200));
            // 0.02 and 0.98 are relative positions (the annotation's default coordinate type), not
            // data values, so the legend keeps its place in the plot when the depth range changes.
            legendAnnotation = new XYTitleAnnotation(0.02, 0.98, legend, RectangleAnchor.TOP_LEFT);
            plot.addAnnotation(legendAnnotation);
        }
        // Every domain axis is toggled, with empty axis slots skipped, so the legend stands in for
        // the axis labels while shown.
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

    private Resizable _track() {
        Component c = chartPanel;
        // Walks up the Swing parents, starting at the panel itself, to the nearest Resizable;
        // returns null when there is none or the panel is cleared.
        while (c != null && !(c instanceof Resizable)) {
            c = c.getParent();
        }
        return (Resizable) c;
    }

    private Xkria_Log_Master_Panel _masterPanel() {
        Component c = chartPanel;
        while (c != null && !(c instanceof Xkria_Log_Master_Panel)) {
            c = c.getParent();
        }
        return (Xkria_Log_Master_Panel) c;
    }

    /** Shows the tracks of the window (or this track alone) as TVD or MD. */
    private void _setDepthMode(boolean tvd) {
        Xkria_Log_Master_Panel masterPanel = _masterPanel();
        if (masterPanel != null) {
            // The window's own update is used when there is one; otherwise only a
            // GenericChartPanel can switch, with 0 standing for MD here.
            masterPanel.updateDepthRange(tvd, true);
        } else if (chartPanel instanceof GenericChartPanel) {
            ((GenericChartPanel) chartPanel).setMode(tvd ? WellAttributes.TVD_MODE : 0);
        }
    }

    /** Shows the depths at the scale 1:scale on the screen, from the top of the current range. */
    private void _setDepthScale(int scale) {
        XYPlot plot = _xyPlot();
        if (plot == null || chartPanel.getScreenDataArea() == null) {
            return;
        }
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String unit = project == null ? "m" : project.getProjectSettings().getMeasuredDepthUnit();
        // The data-area height in pixels over screen dots per inch gives inches, times 0.0254
        // gives metres of screen, and times the scale gives metres of depth. For example, 960 px
        // at 96 dpi is 10 in, or 0.254 m, and at 1:500 that is a 127 m span, about 416.7 if the
        // project unit is feet. Without a project the span stays in metres.
        double heightMetres = chartPanel.getScreenDataArea().getHeight()
                / Toolkit.getDefaultToolkit().getScreenResolution() * 0.0254 * scale;
        double span = UOM.convertValue(heightMetres, "m", unit);
        // The axis lower bound stays fixed; only the span changes.
        double top = plot.getRangeAxis().getLowerBound();
        plot.getRangeAxis().setRange(top, top + span);
    }

    /** Makes unit the project's depth unit, redrawing all well windows and storing it. */
    private void _setDepthUnit(String unit) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return;
        }
        UnitCategory category = null;
        // Looks up the category named Measured Depth, ignoring case; if several match, the last
        // one is used.
        for (UnitCategory uc : project.getProjectSettings().getDisplayUnitCategories()) {
            if ("Measured Depth".equalsIgnoreCase(uc.getCategoryName())) {
                category = uc;
            }
        }
        String previous = project.getProjectSettings().getMeasuredDepthUnit();
        // Nothing happens without that category or when the unit is already current, e.g. choosing
        // ft while the project unit is FT.
        if (category == null || unit.equalsIgnoreCase(previous)) {
            return;
        }
        category.setUnitString(unit);
        // The new unit is written to the project file named by getHDFFilePath before any window is
        // redrawn.
        PB_Project_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).saveProjectUnits(project);
        Xkria_Log_Plot_Manager manager = Xkria_Log_Plot_Manager.getInstance();
        // The previous unit and a disabled range reset are set only for the redraw loop. The
        // finally block turns range reset back on and clears the previous unit even if a window's
        // updateUnits throws.
        manager.setPreviousDepthUnit(previous);
        manager.setResetDepthRange(false);
        try {
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (tc instanceof WellTopComponent) {
                    ((WellTopComponent) tc).updateUnits();
                }
            }
        } finally {
            manager.setResetDepthRange(true);
            manager.setPreviousDepthUnit(null);
        }
    }

    /** Draws (or removes) the formation tops of the track's wellbore as depth markers. */
    private void _showFormationTops(boolean show) {
        XYPlot plot = _xyPlot();
        if (plot == null) {
            return;
        }
        // Old formation markers are always removed first, so false just clears them and true
        // redraws without duplicates. The collection is copied because the plot's list changes as
        // markers are removed, and a null result means no markers.
        java.util.Collection<?> shown = plot.getRangeMarkers(Layer.FOREGROUND);
        for (Object marker : shown == null ? new ArrayList<Object>() : new ArrayList<Object>(shown)) {
            if (marker instanceof ValueMarker && ((ValueMarker) marker).getStroke() == FORMATION_STROKE) {
                plot.removeRangeMarker((ValueMarker) marker, Layer.FOREGROUND);
            }
        }
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (!show || project == null || !(chartPanel instanceof GenericChartPanel)) {
            return;
        }
        GenericChartPanel track = (GenericChartPanel) chartPanel;
        // Reads the wellbore's formation XML stored for the active project; null or blank text
        // draws nothing.
        String xml = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getFormationDataset(
                project.getProject_Properties().getProjectName(), track.getWellUid(), track.getWellBore());
        if (xml == null || xml.trim().isEmpty()) {
            return;
        }
        String unit = project.getProjectSettings().getMeasuredDepthUnit();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // With namespace awareness, the "*" lookups below match formationMarker, name and
            // mdTopSample in any namespace.
            factory.setNamespaceAware(true);
            // A document carrying a DOCTYPE fails to parse; the catch below logs it and no tops
            // are drawn.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            NodeList markers = doc.getElementsByTagNameNS("*", "formationMarker");
            for (int i = 0; i < markers.getLength(); i++) {
                Element marker = (Element) markers.item(i);
                NodeList names = marker.getElementsByTagNameNS("*", "name");
                NodeList tops = marker.getElementsByTagNameNS("*", "mdTopSample");
                // A marker without mdTopSample is skipped; only the first name and the first
                // mdTopSample of each marker are used.
                if (tops.getLength() == 0) {
                    continue;
                }
                Element top = (Element) tops.item(0);
                // The depth is converted from the sample's uom attribute to the project's depth
                // unit; e.g. a top at 1000 in feet becomes about 304.8 when the project uses
                // metres.
                double depth = UOM.convertValue(Double.parseDouble(top.getTextContent().trim()), top.getAttribute("uom"), unit);
                ValueMarker valueMarker = new ValueMarker(depth, new Color(150, 75, 0), FORMATION_STROKE);
                valueMarker.setLabel(names.getLength() > 0 ? names.item(0).getTextContent() : "");
                valueMarker.setLabelAnchor(RectangleAnchor.TOP_LEFT);
                valueMarker.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
                plot.addRangeMarker(0, valueMarker, Layer.FOREGROUND);
            }
        } catch (Exception ex) {
            // Any failure, such as an unparsable number, stops at that marker: markers added
            // before it stay on the plot.
            LOG.log(Level.WARNING, "Formation tops not shown", ex);
        }
    }
}

/*
 * Keeps one shared manager, created lazily under a lock, that drives the log tracks of the well
 * windows. updateAppropriatePlots walks every opened window whose current panel is a log master
 * panel. It refreshes or re-units the matching tracks, then updates each panel's depth range using
 * the resetDepthRange flag. Depths of added series and of survey points are converted into the
 * active project's measured-depth unit, or "m" when no project is active. Survey conversion needs
 * setPreviousDepthUnit to have been called with the old unit first. addDepthAxisPanel and
 * adjustDomainAxisSpace work on the Resizable wrappers that hold the chart panels inside a track
 * container.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.interfaces.Refreshable;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.compositor.util.CompositorInputChartPanel;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import org.jfree.chart.axis.AxisLocation;
import org.openide.windows.TopComponent;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Builds and updates the log tracks of the well windows.
 */
public class Xkria_Log_Plot_Manager {

    /** Type of a depth-axis track. */
    private static final String DEPTH_AXIS_TYPE = "pb.depth.axis";

    /** Names of the depth datums, by the wellbore's datum index. */
    private static final String[] DATUM_NAMES = {"RKB", "MSL", "GL"};

    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from
     * creating two managers.
     */
    private static Xkria_Log_Plot_Manager instance;

    /**
     * Unit in force before a unit change; while it is null, updateSurveyPointsUnit converts
     * nothing.
     */
    private String previousDepthUnit;
    /**
     * Passed to every master panel's updateDepthRange in updateAppropriatePlots; starts true.
     */
    private boolean resetDepthRange = true;

    private Xkria_Log_Plot_Manager() {
    }

    public static synchronized Xkria_Log_Plot_Manager getInstance() {
        if (instance == null) {
            instance = new Xkria_Log_Plot_Manager();
        }
        return instance;
    }

    /**
     * Redraws the open chart panels created by the given classes; when composite types are given,
     * of the compositor tracks only those of these types.
     */
    public void updateAppropriatePlots(ArrayList<String> panelClassNames, ArrayList<String> compositeTypes) {
        // A null list redraws nothing; an empty list reaches the loops but matches no track.
        if (panelClassNames == null) {
            return;
        }
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            // Other well windows, and well windows showing a different panel, are left untouched.
            if (!(tc instanceof WellTopComponent)
                    || !(((WellTopComponent) tc).getCurrentPanel() instanceof Xkria_Log_Master_Panel)) {
                continue;
            }
            Xkria_Log_Master_Panel masterPanel = (Xkria_Log_Master_Panel) ((WellTopComponent) tc).getCurrentPanel();
            for (GenericChartPanel track : masterPanel.getTracks()) {
                // A track is matched by the class name it reports, or by its Java class name when
                // it reports none.
                String name = track.getClassName() != null ? track.getClassName() : track.getClass().getName();
                if (!panelClassNames.contains(name)) {
                    continue;
                }
                // The type filter applies only to compositor tracks; with null compositeTypes,
                // every compositor track whose class matches is redrawn.
                if (compositeTypes != null && track instanceof CompositorInputChartPanel && !compositeTypes.contains(track.getType())) {
                    continue;
                }
                // a track that knows its module reads the results again; any other is redrawn
                if (track instanceof Refreshable) {
                    ((Refreshable) track).refresh();
                } else {
                    track.updateUnits();
                }
                // Repainted after either path, so the new values show.
                track.repaint();
            }
            // Runs once per master panel after its tracks, even when no track matched, keeping the
            // panel's current TVD or MD mode.
            masterPanel.updateDepthRange(masterPanel.isTVDMode(), resetDepthRange);
            masterPanel.fireComponentUpdated();
        }
    }

    /**
     * A log track of the wellbore showing the given logs against depth.
     */
    public GenericChartPanel createTrack(String wellID, String wellboreID, List<DataSeries> seriesList) {
        // The chart has an empty title and an "MD" label; a null list gives a track without
        // series.
        GenericChartPanel track = new GenericChartPanel(GenericChartPanel.createTrackChart("", "MD"), wellID, wellboreID);
        if (seriesList != null) {
            for (DataSeries series : seriesList) {
                track.addSeries(series);
            }
        }
        return track;
    }

    /**
     * Adds the series to an existing track's plot, as dataset datasetIndex.
     */
    public void addNewSeriesInExistingPlot(XYPlot plot, DataSeries series, String wellID, String wellboreID, int datasetIndex, int seriesIndex, String xUnit) {
        // Without a plot or a series there is nothing to add, so the call does nothing.
        if (plot == null || series == null) {
            return;
        }
        // depths into the project's depth unit
        String depthUnit = _projectDepthUnit();
        String seriesUnit = series.getYunits() != null ? series.getYunits().getCurrentUnitSymbol() : null;
        // Converts only when the series has a unit that differs, ignoring case, from the project
        // unit; for example, a series in ft in a metre project has each non-null Y value converted
        // from ft to m in place. A series without a unit is added as it is.
        if (seriesUnit != null && !seriesUnit.equalsIgnoreCase(depthUnit)) {
            for (int i = 0; i < series.getItemCount(); i++) {
                Number y = series.getY(i);
                if (y != null) {
                    series.updateByIndex(i, UOM.convertValue(y.doubleValue(), seriesUnit, depthUnit));
                }
            }
            // The series gets a copy of its units with the depth symbol, so a later call sees
            // matching units and does not convert again.
            UOM yUnits = series.getYunits().copy();
            yUnits.setCurrentUnitSymbol(depthUnit);
            series.setYunits(yUnits);
        }
        XYDataset dataset = plot.getDataset(datasetIndex);
        // Reuses the collection already at datasetIndex; an empty slot, or a dataset of another
        // type, is replaced by a new collection.
        XYSeriesCollection collection = dataset instanceof XYSeriesCollection ? (XYSeriesCollection) dataset : new XYSeriesCollection();
        // Keeps the same series from being added twice to the collection.
        if (collection.indexOf(series) < 0) {
            collection.addSeries(series);
        }
        plot.setDataset(datasetIndex, collection);
        // An existing renderer, with its styling, is kept; only an empty slot gets a plain line
        // renderer.
        if (plot.getRenderer(datasetIndex) == null) {
            plot.setRenderer(datasetIndex, new XYLineAndShapeRenderer(true, false));
        }
        // Dataset 0 uses the plot's primary domain axis. Each further dataset gets an axis of its
        // own at the same index, labelled, for example, "GR (API)" for key GR and unit API, or
        // just the key when xUnit is null.
        if (datasetIndex > 0) {
            // a value scale of its own on top of the track
            NumberAxis valueAxis = new NumberAxis(series.getKey() + (xUnit != null ? " (" + xUnit + ")" : ""));
            valueAxis.setAutoRangeIncludesZero(false);
            plot.setDomainAxis(datasetIndex, valueAxis);
            plot.setDomainAxisLocation(datasetIndex, AxisLocation.TOP_OR_LEFT);
            plot.mapDatasetToDomainAxis(datasetIndex, datasetIndex);
        }
    }

    /**
     * Converts the wellbore's survey points to the project's current units.
     */
    public void updateSurveyPointsUnit(String wellUID, String wellboreID) {
        String depthUnit = _projectDepthUnit();
        // Nothing is done without a remembered unit or when the unit has not changed.
        if (previousDepthUnit == null || previousDepthUnit.equalsIgnoreCase(depthUnit)) {
            return;
        }
        WellPathEncapsulator path = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
        if (path == null) {
            return;
        }
        for (WellSurveyPoint point : path.getSurveyPoints()) {
            // Measured and true vertical depth are both converted from the old unit to the new one
            // and stored back as floats.
            point.setMeasuredDepth((float) UOM.convertValue(point.getMeasuredDepth(), previousDepthUnit, depthUnit));
            point.setTrueVerticalDepth((float) UOM.convertValue(point.getTrueVerticalDepth(), previousDepthUnit, depthUnit));
        }
    }

    /**
     * Inserts a depth-axis track at index into the container of the reference track, with the
     * reference track's depth axis.
     */
    public void addDepthAxisPanel(int index, CompareResultChartPanel reference, int datum) {
        // The reference track's parent is taken as its Resizable wrapper, and that wrapper's
        // parent as the track container; if either is missing, nothing is inserted.
        Container resizable = reference.getParent();
        if (resizable == null || resizable.getParent() == null) {
            return;
        }
        Container container = resizable.getParent();
        // Label, inversion and range are copied onto a new axis, so the new track starts at the
        // reference track's depth window.
        ValueAxis referenceAxis = reference.getChart().getXYPlot().getRangeAxis();
        NumberAxis depthAxis = new NumberAxis(referenceAxis.getLabel());
        depthAxis.setInverted(referenceAxis.isInverted());
        depthAxis.setRange(referenceAxis.getRange());
        // A hidden value axis and an empty dataset leave only the depth scale visible.
        NumberAxis valueAxis = new NumberAxis();
        valueAxis.setVisible(false);
        XYPlot plot = new XYPlot(new XYSeriesCollection(), valueAxis, depthAxis, new XYLineAndShapeRenderer(true, false));
        // Same orientation as the reference, so the depth runs in the same direction.
        plot.setOrientation(reference.getChart().getXYPlot().getOrientation());
        JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        CompareResultChartPanel depthPanel = new CompareResultChartPanel(chart, reference.getWellUid(), reference.getWellBore());
        depthPanel.setType(DEPTH_AXIS_TYPE);
        // Datums 0 to 2 are named, so datum 1 gives, for example, "MD [MSL]"; any other index
        // gives "Datum 7" for 7.
        depthAxis.setLabel(referenceAxis.getLabel() + " [" + (datum >= 0 && datum < DATUM_NAMES.length ? DATUM_NAMES[datum] : "Datum " + datum) + "]");
        // Wrapped in a Resizable as tall as the reference's wrapper and placed at index;
        // revalidate lays the container out again.
        container.add(new Resizable(depthPanel, resizable.getHeight()), index);
        container.revalidate();
        container.repaint();
    }

    /**
     * Gives all tracks the same domain-axis space, so their data areas line up.
     */
    public void adjustDomainAxisSpace(Component[] components) {
        // Largest gap above and below the data area over all tracks, taken from each panel's last
        // rendering.
        double top = 0;
        double bottom = 0;
        ArrayList<ChartPanel> panels = new ArrayList<ChartPanel>();
        for (Component component : components) {
            if (component instanceof Resizable) {
                JComponent comp = ((Resizable) component).getComp();
                if (comp instanceof ChartPanel && ((ChartPanel) comp).getChart() != null) {
                    ChartPanel cp = (ChartPanel) comp;
                    panels.add(cp);
                    Rectangle2D plotArea = cp.getChartRenderingInfo().getPlotInfo().getPlotArea();
                    Rectangle2D dataArea = cp.getChartRenderingInfo().getPlotInfo().getDataArea();
                    // A panel without a recorded plot or data area is still given the common
                    // space, but it does not set the common space.
                    if (plotArea != null && dataArea != null) {
                        // For example, tracks with 20 px and 35 px above their data areas give top
                        // = 35.
                        top = Math.max(top, dataArea.getMinY() - plotArea.getMinY());
                        bottom = Math.max(bottom, plotArea.getMaxY() - dataArea.getMaxY());
                    }
                }
            }
        }
        // When nothing was measured, the axis spaces are left as they are.
        if (top <= 0 && bottom <= 0) {
            return;
        }
        for (ChartPanel cp : panels) {
            // Each plot reserves the same space above and below, so the depth positions line up
            // across tracks.
            AxisSpace space = new AxisSpace();
            space.setTop(top);
            space.setBottom(bottom);
            cp.getChart().getXYPlot().setFixedDomainAxisSpace(space);
        }
    }

    /**
     * Remembers the depth unit before a unit change, so tracks can convert their ranges; null
     * clears it.
     */
    public void setPreviousDepthUnit(String previousDepthUnit) {
        this.previousDepthUnit = previousDepthUnit;
    }

    /**
     * false suspends the reset of depth ranges while units are updated; true restores it.
     */
    public void setResetDepthRange(boolean resetDepthRange) {
        this.resetDepthRange = resetDepthRange;
    }

    /**
     * The depth unit before the unit change under way, or null.
     */
    public String getPreviousDepthUnit() {
        return previousDepthUnit;
    }

    /**
     * false while depth ranges are kept during a unit update.
     */
    public boolean isResetDepthRange() {
        return resetDepthRange;
    }

    private static String _projectDepthUnit() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // Without an active project, depths are taken as metres.
        return project == null ? "m" : project.getProjectSettings().getMeasuredDepthUnit();
    }
}

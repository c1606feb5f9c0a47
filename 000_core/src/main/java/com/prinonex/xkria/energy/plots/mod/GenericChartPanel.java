package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A log track: a chart panel that knows the well and wellbore it shows, the class that created it
 * and its module type. The logs added with {@link #addSeries(DataSeries)} are drawn against depth
 * (depth increasing downward) in the project's display units, as MD or TVD.
 */
public class GenericChartPanel extends ChartPanel implements DynamicChartPanelInterface {

    private static final String DEFAULT_DEPTH_UNIT = "m";

    private String className;
    private String type;
    private String wellUid;
    private String wellBore;
    private int mode;
    private CustomTrackDetails customTrackDetails;

    /** The logs of the track as given (their own units). */
    private final List<DataSeries> seriesList = new ArrayList<DataSeries>();
    /** Depth unit of each given log (its Y unit, or the display unit when it was added). */
    private final Map<DataSeries, String> sourceDepthUnits = new HashMap<DataSeries, String>();
    /** Depth unit the plotted depths are in; null before anything was plotted. */
    private String depthUnit;

    public GenericChartPanel(JFreeChart chart) {
        super(chart);
        _init();
    }

    public GenericChartPanel(JFreeChart chart, String wellUid, String wellBore) {
        super(chart);
        this.wellUid = wellUid;
        this.wellBore = wellBore;
        _init();
    }

    private void _init() {
        setPopupMenu(new PrinonexChartPanelPopupMenu(this));
        setMouseWheelEnabled(true);
        setDomainZoomable(false);
        setRangeZoomable(true);
    }

    /**
     * A chart for a log track: values on a top axis, depth on an inverted (downward) axis, and a
     * legend shown as the display settings say.
     */
    public static JFreeChart createTrackChart(String valueLabel, String depthLabel) {
        NumberAxis valueAxis = new NumberAxis(valueLabel);
        valueAxis.setAutoRangeIncludesZero(false);
        NumberAxis depthAxis = new NumberAxis(depthLabel);
        depthAxis.setInverted(true);
        depthAxis.setAutoRangeIncludesZero(false);
        XYPlot plot = new XYPlot(new XYSeriesCollection(), valueAxis, depthAxis, new XYLineAndShapeRenderer(true, false));
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, true);
        chart.getLegend().setVisible(GenericChartDisplaySetting.getInstance().isShowLegend());
        return chart;
    }

    /**
     * The class that created the panel, or null when unset.
     */
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * The module type of the panel, or null when unset.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWellUid() {
        return wellUid;
    }

    public String getWellBore() {
        return wellBore;
    }

    public void setCustomTrackDetails(CustomTrackDetails customTrackDetails) {
        this.customTrackDetails = customTrackDetails;
    }

    /**
     * Adds a log (values against depth) to the track and draws it in the display units.
     */
    public void addSeries(DataSeries series) {
        if (series == null) {
            return;
        }
        String unit = series.getYunits() != null ? series.getYunits().getCurrentUnitSymbol() : null;
        sourceDepthUnits.put(series, unit != null ? unit : (depthUnit != null ? depthUnit : _projectDepthUnit()));
        seriesList.add(series);
        _replot();
    }

    /**
     * The logs of the track, as given, in drawing order.
     */
    public List<DataSeries> getSeriesList() {
        return new ArrayList<DataSeries>(seriesList);
    }

    /**
     * The depth unit the track's depths are drawn in (null while it shows no log).
     */
    public String getDepthUnit() {
        return depthUnit;
    }

    /**
     * Switches the depth mode of the track (see WellAttributes, e.g. TVD_MODE).
     */
    public void setMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        if (!seriesList.isEmpty()) {
            _replot();
        }
    }

    /**
     * Redraws the track in the project's current display units.
     */
    public void updateUnits() {
        if (seriesList.isEmpty() || getChart() == null) {
            return;
        }
        Xkria_Log_Plot_Manager manager = Xkria_Log_Plot_Manager.getInstance();
        String oldUnit = depthUnit != null ? depthUnit : manager.getPreviousDepthUnit();
        String newUnit = _projectDepthUnit();
        ValueAxis depthAxis = getChart().getXYPlot().getRangeAxis();
        Range oldRange = depthAxis == null ? null : depthAxis.getRange();
        boolean keepRange = !manager.isResetDepthRange() && depthAxis != null && !depthAxis.isAutoRange();
        _replot();
        // the value axis follows the redrawn data (a drag-zoom leaves it at a fixed range)
        if (getChart().getXYPlot().getDomainAxis() != null) {
            getChart().getXYPlot().getDomainAxis().setAutoRange(true);
        }
        if (keepRange && oldRange != null) {
            double lower = UOM.convertValue(oldRange.getLowerBound(), oldUnit, newUnit);
            double upper = UOM.convertValue(oldRange.getUpperBound(), oldUnit, newUnit);
            if (upper > lower) {
                depthAxis.setRange(lower, upper);
            }
        }
    }

    /**
     * Draws the given logs again: depths converted to the display depth unit (as TVD through the
     * wellbore's survey points in TVD mode), values to the unit of their display category.
     */
    private void _replot() {
        JFreeChart chart = getChart();
        if (chart == null) {
            return;
        }
        XYPlot plot = chart.getXYPlot();
        String unit = _projectDepthUnit();
        WellPathEncapsulator path = mode == WellAttributes.TVD_MODE && wellBore != null
                ? WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellBore) : null;
        XYSeriesCollection collection = new XYSeriesCollection();
        StringBuilder label = new StringBuilder();
        for (DataSeries source : seriesList) {
            String valueUnit = source.getXunits() != null ? source.getXunits().getCurrentUnitSymbol() : null;
            String displayValueUnit = _displayUnit(source.getXunits());
            DataSeries copy = new DataSeries(String.valueOf(source.getKey()), false, true);
            copy.setLogID(source.getLogID());
            String from = sourceDepthUnits.get(source);
            com.prinonex.interfaces.AbstractDataFilter_Manager filter = com.prinonex.interfaces.AbstractDataFilter_Manager.getInstance();
            boolean filtered = false;
            for (int i = 0; i < source.getItemCount(); i++) {
                Number x = source.getX(i);
                Number y = source.getY(i);
                if (x == null || y == null) {
                    continue;
                }
                if (filter != null && !filter.accept(wellUid, wellBore, source, x.doubleValue())) {
                    filtered = true;
                    continue;
                }
                double depth = UOM.convertValue(y.doubleValue(), from, unit);
                if (path != null) {
                    depth = path.getTVD(depth);
                }
                if (filtered) {
                    // the points the data filter left out break the curve
                    copy.add((Number) Double.valueOf(Double.NaN), (Number) Double.valueOf(depth), false);
                    filtered = false;
                }
                double value = UOM.convertValue(x.doubleValue(), valueUnit, displayValueUnit);
                copy.add((Number) Double.valueOf(value), (Number) Double.valueOf(depth), false);
            }
            collection.addSeries(copy);
            if (label.length() > 0) {
                label.append(", ");
            }
            label.append(source.getKey());
            if (displayValueUnit != null && !displayValueUnit.isEmpty()) {
                label.append(" (").append(displayValueUnit).append(")");
            }
        }
        plot.setDataset(0, collection);
        for (int i = 0; i < seriesList.size(); i++) {
            UOM xUnits = seriesList.get(i).getXunits();
            java.awt.Color color = GenericChartDisplaySetting.getInstance().getCategoryColor(xUnits == null ? null : xUnits.getCategory());
            if (color != null && plot.getRenderer() != null) {
                plot.getRenderer().setSeriesPaint(i, color);
            }
        }
        if (plot.getDomainAxis() != null && !seriesList.isEmpty()) {
            plot.getDomainAxis().setLabel(label.toString());
        }
        if (plot.getRangeAxis() != null) {
            plot.getRangeAxis().setLabel((mode == WellAttributes.TVD_MODE ? "TVD" : "MD") + " (" + unit + ")");
        }
        depthUnit = unit;
    }

    private static String _displayUnit(UOM uom) {
        if (uom == null) {
            return null;
        }
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null && uom.getCategory() != null) {
            UnitCategory category = project.getProjectSettings().getUnitCategoryByName(uom.getCategory());
            if (category != null && category.getUnitString() != null) {
                return category.getUnitString();
            }
        }
        return uom.getCurrentUnitSymbol();
    }

    private static String _projectDepthUnit() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        return project == null ? DEFAULT_DEPTH_UNIT : project.getProjectSettings().getMeasuredDepthUnit();
    }

    /**
     * Drops the chart data so a closed project can be collected.
     */
    public void clearData() {
        customTrackDetails = null;
        seriesList.clear();
        sourceDepthUnits.clear();
        if (getChart() == null) {
            return;
        }
        XYPlot plot = getChart().getXYPlot();
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            plot.setDataset(i, (XYDataset) null);
        }
    }
}

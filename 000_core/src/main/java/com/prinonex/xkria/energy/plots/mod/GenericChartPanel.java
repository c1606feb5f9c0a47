package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

/**
 * A log track: a chart panel that knows the well and wellbore it shows, the class that created it
 * and its module type.
 */
public class GenericChartPanel extends ChartPanel implements DynamicChartPanelInterface {

    private String className;
    private String type;
    private String wellUid;
    private String wellBore;
    private int mode;
    private CustomTrackDetails customTrackDetails;

    public GenericChartPanel(JFreeChart chart) {
        super(chart);
    }

    public GenericChartPanel(JFreeChart chart, String wellUid, String wellBore) {
        super(chart);
        this.wellUid = wellUid;
        this.wellBore = wellBore;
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
     * Switches the depth mode of the track (see WellAttributes, e.g. TVD_MODE).
     */
    public void setMode(int mode) {
        this.mode = mode;
        // GAP: redraw the track's series against the depth of the given mode (MD or TVD, via the wellbore's survey points).
    }

    /**
     * Redraws the track in the project's current display units.
     */
    public void updateUnits() {
        // GAP: convert the track's series and axis ranges to the project's display units (Xkria_Log_Plot_Manager keeps the previous depth unit).
    }

    /**
     * Drops the chart data so a closed project can be collected.
     */
    public void clearData() {
        customTrackDetails = null;
        if (getChart() == null) {
            return;
        }
        XYPlot plot = getChart().getXYPlot();
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            plot.setDataset(i, (XYDataset) null);
        }
    }
}

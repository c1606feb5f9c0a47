package com.prinonex.xkria.dataflow.ui;

import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.Refreshable;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.ui.dataorg.DataStateEncapsulator;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A track of calculated data of the data flow: the curves it names (by publishing module UID
 * and data ID) against depth, depth increasing downward. update() reads them again from the
 * project, so the track follows a recalculation.
 */
public class ModuleTrackPanel extends GenericChartPanel implements Refreshable {

    private final List<String[]> curves = new ArrayList<String[]>();
    private final String title;
    private String trackWellUid;
    private String trackWellbore;
    private CustomTrackDetails customTrackDetails;

    public ModuleTrackPanel(String title, String valueLabel, String wellUid, String wellboreId) {
        this(createTrackChart(title, valueLabel), title, wellUid, wellboreId);
    }

    public ModuleTrackPanel(JFreeChart chart, String title, String wellUid, String wellboreId) {
        super(chart, wellUid, wellboreId);
        this.title = title;
        this.trackWellUid = wellUid;
        this.trackWellbore = wellboreId;
    }

    @Override
    public String getWellUid() {
        return trackWellUid;
    }

    @Override
    public String getWellBore() {
        return trackWellbore;
    }

    public void setWellUid(String wellUid) {
        this.trackWellUid = wellUid;
    }

    public void setWellBore(String wellBore) {
        this.trackWellbore = wellBore;
    }

    /**
     * An empty track chart: values across (domain axis), depth down (range axis, inverted).
     */
    public static JFreeChart createTrackChart(String title, String valueLabel) {
        NumberAxis valueAxis = new NumberAxis(valueLabel);
        valueAxis.setAutoRangeIncludesZero(false);
        NumberAxis depthAxis = new NumberAxis("Depth");
        depthAxis.setInverted(true);
        depthAxis.setAutoRangeIncludesZero(false);
        XYPlot plot = new XYPlot(new XYSeriesCollection(), valueAxis, depthAxis, new XYLineAndShapeRenderer(true, false));
        plot.setOrientation(PlotOrientation.VERTICAL);
        return new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, true);
    }

    /**
     * Adds the curve published as dataID by the module publisherUID.
     */
    public void addCurve(String publisherUID, String dataID) {
        curves.add(new String[]{publisherUID, dataID});
    }

    /**
     * Adds every output of the module's descriptor.
     */
    public void addOutputs(ModuleDescriptor desc) {
        if (desc != null) {
            for (DataDescriptor dd : new java.util.TreeMap<String, DataDescriptor>(desc.getOutputs()).values()) {
                addCurve(dd.getModuleUID(), dd.getDataID());
            }
        }
    }

    /**
     * The series the track shows; by default the named curves that are stored.
     */
    protected List<DataSeries> loadSeries() {
        List<DataSeries> list = new ArrayList<DataSeries>();
        for (String[] c : curves) {
            DataSeries s = getData(c[0], c[1]);
            if (s != null) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * The calculated log publisherUID/dataID of the track's wellbore, or null.
     */
    protected DataSeries getData(String publisherUID, String dataID) {
        return ModuleDataAccessor.getInstance().getData(publisherUID, dataID, getWellUid(), getWellBore());
    }

    /**
     * Wraps the track and adds it to the row of tracks.
     */
    public static void addTrack(JPanel row, GenericChartPanel track) {
        track.setPreferredSize(new Dimension(220, 800));
        row.add(new Resizable(track, 800));
    }

    /**
     * Reads the track's data again and redraws it (in the display units, through the track's
     * series list).
     */
    public void update() {
        boolean outdated = false;
        DataStateEncapsulator state = DataStateEncapsulator.getInstance(getWellUid(), getWellBore());
        clearData();
        if (customTrackDetails != null) {
            super.setCustomTrackDetails(customTrackDetails);
        }
        for (DataSeries s : loadSeries()) {
            addSeries(s);
            outdated |= s.getLogID() != null && state.isOutdated(s.getLogID());
        }
        getChart().setTitle(outdated ? title + " (not updated)" : title);
    }

    @Override
    public void setCustomTrackDetails(CustomTrackDetails customTrackDetails) {
        this.customTrackDetails = customTrackDetails;
        super.setCustomTrackDetails(customTrackDetails);
    }

    @Override
    public void refresh() {
        update();
    }
}

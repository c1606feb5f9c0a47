package com.prinonex.result.analysis.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.Refreshable;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;

/**
 * A track of calculated logs of the data flow (each named by its publishing module and data ID),
 * read from the project; refresh() reads them again after their modules recalculated.
 */
public class WBS_DataTrack extends CompareResultChartPanel implements Refreshable {

    /** Height of a track in a row of tracks. */
    public static final int TRACK_HEIGHT = 800;

    private final List<String[]> dataIDs = new ArrayList<String[]>();

    public WBS_DataTrack(JFreeChart chart, String wellUid, String wellBore) {
        super(chart, wellUid, wellBore);
    }

    /**
     * A track of the wellbore with the given title, built with the standard track chart.
     */
    public WBS_DataTrack(String title, String wellUid, String wellBore) {
        this(_chart(title), wellUid, wellBore);
    }

    static JFreeChart _chart(String title) {
        JFreeChart chart = GenericChartPanel.createTrackChart("", "MD");
        chart.setTitle(new TextTitle(title, new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12)));
        return chart;
    }

    /**
     * Adds the log published as dataID by the module publisherUID to what the track draws (at
     * the next refresh).
     */
    public void addData(String publisherUID, String dataID) {
        dataIDs.add(new String[]{publisherUID, dataID});
    }

    /**
     * The calculated log publisherUID/dataID of the track's wellbore, or null.
     */
    protected DataSeries getData(String publisherUID, String dataID) {
        return ModuleDataAccessor.getInstance().getData(publisherUID, dataID, getWellUid(), getWellBore());
    }

    /**
     * The logs the track draws: those added with addData that are calculated.
     */
    protected List<DataSeries> loadSeries() {
        List<DataSeries> list = new ArrayList<DataSeries>();
        for (String[] id : dataIDs) {
            DataSeries series = getData(id[0], id[1]);
            if (series != null && series.getItemCount() > 0) {
                list.add(series);
            }
        }
        return list;
    }

    /**
     * Number of logs drawn.
     */
    public int getDrawnCount() {
        return getSeriesList().size();
    }

    /**
     * Reads the track's logs again and redraws them.
     */
    @Override
    public void refresh() {
        clearData();
        for (DataSeries series : loadSeries()) {
            addSeries(series);
        }
    }

    /**
     * Wraps the track and adds it to the row of tracks.
     */
    public static void addTrack(JPanel row, GenericChartPanel track) {
        track.setPreferredSize(new Dimension(220, TRACK_HEIGHT));
        row.add(new Resizable(track, TRACK_HEIGHT));
    }
}

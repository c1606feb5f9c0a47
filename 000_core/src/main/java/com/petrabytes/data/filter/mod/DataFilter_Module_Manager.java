package com.petrabytes.data.filter.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.AbstractDataFilter_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the data filters of the open project, per log key: the value range (in the log's own
 * unit) whose points the tracks plot.
 */
public class DataFilter_Module_Manager extends AbstractDataFilter_Manager {

    private static DataFilter_Module_Manager instance;

    /** Key: project, well, wellbore and log; value: {minimum, maximum}. */
    private final Map<String, double[]> filters = new HashMap<>();

    private DataFilter_Module_Manager() {
    }

    public static synchronized DataFilter_Module_Manager getInstance() {
        if (instance == null) {
            instance = new DataFilter_Module_Manager();
        }
        return instance;
    }

    /** Drops all data-filter state of the closed project. */
    public static synchronized void reset() {
        if (instance != null) {
            instance.filters.clear();
        }
    }

    /** Plots only the points of the log whose values lie in [min, max]. */
    public synchronized void setFilter(String wellUid, String wellboreId, DataSeries log, double min, double max) {
        filters.put(_key(wellUid, wellboreId, log), new double[]{min, max});
    }

    /** Plots all points of the log again. */
    public synchronized void removeFilter(String wellUid, String wellboreId, DataSeries log) {
        filters.remove(_key(wellUid, wellboreId, log));
    }

    /** The {minimum, maximum} set on the log, or null when none is set. */
    public synchronized double[] getFilter(String wellUid, String wellboreId, DataSeries log) {
        double[] range = filters.get(_key(wellUid, wellboreId, log));
        return range == null ? null : range.clone();
    }

    @Override
    public synchronized boolean accept(String wellUid, String wellboreId, DataSeries log, double value) {
        double[] range = filters.get(_key(wellUid, wellboreId, log));
        return range == null || (value >= range[0] && value <= range[1]);
    }

    private static String _key(String wellUid, String wellboreId, DataSeries log) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String projectName = project == null ? null : project.getProject_Properties().getProjectName();
        String logKey = log.getLogID() != null ? log.getLogID() : String.valueOf(log.getKey());
        return projectName + "/" + wellUid + "/" + wellboreId + "/" + logKey;
    }
}

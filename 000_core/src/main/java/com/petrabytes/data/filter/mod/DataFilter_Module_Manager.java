package com.petrabytes.data.filter.mod;

import com.prinonex.interfaces.AbstractDataFilter_Manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the data filters of the open project, per log key.
 */
public class DataFilter_Module_Manager extends AbstractDataFilter_Manager {

    private static DataFilter_Module_Manager instance;

    // GAP: the data-filter job must fill this with the filters the user applies (key: project,
    // well, wellbore and log; value: the filter definition) and apply them to the plotted data.
    private final Map<String, Object> filters = new HashMap<>();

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
}

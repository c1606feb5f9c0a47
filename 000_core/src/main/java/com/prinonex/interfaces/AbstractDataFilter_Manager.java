package com.prinonex.interfaces;

import com.prinonex.dataorg.DataSeries;

/**
 * The data-filter manager of the running product, registered at start so that modules that do
 * not depend on the data-filter module can reach it.
 */
public abstract class AbstractDataFilter_Manager {

    private static AbstractDataFilter_Manager instance;

    public static synchronized void setInstance(AbstractDataFilter_Manager manager) {
        instance = manager;
    }

    public static synchronized AbstractDataFilter_Manager getInstance() {
        return instance;
    }

    /**
     * Whether a value of the log (in the log's own unit) of the wellbore is plotted: true when no
     * filter is set on the log, else whether the value lies in the filter's range.
     */
    public abstract boolean accept(String wellUid, String wellboreId, DataSeries log, double value);
}

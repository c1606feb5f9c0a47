package com.prinonex.petrabytes.dataorg;

import com.prinonex.dataorg.DataSeries;

/**
 * A log series used as a reference by depth (for example the mud weight a drilling summary is
 * compared with).
 */
public class ReferencePBSeries {

    private final DataSeries series;

    public ReferencePBSeries(DataSeries series) {
        this.series = series;
    }

    public DataSeries getSeries() {
        return series;
    }
}

package com.prinonex.petrabytes.dataorg;

import com.prinonex.dataorg.DataSeries;

/**
 * A log series held by a calculation module (for example the mud weight series of the breakout
 * module).
 */
public class PB_XYDataSeries extends DataSeries {

    public PB_XYDataSeries(String name, boolean autoSort, boolean allowDuplicateXValues) {
        super(name, autoSort, allowDuplicateXValues);
    }
}

package com.prinonex.petrabytes.io.time.las;

/**
 * Exporter settings of a LAS file. Only the null value is set by its callers.
 */
public class LasExporter {

    private double nullValue = -999.25;

    public LasExporter() {
    }

    public void setNullValue(double nullValue) {
        this.nullValue = nullValue;
    }
}

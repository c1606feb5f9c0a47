package com.petrabytes.projectextractor.util;

import java.util.HashMap;

/**
 * The wells of an export, by index.
 */
public class PB_WellData_Export_Encapsulator {

    private HashMap<Integer, PB_Well_IO_Data> wellData = new HashMap<>();

    /** The live map index -> well. */
    public HashMap<Integer, PB_Well_IO_Data> getWellData() {
        return wellData;
    }

    public void setWellData(HashMap<Integer, PB_Well_IO_Data> wellData) {
        this.wellData = wellData != null ? wellData : new HashMap<Integer, PB_Well_IO_Data>();
    }
}

package com.prinonex.unitsystem.util;

import com.prinonex.unitsystem.UOM;

/**
 * Unit conversions by unit symbol.
 */
public class UOMUtilities {

    private static UOMUtilities instance;

    private UOMUtilities() {
    }

    public static synchronized UOMUtilities getInstance() {
        if (instance == null) {
            instance = new UOMUtilities();
        }
        return instance;
    }

    /** Converts a length from one unit symbol ("m", "ft", ...) to another. */
    public double convertLength(double value, String fromUnit, String toUnit) {
        return UOM.convertValue(value, fromUnit, toUnit);
    }
}

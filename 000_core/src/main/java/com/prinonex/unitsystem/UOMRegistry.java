package com.prinonex.unitsystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the display unit categories in use (a single, mutable list that opening a project
 * refills from the project settings) and creates units of measure for quantity names.
 */
public class UOMRegistry {

    /** category name, quantity type, default (oilfield) unit */
    private static final String[][] DEFAULT_CATEGORIES = {
        {"Measured Depth", "length", "ft"},
        {"True Vertical Depth", "length", "ft"},
        {"Core Depth", "length", "ft"},
        {"Casing Size", "length", "in"},
        {"Bit Size", "length", "in"},
        {"emw", "emw", "ppg"},
        {"Mud Weight", "emw", "ppg"},
        {"pressure", "pressure", "psi"},
        {"ucs", "ucs", "psi"},
        {"modulus", "modulus", "Mpsi"},
        {"slowness", "slowness", "us/ft"},
        {"shear", "slowness", "us/ft"},
        {"velocity", "velocity", "ft/s"},
        {"density", "density", "g/cc"},
        {"gamma", "gamma", "gAPI"},
        {"resistivity", "resistivity", "ohm.m"},
        {"porosity", "porosity", "fraction"},
        {"vshale", "fraction", "fraction"},
        {"caliper", "length", "in"},
        {"unitless", "unitless", "unitless"},
        {"azimuth", "azimuth", "deg"},
        {"Inclination", "inclination", "deg"},
        {"temperature", "temperature", "degF"},
        {"time", "time", "hr"},
        {"unknown", "unknown", "unitless"},};

    private static final List<UnitCategory> unitCategories = createDefaultUnitCategories();

    private UOMRegistry() {
    }

    /** The live list of unit categories in use; callers may clear and refill it. */
    public static List<UnitCategory> getUnitCategories() {
        return unitCategories;
    }

    /** The category of that name (trimmed, any case) in the list in use, or null. */
    public static UnitCategory getUnitCategoryForName(String name) {
        if (name == null) {
            return null;
        }
        synchronized (unitCategories) {
            for (UnitCategory uc : unitCategories) {
                if (uc.getCategoryName() != null
                        && uc.getCategoryName().trim().equalsIgnoreCase(name.trim())) {
                    return uc;
                }
            }
        }
        return null;
    }

    /**
     * A new unit of measure for the quantity (for example "length", "gamma", "emw"): named and
     * typed after it, in the category of that name, in the quantity's default unit.
     */
    public static UOM createUOM(String quantity) {
        String[] units = UOM.unitsForType(quantity);
        String symbol = units != null && units.length > 0 ? units[0] : "unitless";
        return new UOM(quantity, quantity, quantity, symbol);
    }

    /** A fresh list of the default (oilfield) unit categories. */
    public static List<UnitCategory> createDefaultUnitCategories() {
        List<UnitCategory> list = new ArrayList<>();
        for (String[] c : DEFAULT_CATEGORIES) {
            UOM uom = new UOM(c[1], c[1], c[0], c[2]);
            list.add(new UnitCategory(c[0], uom, c[2]));
        }
        return list;
    }
}

package com.prinonex.xkriaextensions.unitsutility.util;

import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

/**
 * Converts values between units of one unit of measure.
 */
public class XKria_Unit_Conversion_Utility {

    private static XKria_Unit_Conversion_Utility instance;

    private XKria_Unit_Conversion_Utility() {
    }

    public static synchronized XKria_Unit_Conversion_Utility getInstance() {
        if (instance == null) {
            instance = new XKria_Unit_Conversion_Utility();
        }
        return instance;
    }

    /** Converts value from the unit symbol fromUnit to toUnit within the given unit of measure. */
    public double getConvertedValue(UOM uom, double value, String fromUnit, String toUnit) {
        if (uom != null) {
            return uom.convert(value, fromUnit, toUnit);
        }
        return UOM.convertValue(value, fromUnit, toUnit);
    }

    /**
     * The unit of measure of the category of that name in the unit settings in use, else a new
     * one for the quantity of that name ("length", ...).
     */
    public UOM getCurrentUOMForCategory(String category) {
        UnitCategory uc = UOMRegistry.getUnitCategoryForName(category);
        if (uc != null && uc.getUom() != null) {
            return uc.getUom();
        }
        UOM uom = UOMRegistry.createUOM(category);
        if (uc != null) {
            uom.setCurrentUnitSymbol(uc.getUnitString());
        }
        return uom;
    }
}

package com.prinonex.unitsystem;

/**
 * A named unit category of the display unit settings (for example "Measured Depth" in "ft"): its
 * unit of measure, the symbol of the unit it is shown in, and the "other" flag.
 */
public class UnitCategory {

    private String categoryName;
    private UOM uom;
    private String unitString;
    private boolean other;

    public UnitCategory() {
    }

    public UnitCategory(String categoryName, UOM uom, String unitString) {
        this.categoryName = categoryName;
        this.uom = uom;
        this.unitString = unitString;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public UOM getUom() {
        return uom;
    }

    public void setUom(UOM uom) {
        this.uom = uom;
    }

    public String getUnitString() {
        return unitString;
    }

    public void setUnitString(String unitString) {
        this.unitString = unitString;
    }

    public boolean isOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    @Override
    public String toString() {
        return categoryName + " (" + unitString + ")";
    }
}

package com.prinonex.data;

/**
 * One curve of a file being imported (LAS, ASCII or Excel) as the importer lists it: its
 * mnemonic, unit, unit category and description, with its values and the depths they belong to.
 * Its mnemonic is the name the curve gets as a log in the project.
 */
public class CurveInfo {

    private String mnemonic;
    private String unit;
    private String category;
    private String description;
    private String sourceType;
    private String sourcePath;
    private double[] depths;
    private String depthUnit;
    private double[] values;
    private boolean selected = true;

    public CurveInfo() {
    }

    public CurveInfo(String mnemonic, String unit, String description) {
        this.mnemonic = mnemonic;
        this.unit = unit;
        this.description = description;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    /**
     * Symbol of the unit the values are in; null or empty when none was chosen.
     */
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Unit category of the curve (for example "gamma", "slowness", "Mud Weight").
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Kind of the file the curve comes from: "LAS", "ASCII" or "EXCEL".
     */
    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Path of the file the curve comes from.
     */
    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    /**
     * Depth of each sample; NaN where the file has none.
     */
    public double[] getDepths() {
        return depths;
    }

    public void setDepths(double[] depths) {
        this.depths = depths;
    }

    public String getDepthUnit() {
        return depthUnit;
    }

    public void setDepthUnit(String depthUnit) {
        this.depthUnit = depthUnit;
    }

    /**
     * Value of each sample; NaN where the file holds its null value.
     */
    public double[] getValues() {
        return values;
    }

    public void setValues(double[] values) {
        this.values = values;
    }

    /**
     * true when the user chose the curve for import.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

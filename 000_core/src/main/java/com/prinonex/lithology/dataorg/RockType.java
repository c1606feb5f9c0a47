/*
 * An immutable catalogue entry: every field is set once in the constructor and only read
 * afterwards. Units are kept as strings next to their numbers and are never converted here.
 */
package com.prinonex.lithology.dataorg;

/**
 * A rock type of the catalogue: its matrix properties and display.
 */
public class RockType {

    private final String name;
    private final String type;
    private final String category;
    private final double bulkDensity;
    private final double matrixTT;
    private final double poissonRatio;
    private final String lithologyCode;
    private final String imagePath;
    private final String matrixttUnit;
    private final String densityUnit;

    /**
     * The argument order differs from the field order: each unit follows its value (density unit
     * after bulk density, transit-time unit after matrix transit time). Because several arguments
     * are adjacent Strings, swapping two of them still compiles.
     */
    public RockType(String name, String type, String category, double bulkDensity, String densityUnit,
            double matrixTT, String matrixttUnit, double poissonRatio, String lithologyCode, String imagePath) {
        this.name = name;
        this.type = type;
        this.category = category;
        this.bulkDensity = bulkDensity;
        this.densityUnit = densityUnit;
        this.matrixTT = matrixTT;
        this.matrixttUnit = matrixttUnit;
        this.poissonRatio = poissonRatio;
        this.lithologyCode = lithologyCode;
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public double getBulkDensity() {
        return bulkDensity;
    }

    /**
     * Matrix transit time (sonic slowness of the matrix).
     */
    public double getMatrixTT() {
        return matrixTT;
    }

    public double getPoissonRatio() {
        return poissonRatio;
    }

    public String getLithologyCode() {
        return lithologyCode;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMatrixttUnit() {
        return matrixttUnit;
    }

    public String getDensityUnit() {
        return densityUnit;
    }
}

/*
 * A JAXB value object for one rock type, with no root annotation, so it is written as a child
 * element, as in ProjectRockTypesEncapsulator's list. Field access writes every private field.
 * That includes the eight fields that have a setter but no getter here: type, category, matrixtt,
 * poissonRatio, imagePath, defaultType and both unit strings.
 */
package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One rock type of a project: its name, kind, matrix properties, lithology code, fill image and
 * UCS equations.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class RockData {

    private String rockName;
    private String type;
    private String category;
    /**
     * Numbers are stored as given, with no conversion. bulkDensity pairs with densityUnit and
     * matrixtt pairs with matrixttUnit.
     */
    private double bulkDensity;
    private double matrixtt;
    private double poissonRatio;
    private String code;
    private String imagePath;
    /**
     * This is a primitive, so it is false until set.
     */
    private boolean defaultType;
    private String matrixttUnit;
    private String densityUnit;
    /**
     * The setter and getter pass the same array reference, so a caller changing its elements
     * changes this object too.
     */
    private String[] ucsEquations;

    /**
     * JAXB needs this no-argument constructor to create instances when reading XML.
     */
    public RockData() {
    }

    public String getRockName() {
        return rockName;
    }

    public void setRockName(String rockName) {
        this.rockName = rockName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public double getBulkDensity() {
        return bulkDensity;
    }

    public void setBulkDensity(double bulkDensity) {
        this.bulkDensity = bulkDensity;
    }

    public void setMatrixtt(double matrixtt) {
        this.matrixtt = matrixtt;
    }

    public void setPoissonRatio(double poissonRatio) {
        this.poissonRatio = poissonRatio;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setDefaultType(boolean defaultType) {
        this.defaultType = defaultType;
    }

    public void setMatrixttUnit(String matrixttUnit) {
        this.matrixttUnit = matrixttUnit;
    }

    public void setDensityUnit(String densityUnit) {
        this.densityUnit = densityUnit;
    }

    public String[] getUcsEquations() {
        return ucsEquations;
    }

    public void setUcsEquations(String[] ucsEquations) {
        this.ucsEquations = ucsEquations;
    }
}

/*
 * A JAXB bean for one bedding plane. With FIELD access, each private field is written as an
 * element named after the field, so renaming a field means XML already stored in projects no
 * longer fills it. Every value is kept as a string exactly as set, with no parsing or checking. A
 * field left null is left out of the XML and reads back as null.
 */
package com.prinonex.petrabytes.dataorg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One plane of weakness (bedding plane) of a formation: its depth interval (metres, as decimal
 * text) and its strength and orientation values (text as entered).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PB_PlanesOfweakness_Descriptor {

    private String formationName;
    /**
     * Depths are plain text: nothing here checks that the top lies above the bottom, or that the
     * MD and TVD values agree.
     */
    private String topMD;
    private String topTVD;
    private String bottomMD;
    private String bottomTVD;
    /**
     * Dip, azimuth, beta and the strength values are also unparsed strings. Code that turns them
     * into numbers must handle null and blank text.
     */
    private String dipAngle;
    private String azimuthOfDip;
    private String beta;
    private String cohesion;
    private String internalFrictionCoefficient;

    /**
     * JAXB needs this no-argument constructor to create instances when unmarshalling.
     */
    public PB_PlanesOfweakness_Descriptor() {
    }

    public String getFormationName() {
        return formationName;
    }

    public void setFormationName(String formationName) {
        this.formationName = formationName;
    }

    public String getTopMD() {
        return topMD;
    }

    public void setTopMD(String topMD) {
        this.topMD = topMD;
    }

    public String getTopTVD() {
        return topTVD;
    }

    public void setTopTVD(String topTVD) {
        this.topTVD = topTVD;
    }

    public String getBottomMD() {
        return bottomMD;
    }

    public void setBottomMD(String bottomMD) {
        this.bottomMD = bottomMD;
    }

    public String getBottomTVD() {
        return bottomTVD;
    }

    public void setBottomTVD(String bottomTVD) {
        this.bottomTVD = bottomTVD;
    }

    public String getDipAngle() {
        return dipAngle;
    }

    public void setDipAngle(String dipAngle) {
        this.dipAngle = dipAngle;
    }

    public String getAzimuthOfDip() {
        return azimuthOfDip;
    }

    public void setAzimuthOfDip(String azimuthOfDip) {
        this.azimuthOfDip = azimuthOfDip;
    }

    public String getBeta() {
        return beta;
    }

    public void setBeta(String beta) {
        this.beta = beta;
    }

    public String getCohesion() {
        return cohesion;
    }

    public void setCohesion(String cohesion) {
        this.cohesion = cohesion;
    }

    public String getInternalFrictionCoefficient() {
        return internalFrictionCoefficient;
    }

    public void setInternalFrictionCoefficient(String internalFrictionCoefficient) {
        this.internalFrictionCoefficient = internalFrictionCoefficient;
    }
}

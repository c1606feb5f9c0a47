package com.prinonex.lithology.dataorg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Gamma-ray cut-off of the lithology module of a wellbore: the clean-sand and pure-shale gamma
 * values (NaN: the curve's minimum and maximum) and the shale index from which a depth is shale.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class LithologyCutOffSettings {

    private double grClean = Double.NaN;
    private double grShale = Double.NaN;
    private double shaleCutOff = 0.5;

    public double getGrClean() {
        return grClean;
    }

    public void setGrClean(double grClean) {
        this.grClean = grClean;
    }

    public double getGrShale() {
        return grShale;
    }

    public void setGrShale(double grShale) {
        this.grShale = grShale;
    }

    public double getShaleCutOff() {
        return shaleCutOff;
    }

    public void setShaleCutOff(double shaleCutOff) {
        this.shaleCutOff = shaleCutOff;
    }
}

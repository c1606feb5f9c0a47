package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Depth limits of the normally pressured zone of a wellbore: the seabed and the bottom of the
 * zone, both as measured depth.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class NormallyPressuedZoneSettings {

    private double seabedMD;
    private double normallyPZMD;

    public double getSeabedMD() {
        return seabedMD;
    }

    public double getNormallyPZMD() {
        return normallyPZMD;
    }

    public void setSeabedMD(double seabedMD) {
        this.seabedMD = seabedMD;
    }

    public void setNormallyPZMD(double normallyPZMD) {
        this.normallyPZMD = normallyPZMD;
    }

    /** Normal (hydrostatic) pore-pressure gradient, sg, used down to the bottom of the zone. */
    private double hydrostaticGradient = 1.03;

    public double getHydrostaticGradient() {
        return hydrostaticGradient;
    }

    public void setHydrostaticGradient(double hydrostaticGradient) {
        this.hydrostaticGradient = hydrostaticGradient;
    }
}

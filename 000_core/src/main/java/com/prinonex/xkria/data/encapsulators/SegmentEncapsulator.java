package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The normal compaction trend segments of one NCT type of a wellbore.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class SegmentEncapsulator {

    /** Tops and bases (MD, metres) of the depth intervals the normal trend is fitted over; none: the whole curve. */
    private List<Double> segmentTops = new ArrayList<Double>();
    private List<Double> segmentBases = new ArrayList<Double>();
    /** Eaton exponent; NaN: the usual one of the type (sonic 3, resistivity and density 1.2). */
    private double eatonExponent = Double.NaN;
    /** Normal (hydrostatic) pore-pressure gradient, sg. */
    private double normalGradient = 1.03;

    public List<Double> getSegmentTops() {
        return segmentTops;
    }

    public List<Double> getSegmentBases() {
        return segmentBases;
    }

    public double getEatonExponent() {
        return eatonExponent;
    }

    public void setEatonExponent(double eatonExponent) {
        this.eatonExponent = eatonExponent;
    }

    public double getNormalGradient() {
        return normalGradient;
    }

    public void setNormalGradient(double normalGradient) {
        this.normalGradient = normalGradient;
    }
}

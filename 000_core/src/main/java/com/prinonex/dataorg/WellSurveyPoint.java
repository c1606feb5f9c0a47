/*
 * Holds one survey station as four mutable float fields with a no-argument constructor and a
 * getter and setter for each, so callers fill a station field by field.
 */
package com.prinonex.dataorg;

/**
 * One station of a wellbore survey: measured depth, true vertical depth, inclination and azimuth
 * (degrees).
 */
public class WellSurveyPoint {

    /**
     * A field not yet set reads as 0, so a station built but never filled has depth 0 and 0
     * degrees inclination and azimuth.
     */
    private float measuredDepth;
    private float trueVerticalDepth;
    private float inclination;
    private float azimuth;

    public WellSurveyPoint() {
    }

    public float getMeasuredDepth() {
        return measuredDepth;
    }

    public void setMeasuredDepth(float measuredDepth) {
        this.measuredDepth = measuredDepth;
    }

    public float getTrueVerticalDepth() {
        return trueVerticalDepth;
    }

    public void setTrueVerticalDepth(float trueVerticalDepth) {
        this.trueVerticalDepth = trueVerticalDepth;
    }

    public float getInclination() {
        return inclination;
    }

    public void setInclination(float inclination) {
        this.inclination = inclination;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(float azimuth) {
        this.azimuth = azimuth;
    }
}

package com.prinonex.xkria.predicmw.impl.util;

import java.io.Serializable;

/**
 * Settings of the predicted mud weight (wellbore stability) calculation: failure criterion
 * ("Mohr-Coulomb 2D"), allowed breakout angles for vertical and horizontal wells, and the depth
 * step.
 */
public class PredictCalculationAttributes implements Serializable {

    private static final long serialVersionUID = 1L;

    private String methodForCalculation = "Mohr-Coulomb 2D";
    private double brVerticalAngle = 90;
    private double brHorizontalAngle = 30;
    private double stepDepth = 1;

    public String getMethodForCalculation() {
        return methodForCalculation;
    }

    public void setMethodForCalculation(String methodForCalculation) {
        this.methodForCalculation = methodForCalculation;
    }

    public double getBrVerticalAngle() {
        return brVerticalAngle;
    }

    public void setBrVerticalAngle(double brVerticalAngle) {
        this.brVerticalAngle = brVerticalAngle;
    }

    public double getBrHorizontalAngle() {
        return brHorizontalAngle;
    }

    public void setBrHorizontalAngle(double brHorizontalAngle) {
        this.brHorizontalAngle = brHorizontalAngle;
    }

    public double getStepDepth() {
        return stepDepth;
    }

    public void setStepDepth(double stepDepth) {
        this.stepDepth = stepDepth;
    }
}

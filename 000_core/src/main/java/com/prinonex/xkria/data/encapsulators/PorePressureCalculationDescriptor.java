package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Settings of the pore-pressure calculation of a wellbore, edited in the pore-pressure settings
 * dialog.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class PorePressureCalculationDescriptor {

    /** Bowers (1995) loading curve V = V0 + A * sigma'^B (ft/s, psi). */
    private double bowersV0 = 5000;
    private double bowersA = 14.19;
    private double bowersB = 0.724;
    /** Miller: V = Vml + (Vm - Vml) * (1 - exp(-lambda * sigma')) (ft/s, 1/psi). */
    private double millerVml = 5000;
    private double millerVm = 14000;
    private double millerLambda = 0.00025;
    /** Source of the pore-pressure composite: "Eaton" (NCT interpretation), "Bowers" or "Miller". */
    private String compositeMethod = "Eaton";

    public double getBowersV0() {
        return bowersV0;
    }

    public void setBowersV0(double bowersV0) {
        this.bowersV0 = bowersV0;
    }

    public double getBowersA() {
        return bowersA;
    }

    public void setBowersA(double bowersA) {
        this.bowersA = bowersA;
    }

    public double getBowersB() {
        return bowersB;
    }

    public void setBowersB(double bowersB) {
        this.bowersB = bowersB;
    }

    public double getMillerVml() {
        return millerVml;
    }

    public void setMillerVml(double millerVml) {
        this.millerVml = millerVml;
    }

    public double getMillerVm() {
        return millerVm;
    }

    public void setMillerVm(double millerVm) {
        this.millerVm = millerVm;
    }

    public double getMillerLambda() {
        return millerLambda;
    }

    public void setMillerLambda(double millerLambda) {
        this.millerLambda = millerLambda;
    }

    public String getCompositeMethod() {
        return compositeMethod;
    }

    public void setCompositeMethod(String compositeMethod) {
        this.compositeMethod = compositeMethod;
    }
}

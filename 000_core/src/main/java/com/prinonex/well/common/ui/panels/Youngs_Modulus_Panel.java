package com.prinonex.well.common.ui.panels;

/**
 * Editor of the "Young's Modulus" measurements (depth, value) of one well/wellbore.
 */
public class Youngs_Modulus_Panel extends FormationMeasurement_Panel {

    public Youngs_Modulus_Panel(String wellId, String wellboreId) {
        super(wellId, wellboreId, "Young's Modulus", "Young's Modulus");
    }
}

package com.prinonex.well.common.ui.panels;

/**
 * Editor of the "Tensile Strength" measurements (depth, value) of one well/wellbore.
 */
public class Tensile_Strength_Panel extends FormationMeasurement_Panel {

    public Tensile_Strength_Panel(String wellId, String wellboreId) {
        super(wellId, wellboreId, "Tensile Strength", "Tensile Strength");
    }
}

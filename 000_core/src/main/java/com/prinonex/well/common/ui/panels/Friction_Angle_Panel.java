package com.prinonex.well.common.ui.panels;

/**
 * Editor of the "Friction Angle" measurements (depth, value) of one well/wellbore.
 */
public class Friction_Angle_Panel extends FormationMeasurement_Panel {

    public Friction_Angle_Panel(String wellId, String wellboreId) {
        super(wellId, wellboreId, "Friction Angle", "Friction Angle");
    }
}

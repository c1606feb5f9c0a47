package com.prinonex.well.common.ui.panels;

/**
 * Editor of the "Lost Circulation" measurements (depth, value) of one well/wellbore.
 */
public class LostCirclePanel extends FormationMeasurement_Panel {

    public LostCirclePanel(String wellId, String wellboreId) {
        super(wellId, wellboreId, "Lost Circulation", "Mud Weight");
    }
}

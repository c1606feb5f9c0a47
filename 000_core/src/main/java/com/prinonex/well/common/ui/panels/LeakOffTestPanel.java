package com.prinonex.well.common.ui.panels;

/**
 * Editor of the "Leak-Off Test" measurements (depth, value) of one well/wellbore.
 */
public class LeakOffTestPanel extends FormationMeasurement_Panel {

    public LeakOffTestPanel(String wellId, String wellboreId) {
        super(wellId, wellboreId, "Leak-Off Test", "Leak-Off Pressure");
    }
}

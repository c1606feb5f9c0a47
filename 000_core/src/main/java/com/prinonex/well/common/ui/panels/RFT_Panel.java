package com.prinonex.well.common.ui.panels;

/**
 * Editor of the "RFT" measurements (depth, value) of one well/wellbore.
 */
public class RFT_Panel extends FormationMeasurement_Panel {

    public RFT_Panel(String wellId, String wellboreId) {
        super(wellId, wellboreId, "RFT", "Formation Pressure");
    }
}

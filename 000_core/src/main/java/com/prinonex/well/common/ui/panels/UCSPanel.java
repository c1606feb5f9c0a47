package com.prinonex.well.common.ui.panels;

/**
 * Editor of the "UCS" measurements (depth, value) of one well/wellbore.
 */
public class UCSPanel extends FormationMeasurement_Panel {

    public UCSPanel(String wellId, String wellboreId) {
        super(wellId, wellboreId, "UCS", "UCS");
    }
}

package com.prinonex.well.common.ui.panels;

/**
 * Editor of the "SHmax" measurements (depth, value) of one well/wellbore.
 */
public class SHMax_Panel extends FormationMeasurement_Panel {

    public SHMax_Panel(String wellId, String wellboreId) {
        super(wellId, wellboreId, "SHmax", "SHmax");
    }
}

package com.prinonex.sensor.ui.actions;

import com.geodynamics.perf.ui.actions.Perf_Project_Close_Action;

/**
 * Closes the open sensor project through the product's close-project action.
 */
public class Close_SensorProjectAction extends Perf_Project_Close_Action {

    @Override
    public String getName() {
        return "Close Sensor Project";
    }
}

package com.prinonex.sensor.ui.actions;

import com.geodynamics.perf.ui.actions.Perf_OpenProjectAction;

/**
 * Opens a sensor project file; the project is opened by the product's open-project action, as
 * for the other project kinds.
 */
public class Open_SensorProjectAction extends Perf_OpenProjectAction {

    /**
     * Opens the sensor project file at that path.
     */
    public void openProjectWithFilePath(String filePath) {
        openProject(filePath);
    }

    @Override
    public String getName() {
        return "Open Sensor Project";
    }
}

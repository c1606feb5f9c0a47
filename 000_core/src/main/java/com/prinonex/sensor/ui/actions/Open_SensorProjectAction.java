package com.prinonex.sensor.ui.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class Open_SensorProjectAction extends CallableSystemAction {

    public void performAction() {
        // GAP: let the user choose a sensor (GEOGlass) project and open it
    }

    /**
     * Opens the sensor project file at that path.
     */
    public void openProjectWithFilePath(String filePath) {
        // GAP: open the sensor (GEOGlass) project file; that product's project handling is not
        // part of this program
    }

    public String getName() {
        return "Open Sensor Project";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected boolean asynchronous() {
        return false;
    }
}

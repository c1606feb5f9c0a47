package com.prinonex.sensor.ui.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class Close_SensorProjectAction extends CallableSystemAction {

    public void performAction() {
        // GAP: close the open sensor (GEOGlass) project; that product's project handling is not
        // part of this program
    }

    public String getName() {
        return "Close Sensor Project";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected boolean asynchronous() {
        return false;
    }
}

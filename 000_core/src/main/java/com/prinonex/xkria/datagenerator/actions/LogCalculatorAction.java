package com.prinonex.xkria.datagenerator.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Opens the log calculator (user equations over the wellbore logs). Disabled until a project with a well is open.
 */
public class LogCalculatorAction extends CallableSystemAction {

    public LogCalculatorAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: open the log calculator dialog: pick input logs, write the equation, and generate the result log with ResultLogGenerator
    }

    @Override
    public String getName() {
        return "Log Calculator";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}

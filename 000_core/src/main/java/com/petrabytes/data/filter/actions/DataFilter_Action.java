package com.petrabytes.data.filter.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Opens the data filter of the active well's logs. Enabled while a project with wells is open.
 */
public class DataFilter_Action extends CallableSystemAction {

    public DataFilter_Action() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: show the data-filter dialog: choose the logs of the active wellbore, the
        // condition (log, operator, value) and apply the filter to the plotted data through
        // DataFilter_Module_Manager.
    }

    @Override
    public String getName() {
        return "Data Filter";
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

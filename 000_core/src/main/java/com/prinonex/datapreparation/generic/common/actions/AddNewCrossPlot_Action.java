package com.prinonex.datapreparation.generic.common.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Adds a cross plot to the data preparation view of the active wellbore. Disabled until a project with a well is open.
 */
public class AddNewCrossPlot_Action extends CallableSystemAction {

    public AddNewCrossPlot_Action() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: add a new CrossPlotPanel tab to the DataPreparationPanel of the active well window
    }

    @Override
    public String getName() {
        return "Add New Cross Plot";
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

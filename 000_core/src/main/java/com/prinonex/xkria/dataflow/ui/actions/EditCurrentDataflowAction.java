package com.prinonex.xkria.dataflow.ui.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Opens the editor of the data flow of the active wellbore. Disabled until a project with a well is open.
 */
public class EditCurrentDataflowAction extends CallableSystemAction {

    public EditCurrentDataflowAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: open the data-flow editor on DataFlowProvider.getInstance(well, wellbore).getDataFlowEncapsulator() of the active wellbore
    }

    @Override
    public String getName() {
        return "Edit Current Dataflow";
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

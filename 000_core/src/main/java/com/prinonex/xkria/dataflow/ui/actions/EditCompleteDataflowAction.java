package com.prinonex.xkria.dataflow.ui.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Opens the editor of the complete (default) data flow. Disabled until a project with a well is open.
 */
public class EditCompleteDataflowAction extends CallableSystemAction {

    public EditCompleteDataflowAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: open the data-flow editor on DataFlow_Registry.getInstance().getDefaultEncapsulator() and keep the edited module inputs
    }

    @Override
    public String getName() {
        return "Edit Complete Dataflow";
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

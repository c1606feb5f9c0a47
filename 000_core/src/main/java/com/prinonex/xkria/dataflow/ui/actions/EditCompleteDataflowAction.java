package com.prinonex.xkria.dataflow.ui.actions;

import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Opens the editor of the complete (default) data flow. Disabled until a project with a well is open.
 * <p>
 * The same editor as the current data flow's, on the registry's default set: the edited inputs
 * stay in the default set, which every wellbore without a data flow of its own runs.
 */
public class EditCompleteDataflowAction extends CallableSystemAction {

    public EditCompleteDataflowAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        DataFlow_Registry registry = DataFlow_Registry.getInstance();
        ModuleDescriptorEncapsulator flow = registry.getDefaultEncapsulator();
        if (flow != null && EditCurrentDataflowAction.editInputs(flow, getName())) {
            registry.initDefaultEncapsulator(true, flow);
        }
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

package com.prinonex.well.common.ui.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Base of the "Import Log Data" action; the product subclass opens its own import dialog in
 * performAction().
 */
public abstract class Import_Log_Data_Action extends CallableSystemAction {

    @Override
    public String getName() {
        return "Import Log Data";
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

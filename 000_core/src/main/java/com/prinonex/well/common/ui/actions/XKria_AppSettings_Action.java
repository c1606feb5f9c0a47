package com.prinonex.well.common.ui.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Base of the "Application Settings" action; the product subclass opens its preferences dialog
 * in performAction().
 */
public abstract class XKria_AppSettings_Action extends CallableSystemAction {

    @Override
    public String getName() {
        return "Application Settings";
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

package com.prinonex.common.ui.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Base of the product's "report a bug or request a feature" action.
 */
public abstract class ReportBugAction extends CallableSystemAction {

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}

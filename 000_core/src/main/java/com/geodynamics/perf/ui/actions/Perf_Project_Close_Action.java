/*
 * Runs the product's close-project action by its class name through the shared event handler, and
 * does nothing when no handler is registered.
 */
package com.geodynamics.perf.ui.actions;

import com.prinonex.common.ui.components.Prinonex_EventHandler;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Closes the open ".iperf" project through the product's close-project action, reached through
 * the registered event handler.
 */
public class Perf_Project_Close_Action extends CallableSystemAction {

    /**
     * Kept as a string, so the compiler does not check that the named class exists.
     */
    private static final String CLOSE_PROJECT_ACTION = "com.prinonex.xfem.ui.actions.XFEM_Close_Project_Action";

    @Override
    public void performAction() {
        Prinonex_EventHandler handler = Prinonex_EventHandler.getSingleton();
        if (handler != null) {
            handler.invokeActionMethod(CLOSE_PROJECT_ACTION);
        }
    }

    @Override
    public String getName() {
        return "Close Project";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // False makes performAction run on the calling thread instead of a background one.
        return false;
    }
}

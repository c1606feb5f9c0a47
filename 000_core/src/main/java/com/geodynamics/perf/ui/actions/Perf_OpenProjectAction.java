package com.geodynamics.perf.ui.actions;

import com.prinonex.common.ui.components.Prinonex_EventHandler;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Opens an ".iperf" project file. The project is opened by the product's open-project action,
 * reached through the registered event handler.
 */
public class Perf_OpenProjectAction extends CallableSystemAction {

    private static final String OPEN_PROJECT_ACTION = "com.prinonex.xfem.ui.actions.OpenXFEMProjectAction";

    /** Opens the project file at the path. */
    public void openProject(String filePath) {
        Prinonex_EventHandler handler = Prinonex_EventHandler.getSingleton();
        if (handler != null && filePath != null) {
            handler.invokeActionMethod(OPEN_PROJECT_ACTION, "openProjectWithPath", filePath);
        }
    }

    @Override
    public void performAction() {
        Prinonex_EventHandler handler = Prinonex_EventHandler.getSingleton();
        if (handler != null) {
            handler.invokeActionMethod(OPEN_PROJECT_ACTION);
        }
    }

    @Override
    public String getName() {
        return "Open Project";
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

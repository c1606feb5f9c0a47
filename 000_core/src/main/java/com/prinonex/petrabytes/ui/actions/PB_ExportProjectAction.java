package com.prinonex.petrabytes.ui.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Exports wells of the active project to another project file.
 */
public class PB_ExportProjectAction extends CallableSystemAction {

    public PB_ExportProjectAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // GAP: let the user choose wells of the active project and a target file, and write those
        // wells, their wellbores and logs as a new project file.
    }

    @Override
    public String getName() {
        return "Export Project";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}

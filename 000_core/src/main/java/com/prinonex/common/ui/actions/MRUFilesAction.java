package com.prinonex.common.ui.actions;

import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * The recent-projects menu entry; its menu presenter lists the recent project files.
 */
public class MRUFilesAction extends CallableSystemAction {

    @Override
    public void performAction() {
        // the work is done by the items of the menu presenter
    }

    @Override
    public JMenuItem getMenuPresenter() {
        return new MRUFilesMenu(getName());
    }

    @Override
    public String getName() {
        return "Recent Files";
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

package com.prinonex.well.common.ui.actions;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * "Well Views" submenu listing the views of the active wellbore. The same menu instance is
 * returned on every call, so closing a project can empty it.
 */
public class XFEM_Well_Views_Action extends CallableSystemAction {

    private JMenu menu;

    @Override
    public void performAction() {
        // Submenu only: choosing a view is done through its items.
    }

    @Override
    public JMenuItem getMenuPresenter() {
        if (menu == null) {
            menu = new JMenu(getName());
            // GAP: fill the menu with one item per view of the active wellbore (XKria_View_Manager)
            // that switches to that view through XKria_Views_Utility.handleViewAction(viewName).
        }
        return menu;
    }

    @Override
    public String getName() {
        return "Well Views";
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

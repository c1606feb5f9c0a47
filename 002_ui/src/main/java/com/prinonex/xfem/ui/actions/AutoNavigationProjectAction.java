/*
 * Debug-only menu action that hands project navigation to AutoNavigationProject_utility, building
 * a fresh utility on every call. Its menu item is shown only when the debug.mode system property
 * is set and is not false, ignoring case.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.xfem.ui.utils.AutoNavigationProject_utility;

import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class AutoNavigationProjectAction extends CallableSystemAction {

    @Override
    public void performAction() {
        AutoNavigationProject_utility projectNavigation = new AutoNavigationProject_utility();
        projectNavigation.navigate();

    }

    @Override
    public JMenuItem getMenuPresenter() {
        String debugFlag = System.getProperty("debug.mode");

        // Only the visibility of the presenter the superclass built is changed; its label and
        // behaviour stay as the superclass set them.
        JMenuItem menuPresenter = super.getMenuPresenter();
        if (debugFlag != null && !debugFlag.equalsIgnoreCase("false")) {
            menuPresenter.setVisible(true);

        } else {
            menuPresenter.setVisible(false);
        }
        return menuPresenter;
    }

    @Override
    public String getName() {
        return "Auto Navigate Projects";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}

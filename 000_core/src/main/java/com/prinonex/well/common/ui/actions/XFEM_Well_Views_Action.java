/*
 * Supplies the "Well Views" submenu. The menu is built once and refilled each time it opens, so it
 * always reflects the project, well and wellbore that are active at that moment. On each opening,
 * fillMenu first adds the project-wide view items and then one item per stored view of the active
 * wellbore, and each of those items passes its view name to the views utility. performAction does
 * nothing, because all the work happens in the menu items.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.Views_Utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * "Well Views" submenu listing the views of the active wellbore. The same menu instance is
 * returned on every call, so closing a project can empty it.
 */
public class XFEM_Well_Views_Action extends CallableSystemAction {

    /**
     * The field is created on the first getMenuPresenter call. fillMenu uses it without a null
     * check, so it must not run before then.
     */
    private JMenu menu;

    @Override
    public void performAction() {
        // Submenu only: choosing a view is done through its items.
    }

    @Override
    public JMenuItem getMenuPresenter() {
        // Lazy creation makes every call return the same menu and registers the listener only
        // once.
        if (menu == null) {
            menu = new JMenu(getName());
            menu.addMenuListener(new MenuListener() {
                @Override
                public void menuSelected(MenuEvent e) {
                    // The menu is rebuilt each time it is selected, so views added since the last
                    // opening appear.
                    fillMenu();
                }

                @Override
                public void menuDeselected(MenuEvent e) {
                }

                @Override
                public void menuCanceled(MenuEvent e) {
                }
            });
        }
        return menu;
    }

    /**
     * One item per stored view of the active wellbore; choosing one switches to that view.
     */
    void fillMenu() {
        // Items from the previous opening are cleared first. When there is no project, well or
        // wellbore, the menu stays empty.
        menu.removeAll();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return;
        }
        String wellUid = project.getActiveWell().getUid();
        String wellboreId = project.getActiveWellbore(wellUid);
        if (wellboreId == null) {
            return;
        }
        List<String> viewNames = XKria_View_Manager.getInstance().getViewNames(project, wellUid, wellboreId);
        // A project-wide item is skipped when a wellbore view has the same text, so each name
        // appears only once, as the wellbore view. For example, with stored views [A] and project
        // items [A, B], the menu shows B and then A.
        for (JMenuItem projectView : Views_Utility.getInstance().getProjectViewMenuItems()) {
            if (!viewNames.contains(projectView.getText())) {
                menu.add(projectView);
            }
        }
        // The loop variable is final so the anonymous listener can capture the view name it opens.
        for (final String viewName : viewNames) {
            JMenuItem item = new JMenuItem(viewName);
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    XKria_Views_Utility.getInstance().handleViewAction(viewName);
                }
            });
            menu.add(item);
        }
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

/*
 * Puts one Data Filter entry into a chart panel's popup menu. A click hands the panel to the
 * shared DataFilter_Action instance and runs it, and each time the menu opens the entry's enabled
 * state is copied from that action.
 */
package com.petrabytes.data.filter.actions;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.jfree.chart.ChartPanel;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

/**
 * Adds the data-filter entry to the popup menu of the chart panel set just before
 * performAction(); the entry runs DataFilter_Action on that panel.
 */
public class DataFilter_AddPopUpMenuAction extends CallableSystemAction {

    private static final String MENU_NAME = "DataFilter_PopupItem";

    private ChartPanel chartPanel;

    public void setChartPanel(ChartPanel chartPanel) {
        this.chartPanel = chartPanel;
    }

    @Override
    public void performAction() {
        // The panel is consumed: a second call without a new setChartPanel finds null and returns,
        // and the lambdas below keep this local reference.
        ChartPanel panel = chartPanel;
        chartPanel = null;
        if (panel == null || panel.getPopupMenu() == null) {
            return;
        }
        JPopupMenu popup = panel.getPopupMenu();
        // Entries are recognised by component name, so calling again on the same menu adds no
        // second entry or listener.
        for (Component c : popup.getComponents()) {
            if (MENU_NAME.equals(c.getName())) {
                return;
            }
        }
        JMenuItem item = new JMenuItem("Data Filter");
        item.setName(MENU_NAME);
        item.addActionListener(e -> {
            DataFilter_Action action = SystemAction.get(DataFilter_Action.class);
            // A disabled action ignores the click even if the entry was enabled when the menu
            // opened.
            if (action.isEnabled()) {
                action.setChartPanel(panel);
                action.performAction();
            }
        });
        popup.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                item.setEnabled(SystemAction.get(DataFilter_Action.class).isEnabled());
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        // the entry goes just before the last entry of the menu
        int index = Math.max(0, popup.getComponentCount() - 1);
        // Example: a menu of 5 components gets the entry at index 4, ahead of the old last one; an
        // empty menu gets it at 0.
        popup.insert(item, index);
    }

    @Override
    public String getName() {
        return "Add Data Filter Menu";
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

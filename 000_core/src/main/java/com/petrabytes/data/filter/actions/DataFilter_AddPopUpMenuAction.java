package com.petrabytes.data.filter.actions;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartPanel;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

/**
 * Adds the data-filter entry to the popup menu of the chart panel set just before
 * performAction().
 */
public class DataFilter_AddPopUpMenuAction extends CallableSystemAction {

    private static final String MENU_NAME = "DataFilter_PopupItem";

    private ChartPanel chartPanel;

    public void setChartPanel(ChartPanel chartPanel) {
        this.chartPanel = chartPanel;
    }

    @Override
    public void performAction() {
        ChartPanel panel = chartPanel;
        chartPanel = null;
        if (panel == null || panel.getPopupMenu() == null) {
            return;
        }
        JPopupMenu popup = panel.getPopupMenu();
        for (Component c : popup.getComponents()) {
            if (MENU_NAME.equals(c.getName())) {
                return;
            }
        }
        JMenuItem item = new JMenuItem("Data Filter");
        item.setName(MENU_NAME);
        item.addActionListener(e -> SystemAction.get(DataFilter_Action.class).performAction());
        // the entry goes just before the last entry of the menu
        int index = Math.max(0, popup.getComponentCount() - 1);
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

package com.prinonex.common.ui.panels;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * A chart panel shown as a resizable log track, with the product's track popup menu.
 */
public class ResizableChartPanel extends ChartPanel {

    private final PrinonexChartPanelPopupMenu popup;

    public ResizableChartPanel(JFreeChart chart) {
        super(chart, false, false, false, false, false);
        popup = new PrinonexChartPanelPopupMenu(this);
        setPopupMenu(popup);
    }

    /** The product popup menu of this track. */
    public PrinonexChartPanelPopupMenu getPopup() {
        return popup;
    }
}

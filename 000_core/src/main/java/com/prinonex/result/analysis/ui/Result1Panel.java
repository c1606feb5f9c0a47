package com.prinonex.result.analysis.ui;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * First tab of the Results/Analysis view: the result chart tracks in a scroll pane whose row
 * header holds the header (depth) tracks.
 */
public class Result1Panel extends JPanel {

    private final JPanel chartCollectionPanel = new JPanel();
    private final JPanel rowHeaderPanel = new JPanel();
    private final JScrollPane jScrollPane1 = new JScrollPane();

    public Result1Panel() {
        super(new BorderLayout());
        chartCollectionPanel.setLayout(new BoxLayout(chartCollectionPanel, BoxLayout.X_AXIS));
        rowHeaderPanel.setLayout(new BoxLayout(rowHeaderPanel, BoxLayout.X_AXIS));
        jScrollPane1.setViewportView(chartCollectionPanel);
        jScrollPane1.setRowHeaderView(rowHeaderPanel);
        add(jScrollPane1, BorderLayout.CENTER);
    }

    /**
     * Container of the Resizable result tracks.
     */
    public JPanel getChartCollectionPanel() {
        return chartCollectionPanel;
    }

    /**
     * Scroll pane of the tracks; its row header view is a panel holding the header tracks.
     */
    public JScrollPane getjScrollPane1() {
        return jScrollPane1;
    }
}

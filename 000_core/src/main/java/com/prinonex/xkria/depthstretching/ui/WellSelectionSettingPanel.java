package com.prinonex.xkria.depthstretching.ui;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Part of the Depth Stretching view holding the chart tracks of the selected wells.
 */
public class WellSelectionSettingPanel extends JPanel {

    private final JPanel chartCollectionPanel = new JPanel();

    public WellSelectionSettingPanel() {
        super(new BorderLayout());
        chartCollectionPanel.setLayout(new BoxLayout(chartCollectionPanel, BoxLayout.X_AXIS));
        add(new JScrollPane(chartCollectionPanel), BorderLayout.CENTER);
    }

    /**
     * Container of the Resizable chart tracks.
     */
    public JPanel getChartCollectionPanel() {
        return chartCollectionPanel;
    }
}

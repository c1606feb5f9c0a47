package com.prinonex.xkria.breakoutwidth.impl.ui;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Breakout width view panel of the earlier UI: a horizontal row of Resizable chart tracks.
 */
public class Breakout_MasterPanel extends JPanel {

    private final JPanel mainPlotPanel = new JPanel();

    public Breakout_MasterPanel() {
        super(new BorderLayout());
        mainPlotPanel.setLayout(new BoxLayout(mainPlotPanel, BoxLayout.X_AXIS));
        add(new JScrollPane(mainPlotPanel), BorderLayout.CENTER);
    }

    /**
     * Container whose children are the Resizable-wrapped chart tracks.
     */
    public JPanel getMainPlotPanel() {
        return mainPlotPanel;
    }
}

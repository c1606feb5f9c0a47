package com.prinonex.result.analysis.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JTabbedPane;

import javax.swing.JPanel;

/**
 * Results/Analysis view of a wellbore: tabs of result panels, the first being the result tracks.
 */
public class ResultAnalysisPanel extends JPanel {

    private final JTabbedPane tabbedPane = new JTabbedPane();
    private final Result1Panel result1Panel = new Result1Panel();

    public ResultAnalysisPanel() {
        super(new BorderLayout());
        tabbedPane.addTab("Results", result1Panel);
        tabbedPane.addChangeListener(e -> tabChangeEventHandler(getCurrentSelectedTab()));
        add(tabbedPane, BorderLayout.CENTER);
    }

    public Result1Panel getResult1Panel() {
        return result1Panel;
    }

    /**
     * The component of the selected tab.
     */
    public Component getCurrentSelectedTab() {
        return tabbedPane.getSelectedComponent();
    }

    /**
     * Re-lays out and repaints the given tab so it shows its current charts.
     */
    public void tabChangeEventHandler(Component tab) {
        if (tab != null) {
            tab.revalidate();
            tab.repaint();
        }
    }
}

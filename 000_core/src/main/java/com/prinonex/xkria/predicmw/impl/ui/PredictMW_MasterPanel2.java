package com.prinonex.xkria.predicmw.impl.ui;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Predict Mud Weight view of a wellbore (new UI): a horizontal row of Resizable chart tracks.
 */
public class PredictMW_MasterPanel2 extends JPanel {

    private final String wellId;
    private final String wellboreId;
    private final JPanel mainPlotPanel = new JPanel();

    public PredictMW_MasterPanel2(String wellId, String wellboreId) {
        super(new BorderLayout());
        this.wellId = wellId;
        this.wellboreId = wellboreId;
        mainPlotPanel.setLayout(new BoxLayout(mainPlotPanel, BoxLayout.X_AXIS));
        add(new JScrollPane(mainPlotPanel), BorderLayout.CENTER);
    }

    public JPanel getMainPlotPanel() {
        return mainPlotPanel;
    }

    public void updateData() {
        // GAP: read the wellbore's stresses, pore pressure, fracture gradient, mud weight and
        // predicted (collapse) mud weight logs and build them as Resizable chart tracks in
        // mainPlotPanel
    }

    public void initSettings() {
        // GAP: apply the saved track display settings of the Predict Mud Weight view
    }

    public void adjustUI() {
        revalidate();
        repaint();
    }

    public void updateFGSeries() {
        // GAP: replace the fracture gradient series of the tracks with the recalculated
        // fracture gradient log of the wellbore
    }
}

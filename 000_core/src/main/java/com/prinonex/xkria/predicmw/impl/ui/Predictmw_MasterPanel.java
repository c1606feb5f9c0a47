package com.prinonex.xkria.predicmw.impl.ui;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Predict Mud Weight view of a wellbore (earlier UI), built fresh each time it is shown: a
 * horizontal row of Resizable chart tracks.
 */
public class Predictmw_MasterPanel extends JPanel {

    private final JPanel mainPlotPanel = new JPanel();
    private String wellID;
    private String wellboreID;

    public Predictmw_MasterPanel() {
        super(new BorderLayout());
        mainPlotPanel.setLayout(new BoxLayout(mainPlotPanel, BoxLayout.X_AXIS));
        add(new JScrollPane(mainPlotPanel), BorderLayout.CENTER);
    }

    public JPanel getMainPlotPanel() {
        return mainPlotPanel;
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
    }

    /**
     * Builds the tracks of wellID/wellboreID: stresses, pore pressure, fracture gradient, mud
     * weight and predicted mud weight.
     */
    public void updateData() {
        PredictMW_Tracks.build(mainPlotPanel, wellID, wellboreID);
    }

    public void adjustUI() {
        revalidate();
        repaint();
    }

    /**
     * Reads the logs of the tracks again, so they show the recalculated fracture gradient.
     */
    public void updateFGSeries() {
        PredictMW_Tracks.refresh(mainPlotPanel);
    }
}

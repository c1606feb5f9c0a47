package com.prinonex.xkria.predicmw.impl.ui;

import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jfree.chart.ChartPanel;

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

    /**
     * Builds the tracks of the wellbore's stresses, pore pressure, fracture gradient, mud weight
     * and predicted (collapse) mud weight.
     */
    public void updateData() {
        PredictMW_Tracks.build(mainPlotPanel, wellId, wellboreId);
    }

    /**
     * Applies the display settings to the tracks.
     */
    public void initSettings() {
        for (java.awt.Component c : mainPlotPanel.getComponents()) {
            if (c instanceof Resizable && ((Resizable) c).getComp() instanceof ChartPanel) {
                GenericChartDisplaySetting.getInstance().applyDefaultSetting((ChartPanel) ((Resizable) c).getComp());
            }
        }
    }

    public void adjustUI() {
        revalidate();
        repaint();
    }

    /**
     * Reads the logs of the tracks again, so they show the recalculated fracture gradient and
     * predicted mud weight.
     */
    public void updateFGSeries() {
        PredictMW_Tracks.refresh(mainPlotPanel);
    }
}

package com.prinonex.petrabytes.mv.ui.panels;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/**
 * The multivariate view of a well window.
 */
public class MultiVariateMainPanel extends JPanel {

    public MultiVariateMainPanel() {
        super(new BorderLayout());
    }

    public void loadData(String wellUID, String wellboreID) {
        // GAP: show the plots R_Plot_Manager.initRPlots(wellUID, wellboreID) built for the
        // wellbore in this panel.
    }
}

package com.prinonex.datapreparation.panels;

import javax.swing.JPanel;

/**
 * A cross plot tab of the data preparation view.
 */
public class CrossPlotPanel extends JPanel {

    public CrossPlotPanel() {
        // GAP: build the cross plot of two logs of the active wellbore (log pickers and an XY scatter chart)
    }
}

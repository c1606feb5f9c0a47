package com.prinonex.datapreparation.panels;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/**
 * The cross plot view of the active wellbore.
 */
public class CrossPlotPanel2 extends JPanel {

    public CrossPlotPanel2() {
        super(new BorderLayout());
        // GAP: build the cross plot UI for the active project/well: X, Y (and colour) log pickers and an XY scatter chart
    }
}

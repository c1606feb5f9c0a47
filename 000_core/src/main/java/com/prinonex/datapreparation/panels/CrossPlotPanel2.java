package com.prinonex.datapreparation.panels;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/**
 * The cross plot view of the active wellbore: the X and Y log pickers and the scatter chart of a
 * {@link CrossPlotPanel}.
 */
public class CrossPlotPanel2 extends JPanel {

    public CrossPlotPanel2() {
        super(new BorderLayout());
        add(new CrossPlotPanel(), BorderLayout.CENTER);
    }
}

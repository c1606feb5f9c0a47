package com.prinonex.ddr.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog showing the daily drilling reports of the active wellbore.
 */
public class DDR_Plot extends JDialog {

    public DDR_Plot(Frame parent, boolean modal) {
        super(parent, "Drilling Reports", modal);
        getContentPane().setLayout(new BorderLayout());
        // GAP: show the DDR tables and their depth/time plot of the active wellbore (DDR_MasterPanel)
        getContentPane().add(new JPanel(), BorderLayout.CENTER);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}

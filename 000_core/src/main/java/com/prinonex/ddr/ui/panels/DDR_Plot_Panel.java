package com.prinonex.ddr.ui.panels;

import javax.swing.JPanel;

/**
 * Panel of the daily drilling report tables of a wellbore.
 */
public class DDR_Plot_Panel extends JPanel {

    public DDR_Plot_Panel() {
    }

    /**
     * Reloads its DDR table from the stored DDR data.
     */
    public void updateDDRTable() {
        // GAP: reload the DDR tables of the panel's wellbore from DDR_SaveLoadUtil and repaint
    }
}

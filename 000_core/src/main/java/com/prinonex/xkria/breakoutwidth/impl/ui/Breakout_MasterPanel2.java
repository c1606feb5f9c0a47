package com.prinonex.xkria.breakoutwidth.impl.ui;

import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Breakout Width view of a wellbore: the log tracks panel holding the breakout width results.
 */
public class Breakout_MasterPanel2 extends JPanel {

    private final String wellId;
    private final String wellboreId;
    private Xkria_Log_Master_Panel logMasterPanel;

    public Breakout_MasterPanel2(String wellId, String wellboreId) {
        super(new BorderLayout());
        this.wellId = wellId;
        this.wellboreId = wellboreId;
    }

    /**
     * Lays out and repaints the panel once it is shown in the well window.
     */
    public void adjustUI() {
        if (logMasterPanel == null) {
            // GAP: build the breakout width tracks of wellId/wellboreId (stresses, UCS, mud
            // weight, breakout width) in their own Xkria_Log_Master_Panel and add it here
        }
        revalidate();
        repaint();
    }

    /**
     * The log tracks panel of the view, or null while no tracks are built.
     */
    public Xkria_Log_Master_Panel getLogMasterPanel() {
        return logMasterPanel;
    }
}

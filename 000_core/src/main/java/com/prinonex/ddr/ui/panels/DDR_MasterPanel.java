package com.prinonex.ddr.ui.panels;

import java.awt.BorderLayout;
import javax.swing.JPanel;
import org.jfree.chart.ChartPanel;

/**
 * The drilling reports view of one wellbore: its DDR tables, mud-weight table and drilling chart.
 */
public class DDR_MasterPanel extends JPanel {

    private final String wellUid;
    private final String wellboreId;

    public DDR_MasterPanel(String wellUid, String wellboreId) {
        super(new BorderLayout());
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;
        // GAP: build the DDR tables and the mud-weight table of the wellbore from DDR_SaveLoadUtil
    }

    /**
     * Reloads the mud-weight table from the stored DDR data.
     */
    public void updateMWTable() {
        // GAP: reload the mud-weight table of wellUid/wellboreId from DDR_SaveLoadUtil and repaint
    }

    /**
     * The drilling report track of master's wellbore, or null when there is none.
     */
    public ChartPanel getDrillingChartPanel(DDR_MasterPanel master) {
        // GAP: build the drilling-report track (DDR events and mud weight against depth) as a chart panel implementing DynamicChartPanelInterface
        return null;
    }
}

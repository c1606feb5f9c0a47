package com.prinonex.lithology.util;

import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.xkria.lithology.mod.Lithology_Module_Manager;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Lithology track: the rock types of the wellbore against depth.
 */
public class LithologyChartPanel extends ChartPanel {

    private final Lithology_Module_Manager moduleManager;
    private CustomTrackDetails customTrackDetails;
    private String wellUid;
    private String wellBore;

    public LithologyChartPanel(Lithology_Module_Manager moduleManager, JFreeChart chart) {
        super(chart);
        this.moduleManager = moduleManager;
    }

    public void setCustomTrackDetails(CustomTrackDetails customTrackDetails) {
        this.customTrackDetails = customTrackDetails;
    }

    public void setWellUid(String wellUid) {
        this.wellUid = wellUid;
    }

    public void setWellBore(String wellBore) {
        this.wellBore = wellBore;
    }

    /**
     * Reloads the lithology of the bound wellbore and redraws.
     */
    public void update() {
        // GAP: load the module's lithology output for wellUid/wellBore and draw it as coloured/patterned depth intervals
    }
}

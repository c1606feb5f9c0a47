/*
 * A track bound to one lithology module manager, which fetches its lithology series when the track
 * loads. If nothing is stored yet, it asks for a calculation once and loads again.
 */
package com.prinonex.lithology.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import com.prinonex.xkria.lithology.mod.Lithology_Module_Manager;

import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.JFreeChart;

/**
 * Lithology track: the rock types of the wellbore against depth.
 */
public class LithologyChartPanel extends ModuleTrackPanel {

    private final Lithology_Module_Manager moduleManager;

    public LithologyChartPanel(Lithology_Module_Manager moduleManager, JFreeChart chart) {
        // No well or wellbore is given here; the panel is bound to one later, before loading.
        super(chart, "Lithology", null, null);
        this.moduleManager = moduleManager;
        setClassName(LithologyChartPanel.class.getName());
    }

    /**
     * The module's lithology codes (calculated first when none are stored).
     */
    @Override
    protected List<DataSeries> loadSeries() {
        List<DataSeries> list = new ArrayList<DataSeries>();
        DataSeries lithology = moduleManager.getLithology();
        if (lithology == null) {
            // The calculation uses the module's UID and this panel's well and wellbore. If the
            // module still has nothing afterwards, an empty list is returned.
            ModuleDataAccessor.getInstance().ensureCalculated(moduleManager.getUID(), getWellUid(), getWellBore());
            lithology = moduleManager.getLithology();
        }
        if (lithology != null) {
            list.add(lithology);
        }
        return list;
    }
}

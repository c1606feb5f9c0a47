package com.prinonex.xkria.nct.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;
import com.prinonex.xkria.nct.mod.NCT_Module_Manager;

import java.util.List;

/**
 * Normal compaction trend input track: the input curve with its normal trend (and the pore
 * pressure computed from them in the legend's second curve set).
 */
public class NCTInputChartPanel extends ModuleTrackPanel {

    private final NCT_Module_Manager manager;

    public NCTInputChartPanel(NCT_Module_Manager manager, String type, String wellUid, String wellboreId) {
        super(type + " NCT", type, wellUid, wellboreId);
        this.manager = manager;
        setClassName(NCTInputChartPanel.class.getName());
        setType(type);
    }

    @Override
    protected List<DataSeries> loadSeries() {
        return manager.getTrackSeries();
    }
}

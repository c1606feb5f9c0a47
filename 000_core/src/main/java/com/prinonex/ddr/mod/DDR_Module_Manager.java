package com.prinonex.ddr.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.ddr.dataorg.DDR_SaveLoadUtil;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.util.HashMap;
import java.util.Map;

/**
 * Drilling-report source module: publishes the mud weight of the daily drilling reports (ddr.events.Mud_Weight).
 * One instance per module UID, well and wellbore.
 */
public class DDR_Module_Manager extends Abstract_Module_Manager {

    private DDR_Module_Manager() {
    }

    public static DDR_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        return instance(DDR_Module_Manager.class, DDR_Module_Manager::new, uid, null, wellUid, wellboreId);
    }

    /**
     * Publishes the mud weight of the wellbore's daily drilling reports against depth as
     * ddr.events.Mud_Weight (removed when there are no reports).
     */
    @Override
    public void calculate() {
        DataSeries mw = DDR_SaveLoadUtil.toMudWeightSeries(DDR_SaveLoadUtil.getInstance().getMWTable(wellUid, wellboreId));
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        outputs.put("Output0", mw);
        ModuleDataAccessor.getInstance().storeOutputs(uid, outputs, wellUid, wellboreId, true);
    }
}

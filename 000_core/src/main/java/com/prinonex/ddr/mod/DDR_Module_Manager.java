package com.prinonex.ddr.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.ddr.dataorg.DDR_SaveLoadUtil;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.util.HashMap;
import java.util.Map;

/**
 * Drilling-report source module: publishes the mud weight of the daily drilling reports (ddr.events.Mud_Weight).
 * One instance per module UID, well and wellbore.
 */
public class DDR_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, DDR_Module_Manager> _instances = new HashMap<String, DDR_Module_Manager>();

    private final String uid;
    private final String wellUid;
    private final String wellboreId;


    private DDR_Module_Manager(String uid, String wellUid, String wellboreId) {
        this.uid = uid;
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;
    }

    public static synchronized DDR_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        String key = uid + "\u0000" + wellUid + "\u0000" + wellboreId;
        DDR_Module_Manager instance = _instances.get(key);
        if (instance == null) {
            instance = new DDR_Module_Manager(uid, wellUid, wellboreId);
            _instances.put(key, instance);
        }
        return instance;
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

    /**
     * Drops this instance and the results it holds; the next getInstance builds a fresh one.
     */
    @Override
    public void clearCache() {
        synchronized (DDR_Module_Manager.class) {
            _instances.values().remove(this);
        }
    }
}

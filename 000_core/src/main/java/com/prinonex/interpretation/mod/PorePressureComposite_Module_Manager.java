package com.prinonex.interpretation.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;

import java.util.HashMap;
import java.util.Map;

/**
 * Pore-pressure composite module: splices the pore-pressure results into one curve.
 * One instance per module UID, well and wellbore.
 */
public class PorePressureComposite_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, PorePressureComposite_Module_Manager> _instances = new HashMap<String, PorePressureComposite_Module_Manager>();

    private final String uid;
    private final String wellUid;
    private final String wellboreId;


    private PorePressureComposite_Module_Manager(String uid, String wellUid, String wellboreId) {
        this.uid = uid;
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;
    }

    public static synchronized PorePressureComposite_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        String key = uid + "\u0000" + wellUid + "\u0000" + wellboreId;
        PorePressureComposite_Module_Manager instance = _instances.get(key);
        if (instance == null) {
            instance = new PorePressureComposite_Module_Manager(uid, wellUid, wellboreId);
            _instances.put(key, instance);
        }
        return instance;
    }

    @Override
    public void calculate() {
        // GAP: splice the calculated and depleted pore pressures into the pore-pressure composite and store it
    }

    /**
     * Drops this instance and the results it holds; the next getInstance builds a fresh one.
     */
    @Override
    public void clearCache() {
        synchronized (PorePressureComposite_Module_Manager.class) {
            _instances.values().remove(this);
        }
    }
}

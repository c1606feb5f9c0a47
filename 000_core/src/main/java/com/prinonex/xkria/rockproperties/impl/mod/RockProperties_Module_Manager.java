package com.prinonex.xkria.rockproperties.impl.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;

import java.util.HashMap;
import java.util.Map;

/**
 * Rock properties module: UCS, Poisson ratio and elastic moduli from the log composites.
 * One instance per module UID, well and wellbore.
 */
public class RockProperties_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, RockProperties_Module_Manager> _instances = new HashMap<String, RockProperties_Module_Manager>();

    private final String uid;
    private final String wellUid;
    private final String wellboreId;


    private RockProperties_Module_Manager(String uid, String wellUid, String wellboreId) {
        this.uid = uid;
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;
    }

    public static synchronized RockProperties_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        String key = uid + "\u0000" + wellUid + "\u0000" + wellboreId;
        RockProperties_Module_Manager instance = _instances.get(key);
        if (instance == null) {
            instance = new RockProperties_Module_Manager(uid, wellUid, wellboreId);
            _instances.put(key, instance);
        }
        return instance;
    }

    @Override
    public void calculate() {
        // GAP: compute UCS (by the rock type's UCS equation), static/dynamic Poisson ratio and moduli from the composites and store them
    }

    /**
     * Drops this instance and the results it holds; the next getInstance builds a fresh one.
     */
    @Override
    public void clearCache() {
        synchronized (RockProperties_Module_Manager.class) {
            _instances.values().remove(this);
        }
    }
}

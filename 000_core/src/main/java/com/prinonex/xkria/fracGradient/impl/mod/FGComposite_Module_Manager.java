package com.prinonex.xkria.fracGradient.impl.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;

import java.util.HashMap;
import java.util.Map;

/**
 * Fracture gradient composite module ("xkria.fracgradient.composite").
 * One instance per (module UID, well UID, wellbore ID), created on first request.
 */
public class FGComposite_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, FGComposite_Module_Manager> INSTANCES = new HashMap<String, FGComposite_Module_Manager>();

    private final String moduleUID;
    private final String wellId;
    private final String wellboreId;

    private FGComposite_Module_Manager(String moduleUID, String wellId, String wellboreId) {
        this.moduleUID = moduleUID;
        this.wellId = wellId;
        this.wellboreId = wellboreId;
    }

    public static synchronized FGComposite_Module_Manager getInstance(String moduleUID, String wellId, String wellboreId) {
        String key = moduleUID + "|" + wellId + "|" + wellboreId;
        FGComposite_Module_Manager instance = INSTANCES.get(key);
        if (instance == null) {
            instance = new FGComposite_Module_Manager(moduleUID, wellId, wellboreId);
            INSTANCES.put(key, instance);
        }
        return instance;
    }

    public void calculate() {
        // GAP: composite the fracture gradient log of the wellbore from the fracture gradient output and the measured leak-off / lost circulation points; write the composite log to the project
    }

    /**
     * Drops this instance and what it holds; the next getInstance starts afresh.
     */
    public void clearCache() {
        synchronized (FGComposite_Module_Manager.class) {
            INSTANCES.remove(moduleUID + "|" + wellId + "|" + wellboreId);
        }
    }
}

package com.prinonex.xkria.overburden.density.impl.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;

import java.util.HashMap;
import java.util.Map;

/**
 * Overburden module: vertical stress as the depth integral of density.
 * One instance per module UID, type, well and wellbore.
 */
public class Overburden_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, Overburden_Module_Manager> _instances = new HashMap<String, Overburden_Module_Manager>();

    private final String uid;
    private final String type;
    private final String wellUid;
    private final String wellboreId;


    private Overburden_Module_Manager(String uid, String type, String wellUid, String wellboreId) {
        this.uid = uid;
        this.type = type;
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;
    }

    public static synchronized Overburden_Module_Manager getInstance(String uid, String type, String wellUid, String wellboreId) {
        String key = uid + "\u0000" + type + "\u0000" + wellUid + "\u0000" + wellboreId;
        Overburden_Module_Manager instance = _instances.get(key);
        if (instance == null) {
            instance = new Overburden_Module_Manager(uid, type, wellUid, wellboreId);
            _instances.put(key, instance);
        }
        return instance;
    }

    @Override
    public void calculate() {
        // GAP: integrate the overburden density composite over TVD (plus water column and air gap) into the overburden stress/gradient and store it
    }

    /**
     * Drops this instance and the results it holds; the next getInstance builds a fresh one.
     */
    @Override
    public void clearCache() {
        synchronized (Overburden_Module_Manager.class) {
            _instances.values().remove(this);
        }
    }
}

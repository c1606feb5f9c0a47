package com.prinonex.xkria.qra.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;

import java.util.HashMap;
import java.util.Map;

/**
 * QRA module ("xkria.qra.mod", or "xkria.qra.mod"+type per QRA output type) of a wellbore.
 * One instance per (module UID, type, well UID, wellbore ID), created on first request; the
 * data flow creates it from the descriptor parameters.
 */
public class QRA_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, QRA_Module_Manager> INSTANCES = new HashMap<String, QRA_Module_Manager>();

    private final String key;
    private final String type;

    private QRA_Module_Manager(String key, String type) {
        this.key = key;
        this.type = type;
    }

    public static QRA_Module_Manager getInstance(String moduleUID, String wellId, String wellboreId) {
        return getInstance(moduleUID, "", wellId, wellboreId);
    }

    public static synchronized QRA_Module_Manager getInstance(String moduleUID, String type, String wellId, String wellboreId) {
        String key = moduleUID + "|" + type + "|" + wellId + "|" + wellboreId;
        QRA_Module_Manager instance = INSTANCES.get(key);
        if (instance == null) {
            instance = new QRA_Module_Manager(key, type);
            INSTANCES.put(key, instance);
        }
        return instance;
    }

    public void calculate() {
        // GAP: run the QRA engine for the wellbore (writing its input files from overburden, pore pressure composite, horizontal stresses, UCS and Poisson ratio) and read the output of this type back as logs
    }

    /**
     * Drops this instance; the next getInstance starts afresh.
     */
    public void clearCache() {
        synchronized (QRA_Module_Manager.class) {
            INSTANCES.remove(key);
        }
    }
}

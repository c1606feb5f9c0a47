package com.prinonex.xkria.qra.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;

import java.util.HashMap;
import java.util.Map;

/**
 * QRA View B module ("xkria.qra.viewb.mod", or "xkria.qra.mod"+type per View B track) of a wellbore.
 * One instance per (module UID, type, well UID, wellbore ID), created on first request; the
 * data flow creates it from the descriptor parameters.
 */
public class QRA_ViewB_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, QRA_ViewB_Module_Manager> INSTANCES = new HashMap<String, QRA_ViewB_Module_Manager>();

    private final String key;
    private final String type;

    private QRA_ViewB_Module_Manager(String key, String type) {
        this.key = key;
        this.type = type;
    }

    public static QRA_ViewB_Module_Manager getInstance(String moduleUID, String wellId, String wellboreId) {
        return getInstance(moduleUID, "", wellId, wellboreId);
    }

    public static synchronized QRA_ViewB_Module_Manager getInstance(String moduleUID, String type, String wellId, String wellboreId) {
        String key = moduleUID + "|" + type + "|" + wellId + "|" + wellboreId;
        QRA_ViewB_Module_Manager instance = INSTANCES.get(key);
        if (instance == null) {
            instance = new QRA_ViewB_Module_Manager(key, type);
            INSTANCES.put(key, instance);
        }
        return instance;
    }

    public void calculate() {
        // GAP: build the QRA View B track of this type from the QRA output logs of the active case stored in the project
    }

    /**
     * Drops this instance; the next getInstance starts afresh.
     */
    public void clearCache() {
        synchronized (QRA_ViewB_Module_Manager.class) {
            INSTANCES.remove(key);
        }
    }
}

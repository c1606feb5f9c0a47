package com.prinonex.xkria.dataflow.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * A calculation module manager of the data flow: one instance per (manager class, module UID,
 * type, well UID, wellbore ID), created on first request by the manager's public static
 * getInstance (which DataFlow_Registry finds by reflection) and dropped by clearCache.
 */
public abstract class Abstract_Module_Manager implements XKria_Module_Manageable {

    private static final Map<List<Object>, Abstract_Module_Manager> INSTANCES = new HashMap<List<Object>, Abstract_Module_Manager>();

    /** Set once, by instance(), before the instance is handed out. */
    protected String uid;
    /** The module's type; null for a module without one. */
    protected String type;
    protected String wellUid;
    protected String wellboreId;

    /**
     * The instance of cls for (uid, type, wellUid, wellboreId), made by factory on first request.
     */
    protected static synchronized <T extends Abstract_Module_Manager> T instance(Class<T> cls, Supplier<T> factory,
            String uid, String type, String wellUid, String wellboreId) {
        List<Object> key = Arrays.<Object>asList(cls, uid, type, wellUid, wellboreId);
        Abstract_Module_Manager instance = INSTANCES.get(key);
        if (instance == null) {
            instance = factory.get();
            instance.uid = uid;
            instance.type = type;
            instance.wellUid = wellUid;
            instance.wellboreId = wellboreId;
            INSTANCES.put(key, instance);
        }
        return cls.cast(instance);
    }

    /**
     * Drops this instance and the results it holds; the next getInstance builds a fresh one.
     */
    @Override
    public void clearCache() {
        synchronized (Abstract_Module_Manager.class) {
            INSTANCES.values().remove(this);
        }
    }
}

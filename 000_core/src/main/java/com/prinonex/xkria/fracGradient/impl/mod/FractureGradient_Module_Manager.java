package com.prinonex.xkria.fracGradient.impl.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import java.util.Properties;
import java.util.HashMap;
import java.util.Map;

/**
 * Fracture gradient module ("xkria.fracgradient").
 * One instance per (module UID, well UID, wellbore ID), created on first request.
 */
public class FractureGradient_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, FractureGradient_Module_Manager> INSTANCES = new HashMap<String, FractureGradient_Module_Manager>();

    private final String moduleUID;
    private final String wellId;
    private final String wellboreId;

    private final Properties settings = new Properties();

    private FractureGradient_Module_Manager(String moduleUID, String wellId, String wellboreId) {
        this.moduleUID = moduleUID;
        this.wellId = wellId;
        this.wellboreId = wellboreId;
    }

    public static synchronized FractureGradient_Module_Manager getInstance(String moduleUID, String wellId, String wellboreId) {
        String key = moduleUID + "|" + wellId + "|" + wellboreId;
        FractureGradient_Module_Manager instance = INSTANCES.get(key);
        if (instance == null) {
            instance = new FractureGradient_Module_Manager(moduleUID, wellId, wellboreId);
            INSTANCES.put(key, instance);
        }
        return instance;
    }

    public void calculate() {
        // GAP: fracture gradient of the wellbore by the method in getSettings() (Matthews-Kelly: FG = Pp + Ki (Sv - Pp); Eaton: FG = Pp + nu/(1-nu) (Sv - Pp)) from overburden, pore pressure composite and Poisson's ratio; write the output log to the project
    }

    /**
     * Drops this instance and what it holds; the next getInstance starts afresh.
     */
    public void clearCache() {
        synchronized (FractureGradient_Module_Manager.class) {
            INSTANCES.remove(moduleUID + "|" + wellId + "|" + wellboreId);
        }
    }

    /**
     * Calculation settings edited by the fracture gradient settings dialog (method,
     * matrix.stress.coefficient).
     */
    public Properties getSettings() {
        // GAP: load the stored settings of the wellbore from the project file once
        return settings;
    }
}

package com.prinonex.xkria.horizontalstress.impl.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import java.util.Properties;
import java.util.HashMap;
import java.util.Map;

/**
 * Horizontal stress module ("horizontal.stress"): poro-elastic minimum and maximum horizontal stresses of the wellbore.
 * One instance per (module UID, well UID, wellbore ID), created on first request.
 */
public class HorizontalStress_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, HorizontalStress_Module_Manager> INSTANCES = new HashMap<String, HorizontalStress_Module_Manager>();

    private final String moduleUID;
    private final String wellId;
    private final String wellboreId;

    private final Properties settings = new Properties();

    private HorizontalStress_Module_Manager(String moduleUID, String wellId, String wellboreId) {
        this.moduleUID = moduleUID;
        this.wellId = wellId;
        this.wellboreId = wellboreId;
    }

    public static synchronized HorizontalStress_Module_Manager getInstance(String moduleUID, String wellId, String wellboreId) {
        String key = moduleUID + "|" + wellId + "|" + wellboreId;
        HorizontalStress_Module_Manager instance = INSTANCES.get(key);
        if (instance == null) {
            instance = new HorizontalStress_Module_Manager(moduleUID, wellId, wellboreId);
            INSTANCES.put(key, instance);
        }
        return instance;
    }

    public void calculate() {
        // GAP: poro-elastic horizontal stresses (Shmin, SHmax) from overburden, pore pressure composite, Poisson's ratio, Young's modulus, Biot coefficient and the tectonic strains in getSettings(); write the outputs horizontal.stress.output.shmin / .shmax, hstress.Biot Coefficient, hstress.SHMax_Azimuth, hstress.SHMax_Inclination, hstress.SHMin_Inclination to the project
    }

    /**
     * Drops this instance and what it holds; the next getInstance starts afresh.
     */
    public void clearCache() {
        synchronized (HorizontalStress_Module_Manager.class) {
            INSTANCES.remove(moduleUID + "|" + wellId + "|" + wellboreId);
        }
    }

    /**
     * Calculation settings edited by the effective stress settings dialog (biot.coefficient,
     * strain.min, strain.max).
     */
    public Properties getSettings() {
        // GAP: load the stored settings of the wellbore from the project file once
        return settings;
    }
}

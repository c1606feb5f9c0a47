package com.prinonex.interpretation.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.data.encapsulators.PorePressureCalculationDescriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Pore-pressure calculation module: pore pressure from overburden and sonic by the calculation settings.
 * One instance per module UID, well and wellbore.
 */
public class PorePressureCalculation_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, PorePressureCalculation_Module_Manager> _instances = new HashMap<String, PorePressureCalculation_Module_Manager>();

    private final String uid;
    private final String wellUid;
    private final String wellboreId;


    private PorePressureCalculation_Module_Manager(String uid, String wellUid, String wellboreId) {
        this.uid = uid;
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;
    }

    public static synchronized PorePressureCalculation_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        String key = uid + "\u0000" + wellUid + "\u0000" + wellboreId;
        PorePressureCalculation_Module_Manager instance = _instances.get(key);
        if (instance == null) {
            instance = new PorePressureCalculation_Module_Manager(uid, wellUid, wellboreId);
            _instances.put(key, instance);
        }
        return instance;
    }

    @Override
    public void calculate() {
        // GAP: compute the pore pressure from the overburden and the sonic composite with the calculation descriptor's method and store it
    }

    /**
     * Drops this instance and the results it holds; the next getInstance builds a fresh one.
     */
    @Override
    public void clearCache() {
        synchronized (PorePressureCalculation_Module_Manager.class) {
            _instances.values().remove(this);
        }
    }

    private PorePressureCalculationDescriptor porePresCalculationDescriptor;

    /**
     * The pore-pressure calculation settings of this module; the settings dialog edits them in place.
     */
    public synchronized PorePressureCalculationDescriptor getPorePresCalculationDescriptor() {
        if (porePresCalculationDescriptor == null) {
            // GAP: load the stored pore-pressure calculation settings of the wellbore from the project file
            porePresCalculationDescriptor = new PorePressureCalculationDescriptor();
        }
        return porePresCalculationDescriptor;
    }
}

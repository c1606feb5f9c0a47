package com.prinonex.xkria.centroidbuoyancy.impl.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.centroidbuoyancy.impl.version5.CBSettingsDialog5;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import javax.swing.JFrame;

import java.util.HashMap;
import java.util.Map;

/**
 * Centroid and buoyancy module: corrects the interpreted pore pressure in reservoirs.
 * One instance per module UID, well and wellbore.
 */
public class CentroidBuoyancy_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, CentroidBuoyancy_Module_Manager> _instances = new HashMap<String, CentroidBuoyancy_Module_Manager>();

    private final String uid;
    private final String wellUid;
    private final String wellboreId;


    private CentroidBuoyancy_Module_Manager(String uid, String wellUid, String wellboreId) {
        this.uid = uid;
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;
    }

    public static synchronized CentroidBuoyancy_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        String key = uid + "\u0000" + wellUid + "\u0000" + wellboreId;
        CentroidBuoyancy_Module_Manager instance = _instances.get(key);
        if (instance == null) {
            instance = new CentroidBuoyancy_Module_Manager(uid, wellUid, wellboreId);
            _instances.put(key, instance);
        }
        return instance;
    }

    @Override
    public void calculate() {
        // GAP: apply the centroid and buoyancy corrections to the interpreted pore pressure over the reservoir intervals and store the result
    }

    /**
     * Drops this instance and the results it holds; the next getInstance builds a fresh one.
     */
    @Override
    public void clearCache() {
        synchronized (CentroidBuoyancy_Module_Manager.class) {
            _instances.values().remove(this);
        }
    }

    /**
     * The centroid and buoyancy settings dialog of this module over parent.
     */
    public CBSettingsDialog5 createCentroidBuoyancyDialg5(JFrame parent, XKria_Module_Manageable depletion,
            NormallyPressuedZoneSettings npzSettings) {
        return new CBSettingsDialog5(parent, this, depletion, npzSettings);
    }
}

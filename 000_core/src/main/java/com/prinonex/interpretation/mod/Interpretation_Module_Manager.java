package com.prinonex.interpretation.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import org.jfree.chart.ChartPanel;

import java.util.HashMap;
import java.util.Map;

/**
 * Pore-pressure interpretation module: combines the NCT pore pressures into the interpreted pore pressure.
 * One instance per module UID, type, well and wellbore.
 */
public class Interpretation_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, Interpretation_Module_Manager> _instances = new HashMap<String, Interpretation_Module_Manager>();

    private final String uid;
    private final String type;
    private final String wellUid;
    private final String wellboreId;


    private Interpretation_Module_Manager(String uid, String type, String wellUid, String wellboreId) {
        this.uid = uid;
        this.type = type;
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;
    }

    public static synchronized Interpretation_Module_Manager getInstance(String uid, String type, String wellUid, String wellboreId) {
        String key = uid + "\u0000" + type + "\u0000" + wellUid + "\u0000" + wellboreId;
        Interpretation_Module_Manager instance = _instances.get(key);
        if (instance == null) {
            instance = new Interpretation_Module_Manager(uid, type, wellUid, wellboreId);
            _instances.put(key, instance);
        }
        return instance;
    }

    @Override
    public void calculate() {
        // GAP: combine the NCT pore pressures (and the normally pressured zone) into the interpreted pore pressure and store it
    }

    /**
     * Drops this instance and the results it holds; the next getInstance builds a fresh one.
     */
    @Override
    public void clearCache() {
        synchronized (Interpretation_Module_Manager.class) {
            _instances.values().remove(this);
        }
    }

    private NormallyPressuedZoneSettings normallyPressuredZoneSettings;

    /**
     * The normally pressured zone settings of this module; the settings dialogs edit them in place.
     */
    public synchronized NormallyPressuedZoneSettings getNormllyPressuredZoneSettings() {
        if (normallyPressuredZoneSettings == null) {
            // GAP: load the stored normally pressured zone settings of the wellbore from the project file
            normallyPressuredZoneSettings = new NormallyPressuedZoneSettings();
        }
        return normallyPressuredZoneSettings;
    }

    /**
     * The interpretation input track of the wellbore, or null when there is none.
     */
    public ChartPanel createInputChartPanel2() {
        // GAP: build the interpretation track (XKria_Interpretation_Panel) of the NCT pore pressures and the interpreted curve
        return null;
    }

    /**
     * Clears the stored interpretation between the two depths and saves it.
     */
    public void clearRegionAndStore(double fromMD, double toMD) {
        // GAP: remove the interpreted pore-pressure points between fromMD and toMD and write the interpretation back to the project file
    }

    /**
     * Clears the interpretation series.
     */
    public void clear() {
        // GAP: empty the interpreted pore-pressure series held by this module
    }
}

package com.prinonex.xkria.lithology.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import org.jfree.chart.ChartPanel;

import java.util.HashMap;
import java.util.Map;

/**
 * Lithology module: classifies rock types from the gamma composite with cut-offs.
 * One instance per module UID, well and wellbore.
 */
public class Lithology_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, Lithology_Module_Manager> _instances = new HashMap<String, Lithology_Module_Manager>();

    private final String uid;
    private final String wellUid;
    private final String wellboreId;


    private Lithology_Module_Manager(String uid, String wellUid, String wellboreId) {
        this.uid = uid;
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;
    }

    public static synchronized Lithology_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        String key = uid + "\u0000" + wellUid + "\u0000" + wellboreId;
        Lithology_Module_Manager instance = _instances.get(key);
        if (instance == null) {
            instance = new Lithology_Module_Manager(uid, wellUid, wellboreId);
            _instances.put(key, instance);
        }
        return instance;
    }

    @Override
    public void calculate() {
        // GAP: classify each depth into a rock type from the gamma composite and the cut-offs, and store the lithology output
    }

    /**
     * Drops this instance and the results it holds; the next getInstance builds a fresh one.
     */
    @Override
    public void clearCache() {
        synchronized (Lithology_Module_Manager.class) {
            _instances.values().remove(this);
        }
    }

    /**
     * The lithology cut-off track of manager's wellbore, or null when there is none.
     */
    public ChartPanel createCutOffDisplayPanel(Lithology_Module_Manager manager) {
        // GAP: build the cut-off track (gamma composite with the sand/shale cut-off lines) as a GenericChartPanel implementing DynamicChartPanelInterface
        return null;
    }
}

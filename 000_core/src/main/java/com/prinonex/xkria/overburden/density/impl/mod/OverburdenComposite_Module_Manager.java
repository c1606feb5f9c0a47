package com.prinonex.xkria.overburden.density.impl.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import org.jfree.chart.ChartPanel;

import java.util.HashMap;
import java.util.Map;

/**
 * Overburden density composite: splices measured and pseudo density into the density used for overburden.
 * One instance per module UID, type, well and wellbore.
 */
public class OverburdenComposite_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, OverburdenComposite_Module_Manager> _instances = new HashMap<String, OverburdenComposite_Module_Manager>();

    private final String uid;
    private final String type;
    private final String wellUid;
    private final String wellboreId;


    private OverburdenComposite_Module_Manager(String uid, String type, String wellUid, String wellboreId) {
        this.uid = uid;
        this.type = type;
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;
    }

    public static synchronized OverburdenComposite_Module_Manager getInstance(String uid, String type, String wellUid, String wellboreId) {
        String key = uid + "\u0000" + type + "\u0000" + wellUid + "\u0000" + wellboreId;
        OverburdenComposite_Module_Manager instance = _instances.get(key);
        if (instance == null) {
            instance = new OverburdenComposite_Module_Manager(uid, type, wellUid, wellboreId);
            _instances.put(key, instance);
        }
        return instance;
    }

    @Override
    public void calculate() {
        // GAP: splice the density composite and the pseudo density into the overburden density curve and store it
    }

    /**
     * Drops this instance and the results it holds; the next getInstance builds a fresh one.
     */
    @Override
    public void clearCache() {
        synchronized (OverburdenComposite_Module_Manager.class) {
            _instances.values().remove(this);
        }
    }

    /**
     * The overburden density composite track of this wellbore, or null when there is none.
     */
    public ChartPanel createInputChartPanel() {
        // GAP: calculate (or load) the overburden density composite and return its track (Overburden_Compositer_Panel)
        return null;
    }
}

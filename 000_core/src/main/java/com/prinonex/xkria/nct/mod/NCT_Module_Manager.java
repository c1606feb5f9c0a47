package com.prinonex.xkria.nct.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import org.jfree.chart.ChartPanel;

import java.util.HashMap;
import java.util.Map;

/**
 * Normal compaction trend module of one type (density, sonic or resistivity): Eaton pore pressure from the trend.
 * One instance per module UID, type, well and wellbore.
 */
public class NCT_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, NCT_Module_Manager> _instances = new HashMap<String, NCT_Module_Manager>();

    private final String uid;
    private final String type;
    private final String wellUid;
    private final String wellboreId;


    private NCT_Module_Manager(String uid, String type, String wellUid, String wellboreId) {
        this.uid = uid;
        this.type = type;
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;
    }

    public static synchronized NCT_Module_Manager getInstance(String uid, String type, String wellUid, String wellboreId) {
        String key = uid + "\u0000" + type + "\u0000" + wellUid + "\u0000" + wellboreId;
        NCT_Module_Manager instance = _instances.get(key);
        if (instance == null) {
            instance = new NCT_Module_Manager(uid, type, wellUid, wellboreId);
            _instances.put(key, instance);
        }
        return instance;
    }

    @Override
    public void calculate() {
        // GAP: fit the normal compaction trend of this type over the NCT segments and compute the Eaton pore pressure from it and the overburden; store the output
    }

    /**
     * Drops this instance and the results it holds; the next getInstance builds a fresh one.
     */
    @Override
    public void clearCache() {
        synchronized (NCT_Module_Manager.class) {
            _instances.values().remove(this);
        }
    }

    private SegmentEncapsulator encapsulator;

    /**
     * The NCT input track of this type for the wellbore, or null when there is none.
     */
    public ChartPanel createInputChartPanel() {
        // GAP: build the NCT input track (NCTInputChartPanel: the input curve with the trend segments)
        return null;
    }

    /**
     * The normal compaction trend segments of this module; the settings dialog edits them in place.
     */
    public synchronized SegmentEncapsulator getEncapsulator() {
        if (encapsulator == null) {
            // GAP: load the stored NCT segments of this type and wellbore from the project file
            encapsulator = new SegmentEncapsulator();
        }
        return encapsulator;
    }
}

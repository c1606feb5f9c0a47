package com.prinonex.xkria.compositor.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.compositor.util.CompositorInputChartPanel;
import org.jfree.chart.ChartPanel;

import java.util.HashMap;
import java.util.Map;

/**
 * Compositor module: splices the imported logs of one curve kind (its type) into one composite curve.
 * One instance per module UID, type, well and wellbore.
 */
public class Compositor_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, Compositor_Module_Manager> _instances = new HashMap<String, Compositor_Module_Manager>();

    private final String uid;
    private final String type;
    private final String wellUid;
    private final String wellboreId;


    private Compositor_Module_Manager(String uid, String type, String wellUid, String wellboreId) {
        this.uid = uid;
        this.type = type;
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;
    }

    public static synchronized Compositor_Module_Manager getInstance(String uid, String type, String wellUid, String wellboreId) {
        String key = uid + "\u0000" + type + "\u0000" + wellUid + "\u0000" + wellboreId;
        Compositor_Module_Manager instance = _instances.get(key);
        if (instance == null) {
            instance = new Compositor_Module_Manager(uid, type, wellUid, wellboreId);
            _instances.put(key, instance);
        }
        return instance;
    }

    @Override
    public void calculate() {
        // GAP: splice the imported logs of this type over their depth intervals into the composite curve and store it as the module output
    }

    /**
     * Drops this instance and the results it holds; the next getInstance builds a fresh one.
     */
    @Override
    public void clearCache() {
        synchronized (Compositor_Module_Manager.class) {
            _instances.values().remove(this);
        }
    }

    /**
     * A new compositor track of this module's type for its wellbore.
     */
    public ChartPanel createInputChartPanelWithID() {
        CompositorInputChartPanel panel = new CompositorInputChartPanel(this, type);
        panel.setWellUid(wellUid);
        panel.setWellBore(wellboreId);
        panel.setWellboreName(wellboreId);
        panel.update();
        return panel;
    }
}

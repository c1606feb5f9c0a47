package com.prinonex.xkria.breakoutwidth.impl.mod;

import com.prinonex.petrabytes.dataorg.PB_XYDataSeries;
import com.prinonex.xkria.breakoutwidth.impl.ui.Breakout_MasterPanel2;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;

import java.util.HashMap;
import java.util.Map;

/**
 * Breakout width module ("breakout.width") of a wellbore: its view panel, the mud weight series
 * it works with and the breakout width calculation. One instance per (module UID, well UID,
 * wellbore ID), created on first request.
 */
public class Breakoutwidth_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, Breakoutwidth_Module_Manager> INSTANCES = new HashMap<String, Breakoutwidth_Module_Manager>();

    private final String moduleUID;
    private final String wellId;
    private final String wellboreId;

    private Breakout_MasterPanel2 breakOutmasterPanel;
    private PB_XYDataSeries mudWeightSeries_pb;

    private Breakoutwidth_Module_Manager(String moduleUID, String wellId, String wellboreId) {
        this.moduleUID = moduleUID;
        this.wellId = wellId;
        this.wellboreId = wellboreId;
    }

    public static synchronized Breakoutwidth_Module_Manager getInstance(String moduleUID, String wellId, String wellboreId) {
        String key = moduleUID + "|" + wellId + "|" + wellboreId;
        Breakoutwidth_Module_Manager instance = INSTANCES.get(key);
        if (instance == null) {
            instance = new Breakoutwidth_Module_Manager(moduleUID, wellId, wellboreId);
            INSTANCES.put(key, instance);
        }
        return instance;
    }

    /**
     * The Breakout Width view panel of the wellbore, built on first request.
     */
    public Breakout_MasterPanel2 getBreakOutmasterPanel() {
        if (breakOutmasterPanel == null) {
            breakOutmasterPanel = new Breakout_MasterPanel2(wellId, wellboreId);
        }
        return breakOutmasterPanel;
    }

    /**
     * Mud weight series of the wellbore the breakout width is calculated for.
     */
    public PB_XYDataSeries getMudWeightSeries_pb() {
        if (mudWeightSeries_pb == null) {
            // GAP: read the mud weight compositor output (xkria.compositor.mudweight) of the
            // wellbore from the project file instead of starting empty
            mudWeightSeries_pb = new PB_XYDataSeries("Mud Weight", true, true);
        }
        return mudWeightSeries_pb;
    }

    public void calculate() {
        // GAP: breakout width of the wellbore: Kirsch wall stresses from Sv, SHmax, Shmin, pore
        // pressure and mud weight, Mohr-Coulomb failure with UCS and friction angle; width =
        // pi - 2*theta_b where failure starts; write the breakout width log to the project
    }

    /**
     * Drops this instance, its panel and its series; the next getInstance starts afresh.
     */
    public void clearCache() {
        breakOutmasterPanel = null;
        mudWeightSeries_pb = null;
        synchronized (Breakoutwidth_Module_Manager.class) {
            INSTANCES.remove(moduleUID + "|" + wellId + "|" + wellboreId);
        }
    }
}

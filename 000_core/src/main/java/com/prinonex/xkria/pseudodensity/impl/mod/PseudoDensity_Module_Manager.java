package com.prinonex.xkria.pseudodensity.impl.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.util.HashMap;
import java.util.Map;

/**
 * Pseudo-density module: density from the sonic composite (Gardner).
 * One instance per module UID, well and wellbore.
 */
public class PseudoDensity_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, PseudoDensity_Module_Manager> _instances = new HashMap<String, PseudoDensity_Module_Manager>();

    private final String uid;
    private final String wellUid;
    private final String wellboreId;


    private PseudoDensity_Module_Manager(String uid, String wellUid, String wellboreId) {
        this.uid = uid;
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;
    }

    public static synchronized PseudoDensity_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        String key = uid + "\u0000" + wellUid + "\u0000" + wellboreId;
        PseudoDensity_Module_Manager instance = _instances.get(key);
        if (instance == null) {
            instance = new PseudoDensity_Module_Manager(uid, wellUid, wellboreId);
            _instances.put(key, instance);
        }
        return instance;
    }

    /**
     * Gardner pseudo-density of each sample of the sonic composite, stored as the module output.
     */
    @Override
    public void calculate() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        DataSeries sonic = accessor.getInput(uid, "Input0", wellUid, wellboreId);
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        if (sonic != null) {
            DataCurve dt = DataCurve.of(sonic, "us/ft");
            double[] rho = new double[dt.size()];
            for (int i = 0; i < rho.length; i++) {
                rho[i] = gardnerDensity(dt.valueAt(i));
            }
            outputs.put("Output0", new DataCurve(dt.getDepths(), rho).toSeries(
                    accessor.getOutputLabel(uid, "Output0", wellUid, wellboreId), "g/cc", "density", DataCurve.depthUnitOf(sonic)));
        }
        accessor.storeOutputs(uid, outputs, wellUid, wellboreId, true);
    }

    /**
     * Gardner (1974): bulk density (g/cc) = 0.23 * Vp^0.25, Vp in ft/s = 1e6 / DT (us/ft).
     */
    static double gardnerDensity(double dtUsPerFt) {
        return dtUsPerFt > 0 ? 0.23 * Math.pow(1.0e6 / dtUsPerFt, 0.25) : Double.NaN;
    }

    /**
     * Drops this instance and the results it holds; the next getInstance builds a fresh one.
     */
    @Override
    public void clearCache() {
        synchronized (PseudoDensity_Module_Manager.class) {
            _instances.values().remove(this);
        }
    }
}

package com.prinonex.xkria.pseudodensity.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.util.HashMap;
import java.util.Map;

/**
 * Pseudo-density module: density from the sonic composite (Gardner).
 * One instance per module UID, well and wellbore.
 */
public class PseudoDensity_Module_Manager extends Abstract_Module_Manager {

    private PseudoDensity_Module_Manager() {
    }

    public static PseudoDensity_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        return instance(PseudoDensity_Module_Manager.class, PseudoDensity_Module_Manager::new, uid, null, wellUid, wellboreId);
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
}

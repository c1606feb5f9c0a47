package com.prinonex.xkria.overburden.density.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.util.HashMap;
import java.util.Map;

/**
 * Overburden module: vertical stress as the depth integral of density, published as the
 * overburden gradient (equivalent density, sg).
 * One instance per module UID, type, well and wellbore.
 */
public class Overburden_Module_Manager extends Abstract_Module_Manager {

    private Overburden_Module_Manager() {
    }

    public static Overburden_Module_Manager getInstance(String uid, String type, String wellUid, String wellboreId) {
        return instance(Overburden_Module_Manager.class, Overburden_Module_Manager::new, uid, type, wellUid, wellboreId);
    }

    /**
     * The overburden gradient of the overburden density composite, stored as the module output.
     */
    @Override
    public void calculate() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        DataSeries density = accessor.getInput(uid, "Input0", wellUid, wellboreId);
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        if (density != null) {
            DataCurve rho = DataCurve.of(density, "g/cc");
            if (rho.size() > 0) {
                outputs.put("Output0", new DataCurve(rho.getDepths(), overburdenGradient(rho)).toSeries(
                        accessor.getOutputLabel(uid, "Output0", wellUid, wellboreId), "sg", "emw", DataCurve.depthUnitOf(density)));
            }
        }
        accessor.storeOutputs(uid, outputs, wellUid, wellboreId, true);
    }

    /**
     * Overburden gradient at each sample, as equivalent density (sg): the vertical stress
     * Sv(z) = g * integral of density from the surface to z (trapezoids between samples, the first
     * sample's density from the surface down to it), divided by g * z. Depth is taken as vertical.
     */
    public static double[] overburdenGradient(DataCurve rho) {
        double[] obg = new double[rho.size()];
        double integral = 0;
        for (int i = 0; i < obg.length; i++) {
            double z = rho.depthAt(i);
            if (i == 0) {
                integral = rho.valueAt(0) * z;
            } else {
                integral += 0.5 * (rho.valueAt(i) + rho.valueAt(i - 1)) * (z - rho.depthAt(i - 1));
            }
            obg[i] = z > 0 ? integral / z : rho.valueAt(i);
        }
        return obg;
    }
}

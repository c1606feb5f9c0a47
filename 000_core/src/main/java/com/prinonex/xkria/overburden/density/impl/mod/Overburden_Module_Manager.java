package com.prinonex.xkria.overburden.density.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.util.HashMap;
import java.util.Map;

/**
 * Overburden module: vertical stress as the integral of density over true vertical depth (sea
 * water over the well's water depth below its air gap), published as the overburden gradient
 * (equivalent density, sg).
 * One instance per module UID, type, well and wellbore.
 */
public class Overburden_Module_Manager extends Abstract_Module_Manager {

    /** Density of sea water, g/cc. */
    static final double SEA_WATER_DENSITY = 1.03;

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
                outputs.put("Output0", new DataCurve(rho.getDepths(), overburdenGradient(rho, wellUid, wellboreId)).toSeries(
                        accessor.getOutputLabel(uid, "Output0", wellUid, wellboreId), "sg", "emw", DataCurve.depthUnitOf(density)));
            }
        }
        accessor.storeOutputs(uid, outputs, wellUid, wellboreId, true);
    }

    /**
     * Overburden gradient of the wellbore's density (see below) at the true vertical depths of its
     * survey, under the air gap and water depth (metres) New Well stored for the well.
     */
    public static double[] overburdenGradient(DataCurve rho, String wellUid, String wellboreId) {
        Well_Ext_Info info = WellInfoCacheRegistery.getInstance().getWellExtInfo(wellUid);
        return overburdenGradient(rho, DataCurve.tvd(wellboreId, rho.getDepths()), _metres(info.getAirGap()),
                _metres(info.getWaterDepth()));
    }

    private static double _metres(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /**
     * Overburden gradient at each sample, as equivalent density (sg): the vertical stress
     * Sv(z) = g * integral of density from the datum to the true vertical depth z (nothing over
     * the air gap, sea water over the water depth, the first sample's density from the sea bed down
     * to it, trapezoids between samples), divided by g * z. Depths in metres.
     */
    public static double[] overburdenGradient(DataCurve rho, double[] tvd, double airGap, double waterDepth) {
        double[] obg = new double[rho.size()];
        double integral = 0;
        for (int i = 0; i < obg.length; i++) {
            double z = tvd[i];
            if (i == 0) {
                integral = SEA_WATER_DENSITY * Math.max(0, Math.min(z - airGap, waterDepth))
                        + rho.valueAt(0) * Math.max(0, z - airGap - waterDepth);
            } else {
                integral += 0.5 * (rho.valueAt(i) + rho.valueAt(i - 1)) * (z - tvd[i - 1]);
            }
            obg[i] = z > 0 ? integral / z : rho.valueAt(i);
        }
        return obg;
    }
}

package com.prinonex.xkria.centroidbuoyancy.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.centroidbuoyancy.impl.version5.CBSettingsDialog5;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.dataflow.mod.IntervalSettings;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import javax.swing.JFrame;

import java.util.HashMap;
import java.util.Map;

/**
 * Centroid and buoyancy module: corrects the interpreted pore pressure in reservoirs.
 * One instance per module UID, well and wellbore.
 * <p>
 * In each reservoir interval (top, base, fluid gradient) the pressure at the centroid
 * zc = (top + base) / 2 is that of the interpreted (shale) pore pressure, and along the
 * interval it follows the fluid gradient: P(z) = PP(zc) zc + rho_f (z - zc), as equivalent
 * density P(z) / z. Elsewhere the interpreted pore pressure passes unchanged.
 */
public class CentroidBuoyancy_Module_Manager extends Abstract_Module_Manager {

    private IntervalSettings reservoirs;

    private CentroidBuoyancy_Module_Manager() {
    }

    public static CentroidBuoyancy_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        return instance(CentroidBuoyancy_Module_Manager.class, CentroidBuoyancy_Module_Manager::new, uid, null, wellUid, wellboreId);
    }

    @Override
    public void calculate() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        IntervalSettings intervals = getReservoirIntervals();
        accessor.storeSettings(uid, wellUid, wellboreId, intervals);
        DataSeries input = accessor.getInput(uid, "Input0", wellUid, wellboreId);
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        if (input != null) {
            DataCurve pp = DataCurve.of(input, "sg");
            outputs.put("Output0", new DataCurve(pp.getDepths(), correct(pp, DataCurve.tvd(wellboreId, pp.getDepths()), intervals)).toSeries(
                    accessor.getOutputLabel(uid, "Output0", wellUid, wellboreId), "sg", "emw", DataCurve.depthUnitOf(input)));
        }
        accessor.storeOutputs(uid, outputs, wellUid, wellboreId, true);
    }

    /**
     * The pore pressure (sg) with the centroid and buoyancy correction in each reservoir interval,
     * over the true vertical depths tvd of the samples.
     */
    static double[] correct(DataCurve pp, double[] tvd, IntervalSettings intervals) {
        DataCurve tvds = new DataCurve(pp.getDepths(), tvd);
        double[] out = new double[pp.size()];
        for (int i = 0; i < out.length; i++) {
            double z = pp.depthAt(i);
            double t = tvd[i];
            out[i] = pp.valueAt(i);
            for (int k = 0; k < intervals.size(); k++) {
                double top = intervals.getTops().get(k);
                double base = intervals.getBases().get(k);
                if (z >= top && z <= base && z > 0) {
                    double zc = 0.5 * (top + base);
                    double ppc = pp.at(zc);
                    double tc = tvds.at(zc);
                    if (!Double.isNaN(ppc)) {
                        out[i] = (ppc * tc + intervals.getValues().get(k) * (t - tc)) / t;
                    }
                }
            }
        }
        return out;
    }

    /**
     * The reservoir intervals (top, base, fluid gradient in sg) of the wellbore; the settings
     * dialog edits them in place.
     */
    public synchronized IntervalSettings getReservoirIntervals() {
        if (reservoirs == null) {
            reservoirs = ModuleDataAccessor.getInstance().getSettings(uid, wellUid, wellboreId, IntervalSettings.class);
            if (reservoirs == null) {
                reservoirs = new IntervalSettings();
            }
        }
        return reservoirs;
    }

    public String getWellUid() {
        return wellUid;
    }

    public String getWellboreId() {
        return wellboreId;
    }

    /**
     * The centroid and buoyancy settings dialog of this module over parent.
     */
    public CBSettingsDialog5 createCentroidBuoyancyDialg5(JFrame parent, XKria_Module_Manageable depletion,
            NormallyPressuedZoneSettings npzSettings) {
        return new CBSettingsDialog5(parent, this, depletion, npzSettings);
    }
}

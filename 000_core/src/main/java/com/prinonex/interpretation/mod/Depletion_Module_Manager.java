package com.prinonex.interpretation.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.dataflow.mod.IntervalSettings;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.util.HashMap;
import java.util.Map;

/**
 * Depletion and injection module: shifts the pore pressure of depleted or injected intervals.
 * One instance per module UID, well and wellbore.
 * <p>
 * In each interval (top, base, pressure change dP in psi: positive for depletion, negative for
 * injection) the pore pressure drops by dP: PP' = PP - dP / (0.433527 psi/ft * TVD in ft), as
 * equivalent density (sg).
 */
public class Depletion_Module_Manager extends Abstract_Module_Manager {

    private IntervalSettings intervals;

    private Depletion_Module_Manager() {
    }

    public static Depletion_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        return instance(Depletion_Module_Manager.class, Depletion_Module_Manager::new, uid, null, wellUid, wellboreId);
    }

    @Override
    public void calculate() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        IntervalSettings settings = getIntervals();
        accessor.storeSettings(uid, wellUid, wellboreId, settings);
        DataSeries input = accessor.getInput(uid, "Input0", wellUid, wellboreId);
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        if (input != null) {
            DataCurve pp = DataCurve.of(input, "sg");
            double[] out = new double[pp.size()];
            double[] tvd = DataCurve.tvd(wellboreId, pp.getDepths());
            for (int i = 0; i < out.length; i++) {
                out[i] = deplete(pp.valueAt(i), pp.depthAt(i), tvd[i], settings);
            }
            outputs.put("Output0", new DataCurve(pp.getDepths(), out).toSeries(
                    accessor.getOutputLabel(uid, "Output0", wellUid, wellboreId), "sg", "emw", DataCurve.depthUnitOf(input)));
        }
        accessor.storeOutputs(uid, outputs, wellUid, wellboreId, true);
    }

    /**
     * The pore pressure (sg) at depth z (metres, true vertical depth tvd) less the pressure change of
     * the interval holding z.
     */
    static double deplete(double pp, double z, double tvd, IntervalSettings settings) {
        for (int k = 0; k < settings.size(); k++) {
            if (z >= settings.getTops().get(k) && z <= settings.getBases().get(k) && z > 0) {
                return pp - settings.getValues().get(k) / (DataCurve.PSI_PER_FT_PER_SG * DataCurve.feet(tvd));
            }
        }
        return pp;
    }

    /**
     * The depletion / injection intervals (top, base, pressure change in psi) of the wellbore; the
     * settings dialog edits them in place.
     */
    public synchronized IntervalSettings getIntervals() {
        if (intervals == null) {
            intervals = ModuleDataAccessor.getInstance().getSettings(uid, wellUid, wellboreId, IntervalSettings.class);
            if (intervals == null) {
                intervals = new IntervalSettings();
            }
        }
        return intervals;
    }
}

package com.prinonex.interpretation.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.data.encapsulators.PorePressureCalculationDescriptor;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import com.prinonex.xkria.overburden.density.impl.mod.Overburden_Module_Manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Pore-pressure calculation module: pore pressure from overburden and sonic by the calculation settings.
 * One instance per module UID, well and wellbore.
 * <p>
 * The vertical stress comes from the overburden density composite (integral of density over
 * true vertical depth),
 * the velocity from the sonic composite (V = 1e6 / DT, ft/s); the effective stress from
 * Bowers' loading curve and from Miller's relation; PP = Sv - sigma', published as equivalent
 * density (sg).
 */
public class PorePressureCalculation_Module_Manager extends Abstract_Module_Manager {

    private PorePressureCalculation_Module_Manager() {
    }

    public static PorePressureCalculation_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        return instance(PorePressureCalculation_Module_Manager.class, PorePressureCalculation_Module_Manager::new, uid, null, wellUid, wellboreId);
    }

    @Override
    public void calculate() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        PorePressureCalculationDescriptor p = getPorePresCalculationDescriptor();
        accessor.storeSettings(uid, wellUid, wellboreId, p);
        DataSeries density = accessor.getInput(uid, "Input0", wellUid, wellboreId);
        DataSeries sonic = accessor.getInput(uid, "Input1", wellUid, wellboreId);
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        if (density != null && sonic != null) {
            DataCurve rho = DataCurve.of(density, "g/cc");
            DataCurve obg = new DataCurve(rho.getDepths(), Overburden_Module_Manager.overburdenGradient(rho, wellUid, wellboreId));
            DataCurve dt = DataCurve.of(sonic, "us/ft");
            double[] tvd = DataCurve.tvd(wellboreId, dt.getDepths());
            double[] bowers = new double[dt.size()];
            double[] miller = new double[dt.size()];
            for (int i = 0; i < dt.size(); i++) {
                double z = dt.depthAt(i);
                double psiPerSg = DataCurve.PSI_PER_FT_PER_SG * DataCurve.feet(tvd[i]);
                double sv = obg.at(z) * psiPerSg;
                double v = 1.0e6 / dt.valueAt(i);
                bowers[i] = (sv - bowersEffectiveStress(v, p.getBowersV0(), p.getBowersA(), p.getBowersB())) / psiPerSg;
                miller[i] = (sv - millerEffectiveStress(v, p.getMillerVml(), p.getMillerVm(), p.getMillerLambda())) / psiPerSg;
            }
            String depthUnit = DataCurve.depthUnitOf(sonic);
            outputs.put("Output0", new DataCurve(dt.getDepths(), bowers).toSeries(
                    accessor.getOutputLabel(uid, "Output0", wellUid, wellboreId), "sg", "emw", depthUnit));
            outputs.put("Output1", new DataCurve(dt.getDepths(), miller).toSeries(
                    accessor.getOutputLabel(uid, "Output1", wellUid, wellboreId), "sg", "emw", depthUnit));
        }
        accessor.storeOutputs(uid, outputs, wellUid, wellboreId, true);
    }

    /**
     * Bowers (1995) virgin loading curve V = V0 + A sigma'^B solved for sigma' (psi; V in ft/s);
     * 0 below V0.
     */
    static double bowersEffectiveStress(double v, double v0, double a, double b) {
        return v <= v0 ? 0 : Math.pow((v - v0) / a, 1.0 / b);
    }

    /**
     * Miller: V = Vml + (Vm - Vml)(1 - exp(-lambda sigma')) solved for sigma' (psi; V in ft/s);
     * 0 at or below the mudline velocity, NaN at or above the matrix velocity.
     */
    static double millerEffectiveStress(double v, double vml, double vm, double lambda) {
        if (v >= vm) {
            return Double.NaN;
        }
        return v <= vml ? 0 : -Math.log((vm - v) / (vm - vml)) / lambda;
    }

    private PorePressureCalculationDescriptor porePresCalculationDescriptor;

    /**
     * The pore-pressure calculation settings of this module; the settings dialog edits them in place.
     */
    public synchronized PorePressureCalculationDescriptor getPorePresCalculationDescriptor() {
        if (porePresCalculationDescriptor == null) {
            porePresCalculationDescriptor = ModuleDataAccessor.getInstance().getSettings(uid, wellUid, wellboreId, PorePressureCalculationDescriptor.class);
            if (porePresCalculationDescriptor == null) {
                porePresCalculationDescriptor = new PorePressureCalculationDescriptor();
            }
        }
        return porePresCalculationDescriptor;
    }
}

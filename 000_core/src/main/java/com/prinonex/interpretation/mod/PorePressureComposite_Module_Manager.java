package com.prinonex.interpretation.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.data.encapsulators.PorePressureCalculationDescriptor;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.util.HashMap;
import java.util.Map;

/**
 * Pore-pressure composite module: splices the pore-pressure results into one curve.
 * One instance per module UID, well and wellbore.
 * <p>
 * At each depth of its inputs: the pore pressure of the method chosen in the pore-pressure
 * calculation settings ("Eaton": the interpreted, centroid/buoyancy and depletion corrected NCT
 * pore pressure; "Bowers"; "Miller"), where it has no value the others in that order.
 */
public class PorePressureComposite_Module_Manager extends Abstract_Module_Manager {

    private PorePressureComposite_Module_Manager() {
    }

    public static PorePressureComposite_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        return instance(PorePressureComposite_Module_Manager.class, PorePressureComposite_Module_Manager::new, uid, null, wellUid, wellboreId);
    }

    @Override
    public void calculate() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        DataSeries bowers = accessor.getInput(uid, "Input0", wellUid, wellboreId);
        DataSeries miller = accessor.getInput(uid, "Input1", wellUid, wellboreId);
        DataSeries eaton = accessor.getInput(uid, "Input2", wellUid, wellboreId);
        String method = PorePressureCalculation_Module_Manager.getInstance("xkria.porepressure", wellUid, wellboreId)
                .getPorePresCalculationDescriptor().getCompositeMethod();
        DataCurve[] order = order(method, DataCurve.of(eaton, "sg"), DataCurve.of(bowers, "sg"), DataCurve.of(miller, "sg"));
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        double[] depth = DataCurve.unionDepths(order);
        if (depth.length > 0) {
            double[] pp = new double[depth.length];
            for (int i = 0; i < depth.length; i++) {
                pp[i] = Double.NaN;
                for (DataCurve c : order) {
                    if (c != null && Double.isNaN(pp[i])) {
                        pp[i] = c.at(depth[i]);
                    }
                }
            }
            DataSeries first = eaton != null ? eaton : (bowers != null ? bowers : miller);
            outputs.put("Output0", new DataCurve(depth, pp).toSeries(
                    accessor.getOutputLabel(uid, "Output0", wellUid, wellboreId), "sg", "emw", DataCurve.depthUnitOf(first)));
        }
        accessor.storeOutputs(uid, outputs, wellUid, wellboreId, true);
    }

    /**
     * The three pore pressures, the chosen method's first, then Eaton, Bowers, Miller.
     */
    static DataCurve[] order(String method, DataCurve eaton, DataCurve bowers, DataCurve miller) {
        if ("Bowers".equalsIgnoreCase(method)) {
            return new DataCurve[]{bowers, eaton, miller};
        }
        if ("Miller".equalsIgnoreCase(method)) {
            return new DataCurve[]{miller, eaton, bowers};
        }
        return new DataCurve[]{eaton, bowers, miller};
    }
}

package com.prinonex.xkria.fracGradient.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Series;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import com.prinonex.xkria.fracGradient.impl.mod.util.FractureGradient_CompositorPanel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fracture gradient composite module ("xkria.fracgradient.composite"): the fracture gradient of
 * the method chosen in the fracture gradient settings (where that curve has no value, Eaton's, or
 * Matthews-Kelly's when Eaton is chosen).
 * One instance per (module UID, well UID, wellbore ID), created on first request.
 */
public class FGComposite_Module_Manager extends Abstract_Module_Manager {

    /** The methods of the fracture gradient settings in the order of the inputs Input0 to Input4. */
    private static final List<String> METHODS = Arrays.asList("Hubbert-Willis", "Eaton", "Daines", "Matthews-Kelly", "Cesaroni");

    private FGComposite_Module_Manager() {
    }

    public static FGComposite_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        return instance(FGComposite_Module_Manager.class, FGComposite_Module_Manager::new, uid, null, wellUid, wellboreId);
    }

    /**
     * Stores the composite fracture gradient; the modules that depend on it are then
     * recalculated. Nothing is stored while no fracture gradient is calculated.
     */
    public void calculate() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        String method = FractureGradient_Module_Manager.getInstance("xkria.fracgradient", wellUid, wellboreId)
                .getSettings().getProperty("method", "Eaton");
        DataSeries eaton = accessor.getInput(uid, "Input1", wellUid, wellboreId);
        DataSeries mk = accessor.getInput(uid, "Input3", wellUid, wellboreId);
        int chosen = METHODS.indexOf(method);
        DataSeries first = chosen < 0 ? eaton : accessor.getInput(uid, "Input" + chosen, wellUid, wellboreId);
        DataSeries second = chosen == 1 || chosen < 0 ? mk : eaton;
        DataSeries base = first != null ? first : second;
        if (base == null || base.getItemCount() == 0) {
            return;
        }
        String unit = WBS_Series.xUnit(base);
        String depthUnit = WBS_Series.yUnit(base);
        DataSeries composite = WBS_Series.newSeries("FG Composite", "emw", "Mud Weight", unit, base);
        for (int i = 0; i < base.getItemCount(); i++) {
            double depth = base.getY(i).doubleValue();
            double v = WBS_Series.valueAt(first, depth, depthUnit, unit);
            if (Double.isNaN(v)) {
                v = WBS_Series.valueAt(second, depth, depthUnit, unit);
            }
            if (!Double.isNaN(v)) {
                composite.add(v, depth);
            }
        }
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        outputs.put("Output0", composite);
        accessor.storeOutputs(uid, outputs, wellUid, wellboreId, true);
    }

    /**
     * The track of the fracture gradient view for the key: "fracgradient.composite.input" (the
     * fracture gradient curves with Shmin, pore pressure and overburden) or
     * "fracgradient.composite.output" (the composite with pore pressure and overburden); null for
     * another key.
     */
    public GenericChartPanel createTrack(String moduleKey) {
        FractureGradient_CompositorPanel track;
        if ("fracgradient.composite.input".equals(moduleKey)) {
            track = new FractureGradient_CompositorPanel("Fracture Gradients", wellUid, wellboreId);
            track.addCurve("xkria.fracgradient", "xkria.fracgradient.hw");
            track.addCurve("xkria.fracgradient", "xkria.fracgradient.eaton");
            track.addCurve("xkria.fracgradient", "xkria.fracgradient.daines");
            track.addCurve("xkria.fracgradient", "xkria.fracgradient.mathews");
            track.addCurve("xkria.fracgradient", "xkria.fracgradient.cesarni");
            track.addCurve("horizontal.stress", "horizontal.stress.output.shmin");
        } else if ("fracgradient.composite.output".equals(moduleKey)) {
            track = new FractureGradient_CompositorPanel("Fracture Gradient Composite", wellUid, wellboreId);
            track.addCurve(uid, "xkria.fracgradient.composite.output1");
        } else {
            return null;
        }
        track.addCurve("xkria.porepressure.composite", "interpretation.pp.composite");
        track.addCurve("xkria.overburden", "xkria.overburden.output1");
        track.setType(moduleKey);
        track.refresh();
        return track;
    }
}

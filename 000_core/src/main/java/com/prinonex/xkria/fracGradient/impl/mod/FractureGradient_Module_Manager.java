package com.prinonex.xkria.fracGradient.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.lithology.dataorg.RockType;
import com.prinonex.lithology.util.RockTypesRegistry;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Module_Manager;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Relations;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Series;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Fracture gradient module ("xkria.fracgradient"): Hubbert-Willis, FG = Pp + (Sv - Pp) / 3;
 * Eaton, FG = Pp + nu/(1-nu) (Sv - Pp); Daines, Eaton with the Poisson's ratio of the lithology's
 * rock type; Matthews-Kelly, FG = Pp + Ki (Sv - Pp);
 * Cesaroni, FG = Pp + 2 nu/(1-nu) (Sv - Pp); from the overburden and the pore-pressure composite.
 * Poisson's ratio is the one of the settings. The settings' method picks the curve the composite
 * uses. Its settings (method, matrix.stress.coefficient, poisson.ratio) are edited by the
 * fracture gradient settings dialog.
 * One instance per (module UID, well UID, wellbore ID), created on first request.
 */
public class FractureGradient_Module_Manager extends WBS_Module_Manager {

    private static final Logger LOG = Logger.getLogger(FractureGradient_Module_Manager.class.getName());

    private FractureGradient_Module_Manager() {
        super("FractureGradient_Settings", "fracture gradient");
    }

    public static FractureGradient_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        return instance(FractureGradient_Module_Manager.class, FractureGradient_Module_Manager::new, uid, null, wellUid, wellboreId);
    }

    /**
     * Calculates the five fracture gradients at each overburden sample and stores them; the
     * modules that depend on it are then recalculated. Nothing is stored while the overburden or the pore-pressure
     * composite is missing.
     */
    public void calculate() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        DataSeries pp = accessor.getInput(uid, "Input0", wellUid, wellboreId);
        DataSeries sv = accessor.getInput(uid, "Input1", wellUid, wellboreId);
        if (pp == null || sv == null || sv.getItemCount() == 0) {
            LOG.log(Level.INFO, "Fracture gradient of {0}/{1} not calculated: overburden or pore pressure missing",
                    new Object[]{wellUid, wellboreId});
            return;
        }
        double nu = _setting("poisson.ratio", 0.25);
        double ki = _setting("matrix.stress.coefficient", 0.7);
        DataSeries lith = accessor.getOutput("xkria.lithology", "Output0", wellUid, wellboreId);
        List<RockType> rocks = RockTypesRegistry.getInstance().getEncapsulator().getRockList();
        String unit = WBS_Series.xUnit(sv);
        String depthUnit = WBS_Series.yUnit(sv);
        DataSeries eaton = WBS_Series.newSeries("FG Eaton", "emw", "Mud Weight", unit, sv);
        DataSeries mk = WBS_Series.newSeries("FG Mathews Kelly", "emw", "Mud Weight", unit, sv);
        DataSeries hw = WBS_Series.newSeries("FG HW", "emw", "Mud Weight", unit, sv);
        DataSeries daines = WBS_Series.newSeries("FG Daines", "emw", "Mud Weight", unit, sv);
        DataSeries cesaroni = WBS_Series.newSeries("FG Cesarni", "emw", "Mud Weight", unit, sv);
        for (int i = 0; i < sv.getItemCount(); i++) {
            double depth = sv.getY(i).doubleValue();
            double s = sv.getX(i).doubleValue();
            double p = WBS_Series.valueAt(pp, depth, depthUnit, unit);
            if (Double.isNaN(p) || Double.isNaN(s)) {
                continue;
            }
            eaton.add(WBS_Relations.fractureGradientEaton(s, p, nu), depth);
            mk.add(WBS_Relations.fractureGradientMatthewsKelly(s, p, ki), depth);
            hw.add(WBS_Relations.fractureGradientHubbertWillis(s, p), depth);
            cesaroni.add(WBS_Relations.fractureGradientCesaroni(s, p, nu), depth);
            double code = WBS_Series.valueAt(lith, depth, depthUnit, null);
            int rock = Double.isNaN(code) ? -1 : (int) Math.round(code);
            // Daines without a superposed tectonic stress is Eaton's relation with the lithology's ratio.
            daines.add(WBS_Relations.fractureGradientEaton(s, p,
                    rock >= 0 && rock < rocks.size() ? rocks.get(rock).getPoissonRatio() : nu), depth);
        }
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        outputs.put("Output0", hw);
        outputs.put("Output1", eaton);
        outputs.put("Output2", daines);
        outputs.put("Output3", mk);
        outputs.put("Output4", cesaroni);
        accessor.storeOutputs(uid, outputs, wellUid, wellboreId, true);
    }
}

package com.prinonex.xkria.horizontalstress.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Module_Manager;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Relations;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Series;
import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import com.prinonex.xkria.horizontalstress.impl.mod.util.EffectiveStressChartPanel;
import com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressChartPanel;
import com.prinonex.xkria.horizontalstress.impl.mod.util.TectonicRegimeChartPanel;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Horizontal stress module ("horizontal.stress"): poro-elastic minimum and maximum horizontal
 * stresses of the wellbore, S = K (Sv - alpha Pp) + alpha Pp, from the overburden and the
 * pore-pressure composite, with the effective stress ratios K and the Biot coefficient alpha of
 * its settings (or the module's own effective stress ratio logs where stored). Its settings
 * (biot.coefficient, esr.min, esr.max, shmax.azimuth) are edited by the effective stress settings
 * dialog.
 * One instance per (module UID, well UID, wellbore ID), created on first request.
 */
public class HorizontalStress_Module_Manager extends WBS_Module_Manager {

    private static final Logger LOG = Logger.getLogger(HorizontalStress_Module_Manager.class.getName());

    private HorizontalStress_Module_Manager() {
        super("HorizontalStress_Settings", "horizontal stress");
    }

    public static HorizontalStress_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        return instance(HorizontalStress_Module_Manager.class, HorizontalStress_Module_Manager::new, uid, null, wellUid, wellboreId);
    }

    /**
     * Calculates Shmin and SHmax at each overburden sample and stores them with the Biot
     * coefficient, the SHmax azimuth and the inclinations (0: horizontal) as the module's outputs;
     * the modules that depend on it are then recalculated. Nothing is stored while the overburden or
     * the pore-pressure composite is missing.
     */
    public void calculate() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        DataSeries pp = accessor.getInput(uid, "Input0", wellUid, wellboreId);
        DataSeries sv = accessor.getInput(uid, "Input1", wellUid, wellboreId);
        if (pp == null || sv == null || sv.getItemCount() == 0) {
            LOG.log(Level.INFO, "Horizontal stress of {0}/{1} not calculated: overburden or pore pressure missing",
                    new Object[]{wellUid, wellboreId});
            return;
        }
        DataSeries esrMinLog = accessor.getInput(uid, "Input2", wellUid, wellboreId);
        DataSeries esrMaxLog = accessor.getInput(uid, "Input3", wellUid, wellboreId);
        double biot = _setting("biot.coefficient", 1.0);
        double esrMin = _setting("esr.min", DEFAULT_ESR_MIN);
        double esrMax = _setting("esr.max", DEFAULT_ESR_MAX);
        double azimuth = _setting("shmax.azimuth", 0.0);

        String unit = WBS_Series.xUnit(sv);
        String depthUnit = WBS_Series.yUnit(sv);
        DataSeries shmin = WBS_Series.newSeries("SHmin", "stress", "Mud Weight", unit, sv);
        DataSeries shmax = WBS_Series.newSeries("SHmax", "stress", "Mud Weight", unit, sv);
        DataSeries azi = WBS_Series.newSeries("SHmax Azimuth", "azimuth", "Angle", "deg", sv);
        DataSeries shmaxInc = WBS_Series.newSeries("SHMax Inclination", "inclination", "Angle", "deg", sv);
        DataSeries shminInc = WBS_Series.newSeries("SHMin Inclination", "inclination", "Angle", "deg", sv);
        DataSeries biotLog = WBS_Series.newSeries("Biot Coefficient", "unitless", "Unitless", "unitless", sv);
        for (int i = 0; i < sv.getItemCount(); i++) {
            double depth = sv.getY(i).doubleValue();
            double s = sv.getX(i).doubleValue();
            double p = WBS_Series.valueAt(pp, depth, depthUnit, unit);
            if (Double.isNaN(p) || Double.isNaN(s)) {
                continue;
            }
            double kMin = _ratio(esrMinLog, depth, depthUnit, esrMin);
            double kMax = _ratio(esrMaxLog, depth, depthUnit, esrMax);
            shmin.add(WBS_Relations.horizontalStress(s, p, kMin, biot), depth);
            shmax.add(WBS_Relations.horizontalStress(s, p, kMax, biot), depth);
            azi.add(azimuth, depth);
            shmaxInc.add(0.0, depth);
            shminInc.add(0.0, depth);
            biotLog.add(biot, depth);
        }
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        outputs.put("Output0", shmin);
        outputs.put("Output1", shmax);
        outputs.put("Output2", azi);
        outputs.put("Output3", shmaxInc);
        outputs.put("Output4", shminInc);
        outputs.put("Output5", biotLog);
        accessor.storeOutputs(uid, outputs, wellUid, wellboreId, true);
    }

    private static double _ratio(DataSeries log, double depth, String depthUnit, double fallback) {
        double v = WBS_Series.valueAt(log, depth, depthUnit, null);
        return Double.isNaN(v) ? fallback : v;
    }

    /** Effective stress ratio of Shmin when none is set: poro-elastic, Poisson's ratio 0.25. */
    public static final double DEFAULT_ESR_MIN = 1.0 / 3.0;

    /** Effective stress ratio of SHmax when none is set. */
    public static final double DEFAULT_ESR_MAX = 0.5;

    /**
     * The track of the horizontal stress view for the template key
     * ("horizontal.stress.shmin_shmax", ...), or null for an unknown key.
     */
    public GenericChartPanel createTrack(String templateKey) {
        String pp = "xkria.porepressure.composite";
        String ob = "xkria.overburden";
        ModuleTrackPanel track;
        switch (templateKey) {
            case "horizontal.stress.shmin_esr":
                track = new EffectiveStressChartPanel("Shmin Effective Stress Ratio", wellUid, wellboreId, true);
                break;
            case "horizontal.stress.shmax_esr":
                track = new EffectiveStressChartPanel("SHmax Effective Stress Ratio", wellUid, wellboreId, false);
                break;
            case "horizontal.stress.tectonic_regime":
                track = new TectonicRegimeChartPanel(wellUid, wellboreId);
                break;
            case "horizontal.stress.shmax_azimuth":
                track = new HorizontalStressChartPanel("SHmax Azimuth", wellUid, wellboreId);
                track.addCurve(uid, "hstress.SHMax_Azimuth");
                break;
            case "horizontal.stress.shmin_inclination":
                track = new HorizontalStressChartPanel("SHmin Inclination", wellUid, wellboreId);
                track.addCurve(uid, "hstress.SHMin_Inclination");
                break;
            case "horizontal.stress.shmax_inclination":
                track = new HorizontalStressChartPanel("SHmax Inclination", wellUid, wellboreId);
                track.addCurve(uid, "hstress.SHMax_Inclination");
                break;
            case "horizontal.stress.biot.coefficient":
                track = new HorizontalStressChartPanel("Biot Coefficient", wellUid, wellboreId);
                track.addCurve(uid, "hstress.Biot Coefficient");
                break;
            case "horizontal.stress.shmin_shmax":
                track = new HorizontalStressChartPanel("Horizontal Stresses", wellUid, wellboreId);
                track.addCurve(uid, "horizontal.stress.output.shmin");
                track.addCurve(uid, "horizontal.stress.output.shmax");
                break;
            case "horizontal.stress.ob_pp_hstress":
                track = new HorizontalStressChartPanel("Overburden, Pore Pressure, Stresses", wellUid, wellboreId);
                track.addCurve(ob, "xkria.overburden.output1");
                track.addCurve(pp, "interpretation.pp.composite");
                track.addCurve(uid, "horizontal.stress.output.shmin");
                track.addCurve(uid, "horizontal.stress.output.shmax");
                break;
            default:
                return null;
        }
        track.setType(templateKey);
        track.refresh();
        return track;
    }
}

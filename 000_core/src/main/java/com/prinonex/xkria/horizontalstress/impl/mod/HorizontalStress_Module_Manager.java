package com.prinonex.xkria.horizontalstress.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.result.analysis.util.WBS_DataTrack;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Relations;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Series;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import com.prinonex.xkria.horizontalstress.impl.mod.util.EffectiveStressChartPanel;
import com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressChartPanel;
import com.prinonex.xkria.horizontalstress.impl.mod.util.TectonicRegimeChartPanel;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Horizontal stress module ("horizontal.stress"): poro-elastic minimum and maximum horizontal
 * stresses of the wellbore, S = K (Sv - alpha Pp) + alpha Pp, from the overburden and the
 * pore-pressure composite, with the effective stress ratios K and the Biot coefficient alpha of
 * its settings (or the module's own effective stress ratio logs where stored).
 * One instance per (module UID, well UID, wellbore ID), created on first request.
 */
public class HorizontalStress_Module_Manager implements XKria_Module_Manageable {

    private static final Logger LOG = Logger.getLogger(HorizontalStress_Module_Manager.class.getName());

    /** Name of the wellbore dataset holding the settings (as properties text). */
    private static final String SETTINGS_NODE = "HorizontalStress_Settings";

    private static final Map<String, HorizontalStress_Module_Manager> INSTANCES = new HashMap<String, HorizontalStress_Module_Manager>();

    private final String moduleUID;
    private final String wellId;
    private final String wellboreId;

    private final Properties settings = new Properties();
    /** Project file the settings were read from. */
    private String settingsFile;

    private HorizontalStress_Module_Manager(String moduleUID, String wellId, String wellboreId) {
        this.moduleUID = moduleUID;
        this.wellId = wellId;
        this.wellboreId = wellboreId;
    }

    public static synchronized HorizontalStress_Module_Manager getInstance(String moduleUID, String wellId, String wellboreId) {
        String key = moduleUID + "|" + wellId + "|" + wellboreId;
        HorizontalStress_Module_Manager instance = INSTANCES.get(key);
        if (instance == null) {
            instance = new HorizontalStress_Module_Manager(moduleUID, wellId, wellboreId);
            INSTANCES.put(key, instance);
        }
        return instance;
    }

    private double _setting(String key, double fallback) {
        try {
            return Double.parseDouble(getSettings().getProperty(key, Double.toString(fallback)).trim());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    /**
     * Calculates Shmin and SHmax at each overburden sample and stores them with the Biot
     * coefficient, the SHmax azimuth and the inclinations (0: horizontal) as the module's outputs;
     * the modules that depend on it are then recalculated. Nothing is stored while the overburden or
     * the pore-pressure composite is missing.
     */
    public void calculate() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        DataSeries pp = accessor.getInput(moduleUID, "Input0", wellId, wellboreId);
        DataSeries sv = accessor.getInput(moduleUID, "Input1", wellId, wellboreId);
        if (pp == null || sv == null || sv.getItemCount() == 0) {
            LOG.log(Level.INFO, "Horizontal stress of {0}/{1} not calculated: overburden or pore pressure missing",
                    new Object[]{wellId, wellboreId});
            return;
        }
        DataSeries esrMinLog = accessor.getInput(moduleUID, "Input2", wellId, wellboreId);
        DataSeries esrMaxLog = accessor.getInput(moduleUID, "Input3", wellId, wellboreId);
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
        accessor.storeOutputs(moduleUID, outputs, wellId, wellboreId, true);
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
        WBS_DataTrack track;
        switch (templateKey) {
            case "horizontal.stress.shmin_esr":
                track = new EffectiveStressChartPanel("Shmin Effective Stress Ratio", wellId, wellboreId, true);
                break;
            case "horizontal.stress.shmax_esr":
                track = new EffectiveStressChartPanel("SHmax Effective Stress Ratio", wellId, wellboreId, false);
                break;
            case "horizontal.stress.tectonic_regime":
                track = new TectonicRegimeChartPanel(wellId, wellboreId);
                break;
            case "horizontal.stress.shmax_azimuth":
                track = new HorizontalStressChartPanel("SHmax Azimuth", wellId, wellboreId);
                track.addData(moduleUID, "hstress.SHMax_Azimuth");
                break;
            case "horizontal.stress.shmin_inclination":
                track = new HorizontalStressChartPanel("SHmin Inclination", wellId, wellboreId);
                track.addData(moduleUID, "hstress.SHMin_Inclination");
                break;
            case "horizontal.stress.shmax_inclination":
                track = new HorizontalStressChartPanel("SHmax Inclination", wellId, wellboreId);
                track.addData(moduleUID, "hstress.SHMax_Inclination");
                break;
            case "horizontal.stress.biot.coefficient":
                track = new HorizontalStressChartPanel("Biot Coefficient", wellId, wellboreId);
                track.addData(moduleUID, "hstress.Biot Coefficient");
                break;
            case "horizontal.stress.shmin_shmax":
                track = new HorizontalStressChartPanel("Horizontal Stresses", wellId, wellboreId);
                track.addData(moduleUID, "horizontal.stress.output.shmin");
                track.addData(moduleUID, "horizontal.stress.output.shmax");
                break;
            case "horizontal.stress.ob_pp_hstress":
                track = new HorizontalStressChartPanel("Overburden, Pore Pressure, Stresses", wellId, wellboreId);
                track.addData(ob, "xkria.overburden.output1");
                track.addData(pp, "interpretation.pp.composite");
                track.addData(moduleUID, "horizontal.stress.output.shmin");
                track.addData(moduleUID, "horizontal.stress.output.shmax");
                break;
            default:
                return null;
        }
        track.setType(templateKey);
        track.refresh();
        return track;
    }

    /**
     * Drops this instance and what it holds; the next getInstance starts afresh.
     */
    public void clearCache() {
        synchronized (HorizontalStress_Module_Manager.class) {
            INSTANCES.remove(moduleUID + "|" + wellId + "|" + wellboreId);
        }
    }

    private String _settingsPath() {
        String wellbore = ModuleDataAccessor.getInstance().getWellborePath(wellId, wellboreId);
        return wellbore == null ? null : wellbore + "/" + SETTINGS_NODE;
    }

    /**
     * Calculation settings edited by the effective stress settings dialog (biot.coefficient,
     * esr.min, esr.max, shmax.azimuth), as stored in the active project file.
     */
    public Properties getSettings() {
        String hdf = ModuleDataAccessor.getInstance().getHdfPath();
        if (hdf != null && !hdf.equals(settingsFile)) {
            settings.clear();
            String path = _settingsPath();
            if (path != null) {
                String text = PrinonexHDF_FileIO2.getDatasetasString(hdf, path);
                if (text != null) {
                    try {
                        settings.load(new StringReader(text));
                    } catch (IOException ex) {
                        LOG.log(Level.WARNING, "Unreadable horizontal stress settings", ex);
                    }
                }
                settingsFile = hdf;
            }
        }
        return settings;
    }

    /**
     * Stores the settings of getSettings() in the project file.
     */
    public void saveSettings() {
        String hdf = ModuleDataAccessor.getInstance().getHdfPath();
        String path = _settingsPath();
        if (hdf == null || path == null) {
            return;
        }
        StringWriter writer = new StringWriter();
        try {
            getSettings().store(writer, null);
        } catch (IOException ex) {
            LOG.log(Level.WARNING, null, ex);
            return;
        }
        PrinonexHDF_FileIO2.writeDataset(hdf, path, writer.toString());
    }
}

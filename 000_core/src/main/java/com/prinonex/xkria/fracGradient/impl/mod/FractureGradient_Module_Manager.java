package com.prinonex.xkria.fracGradient.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Relations;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Series;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Fracture gradient module ("xkria.fracgradient"): Eaton, FG = Pp + nu/(1-nu) (Sv - Pp), and
 * Matthews-Kelly, FG = Pp + Ki (Sv - Pp), from the overburden and the pore-pressure composite.
 * Poisson's ratio is the static one of the rock properties where calculated, else the one of the
 * settings. The settings' method picks the curve the composite uses.
 * One instance per (module UID, well UID, wellbore ID), created on first request.
 */
public class FractureGradient_Module_Manager implements XKria_Module_Manageable {

    private static final Logger LOG = Logger.getLogger(FractureGradient_Module_Manager.class.getName());

    /** Name of the wellbore dataset holding the settings (as properties text). */
    private static final String SETTINGS_NODE = "FractureGradient_Settings";

    private static final Map<String, FractureGradient_Module_Manager> INSTANCES = new HashMap<String, FractureGradient_Module_Manager>();

    private final String moduleUID;
    private final String wellId;
    private final String wellboreId;

    private final Properties settings = new Properties();
    /** Project file the settings were read from. */
    private String settingsFile;

    private FractureGradient_Module_Manager(String moduleUID, String wellId, String wellboreId) {
        this.moduleUID = moduleUID;
        this.wellId = wellId;
        this.wellboreId = wellboreId;
    }

    public static synchronized FractureGradient_Module_Manager getInstance(String moduleUID, String wellId, String wellboreId) {
        String key = moduleUID + "|" + wellId + "|" + wellboreId;
        FractureGradient_Module_Manager instance = INSTANCES.get(key);
        if (instance == null) {
            instance = new FractureGradient_Module_Manager(moduleUID, wellId, wellboreId);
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
     * Calculates the Eaton and Matthews-Kelly fracture gradients at each overburden sample and
     * stores them (the other curves of the module are not calculated); the modules that depend on
     * it are then recalculated. Nothing is stored while the overburden or the pore-pressure
     * composite is missing.
     */
    public void calculate() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        DataSeries pp = accessor.getInput(moduleUID, "Input0", wellId, wellboreId);
        DataSeries sv = accessor.getInput(moduleUID, "Input1", wellId, wellboreId);
        if (pp == null || sv == null || sv.getItemCount() == 0) {
            LOG.log(Level.INFO, "Fracture gradient of {0}/{1} not calculated: overburden or pore pressure missing",
                    new Object[]{wellId, wellboreId});
            return;
        }
        DataSeries nuLog = accessor.getData("rockproperties.ucs", "rockproperties.poissonratio.static", wellId, wellboreId);
        double nu = _setting("poisson.ratio", 0.25);
        double ki = _setting("matrix.stress.coefficient", 0.7);
        String unit = WBS_Series.xUnit(sv);
        String depthUnit = WBS_Series.yUnit(sv);
        DataSeries eaton = WBS_Series.newSeries("FG Eaton", "emw", "Mud Weight", unit, sv);
        DataSeries mk = WBS_Series.newSeries("FG Mathews Kelly", "emw", "Mud Weight", unit, sv);
        for (int i = 0; i < sv.getItemCount(); i++) {
            double depth = sv.getY(i).doubleValue();
            double s = sv.getX(i).doubleValue();
            double p = WBS_Series.valueAt(pp, depth, depthUnit, unit);
            if (Double.isNaN(p) || Double.isNaN(s)) {
                continue;
            }
            double v = WBS_Series.valueAt(nuLog, depth, depthUnit, null);
            eaton.add(WBS_Relations.fractureGradientEaton(s, p, Double.isNaN(v) ? nu : v), depth);
            mk.add(WBS_Relations.fractureGradientMatthewsKelly(s, p, ki), depth);
        }
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        outputs.put("Output1", eaton);
        outputs.put("Output3", mk);
        accessor.storeOutputs(moduleUID, outputs, wellId, wellboreId, true);
    }

    /**
     * Drops this instance and what it holds; the next getInstance starts afresh.
     */
    public void clearCache() {
        synchronized (FractureGradient_Module_Manager.class) {
            INSTANCES.remove(moduleUID + "|" + wellId + "|" + wellboreId);
        }
    }

    private String _settingsPath() {
        String wellbore = ModuleDataAccessor.getInstance().getWellborePath(wellId, wellboreId);
        return wellbore == null ? null : wellbore + "/" + SETTINGS_NODE;
    }

    /**
     * Calculation settings edited by the fracture gradient settings dialog (method,
     * matrix.stress.coefficient, poisson.ratio), as stored in the active project file.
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
                        LOG.log(Level.WARNING, "Unreadable fracture gradient settings", ex);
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

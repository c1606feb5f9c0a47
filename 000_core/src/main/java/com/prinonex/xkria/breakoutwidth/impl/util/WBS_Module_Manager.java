package com.prinonex.xkria.breakoutwidth.impl.util;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A wellbore stability module with calculation settings: one instance per (module UID, well UID,
 * wellbore ID), created on first request; its settings are kept as properties text in a dataset of
 * the wellbore in the active project file.
 */
public abstract class WBS_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, WBS_Module_Manager> INSTANCES = new HashMap<String, WBS_Module_Manager>();

    protected final String moduleUID;
    protected final String wellId;
    protected final String wellboreId;

    /** Name of the wellbore dataset holding the settings (as properties text). */
    private final String settingsNode;
    /** What the settings are of ("fracture gradient", ...), for the log. */
    private final String settingsName;

    private final Properties settings = new Properties();
    /** Project file the settings were read from. */
    private String settingsFile;

    protected WBS_Module_Manager(String moduleUID, String wellId, String wellboreId, String settingsNode,
            String settingsName) {
        this.moduleUID = moduleUID;
        this.wellId = wellId;
        this.wellboreId = wellboreId;
        this.settingsNode = settingsNode;
        this.settingsName = settingsName;
    }

    private static String _key(Class<?> type, String moduleUID, String wellId, String wellboreId) {
        return type.getName() + "|" + moduleUID + "|" + wellId + "|" + wellboreId;
    }

    /**
     * The instance of type for (moduleUID, wellId, wellboreId), made by factory on first request.
     */
    protected static synchronized <T extends WBS_Module_Manager> T instance(Class<T> type, String moduleUID,
            String wellId, String wellboreId, Supplier<T> factory) {
        String key = _key(type, moduleUID, wellId, wellboreId);
        WBS_Module_Manager instance = INSTANCES.get(key);
        if (instance == null) {
            instance = factory.get();
            INSTANCES.put(key, instance);
        }
        return type.cast(instance);
    }

    protected double _setting(String key, double fallback) {
        try {
            return Double.parseDouble(getSettings().getProperty(key, Double.toString(fallback)).trim());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    /**
     * Drops this instance and what it holds; the next getInstance starts afresh.
     */
    @Override
    public void clearCache() {
        synchronized (WBS_Module_Manager.class) {
            INSTANCES.remove(_key(getClass(), moduleUID, wellId, wellboreId));
        }
    }

    private String _settingsPath() {
        String wellbore = ModuleDataAccessor.getInstance().getWellborePath(wellId, wellboreId);
        return wellbore == null ? null : wellbore + "/" + settingsNode;
    }

    /**
     * Calculation settings edited by the module's settings dialog, as stored in the active project
     * file.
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
                        Logger.getLogger(getClass().getName()).log(Level.WARNING, "Unreadable " + settingsName + " settings", ex);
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
            Logger.getLogger(getClass().getName()).log(Level.WARNING, null, ex);
            return;
        }
        PrinonexHDF_FileIO2.writeDataset(hdf, path, writer.toString());
    }
}

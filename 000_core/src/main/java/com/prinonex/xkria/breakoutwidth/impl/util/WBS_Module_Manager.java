package com.prinonex.xkria.breakoutwidth.impl.util;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A wellbore stability module with calculation settings: its settings are kept as properties text
 * in a dataset of the wellbore in the active project file.
 */
public abstract class WBS_Module_Manager extends Abstract_Module_Manager {

    /** Name of the wellbore dataset holding the settings (as properties text). */
    private final String settingsNode;
    /** What the settings are of ("fracture gradient", ...), for the log. */
    private final String settingsName;

    private final Properties settings = new Properties();
    /** Project file the settings were read from. */
    private String settingsFile;

    protected WBS_Module_Manager(String settingsNode, String settingsName) {
        this.settingsNode = settingsNode;
        this.settingsName = settingsName;
    }

    protected double _setting(String key, double fallback) {
        try {
            return Double.parseDouble(getSettings().getProperty(key, Double.toString(fallback)).trim());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    private String _settingsPath() {
        String wellbore = ModuleDataAccessor.getInstance().getWellborePath(wellUid, wellboreId);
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

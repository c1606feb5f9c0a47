/*
 * Keeps the chart display settings and the user-defined units in the active project's HDF file as
 * properties text. loadDisplaySetting resets the shared GenericChartDisplaySetting to its defaults
 * and then applies what is stored for the project. saveDisplaySetting writes the current settings
 * and the user units back in the same form. addUserUnit registers a unit with UOM, keeps it in
 * userUnits and saves at once. userUnits is refilled from the file on each load, and it is the
 * only source of the unit entries that a save writes.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import java.awt.Color;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Loads and saves the plot display settings of the active project: the dataset
 * {@code /<project>/Settings/DisplaySettings} holds them as properties text.
 */
public class XKriaProjectSettingHandler {

    private static final Logger LOG = Logger.getLogger(XKriaProjectSettingHandler.class.getName());
    /**
     * Relative to the project group: both load and save put "/<project name>/" in front of it.
     */
    private static final String DATASET = "Settings/DisplaySettings";

    private static XKriaProjectSettingHandler instance;

    /** "unit.<symbol>" -> "type|reference unit|factor" of the units the user added */
    private final java.util.Map<String, String> userUnits = new java.util.TreeMap<String, String>();

    private XKriaProjectSettingHandler() {
    }

    /**
     * Adds a unit the user defined (one symbol = factor referenceUnit) and stores it with the
     * project's display settings; false when the reference unit is unknown.
     */
    public boolean addUserUnit(String quantityType, String symbol, String referenceUnit, double factor) {
        // UOM is asked first, so a unit it rejects is neither kept nor saved. On success the whole
        // display setting is rewritten, not only the new unit.
        if (!UOM.addUnit(quantityType, symbol, referenceUnit, factor)) {
            return false;
        }
        // The key keeps the "unit." prefix that loadDisplaySetting looks for. For example,
        // addUserUnit("Length", "kft", "ft", 1000) stores "unit.kft" with the value
        // "Length|ft|1000.0", since the double is concatenated as text.
        userUnits.put("unit." + symbol.trim(), quantityType + "|" + referenceUnit + "|" + factor);
        saveDisplaySetting();
        return true;
    }

    public static synchronized XKriaProjectSettingHandler getInstance() {
        if (instance == null) {
            instance = new XKriaProjectSettingHandler();
        }
        return instance;
    }

    /**
     * Reads the active project's display settings; a project without them gets the defaults.
     */
    public void loadDisplaySetting() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        GenericChartDisplaySetting setting = GenericChartDisplaySetting.getInstance();
        // Defaults are set before anything is read, so a missing project, dataset or key leaves
        // the default value. Clearing userUnits keeps the units of a previous project from being
        // saved into this one.
        setting.setDefaultSettings();
        userUnits.clear();
        if (project == null) {
            return;
        }
        String text = PrinonexHDF_FileIO2.getDatasetasString(project.getProject_Properties().getHDFFilePath(),
                "/" + project.getProject_Properties().getProjectName() + "/" + DATASET);
        // No dataset means this project has never saved its settings, so the defaults stay.
        if (text == null) {
            return;
        }
        Properties properties = new Properties();
        try {
            // Values are applied one by one. If one fails to parse, such as a bad colour or number
            // (NumberFormatException is an IllegalArgumentException), the settings before it stay
            // applied, the rest keep their defaults, and the failure is only logged.
            properties.load(new StringReader(text));
            setting.setShowLegend(Boolean.parseBoolean(properties.getProperty("showLegend", "false")));
            setting.setDepthAxisVisible(Boolean.parseBoolean(properties.getProperty("depthAxisVisible", "true")));
            setting.setCollapseDomainAxis(Boolean.parseBoolean(properties.getProperty("collapseDomainAxis", "false")));
            setting.setRenderingMode(Integer.parseInt(properties.getProperty("renderingMode", "0")));
            setting.setPlotBGColorForDisplay(Color.decode(properties.getProperty("plotBackground", "#ffffff")));
            for (String key : properties.stringPropertyNames()) {
                if (key.startsWith("color.")) {
                    // The category name is the key after "color." (6 characters), so
                    // "color.Shale=#808080" sets the colour of category Shale.
                    setting.setCategoryColor(key.substring(6), Color.decode(properties.getProperty(key)));
                } else if (key.startsWith("unit.")) {
                    // type|reference unit|factor
                    String[] parts = properties.getProperty(key).split("\\|");
                    // Values that do not split into exactly three parts are skipped. "unit.kft" =
                    // "Length|ft|1000.0" re-adds kft as 1000 ft and keeps the entry, so the next
                    // save writes it again.
                    if (parts.length == 3) {
                        UOM.addUnit(parts[0], key.substring(5), parts[1], Double.parseDouble(parts[2]));
                        userUnits.put(key, properties.getProperty(key));
                    }
                }
            }
        } catch (IOException | IllegalArgumentException ex) {
            LOG.log(Level.WARNING, "Could not read the display settings", ex);
        }
    }

    /**
     * Writes the display settings into the active project's file.
     */
    public void saveDisplaySetting() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return;
        }
        GenericChartDisplaySetting setting = GenericChartDisplaySetting.getInstance();
        Properties properties = new Properties();
        properties.setProperty("showLegend", Boolean.toString(setting.isShowLegend()));
        properties.setProperty("depthAxisVisible", Boolean.toString(setting.isDepthAxisVisible()));
        properties.setProperty("collapseDomainAxis", Boolean.toString(setting.isCollapseDomainAxis()));
        properties.setProperty("renderingMode", Integer.toString(setting.getRenderingMode()));
        // Only the RGB bits are kept, as six hex digits. A colour whose getRGB is 0xff336699 is
        // written "#336699", which Color.decode reads back on load.
        properties.setProperty("plotBackground", String.format("#%06x", setting.getPlotBGColorForDisplay().getRGB() & 0xffffff));
        for (String category : setting.getColoredCategories()) {
            properties.setProperty("color." + category, String.format("#%06x", setting.getCategoryColor(category).getRGB() & 0xffffff));
        }
        // User units are written with their stored keys and values, in the same form that
        // loadDisplaySetting splits on "|".
        for (java.util.Map.Entry<String, String> unit : userUnits.entrySet()) {
            properties.setProperty(unit.getKey(), unit.getValue());
        }
        StringWriter writer = new StringWriter();
        try {
            // On a write error nothing is stored, and the dataset keeps its previous text.
            properties.store(writer, null);
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Could not write the display settings", ex);
            return;
        }
        PrinonexHDF_FileIO2.writeDataset(project.getProject_Properties().getHDFFilePath(),
                "/" + project.getProject_Properties().getProjectName() + "/" + DATASET, writer.toString());
    }
}

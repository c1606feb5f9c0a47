package com.prinonex.xkria.energy.plots.util;

/**
 * Loads and saves the plot display settings of the active project.
 */
public class XKriaProjectSettingHandler {

    private static XKriaProjectSettingHandler instance;

    private XKriaProjectSettingHandler() {
    }

    public static synchronized XKriaProjectSettingHandler getInstance() {
        if (instance == null) {
            instance = new XKriaProjectSettingHandler();
        }
        return instance;
    }

    public void loadDisplaySetting() {
        // GAP: read the active project's display settings (GenericChartDisplaySetting) from the project file.
    }

    public void saveDisplaySetting() {
        // GAP: write the display settings (GenericChartDisplaySetting) into the active project's file.
    }
}

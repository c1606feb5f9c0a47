package com.prinonex.xkria.views.utils;

import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.jfree.chart.ChartPanel;

/**
 * Caches built chart panels per project, well, wellbore and view, keyed by chart ID, so a view can
 * show them again without rebuilding.
 */
public class ChartPanelCacheRegistry {

    private static ChartPanelCacheRegistry instance;

    /** view key (project, well, wellbore, view) -> chart ID -> panel */
    private final Map<String, Map<String, ChartPanel>> cache = new LinkedHashMap<String, Map<String, ChartPanel>>();

    private ChartPanelCacheRegistry() {
    }

    public static synchronized ChartPanelCacheRegistry getInstance() {
        if (instance == null) {
            instance = new ChartPanelCacheRegistry();
        }
        return instance;
    }

    public void addChartPanelToCache(String project, String wellId, String wellboreId, String viewId, String chartId, CompareResultChartPanel panel) {
        String key = viewKey(project, wellId, wellboreId, viewId);
        Map<String, ChartPanel> panels = cache.get(key);
        if (panels == null) {
            panels = new LinkedHashMap<String, ChartPanel>();
            cache.put(key, panels);
        }
        panels.put(chartId, panel);
    }

    /**
     * Drops every cached panel of the project.
     */
    public void clearCache(String projectName) {
        String prefix = projectName + "/";
        for (Iterator<String> it = cache.keySet().iterator(); it.hasNext();) {
            if (it.next().startsWith(prefix)) {
                it.remove();
            }
        }
    }

    /**
     * Drops the cached panels of every view of the wellbore.
     */
    public void clearCache(String projectName, String wellId, String wellboreId) {
        String prefix = projectName + "/" + wellId + "/" + wellboreId + "/";
        for (Iterator<String> it = cache.keySet().iterator(); it.hasNext();) {
            if (it.next().startsWith(prefix)) {
                it.remove();
            }
        }
    }

    /**
     * All cached panels.
     */
    public List<ChartPanel> getChartPanels() {
        List<ChartPanel> all = new ArrayList<ChartPanel>();
        for (Map<String, ChartPanel> panels : cache.values()) {
            all.addAll(panels.values());
        }
        return all;
    }

    /**
     * Switches chart notification of the view's cached panels on or off; when on, the charts are
     * redrawn with their data.
     */
    public void notifyChartPanelsForView(String project, String wellId, String wellboreId, String viewId, boolean render) {
        Map<String, ChartPanel> panels = cache.get(viewKey(project, wellId, wellboreId, viewId));
        if (panels == null) {
            return;
        }
        for (ChartPanel panel : panels.values()) {
            if (panel.getChart() != null) {
                panel.getChart().setNotify(render);
            }
            if (render) {
                panel.repaint();
            }
        }
    }

    private static String viewKey(String project, String wellId, String wellboreId, String viewId) {
        return project + "/" + wellId + "/" + wellboreId + "/" + viewId;
    }
}

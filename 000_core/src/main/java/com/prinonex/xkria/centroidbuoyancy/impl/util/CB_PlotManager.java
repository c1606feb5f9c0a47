/*
 * Keeps a single, lazily created instance holding the centroid and buoyancy plot flag
 * filterAsView, which starts false.
 */
package com.prinonex.xkria.centroidbuoyancy.impl.util;

/**
 * Plot settings of the centroid and buoyancy tracks.
 */
public class CB_PlotManager {

    private static CB_PlotManager _singleton = null;

    private boolean filterAsView = false;

    private CB_PlotManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CB_PlotManager getInstance() {
        if (_singleton == null) {
            _singleton = new CB_PlotManager();
        }
        return _singleton;
    }

    public void setFilterAsView(boolean filterAsView) {
        this.filterAsView = filterAsView;
    }
}

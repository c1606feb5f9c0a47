package com.prinonex.well.common.ui.util;

import com.prinonex.xkria.energy.plots.util.AbstractSubViews_Utility;

/**
 * Sub-view utility of the well windows, registered at start-up as the AbstractSubViews_Utility
 * instance.
 */
public class SubViews_Utility extends AbstractSubViews_Utility {

    private static SubViews_Utility instance;

    private SubViews_Utility() {
    }

    public static synchronized SubViews_Utility getInstance() {
        if (instance == null) {
            instance = new SubViews_Utility();
        }
        return instance;
    }
}

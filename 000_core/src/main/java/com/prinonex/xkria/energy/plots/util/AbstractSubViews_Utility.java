package com.prinonex.xkria.energy.plots.util;

/**
 * Sub-view helpers of the well windows; the product registers its implementation at start.
 */
public abstract class AbstractSubViews_Utility {

    private static AbstractSubViews_Utility instance;

    public static synchronized void setInstance(AbstractSubViews_Utility utility) {
        instance = utility;
    }
}

package com.prinonex.xkria.energy.plots.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches the formation (well top) data drawn in the tracks, per wellbore.
 */
public class PBFormationDataCacheRegistry {

    private static final Map<String, Object> CACHE = new HashMap<String, Object>();

    private PBFormationDataCacheRegistry() {
    }

    /**
     * Removes all formation data from the cache.
     */
    public static synchronized void removeCache() {
        CACHE.clear();
    }
}

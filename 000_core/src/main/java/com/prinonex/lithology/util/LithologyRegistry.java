package com.prinonex.lithology.util;

import com.prinonex.lithology.dataorg.LithologyCutOffSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Lithology cut-off settings registered per wellbore.
 */
public class LithologyRegistry {

    private static LithologyRegistry _singleton = null;

    private final Map<String, LithologyCutOffSettings> registry = new HashMap<String, LithologyCutOffSettings>();

    private LithologyRegistry() {
    }

    public static synchronized LithologyRegistry getInstance() {
        if (_singleton == null) {
            _singleton = new LithologyRegistry();
        }
        return _singleton;
    }

    public synchronized LithologyCutOffSettings getCutOffSettings(String wellUid, String wellboreId) {
        return registry.get(wellUid + "\u0000" + wellboreId);
    }

    public synchronized void setCutOffSettings(String wellUid, String wellboreId, LithologyCutOffSettings settings) {
        registry.put(wellUid + "\u0000" + wellboreId, settings);
    }

    /**
     * Empties the registry (project close).
     */
    public synchronized void clearRegistery() {
        registry.clear();
    }
}

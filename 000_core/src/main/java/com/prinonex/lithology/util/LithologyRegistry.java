package com.prinonex.lithology.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Lithology settings registered per wellbore.
 */
public class LithologyRegistry {

    private static LithologyRegistry _singleton = null;

    // GAP: the lithology module registers its per-wellbore cut-offs and rock intervals here, keyed by well/wellbore
    private final Map<String, Object> registry = new HashMap<String, Object>();

    private LithologyRegistry() {
    }

    public static synchronized LithologyRegistry getInstance() {
        if (_singleton == null) {
            _singleton = new LithologyRegistry();
        }
        return _singleton;
    }

    /**
     * Empties the registry (project close).
     */
    public synchronized void clearRegistery() {
        registry.clear();
    }
}

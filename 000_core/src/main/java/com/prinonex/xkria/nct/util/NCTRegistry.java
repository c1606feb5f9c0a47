package com.prinonex.xkria.nct.util;

import java.util.HashMap;
import java.util.Map;

/**
 * NCT settings registered per wellbore and type.
 */
public class NCTRegistry {

    private static NCTRegistry _singleton = null;

    // GAP: the NCT modules register their per-wellbore trend segments here, keyed by well/wellbore/type
    private final Map<String, Object> registry = new HashMap<String, Object>();

    private NCTRegistry() {
    }

    public static synchronized NCTRegistry getInstance() {
        if (_singleton == null) {
            _singleton = new NCTRegistry();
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

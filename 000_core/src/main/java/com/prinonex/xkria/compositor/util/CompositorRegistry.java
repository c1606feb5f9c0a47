package com.prinonex.xkria.compositor.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Compositor settings registered per wellbore and type.
 */
public class CompositorRegistry {

    private static CompositorRegistry _singleton = null;

    // GAP: the compositor modules register their per-wellbore settings (log intervals and choices) here, keyed by well/wellbore/type
    private final Map<String, Object> registry = new HashMap<String, Object>();

    private CompositorRegistry() {
    }

    public static synchronized CompositorRegistry getInstance() {
        if (_singleton == null) {
            _singleton = new CompositorRegistry();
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

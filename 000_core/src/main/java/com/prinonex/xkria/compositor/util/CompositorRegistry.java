package com.prinonex.xkria.compositor.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logs each compositor spliced last, per well, wellbore and type (log IDs, in splice order).
 */
public class CompositorRegistry {

    private static CompositorRegistry _singleton = null;

    private final Map<String, List<String>> registry = new HashMap<String, List<String>>();

    private CompositorRegistry() {
    }

    public static synchronized CompositorRegistry getInstance() {
        if (_singleton == null) {
            _singleton = new CompositorRegistry();
        }
        return _singleton;
    }

    public synchronized void register(String wellUid, String wellboreId, String type, List<String> logIDs) {
        registry.put(_key(wellUid, wellboreId, type), new ArrayList<String>(logIDs));
    }

    /**
     * The log IDs the compositor of that type spliced last (empty when it has not run).
     */
    public synchronized List<String> getLogIDs(String wellUid, String wellboreId, String type) {
        List<String> ids = registry.get(_key(wellUid, wellboreId, type));
        return ids == null ? new ArrayList<String>() : new ArrayList<String>(ids);
    }

    /**
     * Empties the registry (project close).
     */
    public synchronized void clearRegistery() {
        registry.clear();
    }

    private static String _key(String wellUid, String wellboreId, String type) {
        return wellUid + "\u0000" + wellboreId + "\u0000" + type.toLowerCase();
    }
}

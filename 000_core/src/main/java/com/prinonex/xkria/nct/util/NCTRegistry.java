package com.prinonex.xkria.nct.util;

import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;

import java.util.HashMap;
import java.util.Map;

/**
 * NCT trend segments registered per wellbore and type (shared by the module and the settings
 * dialog, which edits them in place).
 */
public class NCTRegistry {

    private static NCTRegistry _singleton = null;

    private final Map<String, SegmentEncapsulator> registry = new HashMap<String, SegmentEncapsulator>();

    private NCTRegistry() {
    }

    public static synchronized NCTRegistry getInstance() {
        if (_singleton == null) {
            _singleton = new NCTRegistry();
        }
        return _singleton;
    }

    public synchronized SegmentEncapsulator getSegments(String wellUid, String wellboreId, String type) {
        return registry.get(_key(wellUid, wellboreId, type));
    }

    public synchronized void setSegments(String wellUid, String wellboreId, String type, SegmentEncapsulator segments) {
        registry.put(_key(wellUid, wellboreId, type), segments);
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

package com.prinonex.petrabytes.io.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Session-wide registry of data read from the project file, keyed by the object's uid. It is
 * emptied and dropped when the project is closed.
 */
public class PB_DataRegistry {

    private static PB_DataRegistry _instance;

    private final Map<String, Object> dataRegistry = new HashMap<String, Object>();

    private PB_DataRegistry() {
    }

    public static synchronized PB_DataRegistry getInstance() {
        if (_instance == null) {
            _instance = new PB_DataRegistry();
        }
        return _instance;
    }

    public void clearDataRegistry() {
        dataRegistry.clear();
    }

    /**
     * Drops the singleton; the next getInstance() starts empty.
     */
    public static synchronized void reset() {
        _instance = null;
    }
}

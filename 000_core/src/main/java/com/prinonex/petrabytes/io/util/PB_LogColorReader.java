package com.prinonex.petrabytes.io.util;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache of the display colours of logs, keyed by log name. Dropped when the project is closed.
 */
public class PB_LogColorReader {

    private static PB_LogColorReader _instance;

    private final Map<String, Color> logColors = new HashMap<String, Color>();

    private PB_LogColorReader() {
    }

    /**
     * Drops the cached colours together with the singleton.
     */
    public static synchronized void reset() {
        if (_instance != null) {
            _instance.logColors.clear();
        }
        _instance = null;
    }
}

package com.prinonex.common.ui.util;

import org.openide.util.NbPreferences;

/**
 * Application preferences kept across sessions (last locations, tutorial folder, ...).
 */
public class PrinonexAppUtilities {

    private PrinonexAppUtilities() {
    }

    /** The stored value of the key, or null when unset. */
    public static String getProperty(String key) {
        return NbPreferences.forModule(PrinonexAppUtilities.class).get(key, null);
    }

    /** Stores the value under the key; a null value removes the key. */
    public static void setProperty(String key, String value) {
        if (value == null) {
            NbPreferences.forModule(PrinonexAppUtilities.class).remove(key);
        } else {
            NbPreferences.forModule(PrinonexAppUtilities.class).put(key, value);
        }
    }
}

package com.prinonex.xkria.io.composite.util;

/**
 * Helpers of the composite IO.
 */
public class Xkria_Extention_Util {

    private Xkria_Extention_Util() {
    }

    /**
     * true for a model (synthetic) wellbore, for which calculation settings do not apply.
     */
    public static boolean isModelWellbore(String wellUid, String wellboreID) {
        // GAP: read from the project file whether the wellbore was created as a model (synthetic) wellbore.
        return false;
    }
}

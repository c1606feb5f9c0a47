package com.prinonex.xkria.io.composite.util;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

/**
 * Helpers of the composite IO.
 */
public class Xkria_Extention_Util {

    private Xkria_Extention_Util() {
    }

    /**
     * true for a model (synthetic) wellbore, for which calculation settings do not apply: its
     * node in the active project's file carries the attribute modelWellbore = "true".
     */
    public static boolean isModelWellbore(String wellUid, String wellboreID) {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        String path = accessor.getWellborePath(wellUid, wellboreID);
        return path != null && "true".equalsIgnoreCase(PrinonexHDF_FileIO2.getAttributeForKey(accessor.getHdfPath(), path, "modelWellbore"));
    }
}

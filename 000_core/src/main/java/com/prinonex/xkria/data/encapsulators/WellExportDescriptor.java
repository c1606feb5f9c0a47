/*
 * Pairs a well's UID and name, held in final fields, with the wellbores picked for export under
 * it.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;

/**
 * One well chosen for export with the wellbores chosen under it.
 */
public class WellExportDescriptor {

    private final String wellUId;
    private final String wellName;
    /**
     * The list is stored as the reference passed in, not a copy, so later changes the caller makes
     * to it show through here.
     */
    private final ArrayList<WellboreExportDescriptor> wellboreDescriptors;

    public WellExportDescriptor(String wellUId, String wellName, ArrayList<WellboreExportDescriptor> wellboreDescriptors) {
        this.wellUId = wellUId;
        this.wellName = wellName;
        this.wellboreDescriptors = wellboreDescriptors;
    }

    public String getWellUId() {
        return wellUId;
    }

    public String getWellName() {
        return wellName;
    }
}

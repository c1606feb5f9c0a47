package com.prinonex.petrabytes.dataorg;

import java.util.ArrayList;
import java.util.List;

/**
 * The planes of weakness (bedding planes) defined for one wellbore.
 */
public class PB_PlanesOfWeakness_Encapsulator {

    private List<PB_PlanesOfweakness_Descriptor> descriptor = new ArrayList<>();

    /**
     * The live list; callers add and remove descriptors in place.
     */
    public List<PB_PlanesOfweakness_Descriptor> getDescriptor() {
        return descriptor;
    }

    /**
     * Replaces the list of the wellbore with the edited one.
     */
    public void setDescriptorList(List<PB_PlanesOfweakness_Descriptor> descriptor) {
        this.descriptor = descriptor;
    }
}

package com.prinonex.petrabytes.dataorg;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The planes of weakness (bedding planes) defined for one wellbore; stored in the project as its
 * JAXB XML.
 */
@XmlRootElement(name = "PlanesOfWeakness")
@XmlAccessorType(XmlAccessType.FIELD)
public class PB_PlanesOfWeakness_Encapsulator {

    @XmlElement(name = "plane")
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

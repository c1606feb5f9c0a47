/*
 * A JAXB root element holding a project's rock types for the project file.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The rock types of a project, stored in the project file as XML (JAXB).
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ProjectRockTypesEncapsulator {

    /**
     * Each RockData is written as a "rockData" element. addRockType appends to the same list that
     * getRockTypes returns, so a caller's edits to that list also change what is written.
     */
    @XmlElement(name = "rockData")
    private List<RockData> rockTypes = new ArrayList<RockData>();

    public ProjectRockTypesEncapsulator() {
    }

    public void addRockType(RockData data) {
        rockTypes.add(data);
    }

    public List<RockData> getRockTypes() {
        return rockTypes;
    }
}

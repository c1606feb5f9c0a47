package com.prinonex.witsml.extras;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Extra information of a wellbore's tubular that WITSML's tubular object does not carry, stored
 * as JAXB XML beside it in the project: one record per tubular component.
 */
@XmlRootElement(name = "Tubing_Ext_Info")
@XmlAccessorType(XmlAccessType.FIELD)
public class Tubing_Ext_Info {

    @XmlElement(name = "component")
    private List<Tubing_Component_Ext_Info> componentList = new ArrayList<>();

    /** The component records, never null. */
    public List<Tubing_Component_Ext_Info> getComponentList() {
        if (componentList == null) {
            componentList = new ArrayList<>();
        }
        return componentList;
    }

    public void setComponentList(List<Tubing_Component_Ext_Info> componentList) {
        this.componentList = componentList;
    }
}

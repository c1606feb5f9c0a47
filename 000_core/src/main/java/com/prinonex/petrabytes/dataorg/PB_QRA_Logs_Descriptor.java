package com.prinonex.petrabytes.dataorg;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The sigma settings of one QRA log: its name and its steps. Part of the case settings XML (JAXB).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PB_QRA_Logs_Descriptor {

    private String logname;

    @XmlElement(name = "descriptor")
    private List<PB_QRA_Descriptor> descriptors = new ArrayList<>();

    public PB_QRA_Logs_Descriptor() {
    }

    public String getLogname() {
        return logname;
    }

    public void setLogname(String logname) {
        this.logname = logname;
    }

    public void addDescriptor(PB_QRA_Descriptor descriptor) {
        descriptors.add(descriptor);
    }

    /**
     * The steps in the order they were added; never null.
     */
    public List<PB_QRA_Descriptor> getDescriptors() {
        return descriptors;
    }
}

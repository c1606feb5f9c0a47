package com.prinonex.petrabytes.dataorg;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The sigma settings of all logs of a QRA case. Part of the case settings XML (JAXB).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PB_QRA_XML_Registry {

    @XmlElement(name = "log")
    private List<PB_QRA_Logs_Descriptor> logDescriptor = new ArrayList<>();

    public PB_QRA_XML_Registry() {
    }

    public void addLogDescriptor(PB_QRA_Logs_Descriptor descriptor) {
        logDescriptor.add(descriptor);
    }

    /**
     * The log settings in the order they were added; never null.
     */
    public List<PB_QRA_Logs_Descriptor> getLogDescriptor() {
        return logDescriptor;
    }
}

/*
 * Maps one "logs" element of a track to its "log" children through JAXB field access;
 * QRA_ViewB_Module_Manager reads each listed log's path in list order and skips any it cannot
 * read.
 */
package com.prinonex.xkria.qra.dataorg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The logs of one QRA View B track.
 */
@XmlRootElement(name = "logs")
@XmlAccessorType(XmlAccessType.FIELD)
public class QRA_ViewB_Logs_Descriptor {

    @XmlElement(name = "log")
    private List<QRA_ViewB_Log_Descriptor> logDescriptors = new ArrayList<QRA_ViewB_Log_Descriptor>();

    public QRA_ViewB_Logs_Descriptor() {
    }

    /**
     * Appends without checking for duplicates, so a log added twice is read twice.
     */
    public void addLogDescriptor(QRA_ViewB_Log_Descriptor descriptor) {
        logDescriptors.add(descriptor);
    }

    public List<QRA_ViewB_Log_Descriptor> getLogDescriptors() {
        return logDescriptors;
    }
}

/*
 * Maps the root "QRA_Track_Settings" element of one case through JAXB field access: the case id
 * and name are string attributes, and each "track" child becomes one descriptor.
 * QRA_ViewB_Module_Manager unmarshals it and scans the tracks in order, taking the first whose
 * name matches its type ignoring case, so with duplicate names the later tracks are never used.
 */
package com.prinonex.xkria.qra.dataorg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of the QRA View B track settings XML of one QRA case: the case id and name and one
 * descriptor per track.
 */
@XmlRootElement(name = "QRA_Track_Settings")
@XmlAccessorType(XmlAccessType.FIELD)
public class QRA_ViewB_XML_Hierarchy {

    @XmlAttribute
    private String caseID;
    @XmlAttribute
    private String caseName;
    /**
     * Starts empty; getChildDescriptors hands out this live list, not a copy.
     */
    @XmlElement(name = "track")
    private List<QRA_ViewB_Descriptor> childDescriptors = new ArrayList<QRA_ViewB_Descriptor>();

    public QRA_ViewB_XML_Hierarchy() {
    }

    public List<QRA_ViewB_Descriptor> getChildDescriptors() {
        return childDescriptors;
    }

    public void addObjectDescriptor(QRA_ViewB_Descriptor descriptor) {
        childDescriptors.add(descriptor);
    }

    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }
}

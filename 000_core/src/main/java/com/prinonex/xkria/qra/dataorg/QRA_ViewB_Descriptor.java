/*
 * Maps one "track" element of the QRA View B settings XML to a bean through JAXB field access, so
 * the annotated fields, not the accessors, decide the XML shape. Every setting is an attribute
 * kept as a string with no parsing or checks, and each nested "logs" element becomes one entry of
 * the logs list. QRA_ViewB_Module_Manager picks the track whose name equals its type, ignoring
 * case, then reads every log of every logs entry in list order.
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
 * Settings of one QRA View B track (one per QRA output file): name, visibility, formations flag,
 * background colour, id, x range and its logs.
 */
@XmlRootElement(name = "track")
@XmlAccessorType(XmlAccessType.FIELD)
public class QRA_ViewB_Descriptor {

    @XmlAttribute
    private String id;
    @XmlAttribute
    private String name;
    @XmlAttribute
    private String visibility;
    @XmlAttribute
    private String formations;
    @XmlAttribute
    private String backgroudColor;
    @XmlAttribute
    private String startX;
    @XmlAttribute
    private String endX;
    /**
     * Starts empty, so a new track has no logs; getLogsDescriptors returns this live list, so
     * changes made through it change the track.
     */
    @XmlElement(name = "logs")
    private List<QRA_ViewB_Logs_Descriptor> logsDescriptors = new ArrayList<QRA_ViewB_Logs_Descriptor>();

    /**
     * JAXB needs this no-argument constructor to build the track while unmarshalling.
     */
    public QRA_ViewB_Descriptor() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getFormations() {
        return formations;
    }

    public void setFormations(String formations) {
        this.formations = formations;
    }

    public String getBackgroudColor() {
        return backgroudColor;
    }

    public void setBackgroudColor(String backgroudColor) {
        this.backgroudColor = backgroudColor;
    }

    public String getStartX() {
        return startX;
    }

    public void setStartX(String startX) {
        this.startX = startX;
    }

    public String getEndX() {
        return endX;
    }

    public void setEndX(String endX) {
        this.endX = endX;
    }

    /**
     * Appends in call order, which is the order the logs elements are written and later read.
     */
    public void addLogsDesciptor(QRA_ViewB_Logs_Descriptor logsDescriptor) {
        logsDescriptors.add(logsDescriptor);
    }

    public List<QRA_ViewB_Logs_Descriptor> getLogsDescriptors() {
        return logsDescriptors;
    }
}

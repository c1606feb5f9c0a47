package com.prinonex.petrabytes.ui.dataorg;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A node of the data browser hierarchy as it is stored in the project (XML, JAXB): the project,
 * a well, a wellbore, a log group or a log, with its ID, its name, whether it is ticked and its
 * children in order.
 */
@XmlRootElement(name = "node")
@XmlAccessorType(XmlAccessType.FIELD)
public class DataBrowserXmlNode {

    public static final String PROJECT = "project";
    public static final String WELL = "well";
    public static final String WELLBORE = "wellbore";
    public static final String GROUP = "group";
    public static final String LOG = "log";

    @XmlAttribute
    private String type;
    @XmlAttribute
    private String id;
    @XmlAttribute
    private String name;
    @XmlAttribute
    private boolean checked;
    @XmlElement(name = "node")
    private List<DataBrowserXmlNode> children = new ArrayList<DataBrowserXmlNode>();

    public DataBrowserXmlNode() {
    }

    public DataBrowserXmlNode(String type, String id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The live list of children.
     */
    public List<DataBrowserXmlNode> getChildren() {
        return children;
    }

    /**
     * The child of that type and ID, or null.
     */
    public DataBrowserXmlNode getChild(String type, String id) {
        for (DataBrowserXmlNode child : children) {
            if (type.equals(child.type) && id != null && id.equals(child.id)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name == null ? String.valueOf(id) : name;
    }
}

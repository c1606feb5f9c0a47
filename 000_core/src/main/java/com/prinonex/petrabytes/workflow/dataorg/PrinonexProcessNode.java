package com.prinonex.petrabytes.workflow.dataorg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One step of a workflow: the view template it uses, by ID, and optionally the file of a saved
 * template. Part of the workflow XML (JAXB), for example
 * {@code <step name="Overburden" templateId="overburden" templatePath="..."/>}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PrinonexProcessNode {

    @XmlAttribute
    private String name;
    @XmlAttribute
    private String templateId;
    @XmlAttribute
    private String templatePath;

    public PrinonexProcessNode() {
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * Path of a saved template file, or null.
     */
    public String getTemplatePath() {
        return templatePath;
    }

    @Override
    public String toString() {
        return name != null ? name : String.valueOf(templateId);
    }
}

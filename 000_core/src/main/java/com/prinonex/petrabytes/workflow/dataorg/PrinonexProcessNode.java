package com.prinonex.petrabytes.workflow.dataorg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One step of a workflow: the view template it uses, by ID, and optionally the file of a saved
 * template, and the action the step starts (class name; the template action when unset). Part of
 * the workflow XML (JAXB), for example
 * {@code <step name="Overburden" templateId="overburden" templatePath="..." action="..."/>}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PrinonexProcessNode {

    @XmlAttribute
    private String name;
    @XmlAttribute
    private String templateId;
    @XmlAttribute
    private String templatePath;
    @XmlAttribute
    private String action;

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

    /**
     * Class name of the action the step starts, or null for the template action.
     */
    public String getAction() {
        return action;
    }

    @Override
    public String toString() {
        return name != null ? name : String.valueOf(templateId);
    }
}

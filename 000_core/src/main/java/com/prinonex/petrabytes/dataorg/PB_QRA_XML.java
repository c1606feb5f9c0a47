package com.prinonex.petrabytes.dataorg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The settings of a QRA case as stored in the project: ID, name, comments and the sigma settings
 * of its logs (left out when there are none). Root of the case settings XML (JAXB).
 */
@XmlRootElement(name = "qra_case")
@XmlAccessorType(XmlAccessType.FIELD)
public class PB_QRA_XML {

    private String caseid;
    private String casename;
    private String casecomments;
    private PB_QRA_XML_Registry logRegistry;

    public PB_QRA_XML() {
    }

    public String getCaseid() {
        return caseid;
    }

    public void setCaseid(String caseid) {
        this.caseid = caseid;
    }

    public String getCasename() {
        return casename;
    }

    public void setCasename(String casename) {
        this.casename = casename;
    }

    /**
     * Null when no comments were stored.
     */
    public String getCasecomments() {
        return casecomments;
    }

    public void setCasecomments(String casecomments) {
        this.casecomments = casecomments;
    }

    /**
     * Null when the case was saved without sigma settings.
     */
    public PB_QRA_XML_Registry getLogRegistry() {
        return logRegistry;
    }

    public void setLogRegistry(PB_QRA_XML_Registry logRegistry) {
        this.logRegistry = logRegistry;
    }
}

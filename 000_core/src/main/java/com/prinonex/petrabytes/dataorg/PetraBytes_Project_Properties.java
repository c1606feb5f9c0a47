/*
 * Holds a project's descriptive settings as a JAXB bean with field access. Its seven non-transient
 * fields are written to and read from the XML directly. The three path fields stay out of the XML
 * and must be set again after each unmarshal.
 */
package com.prinonex.petrabytes.dataorg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Properties of a project. The project name is the key of the project in its HDF file; the HDF
 * file path is the working file the project reads and writes, and the original path the
 * user-visible project file. Stored in the project as XML (JAXB).
 */
@XmlRootElement(name = "project_properties")
@XmlAccessorType(XmlAccessType.FIELD)
public class PetraBytes_Project_Properties {

    private String projectName;
    private String projectDisplayName;
    private String description;
    private String version;
    private String dateCreated;
    private String targetSystemOS;
    private String currentTemplet;
    @XmlTransient
    private String HDFFilePath;
    @XmlTransient
    private String originalPath;
    @XmlTransient
    private String projectLocation;

    /**
     * JAXB needs this no-argument constructor to create the object when unmarshalling.
     */
    public PetraBytes_Project_Properties() {
    }

    public String getProjectName() {
        return projectName;
    }

    /**
     * Package-private, so only classes in com.prinonex.petrabytes.dataorg can rename the project.
     */
    void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectDisplayName() {
        return projectDisplayName;
    }

    public void setProjectDisplayName(String projectDisplayName) {
        this.projectDisplayName = projectDisplayName;
    }

    /**
     * Description, creation date and target OS have setters but no getters; with field access JAXB
     * still writes and reads them, so they survive a save and reload.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setTargetSystemOS(String targetSystemOS) {
        this.targetSystemOS = targetSystemOS;
    }

    public String getCurrentTemplet() {
        return currentTemplet;
    }

    public void setCurrentTemplet(String currentTemplet) {
        this.currentTemplet = currentTemplet;
    }

    public String getHDFFilePath() {
        return HDFFilePath;
    }

    public void setHDFFilePath(String HDFFilePath) {
        this.HDFFilePath = HDFFilePath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getProjectLocation() {
        return projectLocation;
    }

    public void setProjectLocation(String projectLocation) {
        this.projectLocation = projectLocation;
    }
}

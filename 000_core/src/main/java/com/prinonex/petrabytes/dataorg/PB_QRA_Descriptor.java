package com.prinonex.petrabytes.dataorg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One step of the sigma settings of a QRA log: the depth from which it applies, the sigma value
 * and the step type. Part of the case settings XML (JAXB).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PB_QRA_Descriptor {

    private String depth;
    private String sigma;
    private String type;

    public PB_QRA_Descriptor() {
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public String getSigma() {
        return sigma;
    }

    public void setSigma(String sigma) {
        this.sigma = sigma;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

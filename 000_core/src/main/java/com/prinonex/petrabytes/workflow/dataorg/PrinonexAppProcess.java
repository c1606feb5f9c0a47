package com.prinonex.petrabytes.workflow.dataorg;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A workflow: its steps in order. Root of the workflow XML (JAXB), for example
 * {@code <workflow><step .../><step .../></workflow>}.
 */
@XmlRootElement(name = "workflow")
@XmlAccessorType(XmlAccessType.FIELD)
public class PrinonexAppProcess {

    @XmlElement(name = "step")
    private List<PrinonexProcessNode> processNodes = new ArrayList<>();

    public PrinonexAppProcess() {
    }

    /**
     * The steps in order; never null.
     */
    public List<PrinonexProcessNode> getProcessNodes() {
        return processNodes;
    }
}

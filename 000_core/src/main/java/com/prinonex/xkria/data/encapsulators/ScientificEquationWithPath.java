package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A user correlation (scientific equation) stored in the project as XML: its name and the ID of
 * the log it writes.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ScientificEquationWithPath {

    private String equationName;
    private String outputLogID;

    public String getOutputLogID() {
        return outputLogID;
    }

    public String getEquationName() {
        return equationName;
    }
}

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

    /** The expression, e.g. "0.23 * (1e6 / DT) ^ 0.25", over the variables. */
    private String expression;
    /** Variable names of the expression and, at the same index, the project-file path of the log each stands for. */
    private java.util.List<String> variableNames = new java.util.ArrayList<String>();
    private java.util.List<String> inputLogPaths = new java.util.ArrayList<String>();

    public String getExpression() {
        return expression;
    }

    public void setEquationName(String equationName) {
        this.equationName = equationName;
    }

    public void setOutputLogID(String outputLogID) {
        this.outputLogID = outputLogID;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public java.util.List<String> getVariableNames() {
        return variableNames;
    }

    public java.util.List<String> getInputLogPaths() {
        return inputLogPaths;
    }
}

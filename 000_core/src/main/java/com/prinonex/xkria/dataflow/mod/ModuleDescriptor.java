package com.prinonex.xkria.dataflow.mod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describes one module of the data flow: its UID, the manager class the registry creates with
 * managerClassParams, the data it consumes and publishes, and the UIDs it depends on.
 */
public class ModuleDescriptor {

    private String name;
    private int sequenceNumber;
    private String UID;
    private String managerClassName;
    private Object[] managerClassParams = new Object[0];
    private HashMap<String, DataDescriptor> inputs = new HashMap<String, DataDescriptor>();
    private HashMap<String, DataDescriptor> outputs = new HashMap<String, DataDescriptor>();
    private final List<String> dependencyUIDs = new ArrayList<String>();

    public ModuleDescriptor() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getManagerClassName() {
        return managerClassName;
    }

    public void setManagerClassName(String managerClassName) {
        this.managerClassName = managerClassName;
    }

    public Object[] getManagerClassParams() {
        return managerClassParams;
    }

    public void setManagerClassParams(Object[] managerClassParams) {
        this.managerClassParams = managerClassParams;
    }

    public HashMap<String, DataDescriptor> getInputs() {
        return inputs;
    }

    public void setInputs(HashMap<String, DataDescriptor> inputs) {
        this.inputs = inputs;
    }

    public HashMap<String, DataDescriptor> getOutputs() {
        return outputs;
    }

    public void setOutputs(HashMap<String, DataDescriptor> outputs) {
        this.outputs = outputs;
    }

    /**
     * The live list: callers add the UIDs this module depends on directly to it.
     */
    public List<String> getDependencyUIDs() {
        return dependencyUIDs;
    }
}

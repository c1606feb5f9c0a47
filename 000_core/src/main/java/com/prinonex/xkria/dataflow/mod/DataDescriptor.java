package com.prinonex.xkria.dataflow.mod;

/**
 * One datum of the data flow: the data ID a module publishes (or consumes), the UID of the
 * module that publishes it, and an optional display label.
 */
public class DataDescriptor {

    private String moduleUID;
    private String dataID;
    private String label;

    public DataDescriptor(String moduleUID, String dataID) {
        this(moduleUID, dataID, null);
    }

    public DataDescriptor(String moduleUID, String dataID, String label) {
        this.moduleUID = moduleUID;
        this.dataID = dataID;
        this.label = label;
    }

    public String getModuleUID() {
        return moduleUID;
    }

    public String getDataID() {
        return dataID;
    }

    public String getLabel() {
        return label;
    }
}

package com.prinonex.xkria.dataflow.mod;

import java.util.ArrayList;
import java.util.List;

/**
 * The module descriptors of one data flow, in the order they were added, stamped with the
 * data-flow format version.
 */
public class ModuleDescriptorEncapsulator {

    private String dataFlowVersion;
    private final List<ModuleDescriptor> moduleDescriptors = new ArrayList<ModuleDescriptor>();

    public ModuleDescriptorEncapsulator() {
    }

    public String getDataFlowVersion() {
        return dataFlowVersion;
    }

    public void setDataFlowVersion(String dataFlowVersion) {
        this.dataFlowVersion = dataFlowVersion;
    }

    public void addModuleDescriptor(ModuleDescriptor d) {
        moduleDescriptors.add(d);
    }

    public List<ModuleDescriptor> getModuleDescriptors() {
        return moduleDescriptors;
    }
}

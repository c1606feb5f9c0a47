package com.prinonex.xkria.dataflow.mod;

import java.util.HashMap;
import java.util.Map;

/**
 * The data flow of one wellbore. A wellbore runs the registry's default data flow.
 */
public class DataFlowProvider {

    private static final Map<String, DataFlowProvider> _instances = new HashMap<String, DataFlowProvider>();

    private DataFlowProvider() {
    }

    public static synchronized DataFlowProvider getInstance(String wellUid, String wellboreId) {
        String key = wellUid + "\u0000" + wellboreId;
        DataFlowProvider provider = _instances.get(key);
        if (provider == null) {
            provider = new DataFlowProvider();
            _instances.put(key, provider);
        }
        return provider;
    }

    /**
     * The module descriptors of this wellbore's data flow: the registry's default set (empty
     * before the registry is initialised).
     */
    public ModuleDescriptorEncapsulator getDataFlowEncapsulator() {
        ModuleDescriptorEncapsulator def = DataFlow_Registry.getInstance().getDefaultEncapsulator();
        return def != null ? def : new ModuleDescriptorEncapsulator();
    }

    /**
     * The descriptor whose manager class is moduleClassName and whose type (second manager
     * parameter) equals type, ignoring case; null when there is none.
     */
    public ModuleDescriptor getModuleDescriptorWithParams(String moduleClassName, String type) {
        for (ModuleDescriptor d : getDataFlowEncapsulator().getModuleDescriptors()) {
            if (moduleClassName.equals(d.getManagerClassName())) {
                Object[] params = d.getManagerClassParams();
                if (params != null && params.length > 1 && params[1] != null
                        && params[1].toString().equalsIgnoreCase(type)) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * The descriptor with that UID in this wellbore's data flow, or null.
     */
    public ModuleDescriptor getModuleDescriptor(String uid) {
        for (ModuleDescriptor d : getDataFlowEncapsulator().getModuleDescriptors()) {
            if (d.getUID() != null && d.getUID().equals(uid)) {
                return d;
            }
        }
        return null;
    }
}

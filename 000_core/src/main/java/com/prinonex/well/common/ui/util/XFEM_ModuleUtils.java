package com.prinonex.well.common.ui.util;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;

import java.util.List;

/**
 * Looks up the module descriptors of the active wellbore's data flow.
 */
public class XFEM_ModuleUtils {

    private XFEM_ModuleUtils() {
    }

    /**
     * Data flow of the active well's active wellbore, or null when there is none.
     */
    private static DataFlowProvider _getActiveDataFlow() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null || activeProject.getActiveWell() == null) {
            return null;
        }
        String wellUid = activeProject.getActiveWell().getUid();
        String wellboreId = activeProject.getActiveWellbore(wellUid);
        if (wellUid == null || wellboreId == null) {
            return null;
        }
        return DataFlowProvider.getInstance(wellUid, wellboreId);
    }

    /**
     * Descriptor of the module with this manager class and type (manager parameter) in the
     * active wellbore's data flow, or null.
     */
    public static ModuleDescriptor getModuleDescriptorWithParams(String managerClassName, String type) {
        DataFlowProvider dataFlow = _getActiveDataFlow();
        if (dataFlow == null) {
            return null;
        }
        return dataFlow.getModuleDescriptorWithParams(managerClassName, type);
    }

    /**
     * First descriptor whose manager class is managerClassName in the active wellbore's data
     * flow, or null.
     */
    public static ModuleDescriptor getModuleDescriptorForClassName(String managerClassName) {
        DataFlowProvider dataFlow = _getActiveDataFlow();
        if (dataFlow == null) {
            return null;
        }
        ModuleDescriptorEncapsulator encapsulator = dataFlow.getDataFlowEncapsulator();
        if (encapsulator == null) {
            return null;
        }
        List<ModuleDescriptor> descriptors = encapsulator.getModuleDescriptors();
        if (descriptors == null) {
            return null;
        }
        for (ModuleDescriptor descriptor : descriptors) {
            if (managerClassName.equals(descriptor.getManagerClassName())) {
                return descriptor;
            }
        }
        return null;
    }
}

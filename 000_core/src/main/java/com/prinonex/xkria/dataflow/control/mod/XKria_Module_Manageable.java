package com.prinonex.xkria.dataflow.control.mod;

/**
 * A calculation module of the data flow, one instance per module UID (and type), well and
 * wellbore. DataFlow_Registry creates it from its ModuleDescriptor; the control manager runs it.
 */
public interface XKria_Module_Manageable {

    /**
     * Recomputes the module's outputs for its wellbore from its inputs and stores them.
     */
    void calculate();

    /**
     * Drops the results this instance keeps in memory.
     */
    void clearCache();
}

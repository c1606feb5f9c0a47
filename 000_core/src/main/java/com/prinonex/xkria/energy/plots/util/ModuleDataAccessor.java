package com.prinonex.xkria.energy.plots.util;

import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;
import java.lang.ref.WeakReference;

/**
 * Gives the plots access to the data flow of calculation modules. It keeps only a weak reference
 * to the control manager.
 */
public class ModuleDataAccessor {

    private static ModuleDataAccessor instance;

    private WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef;

    private ModuleDataAccessor() {
    }

    public static synchronized ModuleDataAccessor getInstance() {
        if (instance == null) {
            instance = new ModuleDataAccessor();
        }
        return instance;
    }

    public void setControlManagerRef(WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef) {
        this.controlManagerRef = controlManagerRef;
    }
}

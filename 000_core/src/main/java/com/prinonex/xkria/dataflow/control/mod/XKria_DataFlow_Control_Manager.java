package com.prinonex.xkria.dataflow.control.mod;

import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs the calculation modules of the data flow. The product subclass supplies the class loader
 * that finds module classes and may listen to each module's update.
 */
public abstract class XKria_DataFlow_Control_Manager {

    private static final Logger LOG = Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName());

    protected XKria_DataFlow_Control_Manager() {
    }

    /**
     * The class loader that can load className, or null when it cannot be found.
     */
    public abstract ClassLoader getModuleClassLoader(String className);

    /**
     * Called after the module whose manager class is modMainClassName has been recalculated.
     */
    public abstract void notifyModuleUpdate(String modMainClassName);

    /**
     * Loads className through getModuleClassLoader and runs its public no-argument method
     * methodName (on a new instance unless the method is static).
     */
    public void triggerClassMethod2(String className, String methodName) {
        ClassLoader loader = getModuleClassLoader(className);
        if (loader == null) {
            LOG.log(Level.WARNING, "No class loader for {0}; {1} not run", new Object[]{className, methodName});
            return;
        }
        try {
            Class<?> cls = Class.forName(className, true, loader);
            Method method = cls.getMethod(methodName);
            Object target = Modifier.isStatic(method.getModifiers()) ? null : cls.getDeclaredConstructor().newInstance();
            method.invoke(target);
        } catch (ReflectiveOperationException | LinkageError ex) {
            LOG.log(Level.SEVERE, "Cannot run " + className + "." + methodName, ex);
        }
    }

    /**
     * Recalculates the listed modules of the wellbore's data flow, in the order given, on the
     * calling thread. Each module's manager is created by DataFlow_Registry from its
     * descriptor; unknown UIDs are skipped.
     */
    public void notifyModuleUpdate(ArrayList<String> moduleUIDs, String wellUid, String wellboreId) {
        DataFlowProvider provider = DataFlowProvider.getInstance(wellUid, wellboreId);
        DataFlow_Registry registry = DataFlow_Registry.getInstance();
        for (String uid : moduleUIDs) {
            ModuleDescriptor desc = provider.getModuleDescriptor(uid);
            if (desc == null) {
                LOG.log(Level.WARNING, "Module {0} is not in the data flow", uid);
                continue;
            }
            XKria_Module_Manageable manager = registry.createModuleManager(desc, wellUid, wellboreId);
            if (manager == null) {
                continue;
            }
            try {
                manager.calculate();
            } catch (RuntimeException ex) {
                LOG.log(Level.SEVERE, "Calculation of module " + uid + " failed", ex);
            }
            notifyModuleUpdate(desc.getManagerClassName());
        }
    }
}

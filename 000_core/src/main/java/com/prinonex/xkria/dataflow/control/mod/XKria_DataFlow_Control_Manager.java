package com.prinonex.xkria.dataflow.control.mod;

import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import com.prinonex.xkria.dataflow.ui.dataorg.DataStateEncapsulator;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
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
     * Recalculates the listed modules of the wellbore's data flow and then every module that
     * depends on them (directly, or through its inputs), each once and after the modules it
     * depends on, on the calling thread. An upstream module whose outputs were never stored is
     * calculated first. Each module's manager is created by DataFlow_Registry from its
     * descriptor; unknown UIDs are skipped. A call made while the same wellbore is being
     * recalculated (a module storing its outputs) returns at once: the running pass covers it.
     */
    public void notifyModuleUpdate(ArrayList<String> moduleUIDs, String wellUid, String wellboreId) {
        String key = wellUid + "/" + wellboreId;
        synchronized (_running) {
            if (!_running.add(key)) {
                return;
            }
        }
        try {
            DataFlowProvider provider = DataFlowProvider.getInstance(wellUid, wellboreId);
            DataFlow_Registry registry = DataFlow_Registry.getInstance();
            for (String uid : createCalculationOrder(moduleUIDs, wellUid, wellboreId)) {
                ModuleDescriptor desc = provider.getModuleDescriptor(uid);
                XKria_Module_Manageable manager = registry.createModuleManager(desc, wellUid, wellboreId);
                if (manager == null) {
                    continue;
                }
                DataStateEncapsulator state = DataStateEncapsulator.getInstance(wellUid, wellboreId);
                try {
                    manager.calculate();
                    state.markUptoDate(desc);
                } catch (RuntimeException ex) {
                    state.markOutdated(desc);
                    LOG.log(Level.SEVERE, "Calculation of module " + uid + " failed", ex);
                }
                notifyModuleUpdate(desc.getManagerClassName());
            }
        } finally {
            synchronized (_running) {
                _running.remove(key);
            }
        }
    }

    private final Set<String> _running = new HashSet<String>();

    /**
     * The UIDs to calculate for a change of moduleUIDs, in calculation order: the known ones,
     * every module depending on them, and the upstream modules with no stored outputs.
     */
    ArrayList<String> createCalculationOrder(List<String> moduleUIDs, String wellUid, String wellboreId) {
        DataFlowProvider provider = DataFlowProvider.getInstance(wellUid, wellboreId);
        List<ModuleDescriptor> all = provider.getDataFlowEncapsulator().getModuleDescriptors();
        Set<String> run = new LinkedHashSet<String>();
        for (String uid : moduleUIDs) {
            if (provider.getModuleDescriptor(uid) != null) {
                run.add(uid);
            } else {
                LOG.log(Level.WARNING, "Module {0} is not in the data flow", uid);
            }
        }
        boolean grown = true;
        while (grown) {
            grown = false;
            for (ModuleDescriptor d : all) {
                if (!run.contains(d.getUID()) && !Collections.disjoint(_upstream(d, provider), run)) {
                    run.add(d.getUID());
                    grown = true;
                }
            }
        }
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        ArrayList<String> pending = new ArrayList<String>(run);
        while (!pending.isEmpty()) {
            ModuleDescriptor d = provider.getModuleDescriptor(pending.remove(0));
            for (String up : _upstream(d, provider)) {
                ModuleDescriptor u = provider.getModuleDescriptor(up);
                if (!run.contains(up) && !accessor.hasStoredOutputs(u, wellUid, wellboreId)) {
                    run.add(up);
                    pending.add(up);
                }
            }
        }
        ArrayList<String> order = new ArrayList<String>();
        Set<String> visited = new HashSet<String>();
        for (String uid : run) {
            _visit(uid, run, provider, visited, order);
        }
        return order;
    }

    private void _visit(String uid, Set<String> run, DataFlowProvider provider, Set<String> visited, List<String> order) {
        if (!visited.add(uid)) {
            return;
        }
        for (String up : _upstream(provider.getModuleDescriptor(uid), provider)) {
            if (run.contains(up)) {
                _visit(up, run, provider, visited, order);
            }
        }
        order.add(uid);
    }

    /**
     * The UIDs of the known modules d depends on: its dependencies and the publishers of its
     * inputs, itself excluded.
     */
    private static Set<String> _upstream(ModuleDescriptor d, DataFlowProvider provider) {
        Set<String> up = new LinkedHashSet<String>(d.getDependencyUIDs());
        if (d.getInputs() != null) {
            for (DataDescriptor in : d.getInputs().values()) {
                up.add(in.getModuleUID());
            }
        }
        up.remove(d.getUID());
        up.removeIf(u -> provider.getModuleDescriptor(u) == null);
        return up;
    }

    /**
     * The UIDs of the modules that depend directly on the module moduleUID in the wellbore's data
     * flow.
     */
    public ArrayList<String> getDependantUIDs(String moduleUID, String wellUid, String wellboreId) {
        DataFlowProvider provider = DataFlowProvider.getInstance(wellUid, wellboreId);
        ArrayList<String> dependants = new ArrayList<String>();
        for (ModuleDescriptor d : provider.getDataFlowEncapsulator().getModuleDescriptors()) {
            if (_upstream(d, provider).contains(moduleUID)) {
                dependants.add(d.getUID());
            }
        }
        return dependants;
    }
}

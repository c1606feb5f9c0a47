package com.prinonex.xkria.dataflow.ui.dataorg;

import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Which data of a wellbore's data flow is out of date and waits for recalculation.
 */
public class DataStateEncapsulator {

    private static final Map<String, DataStateEncapsulator> _instances = new HashMap<String, DataStateEncapsulator>();

    /** Data IDs whose module's last calculation failed, so the stored data may be stale. */
    private final Set<String> outdatedDataIDs = new HashSet<String>();

    private DataStateEncapsulator() {
    }

    public static synchronized DataStateEncapsulator getInstance(String wellId, String wellboreId) {
        String key = wellId + "\u0000" + wellboreId;
        DataStateEncapsulator state = _instances.get(key);
        if (state == null) {
            state = new DataStateEncapsulator();
            _instances.put(key, state);
        }
        return state;
    }

    /**
     * Marks all data of the wellbore current (after a full recalculation).
     */
    public synchronized void markAllAsUptoDate() {
        outdatedDataIDs.clear();
    }

    /**
     * Marks the outputs of the module out of date (its calculation failed).
     */
    public synchronized void markOutdated(ModuleDescriptor desc) {
        for (DataDescriptor dd : desc.getOutputs().values()) {
            outdatedDataIDs.add(dd.getDataID());
        }
    }

    /**
     * Marks the outputs of the module current (it was calculated).
     */
    public synchronized void markUptoDate(ModuleDescriptor desc) {
        for (DataDescriptor dd : desc.getOutputs().values()) {
            outdatedDataIDs.remove(dd.getDataID());
        }
    }

    /**
     * true when the data's module failed in its last calculation.
     */
    public synchronized boolean isOutdated(String dataID) {
        return outdatedDataIDs.contains(dataID);
    }
}

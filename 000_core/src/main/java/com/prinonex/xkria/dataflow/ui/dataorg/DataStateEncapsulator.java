package com.prinonex.xkria.dataflow.ui.dataorg;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Which data of a wellbore's data flow is out of date and waits for recalculation.
 */
public class DataStateEncapsulator {

    private static final Map<String, DataStateEncapsulator> _instances = new HashMap<String, DataStateEncapsulator>();

    // GAP: the modules add their output data IDs here when their inputs change, and the views read it to flag stale tracks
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
}

package com.prinonex.petrabytes.mv.analysis.mod;

import java.util.ArrayList;
import java.util.List;

/**
 * The logs chosen for multivariate analysis.
 */
public class LogDescriptorEncapsulator {

    private final List<LogDescriptor> logDescriptors = new ArrayList<>();

    /**
     * The chosen logs; never null, possibly empty.
     */
    public List<LogDescriptor> getLogDescriptors() {
        return logDescriptors;
    }
}

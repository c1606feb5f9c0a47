package com.prinonex.ui.util;

import com.prinonex.common.utils.ViewRenderingLogger;

import java.util.logging.Logger;

/**
 * Times a process (for example building a view): reset() starts the clock, printCount() reports
 * the time since under the process label.
 */
public class PerformanceUtils {

    private static final Logger LOG = Logger.getLogger(PerformanceUtils.class.getName());
    private static PerformanceUtils instance;

    private String processLabel = "";
    private long startTime = System.currentTimeMillis();

    private PerformanceUtils() {
    }

    public static synchronized PerformanceUtils getInstance() {
        if (instance == null) {
            instance = new PerformanceUtils();
        }
        return instance;
    }

    /** Starts timing afresh. */
    public synchronized void reset() {
        startTime = System.currentTimeMillis();
        processLabel = "";
    }

    public synchronized void setProcessLabel(String processLabel) {
        this.processLabel = processLabel;
    }

    /** Reports the time taken since reset(). */
    public synchronized void printCount() {
        long elapsed = System.currentTimeMillis() - startTime;
        LOG.info(processLabel + " took " + elapsed + " ms");
        ViewRenderingLogger.getInstance().record(processLabel, elapsed);
    }
}

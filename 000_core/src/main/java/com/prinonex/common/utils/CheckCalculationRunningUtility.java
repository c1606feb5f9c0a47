package com.prinonex.common.utils;

/**
 * Tells whether a calculation or another long task is running, so that actions can refuse to
 * start meanwhile.
 */
public class CheckCalculationRunningUtility {

    private CheckCalculationRunningUtility() {
    }

    /** True while a task shown by the progress panel is running. */
    public static boolean checkUtility() {
        return PrinonexProgressPanel.getInstance().isRunning();
    }
}

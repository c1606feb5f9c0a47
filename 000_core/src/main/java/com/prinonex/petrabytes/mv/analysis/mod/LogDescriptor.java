package com.prinonex.petrabytes.mv.analysis.mod;

/**
 * A log chosen for multivariate analysis: the well and wellbore it belongs to and its name.
 */
public class LogDescriptor {

    private final String wellID;
    private final String wellboreID;
    private final String logName;

    public LogDescriptor(String wellID, String wellboreID, String logName) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        this.logName = logName;
    }

    public String getWellID() {
        return wellID;
    }

    public String getWellboreID() {
        return wellboreID;
    }

    public String getLogName() {
        return logName;
    }

    @Override
    public String toString() {
        return wellID + " / " + wellboreID + " / " + logName;
    }
}

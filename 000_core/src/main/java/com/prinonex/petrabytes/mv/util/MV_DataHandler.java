package com.prinonex.petrabytes.mv.util;

/**
 * Writes the logs of a wellbore to the CSV files the multivariate plots are built from.
 */
public class MV_DataHandler {

    private static MV_DataHandler _instance;

    private MV_DataHandler() {
    }

    public static synchronized MV_DataHandler getInstance() {
        if (_instance == null) {
            _instance = new MV_DataHandler();
        }
        return _instance;
    }

    public void dumpLogToCSV(double mode, String name, String wellUID, String wellboreID) {
        // GAP: read the logs of the wellbore from the active project and write them, one column
        // per log against depth, to the CSV file of the wellbore that R_Plot_Manager reads.
    }
}

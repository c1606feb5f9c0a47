package com.prinonex.petrabytes.mv.analysis.mod;

import java.util.List;

/**
 * Builds the multivariate statistics plots from the CSV files MV_DataHandler writes.
 */
public class R_Plot_Manager {

    private static R_Plot_Manager _instance;

    private R_Plot_Manager() {
    }

    public static synchronized R_Plot_Manager getInstance() {
        if (_instance == null) {
            _instance = new R_Plot_Manager();
        }
        return _instance;
    }

    public void initRPlots(String wellUID, String wellboreID) {
        // GAP: build the multivariate plots (cross plots, histograms, correlation of the logs) of
        // the wellbore from the CSV file MV_DataHandler.dumpLogToCSV wrote for it, ready for
        // MultiVariateMainPanel.loadData.
    }

    public void initRPlots(List<LogDescriptor> logs) {
        // GAP: build the multivariate plots of the chosen logs from the CSV files
        // MV_DataHandler.dumpLogToCSV wrote for their wellbores, ready for
        // MultiVariateTopComponent.addMultiVariatePlot.
    }
}

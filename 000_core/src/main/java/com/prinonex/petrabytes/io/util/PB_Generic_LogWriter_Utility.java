package com.prinonex.petrabytes.io.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;

/**
 * Writes series as logs of the wellbore that was active when the writer was made.
 */
public class PB_Generic_LogWriter_Utility {

    private static final String DATA_TYPE = "org.witsml.schemas.x1Series.ObjLogs";
    private static final String CATEGORY = "data.category.calculated";

    private final PetraBytes_Project project;
    private final String wellUID;
    private final String wellboreID;

    public PB_Generic_LogWriter_Utility() {
        project = PetraBytes_Manager.getInstance().getActiveProject();
        wellUID = project.getActiveWell().getUid();
        wellboreID = project.getActiveWellbore(wellUID);
    }

    /**
     * Stores the series, renamed to logName, as a log of the wellbore.
     */
    public void writeDataSeriesToHDF(DataSeries dataSeries, String logName) {
        dataSeries.setKey(logName);
        PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath())
                .addLogsToHDFWithRunAndGetID(project, new DataSeries[]{dataSeries}, wellUID, wellboreID, "",
                        DATA_TYPE, CATEGORY, "");
    }
}

/*
 * Walks the active project's file from its wells to their wellbores and logs, for each wellbore,
 * the log map from the log manager under a project/well/wellbore prefix, asking the managers of
 * the same file path for each level's child IDs.
 */
package com.prinonex.petrabytes.io;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Debug helper over the open project file.
 */
public class PB_Project_Browser_Utility {

    private static final Logger LOG = Logger.getLogger(PB_Project_Browser_Utility.class.getName());

    public PB_Project_Browser_Utility() {
    }

    /**
     * Logs, for every wellbore of every well of the active project, the keys (log ID = log name)
     * of its logs.
     */
    public void dumpAllWellboreLogKeys() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            LOG.info("No open project");
            return;
        }
        String hdfFilePath = project.getProject_Properties().getHDFFilePath();
        String projectName = project.getProject_Properties().getProjectName();
        List<String> wells = PB_Well_IO_Manager.getInstance(hdfFilePath).getWellNodesList(hdfFilePath, projectName);
        // A null well list ends the dump without a message, unlike the missing project case.
        if (wells == null) {
            return;
        }
        for (String wellUID : wells) {
            List<String> wellbores = PB_WellBore_IO_Manager.getInstance(hdfFilePath)
                    .getWellboreNodesList(hdfFilePath, projectName, wellUID);
            // getWellboreNodesList returns null when the well has no group in the file, so that
            // well is skipped and the walk goes on.
            if (wellbores == null) {
                continue;
            }
            for (String wellboreID : wellbores) {
                Map<String, String> logs = PB_Log_IO_Manager.getInstance(hdfFilePath)
                        .getLogListWithID(projectName, wellUID, wellboreID);
                // String concatenation prints a null map as the word null.
                LOG.info(projectName + "/" + wellUID + "/" + wellboreID + ": " + logs);
            }
        }
    }
}

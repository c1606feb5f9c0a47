package com.prinonex.petrabytes.io;

import com.prinonex.dataorg.DataSeries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ncsa.hdf.object.h5.H5File;

/**
 * Lists and updates the logs of a wellbore in a project file, one manager per HDF5 file path.
 * <p>
 * Under {@code /<project>/Wells/<wellUid>/Wellbores/<wellboreId>/}: {@code Logs/<logId>} (ObjLog
 * XML, attribute {@code LogName}), {@code Logs/Special/<logName>} (special/QRA input logs),
 * {@code Compositors/<type>/...} (one group per compositor type, lower case), {@code NCT/<type>/...}
 * (one group per normal-compaction-trend type) and {@code QRA_Cases/<case>/<type>/...}.
 */
public class PB_Log_IO_Manager {

    private static final Map<String, PB_Log_IO_Manager> INSTANCES = new HashMap<String, PB_Log_IO_Manager>();

    private final String hdfFilePath;

    private PB_Log_IO_Manager(String hdfFilePath) {
        this.hdfFilePath = hdfFilePath;
    }

    public static synchronized PB_Log_IO_Manager getInstance(String hdfFilePath) {
        PB_Log_IO_Manager manager = INSTANCES.get(hdfFilePath);
        if (manager == null) {
            manager = new PB_Log_IO_Manager(hdfFilePath);
            INSTANCES.put(hdfFilePath, manager);
        }
        return manager;
    }

    /**
     * Names of the logs stored for the wellbore; null when the wellbore is unknown.
     */
    public List<String> getLogList(String projectName, String wellUID, String wellboreID) {
        // GAP: the LogName attributes of the datasets under .../Wellbores/<wellboreID>/Logs
        // (empty list for none, null when the wellbore group is missing).
        return null;
    }

    /**
     * Log ID to log name for every log of the wellbore.
     */
    public HashMap<String, String> getLogListWithID(String projectName, String wellUID, String wellboreID) {
        // GAP: dataset name (log ID) -> LogName attribute under .../Wellbores/<wellboreID>/Logs.
        return new HashMap<String, String>();
    }

    /**
     * Names of the logs stored under Logs/Special of the wellbore (non-null).
     */
    public List<String> getSpecialLogList(String projectName, String wellUID, String wellboreID) {
        // GAP: the dataset names under .../Wellbores/<wellboreID>/Logs/Special.
        return new ArrayList<String>();
    }

    /**
     * Compositor types (lower case, e.g. "sonic") stored for the wellbore (non-null).
     */
    public List<String> getAllCompositorTypes(String projectName, String wellUID, String wellboreID) {
        // GAP: the group names under .../Wellbores/<wellboreID>/Compositors, lower case.
        return new ArrayList<String>();
    }

    /**
     * Same as {@link #getAllCompositorTypes(String, String, String)}, through the open file.
     */
    public List<String> getAllCompositorTypes(H5File file, String projectName, String wellUID, String wellboreID) {
        // GAP: as getAllCompositorTypes(String, String, String), reading through the open handle.
        return new ArrayList<String>();
    }

    /**
     * NCT types (e.g. "sonic", "density", "resistivity") stored for the wellbore (non-null).
     */
    public List<String> getAllNCTTypes(String projectName, String wellUID, String wellboreID) {
        // GAP: the group names under .../Wellbores/<wellboreID>/NCT.
        return new ArrayList<String>();
    }

    /**
     * Same as {@link #getAllNCTTypes(String, String, String)}, through the open file.
     */
    public List<String> getAllNCTTypes(H5File file, String projectName, String wellUID, String wellboreID) {
        // GAP: as getAllNCTTypes(String, String, String), reading through the open handle.
        return new ArrayList<String>();
    }

    /**
     * QRA types stored for the wellbore under the given case (non-null).
     */
    public List<String> getAllQRATypes(H5File file, String projectName, String wellUID, String wellboreID,
            String caseName) {
        // GAP: the group names under .../Wellbores/<wellboreID>/QRA_Cases/<caseName>.
        return new ArrayList<String>();
    }

    /**
     * Overwrites the stored log with the series (same log ID, same attributes).
     */
    public void updateExistingLog(String projectName, String wellUID, String wellboreID, String logID,
            DataSeries dataSeries) {
        // GAP: replace the dataset .../Wellbores/<wellboreID>/Logs/<logID> by
        // PB_Data_Accessor._getObjLog(dataSeries).xmlText(), keeping its attributes.
    }
}

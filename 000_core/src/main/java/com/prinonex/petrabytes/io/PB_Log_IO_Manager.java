package com.prinonex.petrabytes.io;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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

    static String _wellborePath(String projectName, String wellUID, String wellboreID) {
        return "/" + projectName + "/Wells/" + wellUID + "/Wellbores/" + wellboreID;
    }

    private static String _path(H5File file, String hdfPath) {
        return file == null ? hdfPath : file.getAbsolutePath();
    }

    /** Names of the datasets (not groups) in the group. */
    static List<String> _datasetNames(String hdfPath, String groupPath) {
        List<String> names = new ArrayList<String>();
        for (String child : PrinonexHDF_FileIO2.getChildNames(hdfPath, groupPath)) {
            if (!PrinonexHDF_FileIO2.isGroup(hdfPath, groupPath + "/" + child)) {
                names.add(child);
            }
        }
        return names;
    }

    /**
     * Names of the logs stored for the wellbore; null when the wellbore is unknown.
     */
    public List<String> getLogList(String projectName, String wellUID, String wellboreID) {
        if (!PrinonexHDF_FileIO2.isGroup(hdfFilePath, _wellborePath(projectName, wellUID, wellboreID))) {
            return null;
        }
        return new ArrayList<String>(getLogListWithID(projectName, wellUID, wellboreID).values());
    }

    /**
     * Log ID to log name for every log of the wellbore.
     */
    public HashMap<String, String> getLogListWithID(String projectName, String wellUID, String wellboreID) {
        HashMap<String, String> logs = new HashMap<String, String>();
        String logsPath = _wellborePath(projectName, wellUID, wellboreID) + "/Logs";
        for (String logID : _datasetNames(hdfFilePath, logsPath)) {
            String name = PrinonexHDF_FileIO2.getAttributeForKey(hdfFilePath, logsPath + "/" + logID, "LogName");
            logs.put(logID, name == null ? logID : name);
        }
        return logs;
    }

    /**
     * Names of the logs stored under Logs/Special of the wellbore (non-null).
     */
    public List<String> getSpecialLogList(String projectName, String wellUID, String wellboreID) {
        return _datasetNames(hdfFilePath, _wellborePath(projectName, wellUID, wellboreID) + "/Logs/Special");
    }

    /**
     * Compositor types (lower case, e.g. "sonic") stored for the wellbore (non-null).
     */
    public List<String> getAllCompositorTypes(String projectName, String wellUID, String wellboreID) {
        return getAllCompositorTypes((H5File) null, projectName, wellUID, wellboreID);
    }

    /**
     * Same as {@link #getAllCompositorTypes(String, String, String)}, through the open file.
     */
    public List<String> getAllCompositorTypes(H5File file, String projectName, String wellUID, String wellboreID) {
        List<String> types = new ArrayList<String>();
        for (String type : PB_Well_IO_Manager._groupNames(_path(file, hdfFilePath),
                _wellborePath(projectName, wellUID, wellboreID) + "/Compositors")) {
            types.add(type.toLowerCase(Locale.ROOT));
        }
        return types;
    }

    /**
     * NCT types (e.g. "sonic", "density", "resistivity") stored for the wellbore (non-null).
     */
    public List<String> getAllNCTTypes(String projectName, String wellUID, String wellboreID) {
        return getAllNCTTypes((H5File) null, projectName, wellUID, wellboreID);
    }

    /**
     * Same as {@link #getAllNCTTypes(String, String, String)}, through the open file.
     */
    public List<String> getAllNCTTypes(H5File file, String projectName, String wellUID, String wellboreID) {
        return PB_Well_IO_Manager._groupNames(_path(file, hdfFilePath),
                _wellborePath(projectName, wellUID, wellboreID) + "/NCT");
    }

    /**
     * QRA types stored for the wellbore under the given case (non-null).
     */
    public List<String> getAllQRATypes(H5File file, String projectName, String wellUID, String wellboreID,
            String caseName) {
        return PB_Well_IO_Manager._groupNames(_path(file, hdfFilePath),
                _wellborePath(projectName, wellUID, wellboreID) + "/QRA_Cases/" + caseName);
    }

    /**
     * Overwrites the stored log with the series (same log ID, same attributes).
     */
    public void updateExistingLog(String projectName, String wellUID, String wellboreID, String logID,
            DataSeries dataSeries) {
        PrinonexHDF_FileIO2.writeDataset(hdfFilePath, _wellborePath(projectName, wellUID, wellboreID) + "/Logs/" + logID,
                PB_Data_Accessor.getInstance(hdfFilePath)._getObjLog(dataSeries).xmlText());
    }
}

package com.prinonex.petrabytes.io;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Reads and writes the logs of a project file, one accessor per HDF5 file path.
 * <p>
 * A log is stored under its wellbore as a string dataset holding the WITSML {@link ObjLog} XML:
 * {@code /<project>/Wells/<wellUid>/Wellbores/<wellboreId>/Logs/<logId>}, with the string
 * attributes {@code LogName}, {@code uid}, {@code XUnit}, {@code YUnit}, {@code dataType},
 * {@code category}, {@code path} (source file) and, for logs imported under a run, {@code run}.
 */
public class PB_Data_Accessor {

    private static final Map<String, PB_Data_Accessor> INSTANCES = new HashMap<String, PB_Data_Accessor>();

    private final String hdfFilePath;

    private PB_Data_Accessor(String hdfFilePath) {
        this.hdfFilePath = hdfFilePath;
    }

    public static synchronized PB_Data_Accessor getInstance(String hdfFilePath) {
        PB_Data_Accessor accessor = INSTANCES.get(hdfFilePath);
        if (accessor == null) {
            accessor = new PB_Data_Accessor(hdfFilePath);
            INSTANCES.put(hdfFilePath, accessor);
        }
        return accessor;
    }

    /**
     * One entry per selected name, in order: the trimmed name itself when it clashes with no
     * existing or calculated log name (compared ignoring case), else "" (the caller then appends
     * a number). The returned list may be changed by the caller.
     */
    public List<String> getUniqueLogList(ArrayList<String> selectedLogs, List<String> existingLogs,
            List<String> calculatedLogs) {
        List<String> unique = new ArrayList<String>();
        for (String name : selectedLogs) {
            unique.add(_isTaken(name.trim(), existingLogs, calculatedLogs) ? "" : name.trim());
        }
        return unique;
    }

    /**
     * Like {@link #getUniqueLogList(ArrayList, List, List)}, the names being compared with the
     * given prefix (a run name and "_", or ""). When some names clash, the user is asked whether
     * to import them under numbered names; null when the user cancels.
     */
    public List<String> getUniqueLogList(String prefix, ArrayList<String> selectedLogs, List<String> existingLogs,
            List<String> calculatedLogs) {
        List<String> unique = new ArrayList<String>();
        List<String> clashing = new ArrayList<String>();
        for (String name : selectedLogs) {
            if (_isTaken(prefix + name.trim(), existingLogs, calculatedLogs)) {
                unique.add("");
                clashing.add(name.trim());
            } else {
                unique.add(name.trim());
            }
        }
        if (!clashing.isEmpty()) {
            NotifyDescriptor question = new NotifyDescriptor.Confirmation(
                    "These logs already exist in the wellbore and will be imported with a number added to their names:\n"
                    + String.join(", ", clashing), "Existing Logs", NotifyDescriptor.OK_CANCEL_OPTION);
            if (DialogDisplayer.getDefault().notify(question) != NotifyDescriptor.OK_OPTION) {
                return null;
            }
        }
        return unique;
    }

    private static boolean _isTaken(String name, List<String> existingLogs, List<String> calculatedLogs) {
        for (List<String> names : Arrays.asList(existingLogs, calculatedLogs)) {
            if (names != null) {
                for (String taken : names) {
                    if (taken != null && taken.trim().equalsIgnoreCase(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stores each series as a log of the wellbore under the run; returns log ID to series.
     */
    public HashMap<String, DataSeries> addLogsToHDFWithRunAndGetID(PetraBytes_Project project, DataSeries[] dataSeries,
            String wellID, String wellboreID, String path, String dataType, String category, String runName) {
        // GAP: write each series as ObjLog XML (see _getObjLog) to .../Wellbores/<wellboreID>/Logs/<new log ID>
        // with the attributes of the class comment (run = runName, none when blank); return log ID -> series.
        return new HashMap<String, DataSeries>();
    }

    /**
     * Stores each series as a log of the active well's wellbore; returns log ID to series.
     */
    public HashMap<String, DataSeries> addLogsToHDFandGetID(PetraBytes_Project project, DataSeries[] dataSeries,
            String wellboreID, String path, String dataType, String category) {
        // GAP: as addLogsToHDFWithRunAndGetID, for the project's active well and no run.
        return new HashMap<String, DataSeries>();
    }

    /**
     * All logs of the wellbore, keyed by log ID.
     */
    public HashMap<String, DataSeries> getLogsFromHDFWithID(PetraBytes_Project project, String wellID,
            String wellboreID) {
        // GAP: read every dataset under .../Wellbores/<wellboreID>/Logs, convert with getSeriesFromObjLog,
        // key by log ID.
        return new HashMap<String, DataSeries>();
    }

    /**
     * All logs of the wellbore of the given compositor type (e.g. "sonic").
     */
    public ArrayList<DataSeries> getLogsForType(PetraBytes_Project project, String wellUID, String wellboreID,
            String type) {
        // GAP: read the logs stored under .../Wellbores/<wellboreID>/Compositors/<type> (the wellbore
        // may be given by ID or by name) as series.
        return new ArrayList<DataSeries>();
    }

    /**
     * The object stored at the HDF path (within the given wellbore) as an instance of the class,
     * or null.
     */
    public Object getObjectForUidByPath(String path, String wellboreID, Class type) {
        // GAP: read the string dataset at path and parse it with the XMLBeans factory of type (ObjLog).
        return null;
    }

    /**
     * The named curve of the WITSML log as a series, with its units.
     */
    public DataSeries getSeriesFromObjLog(String curveName, ObjLog objLog) {
        // GAP: build a DataSeries from the index (depth) and the named curve of objLog, with X/Y units
        // from the curve and index mnemonics.
        return null;
    }

    /**
     * The series as a WITSML log: index curve = depth (Y), one data curve = values (X).
     */
    public ObjLog _getObjLog(DataSeries dataSeries) {
        // GAP: build an ObjLog (name = series key, logCurveInfo for depth and values with units,
        // logData rows "depth,value").
        return null;
    }
}

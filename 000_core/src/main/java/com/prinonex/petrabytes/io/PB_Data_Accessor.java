package com.prinonex.petrabytes.io;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.witsml.schemas.x1Series.CsLogCurveInfo;
import org.witsml.schemas.x1Series.CsLogData;
import org.witsml.schemas.x1Series.LogIndexType;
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

    private static final Logger LOG = Logger.getLogger(PB_Data_Accessor.class.getName());

    /** Mnemonic of the index (depth) curve of the stored logs. */
    private static final String INDEX_CURVE = "DEPTH";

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
        HashMap<String, DataSeries> stored = new HashMap<String, DataSeries>();
        String logsPath = PB_Log_IO_Manager._wellborePath(project.getProject_Properties().getProjectName(), wellID,
                wellboreID) + "/Logs/";
        for (DataSeries series : dataSeries) {
            String logID = Long.toString(PrinonexUniqueIDGenerator.getUniqueID());
            series.setLogID(logID);
            ObjLog objLog = _getObjLog(series);
            objLog.setUidWell(wellID);
            objLog.setUidWellbore(wellboreID);
            if (runName != null && !runName.trim().isEmpty()) {
                objLog.setRunNumber(runName);
            }
            PrinonexHDF_FileIO2.writeDataset(hdfFilePath, logsPath + logID, objLog.xmlText());
            List<String> keys = new ArrayList<String>(Arrays.asList("LogName", "uid", "XUnit", "YUnit", "dataType",
                    "category", "path"));
            List<String> values = new ArrayList<String>(Arrays.asList(String.valueOf(series.getKey()), logID,
                    _unitName(series.getXunits()), _unitName(series.getYunits()), _nonNull(dataType), _nonNull(category),
                    _nonNull(path)));
            if (runName != null && !runName.trim().isEmpty()) {
                keys.add("run");
                values.add(runName);
            }
            PrinonexHDF_FileIO2.addAttributeToNode(hdfFilePath, logsPath + logID, keys.toArray(new String[0]),
                    values.toArray(new String[0]));
            stored.put(logID, series);
        }
        return stored;
    }

    /**
     * Stores each series as a log of the active well's wellbore; returns log ID to series.
     */
    public HashMap<String, DataSeries> addLogsToHDFandGetID(PetraBytes_Project project, DataSeries[] dataSeries,
            String wellboreID, String path, String dataType, String category) {
        return addLogsToHDFWithRunAndGetID(project, dataSeries, project.getActiveWell().getUid(), wellboreID, path,
                dataType, category, null);
    }

    /**
     * All logs of the wellbore, keyed by log ID.
     */
    public HashMap<String, DataSeries> getLogsFromHDFWithID(PetraBytes_Project project, String wellID,
            String wellboreID) {
        HashMap<String, DataSeries> logs = new HashMap<String, DataSeries>();
        String logsPath = PB_Log_IO_Manager._wellborePath(project.getProject_Properties().getProjectName(), wellID,
                wellboreID) + "/Logs";
        for (String logID : PB_Log_IO_Manager._datasetNames(hdfFilePath, logsPath)) {
            DataSeries series = _readSeries(logsPath + "/" + logID);
            if (series != null) {
                logs.put(logID, series);
            }
        }
        return logs;
    }

    /**
     * All logs of the wellbore of the given compositor type (e.g. "sonic").
     */
    public ArrayList<DataSeries> getLogsForType(PetraBytes_Project project, String wellUID, String wellboreID,
            String type) {
        ArrayList<DataSeries> logs = new ArrayList<DataSeries>();
        String projectName = project.getProject_Properties().getProjectName();
        if (!PrinonexHDF_FileIO2.isGroup(hdfFilePath, PB_Log_IO_Manager._wellborePath(projectName, wellUID, wellboreID))) {
            String idForName = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreIDForWellboreName(projectName,
                    wellUID, hdfFilePath, wellboreID);
            if (idForName != null) {
                wellboreID = idForName;
            }
        }
        String compositorsPath = PB_Log_IO_Manager._wellborePath(projectName, wellUID, wellboreID) + "/Compositors";
        for (String stored : PB_Well_IO_Manager._groupNames(hdfFilePath, compositorsPath)) {
            if (stored.equalsIgnoreCase(type)) {
                _collectSeries(compositorsPath + "/" + stored, logs);
            }
        }
        return logs;
    }

    /** Adds every log stored below the group (at any depth) to the list. */
    private void _collectSeries(String groupPath, List<DataSeries> logs) {
        for (String child : PrinonexHDF_FileIO2.getChildNames(hdfFilePath, groupPath)) {
            String childPath = groupPath + "/" + child;
            if (PrinonexHDF_FileIO2.isGroup(hdfFilePath, childPath)) {
                _collectSeries(childPath, logs);
            } else {
                DataSeries series = _readSeries(childPath);
                if (series != null) {
                    logs.add(series);
                }
            }
        }
    }

    /** The log stored at the path as a series named after its LogName attribute; null when it is no log. */
    private DataSeries _readSeries(String logPath) {
        Object stored = getObjectForUidByPath(logPath, null, ObjLog.class);
        if (!(stored instanceof ObjLog)) {
            return null;
        }
        ObjLog objLog = (ObjLog) stored;
        DataSeries series = getSeriesFromObjLog(_dataCurveName(objLog), objLog);
        if (series != null) {
            String logName = PrinonexHDF_FileIO2.getAttributeForKey(hdfFilePath, logPath, "LogName");
            if (logName != null) {
                series.setKey(logName);
            }
            series.setLogID(logPath.substring(logPath.lastIndexOf('/') + 1));
        }
        return series;
    }

    /** Mnemonic of the first curve of the log that is not its index. */
    private static String _dataCurveName(ObjLog objLog) {
        String index = objLog.getIndexCurve() == null ? INDEX_CURVE : objLog.getIndexCurve();
        for (CsLogCurveInfo curve : objLog.getLogCurveInfoArray()) {
            if (!curve.getMnemonic().equalsIgnoreCase(index)) {
                return curve.getMnemonic();
            }
        }
        return objLog.getName();
    }

    /**
     * The object stored at the HDF path (within the given wellbore) as an instance of the class,
     * or null.
     */
    public Object getObjectForUidByPath(String path, String wellboreID, Class type) {
        String xml = PrinonexHDF_FileIO2.getDatasetasString(hdfFilePath, path);
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        try {
            Object factory = type.getField("Factory").get(null);
            Object parsed = factory.getClass().getMethod("parse", String.class).invoke(factory, xml);
            return type.isInstance(parsed) ? parsed : null;
        } catch (ReflectiveOperationException | RuntimeException ex) {
            LOG.log(Level.WARNING, "Cannot read " + path + " as " + type.getSimpleName(), ex);
        }
        return null;
    }

    /**
     * The named curve of the WITSML log as a series, with its units.
     */
    public DataSeries getSeriesFromObjLog(String curveName, ObjLog objLog) {
        if (objLog == null || objLog.sizeOfLogDataArray() == 0) {
            return null;
        }
        String index = objLog.getIndexCurve() == null ? INDEX_CURVE : objLog.getIndexCurve();
        CsLogCurveInfo indexInfo = null;
        CsLogCurveInfo valueInfo = null;
        for (CsLogCurveInfo curve : objLog.getLogCurveInfoArray()) {
            if (indexInfo == null && curve.getMnemonic().equalsIgnoreCase(index)) {
                indexInfo = curve;
            } else if (valueInfo == null && curveName != null && curve.getMnemonic().equalsIgnoreCase(curveName.trim())) {
                valueInfo = curve;
            }
        }
        CsLogData logData = objLog.getLogDataArray(0);
        String[] mnemonics = logData.getMnemonicList().split(",");
        int indexColumn = -1;
        int valueColumn = -1;
        for (int i = 0; i < mnemonics.length; i++) {
            String mnemonic = mnemonics[i].trim();
            if (indexColumn < 0 && mnemonic.equalsIgnoreCase(index)) {
                indexColumn = i;
            } else if (valueColumn < 0 && curveName != null && mnemonic.equalsIgnoreCase(curveName.trim())) {
                valueColumn = i;
            }
        }
        if (indexColumn < 0 || valueColumn < 0) {
            return null;
        }
        String nullValue = valueInfo != null && valueInfo.getNullValue() != null ? valueInfo.getNullValue()
                : objLog.getNullValue();
        DataSeries series = new DataSeries(objLog.getName() == null ? curveName : objLog.getName(), false, true);
        for (String row : logData.getDataArray()) {
            String[] values = row.split(",");
            if (values.length <= Math.max(indexColumn, valueColumn)) {
                continue;
            }
            String depth = values[indexColumn].trim();
            String value = values[valueColumn].trim();
            if (depth.isEmpty() || value.isEmpty() || value.equals(nullValue) || depth.equals(nullValue)) {
                continue;
            }
            try {
                series.add(Double.parseDouble(value), Double.parseDouble(depth));
            } catch (NumberFormatException ex) {
                // a row that is not numeric is no sample
            }
        }
        series.setXunits(_uom(valueInfo));
        series.setYunits(_uom(indexInfo));
        series.setLogID(objLog.getUid());
        return series;
    }

    /**
     * The series as a WITSML log: index curve = depth (Y), one data curve = values (X).
     */
    public ObjLog _getObjLog(DataSeries dataSeries) {
        String name = String.valueOf(dataSeries.getKey());
        ObjLog objLog = ObjLog.Factory.newInstance();
        if (dataSeries.getLogID() != null) {
            objLog.setUid(dataSeries.getLogID());
        }
        objLog.setName(name);
        objLog.setIndexType(LogIndexType.MEASURED_DEPTH);
        objLog.setIndexCurve(INDEX_CURVE);
        objLog.setNullValue("NaN");
        _addCurveInfo(objLog, INDEX_CURVE, dataSeries.getYunits());
        _addCurveInfo(objLog, name, dataSeries.getXunits());
        CsLogData logData = objLog.addNewLogData();
        logData.setMnemonicList(INDEX_CURVE + "," + name);
        logData.setUnitList(_symbol(dataSeries.getYunits()) + "," + _symbol(dataSeries.getXunits()));
        int count = dataSeries.getItemCount();
        String[] rows = new String[count];
        for (int i = 0; i < count; i++) {
            Number x = dataSeries.getX(i);
            Number y = dataSeries.getY(i);
            rows[i] = (y == null ? "NaN" : Double.toString(y.doubleValue())) + ","
                    + (x == null ? "NaN" : Double.toString(x.doubleValue()));
        }
        logData.setDataArray(rows);
        return objLog;
    }

    /**
     * A curve description holding the unit: symbol as unit, quantity name as alias, type as class
     * and category as description.
     */
    private static void _addCurveInfo(ObjLog objLog, String mnemonic, UOM uom) {
        CsLogCurveInfo curve = objLog.addNewLogCurveInfo();
        curve.setUid(mnemonic);
        curve.setMnemonic(mnemonic);
        if (uom != null) {
            if (uom.getType() != null) {
                curve.setClassWitsml(uom.getType());
            }
            curve.setUnit(_symbol(uom));
            if (uom.getName() != null) {
                curve.setMnemAlias(uom.getName());
            }
            if (uom.getCategory() != null) {
                curve.setCurveDescription(uom.getCategory());
            }
        }
    }

    /** The unit of the curve as written by _addCurveInfo; null when the curve has none. */
    private static UOM _uom(CsLogCurveInfo curve) {
        if (curve == null || curve.getUnit() == null) {
            return null;
        }
        return new UOM(curve.getMnemAlias(), curve.getClassWitsml(), curve.getCurveDescription(), curve.getUnit());
    }

    private static String _symbol(UOM uom) {
        return uom == null || uom.getCurrentUnitSymbol() == null ? "" : uom.getCurrentUnitSymbol();
    }

    private static String _unitName(UOM uom) {
        return uom == null || uom.getName() == null ? "" : uom.getName();
    }

    private static String _nonNull(String s) {
        return s == null ? "" : s;
    }
}

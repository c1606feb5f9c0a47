/*
 * Exports well logs from the active project to a tab-separated LAS file, writes a well survey text
 * file, lists casing depths, runs an external QRA command and copies QRA input files into the
 * project HDF file. lasDataExport builds the header first, and that step fixes the depth range and
 * export depth unit from the selected logs. It then samples each log at regular depth steps and
 * keeps the start and end depths; exportWellDeviationFile writes those two depths for a vertical
 * wellbore, so the LAS export has to run first on the same instance. setWellBoreID has to be
 * called before exporting, because the log lookups in _getDataList and getDepthRange use that
 * wellbore. runQRAfromCommandLine blocks until the external command ends and, on a zero exit code,
 * loads its outputs back into HDF through PB_QRA_LogGeneratorUtility.
 */
package com.prinonex.xfem.ui.utils;

import com.petrabytes.projectextractor.util.PB_WellData_Export_Encapsulator;
import com.petrabytes.projectextractor.util.PB_Well_IO_Data;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.hdf.examples.H5_StringDataset_Example;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.io.time.las.Curve;
import com.prinonex.petrabytes.io.time.las.CurveInfoEncapsulator;
import com.prinonex.petrabytes.io.time.las.LasExporter;
import com.prinonex.petrabytes.io.time.las.LasHeader;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Tubing_Component_Ext_Info;
import com.prinonex.witsml.extras.Tubing_Ext_Info;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.WellExportDescriptor;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.predicmw.impl.mod.PredictMW_Module_Manager;
import com.prinonex.xkria.predicmw.impl.util.PredictCalculationAttributes;
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_XMLIO;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.swing.JOptionPane;

import ncsa.hdf.object.h5.H5File;

import org.apache.commons.io.FileUtils;
import org.apache.xmlbeans.XmlException;
import org.jfree.data.Range;
import org.jscience.geography.coordinates.LatLong;
import org.jscience.geography.coordinates.UTM;
import org.jscience.geography.coordinates.crs.CoordinatesConverter;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.CsTubularComponent;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjTubular;
import org.witsml.schemas.x1Series.ObjWell;

public class PB_QRA_Generator_Utility {

    /**
     * Depth unit of the exported rows and the LAS depth curve. getDepthRange overwrites it with
     * the project measured-depth unit on every LAS export, so a value given through setExportYUnit
     * lasts only until the next lasDataExport call.
     */
    private String exportYUnit;

    /**
     * Depth step between exported LAS rows, in the export depth unit. It becomes both the header
     * step and the increment of the row loop.
     */
    private double samplingrate;
    /**
     * Header built by the latest _getHeader call. lasDataExport reads its start, stop and step
     * only after the header text has been built.
     */
    private LasHeader header;
    /**
     * Null marker given to the LasExporter and the LAS header. Rows with a missing sample are left
     * out rather than filled with this value.
     */
    private double nullValue = -999.25;
    /**
     * Wellbore used by the log lookups in _getDataList and getDepthRange. It is set only through
     * setWellBoreID; _getHeader uses its own wellBoreID parameter, which shadows this field.
     */
    private String wellBoreID;
    /**
     * Start and stop of the last LAS export, as text taken from the header.
     * exportWellDeviationFile writes them as the two rows for a vertical wellbore, so they are
     * null if no LAS export has run on this instance.
     */
    private String startDepth, endDepth;

    /**
     * Writes the header, then the "~A" line naming the depth column and each log, then one row per
     * depth step. A row is written only when every log has a sample at that depth and no converted
     * value is negative. Returns true only when the user declines the negative-value warning;
     * otherwise it returns false, also after a caught I/O failure.
     */
    public boolean lasDataExport(File file, HashMap<String, String> logs, String wellID, String wellBoreID) {
        boolean showPopUp = true;
        LasExporter lasExport = new LasExporter();
        lasExport.setNullValue(nullValue);
        // The header must be built first: _getHeader creates the header field and sets
        // exportYUnit, and the row loop below depends on both.
        String headerText = _getHeader(wellID, wellBoreID, logs);
        try {
            // Opening in "rw" mode and setting the length to zero truncates any existing file, so
            // an older, longer export leaves no trailing bytes.
            RandomAccessFile f = new RandomAccessFile(file, "rw");
            f.setLength(0);
            f.seek(0);
            f.write(headerText.getBytes());
            // No line break follows "~A\t", so the section marker and the column names share one
            // line, e.g. "~A\tDepth\tA\tB\t" for logs A and B. Column order follows the key
            // iteration of logs, which is the order _getHeader and _getDataList also use.
            String buffer = "~A\t";

            f.write(buffer.getBytes());
            buffer = "Depth\t";
            for (String logName : logs.keySet()) {
                buffer += logName + "\t";
            }
            buffer += "\n";
            f.write(buffer.getBytes());
            // Saved for exportWellDeviationFile, which writes them as the vertical-wellbore survey
            // rows.
            startDepth = Double.toString(header.getStart());
            endDepth = Double.toString(header.getStop());
            List<DataSeries> data = _getDataList(logs);
            // Depth runs from start while strictly below stop, so the stop depth itself is never
            // written. With start 1000, stop 1010 and step 5, rows are written at 1000 and 1005.
            for (double depth = header.getStart(); depth < header.getStop(); depth += header.getStep()) {
                // Both flags are reset for each depth row, and loglist collects the converted
                // value of each log in data order.
                boolean nullvalueExist = false, negativeValueExist = false;
                ArrayList loglist = new ArrayList<>();
                for (DataSeries series : data) {
                    // The row depth is in the export unit, the series depths in their own unit.
                    double logDepth = series.getYunits() == null ? depth : UOM.convertValue(depth, exportYUnit, series.getYunits().getCurrentUnitSymbol());
                    // A log whose depth range does not cover this row marks the row as incomplete,
                    // and the whole row is later dropped.
                    if (logDepth >= series.getMinY() && logDepth <= series.getMaxY()) {
                        PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
                        UOM xunits = series.getXunits();
                        UnitCategory uc = projectSettings.getUnitCategoryByName(xunits.getCategory());

                        series.getXunits().getCurrentUnitSymbol();
                        String exportXUnit = uc.getUnitString();
                        // The value comes from the sample nearest in depth, with no interpolation.
                        // It is converted from its stored unit into the unit the project settings
                        // give for its unit category, which is the curve unit _getHeader declares.
                        int index = series.getNearestIndex(logDepth);
                        double dataValue = (Double) series.getX(index);
                        double xValue = xunits.convert(dataValue, xunits.getCurrentUnitSymbol(), exportXUnit);
                        if (xValue < 0) {
                            negativeValueExist = true;
                        }
                        loglist.add(xValue);
                    } else {
                        nullvalueExist = true;
                    }

                }
                // The confirmation is shown at most once per export. Answering No stops the export
                // and returns true. Answering Yes suppresses further prompts, but rows with a
                // negative value are still left out by the check below.
                if (showPopUp && negativeValueExist == true) {
                    int dialogResult = JOptionPane.showConfirmDialog(null, "Series have Negative values ,Do you want to continue?", "Warning", JOptionPane.YES_NO_OPTION);
                    if (dialogResult == JOptionPane.NO_OPTION) {
                        return true;
                    }
                    showPopUp = false;
                }

                if (nullvalueExist!=true && negativeValueExist!=true) {
                    // A non-positive depth is written as 0.1. Because this assigns the loop
                    // variable, later rows continue from 0.1 plus the step; with start -5 and step
                    // 5, a written row appears at 0.1 and the next at 5.1.
                    if (depth <= 0) {
                        depth = 0.1;
                    }
                    buffer = depth + "\t";
                    for (Object log : loglist) {
                        buffer += log + "\t";
                    }
                    buffer += "\n";
                    f.write(buffer.getBytes());
                }
            }
            f.close();
        } catch (FileNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        return false;
    }
    DecimalFormat df = new DecimalFormat("#.####");

    /**
     * Resolves each log path in logs to its DataSeries under the wellBoreID field. Entries that do
     * not resolve to an ObjLog are skipped, so the list can be shorter than logs.
     */
    private List<DataSeries> _getDataList(HashMap<String, String> logs) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        List<DataSeries> data = new ArrayList<DataSeries>();
        for (String logName : logs.keySet()) {
            Object objectForUid = PB_Data_Accessor.getInstance(hdfFilePath)
                    .getObjectForUidByPath(logs.get(logName), wellBoreID, ObjLog.class);

            if (objectForUid instanceof ObjLog) {
                ObjLog objLog = (ObjLog) objectForUid;
                DataSeries dataSeries = PB_Data_Accessor.getInstance(hdfFilePath)
                        .getSeriesFromObjLog(objLog.getName(), objLog);
                data.add(dataSeries);

            }
        }
        return data;
    }

    /**
     * Builds the LAS header text. As side effects it replaces the header field and, through
     * getDepthRange, sets exportYUnit before the start, stop and step are set in that unit.
     * Well-level values come from the cached well extension info and the project's ObjWell. The
     * curve section lists DEPTH first, then one curve per log that resolves to an ObjLog, in the
     * key order of logs.
     */
    private String _getHeader(String wellID, String wellBoreID, HashMap<String, String> logs) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        String wellName = PB_Well_IO_Manager.getInstance(hdfFilePath).getWellName(projectName, wellID);
        String wellBoreName = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(projectName, wellID, hdfFilePath, wellBoreID);
        header = new LasHeader();
        // Must run before setStart and setStop below, since it sets the exportYUnit they use.
        Range range = getDepthRange(logs);
        Well_Ext_Info ext_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(wellID);

        ObjWell well = PetraBytes_Manager.getInstance().getActiveProject().getWell(wellID);
        PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
        UnitCategory lengthUnitCategory = projectSettings.getUnitCategoryByName("Measured Depth");
        header.reset();
        Calendar cal = Calendar.getInstance();
        // The date is written in year-day-month order from the current clock, and the time uses
        // the 12-hour hh field with no AM/PM marker.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-dd-MM");
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
        Date date = new Date();
        header.setDate(dateFormat.format(date));
        header.setTime(sdf.format(cal.getTime()));
        header.setDateFormat("yyyy-dd-mm");
        header.setTimeFormat("hh:mm:ss");
        header.setNullValue((float) nullValue);
        // The range bounds become the LAS start and stop, cast to float, in the export depth unit.
        double minDepth = range.getLowerBound();
        double maxDepth = range.getUpperBound();
        header.setStart((float) minDepth, exportYUnit);
        header.setStop((float) maxDepth, exportYUnit);
        header.setStep((float) samplingrate, exportYUnit);
        header.setWell(wellName);
        header.setUid(wellID);
        header.setCompany(ext_Info.getCompany());
        header.setField(well.getField());
        header.setCountry(well.getCountry());
        header.setCounty(well.getCounty());
        header.setState(well.getState());
        header.setLocation(ext_Info.getLocation());
        header.setApi(ext_Info.getNumAPI());
        try {
            // Lat/long coordinates are converted to UTM easting/northing
            if (!ext_Info.isCoordinate()) {
                CoordinatesConverter<LatLong, UTM> latLongToUTM = LatLong.CRS.getConverterTo(UTM.CRS);

                // LatLong.valueOf takes latitude first, so the stored x coordinate is read as
                // latitude and y as longitude, both in degrees.
                LatLong latLong = LatLong.valueOf(Double.parseDouble(ext_Info.getxCoordinate()), Double.parseDouble(ext_Info.getyCoordinate()), NonSI.DEGREE_ANGLE);
                UTM utm = latLongToUTM.convert(latLong);
                double easting = utm.eastingValue(SI.METRE);
                double northing = utm.northingValue(SI.METER);
                String e = String.valueOf(easting);
                String n = String.valueOf(northing);
                header.setxCoord(e);
                header.setyCoord(n);
            } else {
                header.setxCoord(ext_Info.getxCoordinate());
                header.setyCoord(ext_Info.getyCoordinate());
            }
        } catch (Exception e) {
            // Any failure above, such as a coordinate that does not parse as a number, leaves both
            // header coordinates empty.
            header.setxCoord("");
            header.setyCoord("");
        }

        header.setSpudDate(ext_Info.getSpudDate());
        header.setAirGap(ext_Info.getAirGap());
        header.setWaterDepth(ext_Info.getWaterDepth());
        header.setWellboreName(wellBoreName);
        header.setWellboreUID(wellBoreID);
        header.setDepthUnit(lengthUnitCategory.getUnitString());
        header.setDrillDate(ext_Info.getLastDrillingDate());

        // Mnemonic descriptions are read with loadFromXML from resources/log_mnemonics.properties
        // under the working directory. The Properties object is created before the file is opened,
        // so when the file is missing the lookups below find nothing and each curve gets an empty
        // description.
        Properties defaultProps = null;
        try {
            File userdir = new File(System.getProperty("user.dir"));
            File file = new File(userdir, "resources/log_mnemonics.properties");
            defaultProps = new Properties();
            FileInputStream in = new FileInputStream(file);
            defaultProps.loadFromXML(in);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Curve entries are added in the same order as the data columns: DEPTH first in
        // exportYUnit, then each resolved log in the project unit for its unit category.
        CurveInfoEncapsulator curveInfoEncapsulator = new CurveInfoEncapsulator();
        Curve depthCurve = new Curve("DEPTH", exportYUnit, "Depth");
        curveInfoEncapsulator.addCurveInfo(depthCurve);
        for (String logName : logs.keySet()) {
            Object objectForUid = PB_Data_Accessor.getInstance(hdfFilePath)
                    .getObjectForUidByPath(logs.get(logName), wellBoreID, ObjLog.class);

            if (objectForUid instanceof ObjLog) {
                ObjLog objLog = (ObjLog) objectForUid;
                DataSeries dataSeries = PB_Data_Accessor.getInstance(hdfFilePath)
                        .getSeriesFromObjLog(objLog.getName(), objLog);

                UOM xunits = dataSeries.getXunits();
                UnitCategory uc = projectSettings.getUnitCategoryByName(xunits.getCategory());
                String xunit = uc.getUnitString();
                Curve timeCurve;
                if (defaultProps != null) {
                    String property = defaultProps.getProperty(logName);
                    if (property != null) {
                        // A mnemonic entry may hold several comma-separated parts, and only the
                        // last is used as the description, e.g. "a,b,c" gives "c".
                        String[] split = property.split(",");
                        timeCurve = new Curve(logName, xunit, split[split.length - 1]);

                    } else {
                        timeCurve = new Curve(logName, xunit, "");

                    }
                } else {
                    timeCurve = new Curve(logName, xunit, "");

                }
                curveInfoEncapsulator.addCurveInfo(timeCurve);
            }
        }

        // Joins the header text and the curve section with line breaks; lasDataExport writes the
        // result before the "~A" line.
        String completeHeader = header.getHeaderText1() + "\n" + curveInfoEncapsulator.getCurveInfoText() + "\n";
        return completeHeader;
    }

    /**
     * Returns the smallest minimum and largest maximum depth over all logs that resolve to an
     * ObjLog under the wellBoreID field, converted from metres to the project measured-depth unit.
     * It also sets exportYUnit to that unit. Logs spanning 100-500 m and 200-800 m give 100-800 m,
     * which in feet becomes about 328.08-2624.67. If no log resolves, the bounds start at positive
     * and negative infinity and no log value replaces them.
     */
    private Range getDepthRange(HashMap<String, String> logs) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        for (String logName : logs.keySet()) {
            Object objectForUid = PB_Data_Accessor.getInstance(hdfFilePath)
                    .getObjectForUidByPath(logs.get(logName), wellBoreID, ObjLog.class);

            if (objectForUid instanceof ObjLog) {
                ObjLog objLog = (ObjLog) objectForUid;
                DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                double minY = seriesFromObjLog.getMinY();
                double maxY = seriesFromObjLog.getMaxY();
                min = Math.min(min, minY);
                max = Math.max(max, maxY);
            }
        }
        PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        exportYUnit = currentDepthUnit;
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        UnitCategory lengthUnitCategory = projectSettings.getUnitCategoryByName("Measured Depth");
        // Series depths are taken to be in metres here, whatever the series' own unit.
        String trajectoryDepthUnit = "m";

        if (!Double.isNaN(min)) {
            min = (float) utility.getConvertedValue(lengthUnitCategory.getUom(), min, trajectoryDepthUnit, currentDepthUnit);
        }
        if (!Double.isNaN(max)) {
            max = (float) utility.getConvertedValue(lengthUnitCategory.getUom(), max, trajectoryDepthUnit, currentDepthUnit);
        }
        return new Range(min, max);
    }

    /**
     * For each entry in exportDescriptor, writes a survey text file with a "# MD(unit) DEVI AZM"
     * header line. It also records the well name, ids, coordinates, vertical or deviated type and
     * file in a PB_Well_IO_Data entry. Every entry writes to the same exportFilePath, which
     * FileWriter truncates on open, so only the last entry's survey remains in the file. The
     * collected entries are stored back into the encapsulator created here only when
     * exportDescriptor is non-empty.
     */
    public void exportWellDeviationFile(HashMap<String, WellExportDescriptor> exportDescriptor, H5File hdfFile, String projectID, String projectFilepath, String wellboreID, String exportFilePath) {
        String hfdFilePath = hdfFile.getFilePath();
        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);

        PB_WellData_Export_Encapsulator wellData_Encapsulator = new PB_WellData_Export_Encapsulator();
        // Entries are keyed by insertion position, 0, 1, 2 and so on, through wellData.size()
        // below.
        HashMap<Integer, PB_Well_IO_Data> wellData = wellData_Encapsulator.getWellData();
        if (exportDescriptor != null && exportDescriptor.size() > 0) {

            for (String key : exportDescriptor.keySet()) {
                String wellID = exportDescriptor.get(key).getWellUId();
                String wellExtInfo = null;
                PB_Well_IO_Manager hDF_IO_Manager = PB_Well_IO_Manager.getInstance(projectFilepath);
                // Well extension info is read as XML from the HDF file at projectFilepath and
                // unmarshalled to Well_Ext_Info. xyCoordinate then gives x or easting at index 0
                // and y or northing at index 1.
                wellExtInfo = hDF_IO_Manager.getWellExtInfo(projectID, wellID);
                StringBuffer buffer = new StringBuffer(wellExtInfo);
                Well_Ext_Info ext_Info = (Well_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Well_Ext_Info.class);
                ArrayList<String> xyCoordinate = xyCoordinate(ext_Info);
                String xCoordUnit = ext_Info.getxCoordUnit();
                String xCoordinate = xyCoordinate.get(0);
                String yCoordUnit = ext_Info.getyCoordUnit();
                String yCoordinate = xyCoordinate.get(1);
                PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
                String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
                XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
                UnitCategory lengthUnitCategory = projectSettings.getUnitCategoryByName("Measured Depth");
                String trajectoryDepthUnit = currentDepthUnit;
                if (xCoordUnit == null) {
                    xCoordUnit = "m";
                }
                if (yCoordUnit == null) {
                    yCoordUnit = "m";
                }
                String wellName = exportDescriptor.get(key).getWellName();
                FileWriter fileWriter = null;
                try {
                    String wellboreName = instance.getWellboreNameForWellboreID(projectID, wellID, hdfFile, wellboreID);

                    // Because exportedFilepath starts empty, the path always comes from
                    // exportFilePath. The method returns without storing any well data only when
                    // that argument yields an empty path.
                    String exportedFilepath = "";
                    File exportedFile = null;
                    if (exportedFilepath.isEmpty()) {
                        exportedFile = new File(exportFilePath);
                        exportedFilepath = exportedFile.getPath();
                    }

                    if (exportedFilepath.isEmpty()) {
                        return;
                    }
                    fileWriter = new FileWriter(exportedFilepath);
                    BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

                    ObjTrajectory trajectory = null;
                    String deviated_vertical = "";

                    // An empty trajectory XML classifies the wellbore as vertical. Any other text
                    // classifies it as deviated, even text of only whitespace, which then writes
                    // no survey lines.
                    String trajectoryXML = instance.getTrajectory(hdfFile, projectID, wellID, wellboreID);
                    if (trajectoryXML.isEmpty()) {
                        deviated_vertical = "Vertical";
                    } else {
                        deviated_vertical = "Deviated";
                    }
                    PB_Well_IO_Data setWellData = setWellData(wellName, wellID, wellboreName, wellboreID, xCoordinate, yCoordinate, deviated_vertical, exportedFile);
                    wellData.put(wellData.size(), setWellData);

                    if (!trajectoryXML.isEmpty()) {

                        String extraTrajectory = instance.getExtraTrajectory(hdfFile, projectID, wellID, wellboreID);

                        String offsetWellboreId = instance.getOffsetWellboreIDForWellboreID(projectID, wellID, hdfFile, wellboreID);
                        if (offsetWellboreId == null) {
                            offsetWellboreId = "";
                        }

                        if (!trajectoryXML.trim().isEmpty() || !extraTrajectory.trim().isEmpty()) {

                            if (!trajectoryXML.trim().isEmpty()) {
                                try {
                                    // A parse failure is printed and leaves trajectory null, so
                                    // nothing is written for this entry.
                                    trajectory = ObjTrajectory.Factory.parse(trajectoryXML);
                                } catch (XmlException ex) {
                                    Exceptions.printStackTrace(ex);
                                }
                            }

                            if (trajectory != null) {
                                // Survey points come from the well path that XKria_PlotUtilities
                                // builds from the trajectory. Each point becomes one line of
                                // measured depth, inclination and azimuth separated by four
                                // spaces.
                                WellPathEncapsulator wellPathEncapsulatorFromTrajectory = XKria_PlotUtilities.getWellPathEncapsulatorFromTrajectory(trajectory);
                                setWellData.setTrajectory(trajectory);

                                Object[] toArray = wellPathEncapsulatorFromTrajectory.getSurveyPoints().toArray();
                                String dumpText = "# " + "MD(" + currentDepthUnit + ")" + "    " + "DEVI" + "    " + "AZM";
                                bufferedWriter.write(dumpText);
                                bufferedWriter.newLine();
                                for (Object o1 : toArray) {
                                    float azimuth = ((WellSurveyPoint) o1).getAzimuth();
                                    float inclination = ((WellSurveyPoint) o1).getInclination();
                                    // The well path holds the survey depths in the project
                                    // measured-depth unit. Inclination and azimuth are
                                    // written as stored.
                                    float md = ((WellSurveyPoint) o1).getMeasuredDepth();
                                    if (!Double.isNaN(md)) {
                                        md = (float) utility.getConvertedValue(lengthUnitCategory.getUom(), md, trajectoryDepthUnit, currentDepthUnit);
                                    }
                                    bufferedWriter.write(md + "    " + inclination + "    " + azimuth);
                                    bufferedWriter.newLine();

                                }

                            }
                        }

                    } else {
                        // A vertical wellbore gets two survey rows, at the start and end depth of
                        // the last LAS export, both with zero inclination and azimuth. No line
                        // break follows the last row.
                        String dumpText = "# " + "MD(" + currentDepthUnit + ")" + "    " + "DEVI" + "    " + "AZM";
                        bufferedWriter.write(dumpText);
                        bufferedWriter.newLine();
                        bufferedWriter.write(startDepth + "    " + "0" + "    " + "0");
                        bufferedWriter.newLine();
                        bufferedWriter.write(endDepth + "    " + "0" + "    " + "0");
                    }

                    // Closing the BufferedWriter flushes the buffered survey text to the file. The
                    // finally block also closes the FileWriter when an exception occurs before
                    // this point.
                    bufferedWriter.close();
                    fileWriter.close();
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                } finally {
                    try {
                        if (fileWriter != null) {
                            fileWriter.close();
                        }
                    } catch (IOException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
            wellData_Encapsulator.setWellData(wellData);
        }

    }

    /**
     * Returns the well's x and y coordinates as two strings. When isCoordinate() is false, the
     * stored values are read as latitude and longitude in degrees and converted to UTM easting and
     * northing in metres. Any failure yields two single-space strings, unlike the empty strings
     * _getHeader uses.
     */
    private ArrayList<String> xyCoordinate(Well_Ext_Info well_Info) {
        ArrayList<String> coord = new ArrayList<>();
        try {
            if (!well_Info.isCoordinate()) {
                CoordinatesConverter<LatLong, UTM> latLongToUTM = LatLong.CRS.getConverterTo(UTM.CRS);
                LatLong latLong = LatLong.valueOf(Double.parseDouble(well_Info.getxCoordinate()), Double.parseDouble(well_Info.getyCoordinate()), NonSI.DEGREE_ANGLE);
                UTM utm = latLongToUTM.convert(latLong);
                double easting = utm.eastingValue(SI.METRE);
                double northing = utm.northingValue(SI.METER);
                String e = String.valueOf(easting);
                String n = String.valueOf(northing);
                coord.add(e);
                coord.add(n);
            } else {
                coord.add(well_Info.getxCoordinate());
                coord.add(well_Info.getyCoordinate());
            }
        } catch (Exception e) {
            coord.add(" ");
            coord.add(" ");
        }
        return coord;
    }

    /**
     * Packs the given values into a new PB_Well_IO_Data; exportWellDeviationFile sets the
     * trajectory separately for deviated wellbores.
     */
    private PB_Well_IO_Data setWellData(String wellName, String wellID, String wellBoreName, String wellBoreID, String xCoordinate, String yCoordinate, String deviated_vertical, File exportedFile) {
        PB_Well_IO_Data well_IO = new PB_Well_IO_Data();
        well_IO.setWellName(wellName);
        well_IO.setWellID(wellID);
        well_IO.setWellboreName(wellBoreName);
        well_IO.setWellboreID(wellBoreID);
        well_IO.setxCoordinate(xCoordinate);
        well_IO.setyCoordinate(yCoordinate);
        well_IO.setDeviated_vertical(deviated_vertical);
        well_IO.setExportedFile(exportedFile);
        return well_IO;
    }

    /**
     * Returns one depth per component of the active wellbore's tubular, as text in the project
     * measured-depth unit and in component array order. The list is empty when there is no tubular
     * XML, when the XML does not parse, or when the tubular name does not contain "Casing". Cased
     * components contribute their bottom depth and "Open Hole" components their hole measured
     * depth, both read as feet.
     */
    public ArrayList<String> getCasingInfo() {
        ArrayList<String> casingBottom = new ArrayList<String>();
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
        String wellID = activeProject.getActiveWell().getUid();
        String wellboreID = activeProject.getActiveWellbore(wellID);
        String tubularXML = null;
        ObjTubular tubular = null;
        // Marks the project file open before the HDF reads below.
        if (activeProject.isFileOpen() != true) {
            activeProject.setFileOpen(true);
        }

        String tubularExtraData = instance.getTubularExtraData(activeProject.getHdfFile(), projectName, wellID, wellboreID);
        StringBuffer buffer = new StringBuffer(tubularExtraData);
        // The extra data holds per-component info such as tubular type and depths;
        // _getTubularCompExtInfo matches it to each component by uid.
        Tubing_Ext_Info tubular_EXT = (Tubing_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Tubing_Ext_Info.class);
        PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        tubularXML = instance.getTubularData(activeProject.getHdfFile(), projectName, wellID, wellboreID);
        String currentCasingUnit = projectSettings.getUnitCategoryByName("Casing Size").getUnitString();
        UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");
        if (tubularXML != null && !tubularXML.trim().isEmpty()) {
            try {

                tubular = ObjTubular.Factory.parse(tubularXML);
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }
            if (tubular != null && tubular.getName().contains("Casing")) {

                CsTubularComponent[] tubularComponent = tubular.getTubularComponentArray();
                for (int i = 0; i < tubularComponent.length; i++) {
                    CsTubularComponent component = tubularComponent[i];
                    Tubing_Component_Ext_Info tubularCompExtInfo = _getTubularCompExtInfo(tubular_EXT, component.xgetUid().getStringValue());
                    if (!tubularCompExtInfo.getTubularsType().equals("Open Hole")) {
                        double convertedValue;
                        convertedValue = utility.getConvertedValue(lengthUnitUom, component.getId().getDoubleValue(), "mm", currentCasingUnit);
                        // The bottom depth is stored in feet; 1000 ft becomes 304.8 when the
                        // project unit is metres.
                        convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getBottom(), "ft", currentDepthUnit);
                        casingBottom.add(Double.toString(convertedValue));
                    } else {
                        double convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getHoleMD(), "ft", currentDepthUnit);
                        casingBottom.add(Double.toString(convertedValue));
                    }
                }
            }

        }

        return casingBottom;
    }

    /**
     * Returns the first component whose id equals tcID ignoring case, or null when none matches.
     */
    private Tubing_Component_Ext_Info _getTubularCompExtInfo(Tubing_Ext_Info tubular_EXT, String tcID) {
        Tubing_Component_Ext_Info comp_ext_Info = null;
        List<Tubing_Component_Ext_Info> componentList = tubular_EXT.getComponentList();
        for (int i = 0; i < componentList.size(); i++) {
            String id = componentList.get(i).getId();
            if (id.equalsIgnoreCase(tcID)) {
                comp_ext_Info = componentList.get(i);
                break;
            }
        }
        return comp_ext_Info;

    }

    public void getPredictMWSettings() {

        PredictMW_Module_Manager mW_Module_Manager = PredictMW_Module_Manager.getInstance(endDepth, wellBoreID, wellBoreID);
        PredictCalculationAttributes pcs = mW_Module_Manager._getCalculationSettingsFromHDF();
        pcs.getMethodForCalculation();
        pcs.getStepDepth();
        pcs.getBrVerticalAngle();
        pcs.getBrHorizontalAngle();

    }

    /**
     * Readers for the external process's standard output and its collected standard error, set by
     * the worker thread in runQRAfromCommandLine.
     */
    private BufferedReader input;
    private BufferedReader error;

    /**
     * Worker thread that runs the external command; runQRAfromCommandLine joins it before
     * returning.
     */
    private Thread processThread;
    /**
     * Case name and id from the latest runQRAfromCommandLine call; the worker uses the method
     * parameters.
     */
    private String caseName;
    private String caseID;

    /**
     * Runs commandString as an external process on a worker thread and waits for that thread, so
     * the caller blocks until the process ends and any follow-up import finishes. Progress lines
     * from standard output and every standard-error line are shown in the progress panel. On exit
     * code 0, the QRA hierarchy is reset to caseID and caseName, and the output files under
     * currentDirPath and the LAS files under caseIdPath are saved into the HDF file at hdfPath.
     */
    public void runQRAfromCommandLine(final String commandString, final String currentDirPath, final String hdfPath, final String caseIdPath, String caseID, String caseName) {
        this.caseID = caseID;
        this.caseName = caseName;
        try {
            System.out.println("commandString = " + commandString);
            processThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        PrinonexProgressPanel dp = PrinonexProgressPanel.getInstance();

                        Runtime runtime = Runtime.getRuntime();
                        // Runtime.exec(String) splits the command on whitespace, so an argument
                        // containing spaces becomes several arguments.
                        Process process = runtime.exec(commandString);
                        input
                                = new BufferedReader(new InputStreamReader(process.getInputStream()));

                        // Standard error is collected on its own thread while standard output is
                        // read, so a full error pipe cannot block the process.
                        ByteArrayOutputStream errorBytes = new ByteArrayOutputStream();
                        Thread errorReader = new Thread(() -> {
                            try {
                                process.getErrorStream().transferTo(errorBytes);
                            } catch (IOException ex) {
                                Logger.getLogger(PB_QRA_Generator_Utility.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        });
                        errorReader.start();

                        String line = "";
                        System.out.println("starting thread");

                        String msg = "";
                        // Standard output is read to its end before the collected standard error
                        // is read.
                        while ((line = input.readLine()) != null) {
                            System.out.println("from output: " + line);
                            if (line.contains("**LOG")) {

                                // Drops the first six characters, which are "**LOG " when the tag
                                // starts the line. It then replaces every "of", including inside
                                // words, with "/", removes all spaces and pads hyphens with
                                // spaces; "**LOG 3 of 10" becomes "3/10".
                                String print = (line.substring(6, line.length())).trim().replace("of", "/").replaceAll(" ", "").replace("-", " - ");

                                msg = "<html><FONT COLOR=GREEN SIZE=4><b>" + print + "<b>" + "</FONT></html>";
                                dp.initProgressBarInDeterminate(msg, false, true);

                            }
                        }
                        // Waiting for the error reader ensures all standard-error bytes are in
                        // errorBytes before they are split into lines.
                        errorReader.join();
                        error = new BufferedReader(new StringReader(errorBytes.toString()));

                        while ((line = error.readLine()) != null) {
                            System.out.println("from error: " + line);
                            msg = "<html><FONT COLOR=GREEN SIZE=4><b>" + line + "<b>" + "</FONT></html>";
                            dp.initProgressBarInDeterminate(msg, false, true);
                            dp.finish();
                        }
                        String errorMsg = "";
                        // waitFor returns the exit code once the process ends; the second call
                        // below returns the same code for currentProcessExitCode.
                        if (process.waitFor() == 0) {
                            errorMsg = "QRA Completed !!";
                            System.out.println(errorMsg);
                            msg = "<html><FONT COLOR=GREEN SIZE=4><b>" + errorMsg + "<b>" + "</FONT></html>";
                            dp.initProgressBarInDeterminate(msg, false, true);
                            dp.finish();
                            QRA_ViewB_XMLIO xmlIO = QRA_ViewB_XMLIO.getInstance();
                            // The shared QRA_ViewB_XMLIO hierarchy is cleared and relabelled with
                            // this case before the output files are read.
                            xmlIO.getHeirarchy().getChildDescriptors().clear();
                            xmlIO.getHeirarchy().setCaseID(caseID);
                            xmlIO.getHeirarchy().setCaseName(caseName);
                            // Output files from the working directory are saved first, then the
                            // LAS files from the case folder, both under caseID.
                            PB_QRA_LogGeneratorUtility.getInstance().readOutFiles_saveAsLogsInHDF(currentDirPath, hdfPath, caseID);
                            PB_QRA_LogGeneratorUtility.getInstance().readLasFiles_SaveLogsInHDF(caseIdPath, hdfPath, caseID);
                        } else {
                            errorMsg = "There was a problem QRA. Please check the input data.";
                            System.out.println(errorMsg);
                            msg = "<html><FONT COLOR=GREEN SIZE=4><b>" + errorMsg + "<b>" + "</FONT></html>";
                            dp.initProgressBarInDeterminate(msg, false, true);
                            dp.finish();
                        }
                        dp.finish();
                        currentProcessExitCode = process.waitFor();

                        System.out.println("currentProcessExitCode = " + currentProcessExitCode);

                    } catch (IOException ex) {
                        Logger.getLogger(PB_QRA_Generator_Utility.class
                                .getName()).log(Level.SEVERE, null, ex);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(PB_QRA_Generator_Utility.class
                                .getName()).log(Level.SEVERE, null, ex);
                    }

                }
            });

            processThread.start();
            // Joining at once makes the call synchronous; an interrupt while waiting is printed
            // and the method returns.
            processThread.join();

            System.out.println("thread done");
        } catch (InterruptedException ex) {
            Exceptions.printStackTrace(ex);
        }

    }
    /**
     * Exit code of the last external process, set by the worker thread after the process has
     * ended.
     */
    private int currentProcessExitCode;

    /**
     * Copies the case's QRA input files into HDF string datasets under hdfNodePath/InputData. It
     * first copies each file in caseIdPath whose name contains ".properties" or ".project", then
     * every file in the DATA subfolder. Each dataset is named after its file, so a DATA file with
     * the same name as a top-level file replaces it. Nothing happens without an active project.
     */
    public void dumpQRAfilesInHDF(String caseIdPath, String hdfNodePath) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            String hdfPath = activeProject.getProject_Properties().getHDFFilePath();

            String slash = "/";
            File folder = new File(caseIdPath);
            File[] listOfFiles = folder.listFiles();

            // The group is requested before the path gets its "/InputData" suffix, and the suffix
            // matches the group name that _addQRAInputnodeinHDF passes.
            _addQRAInputnodeinHDF(hdfNodePath);
            hdfNodePath += slash + "InputData";

            for (int i = 0; i < listOfFiles.length; i++) {
                // The match uses contains, not endsWith, so a name such as "case.properties.bak"
                // also matches.
                if (listOfFiles[i].getName().contains(".properties") || listOfFiles[i].getName().contains(".project")) {
                    try {
                        // readFileToString without a charset reads with the platform default
                        // encoding.
                        String str = FileUtils.readFileToString(listOfFiles[i]);
                        _saveInputFileToHDF(hdfPath, hdfNodePath, listOfFiles[i].getName(), str);

                    } catch (IOException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }

            String dataFolderPath = caseIdPath + slash + "DATA";

            File datafolder = new File(dataFolderPath);
            File[] listOfDataFiles = datafolder.listFiles();
            for (int i = 0; i < listOfDataFiles.length; i++) {
                try {
                    String str = FileUtils.readFileToString(listOfDataFiles[i]);
                    _saveInputFileToHDF(hdfPath, hdfNodePath, listOfDataFiles[i].getName(), str);

                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * Any existing dataset at the same path is removed before the new one is created, so running
     * the dump again replaces each file's content.
     */
    private void _saveInputFileToHDF(String hdfPath, String groupPath, String fileName, String inputString) {
        PrinonexHDF_FileIO2.removeDataset(hdfPath, groupPath + "/" + fileName);
        H5_StringDataset_Example.createDataset(new File(hdfPath), groupPath + "/" + fileName, inputString);
    }

    /**
     * Requests the "InputData" group under groupPath from PrinonexHDF_FileIO2 only when the active
     * project has a non-empty active well id and wellbore id; otherwise no group is requested.
     */
    private void _addQRAInputnodeinHDF(String groupPath) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            String wellID = activeProject.getActiveWell().getUid();
            if (wellID != null && !wellID.isEmpty()) {
                String wellBoreID = activeProject.getActiveWellbore(wellID);
                if (wellBoreID != null && !wellBoreID.isEmpty()) {
                    String hdfPath = activeProject.getProject_Properties().getHDFFilePath();
                    PrinonexHDF_FileIO2.getCheckAndCreateGroup(hdfPath, "InputData", groupPath);
                }
            }
        }
    }

    /**
     * @param wellBoreID the wellBoreID to set
     */
    public void setWellBoreID(String wellBoreID) {
        // The log lookups in _getDataList and getDepthRange use this id, so it must be set before
        // lasDataExport.
        this.wellBoreID = wellBoreID;
    }

    /**
     * @param samplingrate the samplingrate to set
     */
    public void setSamplingrate(double samplingrate) {
        // Used as the LAS step and the row increment, in export depth units; 0.5 with start 100
        // gives rows at 100, 100.5 and 101.
        this.samplingrate = samplingrate;
    }

    /**
     * @param exportYUnit the exportYUnit to set
     */
    public void setExportYUnit(String exportYUnit) {
        // lasDataExport replaces this with the project measured-depth unit through getDepthRange,
        // so a value set here does not reach the LAS output.
        this.exportYUnit = exportYUnit;
    }

}

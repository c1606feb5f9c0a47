package com.prinonex.xkria.qra.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PB_ObjectProperties;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.witsml.schemas.x1Series.ObjLog;

/**
 * QRA module ("xkria.qra.mod", or "xkria.qra.mod"+type per QRA output type) of a wellbore.
 * One instance per (module UID, type, well UID, wellbore ID), created on first request; the
 * data flow creates it from the descriptor parameters.
 * <p>
 * The QRA engine itself is run from the QRA dialog, for a case with its sigma settings. In the
 * data flow, the module without a type gathers the engine's inputs: it stores its eleven inputs
 * as the wellbore's special logs ({@code Logs/Special/<name>}, the names the QRA dialog exports),
 * stresses in pressure, UCS in the "ucs" unit, angles in degrees, depths in metres. A module of
 * a type reads the result logs of that type of the active case back from the project.
 */
public class QRA_Module_Manager extends Abstract_Module_Manager {

    private static final Logger LOG = Logger.getLogger(QRA_Module_Manager.class.getName());

    /** Special log name and unit category of the module's inputs Input0 to Input10. */
    private static final String[][] SPECIAL_LOGS = {
        {"overburden", "pressure"},
        {"Biot_Coefficient", "unitless"},
        {"UCS", "ucs"},
        {"shmin", "pressure"},
        {"shmax", "pressure"},
        {"SHMax_Azimuth", "azimuth"},
        {"SHMax_Inclination", "Inclination"},
        {"SHMin_Inclination", "Inclination"},
        {"PorePressure_Composite", "pressure"},
        {"Static_Poisson_Ratio", "unitless"},
        {"Internal_Friction", "unitless"},};

    private final List<DataSeries> resultLogs = new ArrayList<DataSeries>();

    private QRA_Module_Manager() {
    }

    public static QRA_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        return getInstance(uid, "", wellUid, wellboreId);
    }

    public static QRA_Module_Manager getInstance(String uid, String type, String wellUid, String wellboreId) {
        return instance(QRA_Module_Manager.class, QRA_Module_Manager::new, uid, type == null ? "" : type, wellUid, wellboreId);
    }

    /**
     * Without a type: stores the module's inputs as the wellbore's QRA special logs. With a type:
     * reads the result logs of that type of the active case (see {@link #getResultLogs()}).
     */
    public void calculate() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        String hdf = accessor.getHdfPath();
        String wellborePath = accessor.getWellborePath(wellUid, wellboreId);
        if (hdf == null || wellborePath == null) {
            return;
        }
        if (type.isEmpty()) {
            _storeSpecialLogs(accessor, hdf, wellborePath);
        } else {
            resultLogs.clear();
            String caseName = getActiveCaseName(hdf, wellborePath);
            if (caseName != null) {
                String group = wellborePath + "/QRA_Cases/" + caseName + "/" + type;
                for (String child : PrinonexHDF_FileIO2.getChildNames(hdf, group)) {
                    DataSeries series = readLog(hdf, group + "/" + child);
                    if (series != null) {
                        resultLogs.add(series);
                    }
                }
            }
        }
    }

    /**
     * The result logs of this type of the active case, as read by the last calculate().
     */
    public List<DataSeries> getResultLogs() {
        return new ArrayList<DataSeries>(resultLogs);
    }

    private void _storeSpecialLogs(ModuleDataAccessor accessor, String hdf, String wellborePath) {
        for (int i = 0; i < SPECIAL_LOGS.length; i++) {
            DataSeries input = accessor.getInput(uid, "Input" + i, wellUid, wellboreId);
            if (input == null || input.getItemCount() == 0) {
                continue;
            }
            String name = SPECIAL_LOGS[i][0];
            DataSeries special = _toSpecialLog(input, name, SPECIAL_LOGS[i][1], wellboreId);
            String path = wellborePath + "/Logs/Special/" + name;
            ObjLog objLog = PB_Data_Accessor.getInstance(hdf)._getObjLog(special);
            PrinonexHDF_FileIO2.writeDataset(hdf, path, objLog.xmlText());
            // uid: where PB_Data_Accessor.getObjectForUidByPath finds the log (the QRA export
            // reads it through this attribute)
            PrinonexHDF_FileIO2.addAttributeToNode(hdf, path,
                    new String[]{"LogName", "uid", "XUnit", "YUnit", "dataType", "category"},
                    new String[]{name, path, special.getXunits().getCurrentUnitSymbol(), "m", "Calculated", "QRA"});
        }
    }

    /**
     * The input as a special log of the unit category: depths in metres; a stress given as an
     * equivalent mud weight becomes a pressure (psi) through the true vertical depth.
     */
    private static DataSeries _toSpecialLog(DataSeries input, String name, String category, String wellboreId) {
        String depthUnit = DataCurve.depthUnitOf(input);
        String valueUnit = input.getXunits() == null ? null : input.getXunits().getCurrentUnitSymbol();
        String unit;
        String unitType;
        if ("pressure".equals(category) || "ucs".equals(category)) {
            unit = "psi";
            unitType = category;
        } else if ("unitless".equals(category)) {
            unit = "unitless";
            unitType = "unitless";
        } else {
            unit = "deg";
            unitType = category.toLowerCase();
        }
        boolean mudWeight = valueUnit != null && _isMudWeightUnit(valueUnit);
        DataSeries special = new DataSeries(name, false, true);
        for (int i = 0; i < input.getItemCount(); i++) {
            Number x = input.getX(i);
            Number y = input.getY(i);
            if (x == null || y == null || Double.isNaN(x.doubleValue()) || Double.isNaN(y.doubleValue())) {
                continue;
            }
            double depthM = depthUnit == null ? y.doubleValue() : UOM.convertValue(y.doubleValue(), depthUnit, "m");
            double value;
            if (mudWeight && "psi".equals(unit)) {
                double tvdFeet = DataCurve.feet(DataCurve.tvd(wellboreId, depthM));
                value = UOM.convertValue(x.doubleValue(), valueUnit, "sg") * DataCurve.PSI_PER_FT_PER_SG * tvdFeet;
            } else if ("unitless".equals(unit) || valueUnit == null) {
                value = x.doubleValue();
            } else {
                value = UOM.convertValue(x.doubleValue(), valueUnit, unit);
            }
            special.add(value, depthM);
        }
        special.setXunits(new UOM(category, unitType, category, unit));
        special.setYunits(new UOM("Measured Depth", "md", "Measured Depth", "m"));
        return special;
    }

    private static boolean _isMudWeightUnit(String symbol) {
        for (String unit : UOM.unitsForType("emw")) {
            if (unit.equalsIgnoreCase(symbol.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The name of the active QRA case of the wellbore (the dataset QRA_Cases/active_case, a
     * properties XML with case_id and case_name), or null.
     */
    static String getActiveCaseName(String hdf, String wellborePath) {
        String xml = PrinonexHDF_FileIO2.getDatasetasString(hdf, wellborePath + "/QRA_Cases/active_case");
        if (xml == null || xml.isEmpty()) {
            return null;
        }
        PB_ObjectProperties properties = new PB_ObjectProperties();
        try {
            properties.loadFromXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Cannot read the active QRA case of " + wellborePath, ex);
            return null;
        }
        return properties.getProperty("case_name");
    }

    /**
     * The log stored at the path (WITSML log XML) as a series, or null.
     */
    static DataSeries readLog(String hdf, String path) {
        String text = PrinonexHDF_FileIO2.getDatasetasString(hdf, path);
        if (text == null || !text.trim().startsWith("<")) {
            return null; // a group, or an input file of the case (InputData)
        }
        Object object = PB_Data_Accessor.getInstance(hdf).getObjectForUidByPath(path, null, ObjLog.class);
        if (!(object instanceof ObjLog)) {
            return null;
        }
        ObjLog objLog = (ObjLog) object;
        DataSeries series = PB_Data_Accessor.getInstance(hdf).getSeriesFromObjLog(objLog.getName(), objLog);
        if (series != null) {
            String uid = PrinonexHDF_FileIO2.getAttributeForKey(hdf, path, "uid");
            series.setLogID(uid != null ? uid : path);
        }
        return series;
    }
}

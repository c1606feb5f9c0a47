package com.prinonex.xkria.compositor.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.xkria.compositor.util.CompositorInputChartPanel;
import com.prinonex.xkria.compositor.util.CompositorRegistry;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import org.jfree.chart.ChartPanel;
import org.witsml.schemas.x1Series.ObjLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Compositor module: splices the imported logs of one curve kind (its type) into one composite curve.
 * One instance per module UID, type, well and wellbore.
 * <p>
 * A log belongs to a type by its unit category (slowness and velocity are sonic), else by its
 * mnemonic. The logs are taken from the top down: each log supplies the depths below those the
 * logs before it covered. The composite is in the type's usual unit (velocity logs become
 * slowness), and the logs of the type are copied under {@code Compositors/<type>} of the wellbore.
 * Once logs are chosen as its inputs (the compositor log chooser), only those are spliced.
 */
public class Compositor_Module_Manager extends Abstract_Module_Manager {

    private Compositor_Module_Manager() {
    }

    public static Compositor_Module_Manager getInstance(String uid, String type, String wellUid, String wellboreId) {
        return instance(Compositor_Module_Manager.class, Compositor_Module_Manager::new, uid, type, wellUid, wellboreId);
    }

    @Override
    public void calculate() {
        calculateAndStore(true);
    }

    /**
     * Splices the wellbore's logs of this type and stores the composite (telling the dependent
     * modules when notify is set and the composite changed).
     */
    public void calculateAndStore(boolean notify) {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        List<Map.Entry<String, DataSeries>> logs = new ArrayList<Map.Entry<String, DataSeries>>();
        for (Map.Entry<String, DataSeries> en : accessor.getWellboreLogs(wellUid, wellboreId).entrySet()) {
            if (type.equalsIgnoreCase(typeOfLog(en.getValue()))) {
                logs.add(en);
            }
        }
        _copyLogs(logs);
        String inputs = PrinonexHDF_FileIO2.getAttributeForKey(accessor.getHdfPath(), _group(), "Inputs");
        if (inputs != null) {
            List<String> chosen = Arrays.asList(inputs.split(","));
            logs.removeIf(en -> !chosen.contains(en.getKey()));
        }
        String unit = unitOfType(type);
        List<DataCurve> curves = new ArrayList<DataCurve>();
        List<String> ids = new ArrayList<String>();
        String depthUnit = null;
        Collections.sort(logs, (a, b) -> Double.compare(_top(a.getValue()), _top(b.getValue())));
        for (Map.Entry<String, DataSeries> en : logs) {
            curves.add(toTypeUnit(en.getValue(), unit));
            ids.add(en.getKey());
            if (depthUnit == null) {
                depthUnit = DataCurve.depthUnitOf(en.getValue());
            }
        }
        CompositorRegistry.getInstance().register(wellUid, wellboreId, type, ids);
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        if (!curves.isEmpty()) {
            String label = accessor.getOutputLabel(uid, "Output0", wellUid, wellboreId);
            outputs.put("Output0", splice(curves).toSeries(label, unit, type, depthUnit));
        }
        accessor.storeOutputs(uid, outputs, wellUid, wellboreId, notify);
    }

    /**
     * The logs from the top down, each supplying the depths below those the logs before it
     * covered.
     */
    static DataCurve splice(List<DataCurve> curves) {
        List<Double> depth = new ArrayList<Double>();
        List<Double> value = new ArrayList<Double>();
        double covered = Double.NEGATIVE_INFINITY;
        for (DataCurve c : curves) {
            for (int i = 0; i < c.size(); i++) {
                if (c.depthAt(i) > covered) {
                    depth.add(c.depthAt(i));
                    value.add(c.valueAt(i));
                }
            }
            if (c.size() > 0) {
                covered = Math.max(covered, c.base());
            }
        }
        return new DataCurve(depth.stream().mapToDouble(Double::doubleValue).toArray(),
                value.stream().mapToDouble(Double::doubleValue).toArray());
    }

    /**
     * The log in the unit of its type; a velocity log as slowness (1e6 / velocity in ft/s, us/ft).
     */
    static DataCurve toTypeUnit(DataSeries log, String unit) {
        if (_isVelocity(log) && "us/ft".equals(unit)) {
            DataCurve v = DataCurve.of(log, "ft/s");
            double[] dt = new double[v.size()];
            for (int i = 0; i < dt.length; i++) {
                dt[i] = v.valueAt(i) > 0 ? 1.0e6 / v.valueAt(i) : Double.NaN;
            }
            return new DataCurve(v.getDepths(), dt);
        }
        return DataCurve.of(log, unit);
    }

    /**
     * The compositor type of a log (lower case, as in Compositor.properties), or null.
     */
    public static String typeOfLog(DataSeries log) {
        String name = String.valueOf(log.getKey()).trim().toUpperCase(Locale.ROOT);
        if (name.startsWith("DTS") || name.contains("SHEAR")) {
            return "shear slowness";
        }
        if (name.startsWith("CAL") || name.startsWith("HCAL")) {
            return "caliper";
        }
        if (name.startsWith("VSH")) {
            return "vshale";
        }
        String category = log.getXunits() != null && log.getXunits().getCategory() != null
                ? log.getXunits().getCategory().trim().toLowerCase(Locale.ROOT) : "";
        switch (category) {
            case "slowness":
            case "velocity":
                return "sonic";
            case "shear":
                return "shear slowness";
            case "density":
            case "gamma":
            case "resistivity":
            case "porosity":
                return category;
            case "mud weight":
            case "mudweight":
                return "mud weight";
            default:
                break;
        }
        if (name.startsWith("DT") || name.startsWith("AC") || name.startsWith("SONIC")) {
            return "sonic";
        }
        if (name.startsWith("RHO") || name.startsWith("DEN") || name.startsWith("ZDEN")) {
            return "density";
        }
        if (name.startsWith("GR") || name.startsWith("SGR") || name.startsWith("CGR")) {
            return "gamma";
        }
        if (name.startsWith("RES") || name.startsWith("ILD") || name.startsWith("LLD") || name.startsWith("RT")
                || name.startsWith("RD") || name.startsWith("AT90")) {
            return "resistivity";
        }
        if (name.startsWith("NPHI") || name.startsWith("PHI") || name.startsWith("TNPH")) {
            return "porosity";
        }
        if (name.startsWith("MW") || name.startsWith("MUD")) {
            return "mud weight";
        }
        return null;
    }

    /**
     * The unit of the composite of a type.
     */
    public static String unitOfType(String type) {
        switch (type.toLowerCase(Locale.ROOT)) {
            case "density":
                return "g/cc";
            case "sonic":
            case "shear slowness":
                return "us/ft";
            case "shear velocity":
                return "ft/s";
            case "resistivity":
                return "ohm.m";
            case "gamma":
                return "gAPI";
            case "caliper":
                return "in";
            case "mud weight":
                return "ppg";
            default:
                return "fraction";
        }
    }

    private static boolean _isVelocity(DataSeries log) {
        if (log.getXunits() == null) {
            return false;
        }
        String category = String.valueOf(log.getXunits().getCategory());
        String unit = String.valueOf(log.getXunits().getCurrentUnitSymbol()).toLowerCase(Locale.ROOT);
        return category.equalsIgnoreCase("velocity") || unit.equals("ft/s") || unit.equals("m/s") || unit.equals("km/s");
    }

    private static double _top(DataSeries s) {
        DataCurve c = DataCurve.of(s, null);
        return c.size() == 0 ? Double.MAX_VALUE : c.top();
    }

    /**
     * Makes the logs (listed by the compositor log chooser) the inputs of this compositor, stored
     * with the wellbore, and splices them.
     */
    public void setInputLogs(List<DataSeries> inputs) {
        List<String> ids = new ArrayList<String>();
        for (DataSeries s : inputs) {
            ids.add(s.getLogID());
        }
        PrinonexHDF_FileIO2.addAttributeToNode(ModuleDataAccessor.getInstance().getHdfPath(), _group(), new String[]{"Inputs"}, new String[]{String.join(",", ids)});
        calculateAndStore(true);
    }

    private String _group() {
        return ModuleDataAccessor.getInstance().getWellborePath(wellUid, wellboreId) + "/Compositors/" + type.toLowerCase(Locale.ROOT);
    }

    /**
     * Copies the logs of the type under Compositors/<type> of the wellbore (where the compositor
     * log chooser lists them), writing only what changed.
     */
    private void _copyLogs(List<Map.Entry<String, DataSeries>> logs) {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        String hdf = accessor.getHdfPath();
        String group = _group();
        for (Map.Entry<String, DataSeries> en : logs) {
            ObjLog objLog = PB_Data_Accessor.getInstance(hdf)._getObjLog(en.getValue());
            if (objLog == null) {
                continue;
            }
            String path = group + "/" + en.getKey();
            String xml = objLog.xmlText();
            if (!xml.equals(PrinonexHDF_FileIO2.getDatasetasString(hdf, path))) {
                PrinonexHDF_FileIO2.writeDataset(hdf, path, xml);
                PrinonexHDF_FileIO2.addAttributeToNode(hdf, path, new String[]{"LogName"}, new String[]{String.valueOf(en.getValue().getKey())});
            }
        }
    }

    /**
     * The stored composite, or null.
     */
    public DataSeries getComposite() {
        return ModuleDataAccessor.getInstance().getOutput(uid, "Output0", wellUid, wellboreId);
    }

    public String getWellUid() {
        return wellUid;
    }

    public String getWellboreId() {
        return wellboreId;
    }

    /**
     * A new compositor track of this module's type for its wellbore.
     */
    public ChartPanel createInputChartPanelWithID() {
        CompositorInputChartPanel panel = new CompositorInputChartPanel(this, type);
        panel.setWellUid(wellUid);
        panel.setWellBore(wellboreId);
        panel.setWellboreName(wellboreId);
        panel.update();
        return panel;
    }
}

package com.prinonex.interpretation.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interpretation.ui.XKria_Interpretation_Panel;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import org.jfree.chart.ChartPanel;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Pore-pressure interpretation module: combines the NCT pore pressures into the interpreted pore pressure.
 * One instance per module UID, type, well and wellbore.
 * <p>
 * At each depth of the NCT pore pressures: their mean where any has a value; the hydrostatic
 * gradient down to the bottom of the normally pressured zone (depths as MD in metres).
 */
public class Interpretation_Module_Manager extends Abstract_Module_Manager {

    /** The interpretation last calculated or read, or null. */
    private DataSeries interpreted;

    private Interpretation_Module_Manager() {
    }

    public static Interpretation_Module_Manager getInstance(String uid, String type, String wellUid, String wellboreId) {
        return instance(Interpretation_Module_Manager.class, Interpretation_Module_Manager::new, uid, type, wellUid, wellboreId);
    }

    @Override
    public void calculate() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        NormallyPressuedZoneSettings npz = getNormllyPressuredZoneSettings();
        accessor.storeSettings(uid, wellUid, wellboreId, npz);
        DataCurve[] pps = new DataCurve[3];
        String depthUnit = null;
        for (int k = 0; k < 3; k++) {
            DataSeries s = accessor.getInput(uid, "Input" + k, wellUid, wellboreId);
            pps[k] = DataCurve.of(s, "sg");
            if (depthUnit == null && s != null) {
                depthUnit = DataCurve.depthUnitOf(s);
            }
        }
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        double[] depth = DataCurve.unionDepths(pps);
        if (depth.length > 0) {
            outputs.put("Output0", new DataCurve(depth, interpret(depth, pps, npz)).toSeries(
                    accessor.getOutputLabel(uid, "Output0", wellUid, wellboreId), "sg", "emw", depthUnit));
        }
        accessor.storeOutputs(uid, outputs, wellUid, wellboreId, true);
        interpreted = outputs.get("Output0");
    }

    /**
     * The interpreted pore pressure at each depth: the hydrostatic gradient within the normally
     * pressured zone, else the mean of the pore pressures that have a value there.
     */
    static double[] interpret(double[] depth, DataCurve[] pps, NormallyPressuedZoneSettings npz) {
        double[] out = new double[depth.length];
        for (int i = 0; i < depth.length; i++) {
            if (npz.getNormallyPZMD() > 0 && depth[i] <= npz.getNormallyPZMD()) {
                out[i] = npz.getHydrostaticGradient();
                continue;
            }
            double sum = 0;
            int count = 0;
            for (DataCurve c : pps) {
                double v = c == null ? Double.NaN : c.at(depth[i]);
                if (!Double.isNaN(v)) {
                    sum += v;
                    count++;
                }
            }
            out[i] = count == 0 ? Double.NaN : sum / count;
        }
        return out;
    }

    private NormallyPressuedZoneSettings normallyPressuredZoneSettings;

    /**
     * The normally pressured zone settings of this module; the settings dialogs edit them in place.
     */
    public synchronized NormallyPressuedZoneSettings getNormllyPressuredZoneSettings() {
        if (normallyPressuredZoneSettings == null) {
            normallyPressuredZoneSettings = ModuleDataAccessor.getInstance().getSettings(uid, wellUid, wellboreId, NormallyPressuedZoneSettings.class);
            if (normallyPressuredZoneSettings == null) {
                normallyPressuredZoneSettings = new NormallyPressuedZoneSettings();
            }
        }
        return normallyPressuredZoneSettings;
    }

    /**
     * The interpretation track of the wellbore: the NCT pore pressures and the interpreted curve
     * (calculated first when none is stored).
     */
    public ChartPanel createInputChartPanel2() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        ModuleDescriptor desc = accessor.getDescriptor(uid, wellUid, wellboreId);
        if (desc == null) {
            return null;
        }
        accessor.ensureCalculated(uid, wellUid, wellboreId);
        XKria_Interpretation_Panel panel = new XKria_Interpretation_Panel(wellUid, wellboreId);
        for (DataDescriptor in : new TreeMap<String, DataDescriptor>(desc.getInputs()).values()) {
            panel.addCurve(in.getModuleUID(), in.getDataID());
        }
        panel.addOutputs(desc);
        panel.update();
        return panel;
    }

    /**
     * Clears the stored interpretation between the two depths (MD, metres) and saves it, without
     * recalculating the modules that depend on it.
     */
    public void clearRegionAndStore(double fromMD, double toMD) {
        if (Double.isNaN(fromMD) || Double.isNaN(toMD)) {
            return;
        }
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        DataSeries stored = accessor.getOutput(uid, "Output0", wellUid, wellboreId);
        if (stored == null) {
            return;
        }
        DataCurve c = DataCurve.of(stored, "sg");
        double[] v = new double[c.size()];
        for (int i = 0; i < v.length; i++) {
            double z = c.depthAt(i);
            v[i] = z >= Math.min(fromMD, toMD) && z <= Math.max(fromMD, toMD) ? Double.NaN : c.valueAt(i);
        }
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        outputs.put("Output0", new DataCurve(c.getDepths(), v).toSeries(String.valueOf(stored.getKey()), "sg", "emw", DataCurve.depthUnitOf(stored)));
        accessor.storeOutputs(uid, outputs, wellUid, wellboreId, false);
        interpreted = outputs.get("Output0");
    }

    /**
     * Clears the interpretation series held by this module (it is read again when next needed).
     */
    public void clear() {
        interpreted = null;
    }
}

package com.prinonex.xkria.overburden.density.impl.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import org.jfree.chart.ChartPanel;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import com.prinonex.xkria.overburden.density.impl.ui.Overburden_Compositer_Panel;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.Map;

/**
 * Overburden density composite: splices measured and pseudo density into the density used for overburden.
 * One instance per module UID, type, well and wellbore.
 */
public class OverburdenComposite_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, OverburdenComposite_Module_Manager> _instances = new HashMap<String, OverburdenComposite_Module_Manager>();

    private final String uid;
    private final String type;
    private final String wellUid;
    private final String wellboreId;


    private OverburdenComposite_Module_Manager(String uid, String type, String wellUid, String wellboreId) {
        this.uid = uid;
        this.type = type;
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;
    }

    public static synchronized OverburdenComposite_Module_Manager getInstance(String uid, String type, String wellUid, String wellboreId) {
        String key = uid + "\u0000" + type + "\u0000" + wellUid + "\u0000" + wellboreId;
        OverburdenComposite_Module_Manager instance = _instances.get(key);
        if (instance == null) {
            instance = new OverburdenComposite_Module_Manager(uid, type, wellUid, wellboreId);
            _instances.put(key, instance);
        }
        return instance;
    }

    /**
     * The density composite where it has a value, the pseudo-density elsewhere, over the depths of
     * both; stored as the module output.
     */
    @Override
    public void calculate() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        DataSeries density = accessor.getInput(uid, "Input0", wellUid, wellboreId);
        DataSeries pseudo = accessor.getInput(uid, "Input1", wellUid, wellboreId);
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        if (density != null || pseudo != null) {
            DataCurve rho = combine(DataCurve.of(density, "g/cc"), DataCurve.of(pseudo, "g/cc"));
            outputs.put("Output0", rho.toSeries(accessor.getOutputLabel(uid, "Output0", wellUid, wellboreId), "g/cc", "density",
                    DataCurve.depthUnitOf(density != null ? density : pseudo)));
        }
        accessor.storeOutputs(uid, outputs, wellUid, wellboreId, true);
    }

    /**
     * At each depth of either curve: the measured value where there is one, else the other
     * curve's.
     */
    static DataCurve combine(DataCurve measured, DataCurve other) {
        double[] depth = DataCurve.unionDepths(measured, other);
        double[] value = new double[depth.length];
        for (int i = 0; i < depth.length; i++) {
            double v = measured == null ? Double.NaN : measured.at(depth[i]);
            value[i] = Double.isNaN(v) && other != null ? other.at(depth[i]) : v;
        }
        return new DataCurve(depth, value);
    }

    /**
     * Drops this instance and the results it holds; the next getInstance builds a fresh one.
     */
    @Override
    public void clearCache() {
        synchronized (OverburdenComposite_Module_Manager.class) {
            _instances.values().remove(this);
        }
    }

    /**
     * The overburden density composite track of this wellbore, or null when there is none.
     */
    public ChartPanel createInputChartPanel() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        ModuleDescriptor desc = accessor.getDescriptor(uid, wellUid, wellboreId);
        if (desc == null) {
            return null;
        }
        accessor.ensureCalculated(uid, wellUid, wellboreId);
        Overburden_Compositer_Panel panel = new Overburden_Compositer_Panel(wellUid, wellboreId);
        for (DataDescriptor in : new TreeMap<String, DataDescriptor>(desc.getInputs()).values()) {
            panel.addCurve(in.getModuleUID(), in.getDataID());
        }
        panel.addOutputs(desc);
        panel.update();
        return panel;
    }
}

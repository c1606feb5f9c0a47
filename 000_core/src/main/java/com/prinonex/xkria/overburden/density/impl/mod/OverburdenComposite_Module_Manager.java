package com.prinonex.xkria.overburden.density.impl.mod;

import org.jfree.chart.ChartPanel;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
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
public class OverburdenComposite_Module_Manager extends Abstract_Module_Manager {

    private OverburdenComposite_Module_Manager() {
    }

    public static OverburdenComposite_Module_Manager getInstance(String uid, String type, String wellUid, String wellboreId) {
        return instance(OverburdenComposite_Module_Manager.class, OverburdenComposite_Module_Manager::new, uid, type, wellUid, wellboreId);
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

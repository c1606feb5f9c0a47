package com.prinonex.xkria.lithology.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.lithology.dataorg.LithologyCutOffSettings;
import com.prinonex.lithology.util.LithologyRegistry;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import org.jfree.chart.ChartPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lithology module: classifies rock types from the gamma composite with cut-offs.
 * One instance per module UID, well and wellbore.
 * <p>
 * The shale index Ish = (GR - GRclean) / (GRshale - GRclean) (clean and shale values from the
 * settings, else the curve's minimum and maximum); a depth is shale (code 1) where Ish reaches
 * the cut-off and sandstone (code 0) elsewhere. The codes index the rock-type catalogue.
 */
public class Lithology_Module_Manager extends Abstract_Module_Manager {

    /** Lithology codes: positions in the rock-type catalogue. */
    public static final int SANDSTONE = 0;
    public static final int SHALE = 1;

    private Lithology_Module_Manager() {
    }

    public static Lithology_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        return instance(Lithology_Module_Manager.class, Lithology_Module_Manager::new, uid, null, wellUid, wellboreId);
    }

    @Override
    public void calculate() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        LithologyCutOffSettings settings = getSettings();
        accessor.storeSettings(uid, wellUid, wellboreId, settings);
        DataSeries gamma = accessor.getInput(uid, "Input0", wellUid, wellboreId);
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        if (gamma != null) {
            DataCurve gr = DataCurve.of(gamma, "gAPI");
            double[] ish = shaleIndex(gr, settings.getGrClean(), settings.getGrShale());
            double[] code = new double[ish.length];
            for (int i = 0; i < code.length; i++) {
                code[i] = Double.isNaN(ish[i]) ? Double.NaN : (ish[i] >= settings.getShaleCutOff() ? SHALE : SANDSTONE);
            }
            outputs.put("Output0", new DataCurve(gr.getDepths(), code).toSeries(
                    accessor.getOutputLabel(uid, "Output0", wellUid, wellboreId), "unitless", "unitless", DataCurve.depthUnitOf(gamma)));
        }
        accessor.storeOutputs(uid, outputs, wellUid, wellboreId, true);
    }

    /**
     * Linear shale index of each sample, clipped to [0, 1]; NaN clean/shale values are the curve's
     * minimum and maximum.
     */
    public static double[] shaleIndex(DataCurve gr, double grClean, double grShale) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < gr.size(); i++) {
            min = Math.min(min, gr.valueAt(i));
            max = Math.max(max, gr.valueAt(i));
        }
        double clean = Double.isNaN(grClean) ? min : grClean;
        double shale = Double.isNaN(grShale) ? max : grShale;
        double[] ish = new double[gr.size()];
        for (int i = 0; i < ish.length; i++) {
            ish[i] = shale > clean ? Math.max(0, Math.min(1, (gr.valueAt(i) - clean) / (shale - clean))) : Double.NaN;
        }
        return ish;
    }

    /**
     * The cut-off settings of the wellbore (stored ones, else the defaults); kept in the lithology
     * registry, where the settings dialog edits them in place.
     */
    public LithologyCutOffSettings getSettings() {
        LithologyRegistry registry = LithologyRegistry.getInstance();
        LithologyCutOffSettings settings = registry.getCutOffSettings(wellUid, wellboreId);
        if (settings == null) {
            settings = ModuleDataAccessor.getInstance().getSettings(uid, wellUid, wellboreId, LithologyCutOffSettings.class);
            if (settings == null) {
                settings = new LithologyCutOffSettings();
            }
            registry.setCutOffSettings(wellUid, wellboreId, settings);
        }
        return settings;
    }

    /**
     * The stored lithology codes of the wellbore, or null.
     */
    public DataSeries getLithology() {
        return ModuleDataAccessor.getInstance().getOutput(uid, "Output0", wellUid, wellboreId);
    }

    public String getUID() {
        return uid;
    }

    /**
     * The lithology cut-off track of manager's wellbore: the gamma composite with the clean and
     * shale cut-off lines.
     */
    public ChartPanel createCutOffDisplayPanel(Lithology_Module_Manager manager) {
        final ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        final ModuleDescriptor desc = accessor.getDescriptor(manager.uid, manager.wellUid, manager.wellboreId);
        if (desc == null) {
            return null;
        }
        ModuleTrackPanel panel = new ModuleTrackPanel("Gamma Cut-off", "Gamma (gAPI)", manager.wellUid, manager.wellboreId) {
            @Override
            protected List<DataSeries> loadSeries() {
                List<DataSeries> list = new ArrayList<DataSeries>();
                DataDescriptor in = desc.getInputs().get("Input0");
                DataSeries gamma = in == null ? null : accessor.getData(in.getModuleUID(), in.getDataID(), getWellUid(), getWellBore());
                if (gamma != null) {
                    list.add(gamma);
                    DataCurve gr = DataCurve.of(gamma, "gAPI");
                    if (gr.size() > 0) {
                        LithologyCutOffSettings s = manager.getSettings();
                        double[] ish = {0, 1};
                        double min = Double.POSITIVE_INFINITY;
                        double max = Double.NEGATIVE_INFINITY;
                        for (int i = 0; i < gr.size(); i++) {
                            min = Math.min(min, gr.valueAt(i));
                            max = Math.max(max, gr.valueAt(i));
                        }
                        double clean = Double.isNaN(s.getGrClean()) ? min : s.getGrClean();
                        double shale = Double.isNaN(s.getGrShale()) ? max : s.getGrShale();
                        double cut = clean + s.getShaleCutOff() * (shale - clean);
                        String depthUnit = DataCurve.depthUnitOf(gamma);
                        double[] ends = {gr.top(), gr.base()};
                        list.add(new DataCurve(ends, new double[]{cut, cut}).toSeries("Shale Cut-off", "gAPI", "gamma", depthUnit));
                        list.add(new DataCurve(ends, new double[]{clean, clean}).toSeries("Clean Line", "gAPI", "gamma", depthUnit));
                        list.add(new DataCurve(ends, new double[]{shale, shale}).toSeries("Shale Line", "gAPI", "gamma", depthUnit));
                    }
                }
                return list;
            }
        };
        panel.setClassName(Lithology_Module_Manager.class.getName());
        panel.setType("cutoff");
        panel.update();
        return panel;
    }
}

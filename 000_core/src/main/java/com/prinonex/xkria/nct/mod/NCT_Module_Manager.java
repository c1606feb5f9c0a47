package com.prinonex.xkria.nct.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import com.prinonex.xkria.lithology.mod.Lithology_Module_Manager;
import com.prinonex.xkria.nct.util.NCTInputChartPanel;
import com.prinonex.xkria.nct.util.NCTRegistry;
import org.jfree.chart.ChartPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Normal compaction trend module of one type (density, sonic or resistivity): Eaton pore pressure from the trend.
 * One instance per module UID, type, well and wellbore.
 * <p>
 * The normal trend is ln(x) = a + b z (z the true vertical depth), fitted by least squares to the input curve over the trend
 * segments (the whole curve when there are none), on shale only where a lithology is stored.
 * Eaton: PP = OBG - (OBG - Pn) * r^n with r = DTn/DT (sonic), R/Rn (resistivity) or rho/rho_n
 * (density); PP, OBG and Pn as equivalent densities (sg). The segments are stored under
 * {@code NCT/<type>/Segments} of the wellbore.
 */
public class NCT_Module_Manager extends Abstract_Module_Manager {

    private NCT_Module_Manager() {
    }

    public static NCT_Module_Manager getInstance(String uid, String type, String wellUid, String wellboreId) {
        return instance(NCT_Module_Manager.class, NCT_Module_Manager::new, uid, type, wellUid, wellboreId);
    }

    @Override
    public void calculate() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        SegmentEncapsulator segments = getEncapsulator();
        accessor.writeObject(_segmentsPath(), segments);
        DataSeries input = accessor.getInput(uid, "Input0", wellUid, wellboreId);
        DataSeries overburden = accessor.getInput(uid, "Input1", wellUid, wellboreId);
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        DataCurve x = input == null ? null : DataCurve.of(input, _unit());
        double[] tvd = x == null ? null : DataCurve.tvd(wellboreId, x.getDepths());
        double[] trend = x == null ? null : fitTrend(x, tvd, segments, _lithology());
        if (trend != null && overburden != null) {
            DataCurve obg = DataCurve.of(overburden, "sg");
            double n = Double.isNaN(segments.getEatonExponent()) ? defaultExponent(type) : segments.getEatonExponent();
            double[] pp = new double[x.size()];
            for (int i = 0; i < pp.length; i++) {
                double z = x.depthAt(i);
                double normal = Math.exp(trend[0] + trend[1] * tvd[i]);
                double ratio = isSonic() ? normal / x.valueAt(i) : x.valueAt(i) / normal;
                pp[i] = eaton(obg.at(z), segments.getNormalGradient(), ratio, n);
            }
            outputs.put("Output0", new DataCurve(x.getDepths(), pp).toSeries(
                    accessor.getOutputLabel(uid, "Output0", wellUid, wellboreId), "sg", "emw", DataCurve.depthUnitOf(input)));
        }
        accessor.storeOutputs(uid, outputs, wellUid, wellboreId, true);
    }

    /**
     * Eaton (1975): PP = OBG - (OBG - Pn) * ratio^n (gradients as equivalent densities).
     */
    public static double eaton(double obg, double pn, double ratio, double n) {
        return obg - (obg - pn) * Math.pow(ratio, n);
    }

    /**
     * Usual Eaton exponent of the type: 3 for sonic, 1.2 for resistivity and density.
     */
    public static double defaultExponent(String type) {
        return type.toLowerCase(Locale.ROOT).contains("sonic") ? 3.0 : 1.2;
    }

    /**
     * {a, b} of the trend ln(x) = a + b z (z the true vertical depth tvd of the samples of x, in
     * metres) fitted over the segments (all depths when there are none) at the shale depths of the
     * lithology (all when null); null with fewer than two points.
     */
    public static double[] fitTrend(DataCurve x, double[] tvd, SegmentEncapsulator segments, DataCurve lithology) {
        double sz = 0, sy = 0, szz = 0, szy = 0;
        int count = 0;
        for (int i = 0; i < x.size(); i++) {
            double z = x.depthAt(i);
            double v = x.valueAt(i);
            if (v <= 0 || !_inSegments(z, segments)) {
                continue;
            }
            if (lithology != null && lithology.size() > 0) {
                double code = lithology.at(z);
                if (!Double.isNaN(code) && Math.round(code) != Lithology_Module_Manager.SHALE) {
                    continue;
                }
            }
            double y = Math.log(v);
            z = tvd[i];
            sz += z;
            sy += y;
            szz += z * z;
            szy += z * y;
            count++;
        }
        if (count < 2 || count * szz - sz * sz == 0) {
            return null;
        }
        double b = (count * szy - sz * sy) / (count * szz - sz * sz);
        double a = (sy - b * sz) / count;
        return new double[]{a, b};
    }

    private static boolean _inSegments(double z, SegmentEncapsulator segments) {
        List<Double> tops = segments.getSegmentTops();
        List<Double> bases = segments.getSegmentBases();
        if (tops.isEmpty()) {
            return true;
        }
        for (int i = 0; i < tops.size() && i < bases.size(); i++) {
            if (z >= tops.get(i) && z <= bases.get(i)) {
                return true;
            }
        }
        return false;
    }

    private boolean isSonic() {
        return type.toLowerCase(Locale.ROOT).contains("sonic");
    }

    private String _unit() {
        String t = type.toLowerCase(Locale.ROOT);
        return t.contains("sonic") ? "us/ft" : t.contains("resistivity") ? "ohm.m" : "g/cc";
    }

    private DataCurve _lithology() {
        return DataCurve.of(ModuleDataAccessor.getInstance().getOutput("xkria.lithology", "Output0", wellUid, wellboreId), null);
    }

    private String _segmentsPath() {
        String wb = ModuleDataAccessor.getInstance().getWellborePath(wellUid, wellboreId);
        return wb == null ? null : wb + "/NCT/" + type.toLowerCase(Locale.ROOT) + "/Segments";
    }

    /**
     * The series of the NCT track: the input curve, its normal trend and the pore pressure.
     */
    public List<DataSeries> getTrackSeries() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        List<DataSeries> list = new ArrayList<DataSeries>();
        DataSeries input = accessor.getInput(uid, "Input0", wellUid, wellboreId);
        if (input == null) {
            return list;
        }
        list.add(input);
        DataCurve x = DataCurve.of(input, _unit());
        double[] tvd = DataCurve.tvd(wellboreId, x.getDepths());
        double[] trend = fitTrend(x, tvd, getEncapsulator(), _lithology());
        if (trend != null) {
            double[] normal = new double[x.size()];
            for (int i = 0; i < normal.length; i++) {
                normal[i] = Math.exp(trend[0] + trend[1] * tvd[i]);
            }
            list.add(new DataCurve(x.getDepths(), normal).toSeries("Normal Trend", _unit(), type, DataCurve.depthUnitOf(input)));
        }
        return list;
    }

    /**
     * The NCT input track of this type for the wellbore (the NCT is calculated first when it has
     * no result yet), or null when the module is unknown.
     */
    public ChartPanel createInputChartPanel() {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        if (accessor.getDescriptor(uid, wellUid, wellboreId) == null) {
            return null;
        }
        accessor.ensureCalculated(uid, wellUid, wellboreId);
        NCTInputChartPanel panel = new NCTInputChartPanel(this, type, wellUid, wellboreId);
        panel.update();
        return panel;
    }

    /**
     * The normal compaction trend segments of this module; the settings dialog edits them in place.
     */
    public synchronized SegmentEncapsulator getEncapsulator() {
        NCTRegistry registry = NCTRegistry.getInstance();
        SegmentEncapsulator encapsulator = registry.getSegments(wellUid, wellboreId, type);
        if (encapsulator == null) {
            encapsulator = ModuleDataAccessor.getInstance().readObject(_segmentsPath(), SegmentEncapsulator.class);
            if (encapsulator == null) {
                encapsulator = new SegmentEncapsulator();
            }
            registry.setSegments(wellUid, wellboreId, type, encapsulator);
        }
        return encapsulator;
    }
}

package com.prinonex.xkria.dataflow.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A log as the calculation modules use it: depths in metres, ascending, and values in one chosen
 * unit, with linear interpolation between samples. Built from a DataSeries (X = value, Y = depth)
 * and turned back into one for storing.
 */
public class DataCurve {

    /** Gradient of a column of fresh water, psi per foot: 1 sg = 0.433527 psi/ft. */
    public static final double PSI_PER_FT_PER_SG = 0.433527504;

    private final double[] depth;
    private final double[] value;

    public DataCurve(double[] depthM, double[] value) {
        this.depth = depthM;
        this.value = value;
    }

    /**
     * The series' samples with a value (NaN and null left out), depths converted to metres and
     * values to valueUnit (unchanged when either unit is unknown), sorted by depth. Null for a null
     * series.
     */
    public static DataCurve of(DataSeries series, String valueUnit) {
        if (series == null) {
            return null;
        }
        String depthUnit = series.getYunits() != null ? series.getYunits().getCurrentUnitSymbol() : null;
        String fromUnit = series.getXunits() != null ? series.getXunits().getCurrentUnitSymbol() : null;
        int n = series.getItemCount();
        double[][] pts = new double[n][];
        int k = 0;
        for (int i = 0; i < n; i++) {
            Number x = series.getX(i);
            Number y = series.getY(i);
            if (x == null || y == null || Double.isNaN(x.doubleValue()) || Double.isNaN(y.doubleValue())) {
                continue;
            }
            double d = depthUnit == null ? y.doubleValue() : UOM.convertValue(y.doubleValue(), depthUnit, "m");
            double v = (fromUnit == null || valueUnit == null) ? x.doubleValue() : UOM.convertValue(x.doubleValue(), fromUnit, valueUnit);
            pts[k++] = new double[]{d, v};
        }
        double[][] used = Arrays.copyOf(pts, k);
        Arrays.sort(used, (a, b) -> Double.compare(a[0], b[0]));
        double[] dd = new double[k];
        double[] vv = new double[k];
        for (int i = 0; i < k; i++) {
            dd[i] = used[i][0];
            vv[i] = used[i][1];
        }
        return new DataCurve(dd, vv);
    }

    public int size() {
        return depth.length;
    }

    public double depthAt(int i) {
        return depth[i];
    }

    public double valueAt(int i) {
        return value[i];
    }

    public double[] getDepths() {
        return depth.clone();
    }

    public double top() {
        return depth.length == 0 ? Double.NaN : depth[0];
    }

    public double base() {
        return depth.length == 0 ? Double.NaN : depth[depth.length - 1];
    }

    /**
     * Value at depth d (metres), interpolated linearly; NaN outside the curve's depth range.
     */
    public double at(double d) {
        int n = depth.length;
        if (n == 0 || Double.isNaN(d) || d < depth[0] || d > depth[n - 1]) {
            return Double.NaN;
        }
        int i = Arrays.binarySearch(depth, d);
        if (i >= 0) {
            return value[i];
        }
        int hi = -i - 1;
        int lo = hi - 1;
        double f = (d - depth[lo]) / (depth[hi] - depth[lo]);
        return value[lo] + f * (value[hi] - value[lo]);
    }

    /**
     * The sorted union of the depths of the curves (nulls skipped).
     */
    public static double[] unionDepths(DataCurve... curves) {
        List<Double> all = new ArrayList<Double>();
        for (DataCurve c : curves) {
            if (c != null) {
                for (double d : c.depth) {
                    all.add(d);
                }
            }
        }
        double[] out = all.stream().mapToDouble(Double::doubleValue).sorted().distinct().toArray();
        return out;
    }

    /**
     * The curve as a DataSeries named name: depths in depthUnit (metres when null), values tagged
     * with the unit valueUnit of quantity type type; NaN values are left out.
     */
    public DataSeries toSeries(String name, String valueUnit, String type, String depthUnit) {
        DataSeries s = new DataSeries(name, false, true);
        String dUnit = depthUnit == null ? "m" : depthUnit;
        for (int i = 0; i < depth.length; i++) {
            if (!Double.isNaN(value[i]) && !Double.isInfinite(value[i])) {
                s.add(value[i], UOM.convertValue(depth[i], "m", dUnit));
            }
        }
        s.setXunits(new UOM(name, type, type, valueUnit));
        s.setYunits(new UOM("Measured Depth", "md", "Measured Depth", dUnit));
        return s;
    }

    /**
     * Depth unit of the series (its Y unit), or null.
     */
    public static String depthUnitOf(DataSeries series) {
        return series != null && series.getYunits() != null ? series.getYunits().getCurrentUnitSymbol() : null;
    }

    /**
     * True vertical depths (metres) of the wellbore at the measured depths (metres), interpolated
     * on its survey (held in the project's measured depth unit); the measured depths of a wellbore
     * without survey.
     */
    public static double[] tvd(String wellboreId, double[] depthM) {
        WellPathEncapsulator path = wellboreId == null ? null : WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreId);
        double[] tvd = depthM.clone();
        if (path != null && !path.getSurveyPoints().isEmpty()) {
            PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
            String unit = project == null ? "m" : project.getProjectSettings().getMeasuredDepthUnit();
            for (int i = 0; i < tvd.length; i++) {
                tvd[i] = UOM.convertValue(path.getTVD(UOM.convertValue(depthM[i], "m", unit)), unit, "m");
            }
        }
        return tvd;
    }

    /**
     * True vertical depth (metres) of the wellbore at the measured depth (metres); see tvd(String, double[]).
     */
    public static double tvd(String wellboreId, double depthM) {
        return tvd(wellboreId, new double[]{depthM})[0];
    }

    /**
     * Depth (metres) to feet.
     */
    public static double feet(double depthM) {
        return depthM / 0.3048;
    }
}

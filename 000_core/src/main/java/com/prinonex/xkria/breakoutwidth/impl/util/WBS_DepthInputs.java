package com.prinonex.xkria.breakoutwidth.impl.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The inputs of a wellbore stability module (breakout width, predicted mud weight) read by their
 * input keys (Input0 pore pressure, Input2 Shmin, Input3 SHmax, Input5 UCS, Input6 friction angle,
 * Input9 mud weight when the module has it) and, depth by depth, converted to pressures in psi at
 * the true vertical depth of that depth (stresses as equivalent mud weights, vertical well).
 */
public final class WBS_DepthInputs {

    /** Default friction angle (deg) where none is calculated. */
    public static final double DEFAULT_FRICTION_ANGLE = 30;

    private final DataSeries pp;
    private final DataSeries shmin;
    private final DataSeries shmax;
    private final DataSeries ucs;
    private final DataSeries friction;
    private final DataSeries mudWeight;
    private final String wellboreId;

    /** Values at the last depth read (psi, degrees). */
    public double ppPsi, shPsi, sHPsi, ucsPsi, frictionDeg, mwPsi;

    public WBS_DepthInputs(String moduleUID, String wellId, String wellboreId, boolean withMudWeight) {
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        pp = accessor.getInput(moduleUID, "Input0", wellId, wellboreId);
        shmin = accessor.getInput(moduleUID, "Input2", wellId, wellboreId);
        shmax = accessor.getInput(moduleUID, "Input3", wellId, wellboreId);
        ucs = accessor.getInput(moduleUID, "Input5", wellId, wellboreId);
        friction = accessor.getInput(moduleUID, "Input6", wellId, wellboreId);
        mudWeight = withMudWeight ? accessor.getInput(moduleUID, "Input9", wellId, wellboreId) : null;
        this.wellboreId = wellboreId;
    }

    /** True when the pore pressure, both horizontal stresses and the UCS are calculated. */
    public boolean isComplete() {
        return pp != null && shmin != null && shmax != null && ucs != null && shmin.getItemCount() > 0;
    }

    /** The pore pressure log (its value and depth units are the results'). */
    public DataSeries getPorePressure() {
        return pp;
    }

    /** The mud weight log, or null. */
    public DataSeries getMudWeight() {
        return mudWeight;
    }

    /**
     * The depths to calculate at: the Shmin samples, or every step from the first to the last one
     * when step is greater than 0 (in the depth unit of Shmin).
     */
    public List<Double> getDepths(double step) {
        List<Double> depths = new ArrayList<Double>();
        if (step > 0) {
            double first = shmin.getY(0).doubleValue();
            double last = shmin.getY(shmin.getItemCount() - 1).doubleValue();
            for (double d = Math.min(first, last); d <= Math.max(first, last) + 1e-9; d += step) {
                depths.add(d);
            }
        } else {
            for (int i = 0; i < shmin.getItemCount(); i++) {
                depths.add(shmin.getY(i).doubleValue());
            }
        }
        return depths;
    }

    /** Depth unit of the results. */
    public String getDepthUnit() {
        return WBS_Series.yUnit(shmin);
    }

    /**
     * Reads the inputs at the depth (in getDepthUnit()); false when the depth is not positive or
     * pore pressure, a stress or the UCS has no value there (mwPsi is NaN without mud weight).
     */
    public boolean read(double depth) {
        if (depth <= 0) {
            return false;
        }
        String du = getDepthUnit();
        double tvd = tvd(depth);
        ppPsi = _psi(pp, depth, tvd, du);
        shPsi = _psi(shmin, depth, tvd, du);
        sHPsi = _psi(shmax, depth, tvd, du);
        mwPsi = _psi(mudWeight, depth, tvd, du);
        double u = WBS_Series.valueAt(ucs, depth, du, null);
        String ucsUnit = WBS_Series.xUnit(ucs);
        ucsPsi = UOM.convertValue(u, ucsUnit == null ? "psi" : ucsUnit, "psi");
        double f = WBS_Series.valueAt(friction, depth, du, null);
        String fUnit = WBS_Series.xUnit(friction);
        frictionDeg = Double.isNaN(f) ? DEFAULT_FRICTION_ANGLE : UOM.convertValue(f, fUnit == null ? "deg" : fUnit, "deg");
        return !Double.isNaN(ppPsi) && !Double.isNaN(shPsi) && !Double.isNaN(sHPsi) && !Double.isNaN(ucsPsi);
    }

    /**
     * True vertical depth of the depth (both in getDepthUnit(), ft when unknown) from the
     * wellbore's survey.
     */
    public double tvd(double depth) {
        String du = getDepthUnit() == null ? "ft" : getDepthUnit();
        return UOM.convertValue(DataCurve.tvd(wellboreId, UOM.convertValue(depth, du, "m")), "m", du);
    }

    private static double _psi(DataSeries s, double depth, double tvd, String depthUnit) {
        double emw = WBS_Series.valueAt(s, depth, depthUnit, null);
        return Double.isNaN(emw) ? Double.NaN : WBS_Series.toPsi(emw, WBS_Series.xUnit(s), tvd, depthUnit);
    }
}

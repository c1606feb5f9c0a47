package com.prinonex.xkria.breakoutwidth.impl.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;

/**
 * Reading the logs of the wellbore stability modules sample by sample: a log's value at the depth
 * of another log (depth units converted, linear between samples) and new result logs.
 */
public final class WBS_Series {

    private WBS_Series() {
    }

    /** Unit symbol of the log values, or null. */
    public static String xUnit(DataSeries s) {
        return s == null || s.getXunits() == null ? null : s.getXunits().getCurrentUnitSymbol();
    }

    /** Unit symbol of the log depths, or null. */
    public static String yUnit(DataSeries s) {
        return s == null || s.getYunits() == null ? null : s.getYunits().getCurrentUnitSymbol();
    }

    /**
     * Value of the log s at the depth given in depthUnit, in the unit valueUnit (values and depths
     * whose units are unknown are taken as they are); linear between samples, NaN outside the log
     * or when s is null.
     */
    public static double valueAt(DataSeries s, double depth, String depthUnit, String valueUnit) {
        if (s == null || s.getItemCount() == 0) {
            return Double.NaN;
        }
        double d = UOM.convertValue(depth, depthUnit, yUnit(s));
        int n = s.getItemCount();
        double prevDepth = Double.NaN;
        double prevValue = Double.NaN;
        for (int i = 0; i < n; i++) {
            Number yn = s.getY(i);
            Number xn = s.getX(i);
            if (yn == null || xn == null || Double.isNaN(xn.doubleValue())) {
                continue;
            }
            double y = yn.doubleValue();
            double x = xn.doubleValue();
            if (y == d) {
                return UOM.convertValue(x, xUnit(s), valueUnit);
            }
            if (!Double.isNaN(prevDepth) && ((prevDepth < d && d < y) || (y < d && d < prevDepth))) {
                double v = prevValue + (x - prevValue) * (d - prevDepth) / (y - prevDepth);
                return UOM.convertValue(v, xUnit(s), valueUnit);
            }
            prevDepth = y;
            prevValue = x;
        }
        return Double.NaN;
    }

    /**
     * An empty result log (kept in depth order as given) with the value unit and the depth unit of
     * the log like (when it has one).
     */
    public static DataSeries newSeries(String name, String valueQuantity, String valueCategory, String valueUnit, DataSeries like) {
        DataSeries s = new DataSeries(name, false, true);
        s.setXunits(new UOM(valueQuantity, valueQuantity, valueCategory, valueUnit));
        if (like != null && like.getYunits() != null) {
            s.setYunits(like.getYunits().copy());
        }
        return s;
    }

    /**
     * Pressure in psi at the (vertical) depth of an equivalent mud weight; an EMW without unit is
     * taken as ppg, a depth without unit as ft.
     */
    public static double toPsi(double emw, String emwUnit, double depth, String depthUnit) {
        double gradient = UOM.convertValue(emw, emwUnit == null ? "ppg" : emwUnit, "psi/ft");
        return gradient * UOM.convertValue(depth, depthUnit == null ? "ft" : depthUnit, "ft");
    }

    /**
     * Equivalent mud weight in emwUnit (ppg when null) of a pressure in psi at the (vertical)
     * depth.
     */
    public static double toEMW(double psi, double depth, String depthUnit, String emwUnit) {
        double feet = UOM.convertValue(depth, depthUnit == null ? "ft" : depthUnit, "ft");
        return UOM.convertValue(psi / feet, "psi/ft", emwUnit == null ? "ppg" : emwUnit);
    }
}

package com.prinonex.xkria.breakoutwidth.impl.util;

import com.prinonex.petrabytes.dataorg.PB_XYDataSeries;
import com.prinonex.petrabytes.dataorg.ReferencePBSeries;

/**
 * Helper of the breakout width calculations.
 */
public class Breakout_Calculations_Utility1 {

    private static Breakout_Calculations_Utility1 singleton = null;

    private Breakout_Calculations_Utility1() {
    }

    public static synchronized Breakout_Calculations_Utility1 getInstance() {
        if (singleton == null) {
            singleton = new Breakout_Calculations_Utility1();
        }
        return singleton;
    }

    /**
     * The series as a depth-indexed reference series (values looked up by depth).
     */
    public ReferencePBSeries getPBReferenceSeries(PB_XYDataSeries series) {
        return series == null ? null : new ReferencePBSeries(series);
    }
}

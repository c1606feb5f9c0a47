package com.prinonex.xkria.energy.plots.util;

import com.prinonex.dataorg.WellPathEncapsulator;
import org.witsml.schemas.x1Series.ObjTrajectory;

/**
 * Plot helpers.
 */
public class XKria_PlotUtilities {

    private XKria_PlotUtilities() {
    }

    /**
     * The well path (survey points in MD order) of a WITSML trajectory.
     */
    public static WellPathEncapsulator getWellPathEncapsulatorFromTrajectory(ObjTrajectory trajectory) {
        // GAP: build a WellPathEncapsulator whose survey points are the trajectory stations (md, tvd, incl, azi); WellPathEncapsulator has no way to be filled yet.
        return null;
    }
}

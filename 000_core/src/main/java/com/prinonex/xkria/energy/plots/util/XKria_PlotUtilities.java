/*
 * Turns a WITSML trajectory into a WellPathEncapsulator. Each station with a measured depth
 * becomes a WellSurveyPoint, with depths in the active project's measured depth unit (m without an
 * active project) and angles in degrees. The points are sorted by measured depth before they are
 * added to the path.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOM;
import java.util.ArrayList;
import java.util.List;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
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
        // A null trajectory gives null, while a trajectory with no usable stations gives an empty
        // path.
        if (trajectory == null) {
            return null;
        }
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String unit = project == null ? "m" : project.getProjectSettings().getMeasuredDepthUnit();
        List<WellSurveyPoint> points = new ArrayList<WellSurveyPoint>();
        for (CsTrajectoryStation station : trajectory.getTrajectoryStationArray()) {
            // A station without MD cannot be placed on the path, so it is skipped.
            if (station.getMd() == null) {
                continue;
            }
            WellSurveyPoint point = new WellSurveyPoint();
            double md = UOM.convertValue(station.getMd().getDoubleValue(), String.valueOf(station.getMd().getUom()), unit);
            point.setMeasuredDepth((float) md);
            // A missing TVD takes the converted MD value. Depths are stored as float, so precision
            // beyond float is lost.
            point.setTrueVerticalDepth((float) (station.getTvd() == null ? md
                    : UOM.convertValue(station.getTvd().getDoubleValue(), String.valueOf(station.getTvd().getUom()), unit)));
            // Inclination and azimuth stay unset on the point when the station has none.
            if (station.getIncl() != null) {
                point.setInclination((float) UOM.convertValue(station.getIncl().getDoubleValue(), String.valueOf(station.getIncl().getUom()), "deg"));
            }
            if (station.getAzi() != null) {
                point.setAzimuth((float) UOM.convertValue(station.getAzi().getDoubleValue(), String.valueOf(station.getAzi().getUom()), "deg"));
            }
            points.add(point);
        }
        // Stations may come in any order, so the sort makes the points ascend in MD: stations at
        // 1200, 800 and 1000 become 800, 1000, 1200. The comparison uses the float values.
        points.sort((a, b) -> Float.compare(a.getMeasuredDepth(), b.getMeasuredDepth()));
        WellPathEncapsulator path = new WellPathEncapsulator();
        path.getSurveyPoints().addAll(points);
        return path;
    }
}

/*
 * JUnit checks of the pore-pressure chain: overburden gradient integration, Eaton pore pressure
 * and its default exponents, normal-trend fitting limited to segments, and DataCurve sampling and
 * unit conversion. The survey-based overburden case first registers a well path in the
 * WellSurveyDataObject instance under wellbore id "wb1" and then asks for the gradient by well and
 * wellbore id.
 */
package com.prinonex.xkria.dataflow.mod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.nct.mod.NCT_Module_Manager;
import com.prinonex.xkria.overburden.density.impl.mod.Overburden_Module_Manager;

import org.junit.Test;

/**
 * The relations of the pore-pressure chain against values worked out by hand.
 */
public class PorePressureRelationsTest {

    @Test
    public void overburdenGradientIntegratesDensityFromSurface() {
        // 2.0 g/cc down to 1000 m, then rising linearly to 2.4 at 2000 m:
        // Sv/g = 2.0*1000 + (2.0+2.4)/2*1000 = 4200, gradient 4200/2000 = 2.1 sg
        DataCurve rho = new DataCurve(new double[]{1000, 2000}, new double[]{2.0, 2.4});
        // The depths passed are the curve's own, with no air gap and no sea; the first sample
        // gives 2.0 * 1000 / 1000 = 2.0.
        assertArrayEquals(new double[]{2.0, 2.1}, Overburden_Module_Manager.overburdenGradient(rho, rho.getDepths(), 0, 0), 1e-12);
    }

    @Test
    public void overburdenGradientOverTrueVerticalDepthUnderAirGapAndSea() {
        // samples at MD 1000 and 2000 m of a deviated hole, TVD 900 and 1500 m; air gap 25 m, sea
        // 375 m deep: Sv/g = 1.03*375 + 2.0*500 = 1386.25, then + 2.2*600 = 2706.25
        DataCurve rho = new DataCurve(new double[]{1000, 2000}, new double[]{2.0, 2.4});
        // Sediment starts below air gap and sea, 900 - 25 - 375 = 500 m at 2.0, while the gradient
        // divides by the full TVD of 900.
        assertArrayEquals(new double[]{1386.25 / 900, 2706.25 / 1500},
                Overburden_Module_Manager.overburdenGradient(rho, new double[]{900, 1500}, 25, 375), 1e-12);
        // the same hole from its survey stations (no project: no sea): 2.0*900, + 2.2*600
        WellPathEncapsulator path = new WellPathEncapsulator();
        // Pairs of measured and true vertical depth; the station at 0 anchors the path at the
        // surface.
        for (float[] station : new float[][]{{0, 0}, {1000, 900}, {2000, 1500}}) {
            WellSurveyPoint point = new WellSurveyPoint();
            point.setMeasuredDepth(station[0]);
            point.setTrueVerticalDepth(station[1]);
            path.getSurveyPoints().add(point);
        }
        WellSurveyDataObject.getInstance().setWellPathEncapsulator("wb1", path);
        assertArrayEquals(new double[]{2.0, 3120.0 / 1500},
                Overburden_Module_Manager.overburdenGradient(rho, "w1", "wb1"), 1e-12);
    }

    @Test
    public void eatonGivesHydrostaticOnTrendAndHalfwayForHalfRatio() {
        // A ratio of 1 leaves 2.2 - 1 * (2.2 - 1.03) = 1.03, whatever the exponent.
        assertEquals(1.03, NCT_Module_Manager.eaton(2.2, 1.03, 1.0, 3.0), 1e-12);
        // (DTn/DT)^3 = 0.5: PP = 2.2 - 0.5 * (2.2 - 1.03) = 1.615
        assertEquals(1.615, NCT_Module_Manager.eaton(2.2, 1.03, Math.cbrt(0.5), 3.0), 1e-12);
        assertEquals(3.0, NCT_Module_Manager.defaultExponent("sonic"), 0);
        assertEquals(1.2, NCT_Module_Manager.defaultExponent("resistivity"), 0);
    }

    @Test
    public void trendIsFittedOverSegmentsOnly() {
        // ln(DT) = ln(100) - 0.001 z on 1000..2000 m; the point at 3000 m (undercompacted) lies outside the segment
        double[] z = {1000, 1500, 2000, 3000};
        double[] dt = {100 * Math.exp(-1), 100 * Math.exp(-1.5), 100 * Math.exp(-2), 90};
        SegmentEncapsulator segments = new SegmentEncapsulator();
        segments.getSegmentTops().add(900.0);
        segments.getSegmentBases().add(2100.0);
        // The result holds the intercept and slope of ln(DT) against depth, ln 100 and -0.001
        // here, fitted from the three samples inside 900..2100 m.
        double[] ab = NCT_Module_Manager.fitTrend(new DataCurve(z, dt), z, segments, null);
        assertEquals(Math.log(100), ab[0], 1e-9);
        assertEquals(-0.001, ab[1], 1e-12);
        // A base of 1200 m leaves only the 1000 m sample inside the segment, and with that single
        // point fitTrend gives null.
        segments.getSegmentBases().set(0, 1200.0);
        assertNull(NCT_Module_Manager.fitTrend(new DataCurve(z, dt), z, segments, null));
    }

    @Test
    public void curveInterpolatesAndConvertsUnits() {
        DataCurve c = new DataCurve(new double[]{100, 200}, new double[]{1, 3});
        assertEquals(2.0, c.at(150), 1e-12);
        // Depth 250 lies outside 100..200, so no value is extrapolated; JUnit's assertEquals
        // counts NaN as equal to NaN.
        assertEquals(Double.NaN, c.at(250), 0);
        com.prinonex.dataorg.DataSeries s = c.toSeries("X", "g/cc", "density", "ft");
        // Converting to feet puts depth on Y: 100 m / 0.3048 = 328.08 ft.
        assertEquals(100 / 0.3048, s.getY(0).doubleValue(), 1e-9);
        assertEquals(150, DataCurve.of(s, "g/cc").depthAt(0) + 50, 1e-9);
    }
}

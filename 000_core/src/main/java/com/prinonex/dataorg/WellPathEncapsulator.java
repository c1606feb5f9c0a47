package com.prinonex.dataorg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The path of a wellbore as its survey points, in measured-depth order.
 */
public class WellPathEncapsulator {

    private final List<WellSurveyPoint> surveyPoints = new ArrayList<>();

    /**
     * The live collection of survey points; whoever builds the path adds them in MD order.
     */
    public Collection<WellSurveyPoint> getSurveyPoints() {
        return surveyPoints;
    }

    /**
     * True vertical depth at the measured depth, interpolated linearly between the two survey
     * points around it. Above the first point the hole is taken as vertical; below the last it
     * goes on at the last point's inclination. Without survey points TVD equals MD.
     */
    public double getTVD(double md) {
        if (surveyPoints.isEmpty()) {
            return md;
        }
        WellSurveyPoint first = surveyPoints.get(0);
        if (md <= first.getMeasuredDepth()) {
            return first.getTrueVerticalDepth() - (first.getMeasuredDepth() - md);
        }
        for (int i = 1; i < surveyPoints.size(); i++) {
            WellSurveyPoint upper = surveyPoints.get(i - 1);
            WellSurveyPoint lower = surveyPoints.get(i);
            if (md <= lower.getMeasuredDepth()) {
                double span = lower.getMeasuredDepth() - upper.getMeasuredDepth();
                if (span <= 0) {
                    return lower.getTrueVerticalDepth();
                }
                double fraction = (md - upper.getMeasuredDepth()) / span;
                return upper.getTrueVerticalDepth()
                        + fraction * (lower.getTrueVerticalDepth() - upper.getTrueVerticalDepth());
            }
        }
        WellSurveyPoint last = surveyPoints.get(surveyPoints.size() - 1);
        return last.getTrueVerticalDepth()
                + (md - last.getMeasuredDepth()) * Math.cos(Math.toRadians(last.getInclination()));
    }
}

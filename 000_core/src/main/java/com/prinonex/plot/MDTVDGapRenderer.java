package com.prinonex.plot;

import java.util.HashMap;
import java.util.Map;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * Line renderer of log tracks drawn against MD or TVD. It keeps the unit symbol of each series
 * it draws, so callers adding a series to the plot can reuse the unit of the track.
 */
public class MDTVDGapRenderer extends XYLineAndShapeRenderer {

    private final Map<Integer, String> seriesUnits = new HashMap<Integer, String>();

    public MDTVDGapRenderer() {
        super(true, false);
    }

    /**
     * Unit symbol of the series at that index, or null when none was recorded.
     */
    public String getCurrentSeriesUnit(int series) {
        return seriesUnits.get(series);
    }

    public void setSeriesUnit(int series, String unit) {
        seriesUnits.put(series, unit);
    }
}

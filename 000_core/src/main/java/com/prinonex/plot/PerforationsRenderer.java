package com.prinonex.plot;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * Renderer of perforation intervals on a depth track: shapes only, no connecting lines.
 */
public class PerforationsRenderer extends XYLineAndShapeRenderer {

    public PerforationsRenderer() {
        super(false, true);
    }
}

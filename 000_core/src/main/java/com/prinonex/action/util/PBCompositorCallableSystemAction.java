package com.prinonex.action.util;

import org.jfree.chart.ChartPanel;

/**
 * A track-adding action that hands back the chart panel of the compositor track it built.
 */
public abstract class PBCompositorCallableSystemAction extends PBCallableSystemAction {

    /**
     * Runs the compositor action and returns the chart panel it created, or null.
     */
    public abstract ChartPanel CompositorperformAction(boolean isCustomMenu);
}

/*
 * A lazily created singleton that builds lithology tracks. Each chart names two rock types from
 * the catalogue registry on its value axis and leaves the data empty for the panel to load.
 */
package com.prinonex.lithology.util;

import com.prinonex.lithology.dataorg.RockType;
import com.prinonex.xkria.lithology.mod.Lithology_Module_Manager;

import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Builds lithology tracks.
 */
public class Lithology_Plot_Manager {

    private static Lithology_Plot_Manager _singleton = null;

    private Lithology_Plot_Manager() {
    }

    public static synchronized Lithology_Plot_Manager getInstance() {
        if (_singleton == null) {
            _singleton = new Lithology_Plot_Manager();
        }
        return _singleton;
    }

    /**
     * A lithology track of the module: the rock type (named on the value axis) against depth; the
     * caller binds it to the wellbore and calls update().
     */
    public LithologyChartPanel createLithologyChartPanel(Lithology_Module_Manager manager) {
        // The catalogue must hold entries at the SANDSTONE and SHALE indexes, otherwise get throws
        // IndexOutOfBoundsException.
        List<RockType> rocks = RockTypesRegistry.getInstance().getEncapsulator().getRockList();
        String[] names = new String[]{rocks.get(Lithology_Module_Manager.SANDSTONE).getName(),
            rocks.get(Lithology_Module_Manager.SHALE).getName()};
        // SymbolAxis labels value i with names[i], so a plotted 0 shows the first (sandstone) name
        // and 1 the second.
        SymbolAxis valueAxis = new SymbolAxis("Lithology", names);
        NumberAxis depthAxis = new NumberAxis("Depth");
        // Inverted so that depth increases downward, and the zero-free range fits deep intervals.
        depthAxis.setInverted(true);
        depthAxis.setAutoRangeIncludesZero(false);
        // The empty collection is filled when the panel loads its series. The step renderer holds
        // each value until the next sample, drawing lithology as blocks.
        XYPlot plot = new XYPlot(new XYSeriesCollection(), valueAxis, depthAxis, new XYStepRenderer());
        // In vertical orientation the domain (rock type) runs across and the range (depth) runs
        // down.
        plot.setOrientation(PlotOrientation.VERTICAL);
        // False leaves out the legend.
        JFreeChart chart = new JFreeChart("Lithology", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        return new LithologyChartPanel(manager, chart);
    }
}

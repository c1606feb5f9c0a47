package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.plot2.components.resizable.Resizable;
import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import javax.swing.JComponent;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Builds and updates the log tracks of the well windows.
 */
public class Xkria_Log_Plot_Manager {

    /** Type of a depth-axis track. */
    private static final String DEPTH_AXIS_TYPE = "pb.depth.axis";

    private static Xkria_Log_Plot_Manager instance;

    private String previousDepthUnit;
    private boolean resetDepthRange = true;

    private Xkria_Log_Plot_Manager() {
    }

    public static synchronized Xkria_Log_Plot_Manager getInstance() {
        if (instance == null) {
            instance = new Xkria_Log_Plot_Manager();
        }
        return instance;
    }

    /**
     * Redraws the open chart panels created by the given classes (and, when given, of the given
     * composite types).
     */
    public void updateAppropriatePlots(ArrayList<String> panelClassNames, ArrayList<String> compositeTypes) {
        // GAP: for every open well window, reload the data of the tracks whose class name is listed (and type, when compositeTypes is not null) from the module results and redraw them.
    }

    /**
     * Adds the series to an existing track's plot, as dataset datasetIndex.
     */
    public void addNewSeriesInExistingPlot(XYPlot plot, DataSeries series, String wellID, String wellboreID, int datasetIndex, int seriesIndex, String xUnit) {
        // GAP: put the series into the plot's dataset datasetIndex with a renderer and a value axis in xUnit, depth converted to the wellbore's depth unit.
    }

    /**
     * Converts the wellbore's survey points to the project's current units.
     */
    public void updateSurveyPointsUnit(String wellUID, String wellboreID) {
        // GAP: convert the survey points of the wellbore (WellSurveyDataObject) from previousDepthUnit to the project's depth unit.
    }

    /**
     * Inserts a depth-axis track at index into the container of the reference track, with the
     * reference track's depth axis.
     */
    public void addDepthAxisPanel(int index, CompareResultChartPanel reference, int datum) {
        Container resizable = reference.getParent();
        if (resizable == null || resizable.getParent() == null) {
            return;
        }
        Container container = resizable.getParent();
        ValueAxis referenceAxis = reference.getChart().getXYPlot().getRangeAxis();
        NumberAxis depthAxis = new NumberAxis(referenceAxis.getLabel());
        depthAxis.setInverted(referenceAxis.isInverted());
        depthAxis.setRange(referenceAxis.getRange());
        NumberAxis valueAxis = new NumberAxis();
        valueAxis.setVisible(false);
        XYPlot plot = new XYPlot(new XYSeriesCollection(), valueAxis, depthAxis, new XYLineAndShapeRenderer(true, false));
        plot.setOrientation(reference.getChart().getXYPlot().getOrientation());
        JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        CompareResultChartPanel depthPanel = new CompareResultChartPanel(chart, reference.getWellUid(), reference.getWellBore());
        depthPanel.setType(DEPTH_AXIS_TYPE);
        // GAP: label the depth axis with the wellbore datum (datum) the depths refer to.
        container.add(new Resizable(depthPanel, resizable.getHeight()), index);
        container.revalidate();
        container.repaint();
    }

    /**
     * Gives all tracks the same domain-axis space, so their data areas line up.
     */
    public void adjustDomainAxisSpace(Component[] components) {
        double top = 0;
        double bottom = 0;
        ArrayList<ChartPanel> panels = new ArrayList<ChartPanel>();
        for (Component component : components) {
            if (component instanceof Resizable) {
                JComponent comp = ((Resizable) component).getComp();
                if (comp instanceof ChartPanel && ((ChartPanel) comp).getChart() != null) {
                    ChartPanel cp = (ChartPanel) comp;
                    panels.add(cp);
                    Rectangle2D plotArea = cp.getChartRenderingInfo().getPlotInfo().getPlotArea();
                    Rectangle2D dataArea = cp.getChartRenderingInfo().getPlotInfo().getDataArea();
                    if (plotArea != null && dataArea != null) {
                        top = Math.max(top, dataArea.getMinY() - plotArea.getMinY());
                        bottom = Math.max(bottom, plotArea.getMaxY() - dataArea.getMaxY());
                    }
                }
            }
        }
        if (top <= 0 && bottom <= 0) {
            return;
        }
        for (ChartPanel cp : panels) {
            AxisSpace space = new AxisSpace();
            space.setTop(top);
            space.setBottom(bottom);
            cp.getChart().getXYPlot().setFixedDomainAxisSpace(space);
        }
    }

    /**
     * Remembers the depth unit before a unit change, so tracks can convert their ranges; null
     * clears it.
     */
    public void setPreviousDepthUnit(String previousDepthUnit) {
        this.previousDepthUnit = previousDepthUnit;
    }

    /**
     * false suspends the reset of depth ranges while units are updated; true restores it.
     */
    public void setResetDepthRange(boolean resetDepthRange) {
        this.resetDepthRange = resetDepthRange;
    }
}

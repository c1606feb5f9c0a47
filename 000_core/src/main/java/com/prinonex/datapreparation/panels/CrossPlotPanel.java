/*
 * Builds a scatter chart that pairs two logs of the active wellbore by depth. The constructor
 * reads the logs once from the project's HDF file and fills both combo boxes with their names.
 * _updatePlot redraws the chart whenever either selection changes, using _step for the matching
 * tolerance and _label for the axis labels. In each log, Y holds depth and X holds the log value.
 */
package com.prinonex.datapreparation.panels;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A cross plot tab of the data preparation view: two logs of the active wellbore chosen by the
 * user, the values of one plotted against the values of the other at the same depths.
 */
public class CrossPlotPanel extends JPanel {

    private final JComboBox<String> xLogCombo = new JComboBox<String>();
    private final JComboBox<String> yLogCombo = new JComboBox<String>();
    private final XYSeriesCollection dataset = new XYSeriesCollection();
    /**
     * Maps a log name (the series key as text) to its series; a later log with the same key
     * replaces an earlier one.
     */
    private final HashMap<String, DataSeries> logsByName = new HashMap<String, DataSeries>();
    private final JFreeChart chart;

    public CrossPlotPanel() {
        super(new BorderLayout());
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null && project.getActiveWell() != null) {
            String wellID = project.getActiveWell().getUid();
            HashMap<String, DataSeries> logs = PB_Data_Accessor.getInstance(project.getProject_Properties()
                    .getHDFFilePath()).getLogsFromHDFWithID(project, wellID, project.getActiveWellbore(wellID));
            for (DataSeries series : logs.values()) {
                logsByName.put(String.valueOf(series.getKey()), series);
            }
        }
        List<String> names = new ArrayList<String>(logsByName.keySet());
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        for (String name : names) {
            xLogCombo.addItem(name);
            yLogCombo.addItem(name);
        }
        if (names.size() > 1) {
            // Selects the second log for Y so that the first plot is not a log against itself.
            yLogCombo.setSelectedIndex(1);
        }
        xLogCombo.setName("xLog");
        yLogCombo.setName("yLog");

        JPanel choicePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        choicePanel.add(new JLabel("X log:"));
        choicePanel.add(xLogCombo);
        choicePanel.add(new JLabel("Y log:"));
        choicePanel.add(yLogCombo);
        if (names.isEmpty()) {
            choicePanel.add(new JLabel("The active wellbore has no logs."));
        }
        add(choicePanel, BorderLayout.NORTH);

        chart = ChartFactory.createScatterPlot("", "", "", dataset, PlotOrientation.VERTICAL, false, true, false);
        add(new ChartPanel(chart), BorderLayout.CENTER);
        // Listeners are added only after the combos are filled and the chart exists, because
        // addItem can select an item and fire before chart is assigned.
        xLogCombo.addActionListener(e -> _updatePlot());
        yLogCombo.addActionListener(e -> _updatePlot());
        // Draws the initial selection, since no listener saw the items added above.
        _updatePlot();
    }

    /**
     * Plots, for each sample of the X log, its value against the value of the Y log at the
     * nearest depth, when that depth lies within half a sample step of it.
     */
    private void _updatePlot() {
        // Clears the previous pair first, so an empty or missing selection leaves an empty chart.
        dataset.removeAllSeries();
        DataSeries xLog = logsByName.get((String) xLogCombo.getSelectedItem());
        DataSeries yLog = logsByName.get((String) yLogCombo.getSelectedItem());
        XYPlot plot = chart.getXYPlot();
        if (xLog == null || yLog == null) {
            chart.setTitle("");
            return;
        }
        chart.setTitle(yLog.getKey() + " vs " + xLog.getKey());
        plot.getDomainAxis().setLabel(_label(xLog));
        plot.getRangeAxis().setLabel(_label(yLog));
        // Half the coarser mean step: an X step of 0.5 and a Y step of 0.25 give 0.25, so an X
        // sample at 100.0 pairs with a Y sample at 100.2 but not with one at 100.3. With
        // single-sample logs the tolerance is 0 and the depths must match exactly.
        double tolerance = Math.max(_step(xLog), _step(yLog)) / 2;
        // Not auto-sorted and allowing duplicates, so the points stay in X-log depth order and
        // repeated value pairs are kept.
        XYSeries points = new XYSeries(yLog.getKey() + " vs " + xLog.getKey(), false, true);
        for (int i = 0; i < xLog.getItemCount(); i++) {
            double depth = xLog.getY(i).doubleValue();
            int j = yLog.getNearestIndex(depth);
            if (j >= 0 && Math.abs(yLog.getY(j).doubleValue() - depth) <= tolerance) {
                // Plots the X log's value against the Y log's value, not against the depths.
                points.add(xLog.getX(i).doubleValue(), yLog.getX(j).doubleValue());
            }
        }
        dataset.addSeries(points);
    }

    private static String _label(DataSeries log) {
        // Uses the X unit because the log's value is on X; with no unit symbol the label is just
        // the key.
        String unit = log.getXunits() != null ? log.getXunits().getCurrentUnitSymbol() : null;
        return unit == null || unit.isEmpty() ? String.valueOf(log.getKey()) : log.getKey() + " (" + unit + ")";
    }

    /**
     * The mean depth step of the log's samples; 0 with fewer than two.
     */
    private static double _step(DataSeries log) {
        int count = log.getItemCount();
        if (count < 2) {
            return 0;
        }
        // The span is taken from the first and last depths only: 101 samples from 1000 to 1050
        // give 0.5, and uneven spacing in between is averaged away.
        return Math.abs(log.getY(count - 1).doubleValue() - log.getY(0).doubleValue()) / (count - 1);
    }
}

package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.plot2.components.resizable.Resizable;
import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import org.jfree.chart.ChartPanel;

/**
 * The log display of a well window: a row of tracks (Resizable wrappers of chart panels) in a
 * scroll pane, with fixed tracks (depth axis and the like) in the scroll pane's row header.
 * One panel is kept per well and wellbore.
 */
public class Xkria_Log_Master_Panel extends JPanel {

    /** Height of a new track. */
    private static final int TRACK_HEIGHT = 800;

    private static final Map<String, Xkria_Log_Master_Panel> MASTER_PANELS = new HashMap<String, Xkria_Log_Master_Panel>();

    private final boolean wellDesign;
    private final JPanel chartCollectionPanel = new JPanel();
    private final JPanel fixedComponentsPanel = new JPanel();
    private final JScrollPane jScrollPane1 = new JScrollPane();
    private String wellID;
    private boolean tvdMode;

    public Xkria_Log_Master_Panel(boolean wellDesign) {
        this.wellDesign = wellDesign;
        setLayout(new BorderLayout());
        chartCollectionPanel.setLayout(new BoxLayout(chartCollectionPanel, BoxLayout.X_AXIS));
        fixedComponentsPanel.setLayout(new BoxLayout(fixedComponentsPanel, BoxLayout.X_AXIS));
        jScrollPane1.setViewportView(chartCollectionPanel);
        jScrollPane1.setRowHeaderView(fixedComponentsPanel);
        add(jScrollPane1, BorderLayout.CENTER);
    }

    /**
     * The master panel kept for the well and wellbore; with create, a new one is made when there
     * is none.
     */
    public static synchronized Xkria_Log_Master_Panel getMasterPanel(String wellID, String wellboreID, boolean create) {
        String key = wellID + "/" + wellboreID;
        Xkria_Log_Master_Panel panel = MASTER_PANELS.get(key);
        if (panel == null && create) {
            panel = new Xkria_Log_Master_Panel(true);
            panel.setWellID(wellID);
            MASTER_PANELS.put(key, panel);
        }
        return panel;
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    /**
     * Builds the fixed parts of the well display (depth track and the like).
     */
    public void initWellDesign() {
        // GAP: build the fixed tracks of the well design (depth axis, formation/lithology column) in the row header for wellID.
    }

    /**
     * Draws the logs of the active wellbore's current view.
     */
    public void updateWellBorePlot() {
        // GAP: add the tracks of the active wellbore's current view (stored logs of wellID) and set the depth range.
    }

    /**
     * The container of the tracks; its children are Resizable wrappers of chart panels.
     */
    public JPanel getChartCollectionPanel() {
        return chartCollectionPanel;
    }

    public JScrollPane getjScrollPane1() {
        return jScrollPane1;
    }

    /**
     * All track components, in display order.
     */
    public ArrayList<Component> getAllComponents() {
        return new ArrayList<Component>(Arrays.asList(chartCollectionPanel.getComponents()));
    }

    /**
     * Adds the chart as a new track after the selected track (at the end when none is selected).
     */
    public void addLogNextToCurrentSelectedLog(ChartPanel panel) {
        // GAP: insert after the track the user selected; track selection is not kept yet, so the track goes last.
        chartCollectionPanel.add(new Resizable(panel, TRACK_HEIGHT));
        fireComponentUpdated();
    }

    /**
     * Adds one track per series (imported logs).
     */
    public void addLogsWithID(String wellID, ArrayList<DataSeries> seriesList, String wellboreID) {
        // GAP: build a GenericChartPanel track for each series (renderer, units, depth range) and add it.
    }

    /**
     * Adds one track per stored series, keyed by the log ID in the project file.
     */
    public void addLogsWithID(String wellID, HashMap<String, DataSeries> idToSeries, String wellboreID) {
        // GAP: build a GenericChartPanel track for each stored log (ID kept for saving the view) and add it.
    }

    /**
     * Recomputes the depth range of all tracks, in TVD or MD.
     */
    public void updateDepthRange(boolean tvdMode, boolean reset) {
        this.tvdMode = tvdMode;
        // GAP: compute the depth range of all tracks' data (TVD or MD) and apply it to every track's depth axis.
    }

    public boolean isTVDMode() {
        return tvdMode;
    }

    /**
     * Lays the panel out again after tracks changed.
     */
    public void fireComponentUpdated() {
        chartCollectionPanel.revalidate();
        chartCollectionPanel.repaint();
        revalidate();
        repaint();
    }

    /**
     * Removes all tracks.
     */
    public void clear() {
        chartCollectionPanel.removeAll();
        fireComponentUpdated();
    }

    /**
     * Removes the fixed (non-track) components of the row header; with refresh the panel is laid
     * out again.
     */
    public void removeAllFixedComponents(boolean refresh) {
        fixedComponentsPanel.removeAll();
        if (refresh) {
            fireComponentUpdated();
        }
    }
}

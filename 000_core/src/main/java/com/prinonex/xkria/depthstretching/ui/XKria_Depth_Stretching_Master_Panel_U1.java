package com.prinonex.xkria.depthstretching.ui;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Depth Stretching view of a wellbore; one panel per (well UID, wellbore ID), created on first
 * request. The user picks pairs of depths (a log depth and the depth it is to be moved to); the
 * wellbore's logs are drawn with their depths stretched or squeezed linearly between the pairs
 * (shifted above the first and below the last). The pairs are stored with the wellbore.
 */
public class XKria_Depth_Stretching_Master_Panel_U1 extends XKria_Depth_Stretching_Master_Panel {

    private static final Map<String, XKria_Depth_Stretching_Master_Panel_U1> PANELS = new HashMap<String, XKria_Depth_Stretching_Master_Panel_U1>();

    /** Name of the wellbore dataset holding the depth pairs, one "log depth, new depth" a line. */
    private static final String PAIRS_NODE = "DepthStretching";

    private final String wellUID;
    private final String wellboreID;
    private final WellSelectionSettingPanel wellSelectionSettingPanel = new WellSelectionSettingPanel();
    private final DefaultTableModel pairsModel = new DefaultTableModel(new String[]{"Log depth", "New depth"}, 0);
    private final JTable pairsTable = new JTable(pairsModel);

    private XKria_Depth_Stretching_Master_Panel_U1(String wellUID, String wellboreID) {
        this.wellUID = wellUID;
        this.wellboreID = wellboreID;
        setLayout(new BorderLayout());
        JButton add = new JButton("Add Pair");
        add.addActionListener(e -> pairsModel.addRow(new Object[2]));
        JButton remove = new JButton("Remove Pair");
        remove.addActionListener(e -> {
            if (pairsTable.getSelectedRow() >= 0) {
                pairsModel.removeRow(pairsTable.getSelectedRow());
            }
        });
        JButton apply = new JButton("Apply");
        apply.addActionListener(e -> _apply());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(new JLabel("Depth pairs"));
        buttons.add(add);
        buttons.add(remove);
        buttons.add(apply);
        JPanel pairs = new JPanel(new BorderLayout());
        pairs.add(buttons, BorderLayout.NORTH);
        JScrollPane pairsScroll = new JScrollPane(pairsTable);
        pairsScroll.setPreferredSize(new java.awt.Dimension(300, 110));
        pairs.add(pairsScroll, BorderLayout.CENTER);
        add(pairs, BorderLayout.NORTH);
        add(wellSelectionSettingPanel, BorderLayout.CENTER);
        for (double[] pair : _loadPairs()) {
            pairsModel.addRow(new Object[]{Double.toString(pair[0]), Double.toString(pair[1])});
        }
        updateDisplay();
    }

    public static synchronized XKria_Depth_Stretching_Master_Panel_U1 getDepthStretchingMasterPanel(String wellUID, String wellboreID) {
        String key = wellUID + "|" + wellboreID;
        XKria_Depth_Stretching_Master_Panel_U1 panel = PANELS.get(key);
        if (panel == null) {
            panel = new XKria_Depth_Stretching_Master_Panel_U1(wellUID, wellboreID);
            PANELS.put(key, panel);
        }
        return panel;
    }

    /**
     * Rebuilds the tracks of the view from the project's current data: one track per log of the
     * wellbore, its depths stretched between the stored depth pairs.
     */
    public void updateDisplay() {
        JPanel row = wellSelectionSettingPanel.getChartCollectionPanel();
        row.removeAll();
        TreeMap<Double, Double> pairs = new TreeMap<Double, Double>();
        for (double[] pair : _loadPairs()) {
            pairs.put(pair[0], pair[1]);
        }
        Map<String, DataSeries> logs = new TreeMap<String, DataSeries>(ModuleDataAccessor.getInstance().getWellboreLogs(wellUID, wellboreID));
        for (DataSeries log : logs.values()) {
            DataSeries stretched = new DataSeries(String.valueOf(log.getKey()), false, true);
            stretched.setXunits(log.getXunits());
            stretched.setYunits(log.getYunits());
            stretched.setLogID(log.getLogID());
            for (int i = 0; i < log.getItemCount(); i++) {
                stretched.add(log.getX(i), stretchDepth(log.getY(i).doubleValue(), pairs));
            }
            GenericChartPanel track = new GenericChartPanel(GenericChartPanel.createTrackChart("", "MD"), wellUID, wellboreID);
            track.addSeries(stretched);
            GenericChartDisplaySetting.getInstance().applyDefaultSetting(track);
            ModuleTrackPanel.addTrack(row, track);
        }
        revalidate();
        repaint();
    }

    /**
     * The depth d moved by the depth pairs (log depth to new depth, in order of log depth):
     * linear between two pairs, shifted by the nearest pair outside them; unchanged without
     * pairs.
     */
    public static double stretchDepth(double d, TreeMap<Double, Double> pairs) {
        if (pairs.isEmpty()) {
            return d;
        }
        Map.Entry<Double, Double> below = pairs.floorEntry(d);
        Map.Entry<Double, Double> above = pairs.ceilingEntry(d);
        if (below == null) {
            return d + above.getValue() - above.getKey();
        }
        if (above == null || above.getKey().equals(below.getKey())) {
            return d + below.getValue() - below.getKey();
        }
        double f = (d - below.getKey()) / (above.getKey() - below.getKey());
        return below.getValue() + f * (above.getValue() - below.getValue());
    }

    private void _apply() {
        if (pairsTable.isEditing()) {
            pairsTable.getCellEditor().stopCellEditing();
        }
        StringBuilder text = new StringBuilder();
        for (int r = 0; r < pairsModel.getRowCount(); r++) {
            Object from = pairsModel.getValueAt(r, 0);
            Object to = pairsModel.getValueAt(r, 1);
            try {
                double f = Double.parseDouble(String.valueOf(from).trim());
                double t = Double.parseDouble(String.valueOf(to).trim());
                text.append(f).append(' ').append(t).append('\n');
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, "Pair " + (r + 1) + ": please enter two depths", "Depth Stretching",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        String hdf = ModuleDataAccessor.getInstance().getHdfPath();
        String wellbore = ModuleDataAccessor.getInstance().getWellborePath(wellUID, wellboreID);
        if (hdf != null && wellbore != null) {
            PrinonexHDF_FileIO2.writeDataset(hdf, wellbore + "/" + PAIRS_NODE, text.toString());
        }
        updateDisplay();
    }

    private List<double[]> _loadPairs() {
        List<double[]> pairs = new ArrayList<double[]>();
        String hdf = ModuleDataAccessor.getInstance().getHdfPath();
        String wellbore = ModuleDataAccessor.getInstance().getWellborePath(wellUID, wellboreID);
        String text = hdf == null || wellbore == null ? null : PrinonexHDF_FileIO2.getDatasetasString(hdf, wellbore + "/" + PAIRS_NODE);
        if (text != null) {
            for (String line : text.split("\n")) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 2) {
                    try {
                        pairs.add(new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])});
                    } catch (NumberFormatException ex) {
                        // a line that is no pair is skipped
                    }
                }
            }
        }
        return pairs;
    }

    public WellSelectionSettingPanel getWellSelectionSettingPanel() {
        return wellSelectionSettingPanel;
    }

    /**
     * Re-applies the view's own settings (track widths and layout) after the charts changed.
     */
    public void updateViewSettings() {
        wellSelectionSettingPanel.getChartCollectionPanel().revalidate();
        wellSelectionSettingPanel.getChartCollectionPanel().repaint();
    }
}

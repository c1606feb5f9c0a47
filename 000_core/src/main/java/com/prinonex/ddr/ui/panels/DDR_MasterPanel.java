/*
 * Shows and edits the mud-weight table of one wellbore's daily drilling reports. The stored table
 * is read through DDR_SaveLoadUtil. Its header and unit rows are kept aside, and its data rows,
 * from index 2 on, become rows of the Swing table model. Save writes the rows back as a new table,
 * recalculates the DDR module's output and reloads everything. The chart is built from the stored
 * table, not from unsaved edits.
 */
package com.prinonex.ddr.ui.panels;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.ddr.dataorg.DDR_SaveLoadUtil;
import com.prinonex.ddr.mod.DDR_Module_Manager;
import com.prinonex.xkria.data.encapsulators.DDR_DataTable;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.TextAnchor;

/**
 * The drilling reports view of one wellbore: the table of its daily drilling reports (date, depth,
 * mud weight, events), which the user edits and saves to the project, and the drilling chart
 * (mud weight and events against depth).
 */
public class DDR_MasterPanel extends JPanel {

    /** Columns shown, as indices into DDR_SaveLoadUtil.MW_TABLE_COLUMNS. */
    private static final int[] SHOWN = {1, 2, 3, 4, 5, 6, 7};
    /**
     * The shown name of each SHOWN column; the last one shows the stored Progress Track Label
     * column as Event.
     */
    private static final String[] SHOWN_NAMES = {"Date", "MD", "TVD", "Mud Weight", "ECD", "Mud Type", "Event"};

    private final String wellUid;
    private final String wellboreId;
    private final DefaultTableModel model = new DefaultTableModel(SHOWN_NAMES, 0);
    private final JTable table = new JTable(model);
    private final JPanel chartHolder = new JPanel(new BorderLayout());
    private final JLabel unitLabel = new JLabel();
    private String[] unitRow0;
    /**
     * The unit row (row 1) of the last loaded table; _save writes these units back so that editing
     * reports keeps them.
     */
    private String[] unitRow1;

    public DDR_MasterPanel(String wellUid, String wellboreId) {
        super(new BorderLayout());
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;

        JButton add = new JButton("Add Report");
        // A new report has all shown cells null until the user types in them.
        add.addActionListener(e -> model.addRow(new Object[SHOWN.length]));
        JButton remove = new JButton("Remove Report");
        remove.addActionListener(e -> {
            int row = table.getSelectedRow();
            if (row >= 0) {
                // Converts the view row to the model row so that removal hits the selected report
                // even when the view is sorted.
                model.removeRow(table.convertRowIndexToModel(row));
            }
        });
        JButton save = new JButton("Save");
        save.addActionListener(e -> _save());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(add);
        buttons.add(remove);
        buttons.add(save);
        buttons.add(unitLabel);

        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(buttons, BorderLayout.NORTH);
        tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tablePanel, chartHolder);
        split.setResizeWeight(0.6);
        add(split, BorderLayout.CENTER);
        updateMWTable();
    }

    /**
     * Reloads the mud-weight table and the drilling chart from the stored DDR data.
     */
    public void updateMWTable() {
        model.setRowCount(0);
        DDR_DataTable mwTable = DDR_SaveLoadUtil.getInstance().getMWTable(wellUid, wellboreId);
        String[][] data = mwTable == null ? null : mwTable.getDataVectorArray();
        int columns = DDR_SaveLoadUtil.MW_TABLE_COLUMNS.length;
        // Without stored rows, the unit rows are empty arrays of the full column width, and _unit
        // then falls back to its defaults.
        unitRow0 = data != null && data.length > 0 ? data[0] : new String[columns];
        unitRow1 = data != null && data.length > 1 ? data[1] : new String[columns];
        if (data != null) {
            for (int r = 2; r < data.length; r++) {
                Object[] row = new Object[SHOWN.length];
                for (int c = 0; c < SHOWN.length; c++) {
                    // Reads storage column SHOWN[c]; a short or null row gives null cells instead
                    // of failing.
                    row[c] = data[r] != null && SHOWN[c] < data[r].length ? data[r][SHOWN[c]] : null;
                }
                model.addRow(row);
            }
        }
        unitLabel.setText("Depth: " + _unit(2, "ft") + "   Mud weight: " + _unit(4, "ppg"));
        chartHolder.removeAll();
        // Rebuilt from storage on every reload; it is null when no report has both a numeric depth
        // and a numeric mud weight, which leaves the chart side empty.
        ChartPanel chart = getDrillingChartPanel(this);
        if (chart != null) {
            chartHolder.add(chart, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    private String _unit(int column, String fallback) {
        // Example: a unit row with m in column 2 gives m for depth, while a null or empty cell
        // gives the fallback, such as ft.
        return unitRow1 != null && column < unitRow1.length && unitRow1[column] != null && !unitRow1[column].isEmpty()
                ? unitRow1[column] : fallback;
    }

    private void _save() {
        if (table.isEditing()) {
            // Commits a cell that is still being edited; otherwise the typed value would not be in
            // the model when it is read below.
            table.getCellEditor().stopCellEditing();
        }
        int columns = DDR_SaveLoadUtil.MW_TABLE_COLUMNS.length;
        // Two header rows plus one row per report; the columns not in SHOWN (Track and Weight
        // Track Label) stay null.
        String[][] data = new String[model.getRowCount() + 2][columns];
        data[0][2] = "Measure Depth";
        data[0][3] = "TVD";
        data[0][4] = "Mud Weight";
        data[0][5] = "Mud Weight";
        // Keeps the stored date format in row 1, column 1, or uses M/dd/yyyy when none was loaded.
        data[1][1] = unitRow1 != null && unitRow1.length > 1 && unitRow1[1] != null ? unitRow1[1] : "M/dd/yyyy";
        data[1][2] = _unit(2, "ft");
        data[1][3] = _unit(3, "ft");
        data[1][4] = _unit(4, "ppg");
        data[1][5] = _unit(5, "ppg");
        for (int r = 0; r < model.getRowCount(); r++) {
            for (int c = 0; c < SHOWN.length; c++) {
                Object value = model.getValueAt(r, c);
                String text = value == null ? null : value.toString().trim();
                // Only MD (table column 1) and Mud Weight (column 3) must parse, and empty cells
                // pass. The first bad cell aborts the whole save with a 1-based report number: MD
                // abc in the first row gives Report 1: MD must be a number.
                if (text != null && (c == 1 || c == 3) && !text.isEmpty()) {
                    try {
                        Double.parseDouble(text);
                    } catch (NumberFormatException ex) {
                        JOptionPane.showMessageDialog(this, "Report " + (r + 1) + ": " + SHOWN_NAMES[c] + " must be a number",
                                "Drilling Reports", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
                data[r + 2][SHOWN[c]] = text;
            }
        }
        DDR_DataTable mwTable = new DDR_DataTable();
        mwTable.setTableName(DDR_SaveLoadUtil.MW_TABLE_NAME);
        // Cloned so that the stored table does not share the public column array.
        mwTable.setColoumns(DDR_SaveLoadUtil.MW_TABLE_COLUMNS.clone());
        mwTable.setDataVectorArray(data);
        // The fixed table name makes saveImportMWDDRInfo replace the earlier mud-weight table, and
        // row 1 feeds its stored unit map.
        DDR_SaveLoadUtil.getInstance().saveImportMWDDRInfo(mwTable, wellUid, wellboreId);
        // Republishes ddr.events.Mud_Weight from the saved table; the reload then shows what
        // storage now holds.
        DDR_Module_Manager.getInstance("xkria.ddr.mod", wellUid, wellboreId).calculate();
        updateMWTable();
    }

    /**
     * The drilling report track of master's wellbore (mud weight of the reports against depth,
     * events written beside their depth), or null when the wellbore has no reports.
     */
    public ChartPanel getDrillingChartPanel(DDR_MasterPanel master) {
        DDR_DataTable mwTable = DDR_SaveLoadUtil.getInstance().getMWTable(master.wellUid, master.wellboreId);
        DataSeries series = DDR_SaveLoadUtil.toMudWeightSeries(mwTable);
        // toMudWeightSeries keeps one point per depth, taken from the last row at that depth; with
        // no points the track is not built.
        if (series.getItemCount() == 0) {
            return null;
        }
        // Maps depth to event text; at a repeated depth the last report wins.
        Map<Double, String> events = new HashMap<Double, String>();
        String[][] data = mwTable.getDataVectorArray();
        for (int r = 2; r < data.length; r++) {
            String event = _cell(data[r], 7);
            String md = _cell(data[r], 2);
            if (event != null && !event.trim().isEmpty() && md != null) {
                try {
                    // Parsed the same way as the series depths, so the exact lookup below finds
                    // it.
                    events.put(Double.parseDouble(md.trim()), event.trim());
                } catch (NumberFormatException ex) {
                    // a report without depth has no place on the chart
                }
            }
        }
        JFreeChart chart = GenericChartPanel.createTrackChart("Mud Weight", "MD");
        chart.setTitle(new TextTitle("Drilling Reports", new Font("SansSerif", Font.BOLD, 12)));
        CompareResultChartPanel panel = new CompareResultChartPanel(chart, master.wellUid, master.wellboreId);
        panel.setType("ddr.events.Mud_Weight");
        panel.addSeries(series);
        XYPlot plot = chart.getXYPlot();
        ((XYLineAndShapeRenderer) plot.getRenderer()).setSeriesShapesVisible(0, true);
        // events beside their report, at the drawn (display unit) position of the report
        XYDataset drawn = plot.getDataset(0);
        for (int i = 0; i < series.getItemCount() && i < drawn.getItemCount(0); i++) {
            String event = events.get(series.getY(i).doubleValue());
            if (event != null) {
                // The leading space and the left anchor start the text just right of the point: MD
                // 5000 with the event Kick puts Kick beside the point at depth 5000.
                XYTextAnnotation note = new XYTextAnnotation(" " + event, drawn.getXValue(0, i), drawn.getYValue(0, i));
                note.setTextAnchor(TextAnchor.CENTER_LEFT);
                plot.addAnnotation(note);
            }
        }
        return panel;
    }

    private static String _cell(String[] row, int column) {
        return row == null || column >= row.length ? null : row[column];
    }
}

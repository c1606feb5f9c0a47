/*
 * Builds the multivariate view from one plot folder. loadData asks R_Plot_Manager for a wellbore's
 * folder, and loadPlots rebuilds the panel from the files in it. When the error file exists or
 * statistics.csv is absent, the panel shows a read-only text area with the error file's text or a
 * fixed message. Otherwise a tab pane gets a sortable, read-only table for each CSV file found and
 * a scrollable image for each PNG found. The one JTabbedPane field is reused by every load, so
 * each load first empties both the panel and the tabs.
 */
package com.prinonex.petrabytes.mv.ui.panels;

import com.prinonex.petrabytes.mv.analysis.mod.R_Plot_Manager;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

/**
 * The multivariate view: the statistics table, the correlation table and the plots R made, one
 * tab each; the reason instead when R made none.
 */
public class MultiVariateMainPanel extends JPanel {

    private static final Logger LOG = Logger.getLogger(MultiVariateMainPanel.class.getName());

    /**
     * Kept across loads and emptied at the start of each one; it is added to the panel only when
     * statistics.csv is shown.
     */
    private final JTabbedPane tabs = new JTabbedPane();

    public MultiVariateMainPanel() {
        super(new BorderLayout());
    }

    /** Shows the plots R_Plot_Manager.initRPlots(wellUID, wellboreID) made for the wellbore. */
    public void loadData(String wellUID, String wellboreID) {
        loadPlots(R_Plot_Manager.getInstance().getPlotFolder(wellUID, wellboreID));
    }

    /** Shows the tables and plots of the plot folder. */
    public void loadPlots(File folder) {
        // Both clears are needed: removeAll drops the previous message or tab pane from the panel,
        // and tabs.removeAll drops the old tabs so new ones are not appended after them.
        removeAll();
        tabs.removeAll();
        File error = new File(folder, R_Plot_Manager.ERROR_FILE);
        File statistics = new File(folder, "statistics.csv");
        // The error file takes precedence: if it exists, no table is shown even when
        // statistics.csv is there too.
        if (error.isFile() || !statistics.isFile()) {
            String text = "No statistics were made.";
            // If the error file cannot be read, the fixed message stays and the failure is only
            // logged.
            try {
                if (error.isFile()) {
                    text = new String(Files.readAllBytes(error.toPath()), StandardCharsets.UTF_8);
                }
            } catch (IOException ex) {
                LOG.log(Level.WARNING, "Cannot read " + error, ex);
            }
            JTextArea message = new JTextArea(text);
            message.setEditable(false);
            add(new JScrollPane(message), BorderLayout.CENTER);
        } else {
            // Statistics always comes first; the correlation table and each image tab follow in
            // this fixed order, each only when its file exists.
            tabs.addTab("Statistics", new JScrollPane(_table(statistics)));
            File correlation = new File(folder, "correlation.csv");
            if (correlation.isFile()) {
                tabs.addTab("Correlation", new JScrollPane(_table(correlation)));
            }
            _addImage(folder, "histograms.png", "Histograms");
            _addImage(folder, "boxplot.png", "Box Plot");
            _addImage(folder, "crossplots.png", "Cross Plots");
            add(tabs, BorderLayout.CENTER);
        }
        // The panel's children were swapped, possibly while it is on screen, so layout and
        // painting must be redone.
        revalidate();
        repaint();
    }

    private void _addImage(File folder, String name, String title) {
        File file = new File(folder, name);
        // A missing image is skipped silently; an unreadable one is logged and gets no tab.
        if (file.isFile()) {
            try {
                // Read as bytes so that a new run's image of the same name is not taken from the cache.
                ImageIcon icon = new ImageIcon(Files.readAllBytes(file.toPath()));
                tabs.addTab(title, new JScrollPane(new JLabel(icon)));
            } catch (IOException ex) {
                LOG.log(Level.WARNING, "Cannot read " + file, ex);
            }
        }
    }

    private static JTable _table(File csv) {
        // Editing is blocked per cell; sorting still works through the row sorter set below.
        DefaultTableModel model = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        try {
            // The whole file is read at once; on a read error the table is left with no columns
            // and no rows.
            List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
            if (!lines.isEmpty()) {
                // The first line gives the column names and each later line one row;
                // DefaultTableModel pads or cuts a row to the header's width.
                model.setColumnIdentifiers(_split(lines.get(0)).toArray());
                for (int i = 1; i < lines.size(); i++) {
                    model.addRow(_split(lines.get(i)).toArray());
                }
            }
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Cannot read " + csv, ex);
        }
        JTable table = new JTable(model);
        table.setAutoCreateRowSorter(true);
        // Guards the empty or unreadable file, where the model has no column 0.
        if (table.getColumnCount() > 0) {
            // The first column holds the "well / wellbore / log" names.
            table.getColumnModel().getColumn(0).setPreferredWidth(280);
        }
        return table;
    }

    /** The fields of one CSV line as R writes them (text in double quotes, "" for a quote). */
    private static List<String> _split(String line) {
        // Walks the line once, toggling quoted at each double quote and splitting on commas only
        // outside quotes; for example a,"b,""c""",d gives the three fields a, b,"c" and d.
        List<String> fields = new ArrayList<String>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            // Inside quotes a doubled quote stands for one literal quote, and i is advanced past
            // the second one.
            if (quoted && c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                field.append('"');
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        // The last field is added after the loop, so an empty line gives one empty field and a
        // trailing comma gives a final empty field.
        fields.add(field.toString());
        return fields;
    }
}

/*
 * Builds a modal dialog over a track's logs and writes the user's choice to the shared filter
 * store before hiding. The caller, blocked in setVisible(true), then reads getChangedLog to learn
 * which log changed. The combo lists logs in list order, so its selected index picks the log. Each
 * change of selection reloads the fields from the store or from the log's data.
 */
package com.petrabytes.data.filter.ui;

import com.petrabytes.data.filter.mod.DataFilter_Module_Manager;
import com.prinonex.dataorg.DataSeries;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import org.openide.windows.WindowManager;

/**
 * Modal dialog choosing one log of a track and the value range (in the log's own unit) whose
 * points the track plots. Apply sets the filter on the log, Clear Filter removes it.
 */
public class DataFilter_Dialog extends JDialog {

    private final String wellUid;
    private final String wellboreId;
    private final List<DataSeries> logs;
    private final JComboBox<String> logBox = new JComboBox<String>();
    private final JTextField minField = new JTextField(10);
    private final JTextField maxField = new JTextField(10);
    private final JLabel unitLabel = new JLabel();
    /**
     * Stays null unless Apply or Clear Filter succeeds; Cancel and closing the window leave it
     * null.
     */
    private DataSeries changedLog;

    public DataFilter_Dialog(String wellUid, String wellboreId, List<DataSeries> logs) {
        super(WindowManager.getDefault().getMainWindow(), "Data Filter", true);
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;
        this.logs = logs;
        for (DataSeries log : logs) {
            // The combo shows each log's key in list order; _log relies on combo index i meaning
            // logs.get(i).
            logBox.addItem(String.valueOf(log.getKey()));
        }
        logBox.setName("log");
        minField.setName("minimum");
        maxField.setName("maximum");
        logBox.addActionListener(e -> _showRange());

        JPanel fieldsPanel = new JPanel(new GridLayout(0, 2, 8, 6));
        fieldsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fieldsPanel.add(new JLabel("Log:"));
        fieldsPanel.add(logBox);
        fieldsPanel.add(new JLabel("Minimum value:"));
        fieldsPanel.add(minField);
        fieldsPanel.add(new JLabel("Maximum value:"));
        fieldsPanel.add(maxField);
        fieldsPanel.add(new JLabel("Unit:"));
        fieldsPanel.add(unitLabel);

        JButton applyButton = new JButton("Apply");
        applyButton.addActionListener(e -> _apply());
        JButton clearButton = new JButton("Clear Filter");
        clearButton.addActionListener(e -> {
            // Clear Filter records and clears the chosen log even when it had no filter, so the
            // caller still redraws.
            changedLog = _log();
            DataFilter_Module_Manager.getInstance().removeFilter(wellUid, wellboreId, changedLog);
            setVisible(false);
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(applyButton);
        buttonPanel.add(clearButton);
        buttonPanel.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fieldsPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Fills the fields before pack so the dialog is sized with the texts in place.
        _showRange();
        pack();
        setLocationRelativeTo(getOwner());
    }

    /** The log whose filter was set or removed, or null when the dialog was cancelled. */
    public DataSeries getChangedLog() {
        return changedLog;
    }

    private DataSeries _log() {
        // Index -1 (no selection) falls back to the first log. The list must not be empty, which
        // DataFilter_Action checks before building the dialog.
        return logs.get(Math.max(0, logBox.getSelectedIndex()));
    }

    /** Shows the filter set on the chosen log, else the range of its values. */
    private void _showRange() {
        DataSeries log = _log();
        double[] range = DataFilter_Module_Manager.getInstance().getFilter(wellUid, wellboreId, log);
        // Without a stored filter the fields show the log's smallest and largest X values; a log
        // with no points and no filter leaves both fields blank.
        if (range == null && log.getItemCount() > 0) {
            range = new double[]{log.getMinX(), log.getMaxX()};
        }
        minField.setText(range == null ? "" : String.valueOf(range[0]));
        maxField.setText(range == null ? "" : String.valueOf(range[1]));
        unitLabel.setText(log.getXunits() == null || log.getXunits().getCurrentUnitSymbol() == null
                ? "" : log.getXunits().getCurrentUnitSymbol());
    }

    private void _apply() {
        double min;
        double max;
        try {
            // Blank or non-numeric text throws here; the message leaves the dialog open with
            // nothing stored.
            min = Double.parseDouble(minField.getText().trim());
            max = Double.parseDouble(maxField.getText().trim());
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "Enter numbers as minimum and maximum.", "Data Filter", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Equal bounds pass: 5 to 5 keeps only points at exactly 5, since accept uses inclusive
        // bounds. 5 to 3 is refused.
        if (min > max) {
            JOptionPane.showMessageDialog(this, "The minimum is greater than the maximum.", "Data Filter", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Hiding ends the modal wait in DataFilter_Action, which then redraws the tracks that show
        // this log.
        changedLog = _log();
        DataFilter_Module_Manager.getInstance().setFilter(wellUid, wellboreId, changedLog, min, max);
        setVisible(false);
    }
}

/*
 * Gives an editable depth/value table for one measurement kind of one well and wellbore. The
 * constructor builds the table, wires Add (appends an empty row) and Remove (drops the selected
 * row), then fills it through FormationMeasurement_IO.load. saveStepData commits any open cell
 * edit, then writes every complete row through FormationMeasurement_IO.save. Subclasses only fix
 * the kind, which is both the border title and the dataset name, and the value column header.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.xkria.wizard.dataorg.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Editor of the measurements (depth, value) of one kind of one well/wellbore: a table with Add and
 * Remove buttons, filled from and stored to the project file by {@link FormationMeasurement_IO}.
 */
abstract class FormationMeasurement_Panel extends JPanel implements WizardStepPanel {

    private final String wellId;
    private final String wellboreId;
    private final String kind;
    private final DefaultTableModel tableModel;
    private final JTable table;

    FormationMeasurement_Panel(String wellId, String wellboreId, String kind, String valueColumnName) {
        this.wellId = wellId;
        this.wellboreId = wellboreId;
        this.kind = kind;
        // Both columns report Double, so JTable uses its number editor and renderer and edited
        // cells hold Doubles; the IO save keeps only rows whose two cells are Numbers.
        this.tableModel = new DefaultTableModel(new Object[]{"Depth", valueColumnName}, 0) {
            @Override
            public Class<?> getColumnClass(int columnIndex) {
                return Double.class;
            }
        };
        this.table = new JTable(tableModel);
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(kind));

        JButton addButton = new JButton("Add");
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A new row starts with no depth and no value; save skips it until both are
                // entered.
                tableModel.addRow(new Object[]{null, null});
            }
        });
        JButton removeButton = new JButton("Remove");
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();
                if (row >= 0) {
                    // The selection is a view index and is converted so the right model row goes;
                    // with no selection, getSelectedRow gives -1 and nothing is removed.
                    tableModel.removeRow(table.convertRowIndexToModel(row));
                }
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);

        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);

        // Rows are loaded once, here; load appends rows and does nothing when there is no active
        // project or a well or wellbore id is null.
        _loadValues();
    }

    private void _loadValues() {
        FormationMeasurement_IO.load(tableModel, wellId, wellboreId, kind);
    }

    /**
     * Stores the edited rows (called when the wizard/dialog is finished).
     */
    @Override
    public void saveStepData() {
        // Without this the cell still being typed would not yet be in the model and its value
        // would be missed by save.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        FormationMeasurement_IO.save(tableModel, wellId, wellboreId, kind);
    }
}

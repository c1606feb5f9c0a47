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
 * Editor of the "SHmax" measurements (depth, value) of one well/wellbore.
 */
public class SHMax_Panel extends JPanel implements WizardStepPanel {

    private final String wellId;
    private final String wellboreId;
    private final DefaultTableModel tableModel = new DefaultTableModel(
            new Object[]{"Depth", "SHmax"}, 0) {
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return Double.class;
        }
    };
    private final JTable table = new JTable(tableModel);

    public SHMax_Panel(String wellId, String wellboreId) {
        this.wellId = wellId;
        this.wellboreId = wellboreId;
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("SHmax"));

        JButton addButton = new JButton("Add");
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                tableModel.addRow(new Object[]{null, null});
            }
        });
        JButton removeButton = new JButton("Remove");
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();
                if (row >= 0) {
                    tableModel.removeRow(table.convertRowIndexToModel(row));
                }
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);

        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);

        _loadValues();
    }

    private void _loadValues() {
        FormationMeasurement_IO.load(tableModel, wellId, wellboreId, "SHmax");
    }

    /**
     * Stores the edited rows (called when the wizard/dialog is finished).
     */
    @Override
    public void saveStepData() {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        FormationMeasurement_IO.save(tableModel, wellId, wellboreId, "SHmax");
    }
}

/*
 * Edits a working copy of each category's unit string, held in chosenUnits and indexed like the
 * category list. The table model reads and writes only that array. Only the OK handler copies it
 * back into the UnitCategory objects, so Cancel or closing the window leaves them unchanged. The
 * array length is fixed at construction while the row count comes from the list, so the list must
 * not change size while the dialog is open.
 */
package com.prinonex.unitsystem.ui;

import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UnitCategory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * Lets the user choose the display unit of each unit category. OK writes the chosen units into
 * the categories; Cancel leaves them as they were.
 */
public class UnitCategoriesDialog extends JDialog {

    private final List<UnitCategory> unitCategories;
    private final String[] chosenUnits;
    private boolean confirmed;

    public UnitCategoriesDialog(Frame parent, boolean modal, List<UnitCategory> unitCategories, String unitSystemName) {
        super(parent, modal);
        // A null list gives a dialog with zero rows.
        this.unitCategories = unitCategories != null ? unitCategories : new ArrayList<UnitCategory>();
        chosenUnits = new String[this.unitCategories.size()];
        for (int i = 0; i < chosenUnits.length; i++) {
            chosenUnits[i] = this.unitCategories.get(i).getUnitString();
        }
        setTitle(unitSystemName == null || unitSystemName.trim().isEmpty()
                ? "Display Unit Settings" : "Display Unit Settings - " + unitSystemName);
        initComponents();
        pack();
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        // Builds a fresh combo editor each time a unit cell is edited, offering the category's
        // available units. If the row's current choice is not in that list, it is put first so the
        // editor can show it; for example, an "ft/min" choice for a length category would appear
        // ahead of ft, m and the rest. The contains check here is case-sensitive.
        final JTable table = new JTable(new CategoryTableModel()) {
            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                if (column == 1) {
                    UOM uom = unitCategories.get(row).getUom();
                    List<String> units = new ArrayList<>();
                    if (uom != null) {
                        units.addAll(uom.getAvailableUnits());
                    }
                    String current = chosenUnits[row];
                    if (current != null && !units.contains(current)) {
                        units.add(0, current);
                    }
                    return new DefaultCellEditor(new JComboBox<>(units.toArray(new String[0])));
                }
                return super.getCellEditor(row, column);
            }
        };
        table.setRowHeight(22);
        table.getTableHeader().setReorderingAllowed(false);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            // Commits an open combo edit so its selection reaches chosenUnits before the copy;
            // without this, the value still in the editor would be lost.
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
            for (int i = 0; i < chosenUnits.length; i++) {
                unitCategories.get(i).setUnitString(chosenUnits[i]);
            }
            // Set only here, so isConfirmed stays false after Cancel or after closing through the
            // window.
            confirmed = true;
            dispose();
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> {
            dispose();
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        JScrollPane scroll = new JScrollPane(table);
        scroll.setBorder(BorderFactory.createTitledBorder("Unit Categories"));
        scroll.setPreferredSize(new java.awt.Dimension(420, 360));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter runs the OK handler.
        getRootPane().setDefaultButton(okButton);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * True when the user closed the dialog with OK.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    private final class CategoryTableModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return unitCategories.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Category" : "Unit";
        }

        @Override
        public Object getValueAt(int row, int column) {
            // Column 0 comes from the category, while column 1 shows the working copy rather than
            // the category's stored unit.
            return column == 0 ? unitCategories.get(row).getCategoryName() : chosenUnits[row];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 1;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Null values are ignored so a row never loses its unit, and the update event repaints
            // the edited cell.
            if (column == 1 && value != null) {
                chosenUnits[row] = value.toString();
                fireTableCellUpdated(row, column);
            }
        }
    }
}

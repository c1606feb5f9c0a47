package com.prinonex.well.common.ui.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Wizard step defining a wellbore: its name and the depth reference values.
 */
public class XKria_WellBoreDefinitionPanel extends JPanel {

    private final JTextField wellboreNameField = new JTextField(20);
    private final JTextField kellyBushingField = new JTextField(10);
    private final JTextField totalDepthField = new JTextField(10);

    public XKria_WellBoreDefinitionPanel() {
        setLayout(new GridBagLayout());
        _addRow(0, "Wellbore Name:", wellboreNameField);
        _addRow(1, "Kelly Bushing Elevation:", kellyBushingField);
        _addRow(2, "Total Depth (MD):", totalDepthField);
    }

    private void _addRow(int row, String label, JTextField field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(4, 4, 4, 4);
        add(new JLabel(label), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        add(field, c);
    }

    public String getWellboreName() {
        return wellboreNameField.getText().trim();
    }
}

/*
 * Collects a well's descriptive data and surface position and copies it between the form and the
 * WITSML well plus its extended info. setValues fills the form, getInputError checks the numeric
 * fields, and fillWell and fillExtInfo write the trimmed text back. Coordinates, air gap and water
 * depth are kept as text; the projected or latitude/longitude choice only switches the X/Y labels
 * and the stored coordinate units. Company goes to both objects, as operator and as company.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.witsml.extras.Well_Ext_Info;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.witsml.schemas.x1Series.ObjWell;

/**
 * Wizard step defining a well: its name, company, field, location and type, its surface
 * coordinates (projected X/Y or latitude/longitude) and the air gap and water depth (metres) the
 * well display draws.
 */
public class XKria_WellDefinitionPanel extends JPanel {

    /**
     * Suggestions only: the combo is made editable, so any typed type is accepted.
     */
    private static final String[] WELL_TYPES = {"Exploration", "Appraisal", "Oil Producer", "Gas Producer",
        "Injector"};

    private final JTextField wellNameField = new JTextField(20);
    private final JTextField companyField = new JTextField(20);
    private final JTextField fieldField = new JTextField(20);
    private final JTextField locationField = new JTextField(20);
    private final JComboBox<String> wellTypeCombo = new JComboBox<String>(WELL_TYPES);
    private final JRadioButton projectedButton = new JRadioButton("Projected X / Y", true);
    private final JRadioButton latLongButton = new JRadioButton("Latitude / Longitude (deg)");
    private final JLabel xLabel = new JLabel();
    private final JLabel yLabel = new JLabel();
    private final JTextField xField = new JTextField(12);
    private final JTextField yField = new JTextField(12);
    private final JTextField airGapField = new JTextField(10);
    private final JTextField waterDepthField = new JTextField(10);
    /**
     * Next GridBag row index used by _addRow.
     */
    private int row;

    public XKria_WellDefinitionPanel() {
        setLayout(new GridBagLayout());
        // Editable, so a stored producer type not in WELL_TYPES can still be shown and kept.
        wellTypeCombo.setEditable(true);
        // The group makes the two coordinate modes exclusive.
        ButtonGroup group = new ButtonGroup();
        group.add(projectedButton);
        group.add(latLongButton);
        JPanel coordinatePanel = new JPanel();
        coordinatePanel.add(projectedButton);
        coordinatePanel.add(latLongButton);
        // Labels switch as soon as the user changes the mode.
        projectedButton.addActionListener(e -> _updateCoordinateLabels());
        latLongButton.addActionListener(e -> _updateCoordinateLabels());
        // Sets the labels for the default projected mode.
        _updateCoordinateLabels();

        _addRow(new JLabel("Well Name:"), wellNameField);
        _addRow(new JLabel("Company:"), companyField);
        _addRow(new JLabel("Field:"), fieldField);
        _addRow(new JLabel("Location:"), locationField);
        _addRow(new JLabel("Well Type:"), wellTypeCombo);
        _addRow(new JLabel("Coordinates:"), coordinatePanel);
        _addRow(xLabel, xField);
        _addRow(yLabel, yField);
        _addRow(new JLabel("Air Gap (m):"), airGapField);
        _addRow(new JLabel("Water Depth (m):"), waterDepthField);
    }

    private void _updateCoordinateLabels() {
        xLabel.setText(projectedButton.isSelected() ? "X (m):" : "Latitude:");
        yLabel.setText(projectedButton.isSelected() ? "Y (m):" : "Longitude:");
    }

    private void _addRow(JLabel label, JComponent field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row++;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(4, 4, 4, 4);
        // The label column sits at the west edge and does not grow; the field column takes all
        // extra width.
        add(label, c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        add(field, c);
    }

    public String getWellName() {
        return wellNameField.getText().trim();
    }

    /**
     * Shows the stored values of the well; info may be null.
     */
    public void setValues(ObjWell well, Well_Ext_Info info) {
        wellNameField.setText(well.getName());
        fieldField.setText(well.getField());
        companyField.setText(well.getOperator());
        if (info != null) {
            if (info.getCompany() != null) {
                // A stored company overrides the operator shown on the line above.
                companyField.setText(info.getCompany());
            }
            locationField.setText(info.getLocation());
            wellTypeCombo.setSelectedItem(info.getProducerType());
            // Projected when the info says so or no X coordinate is stored, so info without
            // coordinates shows projected X/Y.
            projectedButton.setSelected(info.isCoordinate() || info.getxCoordinate() == null);
            // In a ButtonGroup, deselecting projectedButton alone leaves it selected; selecting
            // latLongButton here is what switches to latitude/longitude.
            latLongButton.setSelected(!projectedButton.isSelected());
            xField.setText(info.getxCoordinate());
            yField.setText(info.getyCoordinate());
            airGapField.setText(info.getAirGap());
            waterDepthField.setText(info.getWaterDepth());
        }
        // Setting the buttons in code fires no action event, so the labels are updated here.
        _updateCoordinateLabels();
    }

    /**
     * The message naming the first entry that is not a number, or null when all numeric entries
     * are blank or numbers.
     */
    public String getInputError() {
        // Parallel arrays: X and Y are named by their current label, the others by fixed names.
        JTextField[] fields = {xField, yField, airGapField, waterDepthField};
        JLabel[] labels = {xLabel, yLabel, null, null};
        String[] names = {null, null, "Air Gap", "Water Depth"};
        for (int i = 0; i < fields.length; i++) {
            String text = fields[i].getText().trim();
            // A blank entry is accepted.
            if (!text.isEmpty()) {
                try {
                    Double.parseDouble(text);
                } catch (NumberFormatException ex) {
                    // The colon is stripped from the label, so the message reads "Latitude must be
                    // a number" or "X (m) must be a number".
                    String name = labels[i] != null ? labels[i].getText().replace(":", "") : names[i];
                    return name + " must be a number";
                }
            }
        }
        return null;
    }

    /**
     * Writes the entered name, field and company into the WITSML well.
     */
    public void fillWell(ObjWell well) {
        well.setName(getWellName());
        well.setField(fieldField.getText().trim());
        well.setOperator(companyField.getText().trim());
    }

    /**
     * Writes the entered company, location, type, coordinates, air gap and water depth into the
     * extended well information.
     */
    public void fillExtInfo(Well_Ext_Info info) {
        info.setCompany(companyField.getText().trim());
        info.setLocation(locationField.getText().trim());
        Object type = wellTypeCombo.getSelectedItem();
        // No selection is stored as an empty type.
        info.setProducerType(type == null ? "" : type.toString().trim());
        info.setCoordinate(projectedButton.isSelected());
        // Coordinates are stored as typed; nothing here parses them, getInputError only reports
        // bad entries.
        info.setxCoordinate(xField.getText().trim());
        info.setyCoordinate(yField.getText().trim());
        // The unit follows the mode: metres for projected X/Y, degrees for latitude/longitude.
        info.setxCoordUnit(projectedButton.isSelected() ? "m" : "deg");
        info.setyCoordUnit(projectedButton.isSelected() ? "m" : "deg");
        info.setAirGap(airGapField.getText().trim());
        info.setWaterDepth(waterDepthField.getText().trim());
    }
}

/*
 * Edits the stored predicted mud weight settings of the active wellbore. The constructor resolves
 * the module manager from the active project's active well and wellbore, and initComponents fills
 * the fields from the stored settings or the defaults. On OK the entries are checked, saved to the
 * project and the collapse mud weight is recalculated. Without an active well there is no manager,
 * and the dialog only allows Cancel.
 */
package com.prinonex.xkria.predicmw.impl.ui;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.predicmw.impl.mod.PredictMW_Module_Manager;
import com.prinonex.xkria.predicmw.impl.util.PredictCalculationAttributes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Wellbore stability settings of the active wellbore (failure criterion, allowed breakout angles
 * for vertical and horizontal wells, depth step), stored in the project on OK; the predicted mud
 * weight is then recalculated.
 */
public class WbsSettingsDialog extends JDialog {

    /**
     * The only entry equals the default method of PredictCalculationAttributes, so a new dialog
     * shows it selected.
     */
    private static final String[] METHODS = {"Mohr-Coulomb 2D"};

    private final JComboBox<String> methodCombo = new JComboBox<String>(METHODS);
    private final JTextField verticalAngleField = new JTextField(10);
    private final JTextField horizontalAngleField = new JTextField(10);
    private final JTextField stepDepthField = new JTextField(10);
    private PredictMW_Module_Manager manager;

    public WbsSettingsDialog(JFrame owner, boolean modal) {
        super(owner, modal);
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null && project.getActiveWell() != null) {
            String wellId = project.getActiveWell().getUid();
            manager = PredictMW_Module_Manager.getInstance("predict.mudweight", wellId, project.getActiveWellbore(wellId));
        }
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // With no manager, or no stored settings, the fields show the default values.
        PredictCalculationAttributes attributes = manager == null ? null : manager._getCalculationSettingsFromHDF();
        if (attributes == null) {
            attributes = new PredictCalculationAttributes();
        }
        // The combo is not editable, so a stored method that is not in METHODS leaves the first
        // entry selected.
        methodCombo.setSelectedItem(attributes.getMethodForCalculation());
        verticalAngleField.setText(Double.toString(attributes.getBrVerticalAngle()));
        horizontalAngleField.setText(Double.toString(attributes.getBrHorizontalAngle()));
        stepDepthField.setText(Double.toString(attributes.getStepDepth()));

        // Zero rows lets the grid grow one row per label/field pair, with two columns.
        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel("Failure criterion"));
        fields.add(methodCombo);
        fields.add(new JLabel("Breakout angle, vertical well (deg)"));
        fields.add(verticalAngleField);
        fields.add(new JLabel("Breakout angle, horizontal well (deg)"));
        fields.add(horizontalAngleField);
        fields.add(new JLabel("Depth step"));
        fields.add(stepDepthField);

        JButton ok = new JButton("OK");
        ok.addActionListener(e -> _ok());
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        // Disabling OK, which is also the default button, keeps _ok from running while manager is
        // null.
        ok.setEnabled(manager != null);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
    }

    private void _ok() {
        // Starts from a fresh object, so nothing stored earlier carries over into the saved
        // settings.
        PredictCalculationAttributes attributes = new PredictCalculationAttributes();
        // If any field is not a number (e.g. "abc"), nothing is saved and the dialog stays open
        // for correction.
        try {
            attributes.setBrVerticalAngle(Double.parseDouble(verticalAngleField.getText().trim()));
            attributes.setBrHorizontalAngle(Double.parseDouble(horizontalAngleField.getText().trim()));
            attributes.setStepDepth(Double.parseDouble(stepDepthField.getText().trim()));
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "Please enter numbers for the angles and the depth step",
                    "WBS Settings", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The depth step is the spacing between calculated depths, so zero or a negative value is
        // refused.
        if (attributes.getStepDepth() <= 0) {
            JOptionPane.showMessageDialog(this, "The depth step must be greater than 0", "WBS Settings",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        attributes.setMethodForCalculation((String) methodCombo.getSelectedItem());
        // Saving must come before calculate, which reads the settings back from the project file.
        // The dialog closes first, and calculate then runs on this event thread.
        manager._saveCalculationSettingsToHDF(attributes);
        dispose();
        manager.calculate();
    }
}

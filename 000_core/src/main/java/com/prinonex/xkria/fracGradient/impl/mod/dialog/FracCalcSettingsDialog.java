/*
 * Lets the user edit the fracture gradient settings of the active wellbore and then recalculates
 * them. The constructor looks up the module instance for the active project's well and wellbore.
 * Without an active project or well, the manager stays null: the dialog still opens with default
 * values, but OK stores nothing. OK checks the two numbers, writes the three settings as typed,
 * closes the dialog and then runs updateFGCalculation(). That method recalculates through the
 * manager and then calls the _updateSeriesForPredictMW() hook.
 */
package com.prinonex.xkria.fracGradient.impl.mod.dialog;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.fracGradient.impl.mod.FractureGradient_Module_Manager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Settings of the fracture gradient calculation of the active wellbore (method, the matrix stress
 * coefficient of Matthews-Kelly, Poisson's ratio of Eaton). OK stores them in the project, then
 * calls updateFGCalculation() and _updateSeriesForPredictMW(), which subclasses override to
 * recalculate and refresh the views.
 */
public class FracCalcSettingsDialog extends JDialog {

    /**
     * The first entry, Eaton, is shown when no method is stored, because the combo model selects
     * its first item on construction.
     */
    private static final String[] METHODS = {"Eaton", "Matthews-Kelly", "Hubbert-Willis", "Daines", "Cesaroni"};

    private final JComboBox<String> methodCombo = new JComboBox<String>(METHODS);
    private final JTextField kiField = new JTextField(10);
    private final JTextField nuField = new JTextField(10);
    private FractureGradient_Module_Manager manager;

    public FracCalcSettingsDialog(Frame parent, boolean modal) {
        super(parent, modal);
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null && project.getActiveWell() != null) {
            String wellId = project.getActiveWell().getUid();
            // The UID must match the fracture gradient module's UID, because the instance is
            // shared per module, well and wellbore with everything else that asks for it.
            manager = FractureGradient_Module_Manager.getInstance("xkria.fracgradient", wellId,
                    project.getActiveWellbore(wellId));
        }
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        if (manager != null) {
            Properties settings = manager.getSettings();
            // Because the combo box is not editable, a stored method name that is not in METHODS
            // leaves the current selection, Eaton, in place.
            methodCombo.setSelectedItem(settings.getProperty("method", METHODS[0]));
            // These fallbacks, 0.7 and 0.25, are the same values the manager's calculate() uses
            // when a setting is missing, so the dialog shows what a calculation would use.
            kiField.setText(settings.getProperty("matrix.stress.coefficient", "0.7"));
            nuField.setText(settings.getProperty("poisson.ratio", "0.25"));
        } else {
            kiField.setText("0.7");
            nuField.setText("0.25");
        }

        // Zero rows with two columns pairs each label with the field added right after it, in
        // order.
        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel("Method"));
        fields.add(methodCombo);
        fields.add(new JLabel("Matrix stress coefficient (Ki)"));
        fields.add(kiField);
        fields.add(new JLabel("Poisson's ratio (Eaton, Cesaroni)"));
        fields.add(nuField);

        JButton ok = new JButton("OK");
        ok.addActionListener(e -> _ok());
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in either text field runs the same validation as clicking OK.
        getRootPane().setDefaultButton(ok);
        pack();
    }

    /**
     * Only the first problem is reported, and Ki is checked before Poisson's ratio. For example,
     * Ki 1.2 with ratio 0.6 reports the Ki message only. A ratio of exactly 0.5 is rejected, while
     * a Ki of exactly 0 or 1 is accepted.
     */
    private void _ok() {
        String ki = kiField.getText().trim();
        String nu = nuField.getText().trim();
        String problem = null;
        try {
            double k = Double.parseDouble(ki);
            double v = Double.parseDouble(nu);
            if (k < 0 || k > 1) {
                problem = "Ki must be between 0 and 1";
            } else if (v <= 0 || v >= 0.5) {
                problem = "Poisson's ratio must be greater than 0 and smaller than 0.5";
            }
        } catch (NumberFormatException ex) {
            problem = "Please enter numbers for Ki and Poisson's ratio";
        }
        if (problem != null) {
            JOptionPane.showMessageDialog(this, problem, "Fracture Gradient Settings", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (manager != null) {
            Properties settings = manager.getSettings();
            // The trimmed text is stored as typed, so "0.70" stays "0.70" and is not reformatted.
            settings.setProperty("method", (String) methodCombo.getSelectedItem());
            settings.setProperty("matrix.stress.coefficient", ki);
            settings.setProperty("poisson.ratio", nu);
            manager.saveSettings();
        }
        // The dialog closes before the recalculation starts, which then runs on the button
        // listener's thread.
        dispose();
        updateFGCalculation();
    }

    /**
     * Runs after OK has stored the settings; recalculates the fracture gradient.
     */
    public void updateFGCalculation() {
        if (manager != null) {
            manager.calculate();
        }
        // The hook runs even when there is no manager, so a subclass's view refresh still happens.
        _updateSeriesForPredictMW();
    }

    /**
     * Hook for refreshing the fracture gradient series shown in the Predict Mud Weight view;
     * the product subclass does it, the base has no view to refresh.
     */
    public void _updateSeriesForPredictMW() {
    }
}

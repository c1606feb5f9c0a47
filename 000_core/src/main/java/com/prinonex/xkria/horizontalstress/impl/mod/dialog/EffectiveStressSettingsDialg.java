package com.prinonex.xkria.horizontalstress.impl.mod.dialog;

import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Settings of the poro-elastic horizontal stress calculation of one wellbore (Biot coefficient
 * and tectonic strains). OK stores them in the module manager and calls
 * updateStressCalculation(), which subclasses override to recalculate and refresh the views.
 */
public class EffectiveStressSettingsDialg extends JDialog {

    private final HorizontalStress_Module_Manager manager;
    private final JTextField biotField = new JTextField(10);
    private final JTextField strainMinField = new JTextField(10);
    private final JTextField strainMaxField = new JTextField(10);

    public EffectiveStressSettingsDialg(Frame parent, boolean modal, HorizontalStress_Module_Manager manager) {
        super(parent, modal);
        this.manager = manager;
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        Properties settings = manager.getSettings();
        biotField.setText(settings.getProperty("biot.coefficient", "1.0"));
        strainMinField.setText(settings.getProperty("strain.min", "0.0"));
        strainMaxField.setText(settings.getProperty("strain.max", "0.0"));

        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel("Biot coefficient"));
        fields.add(biotField);
        fields.add(new JLabel("Tectonic strain (Shmin direction)"));
        fields.add(strainMinField);
        fields.add(new JLabel("Tectonic strain (SHmax direction)"));
        fields.add(strainMaxField);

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
        getRootPane().setDefaultButton(ok);
        pack();
    }

    private void _ok() {
        String biot = biotField.getText().trim();
        String strainMin = strainMinField.getText().trim();
        String strainMax = strainMaxField.getText().trim();
        try {
            Double.parseDouble(biot);
            Double.parseDouble(strainMin);
            Double.parseDouble(strainMax);
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "Please enter numbers in every field", "Effective Stress Settings",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        Properties settings = manager.getSettings();
        settings.setProperty("biot.coefficient", biot);
        settings.setProperty("strain.min", strainMin);
        settings.setProperty("strain.max", strainMax);
        dispose();
        updateStressCalculation();
    }

    /**
     * Runs after OK has stored the settings; recalculates the horizontal stresses.
     */
    public void updateStressCalculation() {
        manager.calculate();
    }
}

/*
 * Edits the horizontal stress settings of one module instance: Biot coefficient, both effective
 * stress ratios and the SHmax azimuth. The caller supplies the manager, which must not be null
 * because every step uses it directly. Fields start from the stored settings or from the manager's
 * defaults. OK validates the fields, stores the trimmed text, saves and closes the dialog, and
 * then calls updateStressCalculation(). That method recalculates the stresses and then redraws
 * every open plot of the three stress track types.
 */
package com.prinonex.xkria.horizontalstress.impl.mod.dialog;

import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;
import com.prinonex.xkria.horizontalstress.impl.mod.util.EffectiveStressChartPanel;
import com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressChartPanel;
import com.prinonex.xkria.horizontalstress.impl.mod.util.TectonicRegimeChartPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Settings of the poro-elastic horizontal stress calculation of one wellbore (Biot coefficient,
 * effective stress ratios of Shmin and SHmax, SHmax azimuth). OK stores them in the project and
 * calls updateStressCalculation(), which subclasses override to recalculate and refresh the views.
 */
public class EffectiveStressSettingsDialg extends JDialog {

    private final HorizontalStress_Module_Manager manager;
    private final JTextField biotField = new JTextField(10);
    private final JTextField esrMinField = new JTextField(10);
    private final JTextField esrMaxField = new JTextField(10);
    private final JTextField azimuthField = new JTextField(10);

    public EffectiveStressSettingsDialg(Frame parent, boolean modal, HorizontalStress_Module_Manager manager) {
        super(parent, modal);
        this.manager = manager;
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        Properties settings = manager.getSettings();
        biotField.setText(settings.getProperty("biot.coefficient", "1.0"));
        // Defaults are shown with three decimals. With no esr.min stored, the field shows "0.333",
        // and pressing OK unchanged stores "0.333" rather than 1/3.
        esrMinField.setText(settings.getProperty("esr.min", String.format(java.util.Locale.ROOT, "%.3f",
                HorizontalStress_Module_Manager.DEFAULT_ESR_MIN)));
        esrMaxField.setText(settings.getProperty("esr.max", String.format(java.util.Locale.ROOT, "%.3f",
                HorizontalStress_Module_Manager.DEFAULT_ESR_MAX)));
        // The azimuth is in degrees, as the label states, and the manager writes it unchanged into
        // its azimuth log.
        azimuthField.setText(settings.getProperty("shmax.azimuth", "0.0"));

        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel("Biot coefficient"));
        fields.add(biotField);
        fields.add(new JLabel("Effective stress ratio, Shmin"));
        fields.add(esrMinField);
        fields.add(new JLabel("Effective stress ratio, SHmax"));
        fields.add(esrMaxField);
        fields.add(new JLabel("SHmax azimuth (deg)"));
        fields.add(azimuthField);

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
        String esrMin = esrMinField.getText().trim();
        String esrMax = esrMaxField.getText().trim();
        String azimuth = azimuthField.getText().trim();
        String problem = null;
        // A single bad number in any field is reported by the one message in the catch, so the
        // range checks run only when all four fields parse.
        try {
            double alpha = Double.parseDouble(biot);
            double kMin = Double.parseDouble(esrMin);
            double kMax = Double.parseDouble(esrMax);
            // The azimuth is parsed only to reject non-numbers; any numeric value, negative or
            // above 360, is accepted.
            Double.parseDouble(azimuth);
            // The Biot coefficient must lie in (0, 1]. For example, 0 is rejected and 1.0 is
            // accepted.
            if (alpha <= 0 || alpha > 1) {
                problem = "The Biot coefficient must be greater than 0 and at most 1";
            } else if (kMin < 0 || kMax < kMin) {
                problem = "The effective stress ratios must not be negative, and SHmax's not smaller than Shmin's";
            }
        } catch (NumberFormatException ex) {
            problem = "Please enter numbers in every field";
        }
        if (problem != null) {
            JOptionPane.showMessageDialog(this, problem, "Effective Stress Settings", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Stored as typed, so the manager reads exactly what the user saw when it parses the
        // settings.
        Properties settings = manager.getSettings();
        settings.setProperty("biot.coefficient", biot);
        settings.setProperty("esr.min", esrMin);
        settings.setProperty("esr.max", esrMax);
        settings.setProperty("shmax.azimuth", azimuth);
        manager.saveSettings();
        // The dialog is closed before the recalculation, so the redrawn plots are not hidden
        // behind it.
        dispose();
        updateStressCalculation();
    }

    /**
     * Runs after OK has stored the settings; recalculates the horizontal stresses (and the modules
     * that depend on them) and redraws the stress tracks.
     */
    public void updateStressCalculation() {
        manager.calculate();
        // Plots are matched by the class names of their track panels. Each type whose name is
        // listed here is redrawn; a stress track of any other type keeps its old curves.
        ArrayList<String> panels = new ArrayList<String>();
        panels.add(HorizontalStressChartPanel.class.getName());
        panels.add(EffectiveStressChartPanel.class.getName());
        panels.add(TectonicRegimeChartPanel.class.getName());
        Xkria_Log_Plot_Manager.getInstance().updateAppropriatePlots(panels, null);
    }
}

package com.prinonex.xkria.nct.ui;

import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.data.encapsulators.PorePressureCalculationDescriptor;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Edits the NCT segments of each type, the normally pressured zone and the pore-pressure
 * calculation settings in place. isCalculate tells whether the user asked to recalculate.
 */
public class PorePressureSettingsDialog extends JDialog {

    private final Map<String, SegmentEncapsulator> encapsulators;
    private final NormallyPressuedZoneSettings npzSettings;
    private final PorePressureCalculationDescriptor ppDescriptor;
    private boolean calculate = false;

    public PorePressureSettingsDialog(JFrame parent, boolean modal, Map<String, SegmentEncapsulator> encapsulators,
            NormallyPressuedZoneSettings npzSettings, PorePressureCalculationDescriptor ppDescriptor) {
        super(parent, "Pore Pressure Settings", modal);
        this.encapsulators = encapsulators;
        this.npzSettings = npzSettings;
        this.ppDescriptor = ppDescriptor;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        // GAP: editors of the NCT segments per type (encapsulators), the normally pressured zone (npzSettings) and the calculation method (ppDescriptor)
        getContentPane().add(new JPanel(), BorderLayout.CENTER);

        JButton calculateButton = new JButton("Calculate");
        calculateButton.addActionListener(e -> {
            calculate = true;
            dispose();
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(calculateButton);
        buttons.add(cancelButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    public boolean isCalculate() {
        return calculate;
    }
}

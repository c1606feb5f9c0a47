/*
 * A dialog that checks wellbore stability at one depth. Calculate parses the six input fields,
 * rejects non-numbers and out-of-range values with a message, and passes valid values to
 * WBS_Relations. It then shows two effective hoop stresses and the breakout width. Any rejection
 * resets all three results to "-".
 */
package com.prinonex.xkria.breakoutwidth.impl.ui;

import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Relations;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * WBS tool kit: wellbore stability at one depth of a vertical well. From the horizontal
 * stresses, pore pressure, mud pressure, UCS and friction angle (stresses in one consistent
 * unit) it gives the Kirsch wall stresses and the Mohr-Coulomb breakout width.
 */
public class WBS_calcTesterFrame extends JDialog {

    /**
     * The start values let Calculate give a result at once. No unit conversion happens here, so
     * every stress and pressure must use the same unit.
     */
    private final JTextField shMaxField = new JTextField("60", 8);
    private final JTextField shMinField = new JTextField("45", 8);
    private final JTextField ppField = new JTextField("25", 8);
    private final JTextField pwField = new JTextField("30", 8);
    private final JTextField ucsField = new JTextField("50", 8);
    private final JTextField frictionField = new JTextField("30", 8);
    private final JLabel hoopMaxLabel = new JLabel("-");
    private final JLabel hoopMinLabel = new JLabel("-");
    private final JLabel widthLabel = new JLabel("-");
    /**
     * A single space rather than empty text keeps the message row's height when there is no
     * message.
     */
    private final JLabel messageLabel = new JLabel(" ");

    public WBS_calcTesterFrame(JFrame owner, boolean modal) {
        super(owner, modal);
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Zero rows with two columns means any number of rows, filled left to right, so each
        // _addRow puts its label before its field.
        JPanel inputs = new JPanel(new GridLayout(0, 2, 6, 4));
        inputs.setBorder(BorderFactory.createTitledBorder("Input"));
        _addRow(inputs, "SHmax", shMaxField);
        _addRow(inputs, "Shmin", shMinField);
        _addRow(inputs, "Pore pressure", ppField);
        _addRow(inputs, "Mud pressure", pwField);
        _addRow(inputs, "UCS", ucsField);
        _addRow(inputs, "Friction angle (deg)", frictionField);

        JPanel outputs = new JPanel(new GridLayout(0, 2, 6, 4));
        outputs.setBorder(BorderFactory.createTitledBorder("Result"));
        _addRow(outputs, "Max. effective hoop stress", hoopMaxLabel);
        _addRow(outputs, "Min. effective hoop stress", hoopMinLabel);
        _addRow(outputs, "Breakout width (deg)", widthLabel);

        JButton calculate = new JButton("Calculate");
        calculate.addActionListener(e -> _calculate());
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(calculate);
        buttons.add(close);

        // The input and result boxes get equal height.
        JPanel center = new JPanel(new GridLayout(2, 1));
        center.add(inputs);
        center.add(outputs);
        JPanel south = new JPanel(new BorderLayout());
        south.add(messageLabel, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.EAST);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        // This only sizes the dialog; the caller must still show it.
        pack();
    }

    private static void _addRow(JPanel panel, String label, java.awt.Component field) {
        panel.add(new JLabel(label));
        panel.add(field);
    }

    private void _calculate() {
        double sH, sh, pp, pw, ucs, phi;
        // Any field that fails to parse, including an empty one, stops the calculation before the
        // range checks run.
        try {
            sH = Double.parseDouble(shMaxField.getText().trim());
            sh = Double.parseDouble(shMinField.getText().trim());
            pp = Double.parseDouble(ppField.getText().trim());
            pw = Double.parseDouble(pwField.getText().trim());
            ucs = Double.parseDouble(ucsField.getText().trim());
            phi = Double.parseDouble(frictionField.getText().trim());
        } catch (NumberFormatException ex) {
            _showProblem("Please enter numbers in every field");
            return;
        }
        // The friction angle is left out here because it has its own range check below.
        if (sH < 0 || sh < 0 || pp < 0 || pw < 0 || ucs < 0) {
            _showProblem("Stresses, pressures and UCS must not be negative");
            return;
        }
        // Both bounds are exclusive, so 0 and 90 are rejected while 89.9 passes.
        if (phi <= 0 || phi >= 90) {
            _showProblem("The friction angle must be greater than 0 and smaller than 90 degrees");
            return;
        }
        // Equal stresses pass, but SHmax 45 with Shmin 60 is rejected. The calls below pass SHmax
        // before Shmin, as the module manager does by ordering them with Math.max and Math.min.
        if (sH < sh) {
            _showProblem("SHmax must not be smaller than Shmin");
            return;
        }
        // Clears a message left from an earlier rejected input.
        messageLabel.setText(" ");
        // Kirsch, vertical well: effective hoop stress at 90 and 0 degrees from SHmax
        hoopMaxLabel.setText(String.format("%.3f", WBS_Relations.kirschHoopStress(sH, sh, pw, 90) - pp));
        hoopMinLabel.setText(String.format("%.3f", WBS_Relations.kirschHoopStress(sH, sh, pw, 0) - pp));
        // The breakout width receives the pore pressure as an argument, whereas the hoop labels
        // above subtract it here.
        widthLabel.setText(String.format("%.1f", WBS_Relations.breakoutWidth(sH, sh, pp, pw, ucs, phi)));
    }

    /**
     * All results go back to "-" so no stale values sit beside the message.
     */
    private void _showProblem(String text) {
        messageLabel.setText(text);
        hoopMaxLabel.setText("-");
        hoopMinLabel.setText("-");
        widthLabel.setText("-");
    }
}

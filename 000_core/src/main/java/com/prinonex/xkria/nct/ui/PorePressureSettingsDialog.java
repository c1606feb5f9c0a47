/*
 * Builds one titled section of text fields for each NCT segment set, in key order, plus optional
 * sections for the normally pressured zone and the Bowers/Miller/composite settings, filled from
 * the objects passed in. Calculate runs applySettings, which parses every field and writes the
 * values back into those same objects; only when that succeeds does it set the calculate flag and
 * close the dialog. Cancel or closing the window disposes without writing anything. Callers read
 * isCalculate once the dialog is gone, and getField reaches any field by its setting key.
 */
package com.prinonex.xkria.nct.ui;

import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.data.encapsulators.PorePressureCalculationDescriptor;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the NCT segments of each type, the normally pressured zone and the pore-pressure
 * calculation settings in place. isCalculate tells whether the user asked to recalculate.
 * Depths are MD in metres; the trend intervals of a type are written "top-base; top-base"
 * (empty: the whole curve).
 */
public class PorePressureSettingsDialog extends JDialog {

    /**
     * Held by reference: applySettings writes the parsed segments into these objects, and looks
     * each one up by the key used for its section.
     */
    private final Map<String, SegmentEncapsulator> encapsulators;
    private final NormallyPressuedZoneSettings npzSettings;
    private final PorePressureCalculationDescriptor ppDescriptor;
    /**
     * Becomes true only when applySettings succeeded from the Calculate button, so Cancel or an
     * input error leaves it false.
     */
    private boolean calculate = false;

    /**
     * Each array holds the intervals, exponent and normal gradient fields in that order; getField
     * maps its key suffixes to these positions.
     */
    private final Map<String, JTextField[]> segmentFields = new LinkedHashMap<String, JTextField[]>();
    /**
     * Filled by _fields under the setting keys, which _number reads back in applySettings.
     */
    private final Map<String, JTextField> fields = new LinkedHashMap<String, JTextField>();
    private final JComboBox<String> compositeMethod = new JComboBox<String>(new String[]{"Eaton", "Bowers", "Miller"});

    public PorePressureSettingsDialog(JFrame parent, boolean modal, Map<String, SegmentEncapsulator> encapsulators,
            NormallyPressuedZoneSettings npzSettings, PorePressureCalculationDescriptor ppDescriptor) {
        super(parent, "Pore Pressure Settings", modal);
        this.encapsulators = encapsulators;
        this.npzSettings = npzSettings;
        this.ppDescriptor = ppDescriptor;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        // A sorted copy only sets the order of the sections; applySettings still looks each
        // segment set up in the original map.
        for (Map.Entry<String, SegmentEncapsulator> en : new TreeMap<String, SegmentEncapsulator>(encapsulators).entrySet()) {
            SegmentEncapsulator s = en.getValue();
            // A NaN exponent or gradient is shown as an empty field by _text.
            JTextField[] f = {new JTextField(_segmentsText(s), 20), new JTextField(_text(s.getEatonExponent()), 6),
                new JTextField(_text(s.getNormalGradient()), 6)};
            segmentFields.put(en.getKey(), f);
            content.add(_section(en.getKey() + " NCT", new String[]{"Trend intervals (m)", "Eaton exponent (empty = usual)",
                "Normal gradient (sg)"}, f));
        }
        // The null checks here match those in applySettings, so _number is only called for keys
        // that _fields registered.
        if (npzSettings != null) {
            content.add(_section("Normally Pressured Zone", new String[]{"Seabed MD (m)", "Bottom MD (m)", "Hydrostatic gradient (sg)"},
                    _fields("seabed", npzSettings.getSeabedMD(), "npz", npzSettings.getNormallyPZMD(),
                            "hydrostatic", npzSettings.getHydrostaticGradient())));
        }
        if (ppDescriptor != null) {
            content.add(_section("Bowers (ft/s, psi)", new String[]{"V0", "A", "B"},
                    _fields("v0", ppDescriptor.getBowersV0(), "a", ppDescriptor.getBowersA(), "b", ppDescriptor.getBowersB())));
            content.add(_section("Miller (ft/s, 1/psi)", new String[]{"Mudline velocity", "Matrix velocity", "Lambda"},
                    _fields("vml", ppDescriptor.getMillerVml(), "vm", ppDescriptor.getMillerVm(), "lambda", ppDescriptor.getMillerLambda())));
            // A JComboBox that is not editable ignores a value outside its list, so an unknown
            // method keeps the current selection.
            compositeMethod.setSelectedItem(ppDescriptor.getCompositeMethod());
            JPanel methodPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            methodPanel.add(new JLabel("Pore pressure composite from"));
            methodPanel.add(compositeMethod);
            content.add(methodPanel);
        }
        content.add(Box.createVerticalGlue());
        getContentPane().add(content, BorderLayout.CENTER);

        JButton calculateButton = new JButton("Calculate");
        // The dialog is disposed only on success, so a rejected entry leaves it open for
        // correction.
        calculateButton.addActionListener(e -> {
            if (applySettings()) {
                calculate = true;
                dispose();
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(calculateButton);
        buttons.add(cancelButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Writes the fields into the settings objects; false (and a message) when a field is no
     * number or an interval is not "top-base".
     */
    boolean applySettings() {
        // Each type's three fields are parsed before its lists are cleared, so a bad entry leaves
        // that type's segments as they were; types handled before it keep their new values.
        try {
            for (Map.Entry<String, JTextField[]> en : segmentFields.entrySet()) {
                SegmentEncapsulator s = encapsulators.get(en.getKey());
                JTextField[] f = en.getValue();
                List<double[]> intervals = _parseSegments(f[0].getText());
                double exponent = _value(f[1].getText());
                // Unlike the exponent, an empty normal gradient is not allowed: parseDouble
                // throws, and the warning is shown.
                double normal = Double.parseDouble(f[2].getText().trim());
                s.getSegmentTops().clear();
                s.getSegmentBases().clear();
                for (double[] iv : intervals) {
                    // The ends are ordered, so "2000-1500" is stored as top 1500 and base 2000.
                    s.getSegmentTops().add(Math.min(iv[0], iv[1]));
                    s.getSegmentBases().add(Math.max(iv[0], iv[1]));
                }
                s.setEatonExponent(exponent);
                s.setNormalGradient(normal);
            }
            if (npzSettings != null) {
                npzSettings.setSeabedMD(_number("seabed"));
                npzSettings.setNormallyPZMD(_number("npz"));
                npzSettings.setHydrostaticGradient(_number("hydrostatic"));
            }
            if (ppDescriptor != null) {
                ppDescriptor.setBowersV0(_number("v0"));
                ppDescriptor.setBowersA(_number("a"));
                ppDescriptor.setBowersB(_number("b"));
                ppDescriptor.setMillerVml(_number("vml"));
                ppDescriptor.setMillerVm(_number("vm"));
                ppDescriptor.setMillerLambda(_number("lambda"));
                ppDescriptor.setCompositeMethod(String.valueOf(compositeMethod.getSelectedItem()));
            }
            return true;
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "Please enter numbers, and trend intervals as top-base; top-base.",
                    getTitle(), JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    /**
     * The text field of a setting ("seabed", "npz", "hydrostatic", "v0", "a", "b", "vml", "vm",
     * "lambda") or of an NCT type (type + ".intervals", ".exponent", ".normal"); null when absent.
     */
    public JTextField getField(String key) {
        // For example, the key "Sonic.exponent" matches the type "Sonic" with suffix index 1,
        // which is the exponent field.
        for (Map.Entry<String, JTextField[]> en : segmentFields.entrySet()) {
            String[] names = {".intervals", ".exponent", ".normal"};
            for (int i = 0; i < names.length; i++) {
                if (key.equals(en.getKey() + names[i])) {
                    return en.getValue()[i];
                }
            }
        }
        return fields.get(key);
    }

    /**
     * Takes alternating key and Double value; _fields("v0", 5000.0, "a", 10.0, "b", 0.7) returns
     * three fields and registers them under "v0", "a" and "b".
     */
    private JTextField[] _fields(Object... keysAndValues) {
        JTextField[] f = new JTextField[keysAndValues.length / 2];
        for (int i = 0; i < f.length; i++) {
            f[i] = new JTextField(_text((Double) keysAndValues[2 * i + 1]), 8);
            fields.put((String) keysAndValues[2 * i], f[i]);
        }
        return f;
    }

    private static JPanel _section(String title, String[] labels, JTextField[] f) {
        // One grid row per label, each row a label followed by its field.
        JPanel p = new JPanel(new GridLayout(labels.length, 2, 6, 4));
        p.setBorder(BorderFactory.createTitledBorder(title));
        for (int i = 0; i < labels.length; i++) {
            p.add(new JLabel(labels[i]));
            p.add(f[i]);
        }
        return p;
    }

    private double _number(String key) {
        return Double.parseDouble(fields.get(key).getText().trim());
    }

    private static String _segmentsText(SegmentEncapsulator s) {
        StringBuilder b = new StringBuilder();
        // Pairs tops and bases only up to the shorter list.
        for (int i = 0; i < s.getSegmentTops().size() && i < s.getSegmentBases().size(); i++) {
            b.append(i > 0 ? "; " : "").append(s.getSegmentTops().get(i)).append('-').append(s.getSegmentBases().get(i));
        }
        return b.toString();
    }

    /**
     * "1500-2000; 2500 - 3000" gives {1500, 2000} and {2500, 3000}, and empty parts are skipped,
     * so an empty text gives no intervals. A leading minus sign makes the split return three
     * parts, so negative depths are rejected.
     */
    private static List<double[]> _parseSegments(String text) {
        List<double[]> out = new ArrayList<double[]>();
        for (String part : text.split(";")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            String[] ends = part.trim().split("\\s*-\\s*");
            if (ends.length != 2) {
                throw new NumberFormatException(part);
            }
            out.add(new double[]{Double.parseDouble(ends[0]), Double.parseDouble(ends[1])});
        }
        return out;
    }

    /**
     * NaN becomes an empty field; _value turns an empty field back into NaN.
     */
    private static String _text(double v) {
        return Double.isNaN(v) ? "" : String.valueOf(v);
    }

    private static double _value(String text) {
        return text.trim().isEmpty() ? Double.NaN : Double.parseDouble(text.trim());
    }

    /**
     * Meant to be read after the dialog has been disposed.
     */
    public boolean isCalculate() {
        return calculate;
    }
}

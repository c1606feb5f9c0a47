/*
 * A modal dialog that edits a wellbore's reservoir intervals and, when the depletion module is a
 * Depletion_Module_Manager, its depletion intervals as text in two fields. It shows the normally
 * pressured zone bottom read-only. The text is parsed into new interval settings and copied into
 * the modules' own settings objects only when every part parses. Then the centroid and buoyancy
 * module is reported as updated for the wellbore through the data-flow control manager, and the
 * pore-pressure, horizontal-stress and fracture-gradient plots are redrawn.
 */
package com.prinonex.xkria.centroidbuoyancy.impl.version5;

import com.prinonex.interpretation.mod.Depletion_Module_Manager;
import com.prinonex.interpretation.ui.PorePressure_CompositorPanel;
import com.prinonex.xkria.centroidbuoyancy.impl.mod.CentroidBuoyancy_Module_Manager;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.dataflow.mod.IntervalSettings;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import com.prinonex.xkria.fracGradient.impl.mod.util.FractureGradient_CompositorPanel;
import com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressChartPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Centroid and buoyancy settings of a wellbore: reservoir intervals, fluid contacts and
 * densities, with the depletion module whose inputs they feed.
 * <p>
 * Intervals are written "top-base:value; ..." (MD in metres): for the reservoirs the value is the
 * fluid gradient (sg), for depletion / injection the pressure change (psi, negative for
 * injection). OK stores them, recalculates the centroid and buoyancy module and the modules
 * depending on it (depletion among them) and redraws the open pore-pressure and stress tracks.
 */
public class CBSettingsDialog5 extends JDialog {

    private final CentroidBuoyancy_Module_Manager manager;
    private final XKria_Module_Manageable depletion;
    private final NormallyPressuedZoneSettings npzSettings;
    private final JTextField reservoirField;
    private final JTextField depletionField;

    public CBSettingsDialog5(JFrame parent, CentroidBuoyancy_Module_Manager manager, XKria_Module_Manageable depletion,
            NormallyPressuedZoneSettings npzSettings) {
        // Modal: the constructor's caller blocks in setVisible until OK succeeds or Cancel closes
        // the dialog.
        super(parent, true);
        this.manager = manager;
        this.depletion = depletion;
        this.npzSettings = npzSettings;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        reservoirField = new JTextField(_text(manager.getReservoirIntervals()), 30);
        // Depletion intervals can only be read and written through Depletion_Module_Manager; any
        // other module gets an empty, disabled field, and apply never copies into it.
        depletionField = new JTextField(depletion instanceof Depletion_Module_Manager
                ? _text(((Depletion_Module_Manager) depletion).getIntervals()) : "", 30);
        depletionField.setEnabled(depletion instanceof Depletion_Module_Manager);
        // Three rows of label and field; the third row's value is a label, so the zone bottom
        // cannot be edited here.
        JPanel fields = new JPanel(new GridLayout(3, 2, 6, 6));
        fields.add(new JLabel("Reservoirs: top-base:fluid gradient (sg); ..."));
        fields.add(reservoirField);
        fields.add(new JLabel("Depletion / injection: top-base:pressure change (psi); ..."));
        fields.add(depletionField);
        fields.add(new JLabel("Normally pressured zone bottom (MD, m)"));
        // Without normally pressured zone settings a dash is shown instead of a depth.
        fields.add(new JLabel(npzSettings == null ? "-" : String.valueOf(npzSettings.getNormallyPZMD())));
        getContentPane().add(fields, BorderLayout.CENTER);
        JButton ok = new JButton("OK");
        // The dialog stays open when apply fails, so the user can correct the text.
        ok.addActionListener(e -> {
            if (apply()) {
                dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Reads the intervals into the modules' settings and recalculates; false (and a message) when
     * they cannot be read.
     */
    boolean apply() {
        // Both fields are parsed into fresh settings first, so that a bad part in either field
        // leaves the modules' stored intervals unchanged.
        IntervalSettings reservoirs = new IntervalSettings();
        IntervalSettings depleted = new IntervalSettings();
        try {
            _parse(reservoirField.getText(), reservoirs);
            _parse(depletionField.getText(), depleted);
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "Please write intervals as top-base:value; top-base:value.", getTitle(),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // The intervals are copied into the object getReservoirIntervals returns, not replaced,
        // because the module manager keeps that object and calculates from it.
        _copy(reservoirs, manager.getReservoirIntervals());
        if (depletion instanceof Depletion_Module_Manager) {
            _copy(depleted, ((Depletion_Module_Manager) depletion).getIntervals());
        }
        // Without a control manager no module is recalculated, but the plots below are still
        // redrawn.
        XKria_DataFlow_Control_Manager controlManager = ModuleDataAccessor.getInstance().getControlManager();
        if (controlManager != null) {
            ArrayList<String> uids = new ArrayList<String>();
            uids.add("centroid.buoyancy.mod");
            controlManager.notifyModuleUpdate(uids, manager.getWellUid(), manager.getWellboreId());
        }
        ArrayList<String> panels = new ArrayList<String>();
        panels.add(PorePressure_CompositorPanel.class.getName());
        panels.add(HorizontalStressChartPanel.class.getName());
        panels.add(FractureGradient_CompositorPanel.class.getName());
        Xkria_Log_Plot_Manager.getInstance().updateAppropriatePlots(panels, null);
        return true;
    }

    public JTextField getReservoirField() {
        return reservoirField;
    }

    public JTextField getDepletionField() {
        return depletionField;
    }

    /**
     * Replaces the contents of to with the rows of from, keeping the target object itself.
     */
    private static void _copy(IntervalSettings from, IntervalSettings to) {
        to.clear();
        for (int i = 0; i < from.size(); i++) {
            to.add(from.getTops().get(i), from.getBases().get(i), from.getValues().get(i));
        }
    }

    /**
     * Writes each interval as top-base:value joined by "; ", the same form _parse reads, so the
     * field's opening text parses back to the same intervals.
     */
    private static String _text(IntervalSettings s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.size(); i++) {
            b.append(i > 0 ? "; " : "").append(s.getTops().get(i)).append('-').append(s.getBases().get(i))
                    .append(':').append(s.getValues().get(i));
        }
        return b.toString();
    }

    /**
     * Empty parts between semicolons are skipped, so empty text adds no interval and OK then
     * clears the target settings.
     */
    private static void _parse(String text, IntervalSettings into) {
        for (String part : text.split(";")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            String[] rangeValue = part.trim().split(":");
            // Each part needs exactly one colon and a range with one dash, spaces allowed around
            // it; for example "1200 - 1350:1.05" gives ends "1200" and "1350" and value 1.05.
            String[] ends = rangeValue.length == 2 ? rangeValue[0].trim().split("\\s*-\\s*") : new String[0];
            if (ends.length != 2) {
                throw new NumberFormatException(part);
            }
            double top = Double.parseDouble(ends[0]);
            double base = Double.parseDouble(ends[1]);
            // Ends given in reverse order are swapped, so "1350-1200:0.9" is stored with top 1200
            // and base 1350.
            into.add(Math.min(top, base), Math.max(top, base), Double.parseDouble(rangeValue[1].trim()));
        }
    }
}

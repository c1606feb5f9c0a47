/*
 * Calibrates the Shmin effective stress ratio of the active wellbore from one leak-off test. It
 * reads the stored overburden and pore-pressure composite, asks for the test depth and pressure,
 * and computes K with the Biot coefficient from the horizontal stress settings. A valid K replaces
 * esr.min, and the settings are saved before the horizontal stresses are recalculated. Missing
 * inputs, non-numeric entries, and a negative or NaN K each end the action with a warning and
 * change nothing.
 */
package com.prinonex.xkria.horizontalstress.impl.action;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Relations;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Series;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;

import java.awt.GridLayout;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Calibrates the effective stress ratio of Shmin of the active wellbore to a leak-off test the
 * user enters (depth and leak-off pressure as an equivalent mud weight in the overburden's unit):
 * K = (LOT - alpha Pp) / (Sv - alpha Pp) at that depth, stored in the horizontal stress settings;
 * the horizontal stresses are then recalculated.
 */
public class EsrLotAction extends CallableSystemAction {

    public void performAction() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return;
        }
        String wellId = project.getActiveWell().getUid();
        String wellboreId = project.getActiveWellbore(wellId);
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        // The overburden's units govern the whole action: the depth typed by the user is read in
        // its depth unit, and the leak-off pressure in its value unit.
        DataSeries sv = accessor.getData("xkria.overburden", "xkria.overburden.output1", wellId, wellboreId);
        DataSeries pp = accessor.getData("xkria.porepressure.composite", "interpretation.pp.composite", wellId, wellboreId);
        java.awt.Frame main = WindowManager.getDefault().getMainWindow();
        if (sv == null || pp == null) {
            JOptionPane.showMessageDialog(main, "Calculate the overburden and the pore pressure first", getName(),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        JTextField depthField = new JTextField(8);
        JTextField lotField = new JTextField(8);
        JPanel panel = new JPanel(new GridLayout(0, 2, 6, 4));
        panel.add(new JLabel("LOT depth" + _unit(WBS_Series.yUnit(sv))));
        panel.add(depthField);
        panel.add(new JLabel("LOT" + _unit(WBS_Series.xUnit(sv))));
        panel.add(lotField);
        // Cancel or closing the prompt ends the action before any setting is touched.
        if (JOptionPane.showConfirmDialog(main, panel, getName(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        // The module is looked up only after OK. The UID must be the horizontal stress module's
        // own, or a separate instance with its own settings would be calibrated.
        HorizontalStress_Module_Manager manager = HorizontalStress_Module_Manager.getInstance("horizontal.stress", wellId, wellboreId);
        try {
            double depth = Double.parseDouble(depthField.getText().trim());
            double lot = Double.parseDouble(lotField.getText().trim());
            double biot = Double.parseDouble(manager.getSettings().getProperty("biot.coefficient", "1.0"));
            String unit = WBS_Series.xUnit(sv);
            // Worked example from the class comment's relation: LOT 1.5, Sv 2.0, Pp 1.0 and Biot
            // 1.0 give K = (1.5 - 1.0) / (2.0 - 1.0) = 0.5.
            double k = WBS_Relations.effectiveStressRatioFromStress(lot, WBS_Series.valueAt(sv, depth, WBS_Series.yUnit(sv), unit),
                    WBS_Series.valueAt(pp, depth, WBS_Series.yUnit(sv), unit), biot);
            // With the same Sv and Pp, a LOT of 0.9 falls below alpha Pp and gives K = -0.1, which
            // is rejected here.
            if (Double.isNaN(k) || k < 0) {
                JOptionPane.showMessageDialog(main, "The leak-off test does not fit the overburden and pore pressure at that depth",
                        getName(), JOptionPane.WARNING_MESSAGE);
                return;
            }
            // Locale.ROOT keeps the decimal point whatever the user's locale, so
            // Double.parseDouble can read the value back. For example, K = 0.333333 is stored as
            // "0.3333".
            manager.getSettings().setProperty("esr.min", String.format(Locale.ROOT, "%.4f", k));
            manager.saveSettings();
            // Saving before recalculating keeps the stored settings and the stored stresses in
            // step.
            manager.calculate();
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(main, "Please enter numbers", getName(), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * A null unit yields no suffix, and "m" yields " (m)".
     */
    private static String _unit(String unit) {
        return unit == null ? "" : " (" + unit + ")";
    }

    public String getName() {
        return "ESR / LOT";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * False keeps performAction on the event thread, where its Swing prompts must run.
     */
    protected boolean asynchronous() {
        return false;
    }
}

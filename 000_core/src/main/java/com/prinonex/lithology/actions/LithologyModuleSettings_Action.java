/*
 * Lets the user edit the active wellbore's lithology gamma cut-offs in a three-row OK/Cancel form.
 * The values are read from, and written back into, the settings object that the lithology module
 * manager returns. After a successful edit, the data-flow control manager is told that the
 * "xkria.lithology" module changed, and the plot manager redraws matching tracks by class name.
 * Empty gamma fields stand for NaN in both directions, so the "use the curve's minimum/maximum"
 * default survives a round trip.
 */
package com.prinonex.lithology.actions;

import com.prinonex.lithology.dataorg.LithologyCutOffSettings;
import com.prinonex.lithology.util.LithologyChartPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import com.prinonex.xkria.lithology.mod.Lithology_Module_Manager;

import java.awt.GridLayout;
import java.util.ArrayList;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Opens the lithology module settings (cut-offs, rock types) of the active wellbore. Disabled until a project with a well is open.
 */
public class LithologyModuleSettings_Action extends CallableSystemAction {

    public LithologyModuleSettings_Action() {
        setEnabled(false);
    }

    /**
     * Asks for the gamma cut-offs of the active wellbore's lithology module; on OK they are kept
     * and the lithology and the modules depending on it are recalculated and the lithology tracks
     * of the open well windows redrawn.
     */
    @Override
    public void performAction() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // The action can still be invoked with nothing open; without an active project and well it
        // silently does nothing.
        if (project == null || project.getActiveWell() == null) {
            return;
        }
        String wellUid = project.getActiveWell().getUid();
        String wellboreId = project.getActiveWellbore(wellUid);
        // This module UID must match the one passed to notifyModuleUpdate below, or the edited
        // settings and the recalculated module would differ.
        Lithology_Module_Manager manager = Lithology_Module_Manager.getInstance("xkria.lithology", wellUid, wellboreId);
        LithologyCutOffSettings settings = manager.getSettings();
        JTextField clean = new JTextField(_text(settings.getGrClean()));
        JTextField shale = new JTextField(_text(settings.getGrShale()));
        JTextField cutOff = new JTextField(_text(settings.getShaleCutOff()));
        // Three rows of label then field, with 6-pixel gaps; adding a field means raising the row
        // count.
        JPanel panel = new JPanel(new GridLayout(3, 2, 6, 6));
        panel.add(new JLabel("Clean sand gamma (gAPI, empty = minimum)"));
        panel.add(clean);
        panel.add(new JLabel("Shale gamma (gAPI, empty = maximum)"));
        panel.add(shale);
        panel.add(new JLabel("Shale index cut-off (0-1)"));
        panel.add(cutOff);
        int answer = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), panel, getName(),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Cancel or closing the dialog leaves the settings untouched.
        if (answer != JOptionPane.OK_OPTION) {
            return;
        }
        try {
            settings.setGrClean(_value(clean.getText()));
            settings.setGrShale(_value(shale.getText()));
            // Unlike the gamma fields, the cut-off has no empty default: an empty text makes
            // parseDouble throw, which leads to the warning below.
            settings.setShaleCutOff(Double.parseDouble(cutOff.getText().trim()));
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "Please enter numbers.", getName(), JOptionPane.WARNING_MESSAGE);
            // Returning here skips the recalculation and redraw, since the input was not accepted.
            return;
        }
        XKria_DataFlow_Control_Manager controlManager = ModuleDataAccessor.getInstance().getControlManager();
        // Without a control manager no module is recalculated, but the tracks below are still
        // redrawn.
        if (controlManager != null) {
            ArrayList<String> uids = new ArrayList<String>();
            uids.add("xkria.lithology");
            controlManager.notifyModuleUpdate(uids, wellUid, wellboreId);
        }
        // the lithology track and the gamma cut-off track (named after the module manager)
        ArrayList<String> panels = new ArrayList<String>();
        // Tracks are matched by the class name each panel registers with setClassName.
        panels.add(LithologyChartPanel.class.getName());
        panels.add(Lithology_Module_Manager.class.getName());
        Xkria_Log_Plot_Manager.getInstance().updateAppropriatePlots(panels, null);
    }

    /**
     * For example, NaN shows as an empty field and 45.0 shows as "45.0".
     */
    private static String _text(double v) {
        return Double.isNaN(v) ? "" : String.valueOf(v);
    }

    /**
     * For example, "  " gives NaN and " 120 " gives 120.0; a text such as "abc" throws
     * NumberFormatException, which performAction catches.
     */
    private static double _value(String text) {
        return text.trim().isEmpty() ? Double.NaN : Double.parseDouble(text.trim());
    }

    @Override
    public String getName() {
        return "Lithology Settings";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}

/*
 * Drives the Effective Stress Settings action end to end on a temporary project with stored
 * overburden and pore pressure. The settings dialog is filled in and confirmed, and the stored
 * Shmin and SHmax at 10000 ft are checked. The Horizontal Stress view is then opened to find its
 * stress track. Dialog edits and the view's action run on the Swing event thread, while the test
 * thread waits and reads the results.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressChartPanel;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.SystemAction;

public class XFEM_EffStressSettings_ActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Effective Stress Settings: the entered ratios give Shmin/SHmax between pore pressure and
     * overburden, stored in the project, drawn by the Horizontal Stress view.
     */
    @Test
    public void settingsRecalculateTheStressesShownInTheView() throws Exception {
        WBS_TestProject.create(tmp.getRoot());
        WBS_TestProject.storeOverburdenAndPorePressure();
        XFEM_EffStressSettings_Action action = SystemAction.get(XFEM_EffStressSettings_Action.class);
        JDialog dialog = WBS_TestProject.startModal(action::performAction, action.getName());
        // The three text fields are addressed by their order in the dialog, so adding or
        // reordering fields changes which value lands in which setting.
        SwingUtilities.invokeAndWait(() -> {
            WBS_TestProject.find(dialog, JTextField.class, 0).setText("0.8");   // Biot
            WBS_TestProject.find(dialog, JTextField.class, 1).setText("0.4");   // Shmin ESR
            WBS_TestProject.find(dialog, JTextField.class, 2).setText("0.6");   // SHmax ESR
        });
        WBS_TestProject.press(dialog, "OK");

        // 0.4 (1 - 0.8 * 0.5) + 0.8 * 0.5 and 0.6 (1 - 0.4) + 0.4, in psi/ft
        assertEquals(0.64, WBS_TestProject.value("horizontal.stress", "horizontal.stress.output.shmin", 10000), 1e-9);
        assertEquals(0.76, WBS_TestProject.value("horizontal.stress", "horizontal.stress.output.shmax", 10000), 1e-9);

        SwingUtilities.invokeAndWait(() -> new View_HorizontalStress_Action().performAction());
        Xkria_Log_Master_Panel panel = (Xkria_Log_Master_Panel) WBS_TestProject.currentPanel();
        GenericChartPanel stresses = null;
        // The loop keeps the last track of that type. If none exists, stresses stays null and the
        // instanceof check below fails as an assertion instead of throwing.
        for (GenericChartPanel track : panel.getTracks()) {
            if ("horizontal.stress.shmin_shmax".equals(track.getType())) {
                stresses = track;
            }
        }
        assertTrue(stresses instanceof HorizontalStressChartPanel);
        assertEquals(2, stresses.getSeriesList().size());
    }
}

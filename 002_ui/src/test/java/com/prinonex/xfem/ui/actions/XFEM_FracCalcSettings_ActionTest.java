/*
 * Drives the Fracture Gradient Settings action on a project with stored overburden and pore
 * pressure. The dialog is set to Matthews-Kelly with a coefficient of 0.7 and confirmed. The
 * composite and the Eaton and Cesaroni gradients at 10000 ft are then checked, and the composite
 * track of the Fracture Gradient view is inspected.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;

import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.fracGradient.impl.mod.util.FractureGradient_CompositorPanel;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.SystemAction;

public class XFEM_FracCalcSettings_ActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Fracture Gradient Settings: Matthews-Kelly with Ki 0.7 gives the composite above pore
     * pressure, drawn by the Fracture Gradient view; Eaton and Cesaroni are calculated beside it.
     */
    @Test
    public void settingsRecalculateTheCompositeShownInTheView() throws Exception {
        WBS_TestProject.create(tmp.getRoot());
        WBS_TestProject.storeOverburdenAndPorePressure();
        XFEM_FracCalcSettings_Action action = SystemAction.get(XFEM_FracCalcSettings_Action.class);
        // Unlike the stress settings test, this dialog is located by a fixed string rather than by
        // the action's name.
        JDialog dialog = WBS_TestProject.startModal(action::performAction, "XFEM_FracSetting_Dialog");
        SwingUtilities.invokeAndWait(() -> {
            // The item must equal the method's display string exactly. A non-editable combo box
            // ignores an item it does not contain, which would leave the previous method selected.
            WBS_TestProject.find(dialog, JComboBox.class, 0).setSelectedItem("Matthews-Kelly");
            WBS_TestProject.find(dialog, JTextField.class, 0).setText("0.7");
        });
        WBS_TestProject.press(dialog, "OK");

        // 0.5 + 0.7 (1 - 0.5) and 0.5 + 0.25 / 0.75 (1 - 0.5), psi/ft
        assertEquals(0.85, WBS_TestProject.value("xkria.fracgradient.composite", "xkria.fracgradient.composite.output1", 10000), 1e-9);
        // The ratio 0.25 / 0.75 is 1/3, so Eaton gives 0.5 + 0.1667 = 0.6667 and Cesaroni doubles
        // the term to 0.8333. Both are computed even though the composite uses Matthews-Kelly.
        assertEquals(0.5 + 0.5 / 3, WBS_TestProject.value("xkria.fracgradient", "xkria.fracgradient.eaton", 10000), 1e-9);
        // Cesaroni: 0.5 + 2 * 0.25 / 0.75 (1 - 0.5)
        assertEquals(0.5 + 1.0 / 3, WBS_TestProject.value("xkria.fracgradient", "xkria.fracgradient.cesarni", 10000), 1e-9);

        SwingUtilities.invokeAndWait(() -> new View_FracGradient_Action().performAction());
        Xkria_Log_Master_Panel panel = (Xkria_Log_Master_Panel) WBS_TestProject.currentPanel();
        GenericChartPanel output = null;
        for (GenericChartPanel track : panel.getTracks()) {
            if ("fracgradient.composite.output".equals(track.getType())) {
                output = track;
            }
        }
        // composite, pore pressure and overburden
        assertEquals(FractureGradient_CompositorPanel.class, output.getClass());
        assertEquals(3, output.getSeriesList().size());
    }
}

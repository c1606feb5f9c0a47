package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;

import com.prinonex.xkria.centroidbuoyancy.impl.version5.CBSettingsDialog5;

import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.actions.SystemAction;

/**
 * Buoyancy & Centroid Settings: a depleted interval entered in the dialog lowers the
 * pore-pressure composite there by the pressure change's gradient.
 */
public class XFEM_CentroidBuoyancy_Settings_ActionTest {

    @Test
    public void depletedIntervalLowersComposite() throws Exception {
        XFEM_Calculate_ActionTest.createProject();
        XFEM_Calculate_ActionTest.importLogs();
        XFEM_Calculate_ActionTest.calculateAndWait();

        SwingUtilities.invokeLater(SystemAction.get(XFEM_CentroidBuoyancy_Settings_Action.class)::performAction);
        CBSettingsDialog5 dialog = (CBSettingsDialog5) XFEM_PorePressure_Settings_ActionTest.waitForDialog("Buoyancy & Centroid Settings");
        SwingUtilities.invokeAndWait(() -> {
            dialog.getDepletionField().setText("1000-2000:500");
            XFEM_PorePressure_Settings_ActionTest.button(dialog, "OK").doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
        });

        // 500 psi at 4000 ft: 500 / (0.433527504 * 4000) = 0.28833 sg below the hydrostatic 1.03
        assertEquals(1.03 - 500 / (0.433527504 * 4000), XFEM_Calculate_ActionTest.at(
                XFEM_Calculate_ActionTest.stored("xkria.porepressure.composite", "interpretation.pp.composite"), 4000), 1e-6);
        assertEquals(1.03, XFEM_Calculate_ActionTest.at(
                XFEM_Calculate_ActionTest.stored("xkria.porepressure.composite", "interpretation.pp.composite"), 8000), 1e-6);
    }
}
